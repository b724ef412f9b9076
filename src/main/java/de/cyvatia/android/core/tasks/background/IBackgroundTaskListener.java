/*
 * Callbacks the holder makes per task id: update, restart, end.
 */
package de.cyvatia.android.core.tasks.background;

public interface IBackgroundTaskListener {
	void taskUpdated(String message);

	void taskRefreshed(BackgroundTask<?> task);

	void taskFinsished(BackgroundTask<?> task);
}
