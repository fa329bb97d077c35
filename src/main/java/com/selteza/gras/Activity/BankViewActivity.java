/*
 * Runs the bank payment step for a challan. The intent's extras give the bank parameters, GRN,
 * payment type and bank code, which are posted as form data to a server page in a WebView, or for
 * some types skipped straight to the PDF fetch. When the WebView reaches the print page, or the
 * skip path applies, fetchChallanPdf posts the GRN with Volley, decodes the Base64 reply to a PDF
 * file and hands it to a viewer. The pdfShown flag, set once a PDF is written, makes back go to
 * the dashboard. onResume ends an expired session the same way the about screen does.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.gras.challan.BankViewBackClickListener;
import app.gras.challan.BankViewCancelListener;
import app.gras.challan.BankViewDashboardListener;
import app.gras.challan.BankViewPendingListener;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.DismissDialogClickListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.R;

import utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BankViewActivity extends AppCompatActivity {

    /**
     * Copied from the launching intent's extras in onCreate; all stay null when the intent has no
     * extras.
     */
    public String bankParameterList,grn,payType,bankCode;
    public WebView webView;
    /**
     * fetchChallanPdf asks this whether a connection exists, to choose between the network request
     * and the no-connection dialog.
     */
    public AppUtils connectivityChecker = new AppUtils();
    public Bundle extras = null;
    /**
     * Shared by the page load and fetchChallanPdf. fetchChallanPdf replaces it with a new dialog,
     * so later callbacks dismiss whichever dialog was created last.
     */
    public ProgressDialog progressDialog;
    /**
     * Set true once a decoded PDF has been written and is about to be opened; onBackPressed reads
     * it to leave for the dashboard instead of returning to the bank page.
     */
    public boolean pdfShown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
         // The title is built from HTML font spans so that its parts show in different colours.
         getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>G</font><font color='#ec7a04'>₹</font><font color='#FFFFFF'>AS</font>"));
        getSupportActionBar().setSubtitle("");

        extras = getIntent().getExtras();
        if (extras != null) {

            bankParameterList = extras.getString("BANK_PARAMTER_LIST");
            grn = extras.getString("GRN");
            payType = extras.getString("PAY_TYPE");
            bankCode = extras.getString("BANK_CODE");

            Log.i("TAG", "onCreate BANK_PARAMTER_LIST: " + bankParameterList);
            Log.i("TAG", "onCreate GRN: " + grn);
            Log.i("TAG", "onCreate PAY_TYPE: " + payType);
            Log.i("TAG", "onCreate BANK_CODE: " + bankCode);
        }

        // Form body for the post, made of the bank parameter string with the GRN and a mobile
        // request type appended. For example, "A=1&B=2" with GRN "123" gives
        // "A=1&B=2&GRN=123&REQUEST_TYPE=MOBILE".
        String postData = new StringBuilder().append(bankParameterList).append("&GRN=").append(grn).append("&REQUEST_TYPE=MOBILE").toString();

        webView = (WebView) findViewById(R.id.WebView1);
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new ParameterPageWebClient());
        settings.setLoadsImagesAutomatically(true);
        // JavaScript must stay enabled for the bank pages to run and for page scripts to reach the
        // bridge registered below.
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The loading dialog is shown before any post and is dismissed in onPageFinished, or in
        // the branches below that load nothing.
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Initial scale 1, combined with overview mode and a wide viewport, starts the page zoomed
        // out to fit the screen width; the zoom controls let the user enlarge it.
        webView.setInitialScale(1);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        // Page scripts reach the DownloadJsBridge under the name "Android".
        webView.addJavascriptInterface(new DownloadJsBridge(getApplicationContext()), "Android");

        // These callbacks drive the flow after each load. When a loaded URL contains the print
        // page name, the WebView is hidden and the PDF is fetched natively; otherwise the page
        // stays visible so the user can continue at the bank.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                view.loadUrl("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);");
                if (url.contains("frmEpayEchallanPrint")) {
                    webView.setVisibility(View.GONE);
                    fetchChallanPdf();
                } else {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String Error = "onReceivedError Error: " + error.getDescription();
                // Load errors are only logged, with no message shown to the user.
                Log.e("WebViewError", Error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // Routing by payment type. E and U always post to the common parameter page. M posts there
        // only for the five listed bank codes and otherwise goes straight to the PDF. PG1 posts to
        // a separate gateway parameter page, PG2 and PG3 post to the common page, and other PG
        // codes load nothing. payType and bankCode must be non-null here, because equals is called
        // on them.
        if (payType.equals("E")) {
            Log.i("TAG", "onCreate postData: " + Arrays.toString(postData.getBytes()));
            Log.i("TAG", "onCreate postData 2: " + postData);
            webView.postUrl("https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmBankParameter.php", postData
                    .getBytes());
        } else if (payType.equals("M")) {
            if (bankCode.equals("CNR") || bankCode.equals("BOI") || bankCode.equals("PNB") || bankCode.equals("SBI") || bankCode.equals("UBI")) {
                webView.postUrl("https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmBankParameter.php", postData
                        .getBytes());
            } else {
                // No bank page is needed for other mode M banks, so the dialog is closed and the
                // challan PDF is requested directly; for example, type M with bank code "XYZ"
                // lands here.
                progressDialog.dismiss();
                fetchChallanPdf();
            }
        } else if (payType.equals("PG")) {
            if (bankCode.equals("PG1")) {
                webView.postUrl("https://gras.mahakosh.gov.in/echallan/challan/views/frmSBIepayPGParameter.php", postData
                        .getBytes());
            } else if (bankCode.equals("PG2") || bankCode.equals("PG3")) {
                webView.postUrl("https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmBankParameter.php", postData
                        .getBytes());
            } else {
                // PG codes other than PG1, PG2 and PG3 only close the dialog, leaving the WebView
                // empty.
                progressDialog.dismiss();
            }
        } else if (payType.equals("U")) {
            webView.postUrl("https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmBankParameter.php", postData
                    .getBytes());
        } else {
            // Any other payment type closes the dialog and shows a short toast.
            progressDialog.dismiss();
            Toast.makeText(BankViewActivity.this, "BINGO", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        final SharedPreferences prefs=getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (prefs.contains("UserName")) {

            String expirySession = prefs.getString("SessionExpTime", "");
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy h:mm");
            // This is the same session check as on the about screen: a positive result for the
            // stored expiry, when a user is stored, clears the login preferences synchronously and
            // shows a non-cancelable dialog.
            int currentFlag = DialogUtils.compareFormattedDate(cal, sdf, expirySession);

            if (currentFlag > 0) {
                prefs.edit().clear().commit();
                String title = getResources().getString(R.string.sessionExpire),
                        message = getResources().getString(R.string.pleaseLoginagain),
                        okTxt = getResources().getString(R.string.ok);
                final Dialog dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
                wlp.width =
                        WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height =
                        WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(wlp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView title_tv = (TextView) dialog.findViewById(R.id.tv_title);
                title_tv.setText(title);
                TextView msg_tv = (TextView) dialog.findViewById(R.id.tv_msg);
                msg_tv.setText(message);
                TextView ok_btn = (TextView) dialog.findViewById(R.id.btn_first);
                ok_btn.setText(okTxt);
                // The dialog's only button gets a listener holding this activity and the dialog.
                ok_btn.setOnClickListener(new BankViewDashboardListener(this, dialog));
                dialog.show();
            }
        }
    }


    /**
     * Web client that cancels every link navigation and loads the common bank parameter page
     * instead; returning true tells the WebView that the load was handled here.
     */
    public final class ParameterPageWebClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl("https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmBankParameter.php");
            return true;
        }
    }

    /**
     * Fetches the challan PDF for the current GRN. With a connection it posts the GRN to the print
     * page and handles the reply in successListener; without one it shows a dialog with cancel and
     * retry buttons.
     */
    public final void fetchChallanPdf() {
        if (connectivityChecker.isConnected(BankViewActivity.this)) {
            // A new cancelable progress dialog replaces the field, so the response and error
            // listeners dismiss this one.
            progressDialog = new ProgressDialog(BankViewActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(true);
            Response.Listener successListener = new Response.Listener() {
                @Override
                public final void onResponse(Object o) {
                    String response = (String) o;

                    boolean nonEmptyResponse;
                    progressDialog.dismiss();

                    // A null or empty reply means there is no challan data, and the user gets a
                    // not-found toast.
                    if ((response != null) && (response.length() > 0)) {
                        String fileB64String = response;
                        boolean pdfPrintFlag = false;
                        // The response is treated as a PDF only when it looks like plain Base64 text
                        nonEmptyResponse = (!fileB64String.equals(""))
                                && ((fileB64String.length() % 4) == 0)
                                && (!fileB64String.contains(" "))
                                && (!fileB64String.contains("\t"))
                                && (!fileB64String.contains("\r"))
                                && (!fileB64String.contains("\n"));
                        // For example, a reply of length 8 with no whitespace passes, while a
                        // reply containing spaces or line breaks fails and leads to the verify
                        // dialog below. Passing this test does not guarantee valid Base64, so
                        // decode can still throw.
                        if (nonEmptyResponse) {
                            pdfPrintFlag = true;
                        }
                        if (pdfPrintFlag) {
                            pdfShown = true;
                            byte[] decodedPdfBytes = null;
                            File fpdf2 = null;
                            try {
                                // Decoding and writing share one catch: malformed Base64
                                // (IllegalArgumentException) or a write failure shows an error
                                // toast and returns before any viewer starts.
                                decodedPdfBytes = Base64.decode(fileB64String, Base64.DEFAULT);
                                fpdf2 =
                                        new File(getExternalFilesDir(null), grn+".pdf");
                                FileOutputStream fos = new FileOutputStream(fpdf2, false);
                                try {
                                    fos.write(decodedPdfBytes);
                                    fos.flush();
                                } finally {
                                    // close runs in finally, so the stream is released even when
                                    // write or flush fails.
                                    fos.close();
                                }
                            } catch (IOException | IllegalArgumentException e) {
                                e.printStackTrace();
                                Toast.makeText(BankViewActivity.this, getResources().getString(R.string.sorryThereWas), Toast.LENGTH_LONG).show();
                                return;
                            }
                            StrictMode.VmPolicy.Builder builder = new
                                    StrictMode.VmPolicy.Builder();
                            // An empty builder installs a VM policy with no checks enabled,
                            // replacing any policy set earlier.
                            StrictMode.setVmPolicy(builder.build());

                            // The file is shared through a content URI; the authority packageName
                            // + ".provider" must match the FileProvider authority declared for the
                            // app.
                            Uri path =
                                    FileProvider.getUriForFile(BankViewActivity.this,
                                            getPackageName() + ".provider", fpdf2);

                            // Start viewing "path"
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(path, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // The read grant lets the chosen viewer open the content URI, and
                            // NO_HISTORY keeps the viewer off the back stack once the user leaves
                            // it.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The user picks a PDF app from a chooser; an
                            // ActivityNotFoundException while starting it is reported with a
                            // no-reader toast.
                            Intent iintent = Intent.createChooser(intent,
                                    getResources().getString(R.string.openFile));
                            try {
                                startActivity(iintent);

                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(BankViewActivity.this,
                                        getResources().getString(R.string.no_pdf_reader_installed),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                        else {

                            // A non-empty reply that fails the Base64 test means there is no
                            // printable challan. This dialog offers cancel, whose listener gets
                            // the dialog, and verify, whose listener gets this activity and the
                            // dialog.
                            String title = getResources().getString(R.string.echallanNotification),
                                    message = getResources()
                                            .getString(R.string.youCannotPrintTheChallan),
                                    cancelTxt = getResources().getString(R.string.cancel),
                                    verifyTxt = getResources().getString(R.string.verify);
                            final Dialog dialog = new Dialog(BankViewActivity.this);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_double_btn);
                            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
                            wlp.width =
                                    WindowManager.LayoutParams.MATCH_PARENT;
                            wlp.height =
                                    WindowManager.LayoutParams.WRAP_CONTENT;
                            dialog.getWindow().setAttributes(wlp);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            TextView title_tv = (TextView) dialog.findViewById(R.id.tv_title);
                            title_tv.setText(title);
                            TextView msg_tv = (TextView) dialog.findViewById(R.id.tv_msg);
                            msg_tv.setText(message);
                            TextView cancel_btn = (TextView) dialog.findViewById(R.id.btn_first);
                            cancel_btn.setText(cancelTxt);
                            cancel_btn.setOnClickListener(new DismissDialogClickListener(dialog));
                            TextView verify_btn = (TextView) dialog.findViewById(R.id.btn_second);
                            verify_btn.setText(verifyTxt);
                            verify_btn.setOnClickListener(new BankViewPendingListener(BankViewActivity.this,dialog));
                            dialog.show();
                        }

                    }
                    else {
                        Toast.makeText(BankViewActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener =
                    new Response.ErrorListener() {
                        @Override
                        public final void onErrorResponse(VolleyError error) {
                            // Network or server errors show the Volley error text in a short toast
                            // (a duration of 0 equals Toast.LENGTH_SHORT) and close the progress
                            // dialog.
                            Toast.makeText(BankViewActivity.this.getApplicationContext(), error.toString(), 0).show();
                            progressDialog.dismiss();
                        }
                    };

            String webBaseUrl = "https://gras.mahakosh.gov.in/echallan/challan/views";
            StringRequest getChallanApiRequest =
                    new StringRequest(Request.Method.POST, webBaseUrl + "/frmEpayEchallanPrint.php",
                            successListener, errorListener) {

                        @Override
                        public final Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("hcin_no", grn);
                            params.put("OUTSIDE", "OUTSIDE");
                            params.put("REQUEST_TYPE", "MOBILE");

                            return params;
                        }
                    };

            // The request goes on the shared queue held in ConfigHolder's delegate field, which is
            // looked up with the application context.
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(BankViewActivity.this.getApplicationContext())
                    .delegate;
            queue.add(getChallanApiRequest);
        } else {

            String title = getResources().getString(R.string.noInternetConnection),
                    message = getResources().getString(R.string.plsConnectToInternet),
                    cancelTxt = getResources().getString(R.string.cancel),
                    retryTxt = getResources().getString(R.string.retry);

            // No-connection dialog that cannot be dismissed any other way; the cancel and retry
            // listeners both receive this activity and the dialog.
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            wlp.width =
                    WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height =
                    WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wlp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView title_tv = (TextView) dialog.findViewById(R.id.tv_title);
            title_tv.setText(title);
            TextView msg_tv = (TextView) dialog.findViewById(R.id.tv_msg);
            msg_tv.setText(message);
            TextView cancel_btn = (TextView) dialog.findViewById(R.id.btn_first);
            cancel_btn.setText(cancelTxt);
            cancel_btn.setOnClickListener(new BankViewBackClickListener(this,dialog));
            TextView retry_btn = (TextView) dialog.findViewById(R.id.btn_second);
            retry_btn.setText(retryTxt);
            retry_btn.setOnClickListener(new BankViewCancelListener(this,dialog));
            dialog.show();

        }
    }

    @Override
    public final void onBackPressed() {
       // Once a PDF has been opened, back goes to the dashboard. CLEAR_TOP removes activities
       // above an existing dashboard, NO_HISTORY keeps the dashboard off the back stack, and
       // finish closes this screen.
       if(pdfShown ){
           Intent in = new Intent(BankViewActivity.this, DashboardActivity.class);
           in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
           startActivity(in);
           finish();
       }else {
           super.onBackPressed();
       }

    }

    public final class DownloadJsBridge {

        public Context context;
        public DownloadJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String message,String mes) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
            DownloadManager mManager = (DownloadManager) getSystemService(BankViewActivity.DOWNLOAD_SERVICE);
            String fileUrl = "https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmgrndisplaymobile.php?"+mes;
            Uri Download_Uri = Uri.parse(fileUrl);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


        }
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow calls this class's own onBackPressed, so it follows the same
                // pdfShown rule as the back key.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
