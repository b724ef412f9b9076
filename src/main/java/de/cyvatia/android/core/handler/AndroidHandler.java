/*
 * Drives a ProgressDialog from the messages a task posts and passes each message on to its
 * subclass. The activity given at construction is kept so subclasses can report the result to it.
 */
package de.cyvatia.android.core.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import de.cyvatia.android.core.status.IStatus;

/**
 * Handler between an AndroidTask and one IHandlerActivity: a message whose obj is a String shows
 * that text in the progress dialog, arg1 advances its bar, every message reaches handleMsg, and one
 * whose obj is an IStatus ends the run through finish.
 */
public abstract class AndroidHandler extends Handler {
	private IHandlerActivity m_handlerActivity;
	private ProgressDialog m_progressDialog;

	public AndroidHandler(final IHandlerActivity handlerActivity, final ProgressDialog progressDialog) {
		m_handlerActivity = handlerActivity;
		m_progressDialog = progressDialog;
		// init runs inside this constructor, before a subclass's own field initializers and
		// constructor body, so init must not rely on subclass fields.
		init(progressDialog.getContext());
	}

	public IHandlerActivity getHandlerActivity() {
		return m_handlerActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.obj instanceof String) {
			m_progressDialog.setMessage((String) msg.obj);
		}
		m_progressDialog.incrementProgressBy(msg.arg1);
		// handleMsg always runs before finish, so a status message's data is collected before the
		// run ends. A message whose arg1 is left at 0 leaves the bar unchanged.
		handleMsg(msg);
		if (msg.obj instanceof IStatus) {
			finish(msg, (IStatus) msg.obj);
		}
	}

	protected void initProgressDialog(final String message, final int progress, final int max) {
		m_progressDialog.setMessage(message);
		m_progressDialog.setMax(max);
		m_progressDialog.setProgress(progress);
	}

	/**
	 * Sets the progress dialog up; called from the constructor.
	 */
	protected abstract void init(final Context context);

	protected abstract void handleMsg(final Message msg);

	protected abstract void finish(final Message msg, final IStatus status);
}
