package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.DraftChallanActivity;

public final class DraftChallanCancelListener implements View.OnClickListener {
    public final DraftChallanActivity activity;
    public final Dialog dialog;

    public DraftChallanCancelListener(DraftChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() also runs any cancel listener on the dialog; the GRN request is then sent again.
        dialog.cancel();
        activity.fetchGrnList();
    }

}
