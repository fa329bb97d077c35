/*
 * Shows the about screen, checks the stored login session each time the screen resumes, and opens
 * this app's store listing from the rate-us row. onCreate sets up the action bar and the click
 * handler. onResume ends an expired session by clearing the shared login preferences and showing a
 * blocking dialog. The up arrow acts like back.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gras.challan.AboutUsDashboardClickListener;
import app.gras.challan.DialogUtils;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AboutUsActivity extends AppCompatActivity {
    @Override
    public final void onResume() {
        super.onResume();

        // Session data lives in the private "spLoginInfo" preferences, and the check runs only
        // when a "UserName" entry exists, so users who are not logged in never see the dialog.
        final SharedPreferences prefs=getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (prefs.contains("UserName")) {

            String expirySession = prefs.getString("SessionExpTime", "");
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy h:mm");
            // A positive result from compareFormattedDate is taken as an expired session; it
            // compares now against the stored expiry text in the day/month/year hour:minute
            // pattern.
            int currentFlag = DialogUtils.compareFormattedDate(cal, sdf, expirySession);

            if (currentFlag > 0) {
                // commit() clears synchronously, so the login data is already gone before the
                // dialog appears.
                prefs.edit().clear().commit();
                String title = getResources().getString(R.string.sessionExpire),
                        message = getResources().getString(R.string.pleaseLoginagain),
                        okTxt = getResources().getString(R.string.ok);
                final Dialog dialog = new Dialog(this);
                // The dialog cannot be closed by back or by an outside tap; its only exit is the
                // button, whose listener receives this activity and the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
                wlp.width =
                        WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height =
                        WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(wlp);
                // A colour of 0 is fully transparent, so only the custom layout's own background
                // shows, across the full screen width and at content height.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView title_tv = (TextView) dialog.findViewById(R.id.tv_title);
                title_tv.setText(title);
                TextView msg_tv = (TextView) dialog.findViewById(R.id.tv_msg);
                msg_tv.setText(message);
                TextView ok_btn = (TextView) dialog.findViewById(R.id.btn_first);
                ok_btn.setText(okTxt);
                ok_btn.setOnClickListener(new AboutUsDashboardClickListener(this,dialog));
                dialog.show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.aboutus));
        getSupportActionBar().setSubtitle("");

        RelativeLayout rl_rate_us = (RelativeLayout) findViewById(R.id.rl_rate_us);

        rl_rate_us.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The package name selects this app's own listing in both store links below.
                final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
                // The market: scheme opens an installed store app; if no activity handles it, the
                // ActivityNotFoundException branch opens the https listing in a browser instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }

        });
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) arrow calls the superclass back handling directly and returns true
                // to mark the event consumed.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
