package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.RegistrationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * POST (method 1) form request for a new user. Volley calls getParams while building the body, so
 * the values are read from the activity at send time, not at construction.
 */
public final class RegistrationRequest extends StringRequest {
   public final RegistrationActivity activity;

   public RegistrationRequest(RegistrationActivity activity, Response.Listener<String> listener, Response.ErrorListener errorListener) {
      super(1, "https://challan-portal.example/echallan/mobileapp/models/mobileUserRegistrationBE.php", listener, errorListener);
      this.activity = activity;
   }

   @Override
   public final Map<String, String> getParams() {
      HashMap<String, String> params = new HashMap<>();
      params.put("action_code", "registerUser");
      // Keys are server field names, as in the profile update; txtCity carries the selected
      // district and txtUserP the 30-character key that login sends.
      params.put("txtFullName", this.activity.fullName);
      params.put("txtCity", this.activity.districtName);
      params.put("txtArea", this.activity.town);
      params.put("txtRoad", this.activity.road);
      params.put("txtPremises", this.activity.premises);
      params.put("txtFlat", this.activity.flat);
      params.put("txtPIN", this.activity.pin);
      params.put("txtSTD", this.activity.stdCode);
      params.put("txtLandNo", this.activity.landline);
      params.put("txtMobNo", this.activity.mobileNo);
      params.put("txtEmail", this.activity.email);
      params.put("txtAltEmail", this.activity.altEmail);
      params.put("txtPAN", this.activity.panNo);
      params.put("txtUser", this.activity.userName);
      params.put("txtUserP", this.activity.hashedKeyPrefix);
      params.put("txtQues", this.activity.securityQuestion);
      params.put("txtAns", this.activity.answer);
      return params;
   }
}
