/*
 * Checks the screens that read the machine itself: the home-screen widget, the memory and system
 * info screens and the CPU usage formula. Memory figures are compared with this machine's
 * /proc/meminfo and CPU details with /proc/cpuinfo, so the tests expect a host that provides those
 * files. The widget test runs through a full cycle: an unconfigured widget, its configuration
 * activity, and a second widget set up with the same intent.
 */
package de.cyvatia.android.task.manager;

import static de.cyvatia.android.task.manager.TestSupport.activityManager;
import static de.cyvatia.android.task.manager.TestSupport.context;
import static de.cyvatia.android.task.manager.TestSupport.openFromMainScreen;
import static de.cyvatia.android.task.manager.TestSupport.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import de.cyvatia.android.core.data.CPUInfo;
import de.cyvatia.android.core.utils.CPUUtilities;
import de.cyvatia.android.task.manager.activities.ApplicationManagerWidgetConfigureActivity;
import de.cyvatia.android.task.manager.activities.MemoryInfoFragmentActivity;
import de.cyvatia.android.task.manager.activities.SystemInfoFragmentActivity;
import de.cyvatia.android.task.manager.widgets.ApplicationManagerWidgetProvider;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

  /**
   * Reads a TextView's text by id from any view tree.
   */
  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /**
   * Returns the first run of digits and fails with the whole text as message when there is none;
   * for "MemTotal:  16384000 kB" it returns 16384000.
   */
  private static long number(String text) {
    Matcher matcher = Pattern.compile("(\\d+)").matcher(text);
    assertTrue(text, matcher.find());
    return Long.parseLong(matcher.group(1));
  }

  /**
   * A line's kB value from this machine's /proc/meminfo, in MB.
   */
  private static long meminfo(String name) throws Exception {
    for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
      if (line.startsWith(name + ":")) {
        // Integer division truncates, so 16384000 kB becomes 16000 MB, and 8000000 kB becomes 7812
        // MB.
        return number(line) / 1024;
      }
    }
    // A missing line fails the test with the line name as message.
    throw new AssertionError(name);
  }

  @Test
  public void widgetShowsWhatItsConfigurationChoosesAndOpensManageApplications() throws Exception {
    // Two made-up tasks, so a widget that shows running tasks should count 2.
    shadowOf(activityManager()).setTasks(new ArrayList<>(List.of(task("com.example.a", 1, 1), task("com.example.b", 1, 1))));
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
    int widgetId = widgets.createWidget(ApplicationManagerWidgetProvider.class, R.layout.application_manager_widget);
    View widget = widgets.getViewFor(widgetId);
    // A new widget with no configuration hides both the installed and running texts and starts
    // nothing when clicked.
    assertEquals(View.GONE, widget.findViewById(R.id.installedText).getVisibility());
    assertEquals(View.GONE, widget.findViewById(R.id.runningText).getVisibility());
    // The regex removes the leading non-digits, the first number and the non-digits after it, so
    // number reads the second number of the text; "a 512 b 16000 MB" yields 16000.
    assertEquals(meminfo("MemTotal"), number(text(widget, R.id.memoryText).replaceFirst("^\\D*\\d+\\D+", "")));
    widget.performClick();
    assertNull(shadowOf(context()).getNextStartedActivity());

    Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    ApplicationManagerWidgetConfigureActivity activity = Robolectric.buildActivity(ApplicationManagerWidgetConfigureActivity.class, configure).setup().get();
    // The three clicks choose the running count, choose opening the applications settings on
    // click, and save.
    activity.findViewById(R.id.running).performClick();
    activity.findViewById(R.id.openManageApplications).performClick();
    activity.findViewById(R.id.save).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The result carries the widget id back, as the widget host expects from a configuration
    // activity.
    assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

    // The view is fetched again because saving the configuration updated the widget.
    widget = widgets.getViewFor(widgetId);
    assertEquals(View.GONE, widget.findViewById(R.id.installedText).getVisibility());
    assertEquals("2 running", text(widget, R.id.runningText));
    widget.performClick();
    assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(context()).getNextStartedActivity().getAction());

    // a second instance configured the same way leaves the first one's click working
    int secondId = widgets.createWidget(ApplicationManagerWidgetProvider.class, R.layout.application_manager_widget);
    // The same configure intent is reused; putExtra replaces the id, and running is not chosen for
    // this one.
    configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, secondId);
    activity = Robolectric.buildActivity(ApplicationManagerWidgetConfigureActivity.class, configure).setup().get();
    activity.findViewById(R.id.openManageApplications).performClick();
    activity.findViewById(R.id.save).performClick();
    // getNextStartedActivity consumes the intent it returns, so each check sees only the start
    // caused by that click, and the first widget is checked after the second was set up.
    for (int id : new int[] { secondId, widgetId }) {
      widgets.getViewFor(id).performClick();
      assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(context()).getNextStartedActivity().getAction());
    }
  }

  @Test
  public void memoryInfoShowsThisMachinesMemory() throws Exception {
    // Position 8 of the main screen opens the memory info screen.
    Activity activity = openFromMainScreen(8, MemoryInfoFragmentActivity.class);
    long total = number(text(activity.getWindow().getDecorView(), R.id.totalMemoryDetails));
    long used = number(text(activity.getWindow().getDecorView(), R.id.usedMemoryDetails));
    long free = number(text(activity.getWindow().getDecorView(), R.id.availableMemoryDetails));

    assertEquals(meminfo("MemTotal"), total);
    // The screen's used and free values must add up exactly to its total.
    assertEquals(total, used + free);
    // Free memory may drift while the test runs, so it only has to lie within a twentieth of the
    // total of MemFree; with 16000 MB that is under 800 MB.
    assertTrue(Math.abs(free - meminfo("MemFree")) < total / 20);
  }

  @Test
  public void systemInfoShowsTheCpuUsageAndTheCpuDetails() throws Exception {
    Activity activity = openFromMainScreen(9, SystemInfoFragmentActivity.class);
    // The real sleep lets time pass between two readings of the program's threads, and idleFor
    // then runs main-looper work posted up to one second ahead.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    String usage = text(activity.getWindow().getDecorView(), R.id.cpuUsage);
    // The text must end in a number with exactly one decimal, for example "CPU usage: 12.5%".
    assertTrue(usage, usage.matches("CPU usage: \\d+\\.\\d%"));
    // Stripping all but digits and dots leaves "12.5" from "CPU usage: 12.5%".
    float percent = Float.parseFloat(usage.replaceAll("[^0-9.]", ""));
    assertTrue(usage, percent >= 0 && percent <= 100);

    activity.findViewById(R.id.cpuDetails).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    // "cpu MHz" lines change between two reads on some machines.
    List<String> expected = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream().filter(l -> !l.contains("MHz")).collect(Collectors.toList());
    // The -1 limit keeps trailing empty strings, so a trailing newline leaves an empty last
    // element.
    List<String> shown = List.of(message.split("\n", -1)).stream().filter(l -> !l.contains("MHz")).collect(Collectors.toList());
    assertTrue(shown.get(0).startsWith("Abi: "));
    // The first element must be the Abi line and the last element is left out; everything between
    // must equal /proc/cpuinfo line for line.
    assertEquals(expected, shown.subList(1, shown.size() - 1));
  }

  @Test
  public void cpuUsageIsTheBusyShareOfTheTimeBetweenTwoReadings() {
    // The first argument rises by 60 and the second by 40 between the two readings, and 60 / (60 +
    // 40) gives the expected 60.0.
    assertEquals(60.0f, CPUUtilities.getCPUUsage(new CPUInfo(300, 700), new CPUInfo(360, 740)), 0.001f);
  }
}
