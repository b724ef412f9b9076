/*
 * Checks the main screen's list of ten entries and its stop entry, which kills the background
 * processes of running packages. Processes, installed packages and an ignore-list row are made up
 * through TestSupport, and kills are read from PhoneActivityManager's shared KILLED list. Stopping
 * waits until the program's progress dialog closes, because the kills run off the main thread.
 */
package de.cyvatia.android.task.manager;

import static de.cyvatia.android.task.manager.TestSupport.context;
import static de.cyvatia.android.task.manager.TestSupport.installPackage;
import static de.cyvatia.android.task.manager.TestSupport.process;
import static de.cyvatia.android.task.manager.TestSupport.setProcesses;
import static de.cyvatia.android.task.manager.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import de.cyvatia.android.task.manager.TestSupport.PhoneActivityManager;
import de.cyvatia.android.task.manager.activities.ApplicationsFragmentActivity;
import de.cyvatia.android.task.manager.data.TaskManagerItem;
import de.cyvatia.android.task.manager.db.TaskManagerColumns;
import de.cyvatia.android.ui.utils.DialogUtilities;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerFragmentActivityTest {

  @Before
  public void clearKills() {
    // KILLED is static and outlives each test, so it is emptied before every test.
    PhoneActivityManager.KILLED.clear();
  }

  private TaskManagerFragmentActivity start() {
    return Robolectric.buildActivity(TaskManagerFragmentActivity.class).setup().get();
  }

  @Test
  public void mainScreenListsTenEntriesAndChoosingOneStartsIt() {
    TaskManagerFragmentActivity activity = start();
    ListView list = (ListView) activity.findViewById(R.id.taskManagerList);

    // The adapter holds ten entries, from Applications at position 0 to System info at position 9.
    assertEquals(10, list.getAdapter().getCount());
    TaskManagerItem first = (TaskManagerItem) list.getAdapter().getItem(0);
    assertEquals("Applications", first.getTaskManagerLabel());
    assertEquals("Installed applications: launch, details, uninstall", first.getTaskManagerHint());
    assertEquals("System info", ((TaskManagerItem) list.getAdapter().getItem(9)).getTaskManagerLabel());

    // Choosing an entry only records the started intent; its component names the screen that would
    // open.
    list.performItemClick(null, 0, 0);
    assertEquals(ApplicationsFragmentActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  private List<String> stop(TaskManagerFragmentActivity activity) {
    ((ListView) activity.findViewById(R.id.taskManagerList)).performItemClick(null, 3, 0);
    shadowOf(Looper.getMainLooper()).idle();
    // The progress dialog closes once the stopping work is done, so waiting for it also waits for
    // the last kill.
    waitFor(() -> !DialogUtilities.isDialogShowing(activity, "progress_dialog"));
    // Returns the live shared list rather than a copy, so clearing KILLED later empties this
    // result too.
    return PhoneActivityManager.KILLED;
  }

  @Test
  public void stopLeavesThisAppIgnoredAndSystemPackagesUnlessStopSystemIsOn() {
    installPackage("com.example.plain", "Plain", false);
    installPackage("com.example.ignored", "Ignored", false);
    installPackage("com.example.system", "System", true);
    setProcesses(process(10, context().getPackageName()), process(11, "com.example.ignored"),
        process(12, "com.example.system"), process(13, "com.example.plain"), process(14, "com.example.plain"));
    ContentValues values = new ContentValues();
    values.put(TaskManagerColumns.PACKAGE_NAME, "com.example.ignored");
    values.put(TaskManagerColumns.PACKAGE_LIST, "ignore");
    // Inserting a row with list "ignore" through the content resolver puts the package on the
    // program's ignore list.
    context().getContentResolver().insert(TaskManagerColumns.CONTENT_URI, values);
    TaskManagerFragmentActivity activity = start();

    assertEquals(List.of("com.example.plain"), stop(activity));
    assertTrue(activity.isNeedReloadProcessesAndServices());
    assertTrue(activity.isNeedReloadTasks());
    // Stopping marks processes, services and tasks for reload but leaves the applications list as
    // it is.
    assertFalse(activity.isNeedReloadApplications());

    PhoneActivityManager.KILLED.clear();
    PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("stop_system", true).commit();
    // With stop_system on, the system package is killed too, and kills follow the order of the
    // process list.
    assertEquals(List.of("com.example.system", "com.example.plain"), stop(activity));
  }
}
