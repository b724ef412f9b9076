/*
 * Shows the rows of the stop list, using the stop list's layouts and context menu and a
 * StopListViewBinder to draw each row.
 */
package de.cyvatia.android.task.manager.activities;

import android.support.v4.widget.SimpleCursorAdapter;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.db.StopListViewBinder;

/**
 * The packages that auto stop stops.
 */
public class StopListFragmentActivity extends PackageListFragmentActivity {
  @Override
  protected String getPackageList() {
    // Must match the list value ProcessesAndServicesFragmentActivity writes when filing into the
    // stop list.
    return "stop";
  }

  @Override
  protected int[] getLayoutIds() {
    return new int[] { R.layout.stop_list, R.id.stopList, R.layout.stop_list_row, R.id.stopListDetails,
        R.menu.stop_list_context_menu, R.id.removeFromStopList };
  }

  @Override
  protected SimpleCursorAdapter.ViewBinder createViewBinder() {
    return new StopListViewBinder(this);
  }
}
