/*
 * Lets the user pick the app language from a spinner. On save it applies that locale, stores it
 * under "lang_setting" in the default shared preferences, and restarts the app at SplashActivity
 * in a fresh task. onCreate applies the stored locale through AppUtils, fills the spinner through
 * LanguageAdapter and wires the buttons. The spinner listener only records the chosen Locale in
 * selectedLocale, which the save handler reads later. onResume checks the login session kept in
 * "spLoginInfo"; once it has expired, it clears those preferences and shows a dialog that cannot
 * be cancelled, whose button is handled by ChangeLanguageDashboardListener.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.gras.challan.ChangeLanguageDashboardListener;
import app.gras.challan.DialogUtils;

import utils.AppUtils;

import com.selteza.gras.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChangeLanguageActivity extends AppCompatActivity
{
    /**
     * Index 0 is a prompt row, not a language. The item listener compares the selection against
     * these exact strings, so an entry renamed here without changing those comparisons never
     * updates selectedLocale.
     */
    public String[] languages = {"Select Language","English", "Marathi"};
    public String selectedLanguage;
    /**
     * Written by the spinner listener and read by the save handler; it stays null until a
     * selection callback has run.
     */
    public Locale selectedLocale;
    public Button saveButton, cancelButton;
    public Spinner languageSpinner;
    public AppUtils sessionHelper = new AppUtils();

    @Override
    public final void onResume()
    {
        super.onResume();
        // Only a stored login, marked by a UserName entry, triggers the expiry check; without one
        // the screen is left as is.
        SharedPreferences loginPrefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if(loginPrefs.contains("UserName"))
        {
            SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd/M/yyyy h:mm");
            Calendar cal = Calendar.getInstance();
            String sessionExpTime = loginPrefs.getString("SessionExpTime","");
            // DialogUtils compares the current time with the stored expiry text using the
            // "dd/M/yyyy h:mm" pattern, and a positive result is treated as an expired session.
            int compareDate = DialogUtils.compareFormattedDate(cal,simpleDateFormat,sessionExpTime);
            if(compareDate>0)
            {
                // commit() writes synchronously, so the login data is already removed before the
                // dialog appears.
                loginPrefs.edit().clear().commit();
                String dialogTitle = getResources().getString(R.string.sessionExpire);
                String dialogMessage = getResources().getString(R.string.pleaseLoginagain);
                String dialogPos = getResources().getString(R.string.ok);
                Dialog dialog = new Dialog(ChangeLanguageActivity.this);
                // Because the dialog cannot be cancelled, the OK button's listener is the only way
                // out.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                TextView tvTitle,tvMessage;
                TextView btnPositive;
                // applies the window attributes, then looks up the title view
                dialog.getWindow().setAttributes(lp);
                // A zero ARGB colour is fully transparent, so only the custom layout's own
                // background is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                tvTitle.setText(dialogTitle);
                tvMessage = (TextView) dialog.findViewById(R.id.tv_msg);
                tvMessage.setText(dialogMessage);
                btnPositive = (TextView) dialog.findViewById(R.id.btn_first);
                btnPositive.setText(dialogPos);
                btnPositive.setOnClickListener(new ChangeLanguageDashboardListener(ChangeLanguageActivity.this,dialog));
                dialog.show();
            }
        }
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        // Applies the stored language before the action bar title and other strings are read from
        // resources.
        sessionHelper.setAppLocale(ChangeLanguageActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.changeLanguage));
        getSupportActionBar().setSubtitle("");
        saveButton = (Button) this.findViewById(R.id.btn_save);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        languageSpinner = (Spinner) findViewById(R.id.spn_lang);
        // Gets the same languages array the adapter rows read by position, so spinner positions
        // and labels line up.
        ChangeLanguageActivity.LanguageAdapter langAdapter = new ChangeLanguageActivity.LanguageAdapter(ChangeLanguageActivity.this,languages);
        languageSpinner.setAdapter(langAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                selectedLanguage = adapter.getItemAtPosition(position).toString();
                Configuration config = new Configuration(getResources().getConfiguration());
                // The prompt row maps to English, the same as picking English itself.
                if(selectedLanguage.equals("Select Language")){
                    selectedLocale = new Locale("en");
                }else if(selectedLanguage.equals("English")){
                    selectedLocale = new Locale("en");
                } else if(selectedLanguage.equals("Marathi")){
                    selectedLocale = new Locale("mr");
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Updates both the JVM default locale and the base context's resource
                // configuration, so the toast below and the restarted screens load strings for the
                // new language.
                Locale.setDefault(selectedLocale);
                Configuration config = getApplicationContext().getResources().getConfiguration();
                config.locale = selectedLocale;
                getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
                // Persists the locale as text, for example "mr" for Marathi, so that later starts
                // can restore it.
                prefs.edit().putString("lang_setting", selectedLocale.toString()).apply();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.langChange),Toast.LENGTH_LONG).show();
                sessionHelper.setAppLocale(ChangeLanguageActivity.this);
                Intent i = new Intent(getApplicationContext(), SplashActivity.class);
                // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so all
                // screens are rebuilt in the new language, starting from the splash screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ChangeLanguageActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key and finishes this screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inflates a fresh row for both the closed spinner and its dropdown list, ignoring any
     * recycled view passed in.
     */
    public final class LanguageAdapter extends ArrayAdapter
    {
        public LanguageAdapter(final Context context, final String[] languages)
        {
            super(context, R.layout.custom_spinner_row_small, languages);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup viewGroup)
        {
            return getLanguageView(position, viewGroup);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup viewGroup)
        {
            return getLanguageView(pos, viewGroup);
        }

        public final View getLanguageView(int pos, ViewGroup viewGroup)
        {
            View view = getLayoutInflater().inflate(R.layout.custom_spinner_row_small, viewGroup, false);
            TextView tvLanguage = (TextView) view.findViewById(R.id.tvLanguage);

            // Reads the activity's languages array, the same array onCreate passes to this
            // adapter.
            tvLanguage.setText(languages[pos]);

            // the "Select Language" hint row is styled differently
            if (pos == 0)
            {
                tvLanguage.setTextSize(20);
                tvLanguage.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return view;
        }
    }
}
