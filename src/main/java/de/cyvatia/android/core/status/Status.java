/*
 * Keeps the code, message and exception given at construction. There are no setters, so they never
 * change, and the code is not checked against IStatus's constants.
 */
package de.cyvatia.android.core.status;

public class Status implements IStatus {
	private int m_code;
	private String m_message;
	private Throwable m_exception;

	/**
	 * A finished status.
	 */
	public Status() {
		this(FINISHED, "Finished", null);
	}

	public Status(int code, String message, Throwable exception) {
		m_code = code;
		m_message = message;
		m_exception = exception;
	}

	@Override
	public int getCode() {
		return m_code;
	}

	@Override
	public String getMessage() {
		return m_message;
	}

	@Override
	public Throwable getException() {
		return m_exception;
	}
}
