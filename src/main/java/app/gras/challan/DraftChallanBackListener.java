/*
 * Dialog button handler on the draft challan screen that closes the dialog and then acts as if
 * Back was pressed.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.DraftChallanActivity;

public final class DraftChallanBackListener implements View.OnClickListener {
    public final DraftChallanActivity activity;
    public final Dialog dialog;

    public DraftChallanBackListener(DraftChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first leaves no dialog open when the activity processes Back.
        dialog.dismiss();
        activity.onBackPressed();
    }

}
