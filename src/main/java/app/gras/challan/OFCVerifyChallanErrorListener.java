/*
 * Error handler for challan verification. After closing the progress dialog it treats an auth
 * failure as an expired token: it toasts that, wipes the saved login in spLoginInfo and goes back
 * to the dashboard, finishing this screen; any other error gets a server-error toast.
 */
package app.gras.challan;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.OFCVerifyChallanActivity;
import com.selteza.gras.R;

public final class OFCVerifyChallanErrorListener implements Response.ErrorListener {
   public final OFCVerifyChallanActivity activity;

   public OFCVerifyChallanErrorListener(OFCVerifyChallanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      this.activity.progressDialog.dismiss();
      // The text equals the bare class name only when the AuthFailureError carries no message,
      // since Throwable.toString appends ': ' and the message otherwise; an auth failure with a
      // message takes the server-error branch.
      if (error.toString().equals("com.android.volley.AuthFailureError")) {
         Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.tokenExpire), 1).show();
         this.activity.getSharedPreferences("spLoginInfo", 0).edit().clear().commit();
         Intent intent = new Intent(this.activity, DashboardActivity.class);
         this.activity.startActivity(intent);
         this.activity.finish();
      } else {
         Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.serverError), 1).show();
      }
   }
}
