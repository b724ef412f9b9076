package de.cyvatia.android.task.manager.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import de.cyvatia.android.core.data.BatteryInfo;
import de.cyvatia.android.task.manager.R;

/**
 * Purpose: class which contains utilities for the battery
 * 
 */
public class BatteryUtilities {

	/**
	 * Constructor is private to avoid instantiation
	 */
	private BatteryUtilities () {
		
	}

	/**
	 * Static method which gets the battery icon
	 * 
	 * @param     context     Context of the application
	 * @param     batteryInfo Battery information
	 * @return    battery icon
	 */
	public static Drawable getBatteryDrawable(Context context, BatteryInfo batteryInfo) {
		Resources resources = context.getResources();
		// Picks the id through getBatteryDrawableId, so the widget and this method always agree on
		// which icon is shown.
		int id              = getBatteryDrawableId(context, batteryInfo);
		return resources.getDrawable(id);
	}

	/**
	 * Static method which gets the drawable id of the battery icon
	 * 
	 * @param     context     Context of the application
	 * @param     batteryInfo Battery information
	 * @return    drawable id of the battery icon
	 */
	public static int getBatteryDrawableId(Context context, BatteryInfo batteryInfo) {
		// Stays as the no-battery icon when isPresent() is false; the charge percent is only read
		// for a present battery.
		int id = R.drawable.laptop_nobattery_klaptopdaemon;
		
		if (batteryInfo.isPresent()) {
			double percent = batteryInfo.getPercent();
		    if (batteryInfo.isPlugged()) {
		    	// Thresholds are checked from highest to lowest, so each band is a lower bound:
		    	// 79.9 gives the 060 icon and 80 gives the 080 icon. Anything below 20, including
		    	// negative values, falls to the 000 icon.
		    	if (percent >= 100) {
		        	id = R.drawable.battery_charging_100;
		        }
		        else if (percent >= 80) {
		        	id = R.drawable.battery_charging_080;
		        }
		        else if (percent >= 60) {
		        	id = R.drawable.battery_charging_060;
		        }
		        else if (percent >= 40) {
		        	id = R.drawable.battery_charging_040;
		        }
		        else if (percent >= 20) {
		        	id = R.drawable.battery_charging_020;
		        }
		        else {
		        	id = R.drawable.battery_charging_000;
		        }
		    }
		    else {
		        // Uses the same bands as the charging branch, with the discharging set of icons.
		        if (percent >= 100) {
		        	id = R.drawable.battery_discharging_100;
		        }
		        else if (percent >= 80) {
		        	id = R.drawable.battery_discharging_080;
		        }
		        else if (percent >= 60) {
		        	id = R.drawable.battery_discharging_060;
		        }
		        else if (percent >= 40) {
		        	id = R.drawable.battery_discharging_040;
		        }
		        else if (percent >= 20) {
		        	id = R.drawable.battery_discharging_020;
		        }
		        else {
		        	id = R.drawable.battery_discharging_000;
		        }
		    }
		}

		return id;
	}
}
