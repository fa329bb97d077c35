/*
 * Shows a read-only draft of a payment challan built from the launching intent's extras. Once the
 * user has chosen the agree option, it posts the same values to a server to obtain a GRN and then
 * opens BankViewActivity. onCreate copies every extra into the public fields and fills the views.
 * requestGrn's request parameters and showGrnDialog's bundle read those same fields, so the fields
 * are the state shared between display, request and hand-off. The success listener sets grn and
 * bankParameterList, and the GRN dialog's button then copies the GRN to the clipboard and starts
 * the next screen. onResume separately checks a stored session expiry time and, once it has
 * passed, blocks the screen with a dialog.
 */
package com.selteza.gras.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.GpsLocationService;
import app.gras.challan.IgrDraftBackPressListener;
import app.gras.challan.IgrDraftCancelListener;
import app.gras.challan.IgrDraftDashboardClickListener;

import utils.AppUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import converter.AmountInWords;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGRDraftChallanActivity extends AppCompatActivity {


    /**
     * Each of these views is filled once in onCreate. The nine headDetails/amount pairs match the
     * nine HOA/AMOUNT slots, and slot n uses codeN and schemeNameN for its label.
     */
    public TextView deptView, payTypeView, officeNameView, locationView, yearView, descView, desc1View,
            desc4View, headDetails1View, amount1View,
            headDetails2View, amount2View, headDetails3View, amount3View,
            headDetails4View, amount4View, headDetails5View, amount5View,
            headDetails6View, amount6View, headDetails7View, amount7View,
            headDetails8View, amount8View, headDetails9View, amount9View,
            totalAmountView, taxIdView, panNoView, nameView, flatDoorView,
            roadStreetView, townDistrictView, pinView, mobileView,
            remarksView, amountInWordsView, payModeView, bankView;
    public Button proceedButton, cancelButton;

    /**
     * One row per slot. onCreate hides every row and shows a row again only when its amount is
     * non-empty.
     */
    public LinearLayout amountRow1, amountRow2, amountRow3,
            amountRow4, amountRow5, amountRow6, amountRow7, amountRow8, amountRow9;
    /**
     * The "" defaults only last until onCreate reads the extras. Bundle.getString returns null for
     * an absent key, so a missing extra leaves null rather than "".
     */
    public String deptCode, deptName, paymentType, paymentTypeName = "", districtName, treasuryCode,
            officeName = "", officeCode, recFinYear = "", period = "", periodCode = "", fromDate = "", toDate = "", majorHead = "",
            hoa1 = "", hoa2 = "", hoa3 = "", hoa4 = "", hoa5 = "", hoa6 = "", hoa7 = "", hoa8 = "", hoa9 = "";

    public String amount1 = "", amount2 = "", amount3 = "", amount4 = "", amount5 = "", amount6 = "", amount7 = "", amount8 = "", amount9 = "";
    public String code1 = "", code2 = "", code3 = "", code4 = "", code5 = "", code6 = "", code7 = "", code8 = "", code9 = "", bankCode;
    public String schemeName1 = "", schemeName2 = "", schemeName3 = "", schemeName4 = "", schemeName5 = "",
            schemeName6 = "", schemeName7 = "", schemeName8 = "", schemeName9 = "";
    /**
     * agreeChoice stays empty until rbAgreeOnClicked stores a resource string in it, and until
     * then the proceed button only shows a toast.
     */
    public String taxId = "", panOfPayer = "", partyName = "", secondPartyName = "", address1 = "", address2 = "", address3 = "",
            pinNo = "", mobileNo = "", remarks = "", payType = "", paymentModeName = "", bankName = "", agreeChoice = "";
    /**
     * Bundle.getLong returns 0 when CHALLAN_AMOUNT is absent, so the total and the amount in words
     * would then show zero.
     */
    public long challanAmount;

    /**
     * The success listener writes grn and bankParameterList, and the GRN dialog's click handler
     * reads them later. If GRNList has several entries, every iteration overwrites them, so the
     * last entry's values are the ones passed on.
     */
    public String grn, bankParameterList, userName = "";
    /**
     * Only the exact string "true" in isRegisteredUser causes USER_ID to be sent with the request.
     */
    public String rPaymentMode, isRegisteredUser = "";

    /**
     * A new progress dialog is made for each request, and both the success and the error listener
     * dismiss it.
     */
    public ProgressDialog progressDialog;
    public Bundle extras = null;
    public AppUtils appUtils = new AppUtils();
    /**
     * Created only when lookUpLocation stays true in onCreate; otherwise it remains null.
     */
    public GpsLocationService locationHelper;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The action-bar Up arrow enabled in onCreate is handled here and behaves the same as the
     * system back action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * setContentView must run before any findViewById call. All views are bound before the extras
     * are read because the extras branch writes into them. With no extras, only the two button
     * listeners are installed, and the views keep their layout defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igr_draft_challan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.draftChallan));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.mtrFormNo));

        descView = findViewById(R.id.tv_desc);
        desc1View = findViewById(R.id.tv_desc1);
        desc4View = findViewById(R.id.tv_desc4);
        deptView = findViewById(R.id.tv_dept);
        payTypeView = findViewById(R.id.tv_payType);
        officeNameView = findViewById(R.id.tv_ofc_name);
        locationView = findViewById(R.id.tv_location);
        yearView = findViewById(R.id.tv_year);
        headDetails1View = findViewById(R.id.tv_head_details_1);
        amount1View = findViewById(R.id.tv_amt_1);
        headDetails2View = findViewById(R.id.tv_head_details_2);

        amount2View = findViewById(R.id.tv_amt_2);
        headDetails3View = findViewById(R.id.tv_head_details_3);
        amount3View = findViewById(R.id.tv_amt_3);
        headDetails4View = findViewById(R.id.tv_head_details_4);
        amount4View = findViewById(R.id.tv_amt_4);
        headDetails5View = findViewById(R.id.tv_head_details_5);
        amount5View = findViewById(R.id.tv_amt_5);
        headDetails6View = findViewById(R.id.tv_head_details_6);
        amount6View = findViewById(R.id.tv_amt_6);
        headDetails7View = findViewById(R.id.tv_head_details_7);
        amount7View = findViewById(R.id.tv_amt_7);
        headDetails8View = findViewById(R.id.tv_head_details_8);
        amount8View = findViewById(R.id.tv_amt_8);
        headDetails9View = findViewById(R.id.tv_head_details_9);
        amount9View = findViewById(R.id.tv_amt_9);
        totalAmountView = findViewById(R.id.tv_total_amt);
        amountRow1 = findViewById(R.id.ll_1);
        amountRow2 = findViewById(R.id.ll_2);
        amountRow3 = findViewById(R.id.ll_3);
        amountRow4 = findViewById(R.id.ll_4);
        amountRow5 = findViewById(R.id.ll_5);
        amountRow6 = findViewById(R.id.ll_6);
        amountRow7 = findViewById(R.id.ll_7);
        amountRow8 = findViewById(R.id.ll_8);
        amountRow9 = findViewById(R.id.ll_9);
        taxIdView = findViewById(R.id.tv_tax_id);
        panNoView = findViewById(R.id.tv_panNo);
        nameView = findViewById(R.id.tv_name);
        flatDoorView = findViewById(R.id.tv_flarDoor);
        roadStreetView = findViewById(R.id.tv_road_street);
        townDistrictView = findViewById(R.id.tv_town_district);
        pinView = findViewById(R.id.tv_pin);
        mobileView = findViewById(R.id.tv_mobile_no);
        remarksView = findViewById(R.id.tv_remarks);
        amountInWordsView = findViewById(R.id.tv_amt_in_words);
        payModeView = findViewById(R.id.tv_pay_mode);
        bankView = findViewById(R.id.tv_bank);
        proceedButton = findViewById(R.id.btn_proceed);
        cancelButton = findViewById(R.id.btn_cancel);


        extras = getIntent().getExtras();
        if (extras != null) {

            // Hide all nine rows first so that only slots with an amount reappear. For example,
            // amounts only in slots 1 and 3 leave exactly two rows visible.
            amountRow1.setVisibility(View.GONE);
            amountRow2.setVisibility(View.GONE);
            amountRow3.setVisibility(View.GONE);
            amountRow4.setVisibility(View.GONE);
            amountRow5.setVisibility(View.GONE);
            amountRow6.setVisibility(View.GONE);
            amountRow7.setVisibility(View.GONE);
            amountRow8.setVisibility(View.GONE);
            amountRow9.setVisibility(View.GONE);
            deptName = extras.getString("DEPT_NAME");
            deptCode = extras.getString("DEPT_CODE");
            paymentTypeName = extras.getString("PAYMENT_TYPE_NAME");
            paymentType = extras.getString("PAYMENT_TYPE");
            districtName = extras.getString("DISTRICT_NAME");
            treasuryCode = extras.getString("TREASURY_CODE");
            officeName = extras.getString("OFFICE_NAME");
            officeCode = extras.getString("OFFICE_CODE");
            recFinYear = extras.getString("REC_FIN_YEAR");
            period = extras.getString("PERIOD");
            periodCode = extras.getString("PERIOD_CODE");
            fromDate = extras.getString("FROM_DATE");
            toDate = extras.getString("TO_DATE");
            majorHead = extras.getString("MAJOR_HEAD");
            hoa1 = extras.getString("HOA1");
            amount1 = extras.getString("AMOUNT1");
            hoa2 = extras.getString("HOA2");
            amount2 = extras.getString("AMOUNT2");
            hoa3 = extras.getString("HOA3");
            amount3 = extras.getString("AMOUNT3");
            hoa4 = extras.getString("HOA4");
            amount4 = extras.getString("AMOUNT4");
            hoa5 = extras.getString("HOA5");
            amount5 = extras.getString("AMOUNT5");
            hoa6 = extras.getString("HOA6");
            amount6 = extras.getString("AMOUNT6");
            hoa7 = extras.getString("HOA7");
            amount7 = extras.getString("AMOUNT7");
            hoa8 = extras.getString("HOA8");
            amount8 = extras.getString("AMOUNT8");
            hoa9 = extras.getString("HOA9");
            amount9 = extras.getString("AMOUNT9");
            // The total is read as a long, separately from the nine per-slot amount strings;
            // nothing here adds up the slot amounts.
            challanAmount = extras.getLong("CHALLAN_AMOUNT");
            code1 = extras.getString("code1");
            schemeName1 = extras.getString("schemeName1");
            code2 = extras.getString("code2");
            schemeName2 = extras.getString("schemeName2");
            code3 = extras.getString("code3");
            schemeName3 = extras.getString("schemeName3");
            code4 = extras.getString("code4");
            schemeName4 = extras.getString("schemeName4");
            code5 = extras.getString("code5");
            schemeName5 = extras.getString("schemeName5");
            code6 = extras.getString("code6");
            schemeName6 = extras.getString("schemeName6");
            code7 = extras.getString("code7");
            schemeName7 = extras.getString("schemeName7");
            code8 = extras.getString("code8");
            schemeName8 = extras.getString("schemeName8");
            code9 = extras.getString("code9");
            schemeName9 = extras.getString("schemeName9");
            taxId = extras.getString("TAX_ID");
            panOfPayer = extras.getString("panOfPayer");
            partyName = extras.getString("PARTY_NAME");
            secondPartyName = extras.getString("nameOfSecondParty");
            String panOfSParty = extras.getString("panOfSecondParty");
            address1 = extras.getString("ADDRESS1");
            address2 = extras.getString("ADDRESS2");
            address3 = extras.getString("ADDRESS3");
            pinNo = extras.getString("PIN_NO");
            mobileNo = extras.getString("MOBILE_NO");
            remarks = extras.getString("REMARKS");
            bankName = extras.getString("BANK_NAME");
            bankCode = extras.getString("BANK_CODE");
            payType = extras.getString("PAY_TYPE");
            paymentModeName = extras.getString("PAYMENT_MODE_NAME");

            rPaymentMode = extras.getString("rPaymentmode");

            userName = extras.getString("userName");
            // An empty user name is replaced with "guest". It is only sent as USER_ID when
            // isRegisteredUser is "true".
            if (userName.equals("")) {
                userName = "guest";
            }
            isRegisteredUser = extras.getString("isRegisteredUser");

            deptView.setText(deptName);
            payTypeView.setText(paymentTypeName);
            officeNameView.setText(officeName);
            locationView.setText(districtName);
            // The period value picks the year line. "A" prints "Annual" with the from/to range,
            // "One Time/Adhoc" prints the period with no range, and any other value prints the
            // period as passed, followed by the range.
            if (period.equals("A")) {
                yearView.setText(recFinYear + "  " + "Annual" + " " + "From " + fromDate + " To " + toDate);
            } else if (period.equals("One Time/Adhoc")) {
                yearView.setText(recFinYear + "  " + period);
            } else {
                yearView.setText(recFinYear + "  " + period + " " + "From " + fromDate + " To " + toDate);

            }

            // Each visible slot shows its code and scheme name joined by two spaces, next to the
            // amount string exactly as it was passed in.
            if (appUtils.isNotEmpty(amount1)) {
                headDetails1View.setText(code1 + "  " + schemeName1);
                amount1View.setText(String.valueOf(amount1));
                amountRow1.setVisibility(View.VISIBLE);
            }
            if (appUtils.isNotEmpty(amount2)) {
                headDetails2View.setText(code2 + "  " + schemeName2);
                amount2View.setText(String.valueOf(amount2));
                amountRow2.setVisibility(View.VISIBLE);
            }
            if (appUtils.isNotEmpty(amount3)) {
                headDetails3View.setText(code3 + "  " + schemeName3);
                amount3View.setText(String.valueOf(amount3));
                amountRow3.setVisibility(View.VISIBLE);
            }
            if (appUtils.isNotEmpty(amount4)) {
                headDetails4View.setText(code4 + "  " + schemeName4);
                amount4View.setText(String.valueOf(amount4));
                amountRow4.setVisibility(View.VISIBLE);
            }
            if (appUtils.isNotEmpty(amount5)) {
                headDetails5View.setText(code5 + "  " + schemeName5);
                amount5View.setText(String.valueOf(amount5));
                amountRow5.setVisibility(View.VISIBLE);
            }

            if (appUtils.isNotEmpty(amount6)) {
                headDetails6View.setText(code6 + "  " + schemeName6);
                amount6View.setText(String.valueOf(amount6));
                amountRow6.setVisibility(View.VISIBLE);
            }
            if (appUtils.isNotEmpty(amount7)) {
                headDetails7View.setText(code7 + "  " + schemeName7);
                amount7View.setText(String.valueOf(amount7));
                amountRow7.setVisibility(View.VISIBLE);
            }
            if (appUtils.isNotEmpty(amount8)) {
                headDetails8View.setText(code8 + "  " + schemeName8);
                amount8View.setText(String.valueOf(amount8));
                amountRow8.setVisibility(View.VISIBLE);
            }
            if (appUtils.isNotEmpty(amount9)) {
                headDetails9View.setText(code9 + "  " + schemeName9);
                amount9View.setText(String.valueOf(amount9));
                amountRow9.setVisibility(View.VISIBLE);
            }
            totalAmountView.setText(String.valueOf(challanAmount));
            taxIdView.setText(taxId);
            panNoView.setText(panOfPayer);
            nameView.setText(partyName);
            flatDoorView.setText(address1);
            roadStreetView.setText(address2);
            townDistrictView.setText(address3);
            pinView.setText(pinNo);
            mobileView.setText(mobileNo);
            remarksView.setText(remarks);
            // AmountInWords.convert works on the long total, and the rupeesOnly resource is
            // appended after one space.
            amountInWordsView.setText(AmountInWords.convert(challanAmount) + " " + getResources().getString(R.string.rupeesOnly));

            // The mode name is matched against four string resources, and the first match sets the
            // mode label and which note views show. If none matches, payModeView and the
            // description views keep their layout state. The UPI branch joins desc5 and bankName
            // with no space between them.
            if (paymentModeName.equals(getResources().getString(R.string.ePayment))) {
                payModeView.setText("Online/Internet Banking");
                descView.setVisibility(View.GONE);
                desc4View.setVisibility(View.GONE);
                desc1View.setText(getResources().getString(R.string.desc1) + " " + bankName);
            } else if (paymentModeName.equals(getResources().getString(R.string.paymentAcrossBank))) {
                payModeView.setText("Across The Bank Counter Payment");
                descView.setVisibility(View.VISIBLE);
                desc4View.setVisibility(View.GONE);
                desc1View.setText(getResources().getString(R.string.desc1) + " " + bankName);
            } else if (paymentModeName.equals(getResources().getString(R.string.sbiEpayPayment))) {
                payModeView.setText("SBIepay Payment Gateway");
                descView.setVisibility(View.GONE);
                desc4View.setVisibility(View.VISIBLE);
                desc1View.setText(getResources().getString(R.string.desc1) + " " + "SBIepay Payment Gateway");
            } else if (paymentModeName.equals(getResources().getString(R.string.paymentWithUpi))) {
                payModeView.setText("UPI");
                descView.setVisibility(View.GONE);
                desc4View.setVisibility(View.GONE);
                desc1View.setText(getResources().getString(R.string.desc5) + bankName);
            }

            // An empty bank name shows a fixed default label instead of a blank.
            if (bankName.equals("")) {
                bankView.setText("SBI");
            } else {
                bankView.setText(bankName);
            }


            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // the location lookup is skipped when neither phone permission is granted
            boolean lookUpLocation = true;
            try {
                // Either of the two permissions is enough to keep lookUpLocation true. If the
                // check itself throws, the outer catch also leaves it true.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // These device values are read into locals inside a NullPointerException
                        // guard, so a null TelephonyManager does not stop onCreate.
                        String deviceid = telephonyManager.getDeviceId();
                        String imsi = telephonyManager.getNetworkOperatorName();
                        String manufacturer = Build.MANUFACTURER;
                        String model = Build.MODEL;
                        String phone = telephonyManager.getLine1Number();

                    } catch (NullPointerException e) {
                        // ignored
                    }
                } else {
                    lookUpLocation = false;
                }
            } catch (Exception e) {
                // ignored
            }


            if (lookUpLocation) {
                locationHelper = new GpsLocationService(this);
                // When the helper has a last known location, its coordinates overwrite the
                // helper's latitude and longitude. Otherwise, whatever values the helper already
                // held are geocoded.
                if (locationHelper.providerAvailable) {
                    if (locationHelper.lastLocation != null)
                        locationHelper.latitude = locationHelper.lastLocation.getLatitude();
                    double latitude = locationHelper.latitude;

                    if (locationHelper.lastLocation != null)
                        locationHelper.longitude = locationHelper.lastLocation.getLongitude();
                    double longitude = locationHelper.longitude;


                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(this, Locale.getDefault());
                    String city, country;
                    try {
                        // Asks the Geocoder for at most 5 addresses and reads the locality and
                        // country of the first one. An IOException from the lookup is only logged.
                        addresses = geocoder.getFromLocation(latitude, longitude, 5);
                        if (addresses.size() > 0) {
                            city = addresses.get(0).getLocality();
                            country = addresses.get(0).getCountryName();
                        }

                    } catch (IOException e) {
                        android.util.Log.e("tag", e.getMessage());
                    }
                } else {
                    // When no location provider is available, the helper's own GPS dialog is shown
                    // instead of a lookup.
                    locationHelper.showGpsDialog();
                }
            }

        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check compares against the same agree resource string that rbAgreeOnClicked
                // stores. Choosing disagree after agree replaces the value, so proceed is blocked
                // again.
                if (agreeChoice.equals(getResources().getString(R.string.agree))) {
                    requestGrn();
                } else {
                    Toast.makeText(IGRDraftChallanActivity.this, "Please read the Note and Agree", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Runs every time the screen returns to the foreground. The expiry check happens only when the
     * login preferences hold a UserName.
     */
    @Override
    public void onResume() {
        super.onResume();
        String sesionexpirdate = "";
        SharedPreferences sh
                = getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);

        if (sh.contains("UserName")) {
            sesionexpirdate = sh.getString("SessionExpTime", "");
            Calendar c = Calendar.getInstance();
            // The stored SessionExpTime is compared using the pattern "dd/M/yyyy h:mm", and a
            // positive result from compareFormattedDate is treated as an expired session.
            SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy h:mm");
            int i = DialogUtils.compareFormattedDate(c, df, sesionexpirdate);

            if (i > 0) {
                // commit clears the whole preference file synchronously before the dialog appears.
                // Later onResume calls then find no UserName and do not show the dialog again.
                sh.edit().clear().commit();
                String strTitle = getResources().getString(R.string.sessionExpire);
                String strMsg = getResources().getString(R.string.pleaseLoginagain);
                String first = getResources().getString(R.string.ok);

                final Dialog dialog = new Dialog(this);
                // The dialog cannot be dismissed by back or an outside touch, so the
                // IgrDraftDashboardClickListener on its single button is the only way out.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                // The window is stretched to full width and wrap-content height, and a transparent
                // ColorDrawable lets the layout's own background show. The same setup is repeated
                // for every dialog in this class.
                android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView title = (TextView) dialog.findViewById(R.id.tv_title);
                title.setText(strTitle);
                TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);
                msg.setText(strMsg);
                TextView firstButton = (TextView) dialog.findViewById(R.id.btn_first);
                firstButton.setText(first);
                firstButton.setOnClickListener(new IgrDraftDashboardClickListener(this, dialog));
                dialog.show();
            }

        }
    }


    /**
     * Sends the draft to the server only when AppUtils reports a network. The request runs
     * asynchronously through Volley, which delivers the response to the listeners below. With no
     * network, a retry/cancel dialog is shown instead and nothing is sent.
     */
    public void requestGrn() {

        if (appUtils.isNetworkAvailable(IGRDraftChallanActivity.this)) {
            progressDialog = new ProgressDialog(IGRDraftChallanActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Because the progress dialog is cancelable, the user can close the spinner. The
            // request is not cancelled and its listener still runs, and dismissing an
            // already-closed dialog is harmless.
            progressDialog.setCancelable(true);
            Response.Listener<String> succeededListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissing first means the spinner closes on every outcome of a received
                    // response.
                    progressDialog.dismiss();
                    // A null or empty body shows the notFound toast, and no dialog opens.
                    if (response != null && response.length() > 0) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            try {
                                // Parsing json object response
                                // response will be a json object
                                JSONArray jsonArray = responseObject.getJSONArray("GRNList");

                                // One GRN dialog is shown per array element. With an empty array
                                // no dialog appears, and grn keeps its previous value.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    Map<String, String> map = new HashMap<>();
                                    map.put("GRN", object.getString("GRN"));
                                    map.put("BANK_PARAMTER_LIST", object.getString("BANK_PARAMTER_LIST"));
                                    grn = object.getString("GRN");
                                    bankParameterList = object.getString("BANK_PARAMTER_LIST");
                                    // Builds the message as: the success text, a blank line, the
                                    // GRN label, the GRN itself, another blank line, then the note
                                    // text followed by the payer's mobile number.
                                    String grnTest = getResources().getString(R.string.grnGenerateSuccess) + "\n"
                                            + "\n" + getResources().getString(R.string.yourGRNNoIs) + "\n" + object.getString("GRN") + "\n"
                                            + "\n" + getResources().getString(R.string.noteDownYourGRNNo) + " " + mobileNo + "\n";
                                    showGrnDialog(IGRDraftChallanActivity.this, grnTest, getResources().getString(R.string.ok));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        } catch (Throwable t) {

                            String failed = getResources().getString(R.string.failed);
                            String strOkay = getResources().getString(R.string.ok);
                            IGRDraftChallanActivity activity = IGRDraftChallanActivity.this;

                            final Dialog dialog = new Dialog(activity);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_single_btn);
                            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            TextView errorTitle = (TextView) dialog.findViewById(R.id.tv_title);
                            errorTitle.setText(failed);
                            TextView errorMsg = (TextView) dialog.findViewById(R.id.tv_msg);
                            errorMsg.setText(response);
                            TextView firstButton = (TextView) dialog.findViewById(R.id.btn_first);
                            firstButton.setText(strOkay);
                            firstButton.setOnClickListener(new IgrDraftBackPressListener(activity, dialog));

                            dialog.show();


                        }

                    } else {
                        Toast.makeText(IGRDraftChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // A network or HTTP failure only shows the error's toString in a toast and closes the
            // spinner; the screen stays as it was, so the user can press proceed again.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(IGRDraftChallanActivity.this.getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            };

            // method 1 is POST
            StringRequest volleyMultipartRequest = new StringRequest(1, "https://challan-portal.example/echallan/mobileapp/views/frmgrnformobile.php", succeededListener, errorListener) {

                // Volley calls getParams when it builds the form body, not when the request is
                // constructed, so the field values are read at send time.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action_code", "GetGrn");
                    // DEPARTMENT_ID is always the fixed value "O" for this screen.
                    params.put("DEPARTMENT_ID", "O");
                    params.put("DEPT_CODE", deptCode);
                    params.put("PAYMENT_TYPE", paymentType);
                    params.put("TREASURY_CODE", treasuryCode);
                    params.put("OFFICE_CODE", officeCode);
                    params.put("REC_FIN_YEAR", recFinYear);
                    // The server receives periodCode under PERIOD, while the screen displays
                    // period; the two come from separate extras.
                    params.put("PERIOD", periodCode);
                    params.put("FROM_DATE", fromDate);
                    params.put("TO_DATE", toDate);
                    params.put("MAJOR_HEAD", majorHead);
                    params.put("HOA1", hoa1);
                    params.put("AMOUNT1", amount1);
                    params.put("HOA2", hoa2);
                    params.put("AMOUNT2", amount2);
                    params.put("HOA3", hoa3);
                    params.put("AMOUNT3", amount3);
                    params.put("HOA4", hoa4);
                    params.put("AMOUNT4", amount4);
                    params.put("HOA5", hoa5);
                    params.put("AMOUNT5", amount5);
                    params.put("HOA6", hoa6);
                    params.put("AMOUNT6", amount6);
                    params.put("HOA7", hoa7);
                    params.put("AMOUNT7", amount7);
                    params.put("HOA8", hoa8);
                    params.put("AMOUNT8", amount8);
                    params.put("HOA9", hoa9);
                    params.put("AMOUNT9", amount9);
                    // The long total is sent as a plain decimal string. For example, 1500 is sent
                    // as "1500", with no separators or decimals.
                    params.put("CHALLAN_AMOUNT", String.valueOf(challanAmount));

                    params.put("PAN_NO", panOfPayer);
                    params.put("PARTY_NAME", partyName);
                    params.put("ADDRESS1", address1);
                    params.put("ADDRESS2", address2);
                    params.put("ADDRESS3", address3);
                    params.put("PIN_NO", pinNo);
                    params.put("MOBILE_NO", mobileNo);
                    params.put("REMARKS", secondPartyName);
                    params.put("BANK_CODE", bankCode);
                    params.put("PAY_TYPE", payType);
                    params.put("rPaymentmode", rPaymentMode);
                    // The null check comes first, so a missing isRegisteredUser extra simply omits
                    // USER_ID.
                    if (isRegisteredUser != null && isRegisteredUser.equals("true")) {
                        params.put("USER_ID", userName);
                    }

                    return params;
                }
            };

            // Adding request to request queue
            ConfigHolder instance = ConfigHolder.getInstance(getApplicationContext());
            ((RequestQueue) instance.delegate).add(volleyMultipartRequest);

        } else {

            // Without a network connection, nothing is sent. The first button, labelled cancel, is
            // handled by IgrDraftBackPressListener, and the second, labelled retry, is handled
            // by IgrDraftCancelListener.
            String title = getResources().getString(R.string.noInternetConnection);
            String msg = getResources().getString(R.string.plsConnectToInternet);
            String sec = getResources().getString(R.string.cancel);
            String fir = getResources().getString(R.string.retry);

            // Uses the double-button layout, non-cancelable, so only the two buttons described
            // above can close it.
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView errorTitle = (TextView) dialog.findViewById(R.id.tv_title);
            errorTitle.setText(title);
            TextView errorMsg = (TextView) dialog.findViewById(R.id.tv_msg);
            errorMsg.setText(msg);
            TextView firstButton = (TextView) dialog.findViewById(R.id.btn_first);
            firstButton.setText(sec);
            firstButton.setOnClickListener(new IgrDraftBackPressListener(this, dialog));
            TextView secondButton = (TextView) dialog.findViewById(R.id.btn_second);
            secondButton.setText(fir);
            secondButton.setOnClickListener(new IgrDraftCancelListener(this, dialog));
            dialog.show();

        }

    }

    /**
     * The activity argument is used only to create the dialog. The clipboard service, the intent
     * and the grn, bankParameterList, payType and bankCode values all come from this activity's
     * own fields.
     */
    public void showGrnDialog(final Activity activity, String msg, String strButton) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_single_btn_no_title);
        final android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView msgTv = (TextView) dialog.findViewById(R.id.tv_msg);

        msgTv.setText(msg);
        TextView firstButton = (TextView) dialog.findViewById(R.id.btn_first);
        firstButton.setText(strButton);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the GRN is copied to the clipboard as plain text
                // with an empty label. Only after that does the next screen start with four
                // extras. grn is read at click time, so with several GRNList entries every dialog
                // copies and passes the last GRN.
                dialog.cancel();
                ClipboardManager clipboardManager=(android.content.ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText("",grn));
                Intent intent = new Intent(IGRDraftChallanActivity.this, BankViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BANK_PARAMTER_LIST", bankParameterList);
                bundle.putString("GRN", grn);
                bundle.putString("PAY_TYPE", payType);
                bundle.putString("BANK_CODE", bankCode);
                intent.putExtras(bundle);
                // finish is not called, so this draft screen stays under BankViewActivity and back
                // returns to it.
                startActivity(intent);


            }
        });

        dialog.show();
    }


    /**
     * Called with the clicked RadioButton. Only a checked event changes agreeChoice, and a click
     * on any other view id leaves it unchanged. For example, checking rb_dis stores the disagree
     * string, and the proceed check then fails.
     */
    public void rbAgreeOnClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        int id = view.getId();
        if (id == R.id.rb_agree) {
                if (checked)
                    agreeChoice = getResources().getString(R.string.agree);

        } else if (id == R.id.rb_dis) {
                if (checked)
                    agreeChoice = getResources().getString(R.string.disagree);
        }
    }

}
