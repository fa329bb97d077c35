/*
 * Startup screen. When the network is available, it reads the installed version code and requests
 * a JSON app config, handing the response and that version code to VersionResponseListener.
 * Without a network it shows a Cancel/Retry dialog instead. In either case it then runs the
 * AppUtils activity setup and AppInitializer, asks Firebase for the instance token, hides the
 * action bar and fills the footer texts. The back key does nothing on this screen.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import app.gras.challan.DialogCancelListener;
import app.gras.challan.SplashDismissBackListener;
import app.gras.challan.VersionErrorListener;
import app.gras.challan.VersionResponseListener;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selteza.gras.R;

import startup.AppInitializer;

import utils.AppUtils;

import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public TextView footerText, rupeeText, yearText;
    public AppUtils networkHelper = new AppUtils();
    public Dialog internetDialog;
    public String tokenValue;
    public String versionName;
    public String fcmToken;

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        internetDialog = new Dialog(this);

        // The connectivity result from AppUtils picks one of two branches; the code after the
        // if/else runs in both.
        if (networkHelper.isNetworkAvailable(this)) {
            PackageInfo pInfo = null;
            try {
                // Flag 0 asks for no extra package details; only versionCode is read.
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the lookup failed, the version request is skipped and only a log entry records
            // it.
            if (pInfo != null) {
                int versionCode = pInfo.versionCode;
                RequestQueue queue = Volley.newRequestQueue(this);
                networkHelper.getClass();

                // The success listener receives this activity and the installed versionCode to use
                // with the config response.
                VersionResponseListener successlistner = new VersionResponseListener(this, versionCode);
                VersionErrorListener errorListner = new VersionErrorListener();
                // GET with a null body. Volley parses the reply as a JSONObject before either
                // listener is called, and queue.add runs the request asynchronously, so onCreate
                // continues without waiting.
                JsonObjectRequest versionRequest = new JsonObjectRequest(Request.Method.GET, "https://treasury-portal.example/echallan/mobileapp/config/app_config.php", null, successlistner, errorListner);
                queue.add(versionRequest);
            } else {
                Log.e("VersionInfo", "PackageInfo is null");
            }
        } else {
            String popupmsg = this.getResources().getString(R.string.noInternetConnection);
            String pleaselogin = this.getResources().getString(R.string.plsConnectToInternet);
            String btnCancel = this.getResources().getString(R.string.cancel);
            String btnRetry = this.getResources().getString(R.string.retry);

            // custom dialog
            final Dialog dialog = new Dialog(this);
            // With cancelling by back or outside taps turned off, onCancel below fires only
            // through a cancel made in code.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            // set values for custom dialog components - text and buttons
            TextView text = (TextView) dialog.findViewById(R.id.tv_title);
            text.setText(popupmsg);

            TextView desctext = (TextView) dialog.findViewById(R.id.tv_msg);
            desctext.setText(pleaselogin);

            TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.btn_first);
            dialogButtonCancel.setText(btnCancel);
            dialogButtonCancel.setOnClickListener(new SplashDismissBackListener(this, dialog));

            TextView dialogButtonRetry = (TextView) dialog.findViewById(R.id.btn_second);
            dialogButtonRetry.setText(btnRetry);
            dialogButtonRetry.setOnClickListener(new DialogCancelListener(dialog));
            // Retry cancels the dialog: the splash starts again and checks the network anew.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // The original intent is reused so the new instance starts with the same
                    // extras; finish removes this one from the back stack.
                    startActivity(getIntent());
                    finish();
                }
            });

            dialog.show();
        }

        // Runs even while the no-network dialog is showing, so this setup does not depend on
        // connectivity.
        networkHelper.configureActivity(this);

        AppInitializer.getInstance().initialize();

        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        // Passing the activity scopes the listener to it, so the Tasks API drops the callback once
        // the activity stops.
        firebaseInstanceId.getInstanceId().addOnSuccessListener(this, new FirebaseTokenSuccessListener());
        getApplicationContext();
        getSupportActionBar().hide();


        rupeeText = findViewById(R.id.r);
        yearText = findViewById(R.id.textView8);
        footerText = findViewById(R.id.textView10);
        // Flag 0 is the legacy HTML mode; the font tag's color becomes a span, which the SPANNABLE
        // buffer type keeps with the text.
        rupeeText.setText(Html.fromHtml("<font color='#F57C00'>\u20b9</font>", 0), TextView.BufferType.SPANNABLE);

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Each pass overwrites the text, so only the last value, the current calendar year, stays
        // visible; the loop makes thisYear - 1899 setText calls.
        for (int iYear=1900; iYear<=thisYear; iYear++){
            yearText.setText(Integer.toString(iYear));
        }

    }

    /**
     * Empty and without a super call, so the back key neither finishes nor leaves the splash
     * screen.
     */
    @Override
    public final void onBackPressed() {
    }
}
