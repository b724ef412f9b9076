package de.cyvatia.android.core.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import de.cyvatia.android.R;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.core.utils.MemoryUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Groups all running processes and services that belong to one package name. Unlike Application,
 * it tolerates packages that the PackageManager does not know, such as bare process names, by
 * falling back to the package name.
 */
public class ProcessAndService implements Comparable<ProcessAndService> {

	/**
	 * Android Context.
	 */
	private Context m_context;

	/**
	 * Package name.
	 */
	private String m_packageName;

	/**
	 * PackageManager instance.
	 */
	private PackageManager m_packageManager;

	/**
	 * ApplicationInfo instance.
	 */
	private ApplicationInfo m_applicationInfo;

	/**
	 * List of processes.
	 */
	private List<ActivityManager.RunningAppProcessInfo> m_processes;

	/**
	 * List of services.
	 */
	private List<ActivityManager.RunningServiceInfo> m_services;

	/**
	 * Selected.
	 */
	private boolean m_selected;

	/**
	 * Constructor.
	 *
	 * @param context Android Context.
	 * @param packageName Package name of the process or service.
	 */
	public ProcessAndService(Context context, String packageName) {
		m_context = context;
		m_packageName = packageName;
		m_packageManager = context.getPackageManager();
		m_applicationInfo = this.getApplicationInfo(packageName);
		m_processes = new ArrayList<>();
		m_services = new ArrayList<>();
		m_selected = false;
	}

	@Override
	public int compareTo(ProcessAndService another) {
		// Compare the process and service labels.
		return this.getProcessAndServiceLabel().toLowerCase().compareTo(another.getProcessAndServiceLabel().toLowerCase());
	}

	/**
	 * Getter for the package name.
	 *
	 * @return Package name.
	 */
	public String getPackageName() {
		return m_packageName;
	}

	/**
	 * Getter for the process and service icon.
	 *
	 * @return Process and service icon.
	 */
	public Drawable getProcessAndServiceIcon() {
		// The application info may be null.
        return m_applicationInfo == null ? null : m_packageManager.getApplicationIcon(m_applicationInfo);
	}

	/**
	 * Getter for the process and service label.
	 *
	 * @return Process and service label.
	 */
	public String getProcessAndServiceLabel() {
		// The application info may be null.
		return m_applicationInfo == null ? m_packageName : m_packageManager.getApplicationLabel(m_applicationInfo).toString();
	}

	/**
	 * Getter for the process and service details.
	 *
	 * @return Process and service details.
	 */
	public String getProcessAndServiceDetails() {
		List<String> items = new ArrayList<String>();

		if (m_processes.size() > 0)
			items.add(String.format(Locale.PRC, "%d %s", m_processes.size(), m_context.getString(R.string.processes)));

		if (m_services.size() > 0)
			items.add(String.format(Locale.PRC, "%d %s", m_services.size(), m_context.getString(R.string.services)));

		// The memory line is always present, even when no process or service was added. The result
		// reads like "2 processes, 1 services, 5120 Kilobyte", and any part with a count of 0 is
		// omitted.
		items.add(String.format(Locale.PRC, "%d Kilobyte", MemoryUtilities.getUsedMemory(m_context, m_processes.toArray(new ActivityManager.RunningAppProcessInfo[0]), m_services.toArray(new ActivityManager.RunningServiceInfo[0]))));

		return StringUtils.join(items, ", ");
	}

	/**
	 * Checks whether this is a system process or service.
	 *
	 * @return System state.
	 */
	public boolean isSystem() {
		// Unknown packages are treated as non-system.
		return m_applicationInfo == null ? false : ApplicationUtilities.isSystemApplication(m_applicationInfo);
	}

	/**
	 * Add a running process to this process and service.
	 *
	 * @param runningAppProcess Running process.
	 */
	public void addProcess(ActivityManager.RunningAppProcessInfo runningAppProcess) {
		m_processes.add(runningAppProcess);
	}

	/**
	 * Add a running service to this process and service.
	 *
	 * @param runningService Running service.
	 */
	public void addService(ActivityManager.RunningServiceInfo runningService) {
		m_services.add(runningService);
	}

	/**
	 * Stop processes and services.
	 */
	public void stop() {
		ActivityManager activityManager = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
		// Acts on the whole package, not only the processes added here. The system only kills
		// background processes, and only with the KILL_BACKGROUND_PROCESSES permission.
		activityManager.killBackgroundProcesses(m_packageName);
	}

	/**
	 * Getter for the running processes.
	 *
	 * @return Running processes.
	 */
	public ActivityManager.RunningAppProcessInfo[] getProcesses() {
		// Returns a new array, so changing it does not affect the stored list.
		return m_processes.toArray(new ActivityManager.RunningAppProcessInfo[0]);
	}

	/**
	 * Getter for the running services.
	 *
	 * @return Running services.
	 */
	public ActivityManager.RunningServiceInfo[] getServices() {
		return m_services.toArray(new ActivityManager.RunningServiceInfo[0]);
	}

	/**
	 * Checks whether the process or service is selected.
	 *
	 * @return Selected status.
	 */
	public boolean isSelected() {
		return m_selected;
	}

	/**
	 * Set the status of the process or service.
	 *
	 * @param selected Selected status.
	 */
	public void setSelected(boolean selected) {
		// UI selection state only. No process is touched.
		m_selected = selected;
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
