package com.selteza.gras.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import common.AppUtils;

import app.base.f_2;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment details screen. Nine amount fields feed one running total, shown in statusText and kept
 * in challanAmount. A taluka dropdown is filled from the server.
 */
public class PayDetailsActivity extends f_2 {
    public TextView headerSubtitleView;
    public EditText et_arrears;
    public EditText et_curr_valadesi;
    public EditText et_curr_agriculture;
    public EditText et_curr_non_agriculture;
    public EditText et_minor;
    public EditText et_major_building;
    public EditText et_major_public;
    public EditText et_major_other;
    public Spinner sp_bankName;
    public EditText et_fine;
    public Spinner sp_taluka;
    public Spinner sp_schemeName;
    public Spinner sp_taluka1;
    public Spinner sp_district;
    public Spinner sp_financialYear;
    public String deptCode;
    public String treasuryCode;
    public String remarks;
    public String bankCode;
    public String address2;
    public int currentYear;
    public String paymentGateway;
    public int currentMonth;
    public int currentDay;
    public RadioButton rb_pay_type_multiple;
    public Long challanAmount;
    public RadioButton rb_pay_type_single;
    public TextView statusText;
    public ProgressDialog progressDialog;
    public AppUtils validator = new AppUtils();
    public String bankDesc = "";
    public String amount1 = "";
    public String amount2 = "";
    public String amount3 = "";
    public String amount4 = "";
    public String amount5 = "";
    public String amount6 = "";
    public String amount7 = "";
    public String amount8 = "";
    public String amount9 = "";
    public String pendingAction = "";
    public String crn = "";
    public final ArrayList<HashMap<String, String>> taluka = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> talukaName = new ArrayList<String>();
    public String failedAction = "";
    public String appName = "";
    public String userMobile = "";
    /**
     * Recomputes the total on both focus gain and focus loss, so leaving an edited field updates
     * the total shown.
     */
    public View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            updateTotal();
        }
    };

    /**
     * Six characters, each drawn from 62 symbols, giving 62^6 (about 5.7e10) possible ids.
     * Uniqueness is not checked here.
     */
    public static String generateRandomId() {
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(6);
        for (int i = 0; i < 6; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    public static void initCurrentDate(PayDetailsActivity activity) {
        final Calendar c = Calendar.getInstance();
        activity.currentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        activity.currentMonth = c.get(Calendar.MONTH);
        activity.currentDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public static void callSuperOnBackPressed(PayDetailsActivity activity) {
        activity.superOnBackPressed();
    }

    public static View.OnFocusChangeListener getAmountFocusListener(PayDetailsActivity activity) {
        return activity.amountFocusListener;
    }

    /**
     * Returns null for null input. The first non-whitespace character of each word is title-cased
     * and the rest are lowercased. Whitespace is kept as is, so "NEW  DELHI" becomes "New  Delhi".
     */
    public static String toTitleCase(PayDetailsActivity payDetailsActivity, String givenString) {
        if (givenString == null) {
            return null;
        }
        final StringBuilder ret = new StringBuilder(givenString);
        final int length = ret.length();

        boolean capNext = true;

        for (int i = 0; i < length; i++) {
            final char c = ret.charAt(i);
            final boolean isWhiteSpace = Character.isWhitespace(c);
            if (capNext) {
                if (!isWhiteSpace) { // found first character
                    ret.setCharAt(i, Character.toTitleCase(c)); // capitalise it
                    capNext = false;
                }
            } else if (isWhiteSpace){
                capNext = true;  // look for next word
            } else {
                ret.setCharAt(i, Character.toLowerCase(c)); // force to lower case
            }
        }
        return ret.toString();
    }

    public final void loadTalukaList()
    {
        // The spinner is first given a list holding only the placeholder, so it shows "Select
        // Taluka" while the request is in flight.
        talukaName = new ArrayList<String>();
        talukaName.clear();
        talukaName.add("Select Taluka");
        sp_taluka.setAdapter(new HeaderSpinnerAdapter(this,talukaName));
        talukaName.clear();

        // The placeholder map uses the keys trea_code and trea_desc, while server entries use
        // sub_trea_code. A lookup of sub_trea_code at position 0 therefore yields null.
        HashMap<String, String> hTaluka = DialogUtils.resetAndBuildMap(taluka,"trea_code","Select Taluka","trea_desc","Select Taluka");

        // The placeholder and each server row are added to talukaName and taluka in pairs, so a
        // spinner position also indexes taluka.
        talukaName.add("Select Taluka");
        taluka.add(hTaluka);

        if (validator.isConnected(this))
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Not cancelable, so the user cannot act on the form until one of the two listeners
            // dismisses it.
            progressDialog.setCancelable(false);

            StringRequest getTalukaFormRequest = new StringRequest(Request.Method.POST, "https://challan.example/echallan/mobileapp/frmgetDropdownDataMobile.php", new Response.Listener<String>()
            {
                @Override
                public final void onResponse(String response) {
                    progressDialog.dismiss();

                    // An empty body shows "records not found" and leaves only the placeholder
                    // entry.
                    if(response.length()>0) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray;
                            try {
                                // A missing "TalukaList" key is caught just below and the spinner
                                // keeps the placeholder list. If a row fails mid-loop, the rows
                                // added before it stay in both lists, but the adapter is not
                                // refreshed.
                                jsonArray = jsonObject.getJSONArray("TalukaList");
                                for (int i=0;i < jsonArray.length();i++)
                                {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hTaluka1 = new HashMap<String, String>();
                                    hTaluka1.put("trea_desc",object.getString("trea_desc"));
                                    hTaluka1.put("sub_trea_code",object.getString("sub_trea_code"));

                                    String talukaNames =  toTitleCase(PayDetailsActivity.this,object.getString("trea_desc"));

                                    talukaName.add(talukaNames);
                                    taluka.add(hTaluka1);
                                }

                                // The adapter is rebuilt only after every row has been added.
                                sp_taluka.setAdapter(new HeaderSpinnerAdapter(PayDetailsActivity.this,talukaName));
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        catch(Throwable t){
                        }
                    }else{
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    // Tags which request failed. The dialog offers Cancel and Retry.
                    failedAction="getTalukaList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error),getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry) );
                }
            }) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String,String> loginparams = new HashMap<>();
                    // Sent as POST form fields. deptCode and treasuryCode must be set before this
                    // runs.
                    loginparams.put("action_code","GetTalukaList");
                    loginparams.put("dept_code",deptCode);
                    loginparams.put("trea_code",treasuryCode);
                    return loginparams;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).requestQueue).add(getTalukaFormRequest);
        }else {
            // Same tag as the network-error path, so one retry handles both cases.
            failedAction="getTalukaList";
            showDoubleButtonDialog(this, getResources().getString(R.string.noInternetConnection),getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry) );
        }
    }

    /**
     * Each field is parsed with Long.valueOf. Blank or non-numeric text throws, adds nothing, and
     * leaves that field's amountN string at its previous value. A leading minus is accepted, so a
     * negative entry lowers the total. The sum is not checked for overflow. Example: 100, empty,
     * 250 gives 350.
     */
    public final void updateTotal() {
        long sum=0;

        for (int a=1;a<=9;a++)
        {
            if(a==1)
            {
                try {
                    sum = sum + Long.valueOf(et_arrears.getText().toString());
                    amount1=et_arrears.getText().toString();
                } catch (Exception e) {
                    Log.i("sum", "MyClass.getView() \u00e2\u20ac\u201d get item number " + e.toString());
                }
            }
            if(a==2)
            {
                try {
                    sum = sum + Long.valueOf(et_curr_valadesi.getText().toString());
                    amount2=et_curr_valadesi.getText().toString();
                } catch (Exception e) {

                }
            }

            if(a==3)
            {
                try {
                    sum = sum + Long.valueOf(et_curr_agriculture.getText().toString());
                    amount3=et_curr_agriculture.getText().toString();
                } catch (Exception e) {

                }
            }
            if(a==4)
            {
                try {
                    sum = sum + Long.valueOf(et_curr_non_agriculture.getText().toString());
                    amount4=et_curr_non_agriculture.getText().toString();
                } catch (Exception e) {

                }
            }
            if(a==5)
            {
                try {
                    sum = sum + Long.valueOf(et_minor.getText().toString());
                    amount5=et_minor.getText().toString();
                } catch (Exception e) {

                }
            }
            if(a==6)
            {
                try {
                    sum = sum + Long.valueOf(et_major_building.getText().toString());
                    amount6=et_major_building.getText().toString();
                } catch (Exception e) {

                }
            }
            if(a==7)
            {
                try {
                    sum = sum + Long.valueOf(et_major_public.getText().toString());
                    amount7=et_major_public.getText().toString();
                } catch (Exception e) {

                }
            }
            if(a==8)
            {
                try {
                    sum = sum + Long.valueOf(et_major_other.getText().toString());
                    amount8=et_major_other.getText().toString();
                } catch (Exception e) {

                }
            }
            if(a==9)
            {
                try {
                    sum = sum + Long.valueOf(et_fine.getText().toString());
                    amount9=et_fine.getText().toString();
                } catch (Exception e) {

                }
            }
            // Written on every pass, so only the value after the ninth field remains.
            statusText.setText(""+sum);
        }
        Long num = 0L;
        if(statusText.getText().length()>0)
        {
            num=Long.valueOf(statusText.getText().toString());
            // Formatting a long with "0.#" gives the same digits with no grouping, so num is
            // unchanged. For example, 350 stays 350.
            num=Long.parseLong(new DecimalFormat("0.#").format(num));
        }
        // Zero when statusText is empty.
        challanAmount = num;
    }

    public final void showInfoDialog(Activity applicableActivity , String onTop_head, String onTop_body,String option ) {
        // Single-button dialog that only closes itself.
        final Dialog dialog = DialogUtils.createDialog( applicableActivity, false, R.layout.custom_dialog_single_btn );
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Transparent window background, so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ( (TextView) dialog.findViewById( R.id.tv_title ) ).setText( onTop_head );
        ( (TextView) dialog.findViewById( R.id.tv_msg ) ).setText( onTop_body );

        TextView tv = (TextView) dialog.findViewById( R.id.btn_first ) ;
        tv.setText( option );
        tv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * Like showInfoDialog, but the button leaves for the dashboard.
     */
    public final void showDialogGoToDashboard(Activity applicableActivity , String onTop_head, String onTop_body,String option ) {
        final Dialog dialog = DialogUtils.createDialog( applicableActivity, false, R.layout.custom_dialog_single_btn );
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ( (TextView) dialog.findViewById( R.id.tv_title ) ).setText( onTop_head );
        ( (TextView) dialog.findViewById( R.id.tv_msg ) ).setText( onTop_body );

        TextView tv = (TextView) dialog.findViewById( R.id.btn_first ) ;
        tv.setText( option );
        tv.setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick( View v )
            {
                Intent intent = new Intent(PayDetailsActivity.this,DashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so the dashboard
                // becomes the only activity. Back cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 is also the code used when the rationale dialog asks again, so a repeat answer
        // returns here.
        switch (requestCode) {
            case 200:
                // An empty result array, which arrives when the request is interrupted, does
                // nothing. Only the first permission's result is checked.
                if (grantResults.length > 0 ) {
                    boolean phoneAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;

                    if (phoneAccepted) {
                        Snackbar.i(findViewById(android.R.id.content), getResources().getString(R.string.permissionAcceptedNowYouCan)).show();
                        // pendingAction picks the step to resume once permission is granted. Any
                        // other value only shows the snackbar.
                        if(pendingAction.equals("PayWithoutRegistration")) {
                            Intent i = new Intent(PayDetailsActivity.this, RegistrationActivity.class);
                            Bundle bundle = new Bundle();
                            // The mobile number comes from userMobile, which must already be set.
                            // The user is marked as not registered.
                            bundle.putString("userMobNo", userMobile);
                            bundle.putString("userName", "");
                            bundle.putString("isRegisteredUser", "false");
                            bundle.putString("from", "dashboard");
                            i.putExtras(bundle);
                            startActivity(i);
                        }else{
                            if(pendingAction.equals("getInfo"))
                            {
                                loadPhoneNumber();
                            }
                        }
                    }else{
                        Snackbar snack = Snackbar.i(findViewById(android.R.id.content), getResources().getString(R.string.permissionDeniePleaseAllow));

                        snack.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Intent mIntent = new Intent();
                                ComponentName cName = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
                                Intent sIntent = mIntent;
                                sIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                sIntent.setData(Uri.parse("package.com.example.mobileNo"));
                                sIntent.setComponent(cName);
                                startActivity(sIntent);
                            }
                        });
                        snack.k();

                        View snackbarView = snack.b;
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);

                        snack.show();

                        try {
                            // True only while the system will still show the permission prompt. In
                            // that case a dialog explains the need and can ask again with code
                            // 200.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE)) {
                                String message = getResources().getString(R.string.youNeetToAllowPermission);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 200);
                                    }
                                };

                                (new AlertDialog.Builder(PayDetailsActivity.this)).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
                                return;
                            }

                        } catch (Exception e) {
                            // Fallback message if the rationale check or the dialog throws.
                            Toast.makeText(getApplicationContext(),"Permission Denied. Please allow permisson from app setting.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        // The session check runs only when a login is stored.
        if(prefs.contains("UserName")){
            String sessionExpTime = prefs.getString("SessionExpTime","");
            Calendar calendar = Calendar.getInstance();
            // Format used to compare the current time with the stored SessionExpTime.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/M/yyyy h:mm");
            int k=DialogUtils.compareFormattedDate(calendar,sdf1,sessionExpTime);
            // A positive result counts as expired.
            if(k>0) {
                // commit() writes synchronously, so all login data is cleared before the dialog
                // appears.
                prefs.edit().clear().commit();
                showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire),
                        getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
            }
        }
    }

}
