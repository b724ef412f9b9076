package de.cyvatia.android.task.manager.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.DefaultApplicationsListAdapter;

import java.util.Locale;

/**
 * Handler that keeps the default applications adapter from the task and passes it on when
 * finished.
 */
public class ReadDefaultApplicationsHandler extends AndroidHandler {

    /**
     * Object to the current data to be passed to the target {@link Activity}.
     */
    private DefaultApplicationsListAdapter m_defaultApplicationsListAdapter = null;

    /**
     * Class constructor.
     * 
     * @param handlerActivity
     *            the {@link IHandlerActivity} to notify when the task has finished.
     * @param progressDialog
     *            the {@link ProgressDialog} to display progress messages.
     */
    public ReadDefaultApplicationsHandler(final IHandlerActivity handlerActivity, final ProgressDialog progressDialog) {

        super(handlerActivity, progressDialog);
    }

    @Override
    protected void init(final Context context) {

        // Init progress dialog
        String message = String.format(Locale.PRC, "%s...", context.getString(R.string.default_applications_activity_default_applications_progress_message));
        // The maximum is the total application count, so progress runs from 0 to that number.
        initProgressDialog(message, 0, ApplicationUtilities.getApplicationsNumber(context));
    }

    @Override
    protected void handleMsg(final Message msg) {

        // Only a DefaultApplicationsListAdapter payload is kept; other messages leave the field
        // unchanged.
        if ((msg.obj != null) && (msg.obj instanceof DefaultApplicationsListAdapter)) {

            m_defaultApplicationsListAdapter = (DefaultApplicationsListAdapter) msg.obj;
        }
    }

    @Override
    protected void finish(final Message msg, final IStatus status) {

        IHandlerActivity handlerActivity = getHandlerActivity();
        // If no adapter was received, the array holds a single null, and the receiver has to
        // handle that.
        handlerActivity.taskFinished(new Object[] { m_defaultApplicationsListAdapter }, status);
    }
}
