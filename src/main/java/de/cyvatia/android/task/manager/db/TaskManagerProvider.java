/*
 * Stores package names with their list value in one SQLite table and serves them through the
 * ContentProvider calls. DatabaseHelper creates the table on first open. query, insert and delete
 * ignore the URI's path and work on the whole table with the caller's selection; insert and delete
 * notify observers of the given URI, which the cursors from query watch. Rows can't be updated.
 */
package de.cyvatia.android.task.manager.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider behind TaskManager.AUTHORITY: the packages of the ignore and stop lists, one row
 * per package and list ("ignore" or "stop").
 */
public class TaskManagerProvider extends ContentProvider {
	private static final String DATABASE_NAME = "task_manager.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "packages";

	/**
	 * Created in onCreate; the database itself is opened on the first query, insert or delete.
	 */
	private SQLiteOpenHelper m_openHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// There is no unique constraint, so keeping each package once per list is up to the
			// callers.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + TaskManagerColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TaskManagerColumns.PACKAGE_NAME + " TEXT, " + TaskManagerColumns.PACKAGE_LIST + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only one version so far
		}
	}

	@Override
	public boolean onCreate() {
		m_openHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = m_openHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null,
				sortOrder == null ? TaskManagerColumns.DEFAULT_SORT_ORDER : sortOrder);
		// Lets a cursor's observers hear the notifyChange calls that insert and delete send for
		// the same URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = m_openHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, and the returned URI then ends in -1.
		long rowId = db.insert(TABLE_NAME, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(TaskManagerColumns.CONTENT_URI, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = m_openHelper.getWritableDatabase();
		int count = db.delete(TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Rows are only added and removed");
	}

	@Override
	public String getType(Uri uri) {
		// One item type for every URI, the collection URI included.
		return TaskManagerColumns.CONTENT_ITEM_TYPE;
	}
}
