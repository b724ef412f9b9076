/*
 * Message dialog fragment whose only own behaviour is to report the fixed tag the base class uses
 * to identify it.
 */
package de.cyvatia.android.task.manager.dialogs;

import de.cyvatia.android.ui.dialogs.MessageDialogFragment;

public class CPUDetailsMessageDialog extends MessageDialogFragment {

    /**
     * Tag used to identify dialog.
     */
    private static String   MESSAGE_DIALOG_TAG         = "message_dialog";

    @Override
    protected String getDialogTag() {
        // Every instance returns the same static tag string.
        return MESSAGE_DIALOG_TAG;
    }
}
