/*
 * Builds the adapter for the processes-and-services screen by merging running application
 * processes and running services into one ProcessAndService entry per package name. Processes are
 * scanned first. Each is filed under its first package name and merged into the per-package map,
 * and its pid is recorded so services running in that process can join the same entry later.
 * Services whose pid was not recorded are grouped by the package of their component instead. This
 * app's own package is left out of both passes, and system entries are dropped unless the
 * preference allows them.
 */
package de.cyvatia.android.task.manager.tasks.background;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import de.cyvatia.android.core.data.ProcessAndService;
import de.cyvatia.android.core.monitor.IProgressMonitor;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.ProcessesAndServicesListAdapter;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * Represents a background task, which reads all processes and services.
 */
public class ReadProcessesAndServicesBackgroundTask extends BackgroundTask<ProcessesAndServicesListAdapter> {

    /**
     * Context used for resources, the activity manager, the preference lookups, each
     * ProcessAndService and the adapter.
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
    public ReadProcessesAndServicesBackgroundTask(String id, Context context) {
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
    public IBackgroundTaskResult<ProcessesAndServicesListAdapter> execute(IProgressMonitor monitor) {
        monitor.setMessage(String.format(Locale.PRC, "%s...",
                                         m_context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message)));

        // One entry per package name; a further process or service of the same package is added to
        // the existing entry instead of creating a new one.
        Map<String, ProcessAndService> processesAndServices = new HashMap<String, ProcessAndService>();
        // Maps a process id to the entry that process was merged into. Only processes that passed
        // the own-package and system checks are put here, and the service pass relies on that.
        Map<Integer, ProcessAndService> processesHash = new HashMap<Integer, ProcessAndService>();

        ActivityManager activityManager = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);

        boolean system = PreferencesUtilities.includeSystemProcessesAndServices(m_context);

        List<RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // Retrieve at most 5000 running services
        List<RunningServiceInfo> runningServices = activityManager.getRunningServices(5000);

        // One step per process plus one per service. For example, 4 processes and 6 services give
        // a maximum of 10, while the message counter shows (1/4) to (4/4) and then restarts at
        // (1/6) to (6/6).
        monitor.setMaximum(runningAppProcesses.size() + runningServices.size());

        for (int i = 0; i < runningAppProcesses.size(); i++) {
            RunningAppProcessInfo runningAppProcess = runningAppProcesses.get(i);

            // The first entry of pkgList names the package the whole process is filed under.
            String packageName = runningAppProcess.pkgList[0];

            // Skipped processes still count one step so the monitor reaches its maximum.
            if (packageName.equals(m_context.getApplicationInfo().packageName)) {
                monitor.setMessage(String.format(Locale.PRC,
                                                 "%s (%d/%d)...",
                                                 m_context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message),
                                                 i + 1, runningAppProcesses.size()));
                monitor.update(1);
                continue;
            }

            // A new entry is built for every process. When its package is already in the map, this
            // object only serves the system check and is then dropped.
            ProcessAndService processAndService = new ProcessAndService(m_context, packageName);

            if (system || !processAndService.isSystem()) {
                if (!processesAndServices.containsKey(packageName))
                    processesAndServices.put(packageName, processAndService);

                ProcessAndService processAndServiceFromList = processesAndServices.get(packageName);
                processAndServiceFromList.addProcess(runningAppProcess);

                // Recording the pid lets a later service in this process reach this entry without
                // another package lookup or system check.
                processesHash.put(runningAppProcess.pid, processAndServiceFromList);

                monitor.setMessage(String.format(Locale.PRC,
                                                 "%s (%d/%d)...",
                                                 m_context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message),
                                                 i + 1, runningAppProcesses.size()));
                monitor.update(1);
            }
            else {
                monitor.setMessage(String.format(Locale.PRC,
                                                 "%s (%d/%d)...",
                                                 m_context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message),
                                                 i + 1, runningAppProcesses.size()));
                monitor.update(1);
            }
        }

        for (int i = 0; i < runningServices.size(); i++) {
            RunningServiceInfo runningService = runningServices.get(i);

            // A hit means the service runs in a process kept above, so it joins that process's
            // entry directly.
            ProcessAndService processAndService = processesHash.get(runningService.pid);

            if (processAndService == null) {
                // No kept process has this pid, so the service is grouped by the package of its
                // own component.
                String packageName = runningService.service.getPackageName();

                if (packageName.equals(m_context.getApplicationInfo().packageName)) {
                    monitor.setMessage(String.format(Locale.PRC,
                                                     "%s (%d/%d)...",
                                                     m_context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message),
                                                     i + 1, runningServices.size()));
                    monitor.update(1);
                    continue;
                }

                ProcessAndService processAndServiceFromFullList = new ProcessAndService(m_context, packageName);

                // The same system filter as the process pass is applied, because a service whose
                // process was filtered out is missing from processesHash and lands here.
                if (system || !processAndServiceFromFullList.isSystem()) {
                    if (!processesAndServices.containsKey(packageName))
                        processesAndServices.put(packageName, processAndServiceFromFullList);

                    processAndService = processesAndServices.get(packageName);
                }
                else {
                    monitor.setMessage(String.format(Locale.PRC,
                                                     "%s (%d/%d)...",
                                                     m_context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message),
                                                     i + 1, runningServices.size()));
                    monitor.update(1);
                    continue;
                }
            }

            // Reached both for pid hits and for packages that passed the checks above; every other
            // path has already continued.
            processAndService.addService(runningService);

            monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                             m_context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message),
                                             i + 1, runningServices.size()));
            monitor.update(1);
        }

        // Entry order follows HashMap iteration, not the order in which processes or services were
        // reported.
        Collection<ProcessAndService> values = processesAndServices.values();
        ProcessAndService[] data = values.toArray(new ProcessAndService[] {});

        ProcessesAndServicesListAdapter processesAndServicesListAdapter = new ProcessesAndServicesListAdapter(m_context, data);

        return new ReadProcessesAndServicesBackgroundTaskResult(processesAndServicesListAdapter);
    }
}
