/*
 * Restarts the auto-stop services after the device boots. It reads the stored auto-stop settings
 * and starts the screen-lock service, the interval service, both or neither.
 */
package de.cyvatia.android.task.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.services.IntervalPassedService;
import de.cyvatia.android.task.manager.services.OnPhoneLockService;
import de.cyvatia.android.task.manager.utils.ConfigureAutoStopUtilities;

public class AutoStopBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context a_context, Intent a_intent) {
    // Any other action is ignored, so nothing happens unless the broadcast is boot completed.
    if (Intent.ACTION_BOOT_COMPLETED.equals(a_intent.getAction())) {
      boolean enableAutoStop = ConfigureAutoStopUtilities.isEnableAutoStop(a_context);
      boolean onPhoneLock = ConfigureAutoStopUtilities.isOnPhoneLock(a_context);
      int interval = ConfigureAutoStopUtilities.getInterval(a_context);

      // With auto stop disabled, neither service starts, whatever the other settings say; an
      // interval of 0 keeps the interval service off.
      if (enableAutoStop) {
        if (onPhoneLock) {
          a_context.startService(new Intent(a_context, OnPhoneLockService.class));
        }

        if (interval > 0) {
          a_context.startService(new Intent(a_context, IntervalPassedService.class));
        }
      }
    }
  }
}
