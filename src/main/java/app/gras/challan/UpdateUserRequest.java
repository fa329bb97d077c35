/*
 * Volley POST request that sends the user's edited profile, with name, address, phone, email and
 * PAN fields, to the update endpoint under a fixed action code.
 */
package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.UpdateProfileActivity;

import java.util.HashMap;
import java.util.Map;

public final class UpdateUserRequest extends StringRequest {
   public final UpdateProfileActivity activity;

   public UpdateUserRequest(UpdateProfileActivity activity, Response.Listener listener, Response.ErrorListener errorListener) {
      super(1, "https://gras.mahakosh.gov.in/echallan/mobileapp/models/mobileUpdateUserDetialsBE.php", listener, errorListener);
      this.activity = activity;
   }

   @Override
   public final Map<String, String> getParams() {
      HashMap<String, String> params = new HashMap<>();
      params.put("action_code", "UpdateUser");
      params.put("txtFullName", this.activity.fullName);
      params.put("txtCity", this.activity.selectedDistrict);
      params.put("txtArea", this.activity.town);
      params.put("txtRoad", this.activity.road);
      params.put("txtPremises", this.activity.premises);
      params.put("txtFlat", this.activity.flat);
      params.put("txtPIN", this.activity.pin);
      params.put("txtSTD", this.activity.stdCode);
      params.put("txtLandNo", this.activity.landline);
      params.put("txtMobNo", this.activity.mobile);
      params.put("txtEmail", this.activity.email);
      params.put("txtAltEmail", this.activity.altEmail);
      params.put("txtPAN", this.activity.pan);
      params.put("txtUser", this.activity.userName);
      return params;
   }
}
