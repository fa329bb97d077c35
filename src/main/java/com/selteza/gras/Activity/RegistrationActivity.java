/*
 * Collects a new user's registration details on one screen, checks them field by field, and sends
 * them to the server. On creation it finds the views, fills the mobile box from the SIM when
 * READ_PHONE_STATE is granted, shows a random captcha, and posts a request for the district list
 * that fills the district spinner. The spinner listeners keep 0/1 flags that the Save handler
 * reads. Save copies every box into the string fields, stops at the first failing required check,
 * then checks the optional STD/landline, alternate email and PAN, builds a hashed credential and
 * queues a RegistrationRequest. The strings pendingAction and retryAction decide what a permission
 * grant and the Retry button do next.
 */
package com.selteza.gras.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.RegistrationErrorListener;
import app.gras.challan.RegistrationRequest;
import app.gras.challan.RegistrationResponseListener;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.android.material.snackbar.Snackbar;

import com.selteza.gras.R;

import utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and hold the values the Save handler last copied from the form. The request
 * and listener objects for registration are built with this activity as an argument.
 */
public class RegistrationActivity extends AppCompatActivity {

    //define views
    public Button btnSave, btnReset;
    public Spinner spnDistrict, spnSecurityQuestion;
    public EditText nameEdit, townEdit, roadEdit, premisesEdit, flatEdit, pinEdit, stdCodeEdit, landlineEdit, mobileEdit, altEmailEdit, emailEdit, panEdit, userNameEdit, passwordEdit, confirmPasswordEdit, answerEdit, captchaEdit;
    public TextView captchaView;
    public ProgressDialog progressDialog;
    /**
     * Each flag is 0 while the placeholder row is chosen and 1 once a real entry is chosen. Save
     * refuses to go on while either flag is 0.
     */
    public int districtSelected = 0, securityQuestionSelected = 0;
    /**
     * The Save handler overwrites these strings from the edit boxes on every tap. securityQuestion
     * holds the chosen question without its trailing " ?". hashedPassword starts null and is set
     * only when AppUtils.encrypt returns.
     */
    public String fullName = "", districtName = "", town = "", road = "", premises = "", flat = "", stdCode = "", landline = "", pin = "", mobileNo = "",
            email = "", altEmail = "", panNo = "", userName = "", hashedKeyPrefix = "", password = "", hashedPassword, confirmPassword = "", securityQuestion = "", answer = "", captchaText = "";
    /**
     * Initialized with this activity in onCreate before any of its checks run.
     */
    public AppUtils validator = new AppUtils();
    /**
     * The field is final, so loadDistricts passes it to DialogUtils.resetAndBuildMap and then
     * appends the returned placeholder map. After that it appends one map per district, keyed
     * trea_code and trea_desc.
     */
    public final ArrayList<HashMap<String, String>> districtList = new ArrayList<HashMap<String, String>>();
    /**
     * The spinner's backing list. Both places that rebuild it add "Select District" first, so
     * index 0 is always the placeholder that the adapter styles and the listener maps to 0.
     */
    public ArrayList<String> districtNames = new ArrayList<String>();
    /**
     * All four start true and are worked out again on each Save once the required checks pass. The
     * request is sent only when every one of them is true.
     */
    public Boolean stdValid = true, landlineValid = true, altEmailValid = true, panValid = true;
    /**
     * When this equals "Y", the single-button dialog's button also leaves the screen after
     * dismissing.
     */
    public String finishOnDismiss = "";

