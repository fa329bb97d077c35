package com.selteza.gras.Activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.gras.R;
import common.AppUtils;
import app.base.f_2;
import app.gras.challan.DialogUtils;
import app.gras.challan.DismissAlertDialogListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Screen for a payment challan, split into three sections: "DeptDetails", "PayerDetails" and
 * "PaymentDetails". Only one section is shown at a time, chosen by activeSection and applied by
 * showCurrentTab. The spinners cascade in this order: department to district, district to taluka
 * or office, payment type to office, office to scheme, scheme to financial year, and year to form.
 * A chosen scheme lays out up to nine object-head rows, each with its own amount.
 */
public class PayDetailsActivity extends f_2 {
    public AppUtils validator = new AppUtils();
    /**
     * financialYear is static, so every instance shares it. Each period callback overwrites it
     * from recFinYear before using it.
     */
    public static String financialYear;
    public String selectedRowKey = "";
    public String activeSection = "";
    public LinearLayout container, departmentLayout, finYearLayout, districtLayout, bankLayout;
    public TextView headerText, headerSubtitleView, deptDetailsTab;
    public String paymentTypeDesc = "", departmentDesc, partyName, deptCode, schemeDesc;
    /**
     * The numbered hoa, amount, code and objectName fields run in parallel with schemeRow1 to
     * schemeRow9: number N always describes row N.
     */
    public String hoa1 = "", hoa2 = "", hoa3 = "", hoa4 = "", hoa5 = "", hoa6 = "", hoa7 = "", hoa8 = "", hoa9 = "";
    public String amount1 = "", amount2 = "", amount3 = "", amount4 = "", amount5 = "", amount6 = "", amount7 = "", amount8 = "", amount9 = "";
    public String code1 = "", code2 = "", code3 = "", code4 = "", code5 = "", code6 = "", code7 = "", code8 = "", code9 = "";
    public String objectName1 = "", objectName2 = "", objectName3 = "", objectName4 = "", objectName5 = "", objectName6 = "", objectName7 = "", objectName8 = "", objectName9 = "";
    public EditText firstField, address1Field, hoaEditText1, address2Field, address3Field, addressEditText2, addressEditText3;
    public EditText pinEditText, panEditText;
    public EditText amountField1, amountField2, amountField3, amountField4, amountField5, amountField6,amountField7,amountField8,amountField9;
    public TextView codeLabel1, codeLabel2, codeLabel3, codeLabel4, codeLabel5, codeLabel6,codeLabel7,codeLabel8,codeLabel9;
    public TextView schemeLabel1, schemeLabel2, schemeLabel3, schemeLabel4, schemeLabel5, schemeLabel6,schemeLabel7,schemeLabel8,schemeLabel9;
    public TextView payableAmountView, captchaInput;
    public TextView deptNextLink, payerPrevLink, payerNextLink, paymentPrevLink;
    public Spinner departmentSpinner, districtSpinner, bankSpinner, bankSpinner2, schemeSpinner, monthSpinner, officeSpinner, finYearSpinner, formIdSpinner, paymentTypeSpinner, talukaSpinner;
    public LinearLayout schemeRow1, schemeRow2, schemeRow3, schemeRow4, schemeRow5, schemeRow6,schemeRow7,schemeRow8,schemeRow9;
    public EditText fromDateField, toDateField, bankCodeEditText;
    public RadioButton ePaymentRadio, payAcrossRadio, multipleRadio, otherRadio, paymentModeRadio;
    public final ArrayList<HashMap<String, String>> departmentList = new ArrayList<>();
    public ArrayList<String> departmentNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> paymentTypeList = new ArrayList<>();
    public ArrayList<String> detailItems = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> districtList = new ArrayList<>();
    public ArrayList<String> districtNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> talukaList = new ArrayList<>();
    public ArrayList<String> talukaNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> officeList = new ArrayList<>();
    public ArrayList<String> dateItems = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    public ArrayList<String> schemeNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> objectHeadList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> finYearMaps = new ArrayList<>();
    public ArrayList<String> finYearNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> bankList = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> formIdList = new ArrayList<>();
    public String majorHead = "";
    public int currentDay, currentMonth, currentYear;
    public Button saveButton, resetButton;
    /**
     * periodName, periodCode, fromDate and toDate are empty until a valid period is chosen, and an
     * empty periodName blocks saving. blankText and captchaInput2 are refilled from the mobile and
     * captcha fields on every save attempt.
     */
    public String recFinYear = "", paymentMode = "", captchaInput2, districtDesc, officeDesc, blankText = " ", periodName = "", periodCode = "", monthName, fromDate = "", toDate = "", remarks, pinCode, panNo, address1, address2, address3;
    public String bankName, bankCode, treasuryCode, subTreaCode, officeCode, typeCode, taxId;
    public String formIdValue;
    /**
     * challanAmount is set from the total view on each save attempt, or to 0 when the total is
     * empty.
     */
    public Long challanAmount;
    /**
     * hasSubTreasury stays null until the department listener handles a real department.
     */
    public Boolean hasSubTreasury;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        addressEditText3 = findViewById(R.id.edt_mobno);
        addressEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change that leaves exactly ten characters, so editing one
                // digit of a complete number shows the popup again. Back and outside touches
                // cannot close it, because the dialog is not cancelable. Its button, given a
                // DismissAlertDialogListener for this dialog, is the only control wired to it.
                if (s.length() == 10) {
                    Activity context = PayDetailsActivity.this;
                    String mobileNumber = s.toString();
                    View popupView = context.getLayoutInflater().inflate(R.layout.popup_layout, null);
                    TextView messageView = popupView.findViewById(R.id.tv_mobile_number);
                    messageView.setText("An SMS with challan information will be sent to this mobile number: " + mobileNumber
                            + ".\nPlease ensure the number is entered correctly.");
                    Button sendSmsButton = popupView.findViewById(R.id.btn_send_sms);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(popupView);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    if (dialog.getWindow() != null) {
                        // A transparent window background lets the inflated popup layout supply
                        // the visible shape instead of the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    sendSmsButton.setOnClickListener(new DismissAlertDialogListener(dialog));
                    dialog.show();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // With no extras, selectedKey and isRegisteredUser are not assigned here.
        extras = getIntent().getExtras();
        if (extras != null) {
            selectedKey = extras.getString("userName");
            isRegisteredUser = extras.getString("isRegisteredUser");
            extras.getString("from");
        }

        v().p(true);
        v().r();
        // Only the exact string "true" selects the new-payment title; any other value shows the
        // pay-without-registration title.
        if(isRegisteredUser.equals("true")){
            v().w(getResources().getString(R.string.makeNewPayment));
        }
        else{
            v().w(getResources().getString(R.string.payWithoutReg));
        }
        v().v("");
        deptDetailsTab = findViewById(R.id.tv_dept_details);
        headerText = findViewById(R.id.tv_payer_details);
        headerSubtitleView = findViewById(R.id.tv_payment_details);
        departmentLayout = findViewById(R.id.ll_dept_details);
        finYearLayout = findViewById(R.id.ll_payer_details);
        container = findViewById(R.id.ll_payment_details);
        bankLayout = findViewById(R.id.ll_acc_details);
        payableAmountView = findViewById(R.id.tv_total);
        districtLayout = findViewById(R.id.ll_from_to_date);
        fromDateField = findViewById(R.id.edt_from_date);
        toDateField = findViewById(R.id.edt_to_date);
        schemeRow1 = findViewById(R.id.ll_1);
        schemeRow2 = findViewById(R.id.ll_2);
        schemeRow3 = findViewById(R.id.ll_3);
        schemeRow4 = findViewById(R.id.ll_4);
        schemeRow5 = findViewById(R.id.ll_5);
        schemeRow6 = findViewById(R.id.ll_6);
        schemeRow7 = findViewById(R.id.ll_7);
        schemeRow8 = findViewById(R.id.ll_8);
        schemeRow9 = findViewById(R.id.ll_9);
        codeLabel1 = findViewById(R.id.tv_code_1);
        schemeLabel1 = findViewById(R.id.tv_scheme_name_1);
        amountField1 = findViewById(R.id.edt_amt_1);
        codeLabel2 = findViewById(R.id.tv_code_2);
        schemeLabel2 = findViewById(R.id.tv_scheme_name_2);
        amountField2 = findViewById(R.id.edt_amt_2);
        codeLabel3 = findViewById(R.id.tv_code_3);
        schemeLabel3 = findViewById(R.id.tv_scheme_name_3);
        amountField3 = findViewById(R.id.edt_amt_3);
        codeLabel4 = findViewById(R.id.tv_code_4);
        schemeLabel4 = findViewById(R.id.tv_scheme_name_4);
        amountField4 = findViewById(R.id.edt_amt_4);
        codeLabel5 = findViewById(R.id.tv_code_5);
        schemeLabel5 = findViewById(R.id.tv_scheme_name_5);
        amountField5 = findViewById(R.id.edt_amt_5);
        codeLabel6 = findViewById(R.id.tv_code_6);
        schemeLabel6 = findViewById(R.id.tv_scheme_name_6);
        amountField6 = findViewById(R.id.edt_amt_6);
        codeLabel7 = findViewById(R.id.tv_code_7);
        schemeLabel7 = findViewById(R.id.tv_scheme_name_7);
        amountField7 = findViewById(R.id.edt_amt_7);
        codeLabel8 = findViewById(R.id.tv_code_8);
        schemeLabel8 = findViewById(R.id.tv_scheme_name_8);
        amountField8 = findViewById(R.id.edt_amt_8);
        codeLabel9 = findViewById(R.id.tv_code_9);
        schemeLabel9 = findViewById(R.id.tv_scheme_name_9);
        amountField9 = findViewById(R.id.edt_amt_9);
        amountField1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                // The row key is set before the dialog opens and names the row by word, from "One"
                // to "Nine". The dialog title is the row's code and scheme name joined by " - ".
                selectedRowKey = "One";
                context.showAmountDialog(context, codeLabel1.getText() + " - " + schemeLabel1.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Two";
                context.showAmountDialog(context, codeLabel2.getText() + " - " + schemeLabel2.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Three";
                context.showAmountDialog(context, codeLabel3.getText() + " - " + schemeLabel3.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Four";
                context.showAmountDialog(context, codeLabel4.getText() + " - " + schemeLabel4.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Five";
                context.showAmountDialog(context, codeLabel5.getText() + " - " + schemeLabel5.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Six";
                context.showAmountDialog(context, codeLabel6.getText() + " - " + schemeLabel6.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Seven";
                context.showAmountDialog(context, codeLabel7.getText() + " - " + schemeLabel7.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Eight";
                context.showAmountDialog(context, codeLabel8.getText() + " - " + schemeLabel8.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        amountField9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDetailsActivity context = PayDetailsActivity.this;
                selectedRowKey = "Nine";
                context.showAmountDialog(context, codeLabel9.getText() + " - " + schemeLabel9.getText().toString(), getResources().getString(R.string.cancel), getResources().getString(R.string.add));
            }
        });
        firstField = findViewById(R.id.edt_tax_id);
        panEditText = findViewById(R.id.edt_pan);
        hoaEditText1 = findViewById(R.id.edt_name);
        address1Field = findViewById(R.id.edt_adr1);
        address2Field = findViewById(R.id.edt_adr2);
        address3Field = findViewById(R.id.edt_adr3);
        addressEditText2 = findViewById(R.id.edt_pin);
        addressEditText3 = findViewById(R.id.edt_mobno);
        pinEditText = findViewById(R.id.edt_remarks);
        firstField.setHint(getResources().getString(R.string.deptId));
        pinEditText.setHint(getResources().getString(R.string.remarks));
        paymentModeRadio = findViewById(R.id.rb_epayment);
        bankCodeEditText = findViewById(R.id.edt_captcha);
        deptDetailsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This session check is repeated on every section switch. If a UserName is stored
                // and its SessionExpTime has already passed, the whole spLoginInfo file is cleared
                // and a login prompt is shown. The section still switches afterwards, because
                // activeSection is set outside the check.
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    // SessionExpTime must be stored with this same pattern for
                    // compareFormattedDate to read it. "h" is the 1-12 hour field, and the pattern
                    // has no AM/PM marker.
                    SimpleDateFormat dff = new SimpleDateFormat("dd/M/yyyy h:mm");
                    long diff = DialogUtils.compareFormattedDate(c, dff, sessionExpTime);
                    if (diff > 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        // commit() writes synchronously, so the cleared login is on disk before
                        // the dialog appears.
                        editor.clear().commit();
                        showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire), getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
                    }
                }
                activeSection = "DeptDetails";
                showCurrentTab();
            }
        });
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving to payer details refreshes the phone number first, the same as
                // deptNextLink does.
                loadPhoneNumber();
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    SimpleDateFormat dff = new SimpleDateFormat("dd/M/yyyy h:mm");
                    long diff = DialogUtils.compareFormattedDate(c, dff, sessionExpTime);
                    if (diff > 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear().commit();
                        showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire), getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
                    }
                }
                activeSection = "PayerDetails";
                showCurrentTab();
            }
        });
        headerSubtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    SimpleDateFormat dff = new SimpleDateFormat("dd/M/yyyy h:mm");
                    long diff = DialogUtils.compareFormattedDate(c, dff, sessionExpTime);
                    if (diff > 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear().commit();
                        showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire), getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
                    }
                }
                activeSection = "PaymentDetails";
                showCurrentTab();
            }
        });
        ePaymentRadio = findViewById(R.id.rb_epayment);
        payAcrossRadio = findViewById(R.id.rb_pay_across);
        multipleRadio = findViewById(R.id.rb_sbi_epay);
        otherRadio = findViewById(R.id.rb_upi_pay);
        RadioButton payGovButton = findViewById(R.id.rb_pay_gov);
        RadioButton billDeskButton = findViewById(R.id.rb_bill_desk);
        // Every spinner starts with one placeholder entry. The listeners compare against these
        // exact strings, so a wording change here must be repeated there.
        departmentSpinner = findViewById(R.id.spn_department);
        departmentNames = new ArrayList<>();
        departmentNames.clear();
        departmentNames.add("Select Department");
        ItemSpinnerAdapter deptAdapter = new ItemSpinnerAdapter(PayDetailsActivity.this, departmentNames);
        departmentSpinner.setAdapter(deptAdapter);
        paymentTypeSpinner = findViewById(R.id.spn_payment_type);
        detailItems = new ArrayList<>();
        detailItems.clear();
        detailItems.add("Select Payment Type");
        DetailSpinnerAdapter paymentTypeAdapter = new DetailSpinnerAdapter(PayDetailsActivity.this, detailItems);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);
        districtSpinner = findViewById(R.id.spn_district);
        districtNames = new ArrayList<>();
        districtNames.clear();
        districtNames.add("Select District");
        AmountSpinnerAdapter districtAdapter = new AmountSpinnerAdapter(PayDetailsActivity.this, districtNames);
        districtSpinner.setAdapter(districtAdapter);
        talukaSpinner = findViewById(R.id.spn_taluka);
        talukaNames = new ArrayList<>();
        talukaNames.clear();
        talukaNames.add("Select Taluka");
        HeaderSpinnerAdapter talukaAdapter = new HeaderSpinnerAdapter(PayDetailsActivity.this, talukaNames);
        talukaSpinner.setAdapter(talukaAdapter);
        officeSpinner = findViewById(R.id.spn_office_name);
        dateItems = new ArrayList<>();
        dateItems.clear();
        dateItems.add("Select Office");
        DateSpinnerAdapter officeAdapter = new DateSpinnerAdapter(PayDetailsActivity.this, dateItems);
        officeSpinner.setAdapter(officeAdapter);
        schemeSpinner = findViewById(R.id.spn_scheme_name);
        schemeNames = new ArrayList<>();
        schemeNames.clear();
        schemeNames.add("Select Scheme");
        GroupSpinnerAdapter schemeAdapter = new GroupSpinnerAdapter(PayDetailsActivity.this, schemeNames);
        schemeSpinner.setAdapter(schemeAdapter);
        finYearSpinner = findViewById(R.id.spn_year);
        finYearNames = new ArrayList<>();
        finYearNames.clear();
        finYearNames.add("Select Year");
        PeriodSpinnerAdapter finYearAdapter = new PeriodSpinnerAdapter(PayDetailsActivity.this, finYearNames);
        finYearSpinner.setAdapter(finYearAdapter);
        formIdSpinner = findViewById(R.id.spn_form_id);
        formLabels = new ArrayList<>();
        formLabels.clear();
        formLabels.add("Select Form");
        LedgerSpinnerAdapter formIdAdapter = new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels);
        formIdSpinner.setAdapter(formIdAdapter);
        bankSpinner2 = findViewById(R.id.spn_bank);
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        BankSpinnerAdapter bankAdapter2 = new BankSpinnerAdapter(PayDetailsActivity.this, bankNames);
        bankSpinner2.setAdapter(bankAdapter2);

        loadDepartments();
        bankSpinner = findViewById(R.id.spn_months);
        monthSpinner = findViewById(R.id.spn_period);
        monthSpinner.setAdapter(new PeriodOptionsAdapter(this, periodOptions));
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                periodName = adapterView.getItemAtPosition(i).toString();
                if (!(recFinYear.equals("Select Year") || recFinYear.equals(""))) {
                    // recFinYear must begin with a four-digit start year, since those four
                    // characters are parsed as an int below. financialYear is recomputed on every
                    // selection, so an increment from an earlier pick never carries over.
                    financialYear = recFinYear.substring(0, 4);
                    if (periodName.equals("Select Period")) {
                        // bankSpinner is the sub-period list (half-years, quarters or months), and
                        // districtLayout is the from/to date row. Each period choice shows at most
                        // one of them.
                        bankSpinner.setVisibility(View.GONE);
                        districtLayout.setVisibility(View.GONE);
                        periodName = "";
                        periodCode = "";
                        fromDate = "";
                        toDate = "";
                    } else if (periodName.equals("Annual")) {
                        bankSpinner.setVisibility(View.GONE);
                        districtLayout.setVisibility(View.GONE);
                        // Annual stores "A" in both periodName and periodCode, so it needs no
                        // sub-period.
                        periodName = periodCode = "A";
                        fromDate = "01/04/" + financialYear;
                        // Annual runs from 1 April of the start year to 31 March of the next, so a
                        // start year Y gives 01/04/Y to 31/03/(Y+1). Incrementing the shared
                        // financialYear here does not add up over repeated picks, because every
                        // callback first re-derives it from recFinYear.
                        financialYear = String.valueOf(Integer.parseInt(financialYear) + 1);
                        toDate = "31/03/" + financialYear;
                    } else if (periodName.equals("Half Yearly")) {
                        fromDate = "";
                        toDate = "";
                        periodCode = "";
                        periodName = "Half Yearly";
                        bankSpinner.setVisibility(View.VISIBLE);
                        districtLayout.setVisibility(View.GONE);
                        // Half Yearly and Quarterly leave periodCode empty until a sub-period is
                        // picked; it then becomes "H" or "Q". Monthly sets "M" at once, and each
                        // month sets it again.
                        bankSpinner.setAdapter(new StringArraySpinnerAdapter(PayDetailsActivity.this, halfYearlyOptions));
                    } else if (periodName.equals("Quarterly")) {
                        fromDate = "";
                        toDate = "";
                        periodName = "Quarterly";
                        periodCode = "";
                        bankSpinner.setVisibility(View.VISIBLE);
                        districtLayout.setVisibility(View.GONE);
                        bankSpinner.setAdapter(new StringArraySpinnerAdapter(PayDetailsActivity.this, quarterlyOptions));
                    } else if (periodName.equals("Monthly")) {
                        fromDate = "";
                        toDate = "";
                        periodName = "Monthly";
                        periodCode = "M";
                        bankSpinner.setVisibility(View.VISIBLE);
                        districtLayout.setVisibility(View.GONE);
                        bankSpinner.setAdapter(new StringArraySpinnerAdapter(PayDetailsActivity.this, monthlyOptions));
                    } else if (periodName.equals("Specific Period")) {
                        fromDate = "";
                        toDate = "";
                        periodName = "Specific Period";
                        periodCode = "S";
                        bankSpinner.setVisibility(View.GONE);
                        districtLayout.setVisibility(View.VISIBLE);
                    } else if (periodName.equals("One Time/Adhoc")) {
                        fromDate = "";
                        toDate = "";
                        periodName = "One Time/Adhoc";
                        periodCode = "O";
                        bankSpinner.setVisibility(View.GONE);
                        districtLayout.setVisibility(View.GONE);
                        fromDate = "01/04/" + financialYear;
                        toDate = "31/03/2099";
                    } else {
                        fromDate = "";
                        toDate = "";
                        bankSpinner.setVisibility(View.GONE);
                        districtLayout.setVisibility(View.GONE);
                        periodName = "";
                        periodCode = "";
                    }
                } else {
                    // No period can be chosen without a financial year. The spinner snaps back to
                    // its placeholder and the period is cleared.
                    monthSpinner.setSelection(0);
                    periodName = "";
                    periodCode = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                monthName = adapterView.getItemAtPosition(i).toString();
                if (!(recFinYear.equals("Select Year") || recFinYear.equals(""))) {
                    financialYear = recFinYear.substring(0, 4);
                    if (monthName.equals("Select Month")) {
                        monthName = "";
                        periodCode = "";
                        fromDate = "";
                        toDate = "";
                    } else if (monthName.equals("April-September")) {
                        periodCode = "H";
                        fromDate = "01/04/" + financialYear;
                        toDate = "30/09/" + financialYear;
                    } else if (monthName.equals("October-March")) {
                        periodCode = "H";
                        fromDate = "01/10/" + financialYear;
                        // The second half straddles the year end. The year is advanced only after
                        // fromDate is built, giving 01/10/Y to 31/03/(Y+1).
                        financialYear = String.valueOf(Integer.parseInt(financialYear) + 1);
                        toDate = "31/03/" + financialYear;
                    } else if (monthName.equals("April-June")) {
                        periodCode = "Q";
                        fromDate = "01/04/" + financialYear;
                        toDate = "30/06/" + financialYear;
                    } else if (monthName.equals("July-September")) {
                        periodCode = "Q";
                        fromDate = "01/07/" + financialYear;
                        toDate = "30/09/" + financialYear;
                    } else if (monthName.equals("October-December")) {
                        periodCode = "Q";
                        fromDate = "01/10/" + financialYear;
                        toDate = "31/12/" + financialYear;
                    } else if (monthName.equals("January-March")) {
                        periodCode = "Q";
                        // January to March lie in the later calendar year of the financial year,
                        // so the year is advanced before either date is built. Start year Y gives
                        // 01/01/(Y+1) to 31/03/(Y+1).
                        financialYear = String.valueOf(Integer.parseInt(financialYear) + 1);
                        fromDate = "01/01/" + financialYear;
                        toDate = "31/03/" + financialYear;
                    } else if (monthName.equals("April")) {
                        periodCode = "M";
                        String dateValue = "4";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "4";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        // Months below 10 are zero-padded so dates read dd/MM/yyyy; month 4
                        // becomes "04". The last day of the month comes from getDaysInMonth, so
                        // April of start year Y ends as <days>/04/Y.
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("May")) {
                        periodCode = "M";
                        String dateValue = "5";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "5";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("June")) {
                        periodCode = "M";
                        String dateValue = "6";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "6";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("July")) {
                        periodCode = "M";
                        String dateValue = "7";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "7";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("August")) {
                        periodCode = "M";
                        String dateValue = "8";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "8";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("September")) {
                        periodCode = "M";
                        String dateValue = "9";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "9";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("October")) {
                        periodCode = "M";
                        String dateValue = "10";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "10";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("November")) {
                        periodCode = "M";
                        String dateValue = "11";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "11";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("December")) {
                        periodCode = "M";
                        String dateValue = "12";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "12";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("January")) {
                        periodCode = "M";
                        // January, February and March belong to the later calendar year of the
                        // financial year, so the year is advanced before either date is formatted.
                        financialYear = String.valueOf(Integer.parseInt(financialYear) + 1);
                        String dateValue = "1";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "1";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("February")) {
                        periodCode = "M";
                        financialYear = String.valueOf(Integer.parseInt(financialYear) + 1);
                        String dateValue = "2";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "2";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else if (monthName.equals("March")) {
                        periodCode = "M";
                        financialYear = String.valueOf(Integer.parseInt(financialYear) + 1);
                        String dateValue = "3";
                        int dddd = Integer.parseInt(dateValue);
                        String date = String.valueOf(getDaysInMonth(dddd));
                        String monthValue = "3";
                        int mnth = Integer.parseInt(monthValue);
                        String month;
                        if (mnth < 10) {
                            String mnth2 = String.valueOf(mnth);
                            month = "0" + mnth2;
                        } else month = String.valueOf(mnth);
                        fromDate = "01/" + month + "/" + financialYear;
                        toDate = date + "/" + month + "/" + financialYear;
                    } else {
                        monthName = adapterView.getItemAtPosition(i).toString();
                    }
                } else {
                    // Picking a sub-period before a financial year sends the user back to
                    // department details. The year spinner gets focus, both period spinners are
                    // reset, and the month is cleared.
                    finYearSpinner.requestFocusFromTouch();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                    monthSpinner.setSelection(0);
                    periodName = "";
                    periodCode = "";
                    bankSpinner.setSelection(0);
                    monthName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        captchaInput = findViewById(R.id.tv_captcha);
        // The captcha text is generated at start and on each refresh. Saving compares it with the
        // text typed into bankCodeEditText.
        captchaInput.setText(generateRandomId());
        ImageButton refreshCaptcha = findViewById(R.id.ib_refresh);
        refreshCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaInput.setText(generateRandomId());
            }
        });
        fromDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCurrentDate(PayDetailsActivity.this);
                DatePickerDialog datePickerDialog = new DatePickerDialog(PayDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. Day and month are both
                        // zero-padded, so 5 March gives "05/03/<year>".
                        String dateStr = String.format("%02d", dayOfMonth) + "/" + String.format("%02d", (monthOfYear + 1)) + "/" + year;
                        fromDateField.setText(dateStr);
                    }
                }, currentYear, currentMonth, currentDay);
                // This clicks the first touchable child of the picker before showing it. The
                // picker must expose at least one touchable view, or get(0) throws.
                View spinner = datePickerDialog.getDatePicker().getTouchables().get(0);
                spinner.performClick();
                datePickerDialog.show();
                Date utilDate = new java.util.Date();
                Calendar end = Calendar.getInstance();
                end.setTime(utilDate);
                // The latest selectable date is one month before today, computed fresh each time
                // the picker opens.
                end.add(Calendar.MONTH, -1);
                long longVal = end.getTime().getTime();
                datePickerDialog.getDatePicker().setMaxDate(longVal);
            }
        });
        toDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCurrentDate(PayDetailsActivity.this);
                DatePickerDialog datePickerDialog = new DatePickerDialog(PayDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String dateStr = String.format("%02d", dayOfMonth) + "/" + String.format("%02d", (monthOfYear + 1)) + "/" + year;
                        toDateField.setText(dateStr);
                    }
                }, currentYear, currentMonth, currentDay);
                View spinner = datePickerDialog.getDatePicker().getTouchables().get(0);
                spinner.performClick();
                datePickerDialog.show();
                Date utilDate = new java.util.Date();
                Calendar end = Calendar.getInstance();
                end.setTime(utilDate);
                end.add(Calendar.MONTH, -1);
                long longVal = end.getTime().getTime();
                datePickerDialog.getDatePicker().setMaxDate(longVal);
            }
        });
        saveButton = findViewById(R.id.btn_save);
        resetButton = findViewById(R.id.btn_reset);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total must hold plain digits, because Long.valueOf throws
                // NumberFormatException on text such as "10.5". An empty total counts as zero, and
                // the amount checks below then stop the save.
                if (payableAmountView.getText().length() > 0) {
                    Long amount = Long.valueOf(payableAmountView.getText().toString());
                    DecimalFormat format = new DecimalFormat("0.#");
                    challanAmount = Long.parseLong(format.format(amount));
                } else
                    challanAmount = 0L;
                String str2 = captchaInput.getText().toString();
                captchaInput2 = bankCodeEditText.getText().toString();
                taxId = firstField.getText().toString();
                panNo = panEditText.getText().toString();
                if (panEditText.getText().length() > 0)
                    isValid = true;
                partyName = hoaEditText1.getText().toString();
                address1 = address1Field.getText().toString();
                address2 = address2Field.getText().toString();
                address3 = address3Field.getText().toString();
                pinCode = addressEditText2.getText().toString();
                blankText = addressEditText3.getText().toString();
                remarks = pinEditText.getText().toString();
                // Checks run in form order and stop at the first failure, switching to the section
                // that holds the missing field. The order is department details, then payer
                // details, then payment mode and captcha, then the rules for the chosen mode.
                if (!(validator.isValidString(departmentDesc))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSeldept), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (!(validator.isValidString(paymentTypeDesc))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelPayType), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (!(validator.isValidString(districtDesc))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelDistrict), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (!(validator.isValidString(officeDesc))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelOffice), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (!(validator.isValidString(schemeDesc))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelScheme), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (!(validator.isValidString(recFinYear))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelYear), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (!(validator.isValidString(periodName))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelPeriod), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (!(validator.isValidAmount(challanAmount))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsEnterAmt), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                } else if (challanAmount != 0) {
                    if (!(validator.isValidString(partyName))) {
                        hoaEditText1.requestFocus();
                        hoaEditText1.setError(getResources().getString(R.string.plsEnterFullName));
                        activeSection = "PayerDetails";
                        showCurrentTab();
                    } else if (!(validator.isValidMobile(blankText))) {
                        addressEditText3.requestFocus();
                        addressEditText3.setError(getResources().getString(R.string.plsEnterValidMoNo));
                        activeSection = "PayerDetails";
                        showCurrentTab();
                    }
                    else if (((pinEditText.getHint().equals(getResources().getString(R.string.partyDetails)) && !(validator.isValidString(remarks))))) {
                        pinEditText.requestFocus();
                        pinEditText.setError(getResources().getString(R.string.plsEnterPartyDetails));
                        activeSection = "PayerDetails";
                        showCurrentTab();
                    } else {
                        if (!(validator.isValidString(paymentMode))) {
                            // The payment-mode error is shown on the e-payment radio button, the
                            // same view as ePaymentRadio.
                            paymentModeRadio.setError(getResources().getString(R.string.selectPaymentMode));
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!(validator.isValidString(str2))) {
                                bankCodeEditText.requestFocus();
                                bankCodeEditText.setError(getResources().getString(R.string.plsEnterAboveText));
                            } else {
                                paymentModeRadio.setError(null);
                                // The captcha comparison is exact and case-sensitive, because
                                // String.equals compares every character.
                                if (!(str2.equals(captchaInput2))) {
                                    bankCodeEditText.requestFocus();
                                    bankCodeEditText.setError(getResources().getString(R.string.plsEnterCorrectText));
                                } else if (paymentMode.equals("E")) {
                                    if (!(validator.isValidString(bankName))) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelBank), Toast.LENGTH_SHORT).show();
                                        activeSection = "PaymentDetails";
                                        showCurrentTab();
                                    } else {
                                        validateAndProceed();
                                    }
                                } else if (paymentMode.equals("M")) {
                                    if (!(validator.isValidString(bankName))) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelBank), Toast.LENGTH_SHORT).show();
                                        activeSection = "PaymentDetails";
                                        showCurrentTab();
                                    } else if (challanAmount < 50) {
                                        showInfoDialog(PayDetailsActivity.this, getResources().getString(R.string.paymentAcrossBank), getResources().getString(R.string.challanAmtCanNotBe), getResources().getString(R.string.ok));
                                    } else {
                                        validateAndProceed();
                                    }
                                } else if (paymentMode.equals("PG")) {
                                    // PG has no bank or amount check of its own.
                                    validateAndProceed();
                                } else if (paymentMode.equals("U")) {
                                    // The UPI limit is inclusive: 100000 proceeds, while 100001
                                    // shows the limit dialog and returns to payment details.
                                    if (challanAmount <= 100000) {
                                        validateAndProceed();
                                    } else {
                                        showInfoDialog(PayDetailsActivity.this, getResources().getString(R.string.paymentWithUpi), getResources().getString(R.string.upiPayAmtCanNotBe), getResources().getString(R.string.ok));
                                        activeSection = "PaymentDetails";
                                        showCurrentTab();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.amtShouldGreter), Toast.LENGTH_SHORT).show();
                    activeSection = "DeptDetails";
                    showCurrentTab();
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetForm();
            }
        });
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String first_item = parent.getItemAtPosition(position).toString();
                if (first_item.equals("Select Department")) {
                    deptCode = "";
                    departmentDesc = "";
                    hasSubTreasury = false;
                } else {
                    if (departmentList.size() > 0) {
                        // Only the part before the first "|" is kept as the department code; a
                        // value with no "|" is used whole. The spinner position indexes
                        // departmentList directly, so that list must line up entry for entry with
                        // the spinner, including the placeholder at index 0.
                        String[] codes = departmentList.get(position).get("field_dept_cd").split("\\|");
                        deptCode = codes[0];
                        departmentDesc = departmentList.get(position).get("field_dept_desc");
                        // These three department codes switch the form list to case types and
                        // relabel the ID and remarks fields. The save check later requires remarks
                        // only while the remarks hint equals the party-details string set here.
                        if (deptCode.equals("DSC") || deptCode.equals("HCD") || deptCode.equals("CMM")) {
                            // Each branch replaces formLabels with a single placeholder. Its text
                            // must match one of the three placeholders tested in the form
                            // listener, or that placeholder would be taken as a real selection.
                            formLabels = new ArrayList<>();
                            formLabels.clear();
                            formLabels.add("Select Case Type.");
                            LedgerSpinnerAdapter formIdAdapter = new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels);
                            formIdSpinner.setAdapter(formIdAdapter);
                            firstField.setHint(getResources().getString(R.string.caseNo));
                            pinEditText.setHint(getResources().getString(R.string.partyDetails));
                        } else if (deptCode.equals("IGR")) {
                            formLabels = new ArrayList<>();
                            formLabels.clear();
                            formLabels.add("Select Article Code");
                            LedgerSpinnerAdapter formIdAdapter = new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels);
                            formIdSpinner.setAdapter(formIdAdapter);
                            firstField.setHint(getResources().getString(R.string.deptId));
                            pinEditText.setHint(getResources().getString(R.string.remarks));
                        } else {
                            formLabels = new ArrayList<>();
                            formLabels.clear();
                            formLabels.add("Select Form");
                            LedgerSpinnerAdapter formIdAdapter = new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels);
                            formIdSpinner.setAdapter(formIdAdapter);
                            firstField.setHint(getResources().getString(R.string.deptId));
                            pinEditText.setHint(getResources().getString(R.string.remarks));
                        }
                        // Only "Y" turns on the taluka step; any other value hides it, and offices
                        // load straight from the district.
                        String subTreasury = departmentList.get(position).get("show_subtreasury");
                        hasSubTreasury = subTreasury.equals("Y") ? true : false;
                        loadDistricts();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any payment-type change hides bankLayout, and only a matching scheme selection
                // shows it again.
                bankLayout.setVisibility(View.GONE);
                paymentTypeDesc = parent.getItemAtPosition(position).toString();
                if (paymentTypeDesc.equals("Select Payment Type")) {
                    typeCode = "";
                    paymentTypeDesc = "";
                } else {
                    // The position indexes paymentTypeList directly, so that list must stay
                    // aligned with the spinner entries, placeholder included.
                    String type_code = paymentTypeList.get(position).get("type_code");
                    // Codes shorter than three characters get exactly one leading zero. "12"
                    // becomes "012", but "5" becomes only "05".
                    typeCode = type_code.length() < 3 ? "0" + type_code : type_code;
                    paymentTypeDesc = paymentTypeList.get(position).get("type_desc");
                    loadOffices();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String first_item = parent.getItemAtPosition(position).toString();
                if (first_item.equals("Select District")) {
                    districtDesc = "";
                } else {
                    // Same rule as the department code: only the part before the first "|" becomes
                    // treasuryCode, and districtList must line up position for position with the
                    // spinner.
                    String[] codes = districtList.get(position).get("trea_code").split("\\|");
                    treasuryCode = codes[0];
                    districtDesc = districtList.get(position).get("trea_desc");
                    // With sub-treasuries the office list waits for a taluka; without them it
                    // loads straight from the district.
                    if (hasSubTreasury) {
                        talukaSpinner.setVisibility(View.VISIBLE);
                        loadTalukaList();
                    } else {
                        talukaSpinner.setVisibility(View.GONE);
                        loadOfficeDetails();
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
                String first_item = parent.getItemAtPosition(position).toString();
                if (!first_item.equals("Select Taluka")) {
                    String taluka_desc = talukaList.get(position).get("trea_desc");
                    subTreaCode = talukaList.get(position).get("sub_trea_code");
                    loadOfficeDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        officeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String first_item = parent.getItemAtPosition(position).toString();
                if (first_item.equals("Select Office")) {
                    officeDesc = "";
                    officeCode = "";
                } else {
                    // Offices are described by tax_collecting_agency and identified by
                    // office_code. officeList must also line up with the spinner positions.
                    officeDesc = officeList.get(position).get("tax_collecting_agency");
                    officeCode = officeList.get(position).get("office_code");
                    loadSchemes();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        schemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // schemeCount is the number of the next free row, starting from row 1 on every
                // selection.
                int schemeCount = 1;
                String first_item = parent.getItemAtPosition(position).toString();
                // An empty schemeList yields an empty code here instead of an index error.
                String schemeValue1 = schemeList.isEmpty() ? "" : schemeList.get(position).get("scheme_code");
                if (first_item.equals("Select Scheme")) {
                    schemeDesc = "";
                    bankLayout.setVisibility(View.GONE);
                } else {
                    // Every object head whose scheme_code equals the selected scheme's code fills
                    // the next free row, in list order. There are nine rows; matches after the
                    // ninth are ignored, because schemeCount then matches no branch.
                    for (int i = 0; i < objectHeadList.size(); i++) {
                        String schemeValue2 = objectHeadList.get(i).get("scheme_code");
                        if (schemeValue1.equals(schemeValue2)) {
                            schemeDesc = objectHeadList.get(position).get("scheme_desc");
                            String schemeCode = objectHeadList.get(position).get("scheme_code");
                            // The major head is the first four characters of the scheme code.
                            // substring throws if the code is shorter than four characters.
                            String schemeName9_1 = schemeCode.substring(0, 4);
                            majorHead = schemeName9_1;
                            bankLayout.setVisibility(View.VISIBLE);
                            // The total is cleared whenever a matching row is laid out, so it has
                            // to be rebuilt from the new rows' amounts.
                            payableAmountView.setText("");
                            if (schemeCount == 1) {
                                schemeRow1.setVisibility(View.VISIBLE);
                                codeLabel1.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel1.setText(objectHeadList.get(i).get("object_name"));
                                amountField1.setOnFocusChangeListener(amountFocusListener);
                                amountField1.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        // Only the key-down half of Enter recomputes the total, so
                                        // one press updates it once. Returning true consumes the
                                        // Enter so the field does not act on it further.
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                // The head of account is the scheme code shown in the row, then
                                // "-", then the object code.
                                hoa1 = codeLabel1.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName1 = objectHeadList.get(i).get("object_name");
                                code1 = objectHeadList.get(i).get("scheme_code");
                                amount1 = amountField1.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 2) {
                                schemeRow2.setVisibility(View.VISIBLE);
                                codeLabel2.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel2.setText(objectHeadList.get(i).get("object_name"));
                                amountField2.setOnFocusChangeListener(amountFocusListener);
                                amountField2.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa2 = codeLabel2.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName2 = objectHeadList.get(i).get("object_name");
                                code2 = objectHeadList.get(i).get("scheme_code");
                                amount2 = amountField2.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 3) {
                                schemeRow3.setVisibility(View.VISIBLE);
                                codeLabel3.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel3.setText(objectHeadList.get(i).get("object_name"));
                                amountField3.setOnFocusChangeListener(amountFocusListener);
                                amountField3.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa3 = codeLabel3.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName3 = objectHeadList.get(i).get("object_name");
                                code3 = objectHeadList.get(i).get("scheme_code");
                                amount3 = amountField3.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 4) {
                                schemeRow4.setVisibility(View.VISIBLE);
                                codeLabel4.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel4.setText(objectHeadList.get(i).get("object_name"));
                                amountField4.setOnFocusChangeListener(amountFocusListener);
                                amountField4.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa4 =  codeLabel4.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName4 = objectHeadList.get(i).get("object_name");
                                code4 = objectHeadList.get(i).get("scheme_code");
                                amount4 = amountField4.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 5) {
                                schemeRow5.setVisibility(View.VISIBLE);
                                codeLabel5.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel5.setText(objectHeadList.get(i).get("object_name"));
                                amountField5.setOnFocusChangeListener(amountFocusListener);
                                amountField5.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa5 = codeLabel5.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName5 = objectHeadList.get(i).get("object_name");
                                code5 = objectHeadList.get(i).get("scheme_code");
                                amount5 = amountField5.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 6) {
                                schemeRow6.setVisibility(View.VISIBLE);
                                codeLabel6.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel6.setText(objectHeadList.get(i).get("object_name"));
                                amountField6.setOnFocusChangeListener(amountFocusListener);
                                amountField6.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa6 = codeLabel6.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName6 = objectHeadList.get(i).get("object_name");
                                code6 = objectHeadList.get(i).get("scheme_code");
                                amount6 = amountField6.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 7) {
                                schemeRow7.setVisibility(View.VISIBLE);
                                codeLabel7.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel7.setText(objectHeadList.get(i).get("object_name"));
                                amountField7.setOnFocusChangeListener(amountFocusListener);
                                amountField7.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa7 = codeLabel7.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName7 = objectHeadList.get(i).get("object_name");
                                code7 = objectHeadList.get(i).get("scheme_code");
                                amount7 = amountField7.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 8) {
                                schemeRow8.setVisibility(View.VISIBLE);
                                codeLabel8.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel8.setText(objectHeadList.get(i).get("object_name"));
                                amountField8.setOnFocusChangeListener(amountFocusListener);
                                amountField8.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa8 = codeLabel8.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName8 = objectHeadList.get(i).get("object_name");
                                code8 = objectHeadList.get(i).get("scheme_code");
                                amount8 = amountField8.getText().toString();
                                schemeCount++;
                            } else if (schemeCount == 9) {
                                schemeRow9.setVisibility(View.VISIBLE);
                                codeLabel9.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel9.setText(objectHeadList.get(i).get("object_name"));
                                amountField9.setOnFocusChangeListener(amountFocusListener);
                                amountField9.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa9 = codeLabel9.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName9 = objectHeadList.get(i).get("object_name");
                                code9 = objectHeadList.get(i).get("scheme_code");
                                amount9 = amountField9.getText().toString();
                                schemeCount++;
                            }
                        }
                    }
                    // Financial years are loaded only after a real scheme is picked, and the year
                    // listener in turn loads the forms.
                    loadFinYears();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        finYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                recFinYear = parent.getItemAtPosition(position).toString();
                if (recFinYear.equals("Select Year")) {
                    recFinYear = "";
                } else {
                    // recFinYear takes the entry's fin_year_value, not the displayed text. The
                    // period listeners read its first four characters as the start year.
                    recFinYear = finYearMaps.get(position).get("fin_year_value");
                    loadForms();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        formIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                formIdValue = parent.getItemAtPosition(position).toString();
                // These three placeholders match the labels set by the department listener, and
                // all three mean that no form is chosen.
                if (formIdValue.equals("Select Form") || formIdValue.equals("Select Case Type.") || formIdValue.equals("Select Article Code")) {
                    formIdValue = "";
                } else {
                    // When formIdList is empty, the displayed label stays in formIdValue.
                    if (!formIdList.isEmpty()) {
                        formIdValue = formIdList.get(position).get("form_id");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bankSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bankName = parent.getItemAtPosition(position).toString();
                // The bank placeholder clears bankName, which modes E and M require before
                // proceeding.
                if (bankName.equals("Select Bank")) {
                    bankName = "";
                } else {
                    bankName = bankList.get(position).get("bank_name");
                    bankCode = bankList.get(position).get("bank_code");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        deptNextLink = findViewById(R.id.tv_dept_next);
        payerPrevLink = findViewById(R.id.tv_payer_prev);
        payerNextLink = findViewById(R.id.tv_payer_next);
        paymentPrevLink = findViewById(R.id.tv_payment_prev);
        deptNextLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the payer tab: the phone number is loaded before the payer section is
                // shown.
                loadPhoneNumber();
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    SimpleDateFormat dff = new SimpleDateFormat("dd/M/yyyy h:mm");
                    long diff = DialogUtils.compareFormattedDate(c, dff, sessionExpTime);
                    if (diff > 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear().commit();
                        showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire), getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
                    }
                }
                activeSection = "PayerDetails";
                showCurrentTab();
            }
        });
        payerPrevLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    SimpleDateFormat dff = new SimpleDateFormat("dd/M/yyyy h:mm");
                    long diff = DialogUtils.compareFormattedDate(c, dff, sessionExpTime);
                    if (diff > 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear().commit();
                        showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire), getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
                    }
                }
                activeSection = "DeptDetails";
                showCurrentTab();
            }
        });
        payerNextLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    SimpleDateFormat dff = new SimpleDateFormat("dd/M/yyyy h:mm");
                    long diff = DialogUtils.compareFormattedDate(c, dff, sessionExpTime);
                    if (diff > 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear().commit();
                        showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire), getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
                    }
                }
                activeSection = "PaymentDetails";
                showCurrentTab();
            }
        });
        paymentPrevLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    SimpleDateFormat dff = new SimpleDateFormat("dd/M/yyyy h:mm");
                    long diff = DialogUtils.compareFormattedDate(c, dff, sessionExpTime);
                    if (diff > 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear().commit();
                        showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire), getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
                    }
                }
                activeSection = "PayerDetails";
                showCurrentTab();
            }
        });
        // The form is reset only after every listener has been attached.
        resetForm();

        // All three links open the same WebVCustChargesActivity.
        TextView link1 =  findViewById(R.id.tvCustomerCharges);
        link1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayDetailsActivity.this, WebVCustChargesActivity.class);
                startActivity(intent);
            }
        });
        TextView link2 =  findViewById(R.id.tvCustomerCharges2);
        link2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayDetailsActivity.this, WebVCustChargesActivity.class);
                startActivity(intent);
            }
        });
        TextView link3 =  findViewById(R.id.tvCustomerCharges3);
        link3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayDetailsActivity.this, WebVCustChargesActivity.class);
                startActivity(intent);
            }
        });
    }

}
