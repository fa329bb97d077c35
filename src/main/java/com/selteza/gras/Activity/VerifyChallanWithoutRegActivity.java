/*
 * Shows a challan verification page in a WebView. The GRN and amount from the launching intent are
 * posted as a form body to the verification URL held in AppUtils. The device back key steps back
 * through the WebView history first, while the action-bar home button leaves the activity
 * directly.
 */
package com.selteza.gras.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selteza.gras.R;

import utils.AppUtils;

public class VerifyChallanWithoutRegActivity extends AppCompatActivity {

	public Bundle extras = null;

	public WebView webView;



	public AppUtils guard = new AppUtils();
	public String grn, amount;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_challan_without_reg);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		getSupportActionBar().setTitle(getResources().getString(R.string.grnVerification));

		webView = (WebView) findViewById(R.id.web_view);
		extras = getIntent().getExtras();

		if (extras != null) {

			grn = extras.getString("GRN");
			amount = extras.getString("amount");

		}

		// Fields are joined as-is, so GRN 123 and amount 500 give the body GRN=123&AMOUNT=500.
		String qry = "GRN=" + grn
				+ "&AMOUNT=" + amount;

		final String postData = qry;
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webView.setWebViewClient(new ChallanWebViewClient());
		// postUrl sends these bytes as the body of a POST; getBytes encodes them with the platform
		// default charset.
		webView.postUrl(guard.verifyChallanNewURL, postData.getBytes());


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only while the WebView has history to return to; otherwise the
		// default key handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class ChallanWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation the page starts is replaced by a plain GET of the verification URL
			// with no form body, and returning true keeps the WebView from loading the requested
			// address.
			view.loadUrl(guard.verifyChallanNewURL);
			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				// Calls the superclass directly, so home skips the WebView history that the back
				// key walks.
				super.onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);

	}
}
