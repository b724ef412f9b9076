/*
 * Holds the content provider authority string; the private constructor prevents instances.
 */
package de.cyvatia.android.task.manager.db;

public class TaskManager {
	public static final String AUTHORITY = "de.cyvatia.android.task.manager.db.TaskManager";

	private TaskManager() {
		// Empty
	}
}
