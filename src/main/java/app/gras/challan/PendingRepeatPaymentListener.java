/*
 * Click handler that cancels the given dialog and shows a long "pending" toast on the application
 * context; the repeat payment activity is used only to supply that context.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selteza.gras.Activity.RepeatPaymentActivity;

public final class PendingRepeatPaymentListener implements View.OnClickListener {
    public final RepeatPaymentActivity activity;
    public final Dialog dialog;

    public PendingRepeatPaymentListener(RepeatPaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
        Toast.makeText(this.activity.getApplicationContext(), "pending", Toast.LENGTH_LONG).show();
    }
}
