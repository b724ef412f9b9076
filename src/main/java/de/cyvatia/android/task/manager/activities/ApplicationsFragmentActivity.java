package de.cyvatia.android.task.manager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import de.cyvatia.android.core.data.Application;
import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.tasks.background.ReadApplicationsBackgroundTask;

/**
 * Installed applications with their version and badges; launch, details and uninstall from a row's
 * context menu.
 */
public class ApplicationsFragmentActivity extends BackgroundTaskFragmentActivity {
  private static final String TASK_ID = "applications";

  @Override
  protected int[] getLayoutIds() {
    return new int[] { R.layout.applications, R.id.applicationsList, R.id.applicationsProgress, R.id.applicationsProgressMessage };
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerForContextMenu(getList());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.applications_options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.refreshApplications:
      refresh();
      return true;
    case R.id.defaultApplications:
      startActivity(new Intent(this, DefaultApplicationsFragmentActivity.class));
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    getMenuInflater().inflate(R.menu.applications_context_menu, menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
    Application application = (Application) getList().getAdapter().getItem(position);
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
