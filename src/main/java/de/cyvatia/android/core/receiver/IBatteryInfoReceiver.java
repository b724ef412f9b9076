/*
 * Callback that receives each new BatteryInfo read from a battery broadcast.
 */
package de.cyvatia.android.core.receiver;

import de.cyvatia.android.core.data.BatteryInfo;

public interface IBatteryInfoReceiver {
	void batteryInfoChanged(BatteryInfo batteryInfo);
}
