/*
 * Collects installed packages for which Application.hasPreferredActivities returns true and
 * delivers them in a DefaultApplicationsListAdapter. It sends one starting sendTask text, then a
 * counter text and sendProgress(1) for each package. It finishes with sendResult with the adapter
 * and notifyFinish with a default Status. No preference is consulted, so system packages are kept
 * whenever they have preferred activities.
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
import de.cyvatia.android.task.manager.adapter.DefaultApplicationsListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReadDefaultApplicationsTask extends AndroidTask {

    public ReadDefaultApplicationsTask(Context context, Handler handler) {

        super(context, handler);
    }

    @Override
    public void run() {

        try {

            Context context = getContext();

            sendTask(String.format(Locale.PRC, "%s...", context.getString(R.string.default_applications_activity_default_applications_progress_message)));

            List<Application> defaultApplications = new ArrayList<>();

            PackageManager packageManager = context.getPackageManager();

            // Flags 0 asks for basic package info only; the preferred-activity check is made per
            // package through Application.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

            for (int i = 0; i < packageInfoList.size(); i++) {

                PackageInfo packageInfo = packageInfoList.get(i);

                String packageName = packageInfo.packageName;

                Application application = new Application(context, packageName);

                // Packages without preferred activities are counted but not added; if none
                // qualify, an adapter over an empty array is still sent.
                if (!application.hasPreferredActivities()) {

                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.default_applications_activity_default_applications_progress_message), i + 1, packageInfoList.size()));

                    sendProgress(1);
                }
                else {

                    defaultApplications.add(application);

                    // Both branches send the same one-based counter, e.g. "(5/40)" for the fifth
                    // of 40 packages, so progress covers every package.
                    sendTask(String.format(Locale.PRC, "%s (%d/%d)...", context.getString(R.string.default_applications_activity_default_applications_progress_message), i + 1, packageInfoList.size()));

                    sendProgress(1);
                }
            }

            // Entries keep the order of getInstalledPackages.
            Application[] defaultApplicationsArray = defaultApplications.toArray(new Application[0]);

            DefaultApplicationsListAdapter defaultApplicationsListAdapter = new DefaultApplicationsListAdapter(context, defaultApplicationsArray);

            sendResult(defaultApplicationsListAdapter);

            notifyFinish(new Status());
        }
        catch (Exception ex) {

            // One exception anywhere ends the scan with an error status, and no partial list is
            // sent.
            notifyFinish(new Status(Status.ERROR, ex.getLocalizedMessage(), ex));
        }
    }
}
