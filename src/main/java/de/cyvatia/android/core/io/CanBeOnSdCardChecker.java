/*
 * Answers whether an application can live on external storage, judging by its flags and its
 * manifest install location. An application that names no location falls back to the device's
 * default install location, so init must run first for that fallback to count.
 */
package de.cyvatia.android.core.io;

import android.app.AppGlobals;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/**
 * Decides by its install location whether a non-system application may move to the SD card.
 */
public class CanBeOnSdCardChecker {
	/**
	 * Values of the device's default install location setting.
	 */
	private static final int APP_INSTALL_AUTO = 0;
	private static final int APP_INSTALL_EXTERNAL = 2;

	/**
	 * Stays APP_INSTALL_AUTO until init reads the setting, so before then unspecified applications
	 * count as unable.
	 */
	private int m_installLocation = APP_INSTALL_AUTO;

	/**
	 * Reads the device's default install location.
	 */
	public void init() {
		Context context = AppGlobals.getInitialApplication();
		if (context != null) {
			// Secure until Android 4.2, which moved the setting to Global and reads it there for Secure.
			m_installLocation = Settings.Secure.getInt(context.getContentResolver(), "default_install_location", APP_INSTALL_AUTO);
		}
	}

	public boolean check(ApplicationInfo info) {
		boolean canBe = false;
		// Checked first, so an application already on the card gives true even when it is a system
		// one; any other system application gives false.
		if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
			canBe = true;
		} else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			if (info.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL
					|| info.installLocation == PackageInfo.INSTALL_LOCATION_AUTO) {
				canBe = true;
			} else if (info.installLocation == PackageInfo.INSTALL_LOCATION_UNSPECIFIED) {
				// The application leaves it to the device's default.
				canBe = (m_installLocation == APP_INSTALL_EXTERNAL);
			}
		}
		return canBe;
	}
}
