/*
 * Holds one dialog from its constructor and dismisses it on every click of the view this listener
 * is attached to.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.view.View;

public final class RepeatPayDismissDialogListenerZ implements View.OnClickListener {
    public final Dialog dialog;

    public RepeatPayDismissDialogListenerZ(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
