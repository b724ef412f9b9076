/*
 * Robolectric tests of the processes-and-services screen, the tasks screen and the main screen's
 * stop entry. Processes, services and tasks are fed to the shadow activity manager through
 * TestSupport helpers before each activity is built. The lists are then read back as labels and
 * detail texts, and the selection and context actions are checked against the stored package lists
 * or the record of killed packages. Three packages are installed before each test, and kept reads
 * are destroyed after each so every test reads the activity manager anew.
 */
package de.cyvatia.android.task.manager.activities;

import static de.cyvatia.android.task.manager.TestSupport.activityManager;
import static de.cyvatia.android.task.manager.TestSupport.context;
import static de.cyvatia.android.task.manager.TestSupport.installPackage;
import static de.cyvatia.android.task.manager.TestSupport.process;
import static de.cyvatia.android.task.manager.TestSupport.service;
import static de.cyvatia.android.task.manager.TestSupport.setProcesses;
import static de.cyvatia.android.task.manager.TestSupport.task;
import static de.cyvatia.android.task.manager.TestSupport.waitFor;
import static de.cyvatia.android.task.manager.activities.ApplicationsFragmentActivityTest.shownAdapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.cyvatia.android.core.data.ProcessAndService;
import de.cyvatia.android.core.data.Task;
import de.cyvatia.android.core.tasks.background.BackgroundTaskHolder;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.TaskManagerFragmentActivity;
import de.cyvatia.android.task.manager.TestSupport.PhoneActivityManager;
import de.cyvatia.android.task.manager.utils.TaskManagerUtilities;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ProcessesAndServicesFragmentActivityTest {

  @Before
  public void phone() {
    PhoneActivityManager.KILLED.clear();
    installPackage("com.example.plain", "Plain", false);
    installPackage("com.example.other", "Other", false);
    installPackage("com.example.system", "System", true);
  }

  @After
  public void forgetReads() {
    BackgroundTaskHolder.destroyInstance();
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /**
   * Tasks and process groups share this helper, so each item is labelled by its own type. Any
   * other item type falls to the ProcessAndService cast and throws ClassCastException.
   */
  private static List<String> labels(ListAdapter adapter) {
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      Object item = adapter.getItem(i);
      labels.add(item instanceof Task ? ((Task) item).getTaskLabel() : ((ProcessAndService) item).getProcessAndServiceLabel());
    }
    return labels;
  }

  @Test
  public void groupsByPackageAndAddsTheSelectionToTheStopList() {
    // The processes with ids 11 and 12 belong to com.example.plain and are expected to merge into
    // one row, while the app's own process (10) and the system process (13) are left out. The own
    // service on pid 10 therefore adds nothing either.
    setProcesses(process(10, context().getPackageName()), process(11, "com.example.plain"), process(12, "com.example.plain"),
        process(13, "com.example.system"));
    shadowOf(activityManager()).setServices(new ArrayList<>(List.of(service(11, "com.example.plain"), service(10, context().getPackageName()))));
    ProcessesAndServicesFragmentActivity activity = Robolectric.buildActivity(ProcessesAndServicesFragmentActivity.class).setup().get();
    ListView list = activity.getList();
    ListAdapter adapter = shownAdapter(activity);

    assertEquals(List.of("Plain"), labels(adapter));
    View row = adapter.getView(0, null, list);
    assertEquals("2 processes, 1 services, 2023 Kilobyte", text(row, R.id.processAndServiceDetails));
    // An empty list text means the package is on neither list yet.
    assertEquals("", text(row, R.id.processAndServiceList));

    // A click selects the row, which shows as a yellow label. Adding the selection to the stop
    // list writes the package, clears the selection colour and relabels the row.
    list.performItemClick(null, 0, 0);
    assertEquals(Color.YELLOW, ((TextView) adapter.getView(0, null, list).findViewById(R.id.processAndServiceLabel)).getCurrentTextColor());
    shadowOf(activity).clickMenuItem(R.id.addSelectionToStopList);

    assertEquals(List.of("com.example.plain"), TaskManagerUtilities.loadPackageList(context(), "stop"));
    row = adapter.getView(0, null, list);
    assertEquals("Stop list", text(row, R.id.processAndServiceList));
    assertNotEquals(Color.YELLOW, ((TextView) row.findViewById(R.id.processAndServiceLabel)).getCurrentTextColor());

    list.performItemClick(null, 0, 0);
    shadowOf(activity).clickMenuItem(R.id.addSelectionToIgnoreList);
    // Selecting the row again and adding it to the ignore list is expected to leave the ignore
    // list empty.
    assertEquals(List.of(), TaskManagerUtilities.loadPackageList(context(), "ignore"));
  }

  @Test
  public void aServiceJoinsTheKeptPackageOfItsProcessAndSystemPackagesShowByPreference() {
    setProcesses(process(11, "com.example.plain"), process(13, "com.example.system"));
    // The service on pid 11 is declared for com.example.other but is expected to be counted in
    // Plain's row, because pid 11 is Plain's process. The system service has no row while system
    // packages are hidden.
    shadowOf(activityManager()).setServices(new ArrayList<>(List.of(service(11, "com.example.other"), service(13, "com.example.system"))));
    ListAdapter adapter = shownAdapter(Robolectric.buildActivity(ProcessesAndServicesFragmentActivity.class).setup().get());

    assertEquals(List.of("Plain"), labels(adapter));
    assertEquals(1, ((ProcessAndService) adapter.getItem(0)).getServices().length);

    // The kept read must be destroyed first; otherwise the next activity would reuse it and the
    // preference would have no visible effect.
    BackgroundTaskHolder.destroyInstance();
    PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("process_and_service_type", true).commit();
    adapter = shownAdapter(Robolectric.buildActivity(ProcessesAndServicesFragmentActivity.class).setup().get());
    assertEquals(List.of("Plain", "System"), labels(adapter));
  }

  @Test
  public void tasksListsOtherPackagesTasksAndStopsOne() {
    // The expected details show task's second and third arguments as the activity count and the
    // running count. The app's own task and the system task are left out of the list.
    shadowOf(activityManager()).setTasks(new ArrayList<>(List.of(task(context().getPackageName(), 1, 1),
        task("com.example.plain", 3, 1), task("com.example.system", 2, 2))));
    TasksFragmentActivity activity = Robolectric.buildActivity(TasksFragmentActivity.class).setup().get();
    ListAdapter adapter = shownAdapter(activity);

    assertEquals(List.of("Plain"), labels(adapter));
    assertEquals("3 activities, 1 activities running", text(adapter.getView(0, null, activity.getList()), R.id.taskDetails));

    // Stopping position 0, the Plain task, is expected to record exactly com.example.plain as
    // killed.
    activity.onContextItemSelected(new RoboMenuItem(R.id.stop) {
      @Override
      public ContextMenu.ContextMenuInfo getMenuInfo() {
        return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
      }
    });
    assertEquals(List.of("com.example.plain"), PhoneActivityManager.KILLED);
  }

  @Test
  public void stopOnTheMainScreenMakesBothListsReloadOnTheirNextOpening() {
    setProcesses(process(11, "com.example.plain"));
    // Both screens finish a read before the processes and tasks change, so their kept reads are
    // stale.
    shownAdapter(Robolectric.buildActivity(ProcessesAndServicesFragmentActivity.class).setup().get());
    shownAdapter(Robolectric.buildActivity(TasksFragmentActivity.class).setup().get());
    setProcesses(process(12, "com.example.other"));
    shadowOf(activityManager()).setTasks(new ArrayList<>(List.of(task("com.example.other", 1, 1))));

    TaskManagerFragmentActivity main = Robolectric.buildActivity(TaskManagerFragmentActivity.class).setup().get();
    ListView entries = (ListView) main.findViewById(R.id.taskManagerList);
    // Idling the main looper lets the work queued by entry 3 finish before entries 1 and 2 start
    // the processes and tasks screens. Their Intents are reused so any extras they carry reach the
    // reopened activities.
    entries.performItemClick(null, 3, 0);
    shadowOf(Looper.getMainLooper()).idle();
    entries.performItemClick(null, 1, 0);
    Intent processes = shadowOf(main).getNextStartedActivity();
    entries.performItemClick(null, 2, 0);
    Intent tasks = shadowOf(main).getNextStartedActivity();

    BackgroundTaskFragmentActivity reopened = Robolectric.buildActivity(ProcessesAndServicesFragmentActivity.class, processes).setup().get();
    // Each wait requires the new label Other, which can only appear if the stale kept read was
    // dropped.
    waitFor(() -> reopened.getList().getAdapter() != null && labels(reopened.getList().getAdapter()).equals(List.of("Other")));
    BackgroundTaskFragmentActivity tasksReopened = Robolectric.buildActivity(TasksFragmentActivity.class, tasks).setup().get();
    waitFor(() -> tasksReopened.getList().getAdapter() != null && labels(tasksReopened.getList().getAdapter()).equals(List.of("Other")));
  }
}
