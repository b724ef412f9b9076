package de.cyvatia.android.task.manager.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.widget.RemoteViews;

import de.cyvatia.android.core.data.BatteryInfo;
import de.cyvatia.android.core.utils.BatteryUtilities;
import de.cyvatia.android.task.manager.R;

/**
 * Purpose: entry point of the battery display widget provider
 * 
 */
public class BatteryDisplayWidgetProvider extends AppWidgetProvider {
	/**
	 * This is the local action to update the application widget
	 */
	private static String ACTION_APPWIDGET_UPDATE = "de.cyvatia.android.battery.display.action.APPWIDGET_UPDATE";

    /**
	 * This method is called whenever the widget is added to the home screen for the first time
     * 
     * @param context Context of the application
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		// Start the alarm
		Intent startIntent        = new Intent(ACTION_APPWIDGET_UPDATE);
		// The intent and request code must match the ones in onDisabled, so that cancel finds this
		// same alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Broadcasts the local update action every 5 seconds, starting 5 seconds from now.
		// ELAPSED_REALTIME does not wake the device, so updates pause while it sleeps.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, 5000, pendingIntent);
	}

	/**
	 * This method is called whenever the widget has to be filled
	 *         
	 * @param context          Context of the application
	 * @param appWidgetManager Widget manager 
	 * @param appWidgetIds     Widget ids 
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Registering with a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
		// intent and registers nothing. The application context is used because receivers may not
		// register from a broadcast receiver context.
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The battery state is read once and shared by every widget instance in this pass.
		BatteryInfo batteryInfo = BatteryUtilities.getBatteryInfo(batteryIntent);
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			
			RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.battery_display_widget);
			BatteryDisplayWidgetUtilities.updateRemoteViews(context, appWidgetId, layout, batteryInfo);
			appWidgetManager.updateAppWidget(appWidgetId, layout);
		}
	}

	/**
     * This method is called whenever the broadcast is received
     *         
     * @param context  Context of the application
     * @param intent   Intent to process
     */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The super call still routes the standard widget broadcasts to onUpdate, onEnabled and
		// onDisabled.
		super.onReceive(context, intent);
		
        // Check to see what type of message we received
        if (ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
        	// Update local widget
        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        	ComponentName widget              = new ComponentName(context.getPackageName(), BatteryDisplayWidgetProvider.class.getName());
        	// Refreshes every instance of this provider, because the alarm broadcast carries no
        	// widget ids.
        	int[] appWidgetIds                = appWidgetManager.getAppWidgetIds(widget);
        	onUpdate(context, appWidgetManager, appWidgetIds);
        }
	}
	
	/**
	 * This method is called whenever the last instance of the widget has been deleted
	 * 
	 * @param context Context of the application
	 * 
	 */
	@Override
	public void onDisabled(Context context) {
        // Stop the alarm
		Intent stopIntent            = new Intent(ACTION_APPWIDGET_UPDATE);
		// Builds an intent equal to the one in onEnabled, so AlarmManager.cancel matches and stops
		// the repeating alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

        super.onDisabled(context);
	}
}
