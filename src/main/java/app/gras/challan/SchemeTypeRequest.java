package app.gras.challan;

import com.selteza.gras.Activity.IGRPayDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Request for the scheme type lookup. The params are read from the activity's fields whenever getParams is
 * called, so they match the activity's state at that moment.
 */
public final class SchemeTypeRequest extends StringRequest {
    public final IGRPayDetailsActivity activity;

    public SchemeTypeRequest(IGRPayDetailsActivity activity, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(1, "https://portal.example/svngras/wc/trunk/dev/echallan/mobileapp/igr/igr_payment_without_registration_mobile_BE.php", successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "getSchemeTypeAndObject");
        params.put("district_code", this.activity.treasuryCode);
        params.put("payment_type", this.activity.paymentType);
        return params;
    }
}
