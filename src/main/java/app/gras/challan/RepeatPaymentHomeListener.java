/*
 * Click handler that returns to the dashboard. DashboardActivity starts in a new task with the old
 * task cleared, and the repeat payment activity finishes. The dialog is dismissed last, after the
 * activity that showed it has been asked to finish.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.RepeatPaymentActivity;

public final class RepeatPaymentHomeListener implements View.OnClickListener {
    public final RepeatPaymentActivity activity;
    public final Dialog dialog;

    public RepeatPaymentHomeListener(RepeatPaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.dialog.dismiss();
    }
}
