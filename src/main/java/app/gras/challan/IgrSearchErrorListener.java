/*
 * Error handler for the IGR challan search: it hides the result layout and shows a short toast
 * (duration 0 is LENGTH_SHORT) with the error's toString text.
 */
package app.gras.challan;

import android.view.View;
import android.widget.Toast;

import com.selteza.gras.Activity.IGRSearchChallanActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgrSearchErrorListener implements Response.ErrorListener {
    public final IGRSearchChallanActivity activity;

    public IgrSearchErrorListener(IGRSearchChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.activity.resultLayout.setVisibility(View.GONE);
        Toast.makeText(this.activity.getApplicationContext(), volleyError.toString(), 0).show();
    }
}
