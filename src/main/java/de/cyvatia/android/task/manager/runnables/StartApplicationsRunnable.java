/*
 * Opens the applications screen and, when run from the main task manager activity, passes that
 * activity's pending reload request along and clears it.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.TaskManagerFragmentActivity;
import de.cyvatia.android.task.manager.activities.ApplicationsFragmentActivity;

public class StartApplicationsRunnable implements Runnable {
  private Context m_context;

  public StartApplicationsRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(m_context, ApplicationsFragmentActivity.class);

    if (m_context instanceof TaskManagerFragmentActivity) {
      TaskManagerFragmentActivity activity = (TaskManagerFragmentActivity)m_context;

      boolean needReload = activity.isNeedReloadApplications();

      // The extra is added only when the flag is true, and the flag is reset at once, so a later
      // launch reloads only if something sets the flag again.
      if (needReload) {
        intent.putExtra("needReload", needReload);
        activity.setNeedReloadApplications(false);
      }
    }

    m_context.startActivity(intent);
  }
}
