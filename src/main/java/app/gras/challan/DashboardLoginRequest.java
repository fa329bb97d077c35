/*
 * Builds the dashboard's login POST as a Volley string request. Its form fields are read from the
 * activity only when Volley asks for the body, so the user name and key at send time are used. The
 * response and errors go to the listeners passed in.
 */
package app.gras.challan;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.DashboardActivity;

import java.util.HashMap;
import java.util.Map;

public final class DashboardLoginRequest extends StringRequest {
    public final DashboardActivity activity;

    public DashboardLoginRequest(DashboardActivity activity, Response.Listener<String> sl, Response.ErrorListener el) {
        super(Request.Method.POST, "https://challan-portal.example/echallan/mobileapp/models/frmMobileLoginBE.php", sl, el);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "login");
        params.put("txtUserName", activity.userName);
        params.put("txtUserP", activity.shortKey);
        return params;
    }
}
