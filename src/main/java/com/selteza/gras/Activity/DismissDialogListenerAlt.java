/*
 * Click listener that dismisses its stored dialog on any click; the clicked view itself plays no
 * part.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListenerAlt implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListenerAlt(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
