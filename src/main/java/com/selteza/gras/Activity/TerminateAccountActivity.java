/*
 * Lets the stored user terminate their account. onCreate reads the user name from the
 * "spLoginInfo" preferences and allows terminateAccount to run only when the terms checkbox is
 * ticked. When a connection exists, terminateAccount shows a progress dialog and queues a Volley
 * POST. The response and error callbacks both dismiss that dialog through the shared
 * progressDialog field. A non-empty reply clears every login preference and closes the screen;
 * with no connection, a two-button dialog is shown instead.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogDismissAltListener;
import app.gras.challan.TerminateAccountCancelListener;

import utils.AppUtils;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class TerminateAccountActivity extends AppCompatActivity {

    /**
     * Its isConnected result picks which branch terminateAccount takes.
     */
    public AppUtils networkChecker = new AppUtils();
    /**
     * A new dialog is created on each terminateAccount call, and both callbacks read this field,
     * so they dismiss whichever dialog was created last.
     */
    public ProgressDialog progressDialog;
    public CheckBox termsCheckBox;
    /**
     * Stays empty when the preference key is missing, and that empty string is then sent as
     * user_id.
     */
    public String userName = "";
    public SharedPreferences loginPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminate_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.terminate_account));
        getSupportActionBar().setSubtitle("");
        loginPrefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);

        // The contains check keeps the "" default from being logged, though getString would return
        // it anyway.
        if (loginPrefs.contains("UserName")) {
            userName = loginPrefs.getString("UserName", "");
            Log.i("TAG", "onCreate TerminateAccountActivity userName: " + userName);
        }

        termsCheckBox = findViewById(R.id.checkBox);
        Button terminateButton = findViewById(R.id.terminate);

        terminateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is the only gate on sending the request; when it is unticked, only
                // a toast is shown.
                if (termsCheckBox.isChecked()) {
                    terminateAccount();
                } else {
                    Toast.makeText(TerminateAccountActivity.this, "Please read the terms and check the checkbox before proceeding", 0).show();
                }
            }
        });
    }

    public void terminateAccount() {

        if (networkChecker.isConnected(TerminateAccountActivity.this)) {
            progressDialog = new ProgressDialog(TerminateAccountActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Cancelling only hides the spinner: the queued request still runs, and its callbacks
            // still fire and call dismiss.
            progressDialog.setCancelable(true);

            String terminateAccountUrl = "https://backend.example/echallan/mobileapp/models/mobile_terminate_accountBE.php";
            // The queue comes from the ConfigHolder singleton's delegate by a cast, so this line
            // throws if the delegate holds a different type.
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;

            Response.Listener responseListener = new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    String result = (String) response;
                    Log.i("TAG", "onResponse: " + result);
                    progressDialog.dismiss();
                    // The body's content is never inspected, so any reply of one or more
                    // characters counts as success.
                    if (result != null && result.length() > 0) {
                        SharedPreferences.Editor editor = getSharedPreferences("spLoginInfo", MODE_PRIVATE).edit();
                        // clear removes every key in spLoginInfo, not only UserName. commit writes
                        // synchronously, so the login data is gone before onBackPressed leaves the
                        // screen.
                        editor.clear().commit();
                        onBackPressed();
                    } else {
                        Toast.makeText(TerminateAccountActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Uses the application context so the toast does not depend on this activity
                    // still being shown.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                    // No network response exists for errors such as timeouts or lost connections
                    Log.i("TAG", "onErrorResponse Network Response: " + (error.networkResponse == null ? "" : error.networkResponse.statusCode));
                    progressDialog.dismiss();
                }
            };

            // 1 = POST
            StringRequest stringRequest = new StringRequest(1, terminateAccountUrl
                    , responseListener, errorListener) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", userName);
                    params.put("action_code", "terminate_account");
                    params.put("source", "mobileapp");
                    return params;
                }
            };
            queue.add(stringRequest);

        } else {
            String title = getResources().getString(R.string.noInternetConnection);
            String msg = getResources().getString(R.string.plsConnectToInternet);
            String cancelBtnTitle = getResources().getString(R.string.cancel);
            String retryBtnTitle = getResources().getString(R.string.retry);

            Dialog dialog = new Dialog(TerminateAccountActivity.this);
            // Back presses and touches outside cannot close this dialog, so its two buttons are
            // the only way out.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            // A transparent window background leaves only the custom layout's own drawing visible
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtTitle = dialog.findViewById(R.id.tv_title);
            txtTitle.setText(title);

            TextView txtMsg = dialog.findViewById(R.id.tv_msg);
            txtMsg.setText(msg);

            TextView btnFirst = dialog.findViewById(R.id.btn_first);
            btnFirst.setText(cancelBtnTitle);
            btnFirst.setOnClickListener(new DialogDismissAltListener(dialog));

            TextView btnSecond = dialog.findViewById(R.id.btn_second);
            btnSecond.setText(retryBtnTitle);
            btnSecond.setOnClickListener(new TerminateAccountCancelListener(TerminateAccountActivity.this, dialog));

            dialog.show();

        }

    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour. The success callback calls it to finish and
        // leave this screen.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Treats the Up arrow, enabled in onCreate, the same as the back key.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
