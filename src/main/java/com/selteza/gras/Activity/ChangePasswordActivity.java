/*
 * Lets the user change their password. submitPasswordChange validates the four input fields and
 * derives a hashed value from the username and the new password. When a network is available, it
 * queues a ChangePasswordRequest on the RequestQueue held by ConfigHolder; the request and its
 * response and error listeners are all given this activity. Without a network, it shows a
 * two-button dialog instead. showMessageDialog shows a one-button message, and when backOnClose is
 * "Y" its button leaves through ChangePasswordDashboardListener. onResume clears the stored login
 * and shows a dialog that cannot be cancelled once the session has expired.
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;

import app.gras.challan.CancelPasswordDialogListener;
import app.gras.challan.ChangePasswordBackListener;
import app.gras.challan.ChangePasswordDashboardListener;
import app.gras.challan.ChangePasswordErrorListener;
import app.gras.challan.ChangePasswordRequest;
import app.gras.challan.ChangePasswordResponseListener;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;

import utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChangePasswordActivity extends AppCompatActivity
{
    public ProgressDialog progressDialog;
    public EditText usernameField,currentPasswordField,newPasswordField,confirmPasswordField;

    /**
     * Refilled from the input fields on every submit; onCreate also prefills username from the
     * stored login.
     */
    public String username = "",currentPassword = "",newPassword = "",confirmPassword = "";
    /**
     * Result of AppUtils.hashString over the MD5 prefix plus the username and new password; its
     * first 30 characters become hashPrefix.
     */
    public String hashedPassword;
    public String hashPrefix = "";
    public SharedPreferences loginPrefs;
    public AppUtils utils = new AppUtils();
    /**
     * When this is "Y", the message dialog's button leaves through ChangePasswordDashboardListener
     * instead of only dismissing; it starts empty.
     */
    public String backOnClose = "";


    @Override
    public final void onResume()
    {
        super.onResume();
        SharedPreferences loginPrefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        // Same expiry rule as on the other screens: a positive compareFormattedDate result means
        // expired, the prefs are cleared with a synchronous commit, and the dialog cannot be
        // cancelled.
        if(loginPrefs.contains("UserName"))
        {
            SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd/M/yyyy h:mm");
            Calendar cal = Calendar.getInstance();
            String sessionExpTime = loginPrefs.getString("SessionExpTime","");
            int compareDate = DialogUtils.compareFormattedDate(cal,simpleDateFormat,sessionExpTime);
            if(compareDate>0)
            {
                loginPrefs.edit().clear().commit();
                String dialogTitle = getResources().getString(R.string.sessionExpire);
                String dialogMessage = getResources().getString(R.string.pleaseLoginagain);
                String dialogPos = getResources().getString(R.string.ok);
                Dialog dialog = new Dialog(ChangePasswordActivity.this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                TextView tvTitle,tvMessage;
                TextView btnPositive;
                // applies the window attributes, then looks up the title view
                dialog.getWindow().setAttributes(lp);
                // A zero ARGB colour is fully transparent, so only the layout's own background
                // shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                tvTitle.setText(dialogTitle);
                tvMessage = (TextView) dialog.findViewById(R.id.tv_msg);
                tvMessage.setText(dialogMessage);
                btnPositive = (TextView) dialog.findViewById(R.id.btn_first);
                btnPositive.setText(dialogPos);
                btnPositive.setOnClickListener(new ChangePasswordDashboardListener(ChangePasswordActivity.this,dialog));
                dialog.show();
            }
        }
    }

    /**
     * The activity parameter is used only to build the dialog; the button handler always refers to
     * this activity.
     */
    public final void showMessageDialog(final Activity activity, String message, String buttonName)
    {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_single_btn_no_title);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // applies the window attributes, then looks up the message view
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_msg);
        tvMessage.setText(message);
        TextView btnPositive = (TextView) dialog.findViewById(R.id.btn_first);
        btnPositive.setText(buttonName);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(backOnClose.equals("Y"))
                {
                    new ChangePasswordDashboardListener(ChangePasswordActivity.this, dialog).onClick(v);
                }
                else
                {dialog.dismiss();}
            }
        });
        dialog.show();
    }

    /**
     * Checks run in a fixed order: username present, username length, current password, new
     * password, confirmation, and then the match. Only the first failing field gets focus and an
     * error. Otherwise it hashes and then sends the request or shows the offline dialog.
     */
    public final void submitPasswordChange()
    {
        username = usernameField.getText().toString();
        currentPassword = currentPasswordField.getText().toString();
        newPassword = newPasswordField.getText().toString();
        confirmPassword = confirmPasswordField.getText().toString();

        String errorMsg = "";
        TextView viewToFocus = null;

        if (!utils.isNotEmpty(username))
        {
            viewToFocus = usernameField;
            errorMsg = getResources().getString(R.string.plsEnterUsername);
        }
        else if (username.length()<4){
            viewToFocus = usernameField;
            errorMsg = getResources().getString(R.string.userNameMinFour);
        }
        else if (!AppUtils.isValidPassword(currentPassword))
        {
            viewToFocus = currentPasswordField;
            errorMsg = getResources().getString(R.string.passShouldBe);
        }
        else if (!AppUtils.isValidPassword(newPassword))
        {
            viewToFocus = newPasswordField;
            errorMsg = getResources().getString(R.string.passShouldBe);
        }
        else if (!AppUtils.isValidPassword(confirmPassword))
        {
            viewToFocus = confirmPasswordField;
            errorMsg = getResources().getString(R.string.confirmPassShould);
        }
        else if (!confirmPassword.equals(newPassword))
        {
            viewToFocus = confirmPasswordField;
            errorMsg = getResources().getString(R.string.confirmPassShould);
        }
        if (viewToFocus != null)
        {
            viewToFocus.requestFocus();
            viewToFocus.setError(errorMsg);
        }
        else
        {
            // Trimmed username followed by trimmed new password; for example "user1" and
            // "Pass@123" give "user1Pass@123". The current password is not part of it.
            String usernnamePass = username.trim() + newPassword.trim();
            MessageDigest mdMessageDigest;
            String hashValue;
            try {
                mdMessageDigest = MessageDigest.getInstance("MD5");
                //generate Hash value using md5
                mdMessageDigest.update(usernnamePass.getBytes());

                byte[] mdbytes = mdMessageDigest.digest();

                //MD5 hashvalue, two hex digits per byte
                StringBuffer hexStr = new StringBuffer();
                for (int i = 0; i < mdbytes.length; i++) {
                    // Masking with 0xFF maps negative bytes into 0–255, so byte -1 becomes "ff".
                    // The loop pads a single digit such as "a" to "0a", giving 32 characters for
                    // the 16-byte digest.
                    String hex = Integer.toHexString(0xFF & mdbytes[i]);
                    while (hex.length() < 2) {
                        hex = "0" + hex;
                    }
                    hexStr.append(hex);
                }
                hashValue = hexStr.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hashValue = "";
            }

            // Keeps the first 30 of the 32 hex characters and appends the same
            // username-plus-password text before the second hash.
            String combineString = hashValue.substring(0, 30).trim() + usernnamePass.trim();
            try {
                hashedPassword = AppUtils.hashString(combineString);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // hashPrefix keeps the first 30 characters of the second hash.
            hashPrefix = hashedPassword.substring(0,30);
            if(utils.isNetworkAvailable(ChangePasswordActivity.this))
            {
                // Kept in a field so it outlives this method while the request is pending.
                progressDialog = new ProgressDialog(ChangePasswordActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.show();
                // No cancel listener is attached here, so dismissing the progress dialog leaves
                // the queued request in place.
                progressDialog.setCancelable(true);
                ChangePasswordResponseListener responseListener = new ChangePasswordResponseListener(this);
                ChangePasswordErrorListener errorListener = new ChangePasswordErrorListener(this);
                ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(this, responseListener, errorListener);
                ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(changePasswordRequest);
            }
            else
            {
                String dialogTitle = getResources().getString(R.string.noInternetConnection);
                String dialogMessage = getResources().getString(R.string.plsConnectToInternet);
                // btn_first shows the Cancel label and goes to ChangePasswordBackListener;
                // btn_second shows the Retry label and goes to CancelPasswordDialogListener.
                String dialogPos = getResources().getString(R.string.cancel);
                String dialogNeg = getResources().getString(R.string.retry);
                Dialog dialog = new Dialog(ChangePasswordActivity.this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_double_btn);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                TextView tvTitle,tvMessage;
                TextView btnPositive;
                // applies the window attributes, then looks up the title view
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                tvTitle.setText(dialogTitle);
                tvMessage = (TextView) dialog.findViewById(R.id.tv_msg);
                tvMessage.setText(dialogMessage);
                btnPositive = (TextView) dialog.findViewById(R.id.btn_first);
                btnPositive.setText(dialogPos);
                btnPositive.setOnClickListener(new ChangePasswordBackListener(ChangePasswordActivity.this,dialog));
                TextView tvCancel = (TextView)dialog.findViewById(R.id.btn_second);
                tvCancel.setText(dialogNeg);
                tvCancel.setOnClickListener(new CancelPasswordDialogListener(ChangePasswordActivity.this,dialog));
                dialog.show();
            }

        }
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Stored in the field. When a login exists, its username prefills the username field,
        // which stays editable.
        loginPrefs =getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (loginPrefs.contains("UserName")) {
            username = loginPrefs.getString("UserName", "");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.changePassword));
        getSupportActionBar().setSubtitle("");
        usernameField = (EditText)findViewById(R.id.edt_username);
        usernameField.setText(username);
        currentPasswordField = (EditText)findViewById(R.id.edt_current_password);
        newPasswordField = (EditText)findViewById(R.id.edt_new_password);
        confirmPasswordField = (EditText)findViewById(R.id.edt_confirm_password);
        Button btnCancel = (Button)findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ChangePasswordActivity.this.onBackPressed();
            }
        });
        Button btnChange = (Button)findViewById(R.id.btn_change);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                submitPasswordChange();
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key and finishes this screen.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
