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
import de.cyvatia.android.task.manager.tasks.background.ReadDefaultApplicationsBackgroundTask;

/**
 * Applications with preferred activities, with their count; details from a row's context menu.
 */
public class DefaultApplicationsFragmentActivity extends BackgroundTaskFragmentActivity {
  private static final String TASK_ID = "default_applications";

  @Override
  protected int[] getLayoutIds() {
    return new int[] { R.layout.default_applications, R.id.defaultApplicationsList, R.id.defaultApplicationsProgress,
        R.id.defaultApplicationsProgressMessage };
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerForContextMenu(getList());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.default_applications_options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.refreshDefaultApplications) {
      refresh();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    getMenuInflater().inflate(R.menu.default_applications_context_menu, menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.details) {
      int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
      Application application = (Application) getList().getAdapter().getItem(position);
      startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, application.getApplicationUri()));
      return true;
    }
    return super.onContextItemSelected(item);
  }
}
