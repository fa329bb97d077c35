/*
 * Fills the IGR search screen from the JSON search reply. Each entry of SearchChallanList writes
 * GRN, party name, amount and status into the same views, so the last entry is what stays shown.
 * Each entry also sets which of the verify and download views is visible. A missing list, a
 * malformed entry, or an empty or unparsable reply hides the results and shows a not-found toast.
 */
package app.gras.challan;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.selteza.gras.Activity.IGRSearchChallanActivity;
import com.selteza.gras.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class IgrSearchResponseListener implements Response.Listener {
    public final IGRSearchChallanActivity activity;

    public IgrSearchResponseListener(IGRSearchChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        // An empty string skips parsing and goes straight to the not-found message at the end.
        if (response.length() > 0) {
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(response);
                try {
                    JSONArray jSONArray = jSONObject.getJSONArray("SearchChallanList");
                    // With an empty list the loop does not run and the method returns without
                    // changing the views or showing a message.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // The results are made visible only once at least one entry exists.
                        this.activity.resultLayout.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = jSONArray.getJSONObject(i);
                        HashMap<String, String> challanDetailList = new HashMap<>();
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
                        this.activity.grnLabel.setText(grnNo);
                        // Verify and Download use the found GRN, also after a search by CIN.
                        this.activity.grnNumber = grnNo;
                        this.activity.partyTypeLabel.setText(partyType);
                        this.activity.amountLabel.setText(amount);

                        // FORWARD_FLAG maps to the status text and actions: P shows Pending with
                        // verify, Y shows Successfull with download, and N and A show Failed and
                        // Abort with neither.
                        if (status.equals("P")) {
                            this.activity.statusLabel.setText("Pending");
                            this.activity.verifyText.setVisibility(View.VISIBLE);
                            this.activity.downloadImage.setVisibility(View.GONE);
                        } else if (status.equals("N")) {
                            this.activity.statusLabel.setText("Failed");
                            this.activity.downloadImage.setVisibility(View.GONE);
                            this.activity.verifyText.setVisibility(View.GONE);
                        } else if (status.equals("Y")) {
                            this.activity.statusLabel.setText("Successfull");
                            this.activity.downloadImage.setVisibility(View.VISIBLE);
                            this.activity.verifyText.setVisibility(View.GONE);
                        } else if (status.equals("A")) {
                            this.activity.statusLabel.setText("Abort");
                            this.activity.downloadImage.setVisibility(View.GONE);
                            this.activity.verifyText.setVisibility(View.GONE);
                        } else {
                            this.activity.statusLabel.setText("Pending");
                            this.activity.verifyText.setVisibility(View.VISIBLE);
                            this.activity.downloadImage.setVisibility(View.GONE);
                        }
                        // Scrolls the screen to the bottom after each entry so the filled result
                        // is in view.
                        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                    }
                    return;
                } catch (JSONException e) {
                    this.activity.resultLayout.setVisibility(View.GONE);
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    return;
                }
            } catch (Throwable throwable) {
                // an unparsable response falls through to the not-found message
            }
        }
        // Reached for an empty reply or when the outer parse throws; the outer catch takes any
        // Throwable, including one from inside the loop that is not a JSONException.
        this.activity.resultLayout.setVisibility(View.GONE);
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
    }
}
