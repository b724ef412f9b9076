/*
 * Holds the ApplicationsListAdapter produced by ReadApplicationsBackgroundTask so the task
 * framework can hand it back. getResult returns the instance given to the constructor unchanged.
 */
package de.cyvatia.android.task.manager.tasks.background;

import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.task.manager.adapter.ApplicationsListAdapter;

public class ReadApplicationsBackgroundTaskResult implements IBackgroundTaskResult<ApplicationsListAdapter> {

    protected ApplicationsListAdapter m_applicationsListAdapter;

    public ReadApplicationsBackgroundTaskResult(ApplicationsListAdapter applicationsListAdapter) {
        m_applicationsListAdapter = applicationsListAdapter;
    }

    @Override
    public ApplicationsListAdapter getResult() {
        return m_applicationsListAdapter;
    }
}
