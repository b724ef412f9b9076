/*
 * Opens the battery display screen from the given context with a plain explicit intent and no
 * extras, each time the runnable is run.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.activities.BatteryDisplayFragmentActivity;

public class StartBatteryDisplayRunnable implements Runnable {
  private Context m_context;

  public StartBatteryDisplayRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(m_context, BatteryDisplayFragmentActivity.class);

    m_context.startActivity(intent);
  }
}
