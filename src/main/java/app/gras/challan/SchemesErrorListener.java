/*
 * Error handler for the schemes request on the IGR payment screen. It closes the progress dialog,
 * logs the error, and opens a retry dialog with localized title, message, cancel and retry texts.
 */
package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.IGRPayDetailsActivity;
import com.selteza.gras.R;

public final class SchemesErrorListener implements Response.ErrorListener {
    public final IGRPayDetailsActivity activity;

    public SchemesErrorListener(IGRPayDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        error.printStackTrace();
        // Set before the dialog appears, naming the failed request as getSchemes.
        this.activity.lastAction = "getSchemes";
        this.activity.showRetryDialog(this.activity, this.activity.getResources().getString(R.string.error), this.activity.getResources().getString(R.string.sorryThereWas), this.activity.getResources().getString(R.string.cancel), this.activity.getResources().getString(R.string.retry));
    }
}
