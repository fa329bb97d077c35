/*
 * Click listener that dismisses the dialog passed to its constructor, whichever view was clicked.
 */
package com.selteza.gras.Activity;

public final class DismissDialogListener implements android.view.View.OnClickListener {
    private final android.app.Dialog dialog;
    public DismissDialogListener(android.app.Dialog dialog) {
        this.dialog = dialog;
    }
    public void onClick(android.view.View view) {
        dialog.dismiss();
    }
}
