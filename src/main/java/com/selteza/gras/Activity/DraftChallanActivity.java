/*
 * Shows a draft payment challan built from intent extras and, once the user agrees to the note,
 * posts it to the treasury service to get a GRN. onCreate copies every extra into public fields,
 * then fills the header, up to nine head-of-account rows, the payer details and the payment-mode
 * text, and reads device details and location when phone permissions allow. The Proceed button
 * works out the device phone number and calls fetchGrnList. Its Volley response stores grn and
 * bankParameterList and opens showGrnDialog. Confirming that dialog queues a summary SMS to the
 * payer's number, copies the GRN to the clipboard and opens BankViewActivity. onResume separately
 * ends a login session whose stored expiry time has passed.
 */
package com.selteza.gras.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import api.SmsApi;
import api.SmsDigest;
import api.SmsHostnameVerifier;
import api.SmsTrustManager;

import utils.AppUtils;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.DraftChallanBackListener;
import app.gras.challan.DraftChallanCancelListener;
import app.gras.challan.DraftChallanDashboardListener;
import app.gras.challan.DraftChallanExitListener;
import app.gras.challan.GpsLocationService;

import callback.SmsCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import converter.AmountInWords;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Every field is public and written by onCreate or by the click and network callbacks. The request
 * built in fetchGrnList and the SMS built in showGrnDialog read these fields when they run, not
 * when the screen was drawn.
 */
public class DraftChallanActivity extends AppCompatActivity {
    /**
     * Holds the launching intent's extras. When it is null, onCreate fills no fields and shows no
     * rows, but it still wires both buttons.
     */
    public Bundle extras = null;

    /**
     * Challan header data copied from the extras. period holds the text shown to the user, while
     * periodCode is what fetchGrnList sends as PERIOD.
     */
    public String deptName, deptCode, paymentTypeName = "", paymentType, districtName, treasuryCode, officeName = "", officeCode, finYear = "", period = "", periodCode = "", fromDate = "", toDate = "";
    /**
     * Nine head-of-account codes with their amounts, kept as strings and posted unchanged. A slot
     * whose amount fails helper.hasValue keeps its row hidden.
     */
    public String majorHead = "", hoa1 = "", amount1 = "", hoa2 = "", amount2 = "", hoa3 = "", amount3 = "", hoa4 = "", amount4 = "", hoa5 = "", amount5 = "", hoa6 = "", amount6 = "", hoa7 = "", amount7 = "", hoa8 = "", amount8 = "", hoa9 = "", amount9 = "";
    /**
     * Total challan amount in whole units. It comes from getLong, which returns 0 when the
     * CHALLAN_AMOUNT extra is absent.
     */
    public long challanAmount;
    /**
     * Payer and payment details from the extras. userMobileNo and androidId are overwritten from
     * the device when Proceed is tapped, and androidId stays "" unless READ_PHONE_STATE is granted
     * at that moment.
     */
    public String taxId, panNo, partyName, address1, address2, address3, pinNo, mobileNo, remarks, bankName = "", bankCode, payType = "", paymentModeName = "", rPaymentMode, userMobileNo = "", userName = "", isRegisteredUser = "", androidId = "";

    /**
     * Scheme code and name for each of the nine rows. Slot N is shown as code, two spaces, then
     * name next to amountN.
     */
    public String schemeCode1 = "", schemeName1 = "", schemeCode2 = "", schemeName2 = "", schemeCode3 = "", schemeName3 = "", schemeCode4 = "", schemeName4 = "", schemeCode5 = "", schemeName5 = "";
    public String schemeCode6 = "", schemeName6 = "", schemeCode7 = "", schemeName7 = "", schemeCode8 = "", schemeName8 = "", schemeCode9 = "", schemeName9 = "";

    //Header
    public TextView descriptionView, descriptionView1, descriptionView4, deptView, payTypeView, officeNameView, locationView, yearView;

    //Hoa layout
    public LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9;

    //Views
    public TextView headDetails1View, amount1View, headDetails2View, amount2View, headDetails3View;
    public TextView amount3View, headDetails4View, amount4View, headDetails5View, amount5View;
    public TextView headDetails6View, amount6View, headDetails7View, amount7View, headDetails8View;
    public TextView amount8View, headDetails9View, amount9View, totalAmountView;

    //Dependent View
    public TextView taxIdView, panNoView, nameView, flatDoorView, roadStreetView, townDistrictView, pinView;
    public TextView mobileNoView, remarksView, amountInWordsView, payModeView, bankView;

    public Button proceedButton, cancelButton;
    /**
     * Both are set from the most recent GRNList entry in fetchGrnList and read when the GRN
     * dialog's button is pressed, so they must be filled before that dialog is confirmed.
     */
    public String bankParameterList, grn;
    /**
     * Created anew on each fetchGrnList call and dismissed by whichever Volley listener runs.
     */
    public ProgressDialog progressDialog;

