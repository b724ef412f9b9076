/*
 * Robolectric test of the package-list content provider. It inserts rows through the content
 * resolver, reads them back per list with TaskManagerUtilities.loadPackageList, and deletes one
 * row by the _ID taken from its insert URI.
 */
package de.cyvatia.android.task.manager.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import de.cyvatia.android.task.manager.utils.TaskManagerUtilities;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerProviderTest {

  /**
   * The returned row URI ends with the new row's id, which the delete below uses as its _ID
   * argument.
   */
  private Uri insert(String packageName, String list) {
    ContentValues values = new ContentValues();
    values.put(TaskManagerColumns.PACKAGE_NAME, packageName);
    values.put(TaskManagerColumns.PACKAGE_LIST, list);
    return RuntimeEnvironment.getApplication().getContentResolver().insert(TaskManagerColumns.CONTENT_URI, values);
  }

  @Test
  public void queryByListReturnsOnlyThatListsPackagesAndDeleteRemovesARow() {
    insert("com.example.b", "stop");
    Uri ignored = insert("com.example.a", "ignore");
    insert("com.example.c", "stop");

    // The query must return only rows whose list value matches, so the ignore row never appears
    // among the stop packages.
    assertEquals(List.of("com.example.b", "com.example.c"), TaskManagerUtilities.loadPackageList(RuntimeEnvironment.getApplication(), "stop"));
    assertEquals(List.of("com.example.a"), TaskManagerUtilities.loadPackageList(RuntimeEnvironment.getApplication(), "ignore"));

    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    // The selection binds the id taken from the insert URI. A count of 1 proves exactly one row
    // matched, and the follow-up query proves it was the ignore row.
    assertEquals(1, resolver.delete(TaskManagerColumns.CONTENT_URI, TaskManagerColumns._ID + "=?", new String[] { ignored.getLastPathSegment() }));
    assertEquals(List.of(), TaskManagerUtilities.loadPackageList(RuntimeEnvironment.getApplication(), "ignore"));
  }
}
