/*
 * Reads the JSON reply of a challan search and shows the result on the search screen. Each entry
 * of SearchChallanList sets the GRN, party, amount and a status derived from FORWARD_FLAG, which
 * also decides whether the verify link or the download image is offered. An empty body, a body
 * that is not JSON, a missing list or an empty list all hide the result layout and show the same
 * not-found toast.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.SearchChallanActivity;
import com.selteza.gras.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchChallanResponseListener implements Response.Listener {
   public final SearchChallanActivity activity;

   public SearchChallanResponseListener(SearchChallanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(Object response) {
      String result = (String) response;
      if (result.length() > 0) {
         try {
            JSONObject object = new JSONObject(result);
            try {
               JSONArray challanList = object.getJSONArray("SearchChallanList");
               // Every entry writes the same views, so with several challans only the last is
               // shown. An empty list hides the result and shows the not-found toast.
               if (challanList.length() == 0) {
                  this.activity.resultLayout.setVisibility(8);
                  Toast.makeText(this.activity, this.activity.getResources().getString(R.string.notFound), 1).show();
                  return;
               }
               for (int i = 0; i < challanList.length(); i++) {
                  this.activity.resultLayout.setVisibility(0);
                  JSONObject challan = challanList.getJSONObject(i);
                  new HashMap<>();
                  // optString returns an empty string for a missing key, so an entry without these
                  // keys shows blank text rather than failing, and an empty FORWARD_FLAG lands in
                  // the Pending branch.
                  String cinNo = challan.optString("CIN_NO");
                  String partyName = challan.optString("PARTY_NAME");
                  String grossAmount = challan.optString("GROSS_AMOUNT");
                  challan.optString("CHALLAN_TIMESTAMP");
                  challan.optString("BANK_CODE");
                  challan.optString("SOURCE");
                  String forwardFlag = challan.optString("FORWARD_FLAG");
                  challan.optString("BANK_ID");
                  challan.optString("BANK_REF_NO");
                  challan.optString("USER_ID");
                  this.activity.grnText.setText(cinNo);
                  // CIN_NO holds the GRN; Verify and Download use it, also after a search by CIN.
                  this.activity.grn = cinNo;
                  this.activity.partyTypeText.setText(partyName);
                  this.activity.amountText.setText(grossAmount);
                  // P and any unknown flag give Pending with only Verify visible; N gives Failed
                  // and A gives Abort with neither; Y gives Successfull with only the download
                  // image.
                  if (!forwardFlag.equals("P")) {
                     if (forwardFlag.equals("N")) {
                        this.activity.statusText.setText("Failed");
                        this.activity.downloadImage.setVisibility(8);
                        this.activity.verifyText.setVisibility(8);
                     } else if (forwardFlag.equals("Y")) {
                        this.activity.statusText.setText("Successfull");
                        this.activity.downloadImage.setVisibility(0);
                        this.activity.verifyText.setVisibility(8);
                     } else if (!forwardFlag.equals("A")) {
                        this.activity.statusText.setText("Pending");
                        this.activity.verifyText.setVisibility(0);
                        this.activity.downloadImage.setVisibility(8);
                     } else {
                        this.activity.statusText.setText("Abort");
                        this.activity.downloadImage.setVisibility(8);
                        this.activity.verifyText.setVisibility(8);
                     }
                  } else {
                     this.activity.statusText.setText("Pending");
                     this.activity.verifyText.setVisibility(0);
                     this.activity.downloadImage.setVisibility(8);
                  }
                  // 130 is View.FOCUS_DOWN, so the scroll view jumps to its bottom after each
                  // entry.
                  this.activity.scrollView.fullScroll(130);
               }
               return;
            } catch (JSONException e) {
               // getJSONArray throws when SearchChallanList is missing or is not an array; that
               // case, and a failing getJSONObject on an entry, ends here and hides any entry
               // already shown.
               this.activity.resultLayout.setVisibility(8);
               Toast.makeText(this.activity, this.activity.getResources().getString(R.string.notFound), 1).show();
               e.printStackTrace();
               return;
            }
         } catch (Throwable e) {
            // falls through to the not-found message below
         }
      }

      // Reached for an empty body and for a body that is not JSON.
      this.activity.resultLayout.setVisibility(8);
      Toast.makeText(this.activity, this.activity.getResources().getString(R.string.notFound), 1).show();
   }
}
