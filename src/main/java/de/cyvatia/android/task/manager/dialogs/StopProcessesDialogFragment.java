package de.cyvatia.android.task.manager.dialogs;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.handler.StopProcessesHandler;
import de.cyvatia.android.task.manager.tasks.StopProcessesTask;
import de.cyvatia.android.ui.dialogs.ProgressDialogFragment;

/**
 * Progress dialog that starts stopping processes; its handler reports only a status, no data.
 */
public class StopProcessesDialogFragment extends ProgressDialogFragment {

    /**
     * Tag used to identify dialog.
     */
    private static String   PROGRESS_DIALOG_TAG         = "progress_dialog";

    @Override
    protected void onCreateDialog(final ProgressDialog progressDialog) {

        // Run task to stop processes and services. Just provide a ProgressDialog for
        // feedback to user and an handler..
        FragmentActivity activity = getActivity();
        // The host must implement IHandlerActivity, or this cast throws ClassCastException.
        AndroidHandler handler = new StopProcessesHandler((IHandlerActivity) activity, progressDialog);
        // The task receives the handler so its progress updates reach this dialog.
        AndroidTask task = new StopProcessesTask(activity, handler);

        // ..and start the task
        task.start();
    }

    @Override
    protected String getDialogTag() {
        return PROGRESS_DIALOG_TAG;
    }
}
