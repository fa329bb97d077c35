package app.gras.challan;

import com.selteza.gras.Activity.IGRPayDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import f1.q_2;
import g1.k_2;

/**
 * Request for the scheme type lookup. The params are read from the activity's fields whenever h is
 * called, so they match the activity's state at that moment.
 */
public final class SchemeTypeRequest extends k_2 {
    public final IGRPayDetailsActivity activity;

    public SchemeTypeRequest(IGRPayDetailsActivity activity, q_2.b_2 successListener, q_2.a_2 errorListener) {
        super(1, "https://portal.example/svngras/wc/trunk/dev/echallan/mobileapp/igr/igr_payment_without_registration_mobile_BE.php", successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> h() {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "getSchemeTypeAndObject");
        params.put("district_code", this.activity.treasuryCode);
        params.put("payment_type", this.activity.paymentType);
        return params;
    }
}
