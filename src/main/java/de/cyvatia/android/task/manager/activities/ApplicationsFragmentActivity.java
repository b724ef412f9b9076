/*
 * Lists installed applications through the shared background-task screen. It names its layout and
 * menu ids, its cache id and the task that reads the list. It also adds an options item for
 * default applications and handles the three row actions.
 */
package de.cyvatia.android.task.manager.activities;

import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;

import de.cyvatia.android.core.data.Application;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.tasks.background.ReadApplicationsBackgroundTask;

/**
 * Installed applications with their version and badges; launch, details and uninstall from a row's
 * context menu.
 */
public class ApplicationsFragmentActivity extends BackgroundTaskFragmentActivity {
  /**
   * Key of this list's task in the holder; reopening the screen reuses the task stored under it.
   */
  private static final String TASK_ID = "applications";

  @Override
  protected int[] getLayoutIds() {
    // Order matters, because the base class reads these by index: layout, list, progress bar,
    // progress text, options menu, refresh item, context menu.
    return new int[] { R.layout.applications, R.id.applicationsList, R.id.applicationsProgress, R.id.applicationsProgressMessage,
        R.menu.applications_options_menu, R.id.refreshApplications, R.menu.applications_context_menu };
  }

  @Override
  protected String getBackgroundTaskId() {
    return TASK_ID;
  }

  @Override
  protected BackgroundTask<?> createTask() {
    return new ReadApplicationsBackgroundTask(TASK_ID, this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.defaultApplications) {
      startActivity(new Intent(this, DefaultApplicationsFragmentActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The row is cast to Application, so the task's adapter must hold Application items. Details
    // and uninstall both address the app by its package uri.
    Application application = (Application) getContextItem(item);
    switch (item.getItemId()) {
    case R.id.launch:
      application.launch();
      return true;
    case R.id.details:
      startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, application.getApplicationUri()));
      return true;
    case R.id.uninstall:
      startActivity(new Intent(Intent.ACTION_DELETE, application.getApplicationUri()));
      return true;
    default:
      return super.onContextItemSelected(item);
    }
  }
}
