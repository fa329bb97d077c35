/*
 * Builds the challan search POST from the search screen's fields. The six search values are read
 * from the activity only when Volley builds the body, so they must hold their final values by the
 * time the request is sent. The response and errors go to the listeners passed in.
 */
package app.gras.challan;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.SearchChallanActivity;

import java.util.HashMap;
import java.util.Map;

public final class SearchChallanRequest2 extends StringRequest{
    public final SearchChallanActivity searchChallanActivity;

    public SearchChallanRequest2(SearchChallanActivity searchChallanActivity, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, "https://challan-portal.example/echallan/mobileapp/frmSearchChallanWithOutReg_mobile.php", listener, errorListener);
        this.searchChallanActivity = searchChallanActivity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> searchParams = new HashMap<>();
        searchParams.put("action_code", "GetSearchChallan");
        searchParams.put("DEPT_CODE", searchChallanActivity.deptCode);
        searchParams.put("TREASURY_CODE", searchChallanActivity.districtCode);
        searchParams.put("BANK_CODE", searchChallanActivity.paymentCode);
        searchParams.put("AMOUNT", searchChallanActivity.amount);
        searchParams.put("GRN", searchChallanActivity.grn);
        searchParams.put("BANK_CIN", searchChallanActivity.cin);
        return searchParams;
    }
}
