/*
 * Stops running app processes package by package, skipping this app, packages on the stored
 * "ignore" list, and system packages unless the preference allows stopping them. It walks
 * getRunningAppProcesses once, uses the first package of each process as the key, and records each
 * stopped package so that a package with several processes is stopped only once. Every process
 * gets one counter text and one sendProgress(1). The run ends with notifyFinish and a default
 * Status, and no result is sent.
 */
package de.cyvatia.android.task.manager.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import de.cyvatia.android.core.data.ProcessAndService;
import de.cyvatia.android.core.status.Status;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;
import de.cyvatia.android.task.manager.utils.TaskManagerUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StopProcessesTask extends AndroidTask {

    public StopProcessesTask(Context context, Handler handler) {

        super(context, handler);
    }

    @Override
    public void run() {

        try {
            
            Context context = getContext();

            sendTask(String.format(Locale.PRC, "%s...", context.getString(R.string.stop_process_runnable_progress_dialog_message)));

            // The list is loaded once before the loop, so edits to it made during the run are not
            // seen.
            List<String> packageNamesToBeIgnored = TaskManagerUtilities.loadPackageList(context, "ignore");

            // Holds packages already stopped in this run; with processes of "com.example.a" at
            // positions 2 and 5, the second one is only counted.
            List<String> stoppedPackageNames = new ArrayList<>();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            boolean stopSystemProcesses = PreferencesUtilities.stopSystemProcesses(context);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();

            for (int i = 0; i < runningAppProcessInfoList.size(); i++) {

                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcessInfoList.get(i);

                // An empty pkgList would throw here and end the run through the catch block.
                String packageName = runningAppProcessInfo.pkgList[0];

                // The name checks come before building a ProcessAndService, so own, ignored and
                // already stopped packages never get one.
                if (packageName.equals(context.getApplicationInfo().packageName)) {

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.stop_process_runnable_progress_dialog_message), i + 1, runningAppProcessInfoList.size()));

                    sendProgress(1);
                }
                else if (packageNamesToBeIgnored.contains(packageName)) {

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.stop_process_runnable_progress_dialog_message), i + 1, runningAppProcessInfoList.size()));

                    sendProgress(1);
                }
                else if (stoppedPackageNames.contains(packageName)) {

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.stop_process_runnable_progress_dialog_message), i + 1, runningAppProcessInfoList.size()));

                    sendProgress(1);
                }
                else {

                    ProcessAndService processAndService = new ProcessAndService(context, packageName);

                    // System packages are stopped only when the preference allows it.
                    if (!stopSystemProcesses && processAndService.isSystem()) {

                        sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.stop_process_runnable_progress_dialog_message), i + 1, runningAppProcessInfoList.size()));

                        sendProgress(1);
                    }
                    else {

                        // The way a package is stopped is left to ProcessAndService.stop; this
                        // loop only chooses which packages reach it.
                        processAndService.stop();

                        // Recorded only after stop returns, so later processes of the same package
                        // fall into the already-stopped branch.
                        stoppedPackageNames.add(packageName);

                        sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.stop_process_runnable_progress_dialog_message), i + 1, runningAppProcessInfoList.size()));

                        sendProgress(1);
                    }
                }
            }

            notifyFinish(new Status());
        }
        catch (Exception ex) {

            // Any exception ends the run with an error status, and packages stopped before it stay
            // stopped.
            notifyFinish(new Status(Status.ERROR, ex.getLocalizedMessage(), ex));
        }
    }
}
