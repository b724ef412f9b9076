package de.cyvatia.android.task.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Purpose: class which contains utility methods regarding the shared preferences
 * 
 */
public class PreferencesUtilities { 
	/**
	 * Name of the process and service type option in the shared preferences
	 */
	public final static String PROCESS_AND_SERVICE_TYPE = "process_and_service_type";

    /**
	 * Name of the system tasks option in the shared preferences
	 */
	public final static String TASK_TYPE = "task_type";
	
	/**
	 * Name of the application type option in the shared preferences
	 */
	public final static String APPLICATION_TYPE = "application_type";
	
	/**
	 * Name of the stop system option in the shared preferences
	 */
	public final static String STOP_SYSTEM = "stop_system";
	
	/**
	 * Prefix of the installed option in the shared preferences
	 */
	public final static String INSTALLED = "installed";

	/**
	 * Prefix of the running option in the shared preferences
	 */
	public final static String RUNNING = "running";
	
	/**
	 * This is the property for open manage applications
	 */
	public final static String OPEN_MANAGE_APPLICATIONS = "open_manage_applications";
	
	/**
	 * This is the property to indicate if the battery service is enabled
	 */
	public final static String BATTERY_NOTIFICATION_SERVICE_ENABLED = "battery_notification_service_enabled";
	
	/**
	 * This is the property which defines if the battery activity will be opened or not
	 */
	public final static String OPEN_BATTERY_DISPLAY_ACTIVITY = "open_battery_display_activity";
	
    /**
     * Constructor is private to avoid instantiation
     */
    private PreferencesUtilities () {
		
    }

    /**
     * This method gets the process and service type from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	process and service type
     */
    public static boolean includeSystemProcessesAndServices(Context context) {
    	SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(PROCESS_AND_SERVICE_TYPE, false);
    }
    
