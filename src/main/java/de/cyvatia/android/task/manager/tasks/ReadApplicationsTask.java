/*
 * Lists installed packages as Application entries, optionally dropping system ones according to a
 * stored preference, and delivers them in an ApplicationsListAdapter. run walks the package list
 * once, calling sendTask with a counter text and sendProgress(1) for every package, kept or
 * skipped. It then calls sendResult with the adapter and notifyFinish with a default Status. If
 * building the entry for any package throws, control goes to the catch block, so sendResult is
 * never reached in that case.
 */
package de.cyvatia.android.task.manager.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import de.cyvatia.android.core.data.Application;
import de.cyvatia.android.core.status.Status;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.ApplicationsListAdapter;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReadApplicationsTask extends AndroidTask {

    public ReadApplicationsTask(Context context, Handler handler) {

        super(context, handler);
    }

    @Override
    public void run() {

        try {

            Context context = getContext();

            sendTask(String.format(Locale.PRC, "%s...", context.getString(R.string.applications_activity_applications_progress_message)));

            List<Application> applications = new ArrayList<>();

            PackageManager packageManager = context.getPackageManager();

            // The preference is read once before the loop, so a change made while the scan runs
            // does not affect this pass.
            boolean includeSystemApplications = PreferencesUtilities.includeSystemApplications(context);

            // Flags 0 asks for basic package info only, and just packageName is used from it.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

            for (int i = 0; i < packageInfoList.size(); i++) {

                PackageInfo packageInfo = packageInfoList.get(i);

                String packageName = packageInfo.packageName;

                Application application = new Application(context, packageName);

                // A system package is skipped only when the preference excludes system
                // applications; with it set, every package is kept.
                if (!includeSystemApplications && application.isSystemApplication()) {

                    // The counter is one-based: with 120 packages the third reads "(3/120)", and
                    // both branches report the same way so the count reaches the total.
                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.applications_activity_applications_progress_message), i + 1, packageInfoList.size()));

                    sendProgress(1);
                }
                else {

                    applications.add(application);

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.applications_activity_applications_progress_message), i + 1, packageInfoList.size()));

                    sendProgress(1);
                }
            }

            // Kept entries stay in the order in which getInstalledPackages returned them.
            Application[] applicationsArray = applications.toArray(new Application[0]);

            ApplicationsListAdapter applicationsListAdapter = new ApplicationsListAdapter(context, applicationsArray);

            sendResult(applicationsListAdapter);

            notifyFinish(new Status());
        }
        catch (Exception ex) {

            // Any failure, including one from a single package, aborts the whole scan and reports
            // an error status with the exception.
            notifyFinish(new Status(Status.ERROR, ex.getLocalizedMessage(), ex));
        }
    }
}
