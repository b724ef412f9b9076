/*
 * getMessage returns null and the other calls do nothing, so a task can report progress with
 * nothing reading it.
 */
package de.cyvatia.android.core.monitor;

/**
 * Monitor that drops all progress.
 */
public class NullProgressMonitor implements IProgressMonitor {
	@Override
	public void setMessage(String message) {
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void setMaximum(int maximum) {
	}

	@Override
	public void update(int work) {
	}
}
