package de.cyvatia.android.task.manager.dialogs;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.handler.ReadProcessesAndServicesHandler;
import de.cyvatia.android.task.manager.tasks.ReadProcessesAndServicesTask;
import de.cyvatia.android.ui.dialogs.ProgressDialogFragment;

/**
 * Progress dialog that starts reading running processes and services and delivers the adapter
 * through a ReadProcessesAndServicesHandler.
 */
public class ReadProcessesAndServicesDialogFragment extends ProgressDialogFragment {

    /**
     * Tag used to identify dialog.
     */
    private static String   PROGRESS_DIALOG_TAG         = "progress_dialog";

    @Override
    protected void onCreateDialog(final ProgressDialog progressDialog) {

        // Run task to read processes and services data. Just provide a ProgressDialog for
        // feedback to user and an handler..
        FragmentActivity activity = getActivity();
        // The host activity has to implement IHandlerActivity, otherwise this cast fails with
        // ClassCastException.
        AndroidHandler handler = new ReadProcessesAndServicesHandler((IHandlerActivity) activity, progressDialog);
        // The task posts to this handler, so the handler is built first.
        AndroidTask task = new ReadProcessesAndServicesTask(activity, handler);

        // ..and start the task
        task.start();
    }

    @Override
    protected String getDialogTag() {
        return PROGRESS_DIALOG_TAG;
    }
}
