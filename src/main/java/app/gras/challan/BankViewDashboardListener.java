/*
 * Click handler that leaves the bank view for the dashboard. It starts DashboardActivity with
 * flags that clear the existing task, so the dashboard becomes the task's only activity. It then
 * finishes the bank view and dismisses the given dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.BankViewActivity;
import com.selteza.gras.Activity.DashboardActivity;

public final class BankViewDashboardListener implements View.OnClickListener {
    public final BankViewActivity activity;
    public final Dialog alertDialog;

    public BankViewDashboardListener(BankViewActivity activity, Dialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.alertDialog.dismiss();
    }
}