    /**
     * Reads the SIM's line-1 number and keeps its last 10 characters. For example, a 13-character
     * value such as "+91" plus ten digits keeps only the ten digits. Without the permission it
     * asks for it with request code 200 and records "getInfo", so the permission result calls this
     * method again. Any exception, including one from a null number, is swallowed and leaves the
     * mobile box unchanged. onCreate must find mobileEdit before calling this method.
     */
    @SuppressLint({"NewApi", "HardwareIds"})
    public void loadPhoneNumber() {
        boolean status;
        try {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            // A check result of 0 equals PackageManager.PERMISSION_GRANTED.
            status = (result == 0);

            if (status) {

                SubscriptionManager localSubscriptionManager = SubscriptionManager.from(getApplicationContext());
                TelephonyManager tMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // If the number is null, the length call below throws and the catch leaves the box
                // untouched.
                mobileNo = tMgr.getLine1Number();

                // Numbers of 10 characters or fewer are used whole. Longer ones drop leading
                // characters, such as a country prefix, until 10 remain.
                if (tMgr.getLine1Number().length() > 10) {
                    mobileNo = tMgr.getLine1Number().substring(tMgr.getLine1Number().length() - 10);
                } else {
                    mobileNo = tMgr.getLine1Number();
                }
                mobileEdit.setText(mobileNo);


            } else {
                // Records why permission was requested, so onRequestPermissionsResult knows to
                // retry this method after a grant.
                pendingAction = "getInfo";
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 200);
            }
        } catch (Exception e) {
            // the phone number is optional; failures are ignored
        }
    }

    /**
     * Only delegates to the default behaviour. The dialog buttons call it to leave the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passed on as the "userMobNo" extra when a grant completes the "PayWithoutRegistration"
     * action.
     */
    public String mobileNumberExtra = "";
    /**
     * Names the operation that was waiting on the phone-state permission.
     * onRequestPermissionsResult compares it with "PayWithoutRegistration" and "getInfo".
     */
    public String pendingAction = "";
    /**
     * When this equals "save", the Retry button of the two-button dialog clicks Save again. Any
     * other value makes Retry reload the districts.
     */
    public String retryAction = "";

    /**
     * Shows a one-button message dialog from the custom_dialog_single_btn layout. The button
     * always dismisses the dialog and also goes back when finishOnDismiss is "Y".
     */
    public void showSingleButtonDialog(final Activity activity, String msg, String firstBtnName) {
        final Dialog dialog1 = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_single_btn);

        WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();

        // Full width with wrapped height, so long messages grow downward instead of being clipped
        // sideways.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog1.getWindow().setAttributes(lp);
        // The transparent window background lets the layout's own rounded or coloured background
        // show without the default frame.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvDetail = dialog1.findViewById(R.id.tv_msg);
        tvDetail.setText(msg);
        TextView tvFirstButton = dialog1.findViewById(R.id.btn_first);
        tvFirstButton.setText(firstBtnName);

        tvFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss must come before onBackPressed in both branches, so the dialog does not
                // outlive the screen it belongs to.
                if (finishOnDismiss.equals("Y")) {
                    dialog1.dismiss();
                    onBackPressed();
                } else {
                    dialog1.dismiss();
                }
            }
        });



        dialog1.show();
    }

    /**
     * Shows the Error / No Internet dialog with a Cancel button and a Retry button. The first
     * button leaves the screen. The second repeats either the save or the district load, depending
     * on retryAction.
     */
    public void showDoubleButtonDialog(final Activity activity, String headerMsg, String msg, String firstBtnName, String secondBtnName) {
        final Dialog dialog1 = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);

        WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog1.getWindow().setAttributes(lp);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvHeader = dialog1.findViewById(R.id.tv_title);
        tvHeader.setText(headerMsg);
        TextView tvDetail = dialog1.findViewById(R.id.tv_msg);
        tvDetail.setText(msg);
        TextView tvFirstButton = dialog1.findViewById(R.id.btn_first);
        tvFirstButton.setText(firstBtnName);
        TextView tvSecondButton = dialog1.findViewById(R.id.btn_second);
        tvSecondButton.setText(secondBtnName);

        tvFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Cancel leaves the registration screen instead of staying on a form without
                // districts.
                onBackPressed();
            }
        });

        tvSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
                if (retryAction.equals("save")) {
                    // performClick runs the whole Save handler again, with all its checks, against
                    // whatever the boxes now hold.
                    btnSave.performClick();
                } else {
                    // Rebuilds the placeholder list and sends the district request again.
                    loadDistricts();
                }
            }
        });

        dialog1.show();
    }

    @Override
    @SuppressLint("MissingSuperCall")
