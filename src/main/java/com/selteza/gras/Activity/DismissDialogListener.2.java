/*
 * Click listener that closes the dialog it was built with, whatever view was clicked; the view
 * argument is not used.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DismissDialogListener(Dialog paramDialog) {
        dialog = paramDialog;
    }

    @Override
    public final void onClick(View paramView)
    {
        dialog.dismiss();
    }
}
