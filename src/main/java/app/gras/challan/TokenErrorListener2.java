/*
 * Error handler for requests from the deface-challan screen. It always dismisses the progress
 * dialog first. An authentication failure is treated as an expired login: stored login data is
 * cleared and the user moves to the dashboard. Any other error shows a server-error toast.
 */
package app.gras.challan;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.DefaceChallanActivity;
import com.selteza.gras.R;

public final class TokenErrorListener2 implements Response.ErrorListener {

    public final DefaceChallanActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        // Matches on toString, which is the bare class name only when the error has no message. An
        // AuthFailureError carrying a message gets ": message" appended and falls to the
        // server-error branch.
        if (error.toString().equals("com.android.volley.AuthFailureError")) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();
            activity.getSharedPreferences("spLoginInfo", android.content.Context.MODE_PRIVATE).edit().clear().commit();
            Intent dashboard = new Intent(activity, DashboardActivity.class);
            activity.startActivity(dashboard);
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();
        }
    }

    public TokenErrorListener2(DefaceChallanActivity activity) {
        this.activity = activity;
    }
}
