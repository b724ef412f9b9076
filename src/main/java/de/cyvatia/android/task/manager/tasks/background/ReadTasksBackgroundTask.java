/*
 * Builds the adapter for the tasks screen from the running tasks the activity manager reports,
 * wrapping each in a Task. Tasks of this app's own package are dropped first. System tasks are
 * then dropped unless the include-system-tasks preference is set. Every task counts one progress
 * step whatever happens to it. The kept tasks go into a TasksListAdapter, returned inside a
 * ReadTasksBackgroundTaskResult.
 */
package de.cyvatia.android.task.manager.tasks.background;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import de.cyvatia.android.core.data.Task;
import de.cyvatia.android.core.monitor.IProgressMonitor;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.TasksListAdapter;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Represents a background task, which reads all tasks.
 */
public class ReadTasksBackgroundTask extends BackgroundTask<TasksListAdapter> {

    /**
     * Context used for resources, the activity manager, the preference lookup, each Task and the
     * adapter.
     */
    private Context m_context;

    /**
     * Constructor
     * 
     * @param id
     *            The task id
     * @param context
     *            The context
     */
    public ReadTasksBackgroundTask(String id, Context context) {
        super(id);
        m_context = context;
    }

    /**
     * Executes this background task.
     * 
     * @param monitor
     *            The progress monitor
     * 
     * @return Returns the result of this background task
     */
    @Override
    public IBackgroundTaskResult<TasksListAdapter> execute(IProgressMonitor monitor) {
        monitor.setMessage(String.format(Locale.PRC, "%s...", m_context.getString(R.string.tasks_activity_tasks_progress_message)));

        List<Task> tasks = new ArrayList<Task>();

        ActivityManager activityManager = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);

        // Read once before the loop, so a preference change during the scan only applies to the
        // next run.
        boolean system = PreferencesUtilities.includeSystemTasks(m_context);

        // Retrieve at most 5000 running tasks
        List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(5000);

        // The maximum is the number of reported tasks, matching one update per loop iteration on
        // each of the three paths.
        monitor.setMaximum(runningTasks.size());

        for (int i = 0; i < runningTasks.size(); i++) {
            RunningTaskInfo runningTask = runningTasks.get(i);

            // The Task is built before the checks because both the package name and the system
            // flag are read from it.
            Task task = new Task(m_context, runningTask);

            // The own-package check runs before the system filter, so this app is left out even
            // when system tasks are included.
            if (task.getPackageName().equals(m_context.getApplicationInfo().packageName)) {
                monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                                 m_context.getString(R.string.tasks_activity_tasks_progress_message), i + 1, runningTasks.size()));
                monitor.update(1);
                continue;
            }

            // For example, 3 tasks (this app, a system task and a user task) with the preference
            // off give messages (1/3) to (3/3) and one kept entry.
            if (system || !task.isSystem()) {
                tasks.add(task);

                monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                                 m_context.getString(R.string.tasks_activity_tasks_progress_message), i + 1, runningTasks.size()));
                monitor.update(1);
            }
            else {
                monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                                 m_context.getString(R.string.tasks_activity_tasks_progress_message), i + 1, runningTasks.size()));
                monitor.update(1);
            }
        }

        // Kept tasks stay in the order the activity manager returned them; an empty list gives a
        // zero-length array.
        Task[] data = tasks.toArray(new Task[] {});

        TasksListAdapter tasksListAdapter = new TasksListAdapter(m_context, data);

        return new ReadTasksBackgroundTaskResult(tasksListAdapter);
    }

}
