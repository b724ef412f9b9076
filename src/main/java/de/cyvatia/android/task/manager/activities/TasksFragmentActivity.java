/*
 * Lists running tasks in the background-task screen, filled by ReadTasksBackgroundTask under the
 * id "tasks", with a refresh options item and a context menu whose stop item calls Task.stop on
 * the row's task.
 */
package de.cyvatia.android.task.manager.activities;

import android.view.MenuItem;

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
    return new int[] { R.layout.tasks, R.id.tasksList, R.id.tasksProgress, R.id.tasksProgressMessage, R.menu.tasks_options_menu,
        R.id.refreshTasks, R.menu.tasks_context_menu };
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
  public boolean onContextItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.stop) {
      ((Task) getContextItem(item)).stop();
      return true;
    }
    return super.onContextItemSelected(item);
  }
}
