/*
 * Asks the ActivityManager to kill the background processes of each listed package in turn, one
 * call per name. An empty list does nothing, and a duplicate name is simply killed again.
 */
package de.cyvatia.android.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtilities {
	private ProcessUtilities() {
		// Utility class
	}

	/**
	 * Kills the background processes of each given package.
	 */
	public static void stopProcesses(Context context, List<String> packageNames) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (String packageName : packageNames) {
			activityManager.killBackgroundProcesses(packageName);
		}
	}
}
