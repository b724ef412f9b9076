/*
 * Opens the tasks screen and, when the context is the main task manager activity, hands over that
 * activity's tasks reload flag as the needReload extra.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.TaskManagerFragmentActivity;
import de.cyvatia.android.task.manager.activities.TasksFragmentActivity;

public class StartTasksRunnable implements Runnable {
  private Context m_context;

  public StartTasksRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(m_context, TasksFragmentActivity.class);

    if (m_context instanceof TaskManagerFragmentActivity) {
      TaskManagerFragmentActivity activity = (TaskManagerFragmentActivity)m_context;

      boolean needReload = activity.isNeedReloadTasks();

      // The flag is used up here: it is reset to false after being copied, so it must be set again
      // before the next launch will reload.
      if (needReload) {
        intent.putExtra("needReload", needReload);
        activity.setNeedReloadTasks(false);
      }
    }

    m_context.startActivity(intent);
  }
}
