/*
 * Volley string request to the deface endpoint; the response string and any error go to the two
 * listeners given to the constructor, and nothing is cached in this object beyond the activity
 * reference.
 */
package app.gras.challan;

import com.selteza.gras.Activity.DefaceChallanActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class DefaceChallanRequest extends StringRequest {
    public final DefaceChallanActivity activity;

    public DefaceChallanRequest(DefaceChallanActivity activity, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, so the map from getParams is sent as the form body.
        super(1, "https://portal.example/echallan/challan/models/frmdefaceChallanOutsideBE.php", successListener, errorListener);
        this.activity = activity;
    }

    /**
     * Sends the GRN held by the activity when getParams is called, with the fixed action code
     * getScheme_Code.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("GRN", this.activity.grnNo);
        params.put("action_code", "getScheme_Code");
        return params;
    }
}
