/*
 * Reads appConfig from the version reply, stores its two values on the splash activity and shows
 * the version in the footer. It then posts either an update-required or a proceed-to-home runnable
 * to the UI thread. A JSON error is only logged, so neither runnable is posted.
 */
package app.gras.challan;

import android.util.Log;

import com.android.volley.Response;

import com.selteza.gras.Activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionResponseListener implements Response.Listener<JSONObject> {

    public final SplashActivity activity;
    public final int expectedVersion;

    public VersionResponseListener(SplashActivity activity, int expectedVersion) {
        this.activity = activity;
        this.expectedVersion = expectedVersion;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONObject responseJson = (JSONObject) response;
        try {
            JSONObject appConfig = responseJson.getJSONObject("appConfig");
            String versionCode = appConfig.getString("versionCode");
            String versionName = appConfig.getString("versionName ");

            // versionCode is kept in the activity's versionName field and versionName in
            // tokenValue; an empty value leaves the earlier field value in place.
            if (!versionCode.isEmpty()) {
                this.activity.versionName = versionCode;
            }
            if (!versionName.isEmpty()) {
                this.activity.tokenValue = versionName;
            }

            Log.d("VersionInfo", "Version Code: " + this.activity.versionName + ", Version Name: " + this.activity.tokenValue);

            this.activity.footerText.setText("Version " + versionName);
            // Compares as integers: with expectedVersion 5, a stored "6" posts the update
            // runnable, while "5" or "4" proceeds. A non-numeric value throws
            // NumberFormatException, which the JSONException catch does not cover.
            if (expectedVersion < Integer.parseInt(this.activity.versionName)) {
                this.activity.runOnUiThread(new UpdateRequiredRunnable(VersionResponseListener.this));
            } else {
                this.activity.runOnUiThread(new ProceedToHomeRunnable(VersionResponseListener.this));
            }
        } catch (JSONException e) {
            Log.e("VersionInfo", "JSON parsing error", e);
            e.printStackTrace();
        }
    }
}
