/*
 * Shows a remote charges page in a WebView under the chargesToBePaid title. A non-cancelable
 * loading dialog covers the page and is dismissed after a fixed two seconds, whether or not the
 * page has finished loading.
 */
package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.selteza.gras.R;

public class WebVCustChargesActivity extends AppCompatActivity {
	public ProgressDialog progressDialog;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_v_cust_charges);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.show();
		// Although this is set after show, the dialog still ignores back presses and outside taps
		// until the timed dismissal.
		progressDialog.setCancelable(false);


		WebView webView =findViewById(R.id.wv_banks);
		webView.getSettings().setJavaScriptEnabled(true);

		getSupportActionBar().setTitle(getResources().getString(R.string.chargesToBePaid));
		getSupportActionBar().setSubtitle("");

		webView.loadUrl("https://gras.mahakosh.gov.in/echallan/challan/views/frmSBIePay.php");

		// A scale of 1 percent is the smallest start value; with overview mode and wide viewport
		// the page opens zoomed out to fit the screen width.
		webView.setInitialScale(1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		// The no-argument Handler binds to the looper of the thread running onCreate, and 2000 ms
		// later it dismisses the dialog.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		}, 2000);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				// Home leaves through the normal back path.
				super.onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);

	}
}
