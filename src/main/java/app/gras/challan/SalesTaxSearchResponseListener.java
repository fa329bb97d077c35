/*
 * Fills the sales tax search screen from the JSON search reply. Each entry of SearchChallanList
 * sets GRN, party name, amount and status on the activity's views, and its FORWARD_FLAG picks
 * which of the verify and download views shows. Any path that finds no entry hides the results and
 * shows a not-found toast.
 */
package app.gras.challan;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.selteza.gras.Activity.SalesTaxSearchChallanActivity;
import com.selteza.gras.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class SalesTaxSearchResponseListener implements Response.Listener {
    public final SalesTaxSearchChallanActivity activity;

    public SalesTaxSearchResponseListener(SalesTaxSearchChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        // An empty reply skips parsing entirely.
        if (response.length() > 0) {
            JSONObject jSONObject;
            try {
                // A reply that is not a JSON object throws here; the outer catch takes any
                // Throwable and falls through to the not-found message.
                jSONObject = new JSONObject(response);
                try {
                    JSONArray jSONArray = jSONObject.getJSONArray("SearchChallanList");
                    // Every row writes the same views, so the last row is what remains visible. An
                    // empty list falls through to the not-found message below.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // Visibility is set inside the loop, so the results only appear once an
                        // entry exists.
                        this.activity.resultLayout.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = jSONArray.getJSONObject(i);
                        HashMap<String, String> challanDetailList = new HashMap<>();
                        // optString returns an empty string for a missing key, so absent fields
                        // show blank text rather than failing.
                        String grnNo = jsonObject.optString("CIN_NO");
                        String partyType = jsonObject.optString("PARTY_NAME");
                        String amount = jsonObject.optString("GROSS_AMOUNT");
                        String payDate = jsonObject.optString("CHALLAN_TIMESTAMP");
                        String bankName = jsonObject.optString("BANK_CODE");
                        String label = jsonObject.optString("SOURCE");
                        String status = jsonObject.optString("FORWARD_FLAG");
                        String bankCode = jsonObject.optString("BANK_ID");
                        String bankCin = jsonObject.optString("BANK_REF_NO");
                        String disName = jsonObject.optString("USER_ID");
                        this.activity.grnView.setText(grnNo);
                        // Verify and Download use the found GRN, also after a search by CIN.
                        this.activity.grn = grnNo;
                        this.activity.partyTypeView.setText(partyType);
                        this.activity.amountView.setText(amount);

                        // Flag mapping: P gives Pending with verify shown, N gives Failed, Y gives
                        // Successfull with download shown, and A gives Abort; N and A show neither
                        // view.
                        if (status.equals("P")) {
                            this.activity.statusView.setText("Pending");
                            this.activity.verifyView.setVisibility(View.VISIBLE);
                            this.activity.downloadView.setVisibility(View.GONE);
                        } else if (status.equals("N")) {
                            this.activity.statusView.setText("Failed");
                            this.activity.downloadView.setVisibility(View.GONE);
                            this.activity.verifyView.setVisibility(View.GONE);
                        } else if (status.equals("Y")) {
                            this.activity.statusView.setText("Successfull");
                            this.activity.downloadView.setVisibility(View.VISIBLE);
                            this.activity.verifyView.setVisibility(View.GONE);
                        } else if (status.equals("A")) {
                            this.activity.statusView.setText("Abort");
                            this.activity.downloadView.setVisibility(View.GONE);
                            this.activity.verifyView.setVisibility(View.GONE);
                        } else {
                            this.activity.statusView.setText("Pending");
                            this.activity.verifyView.setVisibility(View.VISIBLE);
                            this.activity.downloadView.setVisibility(View.GONE);
                        }
                        // Each entry scrolls the view to its bottom so the filled result is on
                        // screen.
                        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                    }
                    // A list of length 1 or more returns here, leaving the filled views visible.
                    if (jSONArray.length() > 0) {
                        return;
                    }
                } catch (JSONException e) {
                    // getJSONArray throws JSONException when the key is absent or not an array,
                    // and getJSONObject when an entry is not an object; either case hides the
                    // results and returns.
                    this.activity.resultLayout.setVisibility(View.GONE);
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    return;
                }
            } catch (Throwable throwable) {
                // an unparsable response falls through to the not-found message
            }
        }
        // Reached when the reply is empty, the outer JSON parse fails or the challan list is empty.
        this.activity.resultLayout.setVisibility(View.GONE);
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
    }
}
