package de.cyvatia.android.task.manager.activities;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;
import de.cyvatia.android.task.manager.widgets.ApplicationManagerWidgetProvider;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * Configures a new application manager widget: which counts it shows and whether its click opens
 * the system's manage applications.
 */
public class ApplicationManagerWidgetConfigureActivity extends Activity {
  private int m_appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.application_manager_widget_configure);
    setResult(RESULT_CANCELED);
    m_appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

    findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ApplicationManagerWidgetConfigureActivity context = ApplicationManagerWidgetConfigureActivity.this;
        PreferencesUtilities.setInstalled(context, m_appWidgetId, ((CheckBox) findViewById(R.id.installed)).isChecked());
        PreferencesUtilities.setRunning(context, m_appWidgetId, ((CheckBox) findViewById(R.id.running)).isChecked());
        PreferencesUtilities.setOpenManageApplications(context, m_appWidgetId, ((CheckBox) findViewById(R.id.openManageApplications)).isChecked());
        // The widget has no update of its own before its next period, so it is filled now.
        new ApplicationManagerWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context), new int[] { m_appWidgetId });
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_appWidgetId));
        finish();
      }
    });
    findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }
}
