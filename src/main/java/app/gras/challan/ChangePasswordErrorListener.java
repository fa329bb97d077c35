/*
 * Volley error callback for the change-password request that shows the error's text as a toast and
 * closes the activity's progress dialog.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.ChangePasswordActivity;

public final class ChangePasswordErrorListener implements Response.ErrorListener {
    public final ChangePasswordActivity activity;

    public ChangePasswordErrorListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Duration 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), error.toString(), 0).show();
        activity.progressDialog.dismiss();
    }

}
