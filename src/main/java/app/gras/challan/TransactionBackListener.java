/*
 * Dialog button handler on the transactions screen that closes the dialog and then acts as if Back
 * was pressed.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.TransactionsActivity;

public final class TransactionBackListener implements View.OnClickListener {
    public final TransactionsActivity activity;
    public final Dialog dialog;

    public TransactionBackListener(TransactionsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before Back runs, so it is already closed when the screen
        // changes.
        dialog.dismiss();
        activity.onBackPressed();
    }

}
