/*
 * Reads running tasks from ActivityManager, wraps each in a Task, and delivers the kept ones in a
 * TasksListAdapter. Tasks of this app's own package are always dropped, and system tasks are
 * dropped unless the stored preference includes them. Each task gets one counter text and one
 * sendProgress(1) whichever branch it takes. After the loop it calls sendResult with the adapter
 * and notifyFinish with a default Status.
 */
package de.cyvatia.android.task.manager.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import de.cyvatia.android.core.data.Task;
import de.cyvatia.android.core.status.Status;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.TasksListAdapter;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReadTasksTask extends AndroidTask {

    public ReadTasksTask(Context context, Handler handler) {

        super(context, handler);
    }

    @Override
    public void run() {

        try {

            Context context = getContext();

            sendTask(String.format(Locale.PRC, "%s...", context.getString(R.string.tasks_activity_tasks_progress_message)));

            List<Task> tasks = new ArrayList<>();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Read once before the loop, so the whole pass uses one setting.
            boolean includeSystemTasks = PreferencesUtilities.includeSystemTasks(context);

            // 5000 is the maximum number of tasks requested; the returned list may be shorter.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(5000);

            for (int i = 0; i < runningTaskInfoList.size(); i++) {

                ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(i);

                Task task = new Task(context, runningTaskInfo);

                // The own-package test comes first, so this app is left out even when system tasks
                // are included.
                if (task.getPackageName().equals(context.getApplicationInfo().packageName)) {

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.tasks_activity_tasks_progress_message), i + 1, runningTaskInfoList.size()));

                    sendProgress(1);
                }
                else if (!includeSystemTasks && task.isSystem()) {

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.tasks_activity_tasks_progress_message), i + 1, runningTaskInfoList.size()));

                    sendProgress(1);
                }
                else {

                    tasks.add(task);

                    // Every branch sends the same one-based counter, e.g. "(2/7)" for the second
                    // of seven tasks, so progress reaches the total.
                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.tasks_activity_tasks_progress_message), i + 1, runningTaskInfoList.size()));

                    sendProgress(1);
                }
            }

            // Kept tasks stay in the order in which getRunningTasks returned them.
            Task[] tasksArray = tasks.toArray(new Task[0]);

            TasksListAdapter tasksListAdapter = new TasksListAdapter(context, tasksArray);

            sendResult(tasksListAdapter);

            notifyFinish(new Status());
        }
        catch (Exception ex) {

            // A failure on any task aborts the read and reports an error status with the exception.
            notifyFinish(new Status(Status.ERROR, ex.getLocalizedMessage(), ex));
        }
    }
}
