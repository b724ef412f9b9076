package de.cyvatia.android.core.data;

import android.graphics.drawable.Drawable;

/**
 * Immutable holder for one help entry's icon, label and text.
 */
public class HelpItem {

	/**
	 * Help icon.
	 */
	private Drawable m_icon;

	/**
	 * Help label.
	 */
	private String m_label;

	/**
	 * Help text.
	 */
	private String m_text;

	/**
	 * Constructor with data.
	 *
	 * @param icon Help icon.
	 * @param label Help label.
	 * @param text Help text.
	 */
	public HelpItem(Drawable icon, String label, String text) {
		m_icon = icon;
		m_label = label;
		m_text = text;
	}

	/**
	 * Getter for the help icon.
	 *
	 * @return The help icon.
	 */
	public Drawable getHelpIcon() {
		return m_icon;
	}

	/**
	 * Getter for the help label.
	 *
	 * @return The help label.
	 */
	public String getHelpLabel() {
		return m_label;
	}

	/**
	 * Getter for the help text.
	 *
	 * @return The help text.
	 */
	public String getHelpText() {
		return m_text;
	}
}
