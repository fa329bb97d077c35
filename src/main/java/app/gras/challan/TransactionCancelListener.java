/*
 * Dialog button handler on the transactions screen that cancels the dialog and then starts the
 * challan PDF download again.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.TransactionsActivity;

public final class TransactionCancelListener implements View.OnClickListener {
    public final TransactionsActivity activity;
    public final Dialog dialog;

    public TransactionCancelListener(TransactionsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() also runs any cancel listener set on the dialog before the download call.
        dialog.cancel();
        activity.downloadChallanPdf();
    }

}
