/*
 * Turns the schemes reply for the IGR payment screen into up to nine amount-entry slots.
 * onResponse dismisses the progress dialog and parses the SchemeObjectData array into the
 * activity's schemeLabels and schemeRows lists. It then walks schemeRows and, for row k, shows
 * slot k, labels it, attaches focus and Enter-key listeners, and copies the row's codes into that
 * slot's activity fields. Parse failures are logged or swallowed, and the district rules still run
 * afterwards to load offices or talukas. An empty reply only shows a toast.
 */
package app.gras.challan;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.IGRPayDetailsActivity;
import com.selteza.gras.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SchemeResponseListener implements Response.Listener<String>  {
    /**
     * All state this listener reads and writes lives on this activity; the listener keeps none of
     * its own.
     */
    public final IGRPayDetailsActivity activity;

    public SchemeResponseListener(IGRPayDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResponse(String schemeResponse) {
        // Dismissed before any check, so the dialog closes on every path, including an empty reply
        // and a failed parse.
        activity.progressDialog.dismiss();
        // A zero-length reply skips both parsing and the district rules below and only shows the
        // toast at the end.
        if (schemeResponse.length() > 0) {
            // Every non-empty reply reaches the district check after this try, which sits outside
            // it. When categoryLayout is not visible, districtName must be non-null there, or
            // onResponse throws.
            try {
                // A body that is not a JSON object throws here, outside the inner try. It lands in
                // the catch-all below, which drops it without logging and moves on to the district
                // rules.
                JSONObject jobj = new JSONObject(schemeResponse);
                JSONArray schemesArray = null;
                try {
                    // A missing or non-array SchemeObjectData throws JSONException, caught after
                    // the slot loop, so no rows are added and no slot is shown.
                    schemesArray = jobj.getJSONArray("SchemeObjectData");

                    int position = 0;
                    try {
                    // The loop tests l but reads index position, and both rise by one per
                    // completed entry, so they stay equal. When an entry throws, the catch just
                    // after the loop ends it; the rows added so far are kept and slots are built
                    // from them.
                    for (int l = 0; l < schemesArray.length(); ++position) {
                        JSONObject schemesObject = schemesArray.getJSONObject(position);
                        HashMap<String,String> curSchemesList = new HashMap<String,String>();
                        // All four getString calls run before anything is added, so an entry
                        // missing a key adds neither a label nor a row. The server's OBJECT_DESC
                        // is stored under object_name, which the slots use as their visible label.
                        curSchemesList.put("scheme_code",schemesObject.getString("SCHEME_CODE"));
                        curSchemesList.put("scheme_desc",schemesObject.getString("SCHEME_DESC"));
                        curSchemesList.put("object_code",schemesObject.getString("OBJECT_CODE"));
                        curSchemesList.put("object_name",schemesObject.getString("OBJECT_DESC"));
                        String schemeName = schemesObject.getString("SCHEME_DESC");
                        schemeName = IGRPayDetailsActivity.toTitleCase(activity, schemeName);
                        // Labels and rows are appended together, so index i in schemeLabels
                        // matches row i in schemeRows. Neither list is cleared here, so a second
                        // reply adds its entries after the first ones, and the slot loop below
                        // walks both sets.
                        activity.schemeLabels.add(schemeName);
                        activity.schemeRows.add(curSchemesList);
                        l++;
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //creates layout for scheme entries
                    int k = 1;
                    for (int j = 0; j < activity.schemeRows.size(); j++) {
                        String step = activity.schemeRows.get(j).get("scheme_desc");

                        String scheme_code = activity.schemeRows.get(j).get("scheme_code");
                        // Takes the first four characters of each scheme code, so "ABCD12" gives
                        // "ABCD". Each row overwrites it, so the last row's value stays. A code
                        // shorter than four characters throws here, and the catch-all skips the
                        // remaining slots.
                        activity.majorHead = scheme_code.substring(0, 4);
                        // Set on every row, so the account section is shown and the total text
                        // cleared as soon as at least one row exists.
                        activity.accountLayout.setVisibility(View.VISIBLE);
                        activity.totalView.setText("");

                        if (k == 1) {
                            activity.slot1Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView1.setText(activity.schemeRows.get(j).get("object_name"));
                            // The amount field gets two triggers: the activity's focus listener,
                            // and a key listener that recalculates the total on Enter.
                            activity.amountEdit1.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit1.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    // Only the key-down of Enter is consumed by returning true.
                                    // Every other key, and the key-up of Enter, returns false, so
                                    // the field handles it as usual.
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // Joins scheme code and object code with a hyphen, so scheme "S1" and
                            // object "O2" give "S1-O2".
                            activity.hoa1 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName1 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode1 = (String) activity.schemeRows.get(j).get("scheme_code");
                            // The amount is read from the field when the slot is built, so text
                            // typed later is not copied into amount1 by this method.
                            activity.amount1 = activity.amountEdit1.getText().toString();


                        } else if (k == 2) {
                            // Slots 2 to 9 repeat slot 1 step for step, each with its own layout,
                            // label view, amount field, and hoa, schemeName, schemeCode and amount
                            // fields.
                            activity.slot2Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView2.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit2.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit2.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });

                            activity.hoa2 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName2 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode2 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount2 = activity.amountEdit2.getText().toString();

                        } else if (k == 3) {
                            activity.slot3Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView3.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit3.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit3.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            activity.hoa3 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName3 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode3 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount3 = activity.amountEdit3.getText().toString();

                        } else if (k == 4) {
                            activity.slot4Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView4.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit4.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit4.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            activity.hoa4 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName4 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode4 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount4 = activity.amountEdit4.getText().toString();

                        } else if (k == 5) {
                            activity.slot5Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView5.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit5.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit5.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            activity.hoa5 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName5 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode5 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount5 = activity.amountEdit5.getText().toString();

                        } else if (k == 6) {
                            activity.slot6Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView6.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit6.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit6.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            activity.hoa6 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName6 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode6 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount6 = activity.amountEdit6.getText().toString();
                        } else if (k == 7) {
                            activity.slot7Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView7.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit7.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit7.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            activity.hoa7 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName7 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode7 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount7 = activity.amountEdit7.getText().toString();
                        } else if (k == 8) {
                            activity.slot8Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView8.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit8.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit8.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            activity.hoa8 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName8 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode8 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount8 = activity.amountEdit8.getText().toString();
                        } else if (k == 9) {
                            activity.slot9Layout.setVisibility(View.VISIBLE);
                            activity.schemeNameView9.setText(activity.schemeRows.get(j).get("object_name"));
                            activity.amountEdit9.setOnFocusChangeListener(IGRPayDetailsActivity.getFocusListener(activity));
                            activity.amountEdit9.setOnKeyListener(new View.OnKeyListener() {

                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                        activity.recalculateTotal();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            activity.hoa9 = (String) activity.schemeRows.get(j).get("scheme_code") + "-" + (String) activity.schemeRows.get(j).get("object_code");
                            activity.schemeName9 = (String) activity.schemeRows.get(j).get("object_name");
                            activity.schemeCode9 = (String) activity.schemeRows.get(j).get("scheme_code");
                            activity.amount9 = activity.amountEdit9.getText().toString();
                        }
                        k++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Throwable tx) {

            }
            // Runs even when parsing failed. Where the district shows the city/rural radios, they
            // load the offices or talukas. Otherwise only this exact district string loads offices
            // directly and hides the taluka picker. Any other district loads talukas and shows it.
            if (activity.categoryLayout.getVisibility() == View.VISIBLE) {
                // offices or talukas follow the city/rural choice
            } else if(activity.districtName.equals("MUMBAI/MUMBAI-SUB-URBAN")){

                activity.loadOffices();
                activity.categoryLayout.setVisibility(View.GONE);
                activity.talukaSpinner.setVisibility(View.GONE);
            }else{
                activity.categoryLayout.setVisibility(View.GONE);
                activity.loadTalukas();
                activity.talukaSpinner.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the toast is shown; no layout is hidden and the district rules do not run.
            Toast.makeText(activity, activity.getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
        }
    }
}
