package de.cyvatia.android.core.handler;

import de.cyvatia.android.core.status.IStatus;

/**
 * An activity that an AndroidHandler tells when its task has finished.
 */
public interface IHandlerActivity {
	/**
	 * @param result the data the handler collected, in the order its subclass gives
	 * @param status how the task ended
	 */
	void taskFinished(Object[] result, IStatus status);
}
