package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.SalesTaxSearchChallanActivity;

public final class SalesTaxCancelListener implements View.OnClickListener {
    public final SalesTaxSearchChallanActivity activity;
    public final Dialog dialog;

    public SalesTaxCancelListener(SalesTaxSearchChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() also runs any cancel listener set on the dialog; the download is then tried
        // again.
        dialog.cancel();
        activity.downloadChallan();
    }

}
