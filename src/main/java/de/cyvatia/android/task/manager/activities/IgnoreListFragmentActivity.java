/*
 * Supplies PackageListFragmentActivity with the list name "ignore", its layout, row, menu and
 * remove item ids, and an IgnoreListViewBinder that fills each row.
 */
package de.cyvatia.android.task.manager.activities;

import android.support.v4.widget.SimpleCursorAdapter;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.db.IgnoreListViewBinder;

/**
 * The packages that Stop leaves running.
 */
public class IgnoreListFragmentActivity extends PackageListFragmentActivity {
  @Override
  protected String getPackageList() {
    return "ignore";
  }

  @Override
  protected int[] getLayoutIds() {
    return new int[] { R.layout.ignore_list, R.id.ignoreList, R.layout.ignore_list_row, R.id.ignoreListDetails,
        R.menu.ignore_list_context_menu, R.id.removeFromIgnoreList };
  }

  @Override
  protected SimpleCursorAdapter.ViewBinder createViewBinder() {
    return new IgnoreListViewBinder(this);
  }
}
