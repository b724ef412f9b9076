package de.cyvatia.android.core.tasks.background;

import de.cyvatia.android.core.monitor.IProgressMonitor;
import de.cyvatia.android.core.monitor.NullProgressMonitor;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.core.status.Status;

/**
 * Runnable that runs execute on its own thread and keeps its status and result for later polling.
 */
public abstract class BackgroundTask<T> implements Runnable {
	private String m_taskId;
	private Status m_taskStatus;
	private IBackgroundTaskResult<T> m_taskResult;
	private IProgressMonitor m_monitor;
	private Thread m_thread;

	public BackgroundTask(String taskId) {
		m_taskId = taskId;
		// A task not yet run already reports RUNNING, so a fresh task and a running task report the
		// same code.
		m_taskStatus = new Status(IStatus.RUNNING, "Was not executed", null);
		m_taskResult = null;
		m_monitor = null;
		m_thread = null;
	}

	@Override
	public void run() {
		try {
			m_taskStatus = new Status(IStatus.RUNNING, "Is executing", null);
			boolean canceled = execute();
			// Set before the cancel check, so a canceled run briefly reads as finished before it
			// turns to CANCELED.
			m_taskStatus = new Status(IStatus.FINISHED, "Finished", null);
			if (canceled) {
				m_taskStatus = new Status(IStatus.CANCELED, "Canceled", null);
			}
		} catch (Exception ex) {
			// Any exception from execute ends as ERROR holding the exception; the result stays
			// whatever execute left, normally null.
			m_taskStatus = new Status(IStatus.ERROR, ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Starting again while the previous thread is alive is ignored, including the new monitor.
	 */
	public synchronized void start(IProgressMonitor monitor) {
		if (!isAlive()) {
			m_monitor = monitor;
			m_thread = new Thread(this);
			m_thread.start();
		}
	}

	public synchronized boolean isAlive() {
		return (m_thread == null ? false : m_thread.isAlive());
	}

	public String getTaskId() {
		return m_taskId;
	}

	public IStatus getTaskStatus() {
		return m_taskStatus;
	}

	public IBackgroundTaskResult<T> getTaskResult() {
		return m_taskResult;
	}

	public IProgressMonitor getMonitor() {
		return m_monitor;
	}

	public Thread getThread() {
		return m_thread;
	}

	/**
	 * Returning null marks the run as canceled rather than finished.
	 */
	public abstract IBackgroundTaskResult<T> execute(final IProgressMonitor monitor);

	/**
	 * Runs the task with the current monitor (or a null monitor).
	 * 
	 * @return true if the task produced no result and counts as canceled
	 */
	private boolean execute() {
		IProgressMonitor monitor = m_monitor;
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		// Clears the old result first so a rerun that throws does not leave a stale result
		// readable.
		m_taskResult = null;
		m_taskResult = execute(monitor);
		return (m_taskResult == null);
	}
}