    /**
     * This method gets the task type from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	task type
     */
    public static boolean includeSystemTasks(Context context) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(TASK_TYPE, false);
    }

    /**
     * This method gets the application type from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	application type
     */
    public static boolean includeSystemApplications(Context context) {
    	SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(APPLICATION_TYPE, false);
    }

    /**
     * This method gets the stop system from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	stop system
     */
    public static boolean stopSystemProcesses(Context context) {
    	SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(STOP_SYSTEM, false);
    }

    /**
     * This method gets the installed status from the shared preferences
     * 
     * @param   context Context of the application
     * @param   appWidgetId Application widget id
     * 
     * @return 	installed status
     */
    public static boolean isInstalled(Context context, int appWidgetId) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Per-widget keys are the prefix, an underscore and the widget id, for example
		// "installed_42" for widget 42. Locale.PRC is a fixed locale, so the digits come out the
		// same whatever the device locale is, and the key written in setInstalled always matches
		// the one read here.
		return preferences.getBoolean(INSTALLED + String.format(Locale.PRC, "_%d", appWidgetId), false);
    }
    
    /**
     * This method sets the installation status of the applications in the shared preferences
     * 
     * @param  context             Context of the application
     * @param  appWidgetId         Application widget id
     * @param  widgetInstalled Widget installed status
     * 
     */
    public static void setInstalled(Context context, int appWidgetId, boolean widgetInstalled) {
		// Writes only when the stored value differs from the requested one, which avoids a
		// synchronous disk write when nothing changes. A missing key reads as false, so setting
		// false on a new widget writes nothing and the key stays absent.
		boolean installed = isInstalled(context, appWidgetId);
		if (installed != widgetInstalled) {
			SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(INSTALLED + String.format(Locale.PRC, "_%d", appWidgetId), widgetInstalled);
			// commit() writes synchronously and blocks until the value is on disk, so a following
			// isInstalled call sees the new value.
			editor.commit();
		}
    }
    
    /**
     * This method gets the running status from the shared preferences
     * 
     * @param   context Context of the application
     * @param   appWidgetId Application widget id
     * 
     * @return 	running status
     */
    public static boolean isRunning(Context context, int appWidgetId) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Uses the same key scheme as the installed flag, for example "running_42" for widget 42.
		// The key must stay identical in setRunning.
		return preferences.getBoolean(RUNNING + String.format(Locale.PRC, "_%d", appWidgetId), false);
    }
    
    /**
     * This method sets the running status of the application in the shared preferences
     * 
     * @param  context             Context of the application
     * @param  appWidgetId         Application widget id
     * @param  widgetRunning Widget running status
     * 
     */
    public static void setRunning(Context context, int appWidgetId, boolean widgetRunning) {
		// Uses the same compare-then-write pattern as setInstalled; an unchanged value causes no
		// write.
		boolean running = isRunning(context, appWidgetId);
		if (running != widgetRunning) {
			SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(RUNNING + String.format(Locale.PRC, "_%d", appWidgetId), widgetRunning);
			editor.commit();
		}
    }

    /**
     * This method gets the open manage applications value from the shared preferences
     * 
     * @param   context Context of the application
     * @param   appWidgetId Application widget id
     * 
     * @return 	open manage applications value
     */
    public static boolean isOpenManageApplications(Context context, int appWidgetId) {
    	SharedPreferences preferences      = PreferenceManager.getDefaultSharedPreferences(context);
		// The key is built per widget as "open_manage_applications_<id>", and it must match the
		// format used in setOpenManageApplications.
		return preferences.getBoolean(OPEN_MANAGE_APPLICATIONS + String.format(Locale.PRC, "_%d", appWidgetId), false);
    }
    
    /**
     * This method sets the open manage applications value in the shared preferences
     * 
     * @param  context                   Context of the application
     * @param  appWidgetId               Application widget id
     * @param  openManageApplications Open manage applications value
     * 
     */
    public static void setOpenManageApplications(Context context, int appWidgetId, boolean openManageApplications) {
		// Skips the synchronous commit when the stored value already equals the requested one.
		boolean openManageApplicationsValue = isOpenManageApplications(context, appWidgetId);
		if (openManageApplicationsValue != openManageApplications) {
			SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(OPEN_MANAGE_APPLICATIONS + String.format(Locale.PRC, "_%d", appWidgetId), openManageApplications);
			editor.commit();
		}
    }
    
    /**
     * This method gets the battery notification service enabled value from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	battery notification service enabled
     */
    public static boolean isBatteryNotificationServiceEnabled(Context context) {
    	SharedPreferences preferences              = PreferenceManager.getDefaultSharedPreferences(context);
		// This flag is global rather than per widget, so the key has no id suffix.
		return preferences.getBoolean(BATTERY_NOTIFICATION_SERVICE_ENABLED, false);
    }

    /**
     * This method sets the battery notification service enabled value in the shared preferences
     * 
     * @param  context   Context of the application
     * @param  enableBatteryNotificationService battery notification service enabled
     * 
     */
    public static void setBatteryNotificationServiceEnabled(Context context, boolean enableBatteryNotificationService) {
		// The commit happens only on a change, and a missing key counts as false.
		boolean batteryNotificationServiceEnabled = isBatteryNotificationServiceEnabled(context);
		if (batteryNotificationServiceEnabled != enableBatteryNotificationService) {
			SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(BATTERY_NOTIFICATION_SERVICE_ENABLED, enableBatteryNotificationService);
			editor.commit();
		}
    }
    
    /**
     * This method gets the open battery activity value from the shared preferences
     * 
     * @param   context Context of the application
     * @param   appWidgetId Application widget id
     * 
     * @return 	open battery activity value
     */
    public static boolean isOpenBatteryDisplayActivity(Context context, int appWidgetId) {
    	SharedPreferences preferences    = PreferenceManager.getDefaultSharedPreferences(context);
		// The key is built per widget as "open_battery_display_activity_<id>", in the same format
		// as the other per-widget keys.
		return preferences.getBoolean(OPEN_BATTERY_DISPLAY_ACTIVITY + String.format(Locale.PRC, "_%d", appWidgetId), false);
    }
    
    /**
     * This method sets the open battery activity value in the shared preferences
     * 
     * @param  context   Context of the application
     * @param  appWidgetId      Application widget id
     * @param  openBatteryDisplayActivity open battery activity
     * 
     */
    public static void setOpenBatteryDisplayActivity(Context context, int appWidgetId, boolean openBatteryDisplayActivity) {
		// Writes only when the value changes, using the same pattern as the other setters.
		boolean openBatteryDisplayActivityValue = isOpenBatteryDisplayActivity(context, appWidgetId);
		if	(openBatteryDisplayActivityValue != openBatteryDisplayActivity) {
			SharedPreferences preferences       = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(OPEN_BATTERY_DISPLAY_ACTIVITY + String.format(Locale.PRC, "_%d", appWidgetId), openBatteryDisplayActivity);
			editor.commit();
		}
    }
}
