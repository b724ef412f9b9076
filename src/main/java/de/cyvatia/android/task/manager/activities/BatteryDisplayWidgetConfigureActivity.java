/*
 * Gives WidgetConfigureActivity its layout and, on save, stores the single check box's state keyed
 * by the appWidgetId, so each battery widget keeps its own choice.
 */
package de.cyvatia.android.task.manager.activities;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

/**
 * Configures a new battery widget: whether its click opens the battery screen.
 */
public class BatteryDisplayWidgetConfigureActivity extends WidgetConfigureActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.battery_display_widget_configure;
  }

  @Override
  protected void save(int appWidgetId) {
    PreferencesUtilities.setOpenBatteryDisplayActivity(this, appWidgetId, isChecked(R.id.openBatteryDisplayActivity));
  }
}
