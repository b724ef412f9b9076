/*
 * Builds an AlertDialog from two string arguments and shows it through DialogUtilities under a tag
 * that subclasses may override.
 */
package de.cyvatia.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import de.cyvatia.android.R;
import de.cyvatia.android.ui.utils.DialogUtilities;

/**
 * Message dialog showing the arguments DIALOG_TITLE and DIALOG_MESSAGE, with a close button.
 */
public class MessageDialogFragment extends DialogFragment {

  public static final String DIALOG_TITLE = "dialog_title";
  public static final String DIALOG_MESSAGE = "dialog_message";

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Arguments must be set before the dialog is shown; if none were set, getArguments returns
    // null and this throws.
    Bundle arguments = getArguments();
    return new AlertDialog.Builder(getActivity()).setTitle(arguments.getString(DIALOG_TITLE))
        .setMessage(arguments.getString(DIALOG_MESSAGE)).setPositiveButton(R.string.close, null).create();
  }

  public void showDialog(FragmentActivity activity) {
    DialogUtilities.showDialog(activity, this, getDialogTag());
  }

  protected String getDialogTag() {
    return "message_dialog";
  }
}
