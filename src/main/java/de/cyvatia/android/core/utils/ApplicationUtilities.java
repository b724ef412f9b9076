/*
 * Static helpers query the PackageManager and ActivityManager for counts of installed packages,
 * running tasks, processes and services, and for an application's preferred activities. Other
 * helpers decide whether an application is a system one and whether it can live on the SD card.
 * Permission names are sorted into groups such as private data, calls, SMS, location, internet and
 * SD card. Each String[] method returns true as soon as one element passes the single-string check
 * of the same name.
 */
package de.cyvatia.android.core.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.cyvatia.android.core.io.CanBeOnSdCardChecker;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUtilities {
	private ApplicationUtilities() {
		// Utility class
	}

	/**
	 * Returns the number of installed packages for the given context. Packages might be a Java library or anything
	 * else. Be careful.
	 * 
	 * @param context
	 *            The current android context to work with
	 * @return The number of installed packages
	 */
	public static int getApplicationsNumber(Context context) {
		// Flag 0 asks for no extra package details, and the count includes system packages.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		return packages.size();
	}

	public static int getUserApplicationsNumber(Context context) {
		int cnt = 0;
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			// An updated system app also counts as a system app here, so it is left out of the
			// user count.
			if (!isSystemApplication(packageInfo.applicationInfo)) {
				cnt++;
			}
		}
		return cnt;
	}

	public static int getRunningTasksNumber(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list is capped at 5000 entries, so the result never exceeds 5000.
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(5000);
		return runningTasks.size();
	}

	public static int getRunningProcessesAndServicesNumber(Context context) {
		int cntProcesses = getRunningProcessesNumber(context);
		// A process that hosts services is counted once as a process and again for each of its
		// services.
		int cntServices = getRunningServicesNumber(context);
		return cntProcesses + cntServices;
	}

	public static int getRunningProcessesNumber(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		// A null list from the system counts as zero.
		return (runningAppProcesses != null ? runningAppProcesses.size() : 0);
	}

	public static int getRunningServicesNumber(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(5000);
		return (runningServices != null ? runningServices.size() : 0);
	}

	public static int getPreferredActivitiesNumber(Context context, ApplicationInfo applicationInfo) {
		PackageManager packageManager = context.getPackageManager();
		ArrayList<IntentFilter> outFilters = new ArrayList<IntentFilter>();
		ArrayList<ComponentName> outActivities = new ArrayList<ComponentName>();
		// The call fills the two lists passed in, limited to this package name; only the
		// activities list is counted.
		packageManager.getPreferredActivities(outFilters, outActivities, applicationInfo.packageName);
		return outActivities.size();
	}

	public static boolean hasPreferredActivities(Context context, ApplicationInfo applicationInfo) {
		PackageManager packageManager = context.getPackageManager();
		ArrayList<IntentFilter> outFilters = new ArrayList<IntentFilter>();
		ArrayList<ComponentName> outActivities = new ArrayList<ComponentName>();
		packageManager.getPreferredActivities(outFilters, outActivities, applicationInfo.packageName);
		// True if either filled list has any entry.
		return outFilters.size() > 0 || outActivities.size() > 0;
	}

	public static boolean isSystemApplication(ApplicationInfo applicationInfo) {
		// Either flag alone is enough to make the application count as a system one.
		return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static boolean canBeMovedToSDCard(Context context, ApplicationInfo applicationInfo) {
		boolean result = false;
		// An application already on the SD card returns true without running the checker.
		if (PlatformUtilities.isInstalledOnSDCard(context, applicationInfo)) {
			result = true;
		} else {
			CanBeOnSdCardChecker checker = new CanBeOnSdCardChecker();
			// A new checker is built and initialised on every call, before check may be used.
			checker.init();
			result = checker.check(applicationInfo);
		}
		return result;
	}

	public static IntentFilter[] getPreferredFilters(Context context, ApplicationInfo applicationInfo) {
		PackageManager packageManager = context.getPackageManager();
		ArrayList<IntentFilter> outFilters = new ArrayList<IntentFilter>();
		ArrayList<ComponentName> outActivities = new ArrayList<ComponentName>();
		packageManager.getPreferredActivities(outFilters, outActivities, applicationInfo.packageName);
		// Same query as getPreferredActivities below; only the other output list is returned.
		return outFilters.toArray(new IntentFilter[] {});
	}

	public static ComponentName[] getPreferredActivities(Context context, ApplicationInfo applicationInfo) {
		PackageManager packageManager = context.getPackageManager();
		ArrayList<IntentFilter> outFilters = new ArrayList<IntentFilter>();
		ArrayList<ComponentName> outActivities = new ArrayList<ComponentName>();
		packageManager.getPreferredActivities(outFilters, outActivities, applicationInfo.packageName);
		return outActivities.toArray(new ComponentName[] {});
	}

	public static boolean canAccessPrivateData(String[] permissions) {
		boolean found = false;
		// A null or empty array gives false, and the loop stops at the first match.
		if (permissions != null && permissions.length != 0) {
			for (String permission : permissions) {
				if (canAccessPrivateData(permission)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public static boolean canMakeCalls(String[] permissions) {
		boolean found = false;
		if (permissions != null && permissions.length != 0) {
			for (String permission : permissions) {
				if (canMakeCalls(permission)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public static boolean canSendSms(String[] permissions) {
		boolean found = false;
		if (permissions != null && permissions.length != 0) {
			for (String permission : permissions) {
				if (canSendSms(permission)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public static boolean canAccessLocation(String[] permissions) {
		boolean found = false;
		if (permissions != null && permissions.length != 0) {
			for (String permission : permissions) {
				if (canAccessLocation(permission)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public static boolean canAccessInternet(String[] permissions) {
		boolean found = false;
		if (permissions != null && permissions.length != 0) {
			for (String permission : permissions) {
				if (canAccessInternet(permission)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public static boolean canAccessSdCard(String[] permissions) {
		boolean found = false;
		if (permissions != null && permissions.length != 0) {
			for (String permission : permissions) {
				if (canAccessSdCard(permission)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public static boolean canAccessPrivateData(String permission) {
		// Matching is by exact string, against Manifest constants and literal names alike; a null
		// permission throws NullPointerException because equals is called on it.
		return permission.equals(Manifest.permission.GET_ACCOUNTS) || permission.equals("android.permission.MANAGE_ACCOUNTS")
				|| permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS) || permission.equals("android.permission.READ_CALENDAR")
				|| permission.equals(Manifest.permission.READ_CONTACTS) || permission.equals(Manifest.permission.READ_LOGS)
				|| permission.equals(Manifest.permission.READ_SMS) || permission.equals(Manifest.permission.RECEIVE_MMS)
				|| permission.equals(Manifest.permission.RECEIVE_SMS) || permission.equals(Manifest.permission.RECEIVE_WAP_PUSH)
				|| permission.equals("android.permission.SUBSCRIBED_FEEDS_READ") || permission.equals(Manifest.permission.WRITE_CALENDAR)
				|| permission.equals(Manifest.permission.WRITE_CONTACTS) || permission.equals("android.permission.WRITE_SMS");
	}

	public static boolean canMakeCalls(String permission) {
		// Either of two permissions counts as able to place calls.
		return permission.equals(Manifest.permission.CALL_PHONE) || permission.equals("android.permission.CALL_PRIVILEGED");
	}

	public static boolean canSendSms(String permission) {
		return permission.equals(Manifest.permission.SEND_SMS);
	}

	public static boolean canAccessLocation(String permission) {
		// Coarse and fine location each count on their own.
		return permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public static boolean canAccessInternet(String permission) {
		return permission.equals(Manifest.permission.INTERNET);
	}

	public static boolean canAccessSdCard(String permission) {
		// Only the mount permissions and writing external storage count; reading alone does not.
		return permission.equals(Manifest.permission.MOUNT_FORMAT_FILESYSTEMS) || permission.equals(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)
				|| permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
