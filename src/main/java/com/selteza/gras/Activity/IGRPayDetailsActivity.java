/*
 * Collects a registration-fee challan across three tabbed sections (location and amounts, payer
 * details, payment mode), then hands every collected value to IGRDraftChallanActivity in one
 * Bundle. The spinners cascade. A district pick loads schemes and, for some districts, shows
 * city/rural radios. Rural loads talukas. A city or taluka pick loads offices, and an office pick
 * loads article codes. Each list arrives from a Volley POST whose callbacks fill parallel label
 * and row lists, which the spinner listeners index by position. Network errors record the step in
 * lastAction so the shared retry dialog can re-run it. Save validates in a fixed order, and only a
 * complete form passes through proceedToDraft to openDraftChallan.
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogCloseListener;
import app.gras.challan.DialogDismissListener2;
import app.gras.challan.DialogDismissOnlyListener;
import app.gras.challan.DialogUtils;
import app.gras.challan.DiscardConfirmListener;
import app.gras.challan.SchemeResponseListener;
import app.gras.challan.SchemeTypeRequest;
import app.gras.challan.SchemesErrorListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.R;

import utils.AppUtils;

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

public class IGRPayDetailsActivity extends AppCompatActivity {
    public TextView deptTab, payerTab, paymentTab;
    /**
     * deptLayout, payerLayout and paymentLayout are the three tab bodies, and updateTabs shows
     * exactly one of them at a time. categoryLayout holds the city/rural radios, which the
     * district listener shows only for the districts it names.
     */
    public LinearLayout deptLayout, payerLayout, paymentLayout, categoryLayout, accountLayout;
    /**
     * totalView shows the running sum of the nine amount fields as plain digits. Both
     * recalculateTotal and the Save handler parse it back with Long.valueOf, so it must hold a
     * whole number or be empty.
     */
    public TextView totalView, schemeNameView1, schemeNameView2, schemeNameView3, schemeNameView4,
            schemeNameView5, schemeNameView6, schemeNameView7, schemeNameView8, schemeNameView9;
    /**
     * Nine amount slots, numbered in the same order as the scheme name views. A click on one opens
     * showAmountDialog, and recalculateTotal reads them from slot 1 to slot 9.
     */
    public EditText amountEdit1, amountEdit2, amountEdit3, amountEdit4, amountEdit5, amountEdit6, amountEdit7,
            amountEdit8, amountEdit9;
    /**
     * Per-slot containers. A district change hides all nine before the new scheme request is sent.
     */
    public LinearLayout slot1Layout, slot2Layout, slot3Layout, slot4Layout, slot5Layout, slot6Layout,
            slot7Layout, slot8Layout, slot9Layout;
    public EditText nameEdit, panEdit, mobileEdit, secondNameEdit, secondPanEdit;
    public EditText flatEdit, localityEdit, areaCityEdit, pinEdit;
    public EditText marketValueEdit, considerationEdit;
    public RadioButton ePaymentRadio, cityRadio, ruralRadio;
    public EditText captchaEdit;
    public TextView captchaView;
    public Button saveButton, resetButton;
    public Spinner districtSpinner, talukaSpinner, officeSpinner, articleSpinner, bankSpinner;
    public TextView payerNextView, payerPrevView, deptNextView, paymentPrevView;
    /**
     * Scheme labels and rows are emptied on every district change, before the scheme request goes
     * out.
     */
    public ArrayList<String> schemeLabels = new ArrayList<>();
    /**
     * Spinner label lists. Index 0 of each is its placeholder, and the listeners detect the
     * placeholder by comparing its text. These literals must therefore match the strings the
     * listeners test exactly, e.g. "Select District".
     */
    public ArrayList<String> districtLabels = new ArrayList<>(), talukaLabels = new ArrayList<>(),
            officeLabels = new ArrayList<>(), articleLabels = new ArrayList<>(), bankLabels = new ArrayList<>();
    /**
     * Row maps parallel to the label lists: spinner position n maps to row n here. Every load must
     * add rows and labels in lockstep, or a listener reads the wrong row or runs past the end. The
     * lists are final and refilled in place.
     */
    public final ArrayList<HashMap<String, String>> districtRows = new ArrayList<HashMap<String, String>>();
    public final ArrayList<HashMap<String, String>> talukaRows = new ArrayList<HashMap<String, String>>();
    public final ArrayList<HashMap<String, String>> officeRows = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> articleRows = new ArrayList<HashMap<String, String>>();
    public final ArrayList<HashMap<String, String>> schemeRows = new ArrayList<HashMap<String, String>>();
    public final ArrayList<HashMap<String, String>> bankRows = new ArrayList<HashMap<String, String>>();
    /**
     * A single shared ProgressDialog reference. Each load overwrites it with a new dialog, and
     * each callback dismisses whichever dialog the field holds at the moment it runs.
     */
    public ProgressDialog progressDialog;

    /**
     * currentTab is "DeptDetails", "PayerDetails" or "PaymentDetails". Any other value, including
     * the initial empty string, makes updateTabs leave the layouts and headers unchanged.
     */
    public String currentTab = "";
    /**
     * lastAction names the step the retry dialog re-runs: getDistrict, getTalukaList,
     * getOfficeList, getArticleCode, getCounterBankList, getEpaymentBankList or getSchemes. It
     * keeps only the latest value, so a later failure replaces an earlier one.
     */
    public String lastAction = "";
    /**
     * selectedSlot is "One" through "Nine". A slot's click handler sets it just before calling
     * showAmountDialog, which reads it both to prefill the dialog and to write the entered amount
     * back.
     */
    public String selectedSlot = "";
    public String mobileDefault = "";
    public String startSource = "";
    public String userName = "";
    public String registeredFlag = "";
    public Bundle extras = null;
    /**
     * Filled from the launch Intent extras. paymentType is sent with every list request, and it
     * decides whether article codes apply: "03" and "09" skip them. Without extras all four stay
     * empty strings.
     */
    public String title = "", subtitle = "", paymentType = "", officeLevel = "";

    /**
     * Department and location choices. districtName and officeName gate the Save handler.
     * treasuryCode keys the office and taluka requests. All six are copied into the draft Bundle.
     */
    public String deptCode, deptName, districtName, treasuryCode, officeName, officeCode;
    /**
     * Code and name of the scheme in each slot, sent to the draft as code1..code9 and
     * schemeName1..schemeName9. A district change blanks all of them.
     */
    public String schemeCode1 = "", schemeName1 = "", schemeCode2 = "", schemeName2 = "", schemeCode3 = "", schemeName3 = "",
            schemeCode4 = "", schemeName4 = "", schemeCode5 = "", schemeName5 = "", schemeCode6 = "", schemeName6 = "",
            schemeCode7 = "", schemeName7 = "", schemeCode8 = "", schemeName8 = "", schemeCode9 = "", schemeName9 = "";

    public String articleCode = "", majorHead = "";
    /**
     * hoaN pairs a head of account with amountN, the text of slot N. recalculateTotal copies each
     * slot's text into amountN even when that text is not a number, so the draft may receive
     * non-numeric amount strings.
     */
    public String hoa1 = "", amount1 = "", hoa2 = "", amount2 = "", hoa3 = "", amount3 = "", hoa4 = "", amount4 = "",
            hoa5 = "", amount5 = "", hoa6 = "", amount6 = "", hoa7 = "", amount7 = "", hoa8 = "", amount8 = "",
            hoa9 = "", amount9 = "";
    /**
     * Boxed, and null until recalculateTotal or the Save handler first assigns it.
     * onRadioButtonClicked and openDraftChallan unbox it.
     */
    public Long challanAmount;
    public String payerPan, partyName, payerMobile, secondPartyName, secondPartyPan;
    public String address1, address2, address3, pinNo, marketValue, considerationAmt;
    /**
     * payTypeCode picks the payment branch on Save: "E", "M", "PG" or "U", or empty when no mode
     * is set. paymentModeCode mirrors it for the draft, and bankCode and bankName come from the
     * bank spinner or are fixed by the radio handler.
     */
    public String payTypeCode = "", paymentModeName = "", paymentModeCode, bankCode, bankName;
    public String captchaInput;

    /**
     * One helper instance serves every check. Its isNotEmpty, isValidMobile, isValidAmount and
     * isNetworkAvailable results choose the branches throughout this class.
     */
    public AppUtils validator = new AppUtils();

    /**
     * Recomputes the total whenever a view carrying this listener gains or loses focus. It is
     * handed out through getFocusListener.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            recalculateTotal();
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. The action bar calls assume the
        // theme provides a support action bar.
        setContentView(R.layout.activity_igr_pay_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Extras carry the bar's title and subtitle plus paymentType and officeLevel, which later
        // decide article-code handling and the category radios for one district.
        extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("userType");
            title = extras.getString("title");
            subtitle = extras.getString("subtitle");
            paymentType = extras.getString("paymentType");
            officeLevel = extras.getString("officeLevel");

            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(subtitle);
        } else {
            // Without extras the bar shows the string resource title with no subtitle, and
            // paymentType and officeLevel keep their empty defaults.
            getSupportActionBar().setTitle(getResources().getString(R.string.igr));
            getSupportActionBar().setSubtitle("");
        }

        deptTab = (TextView) findViewById(R.id.tv_dept_details);
        payerTab = (TextView) findViewById(R.id.tv_payer_details);
        paymentTab = (TextView) findViewById(R.id.tv_payment_details);
        deptLayout = (LinearLayout) findViewById(R.id.ll_dept_details);
        payerLayout = (LinearLayout) findViewById(R.id.ll_payer_details);
        paymentLayout = (LinearLayout) findViewById(R.id.ll_payment_details);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        accountLayout = (LinearLayout) findViewById(R.id.ll_acc_details);

        totalView = (TextView) findViewById(R.id.tv_total);

        slot1Layout = (LinearLayout) findViewById(R.id.ll_1);
        slot2Layout = (LinearLayout) findViewById(R.id.ll_2);
        slot3Layout = (LinearLayout) findViewById(R.id.ll_3);
        slot4Layout = (LinearLayout) findViewById(R.id.ll_4);
        slot5Layout = (LinearLayout) findViewById(R.id.ll_5);
        slot6Layout = (LinearLayout) findViewById(R.id.ll_6);
        slot7Layout = (LinearLayout) findViewById(R.id.ll_7);
        slot8Layout = (LinearLayout) findViewById(R.id.ll_8);
        slot9Layout = (LinearLayout) findViewById(R.id.ll_9);

        schemeNameView1 = (TextView) findViewById(R.id.tv_scheme_name_1);
        amountEdit1 = (EditText) findViewById(R.id.edt_amt_1);
        schemeNameView2 = (TextView) findViewById(R.id.tv_scheme_name_2);
        amountEdit2 = (EditText) findViewById(R.id.edt_amt_2);
        schemeNameView3 = (TextView) findViewById(R.id.tv_scheme_name_3);
        amountEdit3 = (EditText) findViewById(R.id.edt_amt_3);
        schemeNameView4 = (TextView) findViewById(R.id.tv_scheme_name_4);
        amountEdit4 = (EditText) findViewById(R.id.edt_amt_4);
        schemeNameView5 = (TextView) findViewById(R.id.tv_scheme_name_5);
        amountEdit5 = (EditText) findViewById(R.id.edt_amt_5);
        schemeNameView6 = (TextView) findViewById(R.id.tv_scheme_name_6);
        amountEdit6 = (EditText) findViewById(R.id.edt_amt_6);
        schemeNameView7 = (TextView) findViewById(R.id.tv_scheme_name_7);
        amountEdit7 = (EditText) findViewById(R.id.edt_amt_7);
        schemeNameView8 = (TextView) findViewById(R.id.tv_scheme_name_8);
        amountEdit8 = (EditText) findViewById(R.id.edt_amt_8);
        schemeNameView9 = (TextView) findViewById(R.id.tv_scheme_name_9);
        amountEdit9 = (EditText) findViewById(R.id.edt_amt_9);

        // Each slot records its own name before opening the dialog, because showAmountDialog and
        // its Add button find the target field only through selectedSlot. The scheme name
        // currently shown in the slot becomes the dialog's message.
        amountEdit1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "One";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView1.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Two";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView2.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Three";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView3.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Four";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView4.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Five";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView5.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Six";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView6.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Seven";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView7.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Eight";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView8.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });
        amountEdit9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedSlot = "Nine";
                showAmountDialog(IGRPayDetailsActivity.this, schemeNameView9.getText().toString(), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.add));
            }
        });

        nameEdit = (EditText) findViewById(R.id.edt_name);
        panEdit = (EditText) findViewById(R.id.edt_pan);
        mobileEdit = (EditText) findViewById(R.id.edt_mobno);
        // mobileDefault has not been changed from its empty initial value at this point, so the
        // field starts blank.
        mobileEdit.setText(mobileDefault);
        secondNameEdit = (EditText) findViewById(R.id.edt_name_second_party);
        secondPanEdit = (EditText) findViewById(R.id.edt_pan_second);
        flatEdit = (EditText) findViewById(R.id.edt_flat_survey);
        localityEdit = (EditText) findViewById(R.id.edt_locality);
        areaCityEdit = (EditText) findViewById(R.id.edt_area_city);
        pinEdit = (EditText) findViewById(R.id.edt_pincode);
        marketValueEdit = (EditText) findViewById(R.id.edt_market_value);
        considerationEdit = (EditText) findViewById(R.id.edt_consideration_amt);
        ePaymentRadio = (RadioButton) findViewById(R.id.rb_epayment);
        captchaEdit = (EditText) findViewById(R.id.edt_captcha);

        deptTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab and navigation click first checks the stored session expiry, but only
                // for signed-in users, i.e. when a "UserName" key exists. The expiry text is read
                // with the 24-hour form of "dd/M/yyyy h:mm" (a one- or two-digit month). A
                // positive compare result wipes the whole preference file and
                // shows the expiry dialog. The tab switch below still runs.
                SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                if (spLoginInfo.contains("UserName")) {
                    String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
                    if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                            sessionExpTime) > 0) {
                        spLoginInfo.edit().clear().commit();

                        showSessionExpiredDialog(IGRPayDetailsActivity.this,
                                getResources().getString(R.string.sessionExpire),
                                getResources().getString(R.string.pleaseLoginagain),
                                getResources().getString(R.string.ok));
                    }
                }
                currentTab = "DeptDetails";
                updateTabs();
            }
        });
        payerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                if (spLoginInfo.contains("UserName")) {
                    String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
                    if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                            sessionExpTime) > 0) {
                        spLoginInfo.edit().clear().commit();

                        showSessionExpiredDialog(IGRPayDetailsActivity.this,
                                getResources().getString(R.string.sessionExpire),
                                getResources().getString(R.string.pleaseLoginagain),
                                getResources().getString(R.string.ok));
                    }
                }
                currentTab = "PayerDetails";
                updateTabs();
            }
        });
        paymentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                if (spLoginInfo.contains("UserName")) {
                    String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
                    if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                            sessionExpTime) > 0) {
                        spLoginInfo.edit().clear().commit();

                        showSessionExpiredDialog(IGRPayDetailsActivity.this,
                                getResources().getString(R.string.sessionExpire),
                                getResources().getString(R.string.pleaseLoginagain),
                                getResources().getString(R.string.ok));
                    }
                }
                currentTab = "PaymentDetails";
                updateTabs();
            }
        });

        RadioButton rbEPayment = (RadioButton) findViewById(R.id.rb_epayment);
        RadioButton rbPayAcross = (RadioButton) findViewById(R.id.rb_pay_across);
        RadioButton rbSbiEPay = (RadioButton) findViewById(R.id.rb_sbi_epay);
        RadioButton rbUPIPay = (RadioButton) findViewById(R.id.rb_upi_pay);
        // The district listener relabels cityRadio and ruralRadio with the district name.
        // onRBCategoryClicked turns their clicks into office or taluka loads.
        cityRadio = (RadioButton) findViewById(R.id.rb_city);
        ruralRadio = (RadioButton) findViewById(R.id.rb_rural);

        // Each spinner starts with only its placeholder, so it can be drawn before any list
        // arrives. loadDistricts fetches the first real list. The taluka, office, article and bank
        // spinners stay at their placeholder until an earlier choice loads them.
        bankSpinner = (Spinner) findViewById(R.id.spn_bank);
        bankLabels = new ArrayList<>();
        bankLabels.clear();
        bankLabels.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(IGRPayDetailsActivity.this, bankLabels));

        districtSpinner = (Spinner) findViewById(R.id.spn_district);
        districtLabels = new ArrayList<>();
        districtLabels.clear();
        districtLabels.add("Select District");
        districtSpinner.setAdapter(new DistrictAdapter(IGRPayDetailsActivity.this, districtLabels));

        talukaSpinner = (Spinner) findViewById(R.id.spn_taluka);
        talukaLabels = new ArrayList<>();
        talukaLabels.clear();
        talukaLabels.add("Select Taluka");
        talukaSpinner.setAdapter(new TalukaAdapter(IGRPayDetailsActivity.this, talukaLabels));

        officeSpinner = (Spinner) findViewById(R.id.spn_office_name);
        officeLabels = new ArrayList<>();
        officeLabels.clear();
        officeLabels.add("Select Office");
        officeSpinner.setAdapter(new OfficeAdapter(IGRPayDetailsActivity.this, officeLabels));

        articleSpinner = (Spinner) findViewById(R.id.spn_article_code);
        articleLabels = new ArrayList<>();
        articleLabels.clear();
        articleLabels.add("Select Article Code");
        articleSpinner.setAdapter(new ArticleAdapter(IGRPayDetailsActivity.this, articleLabels));

        // Districts are requested before the listeners below are attached. Volley delivers
        // responses on the main thread after onCreate returns, so the district listener is in
        // place when the list is shown.
        loadDistricts();

        captchaView = (TextView) findViewById(R.id.tv_captcha);
        // A fresh six-character code appears at start and on each refresh. Save compares the typed
        // text with whatever this view shows at that moment.
        captchaView.setText(generateCaptcha());

        ImageButton refreshButton = (ImageButton) findViewById(R.id.ib_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaView.setText(generateCaptcha());
            }
        });

        saveButton = (Button) findViewById(R.id.btn_save);
        resetButton = (Button) findViewById(R.id.btn_reset);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // challanAmount is rebuilt from the displayed total, not from the fields, so it
                // reflects the last recalculateTotal run. Example: a total of "1250" formats
                // through "0.#" as "1250" and parses back to 1250. An empty total gives 0.
                if (totalView.getText().length() > 0) {
                    Long slotTotal;
                    slotTotal = Long.valueOf(totalView.getText().toString());
                    challanAmount = Long.parseLong(new DecimalFormat("0.#").format(slotTotal));
                } else {
                    challanAmount = (long) 0;
                }

                // Every input is copied into fields now because openDraftChallan reads the fields,
                // not the views.
                String captchaCode = captchaView.getText().toString();
                captchaInput = captchaEdit.getText().toString();

                partyName = nameEdit.getText().toString();
                payerPan = panEdit.getText().toString();
                payerMobile = mobileEdit.getText().toString();
                secondPartyName = secondNameEdit.getText().toString();
                secondPartyPan = secondPanEdit.getText().toString();
                address1 = flatEdit.getText().toString();
                address2 = localityEdit.getText().toString();
                address3 = areaCityEdit.getText().toString();
                pinNo = pinEdit.getText().toString();
                marketValue = marketValueEdit.getText().toString();
                considerationAmt = considerationEdit.getText().toString();

                // Checks run in a fixed order and stop at the first failure: district, office,
                // amount, the payer fields, then payment mode, captcha and the per-mode rules. The
                // office test is this else-if condition, so a missing office reaches the final
                // else branch further down.
                if (!validator.isNotEmpty(districtName)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelDistrict), Toast.LENGTH_SHORT)
                            .show();
                    currentTab = "DeptDetails";
                } else if (validator.isNotEmpty(officeName)) {
                    // Amount failures call updateTabs themselves and return early, skipping the
                    // shared updateTabs at the end of the handler.
                    if (!validator.isValidAmount(challanAmount)) {
                        currentTab = "DeptDetails";
                        updateTabs();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsEnterAmt), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else if (challanAmount == 0) {
                        currentTab = "DeptDetails";
                        updateTabs();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.amtShouldGreter),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // nextTab is the tab shown after a failed check. Payer-field failures leave it
                    // on the payer tab, and bank or UPI-limit failures change it to the payment
                    // tab. Every path that reaches proceedToDraft returns first, so currentTab is
                    // assigned here only on failure.
                    String nextTab = "PayerDetails";

                    // Payer fields are checked top to bottom, and only the first failing one gets
                    // focus and an error. Neither PAN, the market value nor the consideration
                    // amount is checked here, so they can reach the draft empty.
                    if (!validator.isNotEmpty(partyName)) {
                        nameEdit.requestFocus();
                        nameEdit.setError(getResources().getString(R.string.plsEnterFullName));
                    } else if (!validator.isValidMobile(payerMobile)) {
                        mobileEdit.requestFocus();
                        mobileEdit.setError(getResources().getString(R.string.plsEnterValidMoNo));
                    } else if (!validator.isNotEmpty(secondPartyName)) {
                        secondNameEdit.requestFocus();
                        secondNameEdit.setError(getResources().getString(R.string.plsEnterFullName));
                    } else if (!validator.isNotEmpty(address1)) {
                        flatEdit.requestFocus();
                        flatEdit.setError(getResources().getString(R.string.plsEnterFlatDoor));
                    } else if (!validator.isNotEmpty(address2)) {
                        localityEdit.requestFocus();
                        localityEdit.setError(getResources().getString(R.string.plsEnterRoadStreet));
                    } else if (!validator.isNotEmpty(address3)) {
                        areaCityEdit.requestFocus();
                        areaCityEdit.setError(getResources().getString(R.string.plsEnterTownCityArea));
                    } else if (!validator.isNotEmpty(pinNo)) {
                        pinEdit.requestFocus();
                        pinEdit.setError(getResources().getString(R.string.plsEnterValidPin));
                    } else {
                        // An empty payTypeCode means no payment radio currently sets a mode. That
                        // case is handled by the else branch further down, which puts the error on
                        // the e-payment radio.
                        if (validator.isNotEmpty(payTypeCode)) {
                            // An empty input is asked for first; the input is then compared
                            // with captchaCode, the code shown in captchaView.
                            if (!validator.isNotEmpty(captchaInput)) {
                                captchaEdit.requestFocus();
                                captchaEdit.setError(getResources().getString(R.string.plsEnterAboveText));
                                return;
                            }
                            // Clears a payment-mode error that an earlier Save left on the radio.
                            ePaymentRadio.setError(null);
                            // String.equals is exact and case-sensitive, so typing "ab3" for a
                            // shown "aB3" fails. A wrong entry returns without changing the tab.
                            if (!captchaCode.equals(captchaInput)) {
                                captchaEdit.requestFocus();
                                captchaEdit.setError(getResources().getString(R.string.plsEnterCorrectText));
                                return;
                            } else if (payTypeCode.equals("E")) {
                                if (!validator.isNotEmpty(bankName)) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelBank),
                                            Toast.LENGTH_SHORT).show();
                                    nextTab = "PaymentDetails";
                                } else {
                                    proceedToDraft();
                                    return;
                                }
                            } else if (payTypeCode.equals("M")) {
                                if (!validator.isNotEmpty(bankName)) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelBank),
                                            Toast.LENGTH_SHORT).show();
                                    nextTab = "PaymentDetails";
                                } else if (challanAmount < 50) {

                                    showSingleButtonDialog(IGRPayDetailsActivity.this,
                                            getResources().getString(R.string.paymentAcrossBank),
                                            getResources().getString(R.string.challanAmtCanNotBe),
                                            getResources().getString(R.string.ok));

                                    return;
                                } else {
                                    proceedToDraft();
                                    return;
                                }
                            } else if (payTypeCode.equals("PG")) {
                                proceedToDraft();
                                return;
                            } else if (payTypeCode.equals("U")) {
                                if (challanAmount > 100000) {

                                    showSingleButtonDialog(IGRPayDetailsActivity.this,
                                            getResources().getString(R.string.paymentWithUpi),
                                            getResources().getString(R.string.upiPayAmtCanNotBe),
                                            getResources().getString(R.string.ok));

                                    nextTab = "PaymentDetails";
                                } else {
                                    proceedToDraft();
                                    return;
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            ePaymentRadio.setError(getResources().getString(R.string.selectPaymentMode));
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }

                    currentTab = nextTab;
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelOffice), Toast.LENGTH_SHORT)
                            .show();
                    currentTab = "DeptDetails";
                }
                // Shared exit for failures that did not return. It applies currentTab, and
                // updateTabs also recomputes the total.
                updateTabs();
            }
        });

        // Reset clears only the location spinners and department/location strings. Amounts, payer
        // fields, the article code and the payment mode stay as they are.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetForm();
            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is recognised by its text, not its position, so row 0 of
                // districtRows is never read here.
                String selectedItem = parent.getItemAtPosition(position).toString();
                if (selectedItem.equals("Select District")) {
                    districtName = "";
                } else {
                    // The row lookup by position relies on districtRows being index-aligned with
                    // districtLabels. trea_code can hold several parts joined by "|", and only the
                    // first part is kept. Example: "12|34" gives treasuryCode "12", and a value
                    // without "|" is kept whole.
                    String[] trea_code = districtRows.get(position).get("trea_code").split("\\|");
                    treasuryCode = trea_code[0];
                    // districtName takes the row text, not the title-cased spinner label, so the
                    // name comparisons below must match the row's casing exactly.
                    districtName = districtRows.get(position).get("trea_desc");
                    if (districtName.equals("THANE") || districtName.equals("PUNE")
                            || ((districtName.equals("NAGPUR")) && officeLevel.equals("4"))) {
                        // For these districts, the city/rural radios drive the office lookup
                        // through onRBCategoryClicked once the schemes have loaded.
                        categoryLayout.setVisibility(View.VISIBLE);
                        // The radio labels are built from the row text, e.g. "PUNE City" and "PUNE
                        // Rural".
                        cityRadio.setText(districtName + " City");
                        ruralRadio.setText(districtName + " Rural");
                    } else {
                        categoryLayout.setVisibility(View.GONE);
                    }
                    // Every district starts with empty heads of account, amounts and schemes,
                    // and all nine slots are hidden before new schemes are requested.
                    // Values from the previous district therefore cannot reach the draft.
                    majorHead = "";
                    hoa1 = "";
                    amount1 = "";
                    hoa2 = "";
                    amount2 = "";
                    hoa3 = "";
                    amount3 = "";
                    hoa4 = "";
                    amount4 = "";
                    hoa5 = "";
                    amount5 = "";
                    hoa6 = "";
                    amount6 = "";
                    hoa7 = "";
                    amount7 = "";
                    hoa8 = "";
                    amount8 = "";
                    hoa9 = "";
                    amount9 = "";
                    schemeCode1 = "";
                    schemeName1 = "";
                    schemeCode2 = "";
                    schemeName2 = "";
                    schemeCode3 = "";
                    schemeName3 = "";
                    schemeCode4 = "";
                    schemeName4 = "";
                    schemeCode5 = "";
                    schemeName5 = "";
                    schemeCode6 = "";
                    schemeName6 = "";
                    schemeCode7 = "";
                    schemeName7 = "";
                    schemeCode8 = "";
                    schemeName8 = "";
                    schemeCode9 = "";
                    schemeName9 = "";

                    slot1Layout.setVisibility(View.GONE);
                    slot2Layout.setVisibility(View.GONE);
                    slot3Layout.setVisibility(View.GONE);
                    slot4Layout.setVisibility(View.GONE);
                    slot5Layout.setVisibility(View.GONE);
                    slot6Layout.setVisibility(View.GONE);
                    slot7Layout.setVisibility(View.GONE);
                    slot8Layout.setVisibility(View.GONE);
                    slot9Layout.setVisibility(View.GONE);

                    schemeLabels.clear();
                    schemeRows.clear();

                    // One scheme request is sent per district pick. The progress dialog is made
                    // non-cancelable, so the back key cannot close it while the request runs.
                    if (validator.isNetworkAvailable(IGRPayDetailsActivity.this)) {
                        progressDialog = new ProgressDialog(IGRPayDetailsActivity.this);
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.show();
                        progressDialog.setCancelable(false);

                        SchemeResponseListener schemeResponse = new SchemeResponseListener(IGRPayDetailsActivity.this);
                        SchemesErrorListener errorResponse = new SchemesErrorListener(IGRPayDetailsActivity.this);

                        // The request and both listeners receive this activity. The shared
                        // holder's delegate is the Volley queue used by every load in this class.
                        SchemeTypeRequest schemeTypeRequest = new SchemeTypeRequest(IGRPayDetailsActivity.this, schemeResponse, errorResponse);
                        ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(schemeTypeRequest);
                    } else {
                        // Offline: recording getSchemes lets Retry fire this listener again for
                        // the currently selected position.
                        lastAction = "getSchemes";
                        showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                                getResources().getString(R.string.plsConnectToInternet),
                                getResources().getString(R.string.cancel),
                                getResources().getString(R.string.retry));
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        talukaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();

                if (selectedItem.equals("Select Taluka")) {
                    // Placeholder row: nothing to load
                } else {
                    String trea_desc = talukaRows.get(position).get("trea_desc");
                    String sub_trea_code = talukaRows.get(position).get("sub_trea_code");
                    // Any real taluka reloads the office list. The office request is keyed by the
                    // treasuryCode taken from the district pick.
                    loadOffices();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        officeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();

                if (selectedItem.equals("Select Office")) {
                    officeName = "";
                    officeCode = "";
                } else {
                    officeName = officeRows.get(position).get("tax_collecting_agency");
                    officeCode = officeRows.get(position).get("office_code");

                    // Types "03" and "09" use no article code, matching the check in
                    // proceedToDraft. Every other type fetches the article list again on each
                    // office pick.
                    if (paymentType.equals("03") || paymentType.equals("09")) {
                        // Don't load the articleCode Codes
                        articleSpinner.setVisibility(View.GONE);
                    } else {
                        loadArticleCodes();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        articleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();

                if (selectedItem.equals("Select Article Code")) {
                    articleCode = "";
                } else {
                    String article_desc = articleRows.get(position).get("article_desc");
                    // articleCode is the value proceedToDraft requires for types other than "03"
                    // and "09".
                    articleCode = articleRows.get(position).get("article_code");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // bankName first holds the label, then is replaced by the row's untitled
                // bank_name. The placeholder empties bankName but leaves bankCode as it was, and
                // Save tests only bankName.
                bankName = parent.getItemAtPosition(position).toString();
                if (bankName.equals("Select Bank")) {
                    bankName = "";
                } else {
                    bankName = bankRows.get(position).get("bank_name");
                    bankCode = bankRows.get(position).get("bank_code");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // These links move one tab at a time: department to payer to payment and back. Each runs
        // the same session check as the tab headers before switching.
        deptNextView = (TextView) findViewById(R.id.tv_dept_next);
        payerPrevView = (TextView) findViewById(R.id.tv_payer_prev);
        payerNextView = (TextView) findViewById(R.id.tv_payer_next);
        paymentPrevView = (TextView) findViewById(R.id.tv_payment_prev);

        deptNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                if (spLoginInfo.contains("UserName")) {
                    String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
                    if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                            sessionExpTime) > 0) {
                        spLoginInfo.edit().clear().commit();

                        showSessionExpiredDialog(IGRPayDetailsActivity.this,
                                getResources().getString(R.string.sessionExpire),
                                getResources().getString(R.string.pleaseLoginagain),
                                getResources().getString(R.string.ok));
                    }
                }
                currentTab = "PayerDetails";
                updateTabs();
            }
        });
        payerPrevView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                if (spLoginInfo.contains("UserName")) {
                    String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
                    if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                            sessionExpTime) > 0) {
                        spLoginInfo.edit().clear().commit();

                        showSessionExpiredDialog(IGRPayDetailsActivity.this,
                                getResources().getString(R.string.sessionExpire),
                                getResources().getString(R.string.pleaseLoginagain),
                                getResources().getString(R.string.ok));
                    }
                }
                currentTab = "DeptDetails";
                updateTabs();
            }
        });
        payerNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                if (spLoginInfo.contains("UserName")) {
                    String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
                    if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                            sessionExpTime) > 0) {
                        spLoginInfo.edit().clear().commit();

                        showSessionExpiredDialog(IGRPayDetailsActivity.this,
                                getResources().getString(R.string.sessionExpire),
                                getResources().getString(R.string.pleaseLoginagain),
                                getResources().getString(R.string.ok));
                    }
                }
                currentTab = "PaymentDetails";
                updateTabs();
            }
        });
        paymentPrevView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                if (spLoginInfo.contains("UserName")) {
                    String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
                    if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                            sessionExpTime) > 0) {
                        spLoginInfo.edit().clear().commit();

                        showSessionExpiredDialog(IGRPayDetailsActivity.this,
                                getResources().getString(R.string.sessionExpire),
                                getResources().getString(R.string.pleaseLoginagain),
                                getResources().getString(R.string.ok));
                    }
                }
                currentTab = "PayerDetails";
                updateTabs();
            }
        });

        // resetForm calls setSelection on all four location spinners, so it must run after each
        // has an adapter.
        resetForm();

        // Article spinner visibility is set once here from paymentType. The office listener hides
        // it again for the same two types.
        if (paymentType.equals("03") || paymentType.equals("09")) {
            // Don't load the articleCode Codes
            articleSpinner.setVisibility(View.GONE);
        } else {
            articleSpinner.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles a payment-mode radio. It first rebuilds the bank spinner with only its placeholder
     * and clears payTypeCode, so an unchecked view or an unknown id leaves no mode set. E and M
     * then fetch their own bank lists into the shown spinner. PG and U hide the spinner and fix
     * the bank values, so the user picks no bank for them.
     */
    public void onRadioButtonClicked(View view) {
        bankLabels = new ArrayList<>();
        bankLabels.clear();
        bankLabels.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(IGRPayDetailsActivity.this, bankLabels));
        payTypeCode = "";
        boolean checked = ((RadioButton) view).isChecked();

        int id = view.getId();
        if (id == R.id.rb_epayment) {
            if (checked) {
                paymentModeName = getResources().getString(R.string.ePayment);
                payTypeCode = "E";
                paymentModeCode = payTypeCode;
                bankSpinner.setVisibility(View.VISIBLE);
                loadEpaymentBanks();
            }
        } else if (id == R.id.rb_pay_across) {
            if (checked) {
                // This only warns: the mode is still selected, and Save checks the 50 minimum
                // again. challanAmount is unboxed here, so recalculateTotal or the Save handler
                // must already have set it.
                if (challanAmount < 50) {
                    showSingleButtonDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.paymentAcrossBank),
                            getResources().getString(R.string.challanAmtCanNotBe), getResources().getString(R.string.ok));
                }
                paymentModeName = getResources().getString(R.string.paymentAcrossBank);
                payTypeCode = "M";
                paymentModeCode = payTypeCode;
                bankSpinner.setVisibility(View.VISIBLE);
                loadCounterBanks();
            }
        } else if (id == R.id.rb_sbi_epay) {
            if (checked) {
                paymentModeName = getResources().getString(R.string.sbiEpayPayment);
                // PG sends the fixed code "PG1" with an empty bankName. Save applies no bank check
                // to this mode.
                bankCode = "PG1";
                payTypeCode = "PG";
                paymentModeCode = payTypeCode;
                bankSpinner.setVisibility(View.GONE);
                bankName = "";
            }
        } else if (id == R.id.rb_upi_pay) {
            if (checked) {
                // UPI goes through SBI, so no bank is picked; Save checks its amount limit.
                paymentModeName = getResources().getString(R.string.paymentWithUpi);
                bankCode = "SBI";
                payTypeCode = "U";
                paymentModeCode = payTypeCode;
                bankSpinner.setVisibility(View.GONE);
                bankName = "SBI";
            }
        }
    }

    /**
     * City/rural choice for the districts that show categoryLayout. This handler also clears
     * payTypeCode, so Save asks for a payment mode again until a payment radio is clicked. City
     * goes straight to offices for the district. Rural first loads talukas, and a taluka pick then
     * loads offices.
     */
    public void onRBCategoryClicked(View view) {
        payTypeCode = "";
        boolean checked = ((RadioButton) view).isChecked();

        int id = view.getId();
        if (id == R.id.rb_city) {
            if (checked) {
                talukaSpinner.setVisibility(View.GONE);
                loadOffices();
            }
        } else if (id == R.id.rb_rural) {
            if (checked) {
                loadTalukas();
                talukaSpinner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the body of the tab named by currentTab and colours its header orange with white text,
     * and the other two light grey with grey text. It always ends with recalculateTotal, so every
     * tab switch, including those after failed Save checks, refreshes totalView and challanAmount.
     */
    public final void updateTabs() {
        if (currentTab.equals("DeptDetails")) {
            deptLayout.setVisibility(View.VISIBLE);
            payerLayout.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.GONE);
            deptTab.setBackgroundResource(R.color.orange);
            deptTab.setTextColor(getResources().getColor(R.color.white));
            payerTab.setBackgroundResource(R.color.ligntenGray);
            payerTab.setTextColor(getResources().getColor(R.color.gray));
            paymentTab.setBackgroundResource(R.color.ligntenGray);
            paymentTab.setTextColor(getResources().getColor(R.color.gray));
        } else if (currentTab.equals("PayerDetails")) {
            deptLayout.setVisibility(View.GONE);
            payerLayout.setVisibility(View.VISIBLE);
            paymentLayout.setVisibility(View.GONE);
            deptTab.setBackgroundResource(R.color.ligntenGray);
            deptTab.setTextColor(getResources().getColor(R.color.gray));
            payerTab.setBackgroundResource(R.color.orange);
            payerTab.setTextColor(getResources().getColor(R.color.white));
            paymentTab.setBackgroundResource(R.color.ligntenGray);
            paymentTab.setTextColor(getResources().getColor(R.color.gray));
        } else if (currentTab.equals("PaymentDetails")) {
            deptLayout.setVisibility(View.GONE);
            payerLayout.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.VISIBLE);
            deptTab.setBackgroundResource(R.color.ligntenGray);
            deptTab.setTextColor(getResources().getColor(R.color.gray));
            payerTab.setBackgroundResource(R.color.ligntenGray);
            payerTab.setTextColor(getResources().getColor(R.color.gray));
            paymentTab.setBackgroundResource(R.color.orange);
            paymentTab.setTextColor(getResources().getColor(R.color.white));
        }
        recalculateTotal();
    }

    /**
     * Edits one slot's amount in a dialog. The target comes only from selectedSlot, read twice:
     * once to prefill the dialog with the slot's current text, and again when Add is pressed. An
     * unknown selectedSlot leaves the dialog empty, and Add then writes nowhere but still closes
     * the dialog and recalculates.
     */
    public final void showAmountDialog(Activity activity, String message, String cancelText, String addText) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_add_amt);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        // ColorDrawable(0) is fully transparent and replaces the window's default background. The
        // width is stretched to match the screen. The other dialogs in this class repeat the same
        // setup.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        final EditText dialogAmountEdit = (EditText) dialog.findViewById(R.id.edt_amt);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dialogAmountEdit, 0);

        EditText slotEdit = null;
        if (selectedSlot.equals("One")) {
            slotEdit = amountEdit1;
        } else if (selectedSlot.equals("Two")) {
            slotEdit = amountEdit2;
        } else if (selectedSlot.equals("Three")) {
            slotEdit = amountEdit3;
        } else if (selectedSlot.equals("Four")) {
            slotEdit = amountEdit4;
        } else if (selectedSlot.equals("Five")) {
            slotEdit = amountEdit5;
        } else if (selectedSlot.equals("Six")) {
            slotEdit = amountEdit6;
        } else if (selectedSlot.equals("Seven")) {
            slotEdit = amountEdit7;
        } else if (selectedSlot.equals("Eight")) {
            slotEdit = amountEdit8;
        } else if (selectedSlot.equals("Nine")) {
            slotEdit = amountEdit9;
        }
        if (slotEdit != null) {
            dialogAmountEdit.setText(slotEdit.getText().toString());
        }

        TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_first);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new DialogDismissOnlyListener(dialog));
        TextView addButton = (TextView) dialog.findViewById(R.id.btn_second);
        addButton.setText(addText);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredAmount = dialogAmountEdit.getText().toString();
                // An empty entry keeps the dialog open with an error. Any non-empty text is
                // accepted as typed, and recalculateTotal later leaves out of the sum any text
                // that is not a whole number.
                if (!validator.isNotEmpty(enteredAmount)) {
                    dialogAmountEdit.requestFocus();
                    dialogAmountEdit.setError(getResources().getString(R.string.plsEnterAmt));
                } else {
                    TextView targetEdit = null;
                    if (selectedSlot.equals("One")) {
                        targetEdit = amountEdit1;
                    } else if (selectedSlot.equals("Two")) {
                        targetEdit = amountEdit2;
                    } else if (selectedSlot.equals("Three")) {
                        targetEdit = amountEdit3;
                    } else if (selectedSlot.equals("Four")) {
                        targetEdit = amountEdit4;
                    } else if (selectedSlot.equals("Five")) {
                        targetEdit = amountEdit5;
                    } else if (selectedSlot.equals("Six")) {
                        targetEdit = amountEdit6;
                    } else if (selectedSlot.equals("Seven")) {
                        targetEdit = amountEdit7;
                    } else if (selectedSlot.equals("Eight")) {
                        targetEdit = amountEdit8;
                    } else if (selectedSlot.equals("Nine")) {
                        targetEdit = amountEdit9;
                    }
                    if (targetEdit != null) {
                        targetEdit.setText(enteredAmount);
                    }
                    // The slot is written before the total is recomputed, so the new amount is
                    // included.
                    dialog.cancel();
                    recalculateTotal();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches the article list for paymentType and rebuilds articleLabels and articleRows. Each
     * ARTICLE_DESC is title-cased for the label, while the row keeps the raw description and
     * ARTICLE_CODE. Network errors, no connection and JSON failures each record getArticleCode and
     * show the retry dialog. An empty body only shows a toast.
     */
    public final void loadArticleCodes() {
        articleLabels = new ArrayList<>();
        articleLabels.clear();
        articleLabels.add("Select Article Code");
        articleSpinner.setAdapter(new ArticleAdapter(IGRPayDetailsActivity.this, articleLabels));

        // The placeholder label and its row are added together so that row n always matches label
        // n, because the article listener indexes articleRows by spinner position.
        articleLabels.clear();
        HashMap<String, String> articles = DialogUtils.resetAndBuildMap(articleRows, "trea_code", "Select Article Code",
                "trea_desc", "Select Article Code");
        articleLabels.add("Select Article Code");
        articleRows.add(articles);

        // The progress dialog is made non-cancelable after it is shown. Both the success and error
        // listeners dismiss it before anything else.
        if (validator.isNetworkAvailable(IGRPayDetailsActivity.this)) {
            progressDialog = new ProgressDialog(IGRPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> articlesResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // Empty body: a toast only, with nothing recorded for retry, and the spinner
                    // keeps just its placeholder.
                    if (response.length() > 0) {
                        try {
                            // A body that is not valid JSON throws from this constructor and lands
                            // in the outer Throwable catch. A missing ArticleData array or field
                            // lands in the inner catch. Both paths show the retry dialog.
                            JSONObject respObj = new JSONObject(response);
                            try {
                                JSONArray jsonArray = respObj.getJSONArray("ArticleData");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject e;
                                    e = jsonArray.getJSONObject(i);
                                    HashMap<String, String> articleDetail = new HashMap<>();
                                    articleDetail.put("article_desc", e.getString("ARTICLE_DESC"));
                                    articleDetail.put("article_code", e.getString("ARTICLE_CODE"));
                                    String article_desc = e.getString("ARTICLE_DESC");
                                    String articleDescString = toTitleCase(IGRPayDetailsActivity.this, article_desc);
                                    articleLabels.add(articleDescString);
                                    articleRows.add(articleDetail);
                                }
                                // The adapter is replaced only after the whole array has been
                                // read.
                                articleSpinner.setAdapter(new ArticleAdapter(IGRPayDetailsActivity.this, articleLabels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                lastAction = "getArticleCode";
                                showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                                        getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                                        getResources().getString(R.string.retry));
                            }
                        } catch (Throwable t) {
                            lastAction = "getArticleCode";
                            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                                    getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                                    getResources().getString(R.string.retry));
                        }
                    } else {
                        Toast.makeText(IGRPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener articleError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    lastAction = "getArticleCode";
                    showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry));
                }
            };
            // Volley sends the map from getParams as POST form fields: action_code names the
            // server operation, and payment_type is sent alongside it.
            StringRequest articlesRequest = new StringRequest(Request.Method.POST,
                    "https://payments.example/echallan/mobileapp/igr/igr_payment_without_registration_mobile_BE.php",
                    articlesResponse, articleError) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> articleParams = new HashMap<>();
                    articleParams.put("action_code", "getArticleCodes");
                    articleParams.put("payment_type", paymentType);
                    return articleParams;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(articlesRequest);
        } else {
            lastAction = "getArticleCode";
            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * Fetches the counter bank list for mode M into bankLabels and bankRows, with the same
     * placeholder-then-fill order as the other loads. Here a malformed body or a missing
     * CounterBankList is only printed or ignored: no retry dialog appears and the spinner keeps
     * its placeholder. A network error or no connection records getCounterBankList for retry.
     */
    public final void loadCounterBanks() {
        bankLabels = new ArrayList<>();
        bankLabels.clear();
        bankLabels.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(IGRPayDetailsActivity.this, bankLabels));

        bankLabels.clear();
        // The placeholder row is added right after its label, so bankRows stays aligned with
        // bankLabels for the bank listener.
        HashMap<String, String> banks = DialogUtils.resetAndBuildMap(bankRows, "bank_code", "Select Bank", "bank_name", "Select Bank");
        bankLabels.add("Select Bank");
        bankRows.add(banks);

        if (validator.isNetworkAvailable(IGRPayDetailsActivity.this)) {
            progressDialog = new ProgressDialog(IGRPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> counterBankResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        try {
                            JSONObject counterBankRespObj = new JSONObject(response);
                            try {
                                JSONArray counterBankJsonArray = counterBankRespObj.getJSONArray("CounterBankList");
                                for (int i = 0; i < counterBankJsonArray.length(); i++) {
                                    JSONObject e;
                                    e = counterBankJsonArray.getJSONObject(i);
                                    HashMap<String, String> bankDetail = new HashMap<>();
                                    // The row keeps the server's bank_name, and the label shows a
                                    // title-cased copy, e.g. "CITY CO-OP BANK" becomes "City Co-op
                                    // Bank".
                                    bankDetail.put("bank_code", e.getString("bank_code"));
                                    bankDetail.put("bank_name", e.getString("bank_name"));
                                    String bank_name = e.getString("bank_name");
                                    String bankNameString = toTitleCase(IGRPayDetailsActivity.this, bank_name);
                                    bankLabels.add(bankNameString);
                                    bankRows.add(bankDetail);
                                }
                                bankSpinner.setAdapter(new BankAdapter(IGRPayDetailsActivity.this, bankLabels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(IGRPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener counterBankErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    lastAction = "getCounterBankList";
                    showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry));
                }
            };

            // The request is built from the two listeners alone and queued on the shared Volley
            // queue.
            CounterBankListRequest counterBankListRequest = new CounterBankListRequest(counterBankResponse,
                    counterBankErrorResponse);
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(counterBankListRequest);
        } else {
            lastAction = "getCounterBankList";
            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * Two-button error dialog shared by every load. Cancel dismisses it and leaves the screen
     * through onBackPressed. Retry re-runs the step named by lastAction at click time, not when
     * the dialog was built, so when two dialogs are open both Retry buttons repeat the later step.
     * An unknown lastAction makes Retry only close the dialog.
     */
    public final void showRetryDialog(Activity activity, String dialogTitle, String message, String cancelText, String retryText) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(dialogTitle);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_first);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        TextView retryButton = (TextView) dialog.findViewById(R.id.btn_second);
        retryButton.setText(retryText);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Each branch repeats a whole load, including its placeholder reset, so the
                // spinner's earlier choice is lost.
                if (lastAction.equals("getDistrict")) {
                    loadDistricts();
                } else if (lastAction.equals("getTalukaList")) {
                    loadTalukas();
                } else if (lastAction.equals("getOfficeList")) {
                    loadOffices();
                } else if (lastAction.equals("getArticleCode")) {
                    loadArticleCodes();
                } else if (lastAction.equals("getCounterBankList")) {
                    loadCounterBanks();
                } else if (lastAction.equals("getEpaymentBankList")) {
                    loadEpaymentBanks();
                } else if (lastAction.equals("getSchemes")) {
                    // The schemes load from the district choice: it is made again.
                    districtSpinner.getOnItemSelectedListener().onItemSelected(districtSpinner, null,
                            districtSpinner.getSelectedItemPosition(), 0);
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches districts for paymentType. It runs once from onCreate and again from Retry. Each
     * DistrictData entry becomes a row holding DISTRICT_CODE as trea_code and DISTRICT_NAME as
     * trea_desc, plus a title-cased label. A network error, no connection or a JSON failure each
     * record getDistrict and show the retry dialog.
     */
    public final void loadDistricts() {
        districtLabels = new ArrayList<>();
        districtLabels.clear();
        districtLabels.add("Select District");
        districtSpinner.setAdapter(new DistrictAdapter(IGRPayDetailsActivity.this, districtLabels));

        districtLabels.clear();
        // The returned map becomes row 0, lining up with the placeholder label added just before
        // it.
        HashMap<String, String> districts = DialogUtils.resetAndBuildMap(districtRows, "trea_code", "Select District", "trea_desc",
                "Select District");
        districtLabels.add("Select District");
        districtRows.add(districts);

        if (validator.isNetworkAvailable(IGRPayDetailsActivity.this)) {
            progressDialog = new ProgressDialog(IGRPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> districtResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        try {
                            JSONObject districtRespObj = new JSONObject(response);
                            try {
                                JSONArray districtJsonArray = districtRespObj.getJSONArray("DistrictData");

                                for (int i = 0; i < districtJsonArray.length(); i++) {
                                    JSONObject e;
                                    e = districtJsonArray.getJSONObject(i);
                                    HashMap<String, String> distDetail = new HashMap<>();
                                    // The district listener later splits this code on "|" and
                                    // keeps the first part as treasuryCode.
                                    distDetail.put("trea_code", e.getString("DISTRICT_CODE"));
                                    distDetail.put("trea_desc", e.getString("DISTRICT_NAME"));
                                    String trea_desc = e.getString("DISTRICT_NAME");
                                    String trea_descString = toTitleCase(IGRPayDetailsActivity.this, trea_desc);
                                    districtLabels.add(trea_descString);
                                    districtRows.add(distDetail);
                                }
                                districtSpinner.setAdapter(new DistrictAdapter(IGRPayDetailsActivity.this, districtLabels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                lastAction = "getDistrict";
                                showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                                        getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                                        getResources().getString(R.string.retry));
                            }
                        } catch (Throwable t) {
                            lastAction = "getDistrict";
                            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                                    getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                                    getResources().getString(R.string.retry));
                        }
                    } else {
                        Toast.makeText(IGRPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener districtError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    lastAction = "getDistrict";
                    showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry));
                }
            };
            StringRequest districtRequest = new StringRequest(Request.Method.POST,
                    "https://payments.example/echallan/mobileapp/igr/igr_payment_without_registration_mobile_BE.php",
                    districtResponse, districtError) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> districtParams = new HashMap<>();
                    districtParams.put("action_code", "GetRegionWiseDistrict");
                    districtParams.put("payment_type", paymentType);
                    return districtParams;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(districtRequest);
        } else {
            lastAction = "getDistrict";
            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * Same shape as loadCounterBanks, but it reads the EpaymentBankList array for mode E and
     * records getEpaymentBankList on a network error or no connection. A malformed body is only
     * printed or ignored, leaving the placeholder alone in the spinner.
     */
    public final void loadEpaymentBanks() {
        bankLabels = new ArrayList<>();
        bankLabels.clear();
        bankLabels.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(IGRPayDetailsActivity.this, bankLabels));

        bankLabels.clear();
        // Placeholder row paired with the placeholder label, keeping bankRows aligned with
        // bankLabels.
        HashMap<String, String> banks = DialogUtils.resetAndBuildMap(bankRows, "bank_code", "Select Bank", "bank_name", "Select Bank");
        bankLabels.add("Select Bank");
        bankRows.add(banks);

        if (validator.isNetworkAvailable(IGRPayDetailsActivity.this)) {
            progressDialog = new ProgressDialog(IGRPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> epaymentBankResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        try {
                            JSONObject ePaymentBankRespObj = new JSONObject(response);
                            try {
                                JSONArray ePaymentBankJsonArray = ePaymentBankRespObj.getJSONArray("EpaymentBankList");
                                for (int i = 0; i < ePaymentBankJsonArray.length(); i++) {
                                    JSONObject e;
                                    e = ePaymentBankJsonArray.getJSONObject(i);
                                    HashMap<String, String> bankDetail = new HashMap<>();
                                    bankDetail.put("bank_code", e.getString("bank_code"));
                                    bankDetail.put("bank_name", e.getString("bank_name"));
                                    String bank_name = e.getString("bank_name");
                                    String bankNameString = toTitleCase(IGRPayDetailsActivity.this, bank_name);
                                    bankLabels.add(bankNameString);
                                    bankRows.add(bankDetail);
                                }
                                bankSpinner.setAdapter(new BankAdapter(IGRPayDetailsActivity.this, bankLabels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(IGRPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener epaymentBankErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    lastAction = "getEpaymentBankList";
                    showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry));
                }
            };

            EpaymentBankListRequest epaymentBankListRequest = new EpaymentBankListRequest(epaymentBankResponse,
                    epaymentBankErrorResponse);
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(epaymentBankListRequest);
        } else {
            lastAction = "getEpaymentBankList";
            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * Fetches offices for the current treasuryCode and paymentType. It is called from the city
     * radio, from a taluka pick and from Retry. Each OfficeData entry becomes a row with
     * office_code and tax_collecting_agency, which the office listener reads back by position. A
     * malformed body is only printed or ignored, and a network error or no connection records
     * getOfficeList.
     */
    public final void loadOffices() {
        officeLabels = new ArrayList<>();
        officeLabels.clear();
        officeLabels.add("Select Office");
        officeSpinner.setAdapter(new OfficeAdapter(IGRPayDetailsActivity.this, officeLabels));

        officeLabels.clear();
        // Row 0 matches the "Select Office" label, so the listener's position lookups stay
        // aligned.
        HashMap<String, String> offices = DialogUtils.resetAndBuildMap(officeRows, "office_code", "Select Office",
                "tax_collecting_agency", "Select Office");
        officeLabels.add("Select Office");
        officeRows.add(offices);

        if (validator.isNetworkAvailable(IGRPayDetailsActivity.this)) {
            progressDialog = new ProgressDialog(IGRPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> officeResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        try {
                            JSONObject respObj = new JSONObject(response);
                            try {
                                JSONArray jsonArray = respObj.getJSONArray("OfficeData");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject e;
                                    e = jsonArray.getJSONObject(i);
                                    HashMap<String, String> officeDetail = new HashMap<>();
                                    // The listener sets officeCode and officeName from these two
                                    // keys, and the label shows the agency name title-cased.
                                    officeDetail.put("office_code", e.getString("OFFICE_CODE"));
                                    officeDetail.put("tax_collecting_agency", e.getString("TAX_COLLECTING_AGENCY"));
                                    String agencyName = e.getString("TAX_COLLECTING_AGENCY");
                                    String officeNameString = toTitleCase(IGRPayDetailsActivity.this, agencyName);
                                    officeLabels.add(officeNameString);
                                    officeRows.add(officeDetail);
                                }
                                officeSpinner.setAdapter(new OfficeAdapter(IGRPayDetailsActivity.this, officeLabels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(IGRPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };
            Response.ErrorListener officeError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    lastAction = "getOfficeList";
                    showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry));
                }
            };
            StringRequest officeRequest = new StringRequest(Request.Method.POST,
                    "https://payments.example/echallan/mobileapp/igr/igr_payment_without_registration_mobile_BE.php",
                    officeResponse, officeError) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> officeParams = new HashMap<>();
                    officeParams.put("action_code", "getDepartMentAndDistrictWiseOffice");
                    // treasuryCode comes from the most recent district pick. resetForm sets it to
                    // an empty string.
                    officeParams.put("trea_code", treasuryCode);
                    officeParams.put("payment_type", paymentType);
                    return officeParams;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(officeRequest);
        } else {
            lastAction = "getOfficeList";
            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * Fetches talukas for the district, sending treasuryCode as district_code. Each TalukaData
     * entry keeps TREA_DESC as trea_desc and TREA_CODE as sub_trea_code. A malformed body is only
     * printed or ignored, and a network error or no connection records getTalukaList.
     */
    public final void loadTalukas() {
        talukaLabels = new ArrayList<>();
        talukaLabels.clear();
        talukaLabels.add("Select Taluka");
        talukaSpinner.setAdapter(new TalukaAdapter(IGRPayDetailsActivity.this, talukaLabels));

        talukaLabels.clear();
        // Placeholder row paired with the "Select Taluka" label, so taluka positions index
        // talukaRows correctly.
        HashMap<String, String> talukas = DialogUtils.resetAndBuildMap(talukaRows, "trea_code", "Select Taluka", "trea_desc",
                "Select Taluka");
        talukaLabels.add("Select Taluka");
        talukaRows.add(talukas);

        if (validator.isNetworkAvailable(IGRPayDetailsActivity.this)) {
            progressDialog = new ProgressDialog(IGRPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> talukaResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        try {
                            JSONObject respObj = new JSONObject(response);
                            try {
                                JSONArray jsonArray = respObj.getJSONArray("TalukaData");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject e;
                                    e = jsonArray.getJSONObject(i);
                                    HashMap<String, String> headDetail = new HashMap<>();
                                    headDetail.put("trea_desc", e.getString("TREA_DESC"));
                                    headDetail.put("sub_trea_code", e.getString("TREA_CODE"));
                                    String trea_desc = e.getString("TREA_DESC");
                                    String trea_descString = toTitleCase(IGRPayDetailsActivity.this, trea_desc);
                                    talukaLabels.add(trea_descString);
                                    talukaRows.add(headDetail);
                                }
                                talukaSpinner.setAdapter(new TalukaAdapter(IGRPayDetailsActivity.this, talukaLabels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(IGRPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener talukaError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    lastAction = "getTalukaList";
                    showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry));
                }
            };
            StringRequest talukaRequest = new StringRequest(Request.Method.POST,
                    "https://payments.example/echallan/mobileapp/igr/igr_payment_without_registration_mobile_BE.php",
                    talukaResponse, talukaError) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> headParams = new HashMap<>();
                    headParams.put("action_code", "getDistrictwiseTaluka");
                    headParams.put("district_code", treasuryCode);
                    headParams.put("payment_type", paymentType);
                    return headParams;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(talukaRequest);
        } else {
            lastAction = "getTalukaList";
            showRetryDialog(IGRPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * Sums the nine slot fields into totalView and challanAmount. An empty field or one that is
     * not a whole number makes Long.valueOf throw, and that slot is skipped, but its amountN string
     * still takes the field's text. Example: "100",
     * "", "x12", "250" and five empty slots give 350. Long.valueOf accepts a sign, so "-20" lowers
     * the sum.
     */
    public final void recalculateTotal() {
        // challanTotal stays 0 only if totalView ends up empty. The loop always writes it, so the
        // final parse always runs.
        long challanTotal = 0L;
        long sum = 0L;
        // Empty or non-numeric amounts are skipped
        for (int slot = 1; slot <= 9; slot++) {
            if (slot == 1) {
                try {
                    amount1 = amountEdit1.getText().toString();
                    sum += Long.valueOf(amountEdit1.getText().toString());
                } catch (Exception e) {
                    // Only slot 1 logs its parse failure. Slots 2 to 9 drop theirs without a
                    // trace.
                    Log.i("sum",
                            new StringBuilder("MyClass.getView() \u2014 get item number ")
                            .append(e.toString()).toString());
                }
            }
            if (slot == 2) {
                try {
                    amount2 = amountEdit2.getText().toString();
                    sum += Long.valueOf(amountEdit2.getText().toString());
                } catch (Exception e) {
                }
            }
            if (slot == 3) {
                try {
                    amount3 = amountEdit3.getText().toString();
                    sum += Long.valueOf(amountEdit3.getText().toString());
                } catch (Exception e) {
                }
            }
            if (slot == 4) {
                try {
                    amount4 = amountEdit4.getText().toString();
                    sum += Long.valueOf(amountEdit4.getText().toString());
                } catch (Exception e) {
                }
            }
            if (slot == 5) {
                try {
                    amount5 = amountEdit5.getText().toString();
                    sum += Long.valueOf(amountEdit5.getText().toString());
                } catch (Exception e) {
                }
            }
            if (slot == 6) {
                try {
                    amount6 = amountEdit6.getText().toString();
                    sum += Long.valueOf(amountEdit6.getText().toString());
                } catch (Exception e) {
                }
            }
            if (slot == 7) {
                try {
                    amount7 = amountEdit7.getText().toString();
                    sum += Long.valueOf(amountEdit7.getText().toString());
                } catch (Exception e) {
                }
            }
            if (slot == 8) {
                try {
                    amount8 = amountEdit8.getText().toString();
                    sum += Long.valueOf(amountEdit8.getText().toString());
                } catch (Exception e) {
                }
            }
            if (slot == 9) {
                try {
                    amount9 = amountEdit9.getText().toString();
                    sum += Long.valueOf(amountEdit9.getText().toString());
                } catch (Exception e) {
                }
            }
            // totalView is rewritten on each of the nine passes. Only the last write, the full
            // sum, remains.
            totalView.setText("" + sum);
        }
        if (totalView.getText().length() > 0) {
            // For a whole number, DecimalFormat "0.#" yields its digits with no grouping, so the
            // round trip keeps the value: 350 stays 350 and -20 stays -20.
            Long total = Long.valueOf(totalView.getText().toString());
            challanTotal = Long.parseLong(new DecimalFormat("0.#").format(total));
        }
        challanAmount = challanTotal;
    }

    /**
     * Single-button notice used for the payment-mode limits. Its button is wired to
     * DialogDismissListener2 with this dialog. The caller decides afterwards whether Save stops or
     * switches tabs.
     */
    public final void showSingleButtonDialog(Activity activity, String dialogTitle, String message, String buttonText) {
        Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_single_btn);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(dialogTitle);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        TextView okButton = (TextView) dialog.findViewById(R.id.btn_first);
        okButton.setText(buttonText);
        okButton.setOnClickListener(new DialogDismissListener2(dialog));
        dialog.show();
    }

    /**
     * Session-expired notice. OK starts DashboardActivity with NEW_TASK, CLEAR_TOP and CLEAR_TASK,
     * which clears the task so the dashboard becomes its only activity. It then finishes this
     * screen and dismisses the dialog last.
     */
    public final void showSessionExpiredDialog(Activity activity, String dialogTitle, String message, String buttonText) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_single_btn);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(dialogTitle);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        TextView okButton = (TextView) dialog.findViewById(R.id.btn_first);
        okButton.setText(buttonText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IGRPayDetailsActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles only the up arrow, and any other item goes to the base class. Up never leaves
     * directly: it shows a non-cancelable discard confirmation whose OK goes to
     * DiscardConfirmListener and Cancel to DialogCloseListener. It returns true so the item counts
     * as handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        String dialogTitle = getResources().getString(R.string.areyousure);
        String message = getResources().getString(R.string.youWantToDiscard);
        String cancelText = getResources().getString(R.string.cancel);
        String okText = getResources().getString(R.string.ok);
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(dialogTitle);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_first);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new DialogCloseListener(dialog));
        TextView okButton = (TextView) dialog.findViewById(R.id.btn_second);
        okButton.setText(okText);
        okButton.setOnClickListener(new DiscardConfirmListener(this, dialog));
        dialog.show();
        return true;
    }

    /**
     * Re-checks the session expiry whenever the screen comes to the front, without changing the
     * tab. The stored text is read with a pattern whose h is the 1-12 hour field with no AM/PM
     * marker. A positive comparison clears every key in spLoginInfo, not just the expiry, before
     * the dialog is shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences spLoginInfo = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (spLoginInfo.contains("UserName")) {
            String sessionExpTime = spLoginInfo.getString("SessionExpTime", "");
            if (DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"),
                    sessionExpTime) > 0) {
                spLoginInfo.edit().clear().commit();
                showSessionExpiredDialog(this, getResources().getString(R.string.sessionExpire),
                        getResources().getString(R.string.pleaseLoginagain),
                        getResources().getString(R.string.ok));
            }
        }
    }

    /**
     * Static route to the base back behaviour. Code outside this class can use it to reach
     * Activity.onBackPressed through the private superOnBackPressed.
     */
    public static void callSuperBackPressed(IGRPayDetailsActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Builds a six-character code from 62 characters: ten digits, 26 upper-case and 26 lower-case
     * letters. nextInt(62) returns 0 to 61, so every character can appear, e.g. "a7Kq0Z". Save
     * compares it case-sensitively with the typed text, and each call creates a new Random.
     */
    public static String generateCaptcha() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            builder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm".charAt(random.nextInt(62)));
        }
        return builder.toString();
    }

    /**
     * Capitalises the first non-whitespace character after each run of whitespace and lower-cases
     * the rest, so only whitespace starts a new word. Example: "CITY CO-OP BANK" gives "City Co-op
     * Bank", and leading spaces are kept. null returns null and an empty string returns an empty
     * string. Every spinner label passes through here, while the rows keep the server text.
     */
    public static String toTitleCase(IGRPayDetailsActivity activity, String text) {
        String result;
        if (text == null) {
            result = null;
        } else {
            StringBuilder builder = new StringBuilder(text);
            int length = builder.length();
            boolean capitalizeNext = true;
            for (int i = 0; i < length; i++) {
                char current = builder.charAt(i);
                boolean whitespace = Character.isWhitespace(current);
                if (capitalizeNext) {
                    if (!whitespace) {
                        // Character.toTitleCase equals toUpperCase for most letters and differs
                        // only for some digraph characters.
                        builder.setCharAt(i, Character.toTitleCase(current));
                        capitalizeNext = false;
                    }
                } else if (whitespace) {
                    capitalizeNext = true;
                } else {
                    builder.setCharAt(i, Character.toLowerCase(current));
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Returns the activity's shared focus listener. Any view given it recomputes the total on
     * every focus gain or loss.
     */
    public static View.OnFocusChangeListener getFocusListener(IGRPayDetailsActivity activity) {
        return activity.focusListener;
    }

    /**
     * Packs every collected value into one Bundle for IGRDraftChallanActivity, then finishes this
     * screen so back from the draft does not return here. The department, period and year values
     * are fixed literals. Amounts travel both as nine amountN strings and as the summed
     * CHALLAN_AMOUNT long, which unboxes challanAmount and so needs it set. Within this class it
     * is called only from proceedToDraft.
     */
    public final void openDraftChallan() {
        deptName = "Inspector General Of Registration";
        deptCode = "IGR";
        Bundle bundle = new Bundle();
        bundle.putString("DEPT_CODE", deptCode);
        bundle.putString("DEPT_NAME", deptName);
        bundle.putString("PAYMENT_TYPE_NAME", subtitle);
        bundle.putString("PAYMENT_TYPE", paymentType);
        bundle.putString("DISTRICT_NAME", districtName);
        bundle.putString("TREASURY_CODE", treasuryCode);
        bundle.putString("OFFICE_NAME", officeName);
        bundle.putString("OFFICE_CODE", officeCode);
        bundle.putString("REC_FIN_YEAR", "2020-2021");
        bundle.putString("PERIOD", "One Time/Adhoc");
        bundle.putString("PERIOD_CODE", "O");
        bundle.putString("FROM_DATE", "01/04/2021");
        bundle.putString("TO_DATE", "31/03/2099");
        bundle.putString("MAJOR_HEAD", majorHead);
        bundle.putString("HOA1", hoa1);
        bundle.putString("AMOUNT1", amount1);
        bundle.putString("HOA2", hoa2);
        bundle.putString("AMOUNT2", amount2);
        bundle.putString("HOA3", hoa3);
        bundle.putString("AMOUNT3", amount3);
        bundle.putString("HOA4", hoa4);
        bundle.putString("AMOUNT4", amount4);
        bundle.putString("HOA5", hoa5);
        bundle.putString("AMOUNT5", amount5);
        bundle.putString("HOA6", hoa6);
        bundle.putString("AMOUNT6", amount6);
        bundle.putString("HOA7", hoa7);
        bundle.putString("AMOUNT7", amount7);
        bundle.putString("HOA8", hoa8);
        bundle.putString("AMOUNT8", amount8);
        bundle.putString("HOA9", hoa9);
        bundle.putString("AMOUNT9", amount9);
        bundle.putLong("CHALLAN_AMOUNT", challanAmount);
        bundle.putString("code1", schemeCode1);
        bundle.putString("schemeName1", schemeName1);
        bundle.putString("code2", schemeCode2);
        bundle.putString("schemeName2", schemeName2);
        bundle.putString("code3", schemeCode3);
        bundle.putString("schemeName3", schemeName3);
        bundle.putString("code4", schemeCode4);
        bundle.putString("schemeName4", schemeName4);
        bundle.putString("code5", schemeCode5);
        bundle.putString("schemeName5", schemeName5);
        bundle.putString("code6", schemeCode6);
        bundle.putString("schemeName6", schemeName6);
        bundle.putString("code7", schemeCode7);
        bundle.putString("schemeName7", schemeName7);
        bundle.putString("code8", schemeCode8);
        bundle.putString("schemeName8", schemeName8);
        bundle.putString("code9", schemeCode9);
        bundle.putString("schemeName9", schemeName9);
        bundle.putString("PARTY_NAME", partyName);
        bundle.putString("panOfPayer", payerPan);
        bundle.putString("MOBILE_NO", payerMobile);
        bundle.putString("nameOfSecondParty", secondPartyName);
        bundle.putString("panOfSecondParty", secondPartyPan);
        bundle.putString("ADDRESS1", address1);
        bundle.putString("ADDRESS2", address2);
        bundle.putString("ADDRESS3", address3);
        bundle.putString("PIN_NO", pinNo);
        bundle.putString("marketValue", marketValue);
        bundle.putString("considerationAmt", considerationAmt);
        bundle.putString("BANK_NAME", bankName);
        bundle.putString("BANK_CODE", bankCode);
        bundle.putString("PAY_TYPE", payTypeCode);
        bundle.putString("PAYMENT_MODE_NAME", paymentModeName);
        bundle.putString("rPaymentmode", paymentModeCode);
        bundle.putString("userName", userName);
        bundle.putString("isRegisteredUser", registeredFlag);
        Intent intent = new Intent(this, IGRDraftChallanActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the four location spinners to their placeholders and blanks the department and
     * location strings. Amount slots, payer fields, payment mode and articleCode keep their
     * values. It runs at the end of onCreate and from the reset button.
     */
    public final void resetForm() {
        districtSpinner.setSelection(0);
        talukaSpinner.setSelection(0);
        officeSpinner.setSelection(0);
        articleSpinner.setSelection(0);
        deptName = "";
        deptCode = "";
        districtName = "";
        treasuryCode = "";
        officeName = "";
        officeCode = "";
    }

    /**
     * Last gate before the draft: payment types other than "03" and "09" need an article code, or
     * the department tab is shown with a toast. Every Save path that passes its payment-mode
     * checks comes through here.
     */
    public final void proceedToDraft() {
        if (!paymentType.equals("03") && !paymentType.equals("09") && !validator.isNotEmpty(articleCode)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelArticleCode),
                    Toast.LENGTH_SHORT).show();
            currentTab = "DeptDetails";
            updateTabs();
            return;
        }
        openDraftChallan();
    }

    /**
     * Final and delegating to the base class, so Retry's Cancel button leaves through the platform
     * back behaviour.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs after onCreate and every time the screen becomes visible again. When startSource is
     * "dashboard" it clears the location choices and the name and mobile fields. For any other
     * value, including the initial empty string, it does nothing.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (startSource.equals("dashboard")) {
            districtSpinner.setSelection(0);
            talukaSpinner.setSelection(0);
            officeSpinner.setSelection(0);
            articleSpinner.setSelection(0);
            nameEdit.setText("");
            mobileEdit.setText("");
            deptName = "";
            deptCode = "";
            districtName = "";
            treasuryCode = "";
            officeName = "";
            officeCode = "";
        }
    }

    /**
     * Spinner adapter for bank labels. Both the closed spinner and its drop-down rows come from
     * createRowView, which inflates a new row on every call without reusing convertView. The label
     * text is read from the activity's current bankLabels field by position, while the item count
     * comes from the list given to the constructor, so the two must be the same list.
     */
    public final class BankAdapter extends ArrayAdapter {
        public BankAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View createRowView(int position, ViewGroup parent) {
            View row = IGRPayDetailsActivity.this.getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(bankLabels.get(position));
            // Highlight the placeholder row
            if (position == 0) {
                label.setTextSize(20.0F);
                label.setTextColor(IGRPayDetailsActivity.this.getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }
    }

    /**
     * Same row building as BankAdapter, reading each label from the activity's current
     * districtLabels field.
     */
    public final class DistrictAdapter extends ArrayAdapter {
        public DistrictAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View createRowView(int position, ViewGroup parent) {
            View row = IGRPayDetailsActivity.this.getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(districtLabels.get(position));
            // Highlight the placeholder row
            if (position == 0) {
                label.setTextSize(20.0F);
                label.setTextColor(IGRPayDetailsActivity.this.getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }
    }

    /**
     * Same row building as BankAdapter, reading each label from the activity's current
     * talukaLabels field.
     */
    public final class TalukaAdapter extends ArrayAdapter {
        public TalukaAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View createRowView(int position, ViewGroup parent) {
            View row = IGRPayDetailsActivity.this.getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(talukaLabels.get(position));
            // Highlight the placeholder row
            if (position == 0) {
                label.setTextSize(20.0F);
                label.setTextColor(IGRPayDetailsActivity.this.getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }
    }

    /**
     * Same row building as BankAdapter, reading each label from the activity's current
     * officeLabels field.
     */
    public final class OfficeAdapter extends ArrayAdapter {
        public OfficeAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View createRowView(int position, ViewGroup parent) {
            View row = IGRPayDetailsActivity.this.getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(officeLabels.get(position));
            // Highlight the placeholder row
            if (position == 0) {
                label.setTextSize(20.0F);
                label.setTextColor(IGRPayDetailsActivity.this.getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }
    }

    /**
     * Same row building as BankAdapter, reading each label from the activity's current
     * articleLabels field.
     */
    public final class ArticleAdapter extends ArrayAdapter {
        public ArticleAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View createRowView(int position, ViewGroup parent) {
            View row = IGRPayDetailsActivity.this.getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(articleLabels.get(position));
            // Highlight the placeholder row
            if (position == 0) {
                label.setTextSize(20.0F);
                label.setTextColor(IGRPayDetailsActivity.this.getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }
    }

    /**
     * Private bridge to Activity.onBackPressed, reached from outside only through
     * callSuperBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
