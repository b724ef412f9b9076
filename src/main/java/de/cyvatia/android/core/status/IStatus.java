/*
 * Declares the codes that callers compare against, and the message and exception describing how a
 * task ended.
 */
package de.cyvatia.android.core.status;

/**
 * Outcome of a task: 0 finished, 1 running, 4 error (with its exception), 8 canceled.
 */
public interface IStatus {
	int FINISHED = 0;
	int RUNNING = 1;
	int ERROR = 4;
	int CANCELED = 8;

	int getCode();

	String getMessage();

	Throwable getException();
}
