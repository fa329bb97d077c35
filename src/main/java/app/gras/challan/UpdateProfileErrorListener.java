/*
 * Error handler for the profile update request: it shows the VolleyError's text in a short toast
 * and closes the screen's progress dialog so the form can be used again.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.UpdateProfileActivity;

public final class UpdateProfileErrorListener implements Response.ErrorListener {
   public final UpdateProfileActivity activity;

   public UpdateProfileErrorListener(UpdateProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      Toast.makeText(this.activity.getApplicationContext(), error.toString(), 0).show();
      this.activity.progressDialog.dismiss();
   }
}
