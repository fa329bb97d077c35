/*
 * Closes the Dialog it was constructed with whenever its view is clicked, so a button can dismiss
 * its own dialog.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
