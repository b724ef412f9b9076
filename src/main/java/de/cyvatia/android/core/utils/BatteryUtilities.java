/*
 * Builds a BatteryInfo from the extras of a battery intent, one constructor argument per extra.
 */
package de.cyvatia.android.core.utils;

import android.content.Intent;
import android.os.BatteryManager;

import de.cyvatia.android.core.data.BatteryInfo;

public class BatteryUtilities {
	private BatteryUtilities() {
		// Utility class
	}

	/**
	 * Reads a BatteryInfo from the extras of an ACTION_BATTERY_CHANGED intent; null for a null
	 * intent.
	 */
	public static BatteryInfo getBatteryInfo(Intent intent) {
		if (intent == null) {
			return null;
		}
		// Missing extras fall back to false for present, 0 for plugged, -1 for the numeric
		// readings and null for technology, so an intent without extras yields exactly these
		// values.
		return new BatteryInfo(intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false),
				intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
				intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
				intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1),
				intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1),
				intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1),
				intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1),
				intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
	}
}
