/*
 * A Thread base class whose subclasses do their work in run and report back through a Handler,
 * each report being one message obtained from that Handler and sent to it.
 */
package de.cyvatia.android.core.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import de.cyvatia.android.core.status.IStatus;

public abstract class AndroidTask extends Thread {
	private Context m_context;
	private Handler m_handler;

	public AndroidTask(final Context context, Handler handler) {
		m_context = context;
		m_handler = handler;
	}

	public Context getContext() {
		return m_context;
	}

	public Handler getHandler() {
		return m_handler;
	}

	@Override
	public abstract void run();

	/**
	 * Progress travels in arg1 alone, while sendTask, sendResult and notifyFinish all put their
	 * value in obj, so a receiver tells these apart by the type of obj.
	 */
	public void sendProgress(int progress) {
		Message message = m_handler.obtainMessage();
		message.arg1 = progress;
		m_handler.sendMessage(message);
	}

	public void sendTask(String task) {
		Message message = m_handler.obtainMessage();
		message.obj = task;
		m_handler.sendMessage(message);
	}

	protected void sendResult(Object result) {
		Message message = m_handler.obtainMessage();
		message.obj = result;
		m_handler.sendMessage(message);
	}

	protected void notifyFinish(IStatus status) {
		sendResult(status);
	}
}
