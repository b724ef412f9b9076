package de.cyvatia.android.task.manager.dialogs;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.core.handler.AndroidHandler;
import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.handler.ReadApplicationsHandler;
import de.cyvatia.android.task.manager.tasks.ReadApplicationsTask;
import de.cyvatia.android.ui.dialogs.ProgressDialogFragment;

/**
 * Progress dialog that, once created, starts a background read of the applications and routes
 * progress and the result through a ReadApplicationsHandler.
 */
public class ReadApplicationsDialogFragment extends ProgressDialogFragment {

    /**
     * Tag used to identify dialog.
     */
    private static String   PROGRESS_DIALOG_TAG         = "progress_dialog";

    @Override
    protected void onCreateDialog(final ProgressDialog progressDialog) {

        // Run task to read applications data. Just provide a ProgressDialog for
        // feedback to user and an handler..
        FragmentActivity activity = getActivity();
        // The cast assumes the hosting activity implements IHandlerActivity; any other host throws
        // ClassCastException here.
        AndroidHandler handler = new ReadApplicationsHandler((IHandlerActivity) activity, progressDialog);
        // The handler must exist before the task, since the task reports to it.
        AndroidTask task = new ReadApplicationsTask(activity, handler);

        // ..and start the task
        task.start();
    }

    /**
     * Every progress dialog here returns the same tag, so only one of them should be shown at a
     * time.
     */
    @Override
    protected String getDialogTag() {
        return PROGRESS_DIALOG_TAG;
    }
}
