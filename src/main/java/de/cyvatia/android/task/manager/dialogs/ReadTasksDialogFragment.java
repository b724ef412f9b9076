package de.cyvatia.android.task.manager.dialogs;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.handler.ReadTasksHandler;
import de.cyvatia.android.task.manager.tasks.ReadTasksTask;
import de.cyvatia.android.ui.dialogs.ProgressDialogFragment;

/**
 * Progress dialog that starts reading running tasks and passes the result through a
 * ReadTasksHandler.
 */
public class ReadTasksDialogFragment extends ProgressDialogFragment {

    /**
     * Tag used to identify dialog.
     */
    private static String   PROGRESS_DIALOG_TAG         = "progress_dialog";

    @Override
    protected void onCreateDialog(final ProgressDialog progressDialog) {

        // Run task to read tasks data. Just provide a ProgressDialog for
        // feedback to user and an handler..
        FragmentActivity activity = getActivity();
        // Casting requires the hosting activity to implement IHandlerActivity; otherwise
        // ClassCastException.
        AndroidHandler handler = new ReadTasksHandler((IHandlerActivity) activity, progressDialog);
        // The task is given the handler so its messages update this dialog.
        AndroidTask task = new ReadTasksTask(activity, handler);

        // ..and start the task
        task.start();
    }

    @Override
    protected String getDialogTag() {
        return PROGRESS_DIALOG_TAG;
    }
}
