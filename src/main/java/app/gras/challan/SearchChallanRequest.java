/*
 * Volley string request that posts the IGR challan search filters, under the action code
 * GetSearchChallan, to the search endpoint. The JSON reply and any error go to the two listeners
 * given to the constructor.
 */
package app.gras.challan;

import com.selteza.gras.Activity.IGRSearchChallanActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class SearchChallanRequest extends StringRequest {
    public final IGRSearchChallanActivity activity;

    public SearchChallanRequest(IGRSearchChallanActivity activity, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, so the getParams map is sent as form fields.
        super(1, "https://portal.example/echallan/mobileapp/frmSearchChallanWithOutReg_mobile.php", successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        // All six filters are read from activity fields when getParams is called. A null field goes into
        // the map as null.
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "GetSearchChallan");
        params.put("DEPT_CODE", this.activity.departmentCode);
        params.put("TREASURY_CODE", this.activity.districtCode);
        params.put("BANK_CODE", this.activity.bankCode);
        params.put("AMOUNT", this.activity.amount);
        // GRN and BANK_CIN are both sent; IgrSearchResponseListener later replaces grnNumber with
        // the GRN found.
        params.put("GRN", this.activity.grnNumber);
        params.put("BANK_CIN", this.activity.cinNumber);
        return params;
    }
}
