/*
 * Error callback for dashboard requests. It hides the progress dialog, then compares the error's
 * text with the plain AuthFailureError class name. On a match it shows the token-expired toast,
 * wipes the stored login and relaunches the dashboard in place of this instance. Any other error
 * shows only the server-error toast.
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

public final class DashboardErrorListener implements Response.ErrorListener {
    public final DashboardActivity activity;

    public DashboardErrorListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        // Throwable.toString appends ": " and the message when one is set, so only a message-less
        // AuthFailureError matches here.
        if (error.toString().equals("com.android.volley.AuthFailureError")){
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();
            SharedPreferences sp = activity.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
            sp.edit().clear().commit();
            Intent intent = new Intent(activity, DashboardActivity.class);
            activity.startActivity(intent);
            // Finishing this instance leaves only the freshly started dashboard behind it.
            activity.finish();
        }else {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();
        }
    }
}
