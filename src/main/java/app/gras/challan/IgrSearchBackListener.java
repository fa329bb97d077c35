/*
 * Dialog button handler on the IGR challan search screen that closes the dialog and then acts as
 * if Back was pressed.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.IGRSearchChallanActivity;

public final class IgrSearchBackListener implements View.OnClickListener {
    public final IGRSearchChallanActivity activity;
    public final Dialog dialog;

    public IgrSearchBackListener(IGRSearchChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed before Back is handled, so the dialog is not left open.
        dialog.dismiss();
        activity.onBackPressed();
    }

}
