/*
 * Handles the body returned for the dashboard login request. After the progress dialog closes, an
 * empty body gives a no-records toast. Otherwise the body is parsed as JSON and its status_code
 * decides the outcome. "Y" closes the activity's popup and opens the office home page. Any other
 * value, a missing key or unparsable JSON shows the same unauthorized-user alert.
 */
package app.gras.challan;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.OfficeHomePageActivity;
import com.selteza.gras.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class DashboardLoginResponseListener implements Response.Listener<String> {
    public final DashboardActivity activity;

    public DashboardLoginResponseListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String paramString) {
        activity.progressDialog.dismiss();
        if (paramString.length() > 0) {
            try {
                try {
                    JSONObject cartResponse = new JSONObject(paramString);
                    String msgType = cartResponse.getString("status_code");
                    // getString throws JSONException when status_msg is absent, so a reply without
                    // it ends in the alert even if status_code is Y.
                    cartResponse.getString("status_msg");

                    if ( msgType.equals("Y")) {
                        activity.popupDialog.dismiss();
                        Intent intent = new Intent(activity, OfficeHomePageActivity.class);
                        // The dashboard is not finished here, so it stays underneath the office
                        // home page.
                        activity.startActivity(intent);
                    }else {
                        activity.utils.showAlertDialog(activity,activity.getResources().getString(R.string.unauthorizedUser), activity.getResources().getString(R.string.plsCheckAuthintication), activity.getResources().getString(R.string.ok));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    activity.utils.showAlertDialog(activity,activity.getResources().getString(R.string.unauthorizedUser), activity.getResources().getString(R.string.plsCheckAuthintication), activity.getResources().getString(R.string.ok));
                }
            } catch (Throwable t) {
                activity.utils.showAlertDialog(activity,activity.getResources().getString(R.string.unauthorizedUser), activity.getResources().getString(R.string.plsCheckAuthintication), activity.getResources().getString(R.string.ok));
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
        }
    }
}
