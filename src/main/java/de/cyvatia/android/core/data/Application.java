package de.cyvatia.android.core.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import de.cyvatia.android.R;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.core.utils.PlatformUtilities;

import java.util.Locale;

/**
 * Wraps one installed package and reads its permission flags once at construction, so the can*
 * getters reflect the permissions requested when this object was built. Icon, label and
 * preferred-activity data are queried again on every call.
 */
public class Application implements Comparable<Application> {

	/**
	 * Mime type for packages.
	 */
	public static final String MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * Android Context.
	 */
	private Context m_context;

	/**
	 * PackageManager instance.
	 */
	private PackageManager m_packageManager;

	/**
	 * PackageInfo instance.
	 */
	private PackageInfo m_packageInfo;

	/**
	 * ApplicationInfo instance.
	 */
	private ApplicationInfo m_applicationInfo;

	/**
	 * Package URI.
	 */
	private Uri m_uri;

	/**
	 * Can this package access private data?
	 */
	private boolean m_accessPrivateData;

	/**
	 * Can this package make phone calls?
	 */
	private boolean m_makeCalls;

	/**
	 * Can this package send SMS messages?
	 */
	private boolean m_sendSms;

	/**
	 * Can this package access the location?
	 */
	private boolean m_accessLocation;

	/**
	 * Can this package access the Internet?
	 */
	private boolean m_accessInternet;

	/**
	 * Can this package access the SD card?
	 */
	private boolean m_accessSdCard;

	/**
	 * Default constructor.
	 *
	 * @param context Android Context.
	 * @param packageName The package name of this application.
	 */
	public Application(Context context, String packageName) {
		m_context = context;
		m_packageManager = context.getPackageManager();
		m_packageInfo = this.getPackageInfo(packageName);
		m_applicationInfo = this.getApplicationInfo(packageName);
		// The package: scheme is what the system settings screens expect for a single application.
		// Locale.PRC only fixes the formatting locale; "%s" is not affected by it.
		m_uri = Uri.parse(String.format(Locale.PRC, "package:%s", packageName));
		// getPackageInfo returns null for an unknown package, so the constructor throws
		// NullPointerException here rather than building a half-filled object. The six flags below
		// are derived only from permissions the package requests, not ones it was granted.
		m_accessPrivateData = ApplicationUtilities.canAccessPrivateData(m_packageInfo.requestedPermissions);
		m_makeCalls = ApplicationUtilities.canMakeCalls(m_packageInfo.requestedPermissions);
		m_sendSms = ApplicationUtilities.canSendSms(m_packageInfo.requestedPermissions);
		m_accessLocation = ApplicationUtilities.canAccessLocation(m_packageInfo.requestedPermissions);
		m_accessInternet = ApplicationUtilities.canAccessInternet(m_packageInfo.requestedPermissions);
		m_accessSdCard = ApplicationUtilities.canAccessSdCard(m_packageInfo.requestedPermissions);
	}

	/**
	 * Orders by label ignoring case, so sorting a list of applications gives an alphabetical list.
	 * toLowerCase uses the default locale, so the order can differ between device languages.
	 * Labels are fetched on every comparison, which makes large sorts costly.
	 */
	@Override
	public int compareTo(Application another) {
		// Compare the package app labels.
		return this.getApplicationLabel().toLowerCase().compareTo(another.getApplicationLabel().toLowerCase());
	}

	/**
	 * Getter for the package name.
	 *
	 * @return Package name.
	 */
	public String getPackageName() {
		return m_packageInfo.packageName;
	}

	/**
	 * Getter for the application icon.
	 *
	 * @return Application icon.
	 */
	public Drawable getApplicationIcon() {
		// Both this and getApplicationLabel assume m_applicationInfo is non-null, which the
		// constructor guarantees only because it fails earlier on an unknown package.
		return m_packageManager.getApplicationIcon(m_applicationInfo);
	}

	/**
	 * Getter for the application label.
	 *
	 * @return Application label.
	 */
	public String getApplicationLabel() {
		return m_packageManager.getApplicationLabel(m_applicationInfo).toString();
	}

	/**
	 * Getter for the application details.
	 *
	 * @return Application details.
	 */
	public String getApplicationDetails() {
		// Yields text such as "3 preferred activities", with the count followed by the localized
		// resource string.
		return String.format(Locale.PRC, "%d %s", this.getPreferredActivitiesNumber(), m_context.getString(R.string.preferred_activities));
	}

