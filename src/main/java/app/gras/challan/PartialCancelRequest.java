package app.gras.challan;

import com.selteza.gras.Activity.DefaceChallanActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class PartialCancelRequest extends StringRequest {
    public final DefaceChallanActivity activity;

    public PartialCancelRequest(DefaceChallanActivity activity, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(1, "https://portal.example/echallan/challan/models/frmCancelChallanPartialBE.php", successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        // Only GRN, AMOUNT and REMARK come from the activity, read when getParams is called. Every other
        // parameter is a fixed string sent unchanged on each call.
        Map<String, String> params = new HashMap<>();
        String stringField1 = this.activity.stringField1;
        String stringField2 = this.activity.stringField2;
        String stringField3 = this.activity.stringField3;
        String stringField4 = this.activity.stringField4;
        String stringField5 = this.activity.stringField5;
        String stringField6 = this.activity.stringField6;
        String stringField7 = this.activity.stringField7;
        String stringField8 = this.activity.stringField8;
        String stringField9 = this.activity.stringField9;
        String stringField10 = this.activity.stringField10;
        String stringField11 = this.activity.stringField11;
        String stringField12 = this.activity.stringField12;
        String stringField13 = this.activity.stringField13;
        String stringField14 = this.activity.stringField14;
        String stringField15 = this.activity.stringField15;
        String stringField16 = this.activity.stringField16;
        String stringField17 = this.activity.stringField17;
        String stringField18 = this.activity.stringField18;
        String stringField19 = this.activity.stringField19;
        String stringField20 = this.activity.stringField20;
        String stringField21 = this.activity.stringField21;
        String stringField22 = this.activity.stringField22;
        String stringField23 = this.activity.stringField23;
        String stringField24 = this.activity.stringField24;
        String stringField25 = this.activity.stringField25;
        String stringField26 = this.activity.stringField26;
        String stringField27 = this.activity.stringField27;
        params.put("GRN", this.activity.grnNo);
        params.put("AMOUNT", this.activity.amountText);
        params.put("OFFICECODE", "IGR039");
        params.put("USERID", "TestUser");
        params.put("ACTIONCODE", "GETPARTIALCANCEL");
        // PARAM is a list of entries, each ending in a pipe and made of three #-separated parts.
        // This value holds two entries.
        params.put("PARAM", "0030034801#01#20|0030071301#03#30|");
        params.put("CANCELLATIONAMOUNT", "80");
        params.put("REMARK", this.activity.remarkText);
        return params;
    }
}
