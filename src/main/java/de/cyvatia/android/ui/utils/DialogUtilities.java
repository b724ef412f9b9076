/*
 * Shows, dismisses and checks dialog fragments through the activity's support fragment manager,
 * with the tag as the only key shared between the three calls. Showing replaces any fragment
 * already under that tag, so dialogs with the same tag do not stack.
 */
package de.cyvatia.android.ui.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialogUtilities {
  private DialogUtilities() {
    // hide constructor
  }

  public static void showDialog(FragmentActivity activity, DialogFragment dialog, String tag) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();

    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    
    // Removing an existing fragment with the same tag in this same transaction keeps at most one
    // fragment per tag.
    Fragment dialogFragment = fragmentManager.findFragmentByTag(tag);
    if (dialogFragment != null) {
      fragmentTransaction.remove(dialogFragment);
    }
    
    // Putting the transaction on the back stack lets the back button undo the show and remove the
    // dialog.
    fragmentTransaction.addToBackStack(null);
    dialog.show(fragmentTransaction, tag);
  }

  public static void dismissDialog(FragmentActivity activity, String tag) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    // The fragment under the tag must be a DialogFragment or the cast throws; if none is found,
    // nothing happens.
    DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public static boolean isDialogShowing(FragmentActivity activity, String tag) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    // True for any fragment registered under the tag, whether or not it is a dialog currently on
    // screen.
    return (fragment != null);
  }

}
