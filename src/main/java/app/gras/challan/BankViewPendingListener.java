/*
 * Click handler for a dialog button on the bank view screen. It cancels the dialog, then shows a
 * long toast with the fixed text "pending" through the activity's application context.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selteza.gras.Activity.BankViewActivity;

public final class BankViewPendingListener implements View.OnClickListener{
    public final BankViewActivity activity;
    public final Dialog dialog;

    public BankViewPendingListener(BankViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.cancel();
        Toast.makeText(this.activity.getApplicationContext(), (CharSequence)"pending", Toast.LENGTH_LONG).show();
    }
}
