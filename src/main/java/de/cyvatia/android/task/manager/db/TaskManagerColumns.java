/*
 * Names the packages content URI, item MIME type, default sort and column names; BaseColumns adds
 * the standard _ID column.
 */
package de.cyvatia.android.task.manager.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class TaskManagerColumns implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://" + TaskManager.AUTHORITY + "/packages");
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.google.package";
	/**
	 * Spells out the PACKAGE_NAME column literally, so renaming that column means changing this
	 * too.
	 */
	public static final String DEFAULT_SORT_ORDER = "packageName ASC";
	public static final String PACKAGE_NAME = "packageName";
	public static final String PACKAGE_LIST = "packageList";

	private TaskManagerColumns() {
		// Empty
	}
}
