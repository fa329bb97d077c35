/*
 * Closes the progress dialog, then lets each Result entry's FLAG pick the feedback: a one-button
 * dialog for Y, the same with a retry hint for N, and a toast for any other value. An empty reply,
 * a missing Result array and unparsable JSON each end in a toast.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.RegistrationActivity;
import com.selteza.gras.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the registration reply: a JSON object with a Result array of FLAG and STATUS entries.
 */
public final class RegistrationResponseListener implements Response.Listener<String> {
    public final RegistrationActivity activity;

    public RegistrationResponseListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response1) {
        // Closed first, so that every branch below, errors included, leaves no spinner showing.
        activity.progressDialog.dismiss();
        if (response1 != null && response1.length() > 0) {
            try {
                final JSONArray jsonArray;
                JSONObject jsonObject = new JSONObject(response1);
                try {
                    // A reply without a Result array, or an entry without FLAG or STATUS, lands in
                    // the inner catch, which shows the raw reply text.
                    jsonArray = jsonObject.getJSONArray("Result");
                    // Each entry overwrites finishOnDismiss, so with several entries the last FLAG
                    // decides whether OK leaves the screen, while each entry still shows its own
                    // dialog or toast.
                    for (int i = 0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // On Y the dialog's OK button also leaves the screen.
                        activity.finishOnDismiss = jsonObject1.getString("FLAG");
                        String msg = jsonObject1.getString("STATUS");
                        if (activity.finishOnDismiss.equals("Y")) {
                            activity.showSingleButtonDialog(activity, msg, activity.getResources()
                                    .getString(R.string.ok));
                        } else if (activity.finishOnDismiss.equals("N")) {
                            activity.showSingleButtonDialog(activity, msg + "\nPlease retry",
                                    activity.getResources().getString(R.string.ok));
                        } else {
                            Toast.makeText(activity, msg + " Try again", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, response1, Toast.LENGTH_LONG).show();
                }
            } catch (Throwable t) {
                // A body that new JSONObject cannot parse lands here and shows the exception text.
                Toast.makeText(activity, t.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.notFound), Toast
                    .LENGTH_LONG).show();
        }

    }

}
