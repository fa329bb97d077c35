/*
 * Click handler that dismisses the given dialog first and then passes a back press to the deface
 * activity, so the dialog is closed before the activity handles back.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.DefaceChallanActivity;

public final class DefaceDismissBackListener implements View.OnClickListener {
    public final DefaceChallanActivity activity;
    public final Dialog dialog;

    public DefaceDismissBackListener(DefaceChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.onBackPressed();
    }
}
