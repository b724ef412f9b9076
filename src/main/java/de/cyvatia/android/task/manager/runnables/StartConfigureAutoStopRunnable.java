/*
 * Opens the auto-stop settings screen, choosing between two activity classes by the running
 * platform version.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.cyvatia.android.task.manager.activities.ConfigureAutoStopActivity;
import de.cyvatia.android.task.manager.activities.ConfigureAutoStopActivityV11;

public class StartConfigureAutoStopRunnable implements Runnable {
  private Context m_context;

  public StartConfigureAutoStopRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    Intent intent;

    // HONEYCOMB is API level 11, so an SDK_INT of 11 or higher gets the V11 activity, and an
    // SDK_INT of 10, for example, gets the older one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      intent = new Intent(m_context, ConfigureAutoStopActivityV11.class);
    } else {
      intent = new Intent(m_context, ConfigureAutoStopActivity.class);
    }

    m_context.startActivity(intent);
  }
}
