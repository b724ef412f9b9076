/*
 * Holds one menu entry's icon, label and hint for display, plus an optional action that run
 * performs.
 */
package de.cyvatia.android.task.manager.data;

import android.graphics.drawable.Drawable;

public class TaskManagerItem {
	private Drawable m_icon;
	private String m_label;
	private String m_hint;
	private Runnable m_runnable;

	public TaskManagerItem(Drawable icon, String label, String hint, Runnable runnable) {
		m_icon = icon;
		m_label = label;
		m_hint = hint;
		m_runnable = runnable;
	}

	public Drawable getTaskManagerIcon() {
		return m_icon;
	}

	public String getTaskManagerLabel() {
		return m_label;
	}

	public String getTaskManagerHint() {
		return m_hint;
	}

	/**
	 * With a null runnable, run does nothing, so an entry may be shown without an action.
	 */
	public void run() {
		if (m_runnable != null) {
			m_runnable.run();
		}
	}
}
