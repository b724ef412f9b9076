/*
 * Wraps a task's value; a null wrapper marks the run canceled.
 */
package de.cyvatia.android.core.tasks.background;

public interface IBackgroundTaskResult<T> {
	T getResult();
}
