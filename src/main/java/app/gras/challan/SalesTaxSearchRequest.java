/*
 * Volley POST request for the sales-tax challan search. It sends the department, treasury, bank,
 * amount, GRN and bank CIN values held by the activity as form fields, and the caller supplies the
 * listeners.
 */
package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.SalesTaxSearchChallanActivity;

import java.util.HashMap;
import java.util.Map;

public final class SalesTaxSearchRequest extends StringRequest {
    public final SalesTaxSearchChallanActivity activity;

    public SalesTaxSearchRequest(SalesTaxSearchChallanActivity activity, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(Method.POST, "https://treasury.example/echallan/mobileapp/frmSearchChallanWithOutReg_mobile.php", successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("action_code", "GetSearchChallan");
        //region Sales Tax Search request params
        map.put("DEPT_CODE",activity.departmentCode);
        // The TREASURY_CODE field is filled from activity.locationCode.
        map.put("TREASURY_CODE",activity.locationCode);
        map.put("BANK_CODE",activity.bankCode);
        map.put("AMOUNT",activity.amount);
        map.put("GRN",activity.grn);
        map.put("BANK_CIN",activity.cin);
        //endregion
        return map;
    }

}