	/**
	 * Getter for the version name.
	 *
	 * @return Version name.
	 */
	public String getVersionName() {
		return m_packageInfo.versionName;
	}

	/**
	 * Getter for the version code.
	 *
	 * @return Version code.
	 */
	public int getVersionCode() {
		return m_packageInfo.versionCode;
	}

	/**
	 * Getter for the number of preferred activities.
	 *
	 * @return The number of preferred activities.
	 */
	public int getPreferredActivitiesNumber() {
		return ApplicationUtilities.getPreferredActivitiesNumber(m_context, m_applicationInfo);
	}

	/**
	 * Checks whether this application has at least one preferred activity.
	 *
	 * @return Result of the check.
	 */
	public boolean hasPreferredActivities() {
		return ApplicationUtilities.hasPreferredActivities(m_context, m_applicationInfo);
	}

	/**
	 * Checks whether this application is a system application or not.
	 *
	 * @return Check result.
	 */
	public boolean isSystemApplication() {
		return ApplicationUtilities.isSystemApplication(m_applicationInfo);
	}

	/**
	 * Checks whether this application is installed on the SD card.
	 *
	 * @return Check result.
	 */
	public boolean isInstalledOnSDCard() {
		return PlatformUtilities.isInstalledOnSDCard(m_context, m_applicationInfo);
	}

	/**
	 * Checks whether this application can be installed on the SD card.
	 *
	 * @return Check result.
	 */
	public boolean canBeMovedToSDCard() {
		return ApplicationUtilities.canBeMovedToSDCard(m_context, m_applicationInfo);
	}

	/**
	 * Getter for the application's URI.
	 *
	 * @return Application URI.
	 */
	public Uri getApplicationUri() {
		return m_uri;
	}

	/**
	 * Launch this application.
	 */
	public void launch() {
		// Packages without a launcher activity give a null intent; launching them is silently
		// skipped.
		Intent startIntent = m_packageManager.getLaunchIntentForPackage(this.getPackageName());
		if (startIntent != null)
			m_context.startActivity(startIntent);
	}

	/**
	 * Getter for the preferred filters of this application.
	 *
	 * @return Preferred filters.
	 */
	public IntentFilter[] getPreferredFilters() {
		return ApplicationUtilities.getPreferredFilters(m_context, m_applicationInfo);
	}

	/**
	 * Getter for the preferred activities of this application.
	 *
	 * @return Preferred activities.
	 */
	public ComponentName[] getPreferredActivities() {
		return ApplicationUtilities.getPreferredActivities(m_context, m_applicationInfo);
	}

	/**
	 * Can this application access private data?
	 *
	 * @return Result of the check.
	 */
	public boolean canAccessPrivateData() {
		return m_accessPrivateData;
	}

	/**
	 * Can this application make phone calls?
	 *
	 * @return Result of the check.
	 */
	public boolean canMakeCalls() {
		return m_makeCalls;
	}

	/**
	 * Can this application send SMS messages?
	 *
	 * @return Result of the check.
	 */
	public boolean canSendSms() {
		return m_sendSms;
	}

	/**
	 * Can this application access the location?
	 *
	 * @return Result of the check.
	 */
	public boolean canAccessLocation() {
		return m_accessLocation;
	}

	/**
	 * Can this application access the Internet?
	 *
	 * @return Result of the check.
	 */
	public boolean canAccessInternet() {
		return m_accessInternet;
	}

	/**
	 * Can this application access the SD card?
	 *
	 * @return Result of the check.
	 */
	public boolean canAccessSdCard() {
		return m_accessSdCard;
	}

	/**
	 * Getter for the Android Context.
	 *
	 * @return Android Context.
	 */
	protected Context getContext() {
		return m_context;
	}

	/**
	 * Get the PackageInfo instance describing this application.
	 *
	 * @param packageName Name of the application package.
	 * @return PackageInfo instance or null on error.
	 */
	protected PackageInfo getPackageInfo(String packageName) {
		// GET_PERMISSIONS is required, because without it requestedPermissions is not filled in
		// and the permission flags in the constructor cannot be computed.
		PackageInfo result = null;

		try {
			result = m_packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {}

		return result;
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
