package de.cyvatia.android.task.manager.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.TasksListAdapter;

import java.util.Locale;

/**
 * Handler that keeps the running tasks adapter and delivers it to the activity when the task
 * finishes.
 */
public class ReadTasksHandler extends AndroidHandler {

    /**
     * Object to the current data to be passed to the target {@link Activity}.
     */
    private TasksListAdapter m_tasksListAdapter = null;

    /**
     * Class constructor.
     * 
     * @param handlerActivity
     *            the {@link IHandlerActivity} to notify when the task has finished.
     * @param progressDialog
     *            the {@link ProgressDialog} to display progress messages.
     */
    public ReadTasksHandler(final IHandlerActivity handlerActivity, final ProgressDialog progressDialog) {

        super(handlerActivity, progressDialog);
    }

    @Override
    protected void init(final Context context) {

        // Init progress dialog
        String message = String.format(Locale.PRC, "%s...", context.getString(R.string.tasks_activity_tasks_progress_message));
        // The maximum is the running task count at init time and can differ from the number the
        // task actually reads.
        initProgressDialog(message, 0, ApplicationUtilities.getRunningTasksNumber(context));
    }

    @Override
    protected void handleMsg(final Message msg) {

        // Only TasksListAdapter payloads are stored; the last one received wins.
        if ((msg.obj != null) && (msg.obj instanceof TasksListAdapter)) {

            m_tasksListAdapter = (TasksListAdapter) msg.obj;
        }
    }

    @Override
    protected void finish(final Message msg, final IStatus status) {

        IHandlerActivity handlerActivity = getHandlerActivity();
        // If no adapter message arrived, the activity receives a single null element.
        handlerActivity.taskFinished(new Object[] { m_tasksListAdapter }, status);
    }
}
