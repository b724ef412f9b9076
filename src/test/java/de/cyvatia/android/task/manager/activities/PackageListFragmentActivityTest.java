/*
 * Robolectric tests of the ignore-list and stop-list screens. Rows are written straight through
 * the content resolver, bypassing the screens, with a package name and a list value. Each screen
 * is then expected to show only its own list's packages in a fixed order, which the tests check by
 * flattening rendered rows into strings. A context-menu removal must update the shown list in the
 * same activity without rebuilding it.
 */
package de.cyvatia.android.task.manager.activities;

import static de.cyvatia.android.task.manager.TestSupport.context;
import static de.cyvatia.android.task.manager.TestSupport.installPackage;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.db.TaskManagerColumns;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PackageListFragmentActivityTest {

  /**
   * The list value "ignore" or "stop" decides which screen shows the row. The package does not
   * need to be installed, which the stop-list test relies on.
   */
  private static void add(String packageName, String list) {
    ContentValues values = new ContentValues();
    values.put(TaskManagerColumns.PACKAGE_NAME, packageName);
    values.put(TaskManagerColumns.PACKAGE_LIST, list);
    context().getContentResolver().insert(TaskManagerColumns.CONTENT_URI, values);
  }

  /**
   * Each row as "label|package|system marker shown".
   */
  private static List<String> rows(ListView list, int label, int details, int system) {
    ListAdapter adapter = list.getAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Each row is rendered fresh with a null convertView, so no recycled view state leaks
      // between rows.
      View row = adapter.getView(i, null, list);
      rows.add(((TextView) row.findViewById(label)).getText() + "|" + ((TextView) row.findViewById(details)).getText() + "|"
          + (row.findViewById(system).getVisibility() == View.VISIBLE));
    }
    return rows;
  }

  /**
   * Unlike the applications helper, this passes the row's real adapter id as well as its position,
   * so a removal keyed on either one hits the same row.
   */
  private static void remove(PackageListFragmentActivity activity, ListView list, int itemId, int position) {
    final long id = list.getAdapter().getItemId(position);
    activity.onContextItemSelected(new RoboMenuItem(itemId) {
      @Override
      public ContextMenu.ContextMenuInfo getMenuInfo() {
        return new AdapterView.AdapterContextMenuInfo(null, position, id);
      }
    });
  }

  @Test
  public void ignoreListShowsItsPackagesAndRemovesOne() {
    installPackage("com.example.system", "System", true);
    installPackage("com.example.user", "User", false);
    add("com.example.user", "ignore");
    add("com.example.system", "ignore");
    // A stop-list entry is added to prove that the ignore screen leaves it out.
    add("com.example.stopped", "stop");
    IgnoreListFragmentActivity activity = Robolectric.buildActivity(IgnoreListFragmentActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.ignoreList);

    // The expected order differs from insertion order, since User was added before System. The
    // system package shows its marker; the user package does not.
    assertEquals(List.of("System|com.example.system|true", "User|com.example.user|false"),
        rows(list, R.id.ignoreListLabel, R.id.ignoreListDetails, R.id.ignoreListSystem));

    // Removing position 0 drops System, and the same ListView is expected to reflect it
    // immediately.
    remove(activity, list, R.id.removeFromIgnoreList, 0);
    assertEquals(List.of("User|com.example.user|false"), rows(list, R.id.ignoreListLabel, R.id.ignoreListDetails, R.id.ignoreListSystem));
  }

  @Test
  public void stopListShowsItsPackagesAndRemovesOne() {
    installPackage("com.example.user", "User", false);
    add("com.example.user", "stop");
    add("com.example.gone", "stop");
    add("com.example.ignored", "ignore");
    StopListFragmentActivity activity = Robolectric.buildActivity(StopListFragmentActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.stopList);

    // The uninstalled package has no label, so its package name fills both fields and its system
    // marker stays hidden. The ignore entry added above must not appear.
    assertEquals(List.of("com.example.gone|com.example.gone|false", "User|com.example.user|false"),
        rows(list, R.id.stopListLabel, R.id.stopListDetails, R.id.stopListSystem));

    // Position 1 is User in the order asserted just above.
    remove(activity, list, R.id.removeFromStopList, 1);
    assertEquals(List.of("com.example.gone|com.example.gone|false"), rows(list, R.id.stopListLabel, R.id.stopListDetails, R.id.stopListSystem));
  }
}
