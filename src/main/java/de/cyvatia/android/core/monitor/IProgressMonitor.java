/*
 * Lets a task report a message, a maximum and increments of work done to whatever watches it.
 */
package de.cyvatia.android.core.monitor;

/**
 * Receives the progress of a running task: its current message and the work done so far.
 */
public interface IProgressMonitor {
	void setMessage(String message);

	String getMessage();

	void setMaximum(int maximum);

	void update(int work);
}
