/*
 * Handles the forgot-password reply: it closes the progress dialog, parses the JSON and walks its
 * ForgetPassResult array. For each entry it stores FLAG in activity.closeOnDismiss and shows the
 * STATUS text. Failures while parsing end as toasts.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.ForgotPasswordActivity;
import com.selteza.gras.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForgotPasswordResponseListener implements Response.Listener {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordResponseListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String response1 = (String) response;
        // Closed before any check, so it goes away even for empty or unreadable replies.
        activity.progressDialog.dismiss();
        if (response1 != null && response1.length() > 0) {
            try {
                final JSONArray jsonArray;
                JSONObject jsonObject = new JSONObject(response1);
                try {
                    jsonArray = jsonObject.getJSONArray("ForgetPassResult");
                    // Each entry overwrites closeOnDismiss, so after the loop it holds the last
                    // entry's FLAG. An empty array leaves the field unchanged and shows nothing.
                    for (int i = 0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        activity.closeOnDismiss = jsonObject1.getString("FLAG");
                        String msg = jsonObject1.getString("STATUS");
                        if (activity.closeOnDismiss.equals("Y")) {
                            // Y and N make the same call here; they differ only in the value left
                            // in closeOnDismiss.
                            activity.showMessageDialog(activity, msg, activity.getResources()
                                    .getString(R.string.ok));
                        } else if (activity.closeOnDismiss.equals("N")) {
                            activity.showMessageDialog(activity, msg, activity.getResources()
                                    .getString(R.string.ok));
                        } else {
                            // Any other FLAG, such as a lowercase y, falls through to this toast.
                            Toast.makeText(activity, msg + " Try again", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (final JSONException e) {
                    // Thrown for a missing ForgetPassResult key or a missing FLAG or STATUS. A
                    // reply that is not JSON at all is caught by the outer Throwable catch
                    // instead.
                    e.printStackTrace();
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                }
            } catch (Throwable t) {
                Toast.makeText(activity, t.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.notFound), Toast
                    .LENGTH_LONG).show();
        }

    }

}
