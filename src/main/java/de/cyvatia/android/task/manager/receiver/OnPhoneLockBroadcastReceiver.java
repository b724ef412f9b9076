/*
 * Starts OnPhoneLockService again whenever the screen turns off; any other action reaches it
 * without effect.
 */
package de.cyvatia.android.task.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.services.OnPhoneLockService;

/**
 * Registered by OnPhoneLockService: on screen off it starts that service again, whose next start
 * stops the stop list's packages.
 */
public class OnPhoneLockBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context a_context, Intent a_intent) {
    // equals is called on the constant, so an intent without an action is ignored.
    if (Intent.ACTION_SCREEN_OFF.equals(a_intent.getAction())) {
      a_context.startService(new Intent(a_context, OnPhoneLockService.class));
    }
  }
}
