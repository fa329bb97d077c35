/*
 * Click handler that leaves the sales-tax challan search for the dashboard: it starts
 * DashboardActivity with fixed intent flags, finishes the search screen so it is not returned to,
 * and then dismisses the dialog that held the button.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.SalesTaxSearchChallanActivity;

public final class DashboardNavigationClickListener implements View.OnClickListener {
   public final SalesTaxSearchChallanActivity activity;
   public final Dialog dialog;

   public DashboardNavigationClickListener(SalesTaxSearchChallanActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.activity, DashboardActivity.class);
      intent.setFlags(335577088);
      this.activity.startActivity(intent);
      this.activity.finish();
      this.dialog.dismiss();
   }
}