    /**
     * Supplies the hasValue test that decides which breakup rows are visible, and the connectivity
     * check that gates fetchGrnList.
     */
    public AppUtils helper=new AppUtils();
    /**
     * Set to the agree or disagree resource string by rbAgreeOnClicked. Proceed goes ahead only
     * when it equals the agree string, so the starting "" blocks it until the user picks agree.
     */
    public String agreement = "";
    /**
     * Created only when onCreate finds the phone permissions are not missing. It stays null
     * otherwise.
     */
    public GpsLocationService locationHelper;

    /**
     * Called with the tapped RadioButton. Only a checked button changes agreement, and an id other
     * than the two agreement buttons is ignored, so the last checked choice wins.
     */
    public void rbAgreeOnClicked(View v) {
        boolean checked = ((RadioButton) v).isChecked();

        if (v.getId() == R.id.rb_agree) {
            if (checked)
                agreement = getResources().getString(R.string.agree);
        } else if (v.getId() == R.id.rb_dis) {
            if (checked)
                agreement = getResources().getString(R.string.disagree);
        }
    }

    /**
     * Shows the draft challan built from the intent extras and sets up the buttons.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each findViewById below depends on setContentView having inflated this layout first, or
        // it returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_challan);

        // Turns on the action-bar up arrow. onOptionsItemSelected maps its android.R.id.home click
        // to back navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.draftChallan));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.mtrFormNo));
        descriptionView = findViewById(R.id.tv_desc);
        descriptionView1 = findViewById(R.id.tv_desc1);
        descriptionView4 = findViewById(R.id.tv_desc4);

        //Header Views

        deptView =  findViewById(R.id.tv_dept);
        payTypeView =  findViewById(R.id.tv_payType);
        officeNameView =  findViewById(R.id.tv_ofc_name);
        locationView =  findViewById(R.id.tv_location);
        yearView =findViewById(R.id.tv_year);

        headDetails1View =findViewById(R.id.tv_head_details_1);
        amount1View =findViewById(R.id.tv_amt_1);
        headDetails2View =findViewById(R.id.tv_head_details_2);
        amount2View =findViewById(R.id.tv_amt_2);
        headDetails3View =findViewById(R.id.tv_head_details_3);
        amount3View =findViewById(R.id.tv_amt_3);
        headDetails4View = findViewById(R.id.tv_head_details_4);
        amount4View = findViewById(R.id.tv_amt_4);
        headDetails5View = findViewById(R.id.tv_head_details_5);
        amount5View = findViewById(R.id.tv_amt_5);
        headDetails6View= findViewById(R.id.tv_head_details_6);
        amount6View= findViewById(R.id.tv_amt_6);
        headDetails7View= findViewById(R.id.tv_head_details_7);
        amount7View = findViewById(R.id.tv_amt_7);
        headDetails8View= findViewById(R.id.tv_head_details_8);
        amount8View= findViewById(R.id.tv_amt_8);
        headDetails9View = findViewById(R.id.tv_head_details_9);
        amount9View= findViewById(R.id.tv_amt_9);
        totalAmountView= findViewById(R.id.tv_total_amt);

        layout1=findViewById(R.id.ll_1);
        layout2=findViewById(R.id.ll_2);
        layout3=findViewById(R.id.ll_3);
        layout4=findViewById(R.id.ll_4);
        layout5=findViewById(R.id.ll_5);
        layout6 =findViewById(R.id.ll_6);
        layout7=findViewById(R.id.ll_7);
        layout8=findViewById(R.id.ll_8);
        layout9=findViewById(R.id.ll_9);

        taxIdView= findViewById(R.id.tv_tax_id);
        panNoView= findViewById(R.id.tv_panNo);
        nameView= findViewById(R.id.tv_name);
        flatDoorView= findViewById(R.id.tv_flarDoor);
        roadStreetView= findViewById(R.id.tv_road_street);
        townDistrictView = findViewById(R.id.tv_town_district);
        pinView=findViewById(R.id.tv_pin);
        mobileNoView=findViewById(R.id.tv_mobile_no);
        remarksView= findViewById(R.id.tv_remarks);
        amountInWordsView = findViewById(R.id.tv_amt_in_words);
        payModeView = findViewById(R.id.tv_pay_mode);
        bankView = findViewById(R.id.tv_bank);
        proceedButton = findViewById(R.id.btn_proceed);
        cancelButton = findViewById(R.id.btn_cancel);

        //get the intent
        extras = getIntent().getExtras();

        // All nine breakup rows are hidden first, and each is shown again below only if its amount
        // passes helper.hasValue. A reused layout therefore never shows stale rows.
        if (extras != null) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            layout5.setVisibility(View.GONE);
            layout6.setVisibility(View.GONE);
            layout7.setVisibility(View.GONE);
            layout8.setVisibility(View.GONE);
            layout9.setVisibility(View.GONE);
            //Details requires for challan generation
            deptName = extras.getString("DEPT_NAME");
            deptCode = extras.getString("DEPT_CODE");
            paymentTypeName = extras.getString("PAYMENT_TYPE_NAME");
            paymentType = extras.getString("PAYMENT_TYPE");
            districtName = extras.getString("DISTRICT_NAME");
            treasuryCode = extras.getString("TREASURY_CODE");
            officeName = extras.getString("OFFICE_NAME");
            officeCode = extras.getString("OFFICE_CODE");
            // getString returns null for a missing key, so an absent extra replaces the field's ""
            // default with null. The equals calls below on period, paymentModeName and bankName
            // expect those three extras to be present.
            finYear = extras.getString("REC_FIN_YEAR");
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
            challanAmount = extras.getLong("CHALLAN_AMOUNT");
            schemeCode1 = extras.getString("code1");
            schemeName1 = extras.getString("schemeName1");
            schemeCode2 = extras.getString("code2");
            schemeName2 = extras.getString("schemeName2");
            schemeCode3 = extras.getString("code3");
            schemeName3 = extras.getString("schemeName3");
            schemeCode4 = extras.getString("code4");
            schemeName4 = extras.getString("schemeName4");
            schemeCode5 = extras.getString("code5");
            schemeName5 = extras.getString("schemeName5");
            schemeCode6 = extras.getString("code6");
            schemeName6 = extras.getString("schemeName6");
            schemeCode7 = extras.getString("code7");
            schemeName7 = extras.getString("schemeName7");
            schemeCode8 = extras.getString("code8");
            schemeName8 = extras.getString("schemeName8");
            schemeCode9 = extras.getString("code9");
            schemeName9 = extras.getString("schemeName9");
            //Extra
            taxId = extras.getString("TAX_ID");
            panNo = extras.getString("PAN_NO");
            partyName = extras.getString("PARTY_NAME");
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
            // The key is the lowercase "rPaymentmode", and fetchGrnList posts it back under the
            // same key.
            rPaymentMode = extras.getString("rPaymentmode");
            userMobileNo = extras.getString("userMobNo");
            userName = extras.getString("userName");
            isRegisteredUser = extras.getString("isRegisteredUser");

            //set details for Header
            deptView.setText(deptName);
            payTypeView.setText(paymentTypeName);
            officeNameView.setText(officeName);
            locationView.setText(districtName);
            // Three header formats. Period "A" gives "<year>  Annual From <from> To <to>". "One
            // Time/Adhoc" gives "<year>  One Time/Adhoc" with no dates. Any other period gives
            // "<year>  <period> From <from> To <to>".
            if (period.equals("A")) {
                yearView.setText(finYear + "  Annual From " + fromDate + " To " + toDate);
            } else {
                if (period.equals("One Time/Adhoc")) {
                    yearView.setText(finYear + "  " + period);
                } else {
                    yearView.setText(finYear + "  " + period + " From " + fromDate + " To " + toDate);
                }
            }

            //set details for Breakup box
            if (helper.hasValue(amount1)) {
                headDetails1View.setText(schemeCode1 + "  " + schemeName1);
                amount1View.setText(String.valueOf(amount1));
                layout1.setVisibility(View.VISIBLE);
            }
            if (helper.hasValue(amount2)) {
                headDetails2View.setText(schemeCode2 + "  " + schemeName2);
                amount2View.setText(String.valueOf(amount2));
                layout2.setVisibility(View.VISIBLE);
            }
            if (helper.hasValue(amount3)) {
                headDetails3View.setText(schemeCode3 + "  " + schemeName3);
                amount3View.setText(String.valueOf(amount3));
                layout3.setVisibility(View.VISIBLE);
            }
            if (helper.hasValue(amount4)) {
                headDetails4View.setText(schemeCode4 + "  " + schemeName4);
                amount4View.setText(String.valueOf(amount4));
                layout4.setVisibility(View.VISIBLE);
            }
            if (helper.hasValue(amount5)) {
                headDetails5View.setText(schemeCode5 + "  " + schemeName5);
                amount5View.setText(String.valueOf(amount5));
                layout5.setVisibility(View.VISIBLE);
            }
            if (helper.hasValue(amount6)) {
                headDetails6View.setText(schemeCode6 + "  " + schemeName6);
                amount6View.setText(String.valueOf(amount6));
                layout6.setVisibility(View.VISIBLE);
            }

            if (helper.hasValue(amount7)) {
                headDetails7View.setText(schemeCode7 + "  " + schemeName7);
                amount7View.setText(String.valueOf(amount7));
                layout7.setVisibility(View.VISIBLE);
            }
            if (helper.hasValue(amount8)) {
                headDetails8View.setText(schemeCode8 + "  " + schemeName8);
                amount8View.setText(String.valueOf(amount8));
                layout8.setVisibility(View.VISIBLE);
            }
            if (helper.hasValue(amount9)) {
                headDetails9View.setText(schemeCode9 + "  " + schemeName9);
                amount9View.setText(String.valueOf(amount9));
                layout9.setVisibility(View.VISIBLE);
            }
            //Set details for Total amount box
            totalAmountView.setText(String.valueOf(challanAmount));

            //Dependent details
            taxIdView.setText(taxId);
            panNoView.setText(panNo);
            nameView.setText(partyName);
            flatDoorView.setText(address1);
            roadStreetView.setText(address2);
            townDistrictView.setText(address3);
            pinView.setText(pinNo);
            mobileNoView.setText(mobileNo);
            remarksView.setText(remarks);
            // The spoken form of the total comes from AmountInWords.convert with the rupeesOnly
            // suffix added after a space.
            amountInWordsView.setText(AmountInWords.convert(challanAmount)+ " " + getResources().getString(R.string.rupeesOnly));
            // Matches the mode name against string resources. Each branch sets the mode label and
            // decides which notes are visible: descriptionView only for the bank-counter mode,
            // descriptionView4 only for the three gateway modes. If no branch matches, the labels
            // keep their layout defaults.
            if(paymentModeName.equals(getResources().getString(R.string.ePayment))){
                payModeView.setText("Online/Internet Banking");
                descriptionView.setVisibility(View.GONE);
                descriptionView4.setVisibility(View.GONE);
                descriptionView1.setText(getResources().getString(R.string.desc1)+ " "  +bankName);
            } else if(paymentModeName.equals(getResources().getString(R.string.paymentAcrossBank))) {
                payModeView.setText("Across The Bank Counter Payment");
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView4.setVisibility(View.GONE);
                descriptionView1.setText(getResources().getString(R.string.desc1)+ " "  +bankName);
            } else if(paymentModeName.equals(getResources().getString(R.string.sbiEpayPayment))){
                payModeView.setText("SBIepay Payment Gateway");
                descriptionView.setVisibility(View.GONE);
                descriptionView4.setVisibility(View.VISIBLE);
                descriptionView1.setText(getResources().getString(R.string.desc1) + " SBIepay Payment Gateway");
            } else if(paymentModeName.equals(getResources().getString(R.string.payGovPayment))){
                payModeView.setText("PayGov Payment Gateway");
                descriptionView.setVisibility(View.GONE);
                descriptionView4.setVisibility(View.VISIBLE);
                descriptionView1.setText(getResources().getString(R.string.desc1) + " PayGov Payment Gateway");
            } else if(paymentModeName.equals(getResources().getString(R.string.billDeskPayment))) {
                payModeView.setText("BillDesk Payment Gateway");
                descriptionView.setVisibility(View.GONE);
                descriptionView4.setVisibility(View.VISIBLE);
                descriptionView1.setText(getResources().getString(R.string.desc1) + " BillDesk Payment Gateway");
            } else if (paymentModeName.equals(getResources().getString(R.string.paymentWithUpi))) {
                payModeView.setText("UPI");
                descriptionView.setVisibility(View.GONE);
                descriptionView4.setVisibility(View.GONE);
                // desc5 is joined straight to bankName with no separating space, unlike the desc1
                // branches above.
                descriptionView1.setText(getResources().getString(R.string.desc5) + bankName);
            }
            // With no bank name, a fixed bank label is shown, except for the two gateway modes
            // tested on the inner branches, which show an empty bank field. A non-empty bankName
            // is always shown as it is.
            if(bankName.equals("")) {
                bankView.setText("SBI");
                if (paymentModeName.equals(getResources().getString(R.string.payGovPayment))) {
                    bankView.setText("");
                } else if(paymentModeName.equals(getResources().getString(R.string.billDeskPayment))) {
                    bankView.setText("");
                }
            } else {
                bankView.setText(bankName);
            }

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Device details and location are only read when one of the phone permissions is granted
            boolean permissionsMissing = false;
            // Any exception while reading device details is swallowed, so it never stops the
            // screen from loading.
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissionsMissing = true;
                } else {
                    try {
                        tm.getDeviceId();
                        tm.getNetworkOperatorName();
                        String deviceCompanyName = Build.MANUFACTURER;
                        String deviceModelName = Build.MODEL;
                        tm.getLine1Number();
                    } catch (NullPointerException e) {
                        // device details are optional
                    }
                }
            } catch (Exception ex) {
                // device details are optional
            }

            // GPS is set up only when phone permission is present. If the provider is unavailable,
            // showGpsDialog is called instead of reading coordinates.
            if (!permissionsMissing) {
                try {
                    // Initialize GPS location service
                    locationHelper = new GpsLocationService(this);

                    // The latest known fix, when there is one, is copied into the helper's
                    // latitude and longitude. Otherwise the helper's current values are used as
                    // they are.
                    if (locationHelper.providerAvailable) {
                        if (locationHelper.lastLocation != null) {
                            locationHelper.latitude = locationHelper.lastLocation.getLatitude();
                        }
                        double latitude = locationHelper.latitude;

                        if (locationHelper.lastLocation != null) {
                            locationHelper.longitude = locationHelper.lastLocation.getLongitude();
                        }
                        double longitude = locationHelper.longitude;

                        String address = getAddress(latitude, longitude);
                    } else {
                        locationHelper.showGpsDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error fetching location: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }

        //Cancel Button Click
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Proceed Button Click
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every step on Proceed depends on the agreement. Without it only a short toast is
                // shown and no request is sent.
                if (agreement.equals(getResources().getString(R.string.agree))) {
                    try {
                        // Only the application context's READ_PHONE_STATE grant is checked here.
                        // When it is granted, the SIM line number and ANDROID_ID are read straight
                        // away.
                        boolean permission = (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
                        if (permission) {
                            SubscriptionManager subcriptionManager = SubscriptionManager.from(getApplicationContext());
                            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                            Log.d("TAG", "Draft Challan Activity TM: "+tm.getLine1Number());
                            userMobileNo=tm.getLine1Number();
                            Log.d("TAG", "Draft Challan Activity userMobNo: "+userMobileNo);
                            androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                            Log.d("TAG", "Draft Challan Activity android_id: "+androidId);
                            // Keeps the last ten characters of a longer line number. For example
                            // "+911234567890", 13 characters, becomes "1234567890", while a number
                            // of ten or fewer characters is kept whole.
                            userMobileNo= tm.getLine1Number().length() > 10 ? tm.getLine1Number().substring(tm.getLine1Number().length() - 10) : tm.getLine1Number();
                        } else {
                           // The permission request is asynchronous, so this click carries on to
                           // fetchGrnList with whatever userMobileNo already holds. The result
                           // arrives later in onRequestPermissionsResult under code 200.
                           ActivityCompat.requestPermissions(DraftChallanActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS}, 200);
                        }
                    } catch (Exception e) {
                        Log.d("TAG", "Draft Challan Activity getInfo Exception: "+e);

                    }

                    // Falls back to the subscription list when the line number gave nothing. At
                    // most the first two active subscriptions are checked, in order, and the first
                    // non-empty number found is used.
                    if (userMobileNo == null || userMobileNo.isEmpty()) {
                        if (ContextCompat.checkSelfPermission(DraftChallanActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            SubscriptionManager subscriptionManager = SubscriptionManager.from(getApplicationContext());
                            @SuppressLint("MissingPermission") List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                            if (subInfoList != null && !subInfoList.isEmpty()) {
                                for (int index = 0; index < Math.min(2, subInfoList.size()); index++) {
                                    SubscriptionInfo subInfo = subInfoList.get(index);
                                    String number = subInfo.getNumber();
                                    if (number != null && !number.isEmpty()) {
                                        userMobileNo = number;
                                        if (userMobileNo != null && !userMobileNo.isEmpty()) {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                userMobileNo = "";
                            }
                        }
                    }
                    // The request is sent whether or not a device number was found. getParams
                    // replaces a null number with "".
                    fetchGrnList();
                } else {
                    Toast.makeText(DraftChallanActivity.this, "Please read the Note and Agree", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows msg in a one-button dialog whose button text is title. Pressing the button builds the
     * SMS from the current grn and field values, queues it, copies the GRN and opens the bank
     * page, so grn and bankParameterList must already be set by fetchGrnList.
     */
    public void showGrnDialog(final Activity activity, String msg, String title) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_single_btn_no_title);
        // The window is widened to full width and given a transparent background, so the custom
        // layout draws its own card.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = dialog.findViewById(R.id.tv_msg);
        text.setText(msg);
        TextView dialogButton1 = dialog.findViewById(R.id.btn_first);
        dialogButton1.setText(title);
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the SMS and navigation work starts, so a second tap
                // cannot trigger them again.
                dialog.cancel();

                // Gathers the values into a map under fixed keys, and the message text is built
                // from that map. A null value becomes "" in the message instead of the text
                // "null".
                HashMap<String, String> grnReponseMap = new HashMap<String, String>();
                grnReponseMap.put("GRN", grn);
                grnReponseMap.put("total_amt", String.valueOf(challanAmount));
                grnReponseMap.put("htrea_code", districtName);
                grnReponseMap.put("DEPT_NAME", deptName);
                grnReponseMap.put("bank_code", bankCode);
                grnReponseMap.put("BANK_NAME", bankName);

                String sms = "GRN:" + "";
                sms += (grnReponseMap.get("GRN") == null ? "" : grnReponseMap.get("GRN"));
                sms += "\n" + "AMT:";
                sms += (grnReponseMap.get("total_amt") == null ? "" : grnReponseMap.get("total_amt"));
                sms += "\n" + "DIST:";
                // The district line uses districtName, upper-cased, even though the key is named
                // htrea_code.
                sms = sms + (grnReponseMap.get("htrea_code") == null ? "" : (grnReponseMap.get("htrea_code")).toUpperCase()) + "\n";
                String dept_name_sms = (grnReponseMap.get("DEPT_NAME") == null ? "" : grnReponseMap.get("DEPT_NAME")).toUpperCase();

                // The department name is upper-cased and cut to its first 30 characters. A
                // 35-character name keeps characters 0 to 29 only.
                if (dept_name_sms.length() > 30) {
                    dept_name_sms = dept_name_sms.substring(0, 30);
                }

                sms += "DEPT:" + dept_name_sms;
                sms += "\n";
                String bankNo = "";
                // Bank code "PG1" gets a fixed gateway label. Any other code uses the bank name,
                // upper-cased, trimmed and cut to 30 characters.
                if ("PG1".equals((grnReponseMap.get("bank_code") == null ? "" : grnReponseMap.get("bank_code")))) {
                    sms += "BANK:";
                    bankNo = "SBIepay Payment Gateway".toUpperCase().trim();
                } else {
                    bankNo = (grnReponseMap.get("BANK_NAME") == null ? "" : grnReponseMap.get("BANK_NAME")).toUpperCase().trim();
                    if (bankNo.length() > 30) {
                        bankNo = bankNo.substring(0, 30);
                    }
                    sms += "BANK:";
                }
                sms += bankNo;
                // The finished message has the lines GRN, AMT, DIST, DEPT and BANK in that order,
                // followed by a closing signature line.
                sms +="\n"+" -VTO GRAS";
                Log.i("TAG", "SMS onClick message: "+sms);
                // The SMS goes to mobileNo, the payer number from the extras, not to the device
                // number resolved on Proceed.
                Log.i("TAG", "SMS onClick mobileNo: "+mobileNo);

                // HTTP client for the SMS gateway with its own trust manager and hostname verifier
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                TrustManager[] trustManagers = {new SmsTrustManager()};
                try {
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, trustManagers, new SecureRandom());
                    clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
                    SmsHostnameVerifier hostnameVerifier = SmsHostnameVerifier.INSTANCE;
                    clientBuilder.hostnameVerifier(hostnameVerifier);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Service proxy for the SMS API
                OkHttpClient client = clientBuilder.build();
                // The Retrofit proxy returns the raw response body as a String through the scalars
                // converter.
                SmsApi service = new Retrofit.Builder().baseUrl("https://msdgweb.mgov.gov.in/").client(client)
                        .addConverterFactory(ScalarsConverterFactory.create()).build().create(SmsApi.class);

                Call<String> call;
                try {
                    // The password digest and a per-message key from SmsDigest go with the text.
                    // The message key is computed from the same sms string that is sent, so the
                    // two must match.
                    call = service.sendSms("YOUR_SMS_USERNAME", SmsDigest.passwordDigest(), "YOUR_SENDER_ID", sms, "singlemsg", mobileNo, SmsDigest.messageKey(sms), "YOUR_TEMPLATE_ID");
                } catch (NoSuchAlgorithmException e) {
                    // The digest helpers' checked exceptions are rethrown unchecked. The click
                    // handler then stops before the clipboard copy and the navigation below.
                    throw new RuntimeException(e);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }

                // enqueue runs the call in the background and reports to SmsCallback. The
                // clipboard copy and the move to the bank page do not wait for the SMS result.
                call.enqueue(new SmsCallback());
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The GRN is placed on the clipboard as plain text so the user can paste it later.
                ClipData clip = ClipData.newPlainText("", grn);
                clipboard.setPrimaryClip(clip);

                DraftChallanActivity activity = DraftChallanActivity.this;
                // BankViewActivity receives the bank parameter list, GRN, pay type and bank code
                // from the latest GRN response and the extras.
                Intent intent = new Intent(activity, BankViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BANK_PARAMTER_LIST", bankParameterList);
                bundle.putString("GRN", grn);
                bundle.putString("PAY_TYPE", payType);
                bundle.putString("BANK_CODE", bankCode);
                intent.putExtras(bundle);
               activity.startActivity(intent);

            }
        });
        dialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200:
                // An empty result array, which can happen when the request is interrupted, does
                // nothing.
                if (grantResults.length > 0) {
                    boolean readPhoneStateAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (readPhoneStateAccepted) {
                        // The grant takes effect only on the next Proceed tap, because the earlier
                        // click has already sent its request.
                        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);
                        // The Settings action opens this app's system details page for the fixed
                        // package name, where the user can grant the permission by hand.
                        snackbar.setAction(getResources().getString(R.string.settings),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        Intent intent1 = new Intent();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:com.selteza.gras"));
                                        startActivity(intent);
                                    }
                                });


                        snackbar.setActionTextColor(Color.YELLOW);
                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();

                        try {
                            // The explanation dialog appears only when rationale is true for all
                            // four permissions listed. If any of them is false, the user sees only
                            // the yellow snackbar.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
                                    && (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                                    && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    && (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))) {
                                String msg = getResources().getString(R.string.youNeetToAllowPermission);
                                AlertDialog alertDialog = new AlertDialog.Builder(DraftChallanActivity.this)
                                        .setMessage(msg)
                                        .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The Proceed button in the rationale dialog asks
                                                // again for READ_PHONE_STATE only, and that result
                                                // comes back through this same method with code 200.
                                                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
                                            }
                                        })
                                        .setNegativeButton("Cancel", null)
                                        .create();
                                alertDialog.show();
                                return;
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Permission Denied. Please allow permisson from app setting.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (sp.contains("UserName")) {
            String sessionExpiredTime = sp.getString("SessionExpTime", "");
            // The stored expiry time is parsed with this pattern: two-digit day, month without
            // padding, four-digit year, then a 12-hour hour and minutes with no AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy h:mm");
            int isExpired = DialogUtils.compareFormattedDate(Calendar.getInstance(), dateFormat, sessionExpiredTime);

            // A positive result from compareFormattedDate counts as expired. All login preferences
            // are then cleared with a synchronous commit before the notice is shown.
            if (isExpired > 0) {
                sp.edit().clear().commit();
                String title = getResources().getString(R.string.sessionExpire);
                String message = getResources().getString(R.string.pleaseLoginagain);
                String okText = getResources().getString(R.string.ok);
                final Dialog dialog = new Dialog(DraftChallanActivity.this);
                // The notice cannot be dismissed with back or an outside tap. Its only button
                // hands control to DraftChallanDashboardListener.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textViewTitle = dialog.findViewById(R.id.tv_title);
                textViewTitle.setText(title);
                TextView textView = dialog.findViewById(R.id.tv_msg);
                textView.setText(message);
                TextView dialogButton1 = dialog.findViewById(R.id.btn_first);
                dialogButton1.setText(okText);
                dialogButton1.setOnClickListener(new DraftChallanDashboardListener(DraftChallanActivity.this, dialog));
                dialog.show();
            }
        }
    }
    /**
     * Sends the whole challan as a form POST through the shared Volley queue and shows a progress
     * dialog until a listener runs. Without a connection it sends nothing and shows a cancel or
     * retry dialog instead.
     */
    public void fetchGrnList() {
        if (helper.isConnected(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Setting cancelable after show still applies. The user can close the spinner, but the
            // request keeps running and its listener still fires.
            progressDialog.setCancelable(true);

            Response.Listener listener = new Response.Listener() {
                @Override
                public void onResponse(Object result) {
                    // The listener is declared raw, so the result arrives as Object and is cast to
                    // the String a StringRequest delivers.
                    String response = (String) result;
                    progressDialog.dismiss();
                    Log.d("Response Body: ", response);
                    // A null or empty body only shows a notFound toast and sends the user no
                    // further.
                    if (response != null && response.length() > 0) {
                        try {
                            JSONObject rootObject = new JSONObject(response);
                            try {
                                JSONArray jsonArray = rootObject.getJSONArray("GRNList");

                                // Each GRNList entry overwrites grn and bankParameterList and
                                // opens its own dialog. With several entries the fields hold the
                                // last entry whenever any of those dialogs is confirmed.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();

                                    // adding each child node to HashMap key => value
                                    map.put("GRN", obj.getString("GRN"));
                                    map.put("BANK_PARAMTER_LIST", obj.getString("BANK_PARAMTER_LIST"));
                                    grn = obj.getString("GRN");
                                    bankParameterList = obj.getString("BANK_PARAMTER_LIST");
                                    showGrnDialog(DraftChallanActivity.this, getResources().getString(R.string.grnGenerateSuccess) + "\n\n" + getResources().getString(R.string.yourGRNNoIs) + "\n" + obj.getString("GRN") + "\n\n" + getResources().getString(R.string.noteDownYourGRNNo)+" "+mobileNo+"\n", getResources().getString(R.string.ok));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                throw e;
                            }

                        }  catch (Throwable t) {
                            DraftChallanActivity activity = DraftChallanActivity.this;
                            String title = activity.getResources().getString(R.string.failed);
                            String btnOkMsg = activity.getResources().getString(R.string.ok);
                            final Dialog dialog = new Dialog(activity);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_single_btn);
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView textViewTitle = dialog.findViewById(R.id.tv_title);
                            textViewTitle.setText(title);
                            TextView textView = dialog.findViewById(R.id.tv_msg);
                            textView.setText(response);
                            TextView dialogButton1 = dialog.findViewById(R.id.btn_first);
                            dialogButton1.setText(btnOkMsg);
                            dialogButton1.setOnClickListener(new DraftChallanBackListener(activity, dialog));
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(DraftChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The duration 0 equals Toast.LENGTH_SHORT. The progress dialog is dismissed
                    // after the toast is shown.
                    Toast.makeText(getApplicationContext(), error.toString(), 0).show();
                    progressDialog.dismiss();
                }
            };
            String grnListUrl = "https://treasury.example/echallan/mobileapp/views/frmgrnformobile.php";
            StringRequest request = new StringRequest(Request.Method.POST, grnListUrl, listener, errorListener) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "GetGrn");
                    // DEPARTMENT_ID is always sent as the constant "O". PERIOD carries periodCode,
                    // not the display text.
                    params.put("DEPARTMENT_ID", "O");
                    params.put("DEPT_CODE", deptCode);
                    params.put("PAYMENT_TYPE", paymentType);
                    params.put("TREASURY_CODE", treasuryCode);
                    params.put("OFFICE_CODE", officeCode);
                    params.put("REC_FIN_YEAR", finYear);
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
                    params.put("CHALLAN_AMOUNT", String.valueOf(challanAmount));
                    params.put("TAX_ID", taxId);
                    params.put("PAN_NO", panNo);
                    params.put("PARTY_NAME", partyName);
                    params.put("ADDRESS1", address1);
                    params.put("ADDRESS2", address2);
                    params.put("ADDRESS3", address3);
                    params.put("PIN_NO", pinNo);
                    params.put("MOBILE_NO", mobileNo);
                    params.put("REMARKS", remarks);
                    params.put("BANK_CODE", bankCode);
                    params.put("PAY_TYPE", payType);
                    params.put("rPaymentmode", rPaymentMode);
                    params.put("Android_Id", androidId);
                    params.put("DEVICE_MOBILE_NO", userMobileNo == null ? "" : userMobileNo);
                    // USER_ID is added only when isRegisteredUser is exactly "true". A null or any
                    // other value leaves the key out.
                    if (isRegisteredUser != null && isRegisteredUser.equals("true")) {
                        params.put("USER_ID", userName);
                    }
                    Log.d("Request Body: ", params.toString());
                    return params;
                }
            };

            // The request queue comes from the shared ConfigHolder instance and is cast from its
            // delegate field.
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(request);
        } else {
            String title = getResources().getString(R.string.noInternetConnection);
            String message = getResources().getString(R.string.plsConnectToInternet);
            String btnFirst = getResources().getString(R.string.cancel);
            String btnSecond = getResources().getString(R.string.retry);

            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            // The two-button layout gives the first button the cancel text, handled by
            // DraftChallanExitListener, and the second the retry text, handled by
            // DraftChallanCancelListener. The dialog cannot be dismissed any other way.
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textViewTitle = dialog.findViewById(R.id.tv_title);
            textViewTitle.setText(title);
            TextView textView = dialog.findViewById(R.id.tv_msg);
            textView.setText(message);

            TextView dialogButton1 = dialog.findViewById(R.id.btn_first);
            dialogButton1.setText(btnFirst);
            dialogButton1.setOnClickListener(new DraftChallanExitListener(this, dialog));

            TextView dialogButton2 = dialog.findViewById(R.id.btn_second);

            dialogButton2.setText(btnSecond);
            dialogButton2.setOnClickListener(new DraftChallanCancelListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow enabled in onCreate goes back just like the Cancel button.
        // Every other menu item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                super.onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reverse-geocodes a coordinate with the default locale, asking for up to five matches and
     * using only the first as "locality" plus a newline plus "country". It returns "" when there
     * are no matches or the lookup throws IOException.
     */
    public String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(address.getLocality()).append("\n");
                result.append(address.getCountryName());
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        return result.toString();
    }
}
