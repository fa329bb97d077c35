/*
 * Dialog button handler on the sales-tax challan search screen that dismisses the dialog and then
 * runs the activity's Back handling.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.SalesTaxSearchChallanActivity;

public final class SalesTaxBackListener implements View.OnClickListener {
    public final SalesTaxSearchChallanActivity activity;
    public final Dialog dialog;

    public SalesTaxBackListener(SalesTaxSearchChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first, so the dialog is not left showing over whatever Back leads to.
        dialog.dismiss();
        activity.onBackPressed();
    }

}
