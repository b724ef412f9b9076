package de.cyvatia.android.task.manager.dialogs;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.handler.ReadDefaultApplicationsHandler;
import de.cyvatia.android.task.manager.tasks.ReadDefaultApplicationsTask;
import de.cyvatia.android.ui.dialogs.ProgressDialogFragment;

/**
 * Progress dialog that starts the default applications read and hands its result to a
 * ReadDefaultApplicationsHandler.
 */
public class ReadDefaultApplicationsDialogFragment extends ProgressDialogFragment {

    /**
     * Tag used to identify dialog.
     */
    private static String   PROGRESS_DIALOG_TAG         = "progress_dialog";

    @Override
    protected void onCreateDialog(final ProgressDialog progressDialog) {

        // Run task to read applications data. Just provide a ProgressDialog for
        // feedback to user and an handler..
        FragmentActivity activity = getActivity();
        // The hosting activity must implement IHandlerActivity, or this cast throws
        // ClassCastException.
        AndroidHandler handler = new ReadDefaultApplicationsHandler((IHandlerActivity) activity, progressDialog);
        // The task gets the handler so its progress and result messages reach this dialog's
        // handler.
        AndroidTask task = new ReadDefaultApplicationsTask(activity, handler);

        // ..and start the task
        task.start();
    }

    /**
     * Shares the progress dialog tag with the other reading dialogs, so a lookup by tag cannot
     * tell them apart.
     */
    @Override
    protected String getDialogTag() {
        return PROGRESS_DIALOG_TAG;
    }
}
