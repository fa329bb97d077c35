/*
 * Volley POST request that submits a forgot-password check with the user name, the chosen security
 * question and its answer.
 */
package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.ForgotPasswordActivity;

import java.util.HashMap;
import java.util.Map;

public final class ForgotPasswordRequest extends StringRequest {
   public final ForgotPasswordActivity activity;

   public ForgotPasswordRequest(ForgotPasswordActivity activity, Response.Listener listener, Response.ErrorListener errorListener) {
      super(1, "https://gras.mahakosh.gov.in/echallan/mobileapp/models/mobileForgetPasswordBE.php", listener, errorListener);
      this.activity = activity;
   }

   @Override
   public final Map<String, String> getParams() {
      HashMap<String, String> params = new HashMap<>();
      params.put("action_code", "checkandupdateforgetpass");
      params.put("txtuser", this.activity.username);
      params.put("txtQues", this.activity.selectedQuestion);
      params.put("txtAns", this.activity.answer);
      return params;
   }
}
