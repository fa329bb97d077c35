/*
 * Shows the signed-in user's profile, loaded from a server, and hands it on to an editing screen.
 * On each resume it reads the login record in the "spLoginInfo" preferences. If the stored session
 * expiry has passed, it clears that record and shows a one-button dialog; otherwise it calls
 * loadProfile. loadProfile posts the user name through the shared Volley queue and copies the
 * reply into the string fields and into the text views bound in onCreate. Any failure opens a
 * two-button dialog whose retry button calls loadProfile again, and the update button passes the
 * last-held string fields to UpdateProfileActivity.
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.MyProfileDashboardListener;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {

    /**
     * These hold the last values received from the server. They start empty, so pressing update
     * before any reply arrives sends empty strings, and a received value of the literal text
     * "null" is stored as empty.
     */
    public String partyName = "", city = "", area = "", road = "", premises = "", flatNo = "", pinNo = "", stdNo = "", phoneNo = "", mobNo = "", emailId = "", altEmailId = "", panNo = "";

    /**
     * These are bound once in onCreate and written by the response listener. They are ready before
     * any request goes out because loadProfile is first reached from onResume, which follows
     * onCreate.
     */
    public TextView nameText, cityText, areaText, roadText, premisesText, flatNoText, pinNoText, landlineText, mobNoText, emailIdText, altEmailIdText, panNoText, questionText;
    public Button btnUpdate;
    /**
     * A new dialog replaces this on each loadProfile call, and both listeners dismiss whichever
     * dialog the field holds when they run.
     */
    public ProgressDialog progressDialog;

    public AppUtils networkUtil = new AppUtils();
    /**
     * Set from preferences in onResume and read by getParams only when Volley builds the request,
     * so it carries the name as of the most recent resume.
     */
    public String userName = "";

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (prefs.contains("UserName")) {
            String sessionExpTime = prefs.getString("SessionExpTime", "");
            Calendar c = Calendar.getInstance();
            // The current time, this pattern and the stored expiry text go to
            // DialogUtils.compareFormattedDate; a positive result is treated as an expired
            // session.
            SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy h:mm");
            userName = prefs.getString("UserName", "");
            int dateCompare = DialogUtils.compareFormattedDate(c, df, sessionExpTime);
            if (dateCompare > 0) {
                // commit writes synchronously, so the login record is gone before the dialog
                // shows. A later resume then finds no "UserName" and does nothing.
                prefs.edit().clear().commit();
                String sessionExp = getResources().getString(R.string.sessionExpire);
                String pleaseLogin = getResources().getString(R.string.pleaseLoginagain);
                String ok = getResources().getString(R.string.ok);
                final Dialog dialog = new Dialog(this);
                // Because the dialog is not cancelable, it can only be closed through its button,
                // whose click is handled by MyProfileDashboardListener.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams lp = dialog.getWindow()
                        .getAttributes();
                // The window is stretched to full width and wraps its content, and its background
                // is made transparent so that only the layout's own drawing shows.
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView title = (TextView) dialog
                        .findViewById(R.id.tv_title);
                title.setText(sessionExp);
                TextView tvMsg = (TextView) dialog
                        .findViewById(R.id.tv_msg);
                tvMsg.setText(pleaseLogin);

                TextView button = (TextView) dialog
                        .findViewById(R.id.btn_first);
                button.setText(ok);
                button.setOnClickListener(new MyProfileDashboardListener(this, dialog));

                dialog.show();

            } else {
                loadProfile();
            }
        }
    }

    /**
     * Builds a non-cancelable two-button dialog. The first button leaves the screen and the second
     * closes the dialog and calls loadProfile again. The context parameter is used only to create
     * the dialog; both actions always act on this activity.
     */
    public final void showDoubleButtonDialog(Activity context, String Title, String text, String btn1, String Btn2) {

        final Dialog dialog = DialogUtils.createDialog(context, false, R.layout.custom_dialog_double_btn);
        /**
         * set layout of dialog...
         */
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /**
         * set title of dialog...
         */
        TextView title = dialog
                .findViewById(R.id.tv_title);
        title.setText(Title);

        /**
         * set message of dialog
         */
        TextView tvMsg = dialog
                .findViewById(R.id.tv_msg);
        tvMsg.setText(text);

        /**
         * code for button to dismiss the dialog.
         */
        TextView button = dialog
                .findViewById(R.id.btn_first);
        button.setText(btn1);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                // The dialog is dismissed before going back so it does not stay attached to the
                // window being left.
                dialog.dismiss();
                MyProfileActivity.this.onBackPressed();

            }
        });

        /**
         * code for button which try to call again web service and retrive
         * data.
         */
        TextView retry = dialog
                .findViewById(R.id.btn_second);
        retry.setText(Btn2);
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // A failed retry opens a fresh dialog from loadProfile, so the user can retry any
                // number of times.
                loadProfile();


            }
        });
        /**
         * diaply the dialog.
         */
        dialog.show();
    }

    public final void loadProfile() {

        // Without a network, no request is sent and the retry dialog is shown straight away.
        if (networkUtil.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // The progress dialog stays up, and cannot be cancelled, until one of the two
            // listeners below dismisses it.
            progressDialog.setCancelable(false);
            // This is a raw Listener, so the reply arrives as Object and is cast back to the
            // String that StringRequest delivers.
            Response.Listener sl = new Response.Listener() {
                @Override
                public final void onResponse(Object _result) {
                    String result = (String) _result;
                    progressDialog.dismiss();
                    // An empty body is reported as "not found" rather than as an error. Non-empty
                    // text that is not valid JSON falls to the outer Throwable catch.
                    if (result.length() > 0) {
                        try {

                            JSONObject responseObj = new JSONObject(result);
                            try {
                                // Each array element overwrites the same fields and views, so with
                                // several entries the last one wins. An empty array leaves the
                                // previous values in place and shows no dialog. A missing key
                                // throws on the first getString it reaches; fields already read
                                // from that element keep their new values, but no view is updated
                                // for it.
                                JSONArray array = responseObj.getJSONArray("USERPROFILEDETAILS");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    partyName = object.getString("PARTY_NAME").trim();
                                    city = object.getString("ADDRESS_LINE4").trim();
                                    area = object.getString("ADDRESS_LINE5").trim();
                                    road = object.getString("ADDRESS_LINE3").trim();
                                    premises = object.getString("ADDRESS_LINE2").trim();
                                    flatNo = object.getString("ADDRESS_LINE1").trim();
                                    pinNo = object.getString("PIN_NO").trim();
                                    stdNo = object.getString("STD_NO").trim();
                                    phoneNo = object.getString("PHONE_NO").trim();
                                    mobNo = object.getString("MOBILE_NO").trim();
                                    emailId = object.getString("EMAIL").trim();
                                    altEmailId = object.getString("ALTEMAIL").trim();
                                    panNo = object.getString("PAN_NO").trim();

                                    // A JSON null can come back from getString as the text "null",
                                    // so that text, like an empty value, is shown as a blank
                                    // field.
                                    if (partyName.equals("null") || partyName.isEmpty() || partyName.equals("") || partyName == null)
                                        partyName = "";

                                    if (city.equals("null") || city.isEmpty() || city.equals("") || city == null)
                                        city = "";

                                    if (area.equals("null") || area.isEmpty() || area.equals("") || area == null)
                                        area = "";

                                    if (road.equals("null") || road.isEmpty() || road.equals("") || road == null)
                                        road = "";

                                    if (premises.equals("null") || premises.isEmpty() || premises.equals("") || premises == null)
                                        premises = "";

                                    if (flatNo.equals("null") || flatNo.isEmpty() || flatNo.equals("") || flatNo == null)
                                        flatNo = "";

                                    if (pinNo.equals("null") || pinNo.isEmpty() || pinNo.equals("") || pinNo == null)
                                        pinNo = "";

                                    if (stdNo.equals("null") || stdNo.isEmpty() || stdNo.equals("") || stdNo == null)
                                        stdNo = "";

                                    if (phoneNo.equals("null") || phoneNo.isEmpty() || phoneNo.equals("") || phoneNo == null)
                                        phoneNo = "";

                                    if (mobNo.equals("null") || mobNo.isEmpty() || mobNo.equals("") || mobNo == null)
                                        mobNo = "";

                                    if (emailId.equals("null") || emailId.isEmpty() || emailId.equals("") || emailId == null)
                                        emailId = "";

                                    if (altEmailId.equals("null") || altEmailId.isEmpty() || altEmailId.equals("") || altEmailId == null)
                                        altEmailId = "";

                                    if (panNo.equals("null") || panNo.isEmpty() || panNo.equals("") || panNo == null)
                                        panNo = "";

                                    nameText.setText(partyName);
                                    cityText.setText(city);
                                    areaText.setText(area);
                                    roadText.setText(road);
                                    premisesText.setText(premises);
                                    flatNoText.setText(flatNo);
                                    pinNoText.setText(pinNo);
                                    // The STD code and number are joined with two spaces, for
                                    // example "0141" and "2345678" give "0141  2345678". When both
                                    // are empty, the view shows just the two spaces.
                                    landlineText.setText(stdNo + "  " + phoneNo);
                                    mobNoText.setText(mobNo);
                                    emailIdText.setText(emailId);
                                    altEmailIdText.setText(altEmailId);
                                    panNoText.setText(panNo);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reached when the "USERPROFILEDETAILS" array or one of its keys
                                // is missing.
                                showDoubleButtonDialog(MyProfileActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                            }


                        } catch (Throwable t) {
                            // Catches malformed JSON and also any other exception thrown while
                            // filling the views.
                            t.printStackTrace();
                            showDoubleButtonDialog(MyProfileActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                        }
                    } else {
                        showDoubleButtonDialog(MyProfileActivity.this, getResources().getString(R.string.notFound), getResources().getString(R.string.profileDetailsNotFount), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                    }
                }
            };
            Response.ErrorListener el = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError _err) {
                    // Called on a network or HTTP failure. It closes the progress dialog before
                    // offering retry so that the two dialogs never overlap.
                    progressDialog.dismiss();
                    _err.printStackTrace();
                    showDoubleButtonDialog(MyProfileActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };

            // Method 1 is POST in Volley's Request.Method, so the map from getParams is sent as a
            // form-encoded body.
            StringRequest request = new StringRequest(1, "https://portal.example/echallan/mobileapp/models/mobileUpdateUserDetialsBE.php", sl, el) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "getUserProfileDetails");

                    params.put("txtUser", userName);

                    return params;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(request);
        } else {
            showDoubleButtonDialog(MyProfileActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.myprofile));
        getSupportActionBar().setSubtitle("");

        nameText = (TextView) findViewById(R.id.tv_name);
        cityText = (TextView) findViewById(R.id.tv_city);
        areaText = (TextView) findViewById(R.id.tv_area);
        roadText = (TextView) findViewById(R.id.tv_road);
        premisesText = (TextView) findViewById(R.id.tv_premises);
        flatNoText = (TextView) findViewById(R.id.tv_flatNo);
        pinNoText = (TextView) findViewById(R.id.tv_pinNo);
        landlineText = (TextView) findViewById(R.id.tv_landline);
        mobNoText = (TextView) findViewById(R.id.tv_mob_no);
        emailIdText = (TextView) findViewById(R.id.tv_email_id);
        altEmailIdText = (TextView) findViewById(R.id.tv_alt_email_id);
        panNoText = (TextView) findViewById(R.id.tv_panNo);


        btnUpdate = (Button) findViewById(R.id.btn_update);
        questionText = (TextView) findViewById(R.id.tv_que);

        btnUpdate.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfileActivity.this, UpdateProfileActivity.class);
                Bundle bundle = new Bundle();
                // The values are passed as last loaded. The landline is split again here:
                // "Landline" carries only the phone number and the STD code goes under "STDCode",
                // unlike the joined text in the view.
                bundle.putString("Name", partyName);
                bundle.putString("City", city);
                bundle.putString("Area", area);
                bundle.putString("Road", road);
                bundle.putString("Premises", premises);
                bundle.putString("FlatNo", flatNo);
                bundle.putString("PinNo", pinNo);
                bundle.putString("Landline", phoneNo);
                bundle.putString("STDCode", stdNo);
                bundle.putString("MobNo", mobNo);
                bundle.putString("EmailId", emailId);
                bundle.putString("AltEmailId", altEmailId);
                bundle.putString("PanNo", panNo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // ORing in the underline flag keeps the view's existing paint flags.
        questionText.setPaintFlags(questionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyProfileActivity.this, UpdateQueActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action-bar up arrow behaves the same as the back key.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }
}
