/*
 * Settings menu with six rows. Change password, change language and about open other screens.
 * Share sends a plain-text Play Store link through a chooser, feedback composes an email carrying
 * the stored user name, and privacy policy opens a web page. onCreate reads UserName from the
 * spLoginInfo preferences once, before any resume runs, and the feedback row uses that cached
 * value. Each resume repeats the session-expiry check: if the session has expired, the preferences
 * are cleared and a non-cancelable dialog handled by SettingsDashboardClickListener is shown.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gras.challan.SettingsDashboardClickListener;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import app.gras.challan.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity  {

    /**
     * Stays empty when no UserName is stored. It is not refreshed after onResume clears the
     * preferences, so feedback can still send the old name until the activity is recreated.
     */
    public String userName = "";
    public RelativeLayout changePasswordLayout, changeLanguageLayout, aboutLayout, shareAppLayout,
            feedbackLayout, privacyPolicyLayout;
    
    /**
     * Preferences handle opened in onCreate; onResume opens its own handle to the same spLoginInfo
     * file.
     */
    public SharedPreferences loginPreferences;

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs;
        String tokenValue = "";

        prefs = this.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
        // Without a stored UserName there is no session, and nothing is checked.
        if(prefs.contains("UserName")) {
            tokenValue = prefs.getString("SessionExpTime", "");

            Calendar currentTime = Calendar.getInstance();
            // SessionExpTime is stored in this pattern, with a 24-hour clock.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy h:mm");
            // Gets the comparison result from DialogUtils using the raw SessionExpTime text; a
            // missing value arrives as an empty string.
            int dtval = DialogUtils.compareFormattedDate(currentTime, formatter, tokenValue);
            // Only a positive result counts as expired.
            if(dtval > 0) {
                // The synchronous clear drops UserName as well, so the next resume finds no
                // session and shows no second dialog.
                prefs.edit().clear().commit();

                String popupmsg = this.getResources().getString(R.string.sessionExpire);
                String pleaselogin = this.getResources().getString(R.string.pleaseLoginagain);
                String btnOk = this.getResources().getString(R.string.ok);

                // custom dialog
                final Dialog dialog = new Dialog(this);
                // Only the button can close it, since back presses and outside taps are ignored.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);

                // Full screen width, with the height fitted to the content.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                // set values for custom dialog components - text and button
                TextView text = (TextView) dialog.findViewById(R.id.tv_title);
                text.setText(popupmsg);

                TextView desctext = (TextView) dialog.findViewById(R.id.tv_msg);
                desctext.setText(pleaselogin);

                TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_first);
                dialogButton.setText(btnOk);
                dialogButton.setOnClickListener(new SettingsDashboardClickListener(this, dialog));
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
        setContentView(R.layout.activity_settings);


        // The up arrow is turned into a back press in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(this.getResources().getString(R.string.settings));
        getSupportActionBar().setSubtitle("");


        loginPreferences = this.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
        if (loginPreferences.contains("UserName")) {
            userName = loginPreferences.getString("UserName", "");
        }
        String tokenValue;
        if (loginPreferences.contains("TimeStamp")) {
            tokenValue = loginPreferences.getString("TimeStamp", "");
        }

        // All six IDs must exist in activity_settings, or the listener calls below throw a
        // NullPointerException.
        changePasswordLayout = findViewById(R.id.rl_change_pass);
        changeLanguageLayout = findViewById(R.id.rl_change_lang);
        aboutLayout = findViewById(R.id.rl_about);
        shareAppLayout = findViewById(R.id.rl_share_app);
        feedbackLayout = findViewById(R.id.rl_feedback);
        privacyPolicyLayout = findViewById(R.id.rl_privacy_policy);


        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent changePasswordIntent = new Intent(SettingsActivity.this, ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
            }
        });


        changeLanguageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent changeLanguageIntent = new Intent(SettingsActivity.this, ChangeLanguageActivity.class);
                startActivity(changeLanguageIntent);
            }
        });


        aboutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent aboutIntent = new Intent(SettingsActivity.this, AboutUsActivity.class);
                startActivity(aboutIntent);
            }
        });


        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // ACTION_SEND with text/plain lets any app that accepts shared text receive the
                // app name as the subject and the store link as the body. The chooser shows the
                // app picker every time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBodyText = getResources().getString(R.string.app_name);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareBodyText);
                intent.putExtra(Intent.EXTRA_TEXT, "\nGRAS Android App link" + "\n\nhttps://play.google.com/store/apps/details?id=com.selteza.gras" + "\n\n");
                startActivity(Intent.createChooser(intent, "choose one"));
            }
        });


        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // userName followed by a newline, or just a newline when no user is stored.
                String loginfo = userName + "\n" + "";

                // A mailto URI, with the address taken from the sendMailTo string resource, makes
                // ACTION_SENDTO target email apps with that recipient filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", SettingsActivity.this.getResources().getString(R.string.sendMailTo), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "GRAS Feedback");
                intent.putExtra(Intent.EXTRA_TEXT, "From :  " + loginfo);
                startActivity(Intent.createChooser(intent, SettingsActivity.this.getResources().getString(R.string.sendMail)));

            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW on an https URI hands the page to whichever browser handles it.
                browserIntent.setData(Uri.parse("https://treasury-portal.example/echallan/grasprivacypolicy.php"));
                startActivity(browserIntent);
            }
        });

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up is treated as back; returning true stops further handling of the item.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

}
