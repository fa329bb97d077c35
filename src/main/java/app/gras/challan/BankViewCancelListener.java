package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.BankViewActivity;

public final class BankViewCancelListener implements View.OnClickListener {
    public final BankViewActivity activity;
    public final Dialog dialog;

    public BankViewCancelListener(BankViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() also fires any cancel listener on the dialog; the PDF fetch then runs again.
        dialog.cancel();
        activity.fetchChallanPdf();
    }

}
