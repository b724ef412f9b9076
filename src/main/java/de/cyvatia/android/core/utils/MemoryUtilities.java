/*
 * Adds up the total PSS of running processes and services, in the kB units that Debug.MemoryInfo
 * reports, by asking the ActivityManager for each pid. getUsedMemory merges both lists by pid
 * first, so each pid is counted once, and then sums the two parts.
 */
package de.cyvatia.android.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.HashMap;
import java.util.Map;

public class MemoryUtilities {

	private MemoryUtilities() {
		// Util class
	}

	public static long getUsedMemory(Context context, ActivityManager.RunningAppProcessInfo[] processes,
			ActivityManager.RunningServiceInfo[] services) {
		Map<Integer, ActivityManager.RunningAppProcessInfo> processesHash = new HashMap<Integer, ActivityManager.RunningAppProcessInfo>();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Keyed by pid, so when pids repeat the last process wins.
			processesHash.put(process.pid, process);
		}
		// Services running inside an already counted process are skipped
		Map<Integer, ActivityManager.RunningServiceInfo> servicesHash = new HashMap<Integer, ActivityManager.RunningServiceInfo>();
		for (ActivityManager.RunningServiceInfo service : services) {
			// Several services in one process collapse to a single entry, so that pid is measured
			// only once.
			if (!processesHash.containsKey(service.pid)) {
				servicesHash.put(service.pid, service);
			}
		}
		long memoryProcesses = getUsedMemoryProcesses(context,
				processesHash.values().toArray(new ActivityManager.RunningAppProcessInfo[] {}));
		long memoryServices = getUsedMemoryServices(context,
				servicesHash.values().toArray(new ActivityManager.RunningServiceInfo[] {}));
		return memoryProcesses + memoryServices;
	}

	public static long getUsedMemoryProcesses(Context context, ActivityManager.RunningAppProcessInfo[] processes) {
		// Null or empty input returns 0 without querying the system.
		if (context == null || processes == null || processes.length == 0) {
			return 0;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int[] pids = new int[processes.length];
		for (int i = 0; i < processes.length; i++) {
			pids[i] = processes[i].pid;
		}
		long memoryUsed = 0;
		Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
		for (Debug.MemoryInfo memoryInfo : memoryInfos) {
			// One MemoryInfo comes back per pid, in order. Example: PSS of 3000 and 5000 gives
			// 8000.
			memoryUsed += memoryInfo.getTotalPss();
		}
		return memoryUsed;
	}

	public static long getUsedMemoryServices(Context context, ActivityManager.RunningServiceInfo[] services) {
		if (context == null || services == null || services.length == 0) {
			return 0;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int[] pids = new int[services.length];
		for (int i = 0; i < services.length; i++) {
			// Called directly, a pid hosting two services appears twice here, so its PSS is added
			// twice.
			pids[i] = services[i].pid;
		}
		long memoryUsed = 0;
		Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
		for (Debug.MemoryInfo memoryInfo : memoryInfos) {
			memoryUsed += memoryInfo.getTotalPss();
		}
		return memoryUsed;
	}
}
