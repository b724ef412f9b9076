/*
 * Starts stopping processes by showing a progress dialog fragment. Before that, it marks the task
 * list and the process list of the main task manager activity as stale, so both reload when next
 * opened.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.TaskManagerFragmentActivity;
import de.cyvatia.android.task.manager.dialogs.StopProcessesDialogFragment;
import de.cyvatia.android.ui.dialogs.ProgressDialogFragment;

import java.util.Locale;

public class StopProcessesRunnable implements Runnable {
  private Context m_context;

  public StopProcessesRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    if (m_context instanceof TaskManagerFragmentActivity) {
      TaskManagerFragmentActivity activity = (TaskManagerFragmentActivity)m_context;

      // Only these two flags are set; the applications reload flag is left unchanged.
      activity.setNeedReloadProcessesAndServices(true);
      activity.setNeedReloadTasks(true);
    }

    ProgressDialogFragment dialogFragment = new StopProcessesDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString(ProgressDialogFragment.DIALOG_PROGRESS_MESSAGE, String.format(Locale.PRC, "%s...", m_context.getString(R.string.stop_process_runnable_progress_dialog_message)));
    dialogFragment.setArguments(bundle);
    // The context must be a FragmentActivity, because it is cast without a check; the dialog
    // message is the resource text followed by three dots.
    dialogFragment.showDialog((FragmentActivity)m_context);
  }
}
