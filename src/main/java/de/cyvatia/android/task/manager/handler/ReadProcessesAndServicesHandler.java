package de.cyvatia.android.task.manager.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.ProcessesAndServicesListAdapter;

import java.util.Locale;

/**
 * Handler that keeps the processes and services adapter from the task and delivers it on
 * completion.
 */
public class ReadProcessesAndServicesHandler extends AndroidHandler {

    /**
     * Object to the current data to be passed to the target {@link Activity}.
     */
    private ProcessesAndServicesListAdapter m_processesAndServicesListAdapter = null;

    /**
     * Class constructor.
     * 
     * @param handlerActivity
     *            the {@link IHandlerActivity} to notify when the task has finished.
     * @param progressDialog
     *            the {@link ProgressDialog} to display progress messages.
     */
    public ReadProcessesAndServicesHandler(final IHandlerActivity handlerActivity, final ProgressDialog progressDialog) {

        super(handlerActivity, progressDialog);
    }

    @Override
    protected void init(final Context context) {

        // Init progress dialog
        String message = String.format(Locale.PRC, "%s...", context.getString(R.string.processes_and_services_activity_processes_and_services_progress_message));
        // The maximum is the number of running processes and services counted when the handler is
        // set up.
        initProgressDialog(message, 0, ApplicationUtilities.getRunningProcessesAndServicesNumber(context));
    }

    @Override
    protected void handleMsg(final Message msg) {

        // A later adapter message replaces an earlier one; payloads of other types are ignored.
        if ((msg.obj != null) && (msg.obj instanceof ProcessesAndServicesListAdapter)) {

            m_processesAndServicesListAdapter = (ProcessesAndServicesListAdapter) msg.obj;
        }
    }

    @Override
    protected void finish(final Message msg, final IStatus status) {

        IHandlerActivity handlerActivity = getHandlerActivity();
        // The single element is null when the task sent no adapter.
        handlerActivity.taskFinished(new Object[] { m_processesAndServicesListAdapter }, status);
    }
}
