/*
 * Shows one package list of the task manager content provider and lets a row's context menu delete
 * that row. A subclass names the list value and supplies six resource ids and a view binder.
 * onCreate queries the provider for rows whose list column equals that value and binds their
 * package name column to the row's details view. After a delete the adapter gets a fresh query,
 * and onDestroy hands it a null cursor.
 */
package de.cyvatia.android.task.manager.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.cyvatia.android.task.manager.db.TaskManagerColumns;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * The packages of one list of the content provider ("ignore" or "stop"); a row's context menu
 * removes it.
 */
public abstract class PackageListFragmentActivity extends FragmentActivity {
  /**
   * Owns the cursor of the current query; changeCursor closes the cursor it replaces.
   */
  private SimpleCursorAdapter m_adapter;

  protected abstract String getPackageList();

  /**
   * @return the layout, the id of its ListView, the row layout, the id of the row's details
   *         TextView, the context menu and the id of its remove item
   */
  protected abstract int[] getLayoutIds();

  protected abstract SimpleCursorAdapter.ViewBinder createViewBinder();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    int[] ids = getLayoutIds();
    setContentView(ids[0]);
    // Flag 0 registers no content observer, so the list changes only when changeCursor is given a
    // new query.
    m_adapter = new SimpleCursorAdapter(this, ids[2], query(), new String[] { TaskManagerColumns.PACKAGE_NAME }, new int[] { ids[3] }, 0);
    m_adapter.setViewBinder(createViewBinder());
    ListView list = (ListView) findViewById(ids[1]);
    list.setAdapter(m_adapter);
    registerForContextMenu(list);
  }

  @Override
  protected void onDestroy() {
    // A null cursor makes the adapter close the current one.
    m_adapter.changeCursor(null);
    super.onDestroy();
  }

  /**
   * The list value goes in as a selection argument, not spliced into the SQL; the null projection
   * returns all columns.
   */
  private Cursor query() {
    return getContentResolver().query(TaskManagerColumns.CONTENT_URI, null, TaskManagerColumns.PACKAGE_LIST + "=?",
        new String[] { getPackageList() }, null);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    getMenuInflater().inflate(getLayoutIds()[4], menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    if (item.getItemId() == getLayoutIds()[5]) {
      // The menu info's id is the row's _ID column, as a cursor adapter reports it, so it names
      // exactly the row to delete.
      long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
      getContentResolver().delete(TaskManagerColumns.CONTENT_URI, TaskManagerColumns._ID + "=?", new String[] { String.valueOf(id) });
      m_adapter.changeCursor(query());
      return true;
    }
    return super.onContextItemSelected(item);
  }
}
