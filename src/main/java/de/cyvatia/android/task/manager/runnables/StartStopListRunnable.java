/*
 * Opens the stop list screen from the given context with a plain explicit intent and no extras,
 * each time it is run.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.activities.StopListFragmentActivity;

public class StartStopListRunnable implements Runnable {
  private Context m_context;

  public StartStopListRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(m_context, StopListFragmentActivity.class);

    m_context.startActivity(intent);
  }
}
