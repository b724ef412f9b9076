package de.cyvatia.android.core.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import de.cyvatia.android.R;
import de.cyvatia.android.core.utils.ApplicationUtilities;

import java.util.Locale;

/**
 * Wraps one running task, identified by the package of its base activity. Icon, label and isSystem
 * assume that package is still installed. Otherwise m_applicationInfo is null and those calls
 * fail.
 */
public class Task implements Comparable<Task> {

	/**
	 * Android Context.
	 */
	private Context m_context;

	/**
	 * Current running task.
	 */
	private ActivityManager.RunningTaskInfo m_runningTask;

	/**
	 * PackageManager instance.
	 */
	private PackageManager m_packageManager;

	/**
	 * ApplicationInfo instance.
	 */
	private ApplicationInfo m_applicationInfo;

	/**
	 * Constructor.
	 *
	 * @param context Android Context.
	 * @param runningTask Current running task.
	 */
	public Task(Context context, ActivityManager.RunningTaskInfo runningTask) {
		m_context = context;
		m_runningTask = runningTask;
		m_packageManager = context.getPackageManager();
		// A null baseActivity would throw here. A package that has been uninstalled leaves the
		// info null without an exception.
		m_applicationInfo = this.getApplicationInfo(runningTask.baseActivity.getPackageName());
	}

	@Override
	public int compareTo(Task another) {
		// Compare the task labels.
		return this.getTaskLabel().toLowerCase().compareTo(another.getTaskLabel().toLowerCase());
	}

	/**
	 * Getter for the package name.
	 *
	 * @return Package name.
	 */
	public String getPackageName() {
		return m_runningTask.baseActivity.getPackageName();
	}

	/**
	 * Getter for the task icon.
	 *
	 * @return Task icon.
	 */
	public Drawable getTaskIcon() {
		return m_packageManager.getApplicationIcon(m_applicationInfo);
	}

	/**
	 * Getter for the task label.
	 *
	 * @return Task label.
	 */
	public String getTaskLabel() {
		return m_packageManager.getApplicationLabel(m_applicationInfo).toString();
	}

	/**
	 * Getter for the task details.
	 *
	 * @return Task details.
	 */
	public String getTaskDetails() {
		// Produces text such as "4 activities, 1 activities running", using the counts from the
		// snapshot taken at construction.
		return String.format(Locale.PRC, "%d %s, %d %s", m_runningTask.numActivities, m_context.getString(R.string.activities), m_runningTask.numRunning, m_context.getString(R.string.activities_running));
	}

	/**
	 * Checks whether this is a system task.
	 *
	 * @return System state.
	 */
	public boolean isSystem() {
		return ApplicationUtilities.isSystemApplication(m_applicationInfo);
	}

	/**
	 * Stop the given task.
	 */
	public void stop() {
		ActivityManager activityManager = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
		// Kills the package's background processes. A task in the foreground is not affected.
		activityManager.killBackgroundProcesses(this.getPackageName());
	}

	/**
	 * Get the ApplicationInfo instance describing this application.
	 *
	 * @param packageName Name of the application package.
	 * @return ApplicationInfo instance or null on error.
	 */
	private ApplicationInfo getApplicationInfo(String packageName) {
		ApplicationInfo result = null;

		try {
			result = m_packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {}

		return result;
	}
}
