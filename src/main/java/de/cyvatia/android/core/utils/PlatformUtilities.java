/*
 * Reports whether an application is installed on external storage by testing the
 * FLAG_EXTERNAL_STORAGE bit of its flags.
 */
package de.cyvatia.android.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class PlatformUtilities {
	private PlatformUtilities() {
		// Utility class
	}

	public static boolean isInstalledOnSDCard(Context context, ApplicationInfo applicationInfo) {
		return (applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
	}
}
