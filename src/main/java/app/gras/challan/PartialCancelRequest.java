/*
 * Builds the form for the partial cancellation request from the deface activity's fields, folding
 * 27 string fields into the PARAM list and its total. As a side effect, getParams stores that
 * total in the activity's cancellationAmount, which the deface details dialog later shows.
 */
package app.gras.challan;

import com.selteza.gras.Activity.DefaceChallanActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class PartialCancelRequest extends StringRequest {
    public final DefaceChallanActivity activity;

    public PartialCancelRequest(DefaceChallanActivity activity, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, so the getParams map becomes the form body.
        super(1, "https://portal.example/echallan/challan/models/frmCancelChallanPartialBE.php", successListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        // Every value comes from the activity, read when getParams is called.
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
        // The office user's login name, as OFCVerifyChallan sends it.
        String userName = this.activity.loginPrefs.getString("UserName", "");
        // The same login name fills both OFFICECODE and USERID; a missing UserName preference
        // sends an empty string.
        params.put("OFFICECODE", userName);
        params.put("USERID", userName);
        params.put("ACTIONCODE", "GETPARTIALCANCEL");
        // PARAM is a list of entries, each ending in a pipe and made of three #-separated parts:
        // scheme code, object code and deface amount of each row given an amount, e.g.
        // "0030034801#01#20|0030071301#03#30|"; CANCELLATIONAMOUNT is their total (50).
        String[] rows = {stringField1, stringField2, stringField3, stringField4, stringField5, stringField6,
                stringField7, stringField8, stringField9, stringField10, stringField11, stringField12,
                stringField13, stringField14, stringField15, stringField16, stringField17, stringField18,
                stringField19, stringField20, stringField21, stringField22, stringField23, stringField24,
                stringField25, stringField26, stringField27};
        StringBuilder param = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        // The fields form nine rows of three, stepping i by 3: field i is the scheme code, i+1 the
        // object code and i+2 the amount. A row is kept only if its scheme code and amount are
        // both non-empty; an empty object code still passes.
        for (int i = 0; i < rows.length; i += 3) {
            // Every field must be non-null for isEmpty, and each kept amount must parse as a
            // BigDecimal, or getParams throws.
            if (!rows[i].isEmpty() && !rows[i + 2].isEmpty()) {
                param.append(rows[i]).append("#").append(rows[i + 1]).append("#").append(rows[i + 2]).append("|");
                // BigDecimal keeps the decimal sum exact: "20.50" plus "30" gives 50.50, with no
                // binary rounding.
                total = total.add(new BigDecimal(rows[i + 2]));
            }
        }
        // toPlainString avoids exponent form; with no kept rows the total stays ZERO and is stored
        // as "0" while PARAM is the empty string.
        this.activity.cancellationAmount = total.toPlainString();
        params.put("PARAM", param.toString());
        params.put("CANCELLATIONAMOUNT", this.activity.cancellationAmount);
        params.put("REMARK", this.activity.remarkText);
        return params;
    }
}
