package de.cyvatia.android.task.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Purpose: class which contains utility methods regarding the auto stop options in the shared preferences
 * 
 */
public class ConfigureAutoStopUtilities {
	/**
	 * This is the name of the enable option in the shared preferences
	 */
	public final static String ENABLE_AUTO_STOP = "enable_auto_stop";

	/**
	 * This is the name of the on phone lock option in the shared preferences
	 */
	public final static String ON_PHONE_LOCK = "on_phone_lock";

	/**
	 * This is the name of the on interval passed option in the shared preferences
	 */
	public final static String ON_INTERVAL_PASSED = "on_interval_passed";

	/**
	 * This is the name of the notification option in the shared preferences
	 */
	public final static String NOTIFICATION = "notification";
	    
    /**
     * Constructor is private to avoid instantiation
     */
    private ConfigureAutoStopUtilities () {
		
    }

    /**
     * This method gets the enable option from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	enable
     */
    public static boolean isEnableAutoStop(Context context) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Every auto stop flag defaults to false, so auto stop stays off until the preference has
		// been written.
		return preferences.getBoolean(ENABLE_AUTO_STOP, false);
    }

    /**
     * This method gets the on phone lock option from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	on phone lock
     */
    public static boolean isOnPhoneLock(Context context) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads the same default shared preferences file as the other getters, so all keys in this
		// class share one namespace.
		return preferences.getBoolean(ON_PHONE_LOCK, false);
    }

    /**
     * This method gets the interval option from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	interval
     */
    public static int getInterval(Context context) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The interval is stored as a string rather than an int and is parsed here. A missing
		// value gives 0. A stored value that is not a whole number makes Integer.parseInt throw
		// NumberFormatException, which reaches the caller.
		String interval = preferences.getString(ON_INTERVAL_PASSED, "0");
		
    	return Integer.parseInt(interval);
    }
    
    /**
     * This method gets the notification option from the shared preferences
     * 
     * @param   context Context of the application
     * 
     * @return 	notification
     */
    public static boolean isNotification(Context context) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns false when the key has never been written.
		return preferences.getBoolean(NOTIFICATION, false);
    }
}
