/*
 * Lists running processes and services in the background-task screen and lets the user mark rows
 * and file them into the ignore or stop list. ReadProcessesAndServicesBackgroundTask, created
 * under the task id, fills the list. A row click flips its ProcessAndService selected flag and
 * redraws. An options item walks the adapter's items, inserts each selected package into the
 * content provider with the chosen list value, and unselects it.
 */
package de.cyvatia.android.task.manager.activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import de.cyvatia.android.core.data.ProcessAndService;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.ProcessesAndServicesListAdapter;
import de.cyvatia.android.task.manager.db.TaskManagerColumns;
import de.cyvatia.android.task.manager.tasks.background.ReadProcessesAndServicesBackgroundTask;
import de.cyvatia.android.task.manager.utils.TaskManagerUtilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Running processes and services grouped by package; choosing a row selects it, and the selection
 * goes into the ignore or the stop list.
 */
public class ProcessesAndServicesFragmentActivity extends BackgroundTaskFragmentActivity {
  /**
   * The same id is given to the task and returned as the background task id, so both refer to one
   * task.
   */
  private static final String TASK_ID = "processes_and_services";

  @Override
  protected int[] getLayoutIds() {
    // Seven ids in the same order as TasksFragmentActivity's; the last is 0 here, where that class
    // gives its context menu.
    return new int[] { R.layout.processes_and_services, R.id.processesAndServicesList, R.id.processesAndServicesProgress,
        R.id.processesAndServicesProgressMessage, R.menu.processes_and_services_options_menu, R.id.refreshProcessesAndServices, 0 };
  }

  @Override
  protected String getBackgroundTaskId() {
    return TASK_ID;
  }

  @Override
  protected BackgroundTask<?> createTask() {
    return new ReadProcessesAndServicesBackgroundTask(TASK_ID, this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A click only toggles the flag on the item object and redraws; nothing is stored until an
    // options item files the selection.
    getList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProcessAndService processAndService = (ProcessAndService) parent.getItemAtPosition(position);
        processAndService.setSelected(!processAndService.isSelected());
        ((ProcessesAndServicesListAdapter) parent.getAdapter()).notifyDataSetChanged();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.addSelectionToIgnoreList:
      addSelectionToList("ignore");
      return true;
    case R.id.addSelectionToStopList:
      addSelectionToList("stop");
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Adds each selected package that is in no list yet to the given list, and clears the selection.
   */
  private void addSelectionToList(String packageList) {
    ProcessesAndServicesListAdapter adapter = (ProcessesAndServicesListAdapter) getList().getAdapter();
    // Without an adapter there is no selection to file.
    if (adapter == null) {
      return;
    }
    // A selected package found in this list is reported, not inserted, so filing it again adds no
    // duplicate row.
    List<String> listed = TaskManagerUtilities.loadPackageList(this, null);
    List<String> notAdded = new ArrayList<String>();
    for (ProcessAndService processAndService : adapter.getProcessesAndServices()) {
      if (processAndService.isSelected()) {
        String packageName = processAndService.getPackageName();
        if (listed.contains(packageName)) {
          notAdded.add(packageName);
        } else {
          ContentValues values = new ContentValues();
          values.put(TaskManagerColumns.PACKAGE_NAME, packageName);
          values.put(TaskManagerColumns.PACKAGE_LIST, packageList);
          getContentResolver().insert(TaskManagerColumns.CONTENT_URI, values);
        }
        // Every selected item is unselected, whether it was inserted or skipped, so the next
        // filing starts from an empty selection.
        processAndService.setSelected(false);
      }
    }
    adapter.notifyDataSetChanged();
    // Example: selecting a and b where a is already listed inserts b and shows a toast naming a;
    // when nothing was skipped, no toast appears.
    if (!notAdded.isEmpty()) {
      Toast.makeText(this, getString(R.string.processes_and_services_activity_not_added_toast, StringUtils.join(notAdded, ", ")), Toast.LENGTH_LONG).show();
    }
  }
}
