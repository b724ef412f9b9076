/*
 * A process-wide singleton starts BackgroundTasks, tracks them by id in a running map and a
 * finished map, and notifies listeners registered per id. A Timer created by the first getInstance
 * polls every second: live tasks pass their monitor message to listeners as an update, and ended
 * tasks move to the finished map and fire a finish. Adding a listener for a task that has already
 * finished fires a finish at once. refreshTask moves a finished task back to running and restarts
 * it. All map access, including the timer callback, holds the instance lock.
 */
package de.cyvatia.android.core.tasks.background;

import de.cyvatia.android.core.monitor.IProgressMonitor;
import de.cyvatia.android.core.monitor.ProgressMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundTaskHolder {
	/**
	 * Set by getInstance and cleared by destroyInstance, so a call after destroy builds a fresh
	 * instance with a new timer.
	 */
	private static BackgroundTaskHolder INSTANCE;
	/**
	 * Lists are keyed by task id and are never removed, even when emptied, so listeners may
	 * register before a task with that id is added.
	 */
	private Map<String, List<IBackgroundTaskListener>> m_taskListener = new HashMap<String, List<IBackgroundTaskListener>>();
	private Map<String, BackgroundTask<?>> m_runningTasks = new HashMap<String, BackgroundTask<?>>();
	private Map<String, BackgroundTask<?>> m_finishedTasks = new HashMap<String, BackgroundTask<?>>();
	private Timer m_timer = null;

	private BackgroundTaskHolder() {
	}

	public static synchronized BackgroundTaskHolder getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BackgroundTaskHolder();
			INSTANCE.initialize();
		}
		return INSTANCE;
	}

	public static synchronized void destroyInstance() {
		if (INSTANCE != null) {
			INSTANCE.dispose();
			INSTANCE = null;
		}
	}

	public synchronized void addTask(BackgroundTask<?> task) {
		// A task with an id already present replaces the earlier entry, and the earlier task is no
		// longer polled.
		m_runningTasks.put(task.getTaskId(), task);
		startTask(task);
	}

	public synchronized BackgroundTask<?> getTask(String taskId) {
		// The running map is checked first, so when a refreshed id briefly sits in both maps the
		// running task wins.
		return (m_runningTasks.containsKey(taskId) ? m_runningTasks.get(taskId) : m_finishedTasks.get(taskId));
	}

	public synchronized void refreshTask(String taskId) {
		if (m_finishedTasks.containsKey(taskId)) {
			BackgroundTask<?> task = m_finishedTasks.remove(taskId);
			// Listeners hear of the refresh before the restart; addTask starts a new thread
			// because the old one has ended.
			fireTaskRefreshed(task);
			addTask(task);
		}
	}

	public synchronized void addTaskListener(String taskId, IBackgroundTaskListener taskListener) {
		if (!m_taskListener.containsKey(taskId)) {
			m_taskListener.put(taskId, new ArrayList<IBackgroundTaskListener>());
		}
		List<IBackgroundTaskListener> listener = m_taskListener.get(taskId);
		if (!listener.contains(taskListener)) {
			listener.add(taskListener);
		}
		BackgroundTask<?> task = m_finishedTasks.get(taskId);
		if (task != null) {
			// Every listener for this id gets the finish again, not only the one just added.
			fireTaskFinished(task);
		}
	}

	public synchronized void removeTaskListener(String taskId, IBackgroundTaskListener taskListener) {
		if (m_taskListener.containsKey(taskId)) {
			List<IBackgroundTaskListener> listener = m_taskListener.get(taskId);
			if (listener.contains(taskListener)) {
				listener.remove(taskListener);
			}
		}
	}

	private void initialize() {
		m_timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				checkTasks();
			}
		};
		// The first check runs after 500 ms and then every 1000 ms on the Timer's own thread, so
		// listener callbacks from polling run there and not on the caller's thread.
		m_timer.schedule(timerTask, 500, 1000);
	}

	private synchronized void dispose() {
		m_timer.cancel();
		// The instance lock lets a timer run in flight finish first; one that waited for the lock
		// returns early on the nulled maps.
		m_taskListener = null;
		m_runningTasks = null;
		m_finishedTasks = null;
		m_timer = null;
	}

	private void startTask(BackgroundTask<?> task) {
		if (!task.isAlive()) {
			ProgressMonitor monitor = new ProgressMonitor();
			task.start(monitor);
		}
	}

	private void fireTaskUpdated(BackgroundTask<?> task, String message) {
		String taskId = task.getTaskId();
		if (m_taskListener.containsKey(taskId)) {
			List<IBackgroundTaskListener> listener = m_taskListener.get(taskId);
			for (IBackgroundTaskListener l : listener) {
				l.taskUpdated(message);
			}
		}
	}

	private void fireTaskRefreshed(BackgroundTask<?> task) {
		String taskId = task.getTaskId();
		if (m_taskListener.containsKey(taskId)) {
			List<IBackgroundTaskListener> listener = m_taskListener.get(taskId);
			for (IBackgroundTaskListener l : listener) {
				l.taskRefreshed(task);
			}
		}
	}

	private void fireTaskFinished(BackgroundTask<?> task) {
		String taskId = task.getTaskId();
		if (m_taskListener.containsKey(taskId)) {
			List<IBackgroundTaskListener> listener = m_taskListener.get(taskId);
			for (IBackgroundTaskListener l : listener) {
				l.taskFinsished(task);
			}
		}
	}

	protected synchronized void checkTasks() {
		if (m_runningTasks == null || m_finishedTasks == null) {
			return;
		}
		// The keys are copied first because the loop removes entries, and removing while iterating
		// the live key set would throw ConcurrentModificationException.
		String[] taskIds = m_runningTasks.keySet().toArray(new String[] {});
		for (String taskId : taskIds) {
			BackgroundTask<?> task = m_runningTasks.get(taskId);
			if (task.isAlive()) {
				IProgressMonitor monitor = task.getMonitor();
				if (monitor != null) {
					fireTaskUpdated(task, monitor.getMessage());
				}
			} else {
				// A task that ends between two polls is reported up to about a second late.
				m_runningTasks.remove(taskId);
				m_finishedTasks.put(taskId, task);
				fireTaskFinished(task);
			}
		}
	}
}
