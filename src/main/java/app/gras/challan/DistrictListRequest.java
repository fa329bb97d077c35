/*
 * Volley POST request to the dropdown data endpoint asking for the district list of one
 * department.
 */
package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.SearchChallanActivity;

import java.util.HashMap;
import java.util.Map;

public final class DistrictListRequest extends StringRequest {
   public final SearchChallanActivity activity;

   public DistrictListRequest(SearchChallanActivity activity, Response.Listener listener, Response.ErrorListener errorListener) {
      super(1, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php", listener, errorListener);
      this.activity = activity;
   }

   @Override
   public final Map<String, String> getParams() {
      HashMap<String, String> params = new HashMap<>();
      params.put("action_code", "GetDistrictList");
      params.put("dept_code", this.activity.deptCode);
      return params;
   }
}
