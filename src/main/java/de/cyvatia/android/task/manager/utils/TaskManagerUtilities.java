package de.cyvatia.android.task.manager.utils;

import android.content.Context;
import android.database.Cursor;

import de.cyvatia.android.task.manager.db.TaskManagerColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: class which contains utilities
 * 
 */
public class TaskManagerUtilities {
	
	/**
	 * Constructor is private to avoid instantiation
	 */
	private TaskManagerUtilities () {
		
	}
	
	/**
	 * This method loads the package list from the tasks table
	 * 
	 * @param context         Context of the application
	 * @param packageListName Package list name
	 * 
	 * @return package list
	 */
	public static List<String> loadPackageList(Context context, String packageListName) {
		List<String> packageList = null;
		Cursor cursor            = null;
		
        try {
        	packageList          = new ArrayList<String>();
        	String selection = null;
        	String[] selectionArgs = null;
		    // A null or empty list name drops the filter, so rows from every package list are
		    // returned.
		    if ((packageListName != null) && (packageListName.length() > 0)) {
			    selection = "packageList=?";
			    selectionArgs = new String[] { packageListName };
		    }
		    // The selection argument is bound separately instead of being concatenated into the
		    // where clause, so quotes in the list name need no escaping.
		    cursor = context.getContentResolver().query(TaskManagerColumns.CONTENT_URI, null, selection, selectionArgs, null);
		    // An empty result returns the empty list, never null; the finally block still closes
		    // the cursor.
	        if (! cursor.moveToFirst()) {
	            // No rows
	            return packageList;
	        }

	        do {
	            // The column index is looked up again on every row; the value comes from the
	            // "packageName" column.
	            String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
	            packageList.add(packageName);
	        } while (cursor.moveToNext());
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return packageList;
	}
}
