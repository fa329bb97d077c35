/*
 * Volley error path of the registration request: it shows the error's text as a toast and closes
 * the progress dialog that the activity shows while waiting.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.RegistrationActivity;

public final class RegistrationErrorListener implements Response.ErrorListener {
   public final RegistrationActivity activity;

   public RegistrationErrorListener(RegistrationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      // 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.activity.getApplicationContext(), error.toString(), 0).show();
      this.activity.progressDialog.dismiss();
   }
}
