/*
 * Volley POST request for the change-password call, sent as form fields. The caller supplies the
 * success and error listeners, and the field values come from the activity.
 */
package app.gras.challan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.Activity.ChangePasswordActivity;

import java.util.HashMap;
import java.util.Map;

public final class ChangePasswordRequest extends StringRequest {
    public final ChangePasswordActivity activity;

    public ChangePasswordRequest(ChangePasswordActivity activity, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(Method.POST, "https://treasury.example/echallan/mobileapp/models/frmMobileChangePasswordBE.php", successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("action_code", "changepass");
        // region change password parameters
        map.put("txtuser", activity.username);
        map.put("txtUserNewP", activity.newPassword);
        map.put("txtConfpass", activity.confirmPassword);
        map.put("txtUserNewPs", activity.hashPrefix);
        // endregion
        return map;
    }

}
