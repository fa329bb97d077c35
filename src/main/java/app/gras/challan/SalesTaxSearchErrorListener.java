/*
 * Volley error callback for the sales-tax challan search that hides the result area, so a failed
 * search leaves no result section visible, and toasts the error text.
 */
package app.gras.challan;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.SalesTaxSearchChallanActivity;

public final class SalesTaxSearchErrorListener implements Response.ErrorListener {
    public final SalesTaxSearchChallanActivity activity;

    public SalesTaxSearchErrorListener(SalesTaxSearchChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.resultLayout.setVisibility(View.GONE);
        // Duration 0 is Toast.LENGTH_SHORT. No progress dialog is closed here, unlike the
        // change-password error callback.
        Toast.makeText(activity.getApplicationContext(), error.toString(), 0).show();
    }

}
