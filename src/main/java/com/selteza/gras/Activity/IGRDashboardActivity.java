/*
 * Screen offering tiles that open other IGR screens, plus a login form guarded by a locally
 * generated six-character captcha. When login is tapped, the fields are checked in a fixed order.
 * The username and password are then MD5-hashed, combined, passed through AppUtils.hash and cut to
 * 30 characters to form sessionKey. login() posts the username and sessionKey with Volley. A reply
 * with type code 99 and status Login Successful is written to the spLoginInfo preferences, and
 * openHomeIfLoggedIn reads it back to start HomePageActivity. An auth failure clears the stored
 * login and returns to DashboardActivity.
 */
package com.selteza.gras.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class IGRDashboardActivity extends AppCompatActivity {

    public EditText usernameField;
    public EditText passwordField;
    public EditText captchaField;
    /**
     * Captcha text the user typed, re-read on every login tap before it is compared.
     */
    public String enteredCaptcha = "";
    public TextView captchaText;
    public ProgressDialog progressDialog;
    public AppUtils helper = new AppUtils();
    /**
     * Set from the username field on each login tap and read later by the request's getParams, so
     * it must be assigned before login() is called.
     */
    public String userName;
    public TextView forgotPassText;
    public TextView createAccountText;
    public String userMobile = "";
    public SharedPreferences loginPreferences;
    /**
     * Output of AppUtils.hash over the combined key; sessionKey is cut from it.
     */
    public String encryptedKey;
    /**
     * First 30 characters of encryptedKey, sent as the txtUserP field in place of the typed
     * password.
     */
    public String sessionKey;
    /**
     * Checked against getInfo when all three requested permissions are granted.
     */
    public String action = "";


    /**
     * Builds a six-character code by drawing each character uniformly, with replacement, from a
     * 62-symbol alphabet of digits, upper-case and lower-case letters; repeats are allowed, so a
     * code such as a7a7QQ is possible.
     */
    public static String generateCaptcha() {
        String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
        Random rng = new Random();
        int charactersLength = characters.length();
        StringBuilder captchaStringBuilder = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            // nextInt(charactersLength) returns 0 to 61, always a valid index into the alphabet.
            captchaStringBuilder.append(characters.charAt(rng.nextInt(charactersLength)));
        }
        return captchaStringBuilder.toString();
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igr_dashboard);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().show();

        getSupportActionBar().setTitle(getResources().getString(R.string.igr));

        getSupportActionBar().setSubtitle("");

        ((CardView) findViewById(R.id.pay_without)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile opens its screen on top of this one without finishing it, so back
                // returns here.
                Intent i = new Intent(IGRDashboardActivity.this, IGRTypeOfUserActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_search_challan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(IGRDashboardActivity.this, IGRSearchChallanActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.pay_graph)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(IGRDashboardActivity.this, GraphChartActivity.class);
                Bundle b = new Bundle();
                // The graphFrom extra carries the string IGR to GraphChartActivity inside a
                // Bundle.
                b.putString("graphFrom", "IGR");
                i.putExtras(b);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_banks_cards)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(IGRDashboardActivity.this, IGRAvailableBanksActivity.class);
                startActivity(i);
            }
        });


        usernameField = (EditText) findViewById(R.id.edt_username);
        passwordField = (EditText) findViewById(R.id.edt_password);
        captchaField = (EditText) findViewById(R.id.edt_captcha);
        captchaText = (TextView) findViewById(R.id.tv_captcha);
        // The expected captcha exists only as this TextView's text, which is what the login
        // handler compares against.
        captchaText.setText(generateCaptcha());

        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_refresh);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Refreshing replaces the shown code but leaves the typed text in captchaField, so
                // an earlier entry will no longer match.
                captchaText.setText(generateCaptcha());
            }
        });
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The expected captcha is read back from the TextView at click time, so whatever
                // the last refresh put there is what must be matched.
                String generatedCaptcha = captchaText.getText().toString();
                enteredCaptcha = captchaField.getText().toString();

                userName = usernameField.getText().toString();
                String passwordString = passwordField.getText().toString();

                // Checks run in order and stop at the first problem: empty username, then empty
                // password, empty captcha and finally a case-sensitive captcha match; only when
                // all pass is a login attempted.
                if (!helper.isNotEmpty(userName)) {
                    usernameField.requestFocus();
                    usernameField.setError(getResources().getString(R.string.plsEnterUsername));
                } else if (!helper.isNotEmpty(passwordString)) {
                    passwordField.requestFocus();
                    passwordField.setError(getResources().getString(R.string.plsEnterPassword));
                } else if (!helper.isNotEmpty(enteredCaptcha)) {
                    captchaField.requestFocus();
                    captchaField.setError(getResources().getString(R.string.plsEnterAboveText));
                } else if (generatedCaptcha.equals(enteredCaptcha)) {
                    // Username and password are trimmed and joined with no separator, e.g. user
                    // ram and password pw1 give rampw1.
                    String unHashedPasswordKey = userName.trim() + passwordString.trim();
                    String passKeyHash = "";

                    try {
                        // MD5 digest of the joined key, turned below into 32 lower-case hex
                        // characters, two per byte.
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        md.update(unHashedPasswordKey.getBytes());
                        byte[] messageDigest = md.digest();
                        StringBuffer hexString = new StringBuffer();
                        for (byte b : messageDigest) {
                            // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1
                            // gives ff rather than ffffffff.
                            String h = Integer.toHexString(0xFF & b);
                            // Single-digit values are left-padded, so byte 0x0A gives 0a and every
                            // byte contributes exactly two characters.
                            while (h.length() < 2)
                                h = "0" + h;
                            hexString.append(h);
                        }
                        passKeyHash = hexString.toString();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    // The first 30 of the 32 hex characters are put in front of the joined key
                    // again, so with the example above the value hashed next is 30 hex characters
                    // followed by rampw1.
                    String hashKey = passKeyHash.substring(0, 30).trim() + unHashedPasswordKey.trim();
                    try {
                        encryptedKey = AppUtils.hash(hashKey);
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Only the first 30 characters of the AppUtils.hash result are kept and sent
                    // as the password field.
                    sessionKey = encryptedKey.substring(0, 30);
                    // login() reads userName and sessionKey when the request builds its
                    // parameters, which is why both are assigned just above.
                    login();
                } else {
                    // A wrong captcha keeps the same code on screen; the user must retype it or
                    // tap refresh.
                    captchaField.requestFocus();
                    captchaField.setError(getResources().getString(R.string.plsEnterCorrectText));
                }
            }
        });

        forgotPassText = (TextView) findViewById(R.id.tv_forgot_pass);
        createAccountText = (TextView) findViewById(R.id.tv_create_acc);

        forgotPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(IGRDashboardActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });

        createAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(IGRDashboardActivity.this, RegistrationActivity.class);
                startActivity(i);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // The action bar up arrow behaves exactly like the system back button.
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 200 is the one used by the retry dialog below, which asks for read storage,
        // write storage and fine location in that order.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    // grantResults follows the order of the requested permissions, so index 0 is
                    // read storage, 1 is write storage and 2 is fine location.
                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean wrightAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean fineLocation = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    // All three must be granted; denying any one takes the denied branch.
                    if (readAccepted && wrightAccepted && fineLocation) {
                        Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();
                        if (action.equals("getInfo")) {

                        }
                    } else {
                        Snackbar snackbar =
                                Snackbar.make(findViewById(android.R.id.content),
                                        getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);

                        snackbar.setAction(getResources().getString(R.string.settings),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The Uri names this app's package, so the settings screen
                                        // opens on its own details page, where permissions can be
                                        // granted by hand.
                                        Uri uri = Uri.fromParts("package", "com.selteza.gras", null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });

                        snackbar.setActionTextColor(Color.YELLOW);
                        View sbView = snackbar.getView();
                        // The snackbar's own message view is looked up by the Material library's
                        // id so its text can be coloured to match the action.
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);

                        snackbar.show();
                        // The explanation dialog appears only when the system reports that a
                        // rationale should be shown for all three permissions; if any check
                        // returns false, for example after don't ask again, only the snackbar
                        // remains.
                        if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                    String message = getResources().getString(R.string.youNeetToAllowPermission);
                                    DialogInterface.OnClickListener okClikListner = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Asking again with code 200 routes the answer back
                                            // into this same method.
                                            requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, 200);

                                        }
                                    };
                                    new AlertDialog.Builder(IGRDashboardActivity.this).setMessage(message).setPositiveButton("OK", okClikListner)
                                            .setNegativeButton("Cancel", null).create().show();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens HomePageActivity when spLoginInfo holds a TypeCode that is empty or anything other
     * than 08; with no TypeCode, or with 08, it does nothing. After a successful login() the
     * stored code is 99, so the home page opens.
     */
    public final void openHomeIfLoggedIn() {


        loginPreferences = getSharedPreferences("spLoginInfo", 0); // 0 - for private mode

        if (loginPreferences.contains("TypeCode")) {
            // The 00 default cannot be returned here because contains() was checked first.
            String typecode = loginPreferences.getString("TypeCode", "00");
            userName = loginPreferences.getString("UserName", "");
                if (typecode.equals("")) {
                    // if there is logged in user open homepage activity
                    Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
                    startActivity(i);

                } else if (!typecode.equals("08")) {
                    // if there is logged in user open home page
                    Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
                    startActivity(i);


                }
        }
    }

    /**
     * Sends the login POST when the network is up and otherwise shows a no-internet alert; the
     * reply or error arrives later on a Volley callback, and each callback first dismisses the
     * progress dialog.
     */
    public final void login() {
        if (helper.isNetworkAvailable(IGRDashboardActivity.this)) {
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            progressDialog = new ProgressDialog(IGRDashboardActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // The user can cancel the dialog, but that only hides it; the queued request still
            // completes and its listener still runs.
            progressDialog.setCancelable(true);

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.length() > 0) {

                        // The outer catch handles a body that is not valid JSON, where the
                        // constructor throws; the inner one handles an object missing any of the
                        // eight keys read below. Both show the same wrong-credentials alert.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            try {


                                String loggedUserName = jsonObject.getString("logged_user_name");
                                String serverDate = jsonObject.getString("server_date");
                                String finYear = jsonObject.getString("fin_year");
                                String timeStamp = jsonObject.getString("time_stamp");
                                String typeCode = jsonObject.getString("type_code");
                                String flag = jsonObject.getString("flag");
                                String status = jsonObject.getString("status_msg");
                                String status_code = jsonObject.getString("status_code");

                                // Success needs both type_code 99 and the exact status text Login
                                // Successful; every other combination is treated as wrong
                                // credentials.
                                if (typeCode.equals("99")) {
                                    if (status.equals("Login Successful")) {

                                        Calendar c = Calendar.getInstance();
                                        // Month and hour are formatted without a leading zero, so
                                        // a login at 9:58 is stored as 9:58 and not 09:58.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy H:mm");
                                        String loginTime = dateFormat.format(c.getTime());

                                        // The stored session expiry is five minutes after the
                                        // login time; Calendar.add carries over into the next hour
                                        // or day, so 23:58 becomes 0:03.
                                        c.add(Calendar.MINUTE, 5);
                                        String sessionExpTime = dateFormat.format(c.getTime());


                                        // Same file and private mode that openHomeIfLoggedIn reads
                                        // TypeCode from straight after the commit.
                                        loginPreferences = getApplicationContext().getSharedPreferences("spLoginInfo", 0);

                                        SharedPreferences.Editor editor = loginPreferences.edit();
                                        editor.putString("UserName", loggedUserName);
                                        editor.putString("UserName", loggedUserName);
                                        editor.putString("userMobNo", userMobile);
                                        editor.putString("FinYear", finYear);
                                        editor.putString("TimeStamp", timeStamp);
                                        editor.putString("TypeCode", typeCode);
                                        editor.putString("FLAG", flag);
                                        editor.putString("STATUS", status);
                                        editor.putString("LoginTime", loginTime);
                                        editor.putString("SessionExpTime", sessionExpTime);
                                        // loginFrom records that this session was started from the
                                        // IGR screen.
                                        editor.putString("loginFrom", "IGR");
                                        // commit() writes synchronously before returning, so
                                        // openHomeIfLoggedIn on the next line sees the new
                                        // TypeCode.
                                        editor.commit();

                                        openHomeIfLoggedIn();

                                    } else {
                                        helper.showAlertDialog(IGRDashboardActivity.this, getResources().getString(R.string.incorrectUsernamePassword), getResources().getString(R.string.plsEnterCorrectUsernamePassword), getResources().getString(R.string.ok));
                                    }
                                } else {

                                    helper.showAlertDialog(IGRDashboardActivity.this, getResources().getString(R.string.incorrectUsernamePassword), getResources().getString(R.string.plsEnterCorrectUsernamePassword), getResources().getString(R.string.ok));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                helper.showAlertDialog(IGRDashboardActivity.this, getResources().getString(R.string.incorrectUsernamePassword), getResources().getString(R.string.plsEnterCorrectUsernamePassword), getResources().getString(R.string.ok));
                            }
                        } catch (Throwable e) {
                            helper.showAlertDialog(IGRDashboardActivity.this, getResources().getString(R.string.incorrectUsernamePassword), getResources().getString(R.string.plsEnterCorrectUsernamePassword), getResources().getString(R.string.ok));
                        }
                    } else {
                        // An empty body asks the user to retry, as the other dashboard does.
                        Toast.makeText(IGRDashboardActivity.this, getResources().getString(R.string.retry), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    progressDialog.dismiss();

                    // Throwable.toString() gives the bare class name only when the error has no
                    // message, so this branch matches an AuthFailureError without one; any other
                    // error shows the generic server-error toast.
                    if (err.toString().equals("com.android.volley.AuthFailureError")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();

                        SharedPreferences sharedPreferences11 = getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences11.edit();
                        // Clearing removes every stored login key, TypeCode included, so
                        // openHomeIfLoggedIn would no longer open the home page.
                        editor.clear();
                        editor.commit();
                        Intent i = new Intent(IGRDashboardActivity.this, DashboardActivity.class);
                        startActivity(i);
                        // finish() removes this screen, so back from DashboardActivity does not
                        // return here.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();

                    }
                }
            };

            StringRequest request = new StringRequest(Request.Method.POST, "https://treasury.example/echallan/mobileapp/models/frmMobileLoginBE.php", responseListener, errListener) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action_code", "login");
                    // getParams runs when Volley builds the request body, so it sends userName and
                    // sessionKey as they are at that moment.
                    map.put("txtUserName", userName);
                    // The password field carries sessionKey, never the typed password.
                    map.put("txtUserP", sessionKey);
                    return map;
                }
            };
            // The initial timeout is 0 ms; the retry count and backoff multiplier are Volley's
            // defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);
        } else {

            helper.showAlertDialog(IGRDashboardActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.ok));
        }

    }

}
