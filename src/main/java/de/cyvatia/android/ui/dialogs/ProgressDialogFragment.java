/*
 * Builds a horizontal ProgressDialog, hands it to the subclass hook, and shows itself through
 * DialogUtilities under the subclass's tag.
 */
package de.cyvatia.android.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.ui.utils.DialogUtilities;

/**
 * Horizontal progress dialog whose text is the argument DIALOG_PROGRESS_MESSAGE; a subclass starts
 * its task in onCreateDialog(ProgressDialog).
 */
public abstract class ProgressDialogFragment extends DialogFragment {

  public static final String DIALOG_PROGRESS_MESSAGE = "dialog_progress_message";

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog progressDialog = new ProgressDialog(getActivity());
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMessage(getArguments().getString(DIALOG_PROGRESS_MESSAGE));
    // Runs after style and message are set, so the hook sees the configured dialog and may change
    // either; the same dialog object is then returned.
    onCreateDialog(progressDialog);
    return progressDialog;
  }

  public void showDialog(FragmentActivity activity) {
    DialogUtilities.showDialog(activity, this, getDialogTag());
  }

  protected abstract void onCreateDialog(final ProgressDialog progressDialog);

  protected abstract String getDialogTag();
}
