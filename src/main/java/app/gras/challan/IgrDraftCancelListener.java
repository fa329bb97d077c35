package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.IGRDraftChallanActivity;

public final class IgrDraftCancelListener implements View.OnClickListener {
    public final IGRDraftChallanActivity activity;
    public final Dialog dialog;

    public IgrDraftCancelListener(IGRDraftChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() also runs any cancel listener on the dialog; the GRN request is then sent again.
        dialog.cancel();
        activity.requestGrn();
    }

}
