package de.cyvatia.android.task.manager.activities;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import de.cyvatia.android.core.data.Task;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.tasks.background.ReadTasksBackgroundTask;

/**
 * Running tasks with their activities; a row's context menu stops its task.
 */
public class TasksFragmentActivity extends BackgroundTaskFragmentActivity {
  private static final String TASK_ID = "tasks";

  @Override
  protected int[] getLayoutIds() {
    return new int[] { R.layout.tasks, R.id.tasksList, R.id.tasksProgress, R.id.tasksProgressMessage };
  }

  @Override
  protected String getBackgroundTaskId() {
    return TASK_ID;
  }

  @Override
  protected BackgroundTask<?> createTask() {
    return new ReadTasksBackgroundTask(TASK_ID, this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerForContextMenu(getList());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.tasks_options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.refreshTasks) {
      refresh();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    getMenuInflater().inflate(R.menu.tasks_context_menu, menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.stop) {
      int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
      ((Task) getList().getAdapter().getItem(position)).stop();
      return true;
    }
    return super.onContextItemSelected(item);
  }
}
