/*
 * Runs auto stop end to end under Robolectric: the configure screens write the preferences that
 * ConfigureAutoStopUtilities reads, and a boot broadcast starts the phone-lock or the interval
 * service according to those preferences. Each test starts from one installed package filed in the
 * stop list and an empty PhoneActivityManager.KILLED, so a test sees only the packages its own run
 * stopped. settings writes all four preferences at once, and boot sends the boot broadcast and
 * drains the main looper.
 */
package de.cyvatia.android.task.manager;

import static de.cyvatia.android.task.manager.TestSupport.context;
import static de.cyvatia.android.task.manager.TestSupport.installPackage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.cyvatia.android.task.manager.TestSupport.PhoneActivityManager;
import de.cyvatia.android.task.manager.activities.ConfigureAutoStopActivity;
import de.cyvatia.android.task.manager.activities.ConfigureAutoStopActivityV11;
import de.cyvatia.android.task.manager.db.TaskManagerColumns;
import de.cyvatia.android.task.manager.fragments.ConfigureAutoStopAutoStopFeatureFragment;
import de.cyvatia.android.task.manager.services.IntervalPassedService;
import de.cyvatia.android.task.manager.services.IntervalPassedTimerTask;
import de.cyvatia.android.task.manager.services.OnPhoneLockService;
import de.cyvatia.android.task.manager.utils.ConfigureAutoStopUtilities;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AutoStopTest {

  @Before
  public void stopList() {
    // KILLED is a static list that outlives a test, so it is cleared first.
    PhoneActivityManager.KILLED.clear();
    installPackage("com.example.plain", "Plain", false);
    ContentValues values = new ContentValues();
    values.put(TaskManagerColumns.PACKAGE_NAME, "com.example.plain");
    values.put(TaskManagerColumns.PACKAGE_LIST, "stop");
    // The row goes through the content resolver, so it lands in the provider's table like a row
    // filed from the processes screen.
    context().getContentResolver().insert(TaskManagerColumns.CONTENT_URI, values);
  }

  private static void settings(boolean enable, boolean onPhoneLock, String interval, boolean notification) {
    // commit writes synchronously, so the preferences are in place before the broadcast that reads
    // them.
    PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("enable_auto_stop", enable)
        .putBoolean("on_phone_lock", onPhoneLock).putString("on_interval_passed", interval).putBoolean("notification", notification).commit();
  }

  private static NotificationManager notifications() {
    return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private static void boot() {
    context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // The broadcast is delivered on the main looper, which must be idled before the started
    // services are checked.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void configureScreensWriteWhatConfigureAutoStopUtilitiesReads() {
    TaskManagerFragmentActivity main = Robolectric.buildActivity(TaskManagerFragmentActivity.class).setup().get();
    ((ListView) main.findViewById(R.id.taskManagerList)).performItemClick(null, 4, 0);
    Intent opened = shadowOf(main).getNextStartedActivity();
    ConfigureAutoStopActivityV11 headers = Robolectric.buildActivity(ConfigureAutoStopActivityV11.class, opened).setup().get();
    ListAdapter adapter = headers.getListAdapter();
    assertEquals(3, adapter.getCount());
    // Header index 1 must be the feature fragment, which the next part opens directly.
    assertEquals(ConfigureAutoStopAutoStopFeatureFragment.class.getName(), ((PreferenceActivity.Header) adapter.getItem(1)).fragment);

    // EXTRA_SHOW_FRAGMENT makes PreferenceActivity open that fragment instead of the header list.
    Intent feature = new Intent(context(), ConfigureAutoStopActivityV11.class)
        .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, ConfigureAutoStopAutoStopFeatureFragment.class.getName());
    ConfigureAutoStopActivityV11 featureScreen = Robolectric.buildActivity(ConfigureAutoStopActivityV11.class, feature).setup().get();
    Fragment fragment = featureScreen.getFragmentManager().getFragments().get(0);
    ListPreference interval = (ListPreference) ((PreferenceFragment) fragment).findPreference("on_interval_passed");
    assertEquals("Off", interval.getEntries()[0]);
    // The values are strings; index 2 is "2", which getInterval returns as the number 2.
    assertArrayEquals(new CharSequence[] { "0", "1", "2", "4", "8", "12", "24" }, interval.getEntryValues());
    interval.setValueIndex(2);
    assertEquals(2, ConfigureAutoStopUtilities.getInterval(context()));

    ConfigureAutoStopActivity single = Robolectric.buildActivity(ConfigureAutoStopActivity.class).setup().get();
    assertFalse(ConfigureAutoStopUtilities.isEnableAutoStop(context()));
    // Clicking the row at position 1 turns enable_auto_stop from false to true.
    single.getListView().performItemClick(null, 1, 0);
    assertTrue(ConfigureAutoStopUtilities.isEnableAutoStop(context()));
  }

  @Test
  public void bootStartsThePhoneLockServiceWhoseScreenOffStopsTheStopList() {
    // Auto stop and phone lock on, interval "0" (shown as Off), notification on, so only the
    // phone-lock service should start.
    settings(true, true, "0", true);
    boot();
    Intent started = shadowOf(context()).getNextStartedService();
    assertEquals(OnPhoneLockService.class.getName(), started.getComponent().getClassName());
    // Exactly one service is started at boot.
    assertNull(shadowOf(context()).getNextStartedService());

    ServiceController<OnPhoneLockService> service = Robolectric.buildService(OnPhoneLockService.class, started).create().startCommand(0, 1);
    // The first start stops nothing: KILLED is still empty.
    assertEquals(List.of(), PhoneActivityManager.KILLED);

    // The screen-off broadcast reaches the receiver, which starts the service again; its intent is
    // then delivered as a second start command with start id 2.
    context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    Intent again = shadowOf(context()).getNextStartedService();
    assertEquals(OnPhoneLockService.class.getName(), again.getComponent().getClassName());
    service.withIntent(again).startCommand(0, 2);

    // That second start stops the stop-listed package, and because notification is on, a
    // notification reports it.
    assertEquals(List.of("com.example.plain"), PhoneActivityManager.KILLED);
    assertEquals("Stop list stopped on phone lock",
        shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentText().toString());
  }

  @Test
  public void bootStartsTheIntervalServiceWhoseTimerTaskStopsTheStopList() {
    // Interval "2" and phone lock off: only the interval service starts, and notification is off.
    settings(true, false, "2", false);
    boot();
    assertEquals(IntervalPassedService.class.getName(), shadowOf(context()).getNextStartedService().getComponent().getClassName());
    assertNull(shadowOf(context()).getNextStartedService());

    // Runs the timer task once, directly, instead of waiting for the timer.
    new IntervalPassedTimerTask(context(), true, 2, false).run();
    assertEquals(List.of("com.example.plain"), PhoneActivityManager.KILLED);
    // No notification, since the settings turned it off.
    assertEquals(0, shadowOf(notifications()).size());

    // the sticky service made again after the interval was set to Off
    settings(true, false, "0", false);
    // Passes if creating, starting and destroying the service with the interval at 0 throws
    // nothing; there is no assertion.
    Robolectric.buildService(IntervalPassedService.class).create().startCommand(0, 1).destroy();
  }

  @Test
  public void bootStartsNothingWhileAutoStopIsOff() {
    // Auto stop off wins over on_phone_lock true and interval 2: boot starts no service.
    settings(false, true, "2", true);
    boot();
    assertNull(shadowOf(context()).getNextStartedService());
  }
}
