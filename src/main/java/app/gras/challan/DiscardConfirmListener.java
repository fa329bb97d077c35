package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.IGRPayDetailsActivity;

public final class DiscardConfirmListener implements View.OnClickListener {
    public final IGRPayDetailsActivity activity;
    public final Dialog dialog;

    public DiscardConfirmListener(IGRPayDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The form is discarded: the dialog is cancelled and the screen goes back.
        dialog.cancel();
        IGRPayDetailsActivity.callSuperBackPressed(activity);
    }

}
