/*
 * Handles a failed deface request. The activity's progress dialog is always dismissed first. An
 * auth failure then logs the user out, and any other error shows a server-error toast.
 */
package app.gras.challan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.DefaceChallanActivity;
import com.selteza.gras.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DefaceErrorListener implements Response.ErrorListener {
    public final DefaceChallanActivity activity;

    public DefaceErrorListener(DefaceChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.activity.progressDialog.dismiss();
        // Throwable.toString gives the bare class name only when the message is null, so this
        // branch needs an AuthFailureError without a message; one with a message takes the
        // server-error path.
        if (volleyError.toString().equals("com.android.volley.AuthFailureError")) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();
            // Mode 0 is MODE_PRIVATE; clear plus commit empties the login preferences
            // synchronously before the dashboard starts.
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("spLoginInfo", 0).edit();
            editor.clear();
            editor.commit();
            Intent intent = new Intent(this.activity, DashboardActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();

        } else {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();
        }
    }
}
