/*
 * Carries the ProcessesAndServicesListAdapter built by ReadProcessesAndServicesBackgroundTask.
 * getResult returns the same adapter instance passed to the constructor, held in a protected field
 * that subclasses can reach.
 */
package de.cyvatia.android.task.manager.tasks.background;

import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.task.manager.adapter.ProcessesAndServicesListAdapter;

public class ReadProcessesAndServicesBackgroundTaskResult implements IBackgroundTaskResult<ProcessesAndServicesListAdapter> {

    protected ProcessesAndServicesListAdapter m_processesAndServicesListAdapter;

    public ReadProcessesAndServicesBackgroundTaskResult(ProcessesAndServicesListAdapter processesAndServicesListAdapter) {
        m_processesAndServicesListAdapter = processesAndServicesListAdapter;
    }

    @Override
    public ProcessesAndServicesListAdapter getResult() {
        return m_processesAndServicesListAdapter;
    }
}
