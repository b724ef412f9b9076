/*
 * Fills the shared list screen with the list read by ReadDefaultApplicationsBackgroundTask, and
 * opens a row's system details page from its context menu.
 */
package de.cyvatia.android.task.manager.activities;

import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;

import de.cyvatia.android.core.data.Application;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.tasks.background.ReadDefaultApplicationsBackgroundTask;

/**
 * Applications with preferred activities, with their count; details from a row's context menu.
 */
public class DefaultApplicationsFragmentActivity extends BackgroundTaskFragmentActivity {
  /**
   * Its own holder key, distinct from the applications screen's, so the two lists are cached and
   * refreshed separately.
   */
  private static final String TASK_ID = "default_applications";

  @Override
  protected int[] getLayoutIds() {
    return new int[] { R.layout.default_applications, R.id.defaultApplicationsList, R.id.defaultApplicationsProgress,
        R.id.defaultApplicationsProgressMessage, R.menu.default_applications_options_menu, R.id.refreshDefaultApplications,
        R.menu.default_applications_context_menu };
  }

  @Override
  protected String getBackgroundTaskId() {
    return TASK_ID;
  }

  @Override
  protected BackgroundTask<?> createTask() {
    return new ReadDefaultApplicationsBackgroundTask(TASK_ID, this);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Only details is handled here; any other item goes to the base. The row must be an
    // Application for the cast to work.
    if (item.getItemId() == R.id.details) {
      Application application = (Application) getContextItem(item);
      startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, application.getApplicationUri()));
      return true;
    }
    return super.onContextItemSelected(item);
  }
}
