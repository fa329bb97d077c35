/*
 * Volley POST request (method code 1) that sends one challan for verification, building its form
 * fields from the state of the verify screen.
 */
package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.OFCVerifyChallanActivity;

import java.util.HashMap;
import java.util.Map;

public final class ChallanVerifyRequest extends StringRequest {
   public final OFCVerifyChallanActivity activity;

   public ChallanVerifyRequest(OFCVerifyChallanActivity activity, Response.Listener listener, Response.ErrorListener errorListener) {
      super(1, "https://gras.mahakosh.gov.in/echallan/challan/models/frmgrnverificationoutsidebe.php", listener, errorListener);
      this.activity = activity;
   }

   @Override
   public final Map<String, String> getParams() {
      HashMap<String, String> params = new HashMap<>();
      params.put("GRN", this.activity.grnNo);
      params.put("AMOUNT", this.activity.amount);
      params.put("OFFICECODE", this.activity.userName);
      params.put("MOBILE_APP_REQUEST", "Y");
      params.put("MOBILE_NO", "9999999999");
      params.put("IMEI_NO", "11111111111");
      // VIEWCHALLAN is sent only when the user picked yes; otherwise the key is left out of the
      // form altogether.
      if (this.activity.yesSelected) {
         params.put("VIEWCHALLAN", "Y");
      }

      return params;
   }
}
