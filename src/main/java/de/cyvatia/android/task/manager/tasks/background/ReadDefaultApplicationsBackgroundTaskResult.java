/*
 * Carries the DefaultApplicationsListAdapter built by ReadDefaultApplicationsBackgroundTask.
 * getResult returns exactly the adapter passed to the constructor, and the field is protected so
 * subclasses can reach it.
 */
package de.cyvatia.android.task.manager.tasks.background;

import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.task.manager.adapter.DefaultApplicationsListAdapter;

public class ReadDefaultApplicationsBackgroundTaskResult implements IBackgroundTaskResult<DefaultApplicationsListAdapter> {

    protected DefaultApplicationsListAdapter m_defaultApplicationsListAdapter;

    public ReadDefaultApplicationsBackgroundTaskResult(DefaultApplicationsListAdapter defaultApplicationsListAdapter) {
        m_defaultApplicationsListAdapter = defaultApplicationsListAdapter;
    }

    @Override
    public DefaultApplicationsListAdapter getResult() {
        return m_defaultApplicationsListAdapter;
    }
}
