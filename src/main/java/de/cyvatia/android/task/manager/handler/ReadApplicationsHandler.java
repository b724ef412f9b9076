package de.cyvatia.android.task.manager.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.ApplicationsListAdapter;

import java.util.Locale;

/**
 * Handler that holds the applications adapter sent by the task and gives it to the activity when
 * the task ends.
 */
public class ReadApplicationsHandler extends AndroidHandler {

    /**
     * Object to the current data to be passed to the target {@link Activity}.
     */
    private ApplicationsListAdapter m_applicationsListAdapter = null;

    /**
     * Class constructor.
     * 
     * @param handlerActivity
     *            the {@link IHandlerActivity} to notify when the task has finished.
     * @param progressDialog
     *            the {@link ProgressDialog} to display progress messages.
     */
    public ReadApplicationsHandler(final IHandlerActivity handlerActivity, final ProgressDialog progressDialog) {

        super(handlerActivity, progressDialog);
    }

    @Override
    protected void init(final Context context) {

        // Init progress dialog
        String message = String.format(Locale.PRC, "%s...", context.getString(R.string.applications_activity_applications_progress_message));
        // The maximum is the current application count, so progress runs from 0 up to that number.
        initProgressDialog(message, 0, ApplicationUtilities.getApplicationsNumber(context));
    }

    @Override
    protected void handleMsg(final Message msg) {

        // Messages carrying any other payload are ignored, so only an adapter replaces the stored
        // one.
        if ((msg.obj != null) && (msg.obj instanceof ApplicationsListAdapter)) {

            m_applicationsListAdapter = (ApplicationsListAdapter) msg.obj;
        }
    }

    @Override
    protected void finish(final Message msg, final IStatus status) {

        IHandlerActivity handlerActivity = getHandlerActivity();
        // The adapter stays null if none arrived, and the activity then receives a one-element
        // array holding null.
        handlerActivity.taskFinished(new Object[] { m_applicationsListAdapter }, status);
    }
}
