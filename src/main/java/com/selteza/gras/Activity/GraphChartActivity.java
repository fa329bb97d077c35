/*
 * Shows one of two remote graph dashboard pages in a WebView, picked by the "graphFrom" intent
 * extra, behind a loading dialog that closes on a timer. onCreate reads the extra, shows the
 * dialog, loads the page and sets the title. It then tunes the WebView settings and schedules the
 * dismissal on handler. onDestroy clears the handler and the dialog.
 */
package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

public class GraphChartActivity extends AppCompatActivity {

    /**
     * Stays empty when no extras are passed, which leads to the default page.
     */
    public String graphType = "";
    public ProgressDialog loadingDialog;
    /**
     * Created on the main thread, so the delayed dismissal runs there. It is kept as a field so
     * onDestroy can cancel it.
     */
    private final Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_chart);
        Bundle bundles = getIntent().getExtras();

        if (bundles != null) {
          graphType = bundles.getString("graphFrom");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        loadingDialog.show();
        // Not cancelable, so the dialog stays until the timer below closes it.
        loadingDialog.setCancelable(false);
        WebView displayGraph = (WebView) findViewById(R.id.wv_graph);
        displayGraph.getSettings().setJavaScriptEnabled(true);
        // "GRAS" and any unmatched value load the same page and title; only "IGR" picks the other
        // dashboard.
        if( graphType.equals("GRAS")){
            displayGraph.loadUrl("https://gras.mahakosh.gov.in/echallan/challan/views/gras_graph_dashboard.php");
            getSupportActionBar().setTitle(getResources().getString(R.string.grasgraph));
        }else if(graphType.equals("IGR")){
            displayGraph.loadUrl("https://gras.mahakosh.gov.in/igr/challan/views/graph_igr_dashboard_new.php");
            getSupportActionBar().setTitle(getResources().getString(R.string.igrgrasgraph));
        }else{
            displayGraph.loadUrl("https://gras.mahakosh.gov.in/echallan/challan/views/gras_graph_dashboard.php");
            getSupportActionBar().setTitle(getResources().getString(R.string.grasgraph));
        }

        getSupportActionBar().setSubtitle("");

        // Scale 1, together with overview mode and wide viewport, opens the page zoomed out to fit
        // the screen width. Built-in zoom lets the user zoom back in.
        displayGraph.setInitialScale(1);
        WebSettings webSettings = displayGraph.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // The dialog closes after a fixed 4000 ms, whether or not the page has finished loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 4000);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending dismissal so it can't run after the activity is gone. A still-visible
        // dialog is then dismissed so its window isn't left attached to a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
