/*
 * Handles the change-password reply: it closes the progress dialog, parses the JSON and, for each
 * entry of its GRNList array, shows the STATUS text in a dialog or a toast according to FLAG. A
 * FLAG of Y also wipes the stored login preferences. Empty replies and parse or lookup failures
 * end as toasts.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.ChangePasswordActivity;
import com.selteza.gras.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordResponseListener implements Response.Listener {
    public final ChangePasswordActivity activity;

    public ChangePasswordResponseListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String response1 = (String) response;
        // Dismissed before any check, so the spinner closes on every reply, including empty and
        // malformed ones.
        activity.progressDialog.dismiss();
        if (response1 != null && response1.length() > 0) {
            try {
                final JSONArray jsonArray;
                // A reply that is not a JSON object throws here, outside the inner try, so it
                // lands in the Throwable catch and its text is toasted.
                JSONObject jsonObject = new JSONObject(response1);
                try {
                    // A missing GRNList key, or a missing FLAG or STATUS in an entry, throws a
                    // JSONException caught below. Entries handled before the failing one keep
                    // their effects, including a preference wipe.
                    jsonArray = jsonObject.getJSONArray("GRNList");
                    for (int i = 0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Each entry overwrites activity.backOnClose, so the last entry's value
                        // remains; an empty array shows nothing at all.
                        activity.backOnClose = jsonObject1.getString("FLAG");
                        String msg = jsonObject1.getString("STATUS");
                        if (activity.backOnClose.equals("Y")) {
                            activity.showMessageDialog(activity, msg,
                                    activity.getResources().getString(R.string.ok));
                            // Y clears every stored login preference; the dialog's OK then
                            // starts the dashboard.
                            activity.getSharedPreferences("spLoginInfo", 0).edit().clear()
                                    .commit();
                        } else if (activity.backOnClose.equals("N")) {
                            activity.showMessageDialog(activity, msg,
                                    activity.getResources().getString(R.string.ok));
                        } else {
                            // Any FLAG other than exactly Y or N, for example y or an empty
                            // string, only shows the server's message with Try again appended.
                            Toast.makeText(activity, msg + " Try again", Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                } catch (final JSONException e) {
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
