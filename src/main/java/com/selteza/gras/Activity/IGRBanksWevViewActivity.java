/*
 * Shows a bank list page in a web view, chosen by the "banksFor" extra, under a loading dialog
 * that closes after a fixed four seconds rather than when the page finishes. onCreate reads the
 * extra, shows the dialog, loads the page, sets the title and then schedules the dismissal on a
 * handler. onDestroy cancels that pending dismissal and closes any dialog still showing. Up in the
 * action bar acts as back.
 */
package com.selteza.gras.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

public class IGRBanksWevViewActivity extends AppCompatActivity {
    //region==variables
    public ProgressDialog loadingDialog;
    /**
     * Stays empty when the intent has no extras, which selects the default page below.
     */
    public String banksFor = "";
    /**
     * Created while the activity is built on the main thread, so the delayed dismissal runs on the
     * UI thread.
     */
    private final Handler dismissHandler = new Handler();
    //endregion

    //region==on create
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igr_bank_webview);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            banksFor = bundle.getString("banksFor");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        //Progress Dialog ----------------------------------------------
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        WebView WV = findViewById(R.id.wv_banks);
        WV.getSettings().setJavaScriptEnabled(true);
        // Default title, replaced only in the two known branches.
        getSupportActionBar().setTitle(getResources().getString(R.string.banksAvailableInGras));
        getSupportActionBar().setSubtitle("");

        // Example: "eSBTR" loads the eSBTR bank page under its own title; any value other than the
        // two known ones loads the challan bank page and keeps the default title.
        if (banksFor.equals("eChallan")) {
            WV.loadUrl("https://portal.example/challan/views/frmavailablebank.php?rfr=igr");
            getSupportActionBar().setTitle(getResources().getString(R.string.igr_banksForEChallan));
        } else if (banksFor.equals("eSBTR")) {
            WV.loadUrl("https://portal.example/challan/views/frmavailablebankeSBTR.php?rfr=igr");
            getSupportActionBar().setTitle(getResources().getString(R.string.igr_banksForESbtr));
        } else {
            WV.loadUrl("https://portal.example/challan/views/frmavailablebank.php?rfr=igr");
        }
        //set webview as  print Fitwidth
        WV.setInitialScale(1);
        WV.getSettings().setLoadsImagesAutomatically(true);
        WV.getSettings().setLoadWithOverviewMode(true);
        WV.getSettings().setUseWideViewPort(true);
        // Built-in zoom controls let the user enlarge the page after the fitted first view.
        WV.getSettings().setBuiltInZoomControls(true);
        WV.getSettings().setPluginState(WebSettings.PluginState.ON);
        WV.getSettings().setDomStorageEnabled(true);
        WV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WV.getSettings().setAllowFileAccess(true);
        WV.getSettings().setAllowFileAccessFromFileURLs(true);
        // Fires 4000 ms after onCreate, whatever the page's load progress is.
        dismissHandler.postDelayed(new Runnable() {
            public void run() {
                // dismiss the progress dialog after a fixed delay
                loadingDialog.dismiss();
            }
        }, 4000);
    }
    //endregion

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on this handler, so the delayed
        // dismissal can't run after the activity is gone.
        dismissHandler.removeCallbacksAndMessages(null);
        // Dismissed before super.onDestroy so the dialog window isn't left attached to a finished
        // activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    //region==onBackPressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //endregion

    //region==onOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // Only the home (up) item is consumed; other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
}
