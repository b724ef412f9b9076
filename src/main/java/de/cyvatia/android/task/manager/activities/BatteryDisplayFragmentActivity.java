/*
 * Shows the battery's state while the activity is in the foreground. A BatteryBroadcastReceiver,
 * registered in onResume and removed in onPause, turns each battery broadcast into a BatteryInfo
 * and calls batteryInfoChanged, which redraws the icon and texts. The check box stores the
 * notification preference and starts or stops BatteryNotificationService to match.
 */
package de.cyvatia.android.task.manager.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyvatia.android.core.data.BatteryInfo;
import de.cyvatia.android.core.receiver.BatteryBroadcastReceiver;
import de.cyvatia.android.core.receiver.IBatteryInfoReceiver;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.services.BatteryNotificationService;
import de.cyvatia.android.task.manager.utils.BatteryUtilities;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * The battery's icon, level, state, voltage, temperature, health and technology, kept current while
 * the screen shows; its check box turns the battery notification on and off.
 */
public class BatteryDisplayFragmentActivity extends FragmentActivity implements IBatteryInfoReceiver {
  /**
   * Created with this activity as its callback and reused across every resume and pause.
   */
  private BatteryBroadcastReceiver m_batteryReceiver = new BatteryBroadcastReceiver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.battery_display);

    CheckBox notification = (CheckBox) findViewById(R.id.batteryNotification);
    // The saved state is set before the listener is attached, so setting it does not start or stop
    // the service.
    notification.setChecked(PreferencesUtilities.isBatteryNotificationServiceEnabled(this));
    notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        PreferencesUtilities.setBatteryNotificationServiceEnabled(BatteryDisplayFragmentActivity.this, checked);
        Intent service = new Intent(BatteryDisplayFragmentActivity.this, BatteryNotificationService.class);
        if (checked) {
          startService(service);
        } else {
          stopService(service);
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
    // state at once and the screen fills without waiting for a change.
    registerReceiver(m_batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  @Override
  protected void onPause() {
    // Unregistered before super.onPause, matching the registration in onResume.
    unregisterReceiver(m_batteryReceiver);
    super.onPause();
  }

  @Override
  public void batteryInfoChanged(BatteryInfo batteryInfo) {
    // Discharging is the default, and a missing battery wins over plugged, so a device reporting
    // both not present and plugged shows not present.
    int state = R.string.battery_display_widget_battery_discharging;
    if (!batteryInfo.isPresent()) {
      state = R.string.battery_display_activity_battery_not_present;
    } else if (batteryInfo.isPlugged()) {
      state = R.string.battery_display_activity_battery_plugged;
    }
    ((ImageView) findViewById(R.id.batteryIcon)).setImageDrawable(BatteryUtilities.getBatteryDrawable(this, batteryInfo));
    // The percent, voltage, temperature, health and type come from BatteryInfo's getters as they
    // are; each is passed to its format string as a single argument.
    setText(R.id.batteryLevel, R.string.battery_display_activity_battery_level_text_view_text, batteryInfo.getPercent());
    setText(R.id.batteryLabel, R.string.battery_display_activity_battery_label_text_view_text, getString(state));
    setText(R.id.batteryVoltage, R.string.battery_display_activity_battery_voltage_text_view_text, batteryInfo.getVoltage());
    setText(R.id.batteryTemperature, R.string.battery_display_activity_battery_temperature_text_view_text, batteryInfo.getTemperature());
    setText(R.id.batteryHealth, R.string.battery_display_activity_battery_health_text_view_text, batteryInfo.getHealth());
    setText(R.id.batteryType, R.string.battery_display_activity_battery_type_text_view_text, batteryInfo.getType());
  }

  /**
   * Formats the value into the string resource formatId and sets the result on the TextView
   * viewId.
   */
  private void setText(int viewId, int formatId, Object value) {
    ((TextView) findViewById(viewId)).setText(getString(formatId, value));
  }
}
