/*
 * Carries the TasksListAdapter produced by ReadTasksBackgroundTask. getResult returns the same
 * instance given to the constructor.
 */
package de.cyvatia.android.task.manager.tasks.background;

import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.task.manager.adapter.TasksListAdapter;

public class ReadTasksBackgroundTaskResult implements IBackgroundTaskResult<TasksListAdapter> {

    protected TasksListAdapter m_tasksListAdapter;

    public ReadTasksBackgroundTaskResult(TasksListAdapter tasksListAdapter) {
        m_tasksListAdapter = tasksListAdapter;
    }

    @Override
    public TasksListAdapter getResult() {
        return m_tasksListAdapter;
    }
}
