/*
 * Verifies a challan by posting its GRN and amount, received as intent extras, to the verification
 * page and showing the reply in a WebView. A non-cancelable loading dialog is shown before the
 * post and dismissed when the page finishes loading; onDestroy dismisses it if the screen closes
 * first. onResume applies the same session-expiry check as UpdateQueActivity, and the back key
 * steps through the WebView's history before leaving.
 */
package com.selteza.gras.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.gras.challan.DialogUtils;
import app.gras.challan.VerifyChallanGoDashboardListener;

import com.selteza.gras.R;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VerifyChallanActivity extends AppCompatActivity {
    /**
     * WebView Refrence
     */
    public WebView webView;
    /**
     * progessDailog for Loading Dialog
     */
    public ProgressDialog progressDialog;
    /**
     * Filled from the GRN and amount extras; both stay null when the activity is started without
     * extras.
     */
    public String grn, amount;
    /**
     * Bundle for Receiving Information from Previous Activity
     */
    public Bundle extras = null;
    public AppUtils validator;

    @SuppressLint("JavascriptInterface")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_challan);
        validator = new AppUtils();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.grnVerification));
        webView = findViewById(R.id.web_view);
        extras = getIntent().getExtras();
        if (extras != null) {
            grn = extras.getString("GRN");
            amount = extras.getString("amount");
        }
        // Form-encoded body for postUrl, e.g. GRN 123 and amount 500 give GRN=123&AMOUNT=500; with
        // no extras both parts read null, giving GRN=null&AMOUNT=null.
        String postData = "GRN=" + grn + "&AMOUNT=" + amount;
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressDialog = new ProgressDialog(VerifyChallanActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Not cancelable, so it stays until onPageFinished dismisses it or the activity is
        // destroyed.
        progressDialog.setCancelable(false);
        webView.setWebViewClient(new ChallanWebViewClient());
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(true);
        // Each finished load dismisses the loading dialog and makes the WebView visible;
        // dismissing a dialog that is already closed has no effect, so later page loads do no harm
        // here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Sends postData as the POST body, turned into bytes with the platform's default charset.
        webView.postUrl("https://portal.example/echallan/mobileapp/models/frmgetgrnverifyBE_mobile.php",
                postData.getBytes());
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (sp.contains("UserName")) {
            String lastDate = sp.getString("SessionExpTime", "");
            // Same expiry handling as UpdateQueActivity: a positive comparison clears spLoginInfo
            // and shows a non-cancelable dialog.
            int compareDate = DialogUtils.compareFormattedDate(Calendar.getInstance(),
                    new SimpleDateFormat("dd/M/yyyy h:mm"), lastDate);
            if (compareDate > 0) {
                sp.edit().clear().commit();
                String title = getResources().getString(R.string.sessionExpire),
                        message = getResources().getString(R.string.pleaseLoginagain),
                        okButton = getResources().getString(R.string.ok);
                Dialog sessionExpireDialog = new Dialog(VerifyChallanActivity.this);
                sessionExpireDialog.setCancelable(false);
                sessionExpireDialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams lp1 = sessionExpireDialog.getWindow().getAttributes();
                lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
                sessionExpireDialog.getWindow().setAttributes(lp1);
                sessionExpireDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tv_title = sessionExpireDialog.findViewById(R.id.tv_title);
                tv_title.setText(title);
                TextView tv_msg = sessionExpireDialog.findViewById(R.id.tv_msg);
                tv_msg.setText(message);
                TextView ok = sessionExpireDialog.findViewById(R.id.btn_first);
                ok.setText(okButton);
                // The single OK button hands the activity and the dialog to
                // VerifyChallanGoDashboardListener, which handles leaving the expired session.
                ok.setOnClickListener(new VerifyChallanGoDashboardListener(VerifyChallanActivity.this, sessionExpireDialog));
                sessionExpireDialog.show();
            }
        }
    }

    /**
     * Custom WebViewClient Class for VerifyChallan
     */
    public final class ChallanWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl("https://portal.example/echallan/mobileapp/models/frmgetgrnverifyBE_mobile.php");
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog if the screen closes before the page finishes, so its
        // window is not left attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no earlier page does the
        // default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow skips the WebView history and leaves the screen directly.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
