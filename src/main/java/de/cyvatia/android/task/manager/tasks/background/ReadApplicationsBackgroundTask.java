/*
 * Builds the list adapter for the installed-applications screen. It walks every package the
 * package manager reports and wraps each in an Application. Each one is kept unless it is a system
 * application and the preference to include those is off. Every package counts as one step on the
 * progress monitor. The kept entries become an ApplicationsListAdapter, returned inside a
 * ReadApplicationsBackgroundTaskResult.
 */
package de.cyvatia.android.task.manager.tasks.background;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.cyvatia.android.core.data.Application;
import de.cyvatia.android.core.monitor.IProgressMonitor;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.ApplicationsListAdapter;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Represents a background task, which reads all applications.
 */
public class ReadApplicationsBackgroundTask extends BackgroundTask<ApplicationsListAdapter> {

    /**
     * Context used for string resources, the package manager, the preference lookup, each
     * Application and the adapter built in execute.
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
    public ReadApplicationsBackgroundTask(String id, Context context) {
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
    public IBackgroundTaskResult<ApplicationsListAdapter> execute(IProgressMonitor monitor) {
        monitor.setMessage(String.format(Locale.PRC, "%s...", m_context.getString(R.string.applications_activity_applications_progress_message)));

        List<Application> applications = new ArrayList<Application>();

        PackageManager packageManager = m_context.getPackageManager();

        // Read once before the loop, so a preference change during the scan only takes effect on
        // the next run.
        boolean system = PreferencesUtilities.includeSystemApplications(m_context);

        // Flags 0 requests basic package information only; nothing but packageName is read from
        // each entry.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);

        // The maximum is the count of all packages, not of the kept ones, because both branches
        // below report one step each.
        monitor.setMaximum(packages.size());

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInformation = packages.get(i);
            String packageName = packageInformation.packageName;

            Application application = new Application(m_context, packageName);

            // With 3 packages of which one is a system application and the preference off, the
            // messages read (1/3), (2/3), (3/3) and the adapter gets 2 entries, in the order the
            // package manager returned them.
            if (system || !application.isSystemApplication()) {
                applications.add(application);

                monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                                 m_context.getString(R.string.applications_activity_applications_progress_message), i + 1,
                                                 packages.size()));
                monitor.update(1);
            }
            else {
                monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                                 m_context.getString(R.string.applications_activity_applications_progress_message), i + 1,
                                                 packages.size()));
                monitor.update(1);
            }
        }

        // An empty list yields a zero-length array, so an adapter is still built when nothing is
        // kept.
        Application[] data = applications.toArray(new Application[] {});

        ApplicationsListAdapter applicationsListAdapter = new ApplicationsListAdapter(m_context, data);

        return new ReadApplicationsBackgroundTaskResult(applicationsListAdapter);
    }
}
