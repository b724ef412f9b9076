package de.cyvatia.android.task.manager.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.task.manager.R;

import java.util.Locale;

/**
 * Handler for stopping processes; it carries no data and only reports the final status.
 */
public class StopProcessesHandler extends AndroidHandler {

    /**
     * Class constructor.
     * 
     * @param handlerActivity
     *            the {@link IHandlerActivity} to notify when the task has finished.
     * @param progressDialog
     *            the {@link ProgressDialog} to display progress messages.
     */
    public StopProcessesHandler(final IHandlerActivity handlerActivity, final ProgressDialog progressDialog) {

        super(handlerActivity, progressDialog);
    }

    @Override
    protected void init(final Context context) {

        // Init progress dialog
        String message = String.format(Locale.PRC, "%s...", context.getString(R.string.stop_process_runnable_progress_dialog_message));
        // The maximum is the number of running processes counted when the handler is set up.
        initProgressDialog(message, 0, ApplicationUtilities.getRunningProcessesNumber(context));
    }

    @Override
    protected void handleMsg(final Message msg) {

        // Nothing to do
    }

    @Override
    protected void finish(final Message msg, final IStatus status) {

        IHandlerActivity handlerActivity = getHandlerActivity();
        // An empty array is passed, so the receiver must not expect any result element.
        handlerActivity.taskFinished(new Object[] {}, status);
    }
}
