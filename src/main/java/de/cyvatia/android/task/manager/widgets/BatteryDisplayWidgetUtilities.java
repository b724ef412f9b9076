package de.cyvatia.android.task.manager.widgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.cyvatia.android.core.data.BatteryInfo;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.activities.BatteryDisplayFragmentActivity;
import de.cyvatia.android.task.manager.utils.BatteryUtilities;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

/**
 * Purpose: class which contains the utility methods to update the widget
 * 
 */
public class BatteryDisplayWidgetUtilities {
	/**
     * Constructur which is private
     */
	private BatteryDisplayWidgetUtilities() {
		
	}
	
	/**
	 * This method sets the values to the text fields
	 *         
	 * @param context Context of the application
	 * @param appWidgetId Application widget id
	 * @param layout Widget user interface
	 * @param batteryInfo Battery information
	 */
    public static void updateRemoteViews(Context context, int appWidgetId, RemoteViews layout, BatteryInfo batteryInfo) {
    	// With null battery info the views are left untouched and keep their previous content.
    	if (batteryInfo != null) {
    		// Set the icon
    		int id = BatteryUtilities.getBatteryDrawableId(context, batteryInfo);
  		    layout.setImageViewResource(R.id.icon, id);

    		// Set the charging level
    		layout.setTextViewText(R.id.chargingLevel, String.format("%.0f%%", batteryInfo.getPercent()));
    		
    		// Set the information
            if (! batteryInfo.isPresent()) {
            	layout.setTextViewText(R.id.info, context.getString(R.string.battery_display_widget_battery_not_present));
            }
            else if (batteryInfo.isPlugged()) {
            	layout.setTextViewText(R.id.info, context.getString(R.string.battery_display_widget_battery_plugged));
            }
            else {
            	layout.setTextViewText(R.id.info, context.getString(R.string.battery_display_widget_battery_discharging));
            }

    		boolean openBatteryActivity = PreferencesUtilities.isOpenBatteryDisplayActivity(context, appWidgetId);
    		if (openBatteryActivity) {
    			Intent intent = new Intent(context, BatteryDisplayFragmentActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			// The widget id as request code gives each widget instance its own PendingIntent, so
    			// FLAG_CANCEL_CURRENT replaces only this widget's earlier one.
    			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    			layout.setOnClickPendingIntent(R.id.battery_display_widget, pendingIntent);
    		}    		
    	}
	}
}