//Permission Granted or not
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200, the phone-state request, is handled. Other codes fall through
        // with no action.
        switch (requestCode) {
            case 200:
                // An empty result array, as when the request is interrupted, is ignored.
                if (grantResults.length > 0) {
                    final boolean READ_PHONE_STATE = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (READ_PHONE_STATE) {

                        Snackbar snackbar = Snackbar
                                .make(findViewById(android.R.id.content), getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG);
                        snackbar.show();

                        // After a grant, the recorded pendingAction is resumed.
                        // "PayWithoutRegistration" starts another instance of this activity with
                        // unregistered-user extras, while "getInfo" reads the phone number again.
                        if (pendingAction.equals("PayWithoutRegistration")) {
                            Intent intent = new Intent(RegistrationActivity.this, RegistrationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userMobNo", mobileNumberExtra);
                            bundle.putString("userName", "");
                            bundle.putString("isRegisteredUser", "false");
                            bundle.putString("from", "dashboard");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (pendingAction.equals("getInfo")) {
                            loadPhoneNumber();
                        }
                    } else {

                        // On denial, a long snackbar offers a Settings action that opens this
                        // app's details page, where the user can grant the permission by hand.
                        Snackbar snackbar = Snackbar
                                .make(findViewById(android.R.id.content), getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The "package:" URI selects this app's own entry in the
                                        // system settings.
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                });
                        snackbar.setActionTextColor(Color.YELLOW);
                        View sbView = snackbar.getView();
                        // snackbar_text is the Material snackbar's message view. Here it is
                        // recoloured to match the yellow action text.
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();

                        try {
                            // This is true when the user has denied before without choosing "don't
                            // ask again". In that case an OK/Cancel dialog explains the need, and
                            // OK requests the permission again.
                            final boolean READ_PHONE_STATEPermission = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);

                            if (READ_PHONE_STATEPermission) {
                                final String message = getResources().getString(R.string.youNeetToAllowPermission);
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                                200);

                                    }
                                };

                                new AlertDialog.Builder(RegistrationActivity.this)
                                        .setMessage(message)
                                        .setPositiveButton("OK", okListener)
                                        .setNegativeButton("Cancel", null)
                                        .create()
                                        .show();
                                // Leaves the method after showing the rationale. This ends the
                                // same way as the break below.
                                return;
                            }
                        } catch (Exception e) {
                            // Any exception while checking or showing the rationale ends in this
                            // toast instead.
                            Toast.makeText(getApplicationContext(), "Permission Denied. Please allow permisson from app setting.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Resets the district spinner to the placeholder alone and, when online, posts for the list.
     * While the request runs, a progress dialog that cannot be cancelled is shown. On success, the
     * DistrictList array is appended to both lists with title-cased names. A parse failure or
     * network error shows the Error dialog with Retry. Offline, the No Internet dialog is shown
     * instead.
     */
    public void loadDistricts() {
        districtNames = new ArrayList<>();
        districtNames.clear();
        districtNames.add("Select District");
        // A new adapter is built because districtNames now refers to a new list object.
        spnDistrict.setAdapter(new DistrictAdapter(RegistrationActivity.this, districtNames));
        districtList.add(DialogUtils.resetAndBuildMap(districtList, "trea_code", "Select District", "trea_desc", "Select District"));

        if (validator.isNetworkAvailable(RegistrationActivity.this)) {
            progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Setting this after show() still blocks the back key until the success or error
            // listener dismisses the dialog.
            progressDialog.setCancelable(false);
            Response.Listener<String> successListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();

                    // An empty body shows a "not found" toast and leaves only the placeholder in
                    // the spinner.
                    if (response.length() > 0) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONArray array;

                            try {
                                // A missing "DistrictList" key, a non-object element or a missing
                                // field throws JSONException, which shows the retry dialog.
                                // Entries appended before the failing element stay in both lists.
                                array = jObj.getJSONArray("DistrictList");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<String, String>();

                                    map.put("trea_code", object.getString("trea_code"));
                                    map.put("trea_desc", object.getString("trea_desc"));

                                    // For example, "SOUTH  DISTRICT" becomes "South  District".
                                    // districtList keeps the raw trea_desc.
                                    String resName = toTitleCase(RegistrationActivity.this, object.getString("trea_desc"));
                                    districtNames.add(resName);
                                    districtList.add(map);
                                }

                                // The adapter is rebuilt after the loop, so the spinner shows the
                                // placeholder followed by every parsed name.
                                spnDistrict.setAdapter(new DistrictAdapter(RegistrationActivity.this, districtNames));

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showDoubleButtonDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                            }

                        } catch (Throwable tx) {
                            // Catches failures from the JSONObject constructor, such as a body
                            // that is not JSON, and shows the same retry dialog.
                            showDoubleButtonDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                        }

                    } else {
                        Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // The progress dialog is dismissed first, so it does not sit over the retry
                    // dialog.
                    progressDialog.dismiss();
                    showDoubleButtonDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));

                    error.printStackTrace();
                }
            };
            // The request posts action_code=GetRegDistrictList. It is added to the shared Volley
            // queue held by ConfigHolder, whose delegate is cast to RequestQueue.
            DistrictListRequest getDistrictListRequest = new DistrictListRequest(successListener, errorListener);
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(getDistrictListRequest);
        } else {
            // Offline, no request is made. Retry calls loadDistricts again unless retryAction is
            // "save".
            showDoubleButtonDialog(RegistrationActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    /**
     * Capitalises the first non-whitespace character after whitespace, or at the start, and
     * lowercases every other character. Whitespace is kept as it is, and null input returns null.
     * Only whitespace starts a new word, so "NEW TOWN-EAST" becomes "New Town-east".
     */
    public static String toTitleCase(RegistrationActivity registrationActivity, String input) {
        if (input == null) {
            return null;
        } else {
            StringBuilder titleCase = new StringBuilder(input);
            boolean nextTitleCase = true;
            int length = titleCase.length();

            for (int i = 0; i < length; ++i) {
                char currentChar = titleCase.charAt(i);
                if (Character.isWhitespace(currentChar)) {
                    nextTitleCase = true;
                } else if (nextTitleCase) {
                    nextTitleCase = false;
                    // Character.toTitleCase differs from toUpperCase only for a few digraph
                    // characters. For ordinary letters the two give the same result.
                    titleCase.setCharAt(i, Character.toTitleCase(currentChar));
                } else {
                    titleCase.setCharAt(i, Character.toLowerCase(currentChar));
                }
            }
            return titleCase.toString();
        }
    }

    /**
     * Index 0 is the placeholder. The question listener matches these exact strings, including the
     * " ?", so editing an entry here needs the matching branch in the listener edited too.
     */
    public String[] securityQuestions = {"Select Security Question", "What is your highschool name ?", "What is your birth date ?", "What is your mothers name ?", "Which is your favorite sports ?", "What is your first phone number ?"};

    /**
     * Wires the form in order: views are found before loadPhoneNumber fills mobileEdit and before
     * the adapters and listeners are attached. The captcha is shown and the district load is
     * started during creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Must run before any check or network test that uses the validator.
        validator.initialize(this);
        // The Up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.newUserSignupHere));
        getSupportActionBar().setSubtitle("");


        nameEdit = findViewById(R.id.edt_name);
        townEdit = findViewById(R.id.edt_town);
        roadEdit = findViewById(R.id.edt_road);
        premisesEdit = findViewById(R.id.edt_premises);
        flatEdit = findViewById(R.id.edt_flat);
        pinEdit = findViewById(R.id.edt_pin);
        stdCodeEdit = findViewById(R.id.edt_std_code);
        landlineEdit = findViewById(R.id.edt_landline_no);
        mobileEdit = findViewById(R.id.edt_mob_no);
        // Called right after mobileEdit is found, because it writes into that box.
        loadPhoneNumber();
        emailEdit = findViewById(R.id.edt_email_id);
        altEmailEdit = findViewById(R.id.edt_alt_email);
        panEdit = findViewById(R.id.edt_pan_no);
        userNameEdit = findViewById(R.id.edt_user_name);
        passwordEdit = findViewById(R.id.edt_pass);
        confirmPasswordEdit = findViewById(R.id.edt_confirm_pass);
        answerEdit = findViewById(R.id.edt_ans);
        captchaEdit = findViewById(R.id.edt_captcha);
        captchaView = findViewById(R.id.tv_captcha);
        // The user must type this text exactly, case included, because Save compares the two with
        // equals.
        captchaView.setText(generateCaptcha());

        TextView tvPolicy = findViewById(R.id.tv_policy);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https URI opens the privacy policy page in whatever browser
                // handles it.
                String url = "https://payments.example/echallan/privacypolicy.php";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        ImageButton ibRefresh = findViewById(R.id.ib_refresh);
        ibRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reads captchaView at click time, so only the most recently shown captcha is
                // accepted.
                captchaView.setText(generateCaptcha());
            }
        });

        btnSave = findViewById(R.id.btn_save);
        btnReset = findViewById(R.id.btn_reset);
        spnDistrict = findViewById(R.id.spn_district);

        districtNames = new ArrayList<>();
        districtNames.clear();
        districtNames.add("Select District");
        spnDistrict.setAdapter(new DistrictAdapter(RegistrationActivity.this, districtNames));
        loadDistricts();

        // The flag depends on the row text and not on its position. Any row whose text is not the
        // placeholder counts as chosen.
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                districtName = parentView.getItemAtPosition(position).toString();
                districtSelected = districtName.equals("Select District") ? 0 : 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spnSecurityQuestion = findViewById(R.id.spn_sec_que);
        spnSecurityQuestion.setAdapter(new SecurityQuestionAdapter(RegistrationActivity.this, securityQuestions));
        spnSecurityQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                securityQuestion = parentView.getItemAtPosition(position).toString();
                if (securityQuestion.equals("Select Security Question")) {
                    securityQuestionSelected = 0;
                    securityQuestion = "";
                } else if (securityQuestion.equals("What is your highschool name ?")) {
                    securityQuestionSelected = 1;
                    securityQuestion = "What is your highschool name";
                } else if (securityQuestion.equals("What is your birth date ?")) {
                    securityQuestionSelected = 1;
                    securityQuestion = "What is your birth date";
                } else if (securityQuestion.equals("What is your mothers name ?")) {
                    securityQuestionSelected = 1;
                    securityQuestion = "What is your mothers name";
                } else if (securityQuestion.equals("Which is your favorite sports ?")) {
                    securityQuestionSelected = 1;
                    securityQuestion = "Which is your favorite sports";
                } else if (securityQuestion.equals("What is your first phone number ?")) {
                    securityQuestionSelected = 1;
                    // The stored text here reads "What was", while the shown text reads "What is".
                    securityQuestion = "What was your first phone number";
                } else {
                    securityQuestionSelected = 0;
                    securityQuestion = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Validation runs in a fixed order, and only the first failing required field gets an
        // error. The optional fields are checked next, and the request is sent only when every
        // flag is true.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captcha is read from the view at click time, so a refresh before tapping
                // Save changes the expected text.
                String captcha = captchaView.getText().toString();
                fullName = nameEdit.getText().toString();
                town = townEdit.getText().toString();
                road = roadEdit.getText().toString();
                premises = premisesEdit.getText().toString();
                flat = flatEdit.getText().toString();
                pin = pinEdit.getText().toString();
                stdCode = stdCodeEdit.getText().toString();
                landline = landlineEdit.getText().toString();
                mobileNo = mobileEdit.getText().toString();
                email = emailEdit.getText().toString();
                altEmail = altEmailEdit.getText().toString();
                panNo = panEdit.getText().toString();
                userName = userNameEdit.getText().toString();
                password = passwordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                answer = answerEdit.getText().toString();
                captchaText = captchaEdit.getText().toString();


                // Each failing branch sets editText and msg, and setError is applied once at the
                // end. The two spinner checks instead show a toast, open the spinner and return.
                EditText editText;
                String msg;

                if (!validator.isNotEmpty(fullName)) {
                    nameEdit.requestFocus();
                    editText = nameEdit;
                    msg = (getResources().getString(R.string.plsEnterFullName));
                } else if (districtSelected == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelDistrict), Toast.LENGTH_LONG).show();
                    spnDistrict.performClick();
                    return;
                } else if (!validator.isNotEmpty(town)) {
                    townEdit.requestFocus();
                    editText = townEdit;
                    msg = (getResources().getString(R.string.plsEnterTownCityArea));
                } else if (!validator.isNotEmpty(road)) {
                    roadEdit.requestFocus();
                    editText = roadEdit;
                    msg = (getResources().getString(R.string.plsEnterRoadStreet));
                } else if (!validator.isNotEmpty(premises)) {
                    premisesEdit.requestFocus();
                    editText = premisesEdit;
                    msg = (getResources().getString(R.string.plsEnterPremises));
                } else if (!validator.isNotEmpty(flat)) {
                    flatEdit.requestFocus();
                    editText = flatEdit;
                    msg = (getResources().getString(R.string.plsEnterFlatDoor));
                } else if (!validator.isValidPin(pin)) {
                    pinEdit.requestFocus();
                    editText = pinEdit;
                    msg = (getResources().getString(R.string.plsEnterValidPin));
                } else if (!validator.isValidMobile(mobileNo)) {
                    mobileEdit.requestFocus();
                    editText = mobileEdit;
                    msg = (getResources().getString(R.string.plsEnterValidMoNo));
                } else if (!validator.isValidEmail(email)) {
                    emailEdit.requestFocus();
                    editText = emailEdit;
                    msg = (getResources().getString(R.string.plsEnterValidEmail));
                } else if (!validator.isNotEmpty(userName)) {
                    userNameEdit.requestFocus();
                    editText = userNameEdit;
                    msg = (getResources().getString(R.string.plsEnterUsername));
                } else if (userName.length() < 4) {
                    userNameEdit.requestFocus();
                    editText = userNameEdit;
                    msg = (getResources().getString(R.string.userNameMinFour));
                } else if (!AppUtils.isValidPassword(password)) {
                    passwordEdit.requestFocus();
                    editText = passwordEdit;
                    msg = (getResources().getString(R.string.passShouldBe));
                } else if (!AppUtils.isValidPassword(confirmPassword)) {
                    confirmPasswordEdit.requestFocus();
                    editText = confirmPasswordEdit;
                    msg = (getResources().getString(R.string.confirmPassShould));
                } else if (securityQuestionSelected == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelSeqQue), Toast.LENGTH_LONG).show();
                    spnSecurityQuestion.performClick();
                    return;
                } else if (!validator.isNotEmpty(answer)) {
                    answerEdit.requestFocus();
                    editText = answerEdit;
                    msg = (getResources().getString(R.string.plsEnterAnswer));
                } else if (!validator.isNotEmpty(captchaText)) {
                    captchaEdit.requestFocus();
                    editText = captchaEdit;
                    msg = (getResources().getString(R.string.plsEnterAboveText));
                } else if (!captcha.equals(captchaText)) {
                    captchaEdit.requestFocus();
                    editText = captchaEdit;
                    msg = (getResources().getString(R.string.plsEnterCorrectText));
                } else if (!password.equals(confirmPassword)) {
                    confirmPasswordEdit.requestFocus();
                    editText = confirmPasswordEdit;
                    msg = (getResources().getString(R.string.passNotMatch));
                } else {
                    // STD code and landline are optional, but if either box has text, both are
                    // validated. The STD code is checked first, and only one error is shown at a
                    // time.
                    if (stdCodeEdit.getText().length() > 0 || landlineEdit.getText().length() > 0) {
                        if (!validator.isValidStdCode(stdCode)) {
                            stdCodeEdit.requestFocus();
                            stdCodeEdit.setError(getResources().getString(R.string.plsEntValidSTDCode));
                            stdValid = false;
                        } else if (!validator.isValidLandline(landline)) {
                            landlineEdit.requestFocus();
                            landlineEdit.setError(getResources().getString(R.string.plsEntValidLandline));
                            landlineValid = false;
                        } else {
                            stdValid = true;
                            landlineValid = true;
                        }
                    } else {
                        stdValid = true;
                        landlineValid = true;
                    }
                    // The alternate email is checked only when its box has text. An empty box
                    // counts as valid.
                    if (altEmailEdit.getText().length() > 0) {
                        if (!validator.isValidEmail(altEmail)) {
                            altEmailEdit.requestFocus();
                            altEmailEdit.setError(getResources().getString(R.string.plsEnterValidEmail));
                            altEmailValid = false;
                        } else {
                            altEmailValid = true;
                        }
                    } else {
                        altEmailValid = true;
                    }

                    // PAN is optional in the same way, and an empty box leaves panValid true.
                    if (panEdit.getText().length() > 0) {
                        if (!validator.isValidPan(panNo)) {
                            panEdit.requestFocus();
                            panEdit.setError(getResources().getString(R.string.plsEnterValidPanNo));
                            panValid = false;
                        } else {
                            panValid = true;
                        }
                    } else {
                        panValid = true;
                    }

                    // Every flag must be true here, otherwise a generic toast is shown and the
                    // field errors set above stay visible.
                    if (stdValid && landlineValid && panValid && altEmailValid && panValid) {
                        // For example, username "user1" and password "Secret#9" give s =
                        // "user1Secret#9". Spaces inside either value are kept.
                        String s = userName.trim() + password.trim(); //User name and password
                        String md5Hex;
                        try { // Create MD5 Hash
                            // Each byte is masked with 0xFF so negative bytes do not sign-extend,
                            // and padded to two hex digits. The 16 MD5 bytes therefore always give
                            // 32 hex characters.
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(s.getBytes());
                            byte messageDigest[] = digest.digest();
                            StringBuffer hexString = new StringBuffer(); // Create Hex String
                            for (int i = 0; i < messageDigest.length; i++) {
                                String h = Integer.toHexString(0xFF & messageDigest[i]);
                                while (h.length() < 2)
                                    h = "0" + h;
                                hexString.append(h);
                            }
                            md5Hex = hexString.toString();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            md5Hex = "";
                        }

                        // The first 30 hex characters of the digest are followed by s. With s =
                        // "user1Secret#9" the key is 30 + 13 = 43 characters.
                        String hashedKey = md5Hex.substring(0, 30).trim() + s.trim();  // MD5 prefix followed by user name and password
                        try {
                            // The encrypted key becomes hashedPassword, and its first 30
                            // characters become hashedKeyPrefix below.
                            hashedPassword = AppUtils.encrypt(hashedKey);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        hashedKeyPrefix = hashedPassword.substring(0, 30);

                        if (validator.isNetworkAvailable(RegistrationActivity.this)) {
                            progressDialog = new ProgressDialog(RegistrationActivity.this);
                            progressDialog.setMessage(getResources().getString(R.string.loading));
                            progressDialog.show();
                            // Unlike the district load, this progress dialog can be cancelled with
                            // back. Cancelling does not cancel the queued request.
                            progressDialog.setCancelable(true);
                            // The listeners and the request each receive this activity, and the
                            // request is queued on the same shared Volley queue as the district
                            // list.
                            RegistrationResponseListener successListener = new RegistrationResponseListener(RegistrationActivity.this);
                            RegistrationErrorListener errorListener = new RegistrationErrorListener(RegistrationActivity.this);

                            RegistrationRequest validateUserRequest = new RegistrationRequest(RegistrationActivity.this, successListener, errorListener);
                            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(validateUserRequest);
                        } else {
                            // Records the save, so Retry in the No Internet dialog clicks Save
                            // again.
                            retryAction = "save";
                            showDoubleButtonDialog(RegistrationActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                        }
                    } else {
                        Toast.makeText(RegistrationActivity.this, "Please enter valid data", Toast.LENGTH_LONG).show();
                    }
                    // Returns so the setError below is skipped. That call needs editText and msg,
                    // which only the required-field branches set.
                    return;
                }
                // Reached only from a failing required-field branch, which has already moved focus
                // to that box.
                editText.setError(msg);
            }

        });
        // Clears every box and returns both spinners to their placeholder. When this changes the
        // selection, the listeners set both flags back to 0. The captcha text and the
        // optional-field flags are left as they are.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
                spnDistrict.setSelection(0);
                townEdit.setText("");
                roadEdit.setText("");
                premisesEdit.setText("");
                flatEdit.setText("");
                pinEdit.setText("");
                stdCodeEdit.setText("");
                landlineEdit.setText("");
                mobileEdit.setText("");
                emailEdit.setText("");
                altEmailEdit.setText("");
                panEdit.setText("");
                userNameEdit.setText("");
                passwordEdit.setText("");
                confirmPasswordEdit.setText("");
                spnSecurityQuestion.setSelection(0);
                answerEdit.setText("");
                captchaEdit.setText("");
                nameEdit.requestFocus();
            }
        });
    }

    // Six random alphanumeric characters for the captcha
    public static String generateCaptcha() {
        // The alphabet has 62 characters: 10 digits, 26 upper-case and 26 lower-case letters. Each
        // of the 6 draws picks an index from 0 to 61 with equal chance, using a new Random for
        // each call.
        final String ALPHA_NUMERIC_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
        int count = 6;
        StringBuilder builder = new StringBuilder();
        Random rand = new Random();
        // count-- != 0 tests 6, 5, 4, 3, 2 and 1 before hitting 0, so the loop appends exactly six
        // characters.
        while (count-- != 0) {
            int character = (int) (rand.nextInt(ALPHA_NUMERIC_STRING.length()));
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    /**
     * Inflates a fresh row for every call and ignores convertView, for both the closed spinner and
     * its dropdown. Row 0, the placeholder, is drawn larger and in the accent colour.
     */
    public final class DistrictAdapter extends ArrayAdapter {

        public DistrictAdapter(Context context, ArrayList districtNames) {
            super(context, R.layout.custom_spinner_row_small, districtNames);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, parent);
        }

        public View getRowView(int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner_row_small, parent, false);
            TextView tvLanguage = row.findViewById(R.id.tvLanguage);

            // Reads the outer districtNames field instead of the adapter's list. The two agree
            // because each adapter is built from that same list object when it is set.
            tvLanguage.setText(districtNames.get(position));
            if (position == 0) {
                tvLanguage.setTextSize(20);
                tvLanguage.setTextColor(getResources().getColor(R.color.colorAccent));
            }

            return row;
        }
    }

    /**
     * Works like DistrictAdapter, but reads its row text from the outer securityQuestions array by
     * position.
     */
    public final class SecurityQuestionAdapter extends ArrayAdapter {

        public SecurityQuestionAdapter(Context context, String[] secQue) {
            super(context, R.layout.custom_spinner_row_small, secQue);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, parent);
        }

        public View getRowView(int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner_row_small, parent, false);
            TextView tvLanguage = row.findViewById(R.id.tvLanguage);

            tvLanguage.setText(securityQuestions[position]);
            if (position == 0) {
                tvLanguage.setTextSize(20);
                tvLanguage.setTextColor(getResources().getColor(R.color.colorAccent));
            }

            return row;
        }
    }

    /**
     * The toolbar's Up arrow, android.R.id.home, acts as back. Other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
