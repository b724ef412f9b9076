/*
 * Opens the memory info screen from the given context with a plain explicit intent and no extras,
 * each time the runnable is run.
 */
package de.cyvatia.android.task.manager.runnables;

import android.content.Context;
import android.content.Intent;

import de.cyvatia.android.task.manager.activities.MemoryInfoFragmentActivity;

public class StartMemoryInfoRunnable implements Runnable {
  private Context m_context;

  public StartMemoryInfoRunnable(Context a_context) {
    m_context = a_context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(m_context, MemoryInfoFragmentActivity.class);

    m_context.startActivity(intent);
  }
}
