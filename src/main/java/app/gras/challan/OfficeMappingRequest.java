/*
 * POSTs a chkOfficeMapping action for the dashboard's current user name to the same endpoint the
 * login request uses. The mobile number and IMEI fields are fixed. Parameters are built when
 * Volley reads the body, and results go to the listeners passed in.
 */
package app.gras.challan;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.DashboardActivity;

import java.util.HashMap;
import java.util.Map;

public final class OfficeMappingRequest extends StringRequest {
    public final DashboardActivity activity;

    public OfficeMappingRequest(DashboardActivity activity, Response.Listener<String> sl, Response.ErrorListener el) {
        super(Request.Method.POST, "https://challan-portal.example/echallan/mobileapp/models/frmMobileLoginBE.php", sl, el);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "chkOfficeMapping");
        params.put("txtUserName", activity.userName);
        // Both values are constants, sent the same for every user.
        params.put("txtMobileNo", "9999999999");
        params.put("txtImeiNo", "11111111111");
        return params;
    }
}
