/*
 * On each click of its view, dismisses the dialog fixed at construction; the final field keeps
 * that dialog for the listener's lifetime.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
