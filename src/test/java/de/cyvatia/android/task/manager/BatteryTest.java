/*
 * Drives the battery screen, the level notification and the battery widget from faked battery
 * broadcasts. battery sends a sticky ACTION_BATTERY_CHANGED with the given presence, plug state,
 * level and scale, plus fixed voltage, temperature, health and technology, and idles the main
 * looper so that receivers have run. The text and iconOf helpers read what the views show. The
 * tests compare the shown percentage, state, units and icon resource with values worked out from
 * those extras.
 */
package de.cyvatia.android.task.manager;

import static de.cyvatia.android.task.manager.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyvatia.android.core.data.BatteryInfo;
import de.cyvatia.android.task.manager.activities.BatteryDisplayFragmentActivity;
import de.cyvatia.android.task.manager.activities.BatteryDisplayWidgetConfigureActivity;
import de.cyvatia.android.task.manager.services.BatteryNotificationService;
import de.cyvatia.android.task.manager.utils.BatteryUtilities;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;
import de.cyvatia.android.task.manager.widgets.BatteryDisplayWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

  @SuppressWarnings("deprecation")
  private static void battery(boolean present, int plugged, int level, int scale) {
    // Voltage 4123 and temperature 287 show as 4.123 V and 28.7 °C, so the screen divides them by
    // 1000 and by 10.
    Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, present)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
        .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    // Sticky, so a screen or widget created afterwards still gets the last battery state when it
    // registers.
    context().sendStickyBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static int iconOf(ImageView view) {
    // The resource id the drawable was made from lets a test name the icon.
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  private static BatteryDisplayFragmentActivity openFromMainScreen() {
    // Opens the battery screen through the main list's row at position 7.
    return TestSupport.openFromMainScreen(7, BatteryDisplayFragmentActivity.class);
  }

  @Test
  public void batteryScreenShowsTheStickyBatteryAndFollowsChanges() {
    // Level 45 of scale 50 is 90%, and unplugged gives Discharging; 90% falls in the step from 80
    // to 99%, so the icon is battery_discharging_080.
    battery(true, 0, 45, 50);
    BatteryDisplayFragmentActivity activity = openFromMainScreen();

    assertEquals("Level: 90%", text(activity, R.id.batteryLevel));
    assertEquals("State: Discharging", text(activity, R.id.batteryLabel));
    assertEquals("Voltage: 4.123 V", text(activity, R.id.batteryVoltage));
    assertEquals("Temperature: 28.7 °C", text(activity, R.id.batteryTemperature));
    assertEquals("Health: Good", text(activity, R.id.batteryHealth));
    assertEquals("Technology: Li-ion", text(activity, R.id.batteryType));
    assertEquals(R.drawable.battery_discharging_080, iconOf((ImageView) activity.findViewById(R.id.batteryIcon)));

    // AC plugged at 50 of 50: 100%, state Plugged, and the charging icon of the top step.
    battery(true, BatteryManager.BATTERY_PLUGGED_AC, 50, 50);
    assertEquals("Level: 100%", text(activity, R.id.batteryLevel));
    assertEquals("State: Plugged", text(activity, R.id.batteryLabel));
    assertEquals(R.drawable.battery_charging_100, iconOf((ImageView) activity.findViewById(R.id.batteryIcon)));
  }

  @Test
  public void notificationCheckBoxStartsAndStopsTheLevelNotification() {
    // Level 30 of 100 should give the notification text Battery level 30%.
    battery(true, 0, 30, 100);
    BatteryDisplayFragmentActivity activity = openFromMainScreen();
    CheckBox checkBox = (CheckBox) activity.findViewById(R.id.batteryNotification);
    assertFalse(checkBox.isChecked());

    // The first click checks the box, stores the preference and starts the service.
    checkBox.performClick();
    assertTrue(PreferencesUtilities.isBatteryNotificationServiceEnabled(context()));
    Intent started = shadowOf(context()).getNextStartedService();
    assertEquals(BatteryNotificationService.class.getName(), started.getComponent().getClassName());
    // The service is built from the started intent; its notification appears only after the looper
    // is idled.
    ServiceController<BatteryNotificationService> service = Robolectric.buildService(BatteryNotificationService.class, started).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals("Battery level 30%", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());

    // The second click clears the preference and asks for the service to stop; destroying it
    // removes the notification.
    checkBox.performClick();
    assertFalse(PreferencesUtilities.isBatteryNotificationServiceEnabled(context()));
    assertEquals(BatteryNotificationService.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
    service.destroy();
    assertEquals(0, shadowOf(notifications).size());
  }

  @Test
  public void widgetShowsTheBatteryAndOpensTheBatteryScreenWhereConfigured() {
    battery(true, 0, 45, 50);
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
    // A fresh widget shows 90% and Discharging before any configuration, and clicking it opens
    // nothing.
    int widgetId = widgets.createWidget(BatteryDisplayWidgetProvider.class, R.layout.battery_display_widget);
    View widget = widgets.getViewFor(widgetId);
    assertEquals("90%", text(widget, R.id.chargingLevel));
    assertEquals("Discharging", text(widget, R.id.info));
    assertEquals(R.drawable.battery_discharging_080, iconOf((ImageView) widget.findViewById(R.id.icon)));
    widget.performClick();
    assertNull(shadowOf(context()).getNextStartedActivity());

    // a second instance, so that each one's click is checked after the other's update
    int secondId = widgets.createWidget(BatteryDisplayWidgetProvider.class, R.layout.battery_display_widget);
    for (int id : new int[] { widgetId, secondId }) {
      // Each instance is configured for its own id: the check box click turns on opening the
      // battery screen, and save must return OK with that id.
      Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
      BatteryDisplayWidgetConfigureActivity activity = Robolectric.buildActivity(BatteryDisplayWidgetConfigureActivity.class, configure).setup().get();
      activity.findViewById(R.id.openBatteryDisplayActivity).performClick();
      activity.findViewById(R.id.save).performClick();
      assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
      assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    // A broadcast of the widget's own update action redraws both instances, after which each click
    // opens the battery screen.
    context().sendBroadcast(new Intent("de.cyvatia.android.battery.display.action.APPWIDGET_UPDATE"));
    shadowOf(Looper.getMainLooper()).idle();
    for (int id : new int[] { widgetId, secondId }) {
      widgets.getViewFor(id).performClick();
      assertEquals(BatteryDisplayFragmentActivity.class.getName(), shadowOf(context()).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void iconStepsAtTheirBoundsAndAMissingBatteryShowsAsSuch() {
    // Icons step every 20%, rounding down: 1999 of 10000 is 19.99%, still the 0 step; 20 of 100
    // starts the 20 step; 799 of 1000, at 79.9%, stays at 60.
    assertEquals(R.drawable.battery_charging_000, BatteryUtilities.getBatteryDrawableId(context(), new BatteryInfo(true, 1, 1999, 10000, 0, 0, 0, "")));
    assertEquals(R.drawable.battery_charging_020, BatteryUtilities.getBatteryDrawableId(context(), new BatteryInfo(true, 1, 20, 100, 0, 0, 0, "")));
    assertEquals(R.drawable.battery_charging_060, BatteryUtilities.getBatteryDrawableId(context(), new BatteryInfo(true, 1, 799, 1000, 0, 0, 0, "")));
    // A second argument of 0 gives discharging icons and 1 charging ones; 80% and 100% land
    // exactly on their steps.
    assertEquals(R.drawable.battery_discharging_080, BatteryUtilities.getBatteryDrawableId(context(), new BatteryInfo(true, 0, 80, 100, 0, 0, 0, "")));
    assertEquals(R.drawable.battery_discharging_100, BatteryUtilities.getBatteryDrawableId(context(), new BatteryInfo(true, 0, 100, 100, 0, 0, 0, "")));

    // With no battery present, the screen says No battery and shows the laptop icon instead of a
    // level icon.
    battery(false, 0, 0, 100);
    BatteryDisplayFragmentActivity activity = openFromMainScreen();
    assertEquals("State: No battery", text(activity, R.id.batteryLabel));
    assertEquals(R.drawable.laptop_nobattery_klaptopdaemon, iconOf((ImageView) activity.findViewById(R.id.batteryIcon)));
  }
}
