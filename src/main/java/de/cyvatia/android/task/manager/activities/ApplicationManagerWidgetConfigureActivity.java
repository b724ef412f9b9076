/*
 * Gives WidgetConfigureActivity the layout to show. When the user saves, it stores three check box
 * states for the widget and then updates that widget at once.
 */
package de.cyvatia.android.task.manager.activities;

import android.appwidget.AppWidgetManager;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;
import de.cyvatia.android.task.manager.widgets.ApplicationManagerWidgetProvider;

/**
 * Configures a new application manager widget: which counts it shows and whether its click opens
 * the system's manage applications.
 */
public class ApplicationManagerWidgetConfigureActivity extends WidgetConfigureActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.application_manager_widget_configure;
  }

  @Override
  protected void save(int appWidgetId) {
    // The choices are keyed by appWidgetId, so each placed widget keeps its own. All three are
    // stored before the update below runs.
    PreferencesUtilities.setInstalled(this, appWidgetId, isChecked(R.id.installed));
    PreferencesUtilities.setRunning(this, appWidgetId, isChecked(R.id.running));
    PreferencesUtilities.setOpenManageApplications(this, appWidgetId, isChecked(R.id.openManageApplications));
    // The widget has no update of its own before its next period, so it is filled now.
    new ApplicationManagerWidgetProvider().onUpdate(this, AppWidgetManager.getInstance(this), new int[] { appWidgetId });
  }
}
