/*
 * Turns each received intent into a BatteryInfo through BatteryUtilities and passes it to the
 * receiver fixed at construction. It keeps no state of its own besides that receiver.
 */
package de.cyvatia.android.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.core.utils.BatteryUtilities;

/**
 * Hands each battery intent it receives to its IBatteryInfoReceiver as a BatteryInfo.
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {
	private IBatteryInfoReceiver m_receiver;

	public BatteryBroadcastReceiver(IBatteryInfoReceiver receiver) {
		m_receiver = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		m_receiver.batteryInfoChanged(BatteryUtilities.getBatteryInfo(intent));
	}
}
