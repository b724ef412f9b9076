/*
 * Builds the adapter for the default-applications screen by scanning every installed package. Only
 * packages whose Application reports preferred activities are kept. No system-application
 * preference is read here, so system packages are kept whenever they have preferred activities.
 * Each package counts as one progress step. The kept array becomes a
 * DefaultApplicationsListAdapter, returned inside a ReadDefaultApplicationsBackgroundTaskResult.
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
import de.cyvatia.android.task.manager.adapter.DefaultApplicationsListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Represents a background task, which reads all applications with default values.
 */
public class ReadDefaultApplicationsBackgroundTask extends BackgroundTask<DefaultApplicationsListAdapter> {

    /**
     * Context used for string resources, the package manager, each Application and the adapter.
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
    public ReadDefaultApplicationsBackgroundTask(String id, Context context) {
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
    public IBackgroundTaskResult<DefaultApplicationsListAdapter> execute(IProgressMonitor monitor) {
        monitor.setMessage(String.format(Locale.PRC, "%s...",
                                         m_context.getString(R.string.default_applications_activity_default_applications_progress_message)));

        List<Application> defaultApplications = new ArrayList<Application>();

        PackageManager packageManager = m_context.getPackageManager();
        // Flags 0 asks for basic package information; only the package name is read from each
        // entry.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);

        // Set to the full package count because packages without preferred activities still report
        // a step in the else branch.
        monitor.setMaximum(packages.size());

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInformation = packages.get(i);
            String packageName = packageInformation.packageName;

            Application application = new Application(m_context, packageName);

            // For 5 packages where only the second and fourth have preferred activities, progress
            // runs from (1/5) to (5/5) and the adapter holds those two, in scan order.
            if (application.hasPreferredActivities()) {
                defaultApplications.add(application);

                monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                                 m_context.getString(R.string.default_applications_activity_default_applications_progress_message),
                                                 i + 1, packages.size()));
                monitor.update(1);
            }
            else {
                monitor.setMessage(String.format(Locale.PRC, "%s (%d/%d)...",
                                                 m_context.getString(R.string.default_applications_activity_default_applications_progress_message),
                                                 i + 1, packages.size()));
                monitor.update(1);
            }
        }

        // An empty list gives a zero-length array, so the adapter is still built when no package
        // has preferred activities.
        Application[] data = defaultApplications.toArray(new Application[] {});

        DefaultApplicationsListAdapter defaultApplicationsListAdapter = new DefaultApplicationsListAdapter(m_context, data);

        return new ReadDefaultApplicationsBackgroundTaskResult(defaultApplicationsListAdapter);
    }

}
