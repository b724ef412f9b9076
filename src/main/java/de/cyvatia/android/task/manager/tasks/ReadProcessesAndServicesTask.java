/*
 * Builds one ProcessAndService entry per package from the running processes and running services,
 * then delivers them in a ProcessesAndServicesListAdapter. Processes are read first: each kept
 * process is added to its package's entry and its pid is recorded in a pid map. Services are read
 * second and attach to an entry through that pid map when their process was kept, or else through
 * their own package name, which may create a new entry. This app's own package is always left out,
 * system packages are left out unless the preference includes them, and every process and service
 * gets one sendProgress(1).
 */
package de.cyvatia.android.task.manager.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import de.cyvatia.android.core.data.ProcessAndService;
import de.cyvatia.android.core.status.Status;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.ProcessesAndServicesListAdapter;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReadProcessesAndServicesTask extends AndroidTask {

    public ReadProcessesAndServicesTask(Context context, Handler handler) {

        super(context, handler);
    }

    @Override
    public void run() {

        try {

            Context context = getContext();

            sendTask(String.format(Locale.PRC, "%s...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message)));

            // Keyed by package name, so several processes or services of one package merge into
            // one entry.
            Map<String, ProcessAndService> processesAndServicesHash = new HashMap<>();

            // Keyed by pid and filled only in the process loop, so the service loop can find the
            // entry of a service running in a kept process.
            Map<Integer, ProcessAndService> processesHash = new HashMap<>();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            boolean includeSystemProcesses = PreferencesUtilities.includeSystemProcessesAndServices(context);

            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

            // 5000 is the maximum number of services requested.
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(5000);

            for (int i = 0; i < processes.size(); i++) {

                ActivityManager.RunningAppProcessInfo process = processes.get(i);

                // Only the first package of the process decides grouping and filtering; an empty
                // pkgList would throw and end the run through the catch block.
                String packageName = process.pkgList[0];

                if (packageName.equals(context.getApplicationInfo().packageName)) {

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message), i + 1, processes.size()));

                    sendProgress(1);
                }
                else {

                    // This new entry is used for the system check and, if the package is new, as
                    // the stored entry; otherwise the stored one replaces it.
                    ProcessAndService processAndService = new ProcessAndService(context, packageName);

                    if (!includeSystemProcesses && processAndService.isSystem()) {

                        sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message), i + 1, processes.size()));

                        sendProgress(1);
                    }
                    else {

                        if (!processesAndServicesHash.containsKey(packageName)) {

                            processesAndServicesHash.put(packageName, processAndService);
                        }

                        // Rereading from the map makes a second process of the same package, say
                        // pids 100 and 200 of "com.example.a", land in the entry created for the
                        // first.
                        processAndService = processesAndServicesHash.get(packageName);

                        processAndService.addProcess(process);

                        // Later services whose pid is 100 or 200 will find this entry directly in
                        // the service loop.
                        processesHash.put(process.pid, processAndService);

                        sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message), i + 1, processes.size()));

                        sendProgress(1);
                    }
                }
            }

            for (int i = 0; i < services.size(); i++) {

                ActivityManager.RunningServiceInfo service = services.get(i);

                ProcessAndService processAndService = processesHash.get(service.pid);

                // No kept process has this pid, for example when its process was skipped as system
                // or belongs to this app, so the service is handled by its own package name.
                if (processAndService == null) {

                    String packageName = service.service.getPackageName();

                    // Own-package services are skipped before any entry is created for them.
                    if (packageName.equals(context.getApplicationInfo().packageName)) {

                        sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message), i + 1, services.size()));

                        sendProgress(1);

                        continue;
                    }

                    processAndService = new ProcessAndService(context, packageName);

                    // The system check repeats here because this package may have no kept process
                    // at all.
                    if (!includeSystemProcesses && processAndService.isSystem()) {

                        sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message), i + 1, services.size()));

                        sendProgress(1);

                        continue;
                    }

                    if (!processesAndServicesHash.containsKey(packageName)) {

                        processesAndServicesHash.put(packageName, processAndService);
                    }

                    // Reusing the stored entry merges the service into a package found earlier,
                    // either from a process or from an earlier service.
                    processAndService = processesAndServicesHash.get(packageName);
                }

                processAndService.addService(service);

                sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message), i + 1, services.size()));

                sendProgress(1);
            }

            // HashMap values have no defined order, so the adapter receives entries in an
            // arbitrary order.
            ProcessAndService[] processesAndServicesArray = processesAndServicesHash.values().toArray(new ProcessAndService[0]);

            ProcessesAndServicesListAdapter processesAndServicesListAdapter = new ProcessesAndServicesListAdapter(context, processesAndServicesArray);

            sendResult(processesAndServicesListAdapter);

            notifyFinish(new Status());
        }
        catch (Exception ex) {

            // Any exception stops the whole read and reports an error status with the exception.
            notifyFinish(new Status(Status.ERROR, ex.getLocalizedMessage(), ex));
        }
    }
}
