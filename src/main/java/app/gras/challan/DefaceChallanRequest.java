package app.gras.challan;

import com.selteza.gras.Activity.DefaceChallanActivity;

import java.util.HashMap;
import java.util.Map;

import f1.q_2;
import g1.k_2;

public final class DefaceChallanRequest extends k_2 {
    public final DefaceChallanActivity activity;

    public DefaceChallanRequest(DefaceChallanActivity activity, q_2.b_2 successListener, q_2.a_2 errorListener) {
        super(1, "https://portal.example/echallan/challan/models/frmdefaceChallanOutsideBE.php", successListener, errorListener);
        this.activity = activity;
    }

    /**
     * Sends the GRN held by the activity when h is called, with the fixed action code
     * getScheme_Code.
     */
    @Override
    public final Map<String, String> h() {
        Map<String, String> params = new HashMap<>();
        params.put("GRN", this.activity.grnNo);
        params.put("action_code", "getScheme_Code");
        return params;
    }
}
