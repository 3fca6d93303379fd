/*
 * Cancels the NewCashContainerDialog it was built with when clicked, using that fragment's dialog
 * rather than the interface passed to onClick.
 */
package io.foxtrot.foxtrot.accounting;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final NewCashContainerDialog dialog;

    public DialogCancelListener(NewCashContainerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.dialog.getDialog().cancel();
    }
}
