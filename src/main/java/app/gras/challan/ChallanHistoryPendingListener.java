/*
 * Click handler that cancels the given dialog and shows a long toast with the text "pending" on
 * the application context, with no further call into the challan history activity.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selteza.gras.Activity.ChallanHistoryActivity;

public final class ChallanHistoryPendingListener implements View.OnClickListener {
    public final ChallanHistoryActivity activity;
    public final Dialog alertDialog;

    public ChallanHistoryPendingListener(ChallanHistoryActivity activity, Dialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.alertDialog.cancel();
        Toast.makeText(this.activity.getApplicationContext(), "pending", Toast.LENGTH_LONG).show();
    }
}
