/*
 * Opens the processes and services screen, forwarding a pending reload request from the main task
 * manager activity as a boolean extra named needReload.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.TaskManagerFragmentActivity;
import de.cyvatia.android.task.manager.activities.ProcessesAndServicesFragmentActivity;

public class StartProcessesAndServicesRunnable implements Runnable {
  private Context m_context;

  public StartProcessesAndServicesRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(m_context, ProcessesAndServicesFragmentActivity.class);

    if (m_context instanceof TaskManagerFragmentActivity) {
      TaskManagerFragmentActivity activity = (TaskManagerFragmentActivity)m_context;

      boolean needReload = activity.isNeedReloadProcessesAndServices();

      // StopProcessesRunnable sets this flag, and clearing it here means only the first launch
      // after a stop asks the screen to reload; otherwise no extra is sent.
      if (needReload) {
        intent.putExtra("needReload", needReload);
        activity.setNeedReloadProcessesAndServices(false);
      }
    }

    m_context.startActivity(intent);
  }
}
