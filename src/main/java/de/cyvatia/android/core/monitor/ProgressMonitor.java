/*
 * Holds progress written by one thread and read by another; the volatile fields make each write
 * visible to readers.
 */
package de.cyvatia.android.core.monitor;

/**
 * Keeps the message and the work done; written by the task's thread, read by the poller.
 */
public class ProgressMonitor implements IProgressMonitor {
	private volatile String m_message = null;
	private volatile int m_maximum = 0;
	private volatile int m_worked = 0;

	@Override
	public void setMessage(String message) {
		m_message = message;
	}

	@Override
	public String getMessage() {
		return m_message;
	}

	@Override
	public void setMaximum(int maximum) {
		m_maximum = maximum;
	}

	public int getMaximum() {
		return m_maximum;
	}

	@Override
	public synchronized void update(int work) {
		m_worked += work;
	}

	public int getWorked() {
		return m_worked;
	}
}
