/*
 * Starts screens from a card grid and runs a two-step login from a popup. Each card except the two
 * login cards starts its own activity, and two of them add an extra. The login cards set
 * officeLogin and open the popup. The popup's button checks the fields and captcha, derives
 * encryptedKey and shortKey from the trimmed username and password, then calls login() to queue a
 * request on the shared Volley queue. When the reply path calls redirectToHome(), officeLogin
 * chooses between the home page and a second, office mapping request; both requests receive this
 * activity itself rather than values.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DashboardAuthErrorListener;
import app.gras.challan.DashboardErrorListener;
import app.gras.challan.DashboardLoginRequest;
import app.gras.challan.DashboardLoginResponseListener;
import app.gras.challan.DialogUtils;
import app.gras.challan.LoginResponseListener;
import app.gras.challan.OfficeMappingRequest;

import utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Dashboard before login, opened after the splash and whenever a session ends. Its cards open the
 * screens that need no login; the login and office login cards open a popup whose reply goes to
 * LoginResponseListener, which stores the login and calls redirectToHome().
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * Rebound to the views of the newest popup each time showLoginPopup() runs, so they always
     * refer to the dialog last built.
     */
    public EditText usernameField;
    public EditText passwordField;
    public EditText captchaField;
    /**
     * Starts empty and is overwritten on each login press before the checks run, so it holds the
     * last typed text even when validation fails.
     */
    public String enteredCaptcha = "";
    public TextView captchaText;
    /**
     * Replaced by each call to login() or checkOfficeMapping(); nothing in this class dismisses
     * it, and the listeners built there are each handed this activity.
     */
    public ProgressDialog progressDialog;
    public Dialog popupDialog;
    public AppUtils utils = new AppUtils();
    /**
     * Taken untrimmed from the username field; the key derivation trims its own copy.
     */
    public String userName;
    public TextView forgotPassText;
    public TextView createAccountText;
    public String mobileNumber = "";
    public SharedPreferences sharedPreferences;
    /**
     * encryptedKey and shortKey are set on each login press that passes the captcha; shortKey is
     * the first 30 characters of encryptedKey.
     */
    public String encryptedKey;
    public String shortKey;
    /** Set by the office login card: after the login, the office mapping check decides. */
    public boolean officeLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().show();

        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        getSupportActionBar().setSubtitle("");

        ((CardView) findViewById(R.id.cv_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared here so an earlier press of the office login card does not send a plain
                // login through the office mapping check.
                officeLogin = false;
                showLoginPopup();
            }
        });

        ((CardView) findViewById(R.id.cv_office_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                officeLogin = true;
                showLoginPopup();
            }
        });

        ((CardView) findViewById(R.id.pay_without)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, PayWithoutActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_search_challan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, SearchChallanActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_igr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, IGRDashboardActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_sales_tax)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, SalesTaxDashboardActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.pay_graph)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card and the disclosure card are the only ones that pass an extra, a fixed
                // string under graphFrom or portalCode.
                Intent i = new Intent(DashboardActivity.this, GraphChartActivity.class);
                Bundle b = new Bundle();
                b.putString("graphFrom", "GRAS");
                i.putExtras(b);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_banks_cards)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, BanksCardsActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_dept_wise_tax)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, DeptWiseTaxActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_user_guide)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, UserGuideTabActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_notifications)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, NotificationsActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_disclosure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, DisclosureActivity.class);
                Bundle b = new Bundle();
                b.putString("portalCode", "GRAS");
                i.putExtras(b);
                startActivity(i);
            }
        });

    }

    public final void showLoginPopup() {
        // A new dialog is built on every call, so the refresh and login listeners below are bound
        // to this popup's views only.
        popupDialog = DialogUtils.createDialog(DashboardActivity.this, true, R.layout.popup_login);

        WindowManager.LayoutParams lp = popupDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        popupDialog.getWindow().setAttributes(lp);
        // Full width with a transparent window background, so only the layout's own background
        // shows.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        usernameField = (EditText) popupDialog.findViewById(R.id.edt_username);
        passwordField = (EditText) popupDialog.findViewById(R.id.edt_password);
        captchaField = (EditText) popupDialog.findViewById(R.id.edt_captcha);
        captchaText = (TextView) popupDialog.findViewById(R.id.tv_captcha);
        // The captcha is made locally, and the displayed text is what the login button compares
        // against, so refreshing it voids whatever was typed for the old one.
        captchaText.setText(IGRDashboardActivity.generateCaptcha());

        ImageButton imageButton = (ImageButton) popupDialog.findViewById(R.id.ib_refresh);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captchaText.setText(IGRDashboardActivity.generateCaptcha());
            }
        });
        Button btnLogin = (Button) popupDialog.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in the order username, password, captcha present, captcha match; only
                // the first failing field gets focus and an error, and nothing is sent until all
                // pass.
                String generatedCaptcha = captchaText.getText().toString();
                enteredCaptcha = captchaField.getText().toString();

                userName = usernameField.getText().toString();
                String passwordString = passwordField.getText().toString();

                if (!utils.isNotEmpty(userName)) {
                    usernameField.requestFocus();
                    usernameField.setError(getResources().getString(R.string.plsEnterUsername));
                } else if (!utils.isNotEmpty(passwordString)) {
                    passwordField.requestFocus();
                    passwordField.setError(getResources().getString(R.string.plsEnterPassword));
                } else if (!utils.isNotEmpty(enteredCaptcha)) {
                    captchaField.requestFocus();
                    captchaField.setError(getResources().getString(R.string.plsEnterAboveText));
                } else if (generatedCaptcha.equals(enteredCaptcha)) {
                    // The trimmed username followed by the trimmed password, e.g. " user " and
                    // "pw" give "userpw".
                    String unHashedPasswordKey = userName.trim() + passwordString.trim();
                    String passKeyHash = "";

                    try {
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        // getBytes() uses the platform default charset, which on Android is UTF-8.
                        md.update(unHashedPasswordKey.getBytes());
                        byte[] messageDigest = md.digest();
                        StringBuffer hexString = new StringBuffer();
                        for (byte b : messageDigest) {
                            // Masking with 0xFF maps the signed byte to 0 to 255, so byte -1 gives
                            // "ff" instead of "ffffffff"; byte 10 gives "a", padded below to "0a",
                            // so each of the 16 MD5 bytes adds exactly two characters and the
                            // string is 32 long.
                            String h = Integer.toHexString(0xFF & b);
                            while (h.length() < 2)
                                h = "0" + h;
                            hexString.append(h);
                        }
                        passKeyHash = hexString.toString();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    // Keeps 30 of the 32 hex characters, then appends the same username+password
                    // string; this combined string is what AppUtils.hash receives.
                    String hashKey = passKeyHash.substring(0, 30).trim() + unHashedPasswordKey.trim();
                    try {
                        encryptedKey = AppUtils.hash(hashKey);
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    shortKey = encryptedKey.substring(0, 30);
                    // Every value derived above is stored in fields before this call, since
                    // login() takes no arguments and hands the request only this activity.
                    login();
                } else {
                    captchaField.requestFocus();
                    captchaField.setError(getResources().getString(R.string.plsEnterCorrectText));
                }
            }
        });

        forgotPassText = (TextView) popupDialog.findViewById(R.id.tv_forgot_pass);
        createAccountText = (TextView) popupDialog.findViewById(R.id.tv_create_acc);

        forgotPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });

        createAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, RegistrationActivity.class);
                startActivity(i);
            }
        });

        popupDialog.show();
    }

    /**
     * Called by LoginResponseListener once the login is stored: the home page, or for a login
     * from the office login card the office mapping check, whose reply opens the office home page.
     */
    public final void redirectToHome() {
        if (officeLogin) {
            checkOfficeMapping();
        } else {
            // Started from this activity without finishing it, so the dashboard stays on the back
            // stack below the home page.
            Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
            startActivity(i);
        }
    }

    public final void login() {
        // Without a connection no request or progress dialog is made; only an alert appears, and
        // the login popup stays open.
        if (utils.isNetworkAvailable(DashboardActivity.this)) {
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Made cancelable after showing: backing out hides the spinner but leaves the queued
            // request running, so its listeners can still fire.
            progressDialog.setCancelable(true);

            DashboardLoginRequest request = new DashboardLoginRequest(this, new LoginResponseListener(this), new DashboardErrorListener(this));
            // Volley's first argument is the initial timeout in milliseconds; with
            // DEFAULT_BACKOFF_MULT of 1, each retry adds 0 × 1 = 0, so the timeout stays 0 for the
            // one default retry.
            request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);
        } else {

            utils.showAlertDialog(DashboardActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.ok));
        }

    }

    public final void checkOfficeMapping() {
        // Checked again because this second request starts from the login reply, after whatever
        // time the first request took.
        if (utils.isNetworkAvailable(DashboardActivity.this)) {
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(true);

            OfficeMappingRequest request = new OfficeMappingRequest(this, new DashboardLoginResponseListener(this), new DashboardAuthErrorListener(this));
            // Same zero initial timeout and default retry values as the login request.
            request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);
        } else {

            utils.showAlertDialog(DashboardActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.ok));
        }
    }

}
