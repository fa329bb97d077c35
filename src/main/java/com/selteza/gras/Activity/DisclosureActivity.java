/*
 * Shows a privacy-policy page in a WebView with JavaScript on, but only when the launching intent
 * passes a portalCode equal to GRAS. A loading dialog that cannot be cancelled covers the screen
 * and is dismissed after a fixed four seconds, whether or not the page has loaded.
 */
package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

public class DisclosureActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * Stays empty when the intent has no extras; then, as with any value other than GRAS, no page
     * is loaded.
     */
    public String portalCode="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            portalCode = bundle.getString("portalCode");
        }

        progressDialog = new ProgressDialog(DisclosureActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WebView webview = (WebView) findViewById(R.id.wv_graph);
        webview.getSettings().setJavaScriptEnabled(true);

        if(portalCode.equals("GRAS"))
        {
            webview.loadUrl("https://treasury.example/echallan/privacypolicy.php");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 4000);
    }
}
