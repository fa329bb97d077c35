/*
 * Handles a failed Volley request from the dashboard screen. It closes the activity's progress
 * dialog, then uses the error's string form to separate an authentication failure from every other
 * error. An authentication failure clears the saved login preferences and restarts the dashboard.
 * Any other error only shows a server-error toast.
 */
package app.gras.challan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.R;

public final class DashboardAuthErrorListener implements Response.ErrorListener {
    public final DashboardActivity activity;

    public DashboardAuthErrorListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed first, so the spinner goes away whichever branch runs.
        activity.progressDialog.dismiss();
        // Matches only when toString yields the bare class name, that is an AuthFailureError with
        // no message. A message or a subclass makes the text differ and falls to the else branch.
        if (error.toString().equals("com.android.volley.AuthFailureError")){
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();
            SharedPreferences sp = activity.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
            // commit writes synchronously, so the cleared login is stored before the new dashboard
            // instance starts.
            sp.edit().clear().commit();
            Intent intent = new Intent(activity, DashboardActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }else {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();
        }
    }
}
