/*
 * Lets a logged-in user edit their profile. onCreate reads the saved user name and the launching
 * intent's extras, fills the form, and calls loadDistricts, which fetches districts over Volley
 * into the spinner and preselects the one whose name matches the prefilled city. The update button
 * copies every input into the string fields and checks the required fields in a fixed order, the
 * optional fields only when filled, and the captcha, then queues an UpdateUserRequest. Network and
 * parse failures open a two-button dialog whose retry button consults retryAction. onResume clears
 * the saved login and shows a dialog that cannot be cancelled once the stored session time has
 * passed.
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.UpdateProfileDialogClickListener;
import app.gras.challan.UpdateProfileErrorListener;
import app.gras.challan.UpdateProfileResponseListener;
import app.gras.challan.UpdateUserRequest;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity {

    /**
     * Inputs located in onCreate; on each update click their text is copied into the matching
     * string fields below.
     */
    public EditText nameEdit, townEdit, roadEdit, premisesEdit, flatEdit, pinEdit, stdCodeEdit, landlineEdit;
    public EditText mobileEdit, emailEdit, altEmailEdit, panEdit, captchaEdit;

    public TextView captchaText;

    public ImageButton refreshButton;
    public Button updateButton, cancelButton;
    public Spinner districtSpinner;
    /**
     * Opened on spLoginInfo in onCreate only to read UserName; onResume opens the same preferences
     * file again on its own.
     */
    public SharedPreferences loginPrefs;

    /**
     * 1 while the spinner shows a real district and 0 while the placeholder is selected; the
     * update click stops at 0.
     */
    public int districtSelected = 0;

    /**
     * Form snapshot taken at the start of each update click; the values stay in place between
     * clicks.
     */
    public String fullName = "", selectedDistrict = "", town = "", road = "", premises = "", flat = "", stdCode = "", landline = "";
    public String pin = "", mobile = "", email = "", altEmail = "", pan = "", userName = "", captchaInput = "";
    public AppUtils appUtils;

    /**
     * Values from the intent extras. prefillArea fills the town input. prefillCity fills no input;
     * it is only matched against district names to pick the spinner row.
     */
    public String prefillName = "";
    public String prefillCity = "";
    public String prefillArea = "";
    public String prefillRoad = "";
    public String prefillPremises = "";
    public String prefillFlat = "";
    public String prefillPin = "";
    public String prefillStdCode = "";
    public String prefillLandline = "";
    public String prefillMobile = "";
    public String prefillEmail = "";
    public String prefillAltEmail = "";
    public String prefillPan = "";

    /**
     * loadDistricts appends a placeholder map, then one code/description map per district, in the
     * same order the names go into districtNames.
     */
    public final ArrayList<HashMap<String,String>> districtRecords=new ArrayList<HashMap<String,String>>();
    /**
     * Spinner labels with the "Select District" placeholder at index 0. buildRowView reads this
     * field rather than the adapter's own list, so each adapter must be given this same list.
     */
    public ArrayList<String> districtNames = new ArrayList<>();

    /**
     * Outcomes of the optional-field checks. They are fields because the update lambda assigns
     * them, and Java lets a lambda assign fields but not captured locals.
     */
    public Boolean stdCodeValid = true, landlineValid = true, altEmailValid = true, panValid = true;

    /**
     * Shared by the district load and the update, and replaced by a new dialog each time; the
     * district listeners dismiss whatever this field holds when they run.
     */
    public ProgressDialog progressDialog;
    /**
     * Only the exact value "Y" makes the single-button dialog leave the screen after closing.
     */
    public String closeOnDismiss = "";
    public Bundle intentExtras = null;
    /**
     * Becomes "update" when an update is attempted offline; for that value the double dialog's
     * retry button repeats the update, and for any other value it reloads the districts.
     */
    public String retryAction = "";

    /**
     * Spinner row chosen after districts load: the list index plus one to skip the placeholder. It
     * starts at 0, the placeholder, and keeps its value when no name matches.
     */
    public int districtPosition = 0;

    /**
     * Creates the AppUtils behind every field check and network check in this screen.
     */
    public UpdateProfileActivity() {
        this.appUtils = new AppUtils();
    }

    // Builds a six character alphanumeric captcha text
    public static String generateCaptcha() {
        // A new Random on each call; the six picks are independent, so repeated characters are
        // possible.
        Random random = new Random();
        char str[] = new char[6];
        for(int x=0;x<6;x++){
            // 62 symbols: 10 digits, 26 upper-case and 26 lower-case letters. For example,
            // nextInt(62) returning 10 picks 'A'. The later comparison is case-sensitive, so 'A'
            // and 'a' differ.
            String s = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
            int i = random.nextInt(s.length());
            str[x] = s.charAt(i);
        }
        String captchaText = new String(str);
        return captchaText;
    }

    /**
     * Spinner adapter whose rows all come from buildRowView, for both the closed view and the
     * dropdown.
     */
    public final class DistrictSpinnerAdapter extends ArrayAdapter<String> {

        public DistrictSpinnerAdapter(Context context, ArrayList<String> districts) {
            super(context, R.layout.custom_spinner_row_small, districts);
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildRowView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildRowView(position, parent);
        }
        /**
         * Inflates a new row on every call and ignores convertView. The label comes from the outer
         * districtNames, so position must be a valid index into that list.
         */
        public View buildRowView(int position, ViewGroup parent) {
            View rowView = getLayoutInflater().inflate(R.layout.custom_spinner_row_small, parent, false);
            TextView txtView = rowView.findViewById(R.id.tvLanguage);
            txtView.setText(districtNames.get(position));

            // Row 0 is the placeholder, drawn larger and in the accent colour so it reads as a
            // prompt rather than a choice.
            if(position == 0){
                txtView.setTextSize(20f);
                txtView.setTextColor(getResources().getColor(com.selteza.gras.R.color.colorAccent));
            }

            return rowView;
        }
    }

    /**
     * Message dialog with one button. Passing false to DialogUtils.createDialog fits its use with
     * setCancelable elsewhere in this class, so the button is the intended way out.
     */
    public void showSingleButtonDialog(final Activity activityName, String msg, String buttonText){

        final Dialog resDialog= DialogUtils.createDialog(activityName, false, R.layout.custom_single_btn_no_title);
        WindowManager.LayoutParams layoutParams = resDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        resDialog.getWindow().setAttributes(layoutParams);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn and no
        // default window background shows around it.
        resDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tvCustomAlertMsg = (TextView) resDialog.findViewById(R.id.tv_msg);
        tvCustomAlertMsg.setText(msg);
        final TextView textView= resDialog.findViewById(R.id.btn_first);
        textView.setText(buttonText);
        textView.setOnClickListener(v -> {
            // With "Y" the button closes the dialog and then goes back. With any other value it
            // only closes the dialog, and the form stays open.
            if(closeOnDismiss.equals("Y")){
                resDialog.dismiss();
                onBackPressed();
            }else{
                resDialog.dismiss();
            }
        });
        resDialog.show();
    }

    /**
     * Two-button error dialog. The first button closes it and leaves the screen. The second
     * retries what failed: the update after an offline Update, else the district list.
     */
    public void showDoubleButtonDialog(final Activity activityName, String title, String msg, String buttonSingleText_1, String buttonSingleText_2){

        final Dialog resDialog= DialogUtils.createDialog(activityName, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams layoutParams = resDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        resDialog.getWindow().setAttributes(layoutParams);
        resDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tvTitle = (TextView) resDialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        TextView tvCustomAlertMsg =resDialog.findViewById(R.id.tv_msg);
        tvCustomAlertMsg.setText(msg);
        final TextView textFirst= resDialog.findViewById(R.id.btn_first);
        textFirst.setText(buttonSingleText_1);
        // The cancel button closes the dialog and leaves the screen, and drops whatever failed.
        textFirst.setOnClickListener(arg0 -> {
            resDialog.dismiss();
            onBackPressed();
        });
        final TextView textSecond= resDialog.findViewById(R.id.btn_second);
        textSecond.setText(buttonSingleText_2);
        textSecond.setOnClickListener(arg0 -> {

            // The dialog is cancelled before the retry, so a retry that fails again opens a new
            // dialog instead of stacking onto this one.
            resDialog.cancel();

            if (retryAction.equals("update")) {
                // performClick runs the whole update handler again, so every field is reread and
                // checked, including the captcha.
                updateButton.performClick();
            } else {
                loadDistricts();
            }
        });
        resDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so expiry is also caught when the user comes back to this screen
        // later, not only at first launch.
        SharedPreferences sessionPrefs = getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);

        if (sessionPrefs.contains("UserName")) {
            String expiryTime = sessionPrefs.getString("SessionExpTime", "");
            // The stored SessionExpTime text and this pattern go to
            // DialogUtils.compareFormattedDate with the current time; a positive result is taken
            // as an expired session.
            SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy h:mm");
            int timeDiff = DialogUtils.compareFormattedDate(Calendar.getInstance(), df, expiryTime);

            if (timeDiff > 0) {
                // clear() removes every key in spLoginInfo, not just UserName. commit() writes to
                // disk before the dialog appears, so the session is gone even if the app is killed
                // at that moment.
                sessionPrefs.edit().clear().commit();
                String title = getResources().getString(R.string.sessionExpire);
                String message = getResources().getString(R.string.pleaseLoginagain);
                String btnText = getResources().getString(R.string.ok);
                final Dialog session_exp_diag= new Dialog(this);
                // Not cancelable, so Back and outside taps do nothing; only the button's listener
                // can act on the dialog.
                session_exp_diag.setCancelable(false);
                session_exp_diag.setContentView(R.layout.custom_dialog_single_btn);

                android.view.WindowManager.LayoutParams layoutParams=session_exp_diag.getWindow().getAttributes();
                layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;

                session_exp_diag.getWindow().setAttributes(layoutParams);
                session_exp_diag.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView tvCustomAlertTitle = (TextView) session_exp_diag.findViewById(R.id.tv_title);
                tvCustomAlertTitle.setText(title);
                TextView tvCustomAlertMsg =session_exp_diag.findViewById(R.id.tv_msg);
                tvCustomAlertMsg.setText(message);
                TextView textFirst= session_exp_diag.findViewById(R.id.btn_first);
                textFirst.setText(btnText);
                // The click handling is delegated to UpdateProfileDialogClickListener, which gets
                // this activity and the dialog.
                textFirst.setOnClickListener(new UpdateProfileDialogClickListener(UpdateProfileActivity.this, session_exp_diag));
                session_exp_diag.show();
            }
        }
    }

    // Loads the district list and preselects the district matching the prefilled city
    public void loadDistricts() {
        // Resets the spinner to the placeholder alone until the response arrives, so a retry does
        // not show the previous load's names.
        districtNames = new ArrayList<>();
        districtNames.clear();
        districtNames.add("Select District");
        DistrictSpinnerAdapter dis_spin_adapter3 = new DistrictSpinnerAdapter(this, districtNames);
        districtSpinner.setAdapter(dis_spin_adapter3);

        // The placeholder map pairs "Select District" with itself for both code and description,
        // matching spinner row 0.
        HashMap<String,String>districtMap= DialogUtils.resetAndBuildMap(districtRecords,"trea_code","Select District","trea_desc","Select District");
        districtRecords.add(districtMap);

        // When offline, no request is sent and retryAction is left as it is, so the dialog's retry
        // calls loadDistricts again unless an offline update set it earlier.
        if(appUtils.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Not cancelable while loading, so the user cannot use the form before the spinner is
            // filled or an error appears.
            progressDialog.setCancelable(false);
            Response.Listener<String> responseList = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // An empty body only shows a toast; the spinner keeps its placeholder and no
                    // retry dialog opens.
                    if (response.length() > 0) {
                        try {
                            JSONObject json = new JSONObject(response);
                            try {
                                // A missing DistrictList key, or an entry without trea_code or
                                // trea_desc, throws JSONException. Names appended before the bad
                                // entry stay in districtNames, but the spinner is not rebuilt.
                                JSONArray districts_list = json.getJSONArray("DistrictList");
                                for (int i = 0; i < districts_list.length(); i++) {
                                    JSONObject district_object;
                                    HashMap<String,String>districtMap1=new HashMap<>();
                                    district_object = (JSONObject) districts_list.getJSONObject(i);
                                    districtMap1.put("trea_code",district_object.getString("trea_code"));
                                    districtMap1.put("trea_desc",district_object.getString("trea_desc"));
                                    String treaDescDb=district_object.getString("trea_desc");
                                    districtNames.add(treaDescDb);
                                    districtRecords.add(districtMap1);

                                    // Comparison trims both sides and ignores case. If entry i = 2
                                    // matches, districtPosition becomes 3, because row 0 is the
                                    // placeholder. When several entries match, the last one wins.
                                    if(treaDescDb.trim().equalsIgnoreCase(prefillCity.trim())){
                                        districtPosition = i+1;
                                        selectedDistrict = district_object.getString("trea_desc");
                                    }
                                }
                                // A new adapter is set after the loop so the spinner redraws with
                                // the full list. setSelection then picks the matched row, which
                                // fires the onItemSelected listener from onCreate, setting
                                // districtSelected to 1 for any real district.
                                DistrictSpinnerAdapter dis_spin_adapter3 = new DistrictSpinnerAdapter(UpdateProfileActivity.this, districtNames);
                                districtSpinner.setAdapter(dis_spin_adapter3);
                                districtSpinner.setSelection(districtPosition);
                            }catch (JSONException e) {
                                e.printStackTrace();
                                showDoubleButtonDialog(UpdateProfileActivity.this,getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                            }
                        } catch (Throwable t) {
                            showDoubleButtonDialog(UpdateProfileActivity.this,getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                        }
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };
            Response.ErrorListener responseErr = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network, timeout and HTTP errors all end in the same retry dialog once the
                    // progress dialog is dismissed.
                    progressDialog.dismiss();
                    showDoubleButtonDialog(UpdateProfileActivity.this,getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                    error.printStackTrace();
                }
            };
            DistrictListRequest districtReq = new DistrictListRequest(responseList, responseErr);
            // The shared request queue is taken from ConfigHolder's delegate field and cast to
            // RequestQueue.
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(districtReq);
        }else {
            showDoubleButtonDialog(UpdateProfileActivity.this,getResources().getString(R.string.noInternetConnection),getResources().getString(R.string.plsConnectToInternet),getResources().getString(R.string.cancel),getResources().getString(R.string.retry));
        }
    }

    @Override
    public void onBackPressed() {
        // Delegates to the default back handling, which finishes this activity; both dialogs and
        // the cancel button go back through this method.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.updateProfile));
        getSupportActionBar().setSubtitle("");
        loginPrefs = getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);

        // With no saved UserName, userName stays an empty string.
        if (loginPrefs.contains("UserName")) {
            userName = loginPrefs.getString("UserName", "");
        }
        nameEdit = findViewById(R.id.edt_name);
        districtSpinner = findViewById(R.id.spn_town_city_dist);
        townEdit = findViewById(R.id.edt_town);
        roadEdit = findViewById(R.id.edt_road);
        premisesEdit = findViewById(R.id.edt_premises);
        flatEdit = findViewById(R.id.edt_flat);
        pinEdit = findViewById(R.id.edt_pin);
        stdCodeEdit = findViewById(R.id.edt_std_code);
        landlineEdit = findViewById(R.id.edt_landline_no);
        mobileEdit = findViewById(R.id.edt_mob_no);
        emailEdit = findViewById(R.id.edt_email_id);
        altEmailEdit = findViewById(R.id.edt_alt_email);
        panEdit = findViewById(R.id.edt_pan_no);
        captchaEdit = findViewById(R.id.edt_captcha);
        captchaText = findViewById(R.id.tv_captcha);
        // The first captcha is shown before any input is possible, so the update check always has
        // text to compare against.
        captchaText.setText(generateCaptcha());
        refreshButton = findViewById(R.id.ib_refresh);
        updateButton = findViewById(R.id.btn_update);
        cancelButton = findViewById(R.id.btn_cancel);
        // Null when the activity is started without extras. The form then starts empty and
        // prefillCity stays "", so only a district with a blank description could be preselected.
        intentExtras = getIntent().getExtras();

        if (intentExtras != null) {
            prefillName = intentExtras.getString("Name");
            prefillCity = intentExtras.getString("City");
            prefillArea = intentExtras.getString("Area");
            prefillRoad = intentExtras.getString("Road");
            prefillPremises = intentExtras.getString("Premises");
            prefillFlat = intentExtras.getString("FlatNo");
            prefillPin = intentExtras.getString("PinNo");
            prefillLandline = intentExtras.getString("Landline");
            prefillStdCode = intentExtras.getString("STDCode");
            prefillMobile = intentExtras.getString("MobNo");
            prefillEmail = intentExtras.getString("EmailId");
            prefillAltEmail = intentExtras.getString("AltEmailId");
            prefillPan = intentExtras.getString("PanNo");

            nameEdit.setText(prefillName);
            townEdit.setText(prefillArea);
            roadEdit.setText(prefillRoad);
            premisesEdit.setText(prefillPremises);
            flatEdit.setText(prefillFlat);
            pinEdit.setText(prefillPin);
            stdCodeEdit.setText(prefillStdCode);
            landlineEdit.setText(prefillLandline);
            mobileEdit.setText(prefillMobile);
            emailEdit.setText(prefillEmail);
            altEmailEdit.setText(prefillAltEmail);
            panEdit.setText(prefillPan);

        }

        // The refresh button replaces the captcha text but leaves any typed answer in place, so
        // the user must retype it to match the new text.
        refreshButton.setOnClickListener(view -> captchaText.setText(generateCaptcha()));

        districtNames=new ArrayList<>();
        districtNames.clear();
        // Placeholder-only adapter so the spinner has a row to show before loadDistricts runs.
        districtNames.add("Select District");
        DistrictSpinnerAdapter dis_spin_adapter = new DistrictSpinnerAdapter(this, districtNames);
        districtSpinner.setAdapter(dis_spin_adapter);

        // loadDistricts returns at once; the list arrives later on the main thread through the
        // Volley listeners, after the item listener below is attached.
        loadDistricts();

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onNothingSelected(AdapterView<?> parent){
            }
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
                selectedDistrict = parent.getItemAtPosition(position).toString();

                // The placeholder is detected by its exact label, so this string must stay the
                // same as the one added in onCreate and loadDistricts.
                if(selectedDistrict.equals("Select District")){
                    districtSelected = 0;
                }else{
                    districtSelected = 1;
                }
            }
        });

        updateButton.setOnClickListener(view -> {

            // The expected captcha is whatever the TextView shows at click time, including a new
            // value after a refresh.
            String correctCaptchaText = captchaText.getText().toString();

            fullName = nameEdit.getText().toString();
            town = townEdit.getText().toString();
            road = roadEdit.getText().toString();
            premises = premisesEdit.getText().toString();
            flat = flatEdit.getText().toString();
            pin = pinEdit.getText().toString();
            stdCode = stdCodeEdit.getText().toString();
            landline = landlineEdit.getText().toString();
            mobile = mobileEdit.getText().toString();
            email = emailEdit.getText().toString();
            altEmail = altEmailEdit.getText().toString();
            pan = panEdit.getText().toString();
            captchaInput = captchaEdit.getText().toString();

            // Each check runs only if all earlier ones passed, so only the first bad field gets
            // focus and an error; later fields are not checked on this click.
            if(!appUtils.isValidText(fullName)){
                nameEdit.requestFocus();
                nameEdit.setError(getResources().getString(R.string.plsEnterFullName));
            }else if(districtSelected == 0){
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.plsSelDistrict),
                        Toast.LENGTH_SHORT).show();
                // performClick on the Spinner opens its dropdown so the user can pick a district
                // right away.
                districtSpinner.performClick();
            } else if(!appUtils.isValidText(town)){
                townEdit.requestFocus();
                townEdit.setError(getResources().getString(R.string.plsEnterTownCityArea));
            }else if(!appUtils.isValidText(road)){
                roadEdit.requestFocus();
                roadEdit.setError(getResources().getString(R.string.plsEnterRoadStreet));
            }else if(!appUtils.isValidText(premises)){
                premisesEdit.requestFocus();
                premisesEdit.setError(getResources().getString(R.string.plsEnterPremises));
            }else if(!appUtils.isValidText(flat)){
                flatEdit.requestFocus();
                flatEdit.setError(getResources().getString(R.string.plsEnterFlatDoor));
            }else if(!appUtils.isValidPin(pin)){
                pinEdit.requestFocus();
                pinEdit.setError(getResources().getString(R.string.plsEnterValidPin));
            }else if(!appUtils.isValidMobile(mobile)){
                mobileEdit.requestFocus();
                mobileEdit.setError(getResources().getString(R.string.plsEnterValidMoNo));
            }else if(!appUtils.isValidEmail(email)){
                emailEdit.requestFocus();
                emailEdit.setError(getResources().getString(R.string.plsEnterValidEmail));
            }else if(!appUtils.isValidText(captchaInput)){
                captchaEdit.requestFocus();
                captchaEdit.setError(getResources().getString(R.string.plsEnterAboveText));
            }else if(correctCaptchaText.equals(captchaInput)) {

                // The STD code and landline are checked as a pair. If either has text, both must
                // pass, so a landline entered with an empty STD code fails on the STD code.
                if(!(stdCodeEdit.getText().length() > 0 || landlineEdit.getText().length() > 0)){
                    stdCodeValid = true;
                    landlineValid = true;
                }else {
                    if (!appUtils.isValidStdCode(stdCode)) {
                        stdCodeEdit.requestFocus();
                        stdCodeEdit.setError(getResources().getString(R.string.plsEntValidSTDCode));
                        stdCodeValid = false;
                    } else {
                        if (!appUtils.isValidLandline(landline)) {
                            landlineEdit.requestFocus();
                            landlineEdit.setError(getResources().getString(R.string.plsEntValidLandline));
                            landlineValid = false;
                        } else {
                            stdCodeValid = true;
                            landlineValid = true;
                        }
                    }
                }

                // The alternate email is optional; it is checked with the same email rule only
                // when it has text.
                if(!(altEmailEdit.getText().length() > 0)) {
                    altEmailValid = true;
                }else {
                    if (!appUtils.isValidEmail(altEmail)) {
                        altEmailEdit.requestFocus();
                        altEmailEdit.setError(getResources().getString(R.string.plsEnterValidEmail));
                        altEmailValid = false;
                    } else {
                        altEmailValid = true;
                    }
                }

                // The PAN is optional and checked with isValidPan only when it has text.
                if(!(panEdit.getText().length() > 0)) {
                    panValid = true;
                }else {
                    if (!appUtils.isValidPan(pan)) {
                        panEdit.requestFocus();
                        panEdit.setError(getResources().getString(R.string.plsEnterValidPanNo));
                        panValid = false;
                    } else {
                        panValid = true;
                    }
                }

                // Any false flag means the optional checks above have already set an error; the
                // toast below adds a general message.
                if(stdCodeValid && landlineValid && panValid && altEmailValid && panValid){
                    if (appUtils.isNetworkAvailable(UpdateProfileActivity.this)) {
                        progressDialog = new ProgressDialog(UpdateProfileActivity.this);
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.show();
                        // Unlike the district load, this dialog can be cancelled. That closes only
                        // the dialog; the queued request still runs.
                        progressDialog.setCancelable(true);
                        UpdateProfileResponseListener responseList = new UpdateProfileResponseListener(UpdateProfileActivity.this);
                        UpdateProfileErrorListener responseErr = new UpdateProfileErrorListener(UpdateProfileActivity.this);
                        // The request and both listeners are given this activity instance; no form
                        // values are passed to them separately.
                        UpdateUserRequest updateUserReq = new UpdateUserRequest(UpdateProfileActivity.this, responseList, responseErr);
                        RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
                        requestQueue.add(updateUserReq);

                    } else {
                        // Sets the flag so the dialog's retry button calls
                        // updateButton.performClick instead of reloading districts.
                        retryAction = "update";
                        showDoubleButtonDialog(UpdateProfileActivity.this,getResources().getString(R.string.noInternetConnection),getResources().getString(R.string.plsConnectToInternet),getResources().getString(R.string.cancel),getResources().getString(R.string.retry));
                    }
                }else{
                    Toast.makeText(UpdateProfileActivity.this, "Please enter valid data", Toast.LENGTH_LONG).show();
                }

            }else{
                // Reached only when every required field passed and the captcha text does not
                // match.
                captchaEdit.requestFocus();
                captchaEdit.setError(getResources().getString(R.string.plsEnterCorrectText));
            }
        });

        cancelButton.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow (android.R.id.home) goes back like the Back key; any other
        // item is passed to the superclass.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            super.onBackPressed();
            return true;
        }
    }
}
