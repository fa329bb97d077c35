/*
 * Builds a payment challan across three on-screen sections. Server-fed dropdowns pick the
 * department, payment type, district, taluka, office, scheme, financial year and form, up to nine
 * rows take amounts, and Save checks everything before passing it to DraftChallanActivity in one
 * Bundle. Each load method resets its spinner to a placeholder, sends one request through the
 * shared Volley queue, and fills a display-name list plus a parallel map list that the selection
 * listeners index by spinner position. A failed load records failedAction so the retry dialog can
 * run it again. updateTotal sets challanAmount, which Save and the payment-mode buttons read.
 */
package com.selteza.gras.Activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.DismissAlertDialogListener;

import utils.AppUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in public fields that the anonymous listeners, the inner adapters and the
 * Save handler read and write directly. Most string fields start empty and are set by selection
 * listeners, so their values depend on which spinners the user has touched and in what order.
 */
public class PayDetailsActivity extends AppCompatActivity {
    /**
     * codeLabelN and schemeLabelN show the scheme code and object name of amount row N. The hoaN
     * strings are built from codeLabelN's text, so changing what a label shows also changes what
     * is submitted.
     */
    public TextView codeLabel6;
    public TextView schemeLabel6;
    public TextView codeLabel7;
    public TextView schemeLabel7;
    public TextView codeLabel8;
    public TextView toolbarTitle;
    public TextView schemeLabel8;
    public TextView headerText;
    public TextView codeLabel9;
    public TextView headerSubtitleView;
    public TextView schemeLabel9;
    /**
     * Holds the ll_acc_details section. It is made visible once a scheme's rows are laid out, and
     * hidden again when the payment type changes or the scheme placeholder is picked.
     */
    public LinearLayout bankLayout;
    /**
     * amountFieldN is the amount input of row N. Clicking it opens showAmountDialog for that row,
     * and updateTotal parses all nine to build the total.
     */
    public EditText amountField1;
    public LinearLayout mobileNumberLayout;
    public EditText amountField2;
    public LinearLayout departmentLayout;
    public EditText amountField3;
    public LinearLayout districtLayout;
    public EditText amountField4;
    public LinearLayout finYearLayout;
    public EditText amountField5;
    public EditText amountField6;
    public Spinner departmentSpinner;
    public EditText amountField7;
    public Spinner districtSpinner;
    public EditText amountField8;
    /**
     * Shown only for departments whose show_subtreasury flag is "Y". Its choice supplies
     * subTreaCode for the office request.
     */
    public Spinner talukaSpinner;
    public EditText amountField9;
    public Spinner officeSpinner;
    public EditText partyNameField;
    public Spinner paymentTypeSpinner;
    public EditText address1Field;
    public Spinner schemeSpinner;
    public EditText address2Field;
    public Spinner periodSpinner;
    public EditText address3Field;
    public RadioButton otherRadio;
    /**
     * Bound to spn_period in onCreate, so it chooses the period type from periodOptions. The
     * half-year, quarter or month choice lives in bankSpinner.
     */
    public Spinner monthSpinner;
    public EditText pinField;
    /**
     * Filled by loadFinYears. Its selection sets recFinYear, which every period and date
     * calculation needs before it will run.
     */
    public Spinner finYearSpinner;
    public EditText panField;
    public TextView departmentDetailsTab;
    /**
     * Filled by loadForms. Its placeholder text depends on the department, and the form listener
     * recognises all three possible placeholders.
     */
    public Spinner formIdSpinner;
    public EditText tanField;
    public TextView payerDetailsTab;
    public EditText remarksField;
    public TextView paymentDetailsTab;
    public String departmentDesc;
    public EditText mobileField;
    public TextView depositDetailsTab;
    public String districtDesc;
    /**
     * Set from the bank spinner's map, or fixed by a gateway or UPI radio button. Choosing the
     * bank placeholder clears only bankName, so the last bankCode stays in place.
     */
    public String bankCode;
    public String bankName;
    public String typeCode;
    public String address1;
    public String formIdValue;
    public String address2;
    /**
     * Sent to the draft screen as rPaymentmode. It equals paymentMode except for the UPI choice,
     * where it holds a fixed gateway name.
     */
    public String paymentGateway;
    public String address3;
    public String additionalTaxId;
    public String pinCode;
    public String paymentTypeName;
    public LinearLayout schemeRow1;
    public LinearLayout schemeRow2;
    public String amountAddress;
    public String officeDesc;
    public LinearLayout schemeRow3;
    public LinearLayout schemeRow4;
    /**
     * Bound to spn_months in onCreate. This is the sub-period spinner, whose adapter the period
     * listener swaps between the half-year, quarter and month option arrays.
     */
    public Spinner bankSpinner;
    public LinearLayout schemeRow5;
    public EditText captchaField;
    public LinearLayout schemeRow6;
    public LinearLayout schemeRow7;
    public LinearLayout schemeRow8;
    /**
     * Read from firstField at Save. firstField's hint shows a case-number or department-id prompt
     * depending on the department chosen.
     */
    public String taxId;
    public int year;
    public LinearLayout schemeRow9;
    public String periodType;
    public int month;
    public TextView codeLabel1;
    public String remarks;
    public int day;
    public TextView schemeLabel1;
    public String gstinNo;
    public EditText fromDateField;
    public TextView codeLabel2;
    /**
     * The same view as ePaymentRadio (both are rb_epayment). Save uses it only to show or clear
     * the "select payment mode" error.
     */
    public RadioButton paymentModeRadio;
    public EditText toDateField;
    public TextView schemeLabel2;
    public RadioButton ePaymentRadio;
    public TextView codeLabel3;
    public RadioButton payAcrossRadio;
    public TextView amountText;
    public TextView schemeLabel3;
    public RadioButton multipleRadio;
    public TextView codeLabel4;
    public TextView totalAmountText;
    public TextView schemeLabel4;
    public Button saveButton;
    public TextView codeLabel5;
    public Button resetButton;
    public TextView schemeLabel5;
    /**
     * One field shared by every loader. Each new request replaces it, and each response listener
     * dismisses whatever instance the field holds when the response arrives.
     */
    public ProgressDialog progressDialog;
    /**
     * The isNetworkAvailable, isOnline and isConnected checks decide whether a loader sends its
     * request or goes straight to the retry dialog. The isValid* checks drive Save's validation
     * chain.
     */
    public AppUtils validator = new AppUtils();
    /**
     * One of "DeptDetails", "PayerDetails" or "PaymentDetails". With any other value,
     * showCurrentTab changes no layout and only recomputes the total.
     */
    public String activeSection = "";
    public String paymentTypeDesc = "";
    /**
     * Only loadPhoneNumber assigns it, to "getInfo", before requesting the phone-state permission.
     * onRequestPermissionsResult branches on this value after the user answers.
     */
    public String pendingAction = "";
    public String paymentModeValue = "";
    public String paymentModeLabel = "";
    public String mobileNumberValue = "";
    /**
     * The first "|"-separated part of the chosen district's trea_code. loadTalukaList and
     * loadOffices send it as trea_code.
     */
    public String treasuryCode = "";
    /**
     * The first four characters of the chosen scheme code, e.g. "A123" from "A1234567". It is sent
     * as MAJOR_HEAD.
     */
    public String majorHead = "";
    /**
     * hoaN is row N's head of account, built as the row's scheme code, a hyphen, then the object
     * code, e.g. "A1234567-01". It is empty when row N is unused.
     */
    public String hoa1 = "";
    /**
     * amountN is row N's amount text as last read by updateTotal or by the scheme layout code. It
     * is sent as AMOUNTn even when it is not numeric.
     */
    public String amount1 = "";
    public String hoa2 = "";
    public String amount2 = "";
    public String hoa3 = "";
    public String amount3 = "";
    public String hoa4 = "";
    public String amount4 = "";
    public String hoa5 = "";
    public String amount5 = "";
    public String hoa6 = "";
    public String amount6 = "";
    public String hoa7 = "";
    public String amount7 = "";
    public String hoa8 = "";
    public String amount8 = "";
    public String hoa9 = "";
    public String amount9 = "";
    /**
     * codeN and objectNameN are row N's scheme code and object name. They are sent as codeN and
     * schemeNameN and are cleared whenever rows are rebuilt.
     */
    public String code1 = "";
    public String objectName1 = "";
    public String code2 = "";
    public String objectName2 = "";
    public String code3 = "";
    public String objectName3 = "";
    public String code4 = "";
    public String objectName4 = "";
    public String code5 = "";
    public String objectName5 = "";
    public String code6 = "";
    public String objectName6 = "";
    public String code7 = "";
    public String objectName7 = "";
    public String code8 = "";
    public String objectName8 = "";
    public String code9 = "";
    public String objectName9 = "";
    /**
     * Starts as a single space. Save overwrites it with the mobile field's text before validating
     * it and sending it as MOBILE_NO.
     */
    public String blankText = " ";
    /**
     * fromDate and toDate are "dd/MM/yyyy" strings set by the period and sub-period listeners, or
     * read from the date fields for a specific period.
     */
    public String fromDate = "";
    public String toDate = "";
    /**
     * Maps with field_dept_cd, field_dept_desc and, for server rows, show_subtreasury. Position 0
     * is the placeholder, so a spinner position indexes this list directly.
     */
    public final ArrayList<HashMap<String, String>> departmentList = new ArrayList<>();
    /**
     * Display names for departmentSpinner. DepartmentSpinnerAdapter reads this field rather than
     * its own list, so reassigning the field changes what the current adapter draws.
     */
    public ArrayList<String> departmentNames = new ArrayList<>();
    /**
     * Holds trea_desc and sub_trea_code for each taluka, with the placeholder first. The taluka
     * listener indexes it by spinner position.
     */
    public final ArrayList<HashMap<String, String>> talukaList = new ArrayList<>();
    public ArrayList<String> talukaNames = new ArrayList<>();
    public ArrayList<String> officeNames = new ArrayList<>();
    public ArrayList<String> paymentTypeNames = new ArrayList<>();
    public ArrayList<String> schemeNames = new ArrayList<>();
    public ArrayList<String> objectHeadNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> finYearList = new ArrayList<>();
    /**
     * Shared by the counter-bank and e-payment loaders. Whichever loader ran last decides what the
     * bank listener's positions mean.
     */
    public final ArrayList<HashMap<String, String>> bankList = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();
    public ArrayList<String> formIdNames = new ArrayList<>();
    /**
     * Written at Save and in proceedToDraft. Only proceedToDraft's own assignment decides whether
     * the draft screen starts.
     */
    public Boolean isValid = Boolean.FALSE;
    /**
     * The period listener compares the selected text against these exact strings, so renaming an
     * option also needs the matching branch there changed.
     */
    public String[] periodOptions = {"Select Period", "Annual", "Half Yearly", "Quarterly", "Monthly", "Specific Period",
            "One Time/Adhoc"};
    /**
     * The sub-period listener matches the text of these items, including the "Select Month" prompt
     * that is shared by all three arrays.
     */
    public String[] halfYearOptions = {"Select Month", "April-September", "October-March"};
    public String[] quarterOptions = {"Select Month", "April-June", "July-September", "October-December", "January-March"};
    public String[] monthOptions = {"Select Month", "April", "May", "June", "July", "August", "September", "October", "November",
            "December", "January", "February", "March"};
    // row whose amount field is being edited
    public String selectedRowKey = "";
    public String periodKey = "";
    /**
     * The intent's "userName" extra, passed on unchanged to the draft screen under the same key.
     */
    public String pendingKey = "";
    /**
     * Holds the launching intent's extras, not a saved instance state. It is null when the screen
     * is started without extras.
     */
    public Bundle savedState = null;
    /**
     * "true" switches the action-bar title to the new-payment text. It is forwarded to the draft
     * screen as received.
     */
    public String isRegisteredUser = "";
    /**
     * One listener instance shared by all nine amount fields through getAmountFocusListener and
     * the scheme listener.
     */
    public View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            // Runs on both focus gain and focus loss, so entering or leaving any amount field
            // refreshes payableAmountView and challanAmount.
            updateTotal();
        }
    };

    /**
     * Opens the amount-entry dialog for the row named by selectedRowKey. It prefills the current
     * amount and, on confirmation, writes a validated value back into the same row. The click
     * handlers in onCreate set selectedRowKey immediately before calling this, and that key is the
     * only link between the dialog and the row.
     */
    public final void showAmountDialog(final Activity activity, String message, String button1, String button2) {
        final Dialog dialog = DialogUtils.createDialog(
                activity, false, R.layout.custom_dialog_add_amt);

        // Widens the dialog window to the screen width and fits its height to the content before
        // it is shown.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);
        // A transparent window background lets the custom layout's own drawing show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView text = (TextView) dialog.findViewById(
                R.id.tv_msg);
        text.setText(message);

        final EditText edtAmt = dialog.findViewById(R.id.edt_amt);
        // Asks the input method to show the keyboard for the amount field. The dialog has not been
        // shown yet at this point.
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(edtAmt, 0);

        // Prefills the dialog with the row's current text, so editing starts from the existing
        // amount. A selectedRowKey outside "One" to "Nine" leaves the field empty.
        if (selectedRowKey.equals("One")) {
            edtAmt.setText(amountField1.getText().toString());
        } else if (selectedRowKey.equals("Two")) {
            edtAmt.setText(amountField2.getText().toString());
        } else if (selectedRowKey.equals("Three")) {
            edtAmt.setText(amountField3.getText().toString());
        } else if (selectedRowKey.equals("Four")) {
            edtAmt.setText(amountField4.getText().toString());
        } else if (selectedRowKey.equals("Five")) {
            edtAmt.setText(amountField5.getText().toString());
        } else if (selectedRowKey.equals("Six")) {
            edtAmt.setText(amountField6.getText().toString());
        } else if (selectedRowKey.equals("Seven")) {
            edtAmt.setText(amountField7.getText().toString());
        } else if (selectedRowKey.equals("Eight")) {
            edtAmt.setText(amountField8.getText().toString());
        } else if (selectedRowKey.equals("Nine")) {
            edtAmt.setText(amountField9.getText().toString());
        }

        TextView btnYes = dialog.findViewById(R.id.btn_first);
        btnYes.setText(button1);
        // The first button only dismisses. The row keeps its old amount and no total is
        // recomputed.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView btnNo = dialog.findViewById(R.id.btn_second);
        btnNo.setText(button2);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = edtAmt.getText().toString();
                // Invalid input keeps the dialog open and puts an error on its field, so nothing
                // reaches the row until the amount passes isValidAmount.
                if (!validator.isValidAmount(amount)) {
                    edtAmt.requestFocus();
                    edtAmt.setError(getResources().getString(R.string.plsEnterAmt));
                } else {
                    // Writes back through the same selectedRowKey chain used for the prefill, so
                    // the value lands in the row the dialog was opened for.
                    if (selectedRowKey.equals("One")) {
                        amountField1.setText(amount);
                    } else if (selectedRowKey.equals("Two")) {
                        amountField2.setText(amount);
                    } else if (selectedRowKey.equals("Three")) {
                        amountField3.setText(amount);
                    } else if (selectedRowKey.equals("Four")) {
                        amountField4.setText(amount);
                    } else if (selectedRowKey.equals("Five")) {
                        amountField5.setText(amount);
                    } else if (selectedRowKey.equals("Six")) {
                        amountField6.setText(amount);
                    } else if (selectedRowKey.equals("Seven")) {
                        amountField7.setText(amount);
                    } else if (selectedRowKey.equals("Eight")) {
                        amountField8.setText(amount);
                    } else if (selectedRowKey.equals("Nine")) {
                        amountField9.setText(amount);
                    }
                    dialog.cancel();
                    // Recomputed right after the write, so amountN, payableAmountView and
                    // challanAmount reflect the new value without waiting for a focus change.
                    updateTotal();
                }
            }
        });
        dialog.show();
    }

    /**
     * Confirmation shown before leaving the screen. The first button only closes the dialog. The
     * second closes it and exits through callSuperOnBackPressed, which skips this class's
     * onBackPressed override; that override would otherwise just open this dialog again.
     */
    public final void showConfirmDialog(final Activity activity, String title, String message, String button1, String button2) {
        final Dialog dialog = DialogUtils.createDialog(
                activity, false, R.layout.custom_dialog_double_btn);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView titleText = (TextView) dialog.findViewById(
                R.id.tv_title);
        titleText.setText(title);

        TextView text = dialog.findViewById(R.id.tv_msg);
        text.setText(message);

        TextView btnYes = dialog.findViewById(R.id.btn_first);
        btnYes.setText(button1);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView btnNo = dialog.findViewById(R.id.btn_second);
        btnNo.setText(button2);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Goes through the static helper to reach the platform back behaviour, because
                // calling onBackPressed here would loop back into this dialog.
                callSuperOnBackPressed(PayDetailsActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Loads the counter-payment bank list into bankSpinner2. The spinner shows only the
     * placeholder while the request runs; the full list is bound once the response is parsed, and
     * a failure leaves a retry path under the key "getCounterBankList".
     */
    public final void loadBankList() {
        // A fresh one-item list is bound first, so the spinner shows only "Select Bank" and the
        // previous mode's banks disappear at once.
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner2.setAdapter(new BankSpinnerAdapter(PayDetailsActivity.this, bankNames));
        // The placeholder name and map are added together so that position i of bankNames pairs
        // with position i of bankList. The bank listener relies on this pairing when it calls
        // bankList.get(position).
        bankNames.clear();
        HashMap<String, String> map = DialogUtils.resetAndBuildMap(bankList, "bank_code", "Select Bank", "bank_name", "Select Bank");
        bankNames.add("Select Bank");
        bankList.add(map);

        // With no network, no request is sent; failedAction is set and the retry dialog opens
        // instead.
        if (validator.isNetworkAvailable(this)) {
            // Modal and not cancelable, so the user cannot change selections while the list loads.
            // Both the success and error listeners dismiss it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> successListener = new Response.Listener<String>() {
                @Override
                public final void onResponse(String result) {
                    String response = (String) result;
                    progressDialog.dismiss();
                    // An empty body shows a "records not found" toast and leaves only the
                    // placeholder in the spinner.
                    if (response.length() > 0) {
                        try {
                            JSONObject json = new JSONObject(response);
                            try {

                                // Each CounterBankList entry yields a map with the raw bank_code
                                // and bank_name, plus a title-cased display name. Both are
                                // appended in the same iteration.
                                JSONArray jsonArray = json.getJSONArray("CounterBankList");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("bank_code", jsonObject.getString("bank_code"));
                                    map.put("bank_name", jsonObject.getString("bank_name"));
                                    String bankName = jsonObject.getString("bank_name");
                                    String formattedName = toTitleCase(PayDetailsActivity.this, bankName);
                                    bankNames.add(formattedName);
                                    bankList.add(map);
                                }
                                // The adapter is replaced only after the loop, so the spinner
                                // switches from the placeholder to the full list in one step.
                                bankSpinner2.setAdapter(new BankSpinnerAdapter(PayDetailsActivity.this, bankNames));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable throwable) {
                        }
                    } else {
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    // Recorded before the dialog so that its retry button calls loadBankList
                    // again.
                    failedAction = "getCounterBankList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };


            PayDetailsCounterBankListRequest bankListRequest = new PayDetailsCounterBankListRequest(successListener, errorListener);
            // The shared request queue is taken from ConfigHolder's delegate field and cast to
            // RequestQueue; every loader here uses the same queue.
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(this.getApplicationContext()).delegate;
            requestQueue.add(bankListRequest);

        } else {
            failedAction = "getCounterBankList";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    public String deptCode;
    public String typeDesc;
    public String districtCode;

    public Spinner bankSpinner2;

    public EditText amountEdit;
    public RadioButton epaymentRadio;
    public RadioButton counterRadio;
    public Button submitButton;
    public TextView infoText;



    public String selectedScheme = " ";
    public String selectedOffice = "";
    public String selectedForm = "";
    public String selectedPeriod = "";

    // Action to repeat when the user taps retry
    public String failedAction = "";

    public final ArrayList<HashMap<String, String>> districtList = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> districtNames = new ArrayList<String>();

    public TextView schemeText;

    public LinearLayout talukaLayout;
    public LinearLayout officeLayout;
    public LinearLayout schemeLayout;

    // Financial Year
    public final ArrayList<HashMap<String, String>> finYearMaps = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> finYearNames = new ArrayList<String>();
    // Current Financial Year
    public String currentFinYear;
    public String recFinYear="";


    /**
     * Shared error and retry dialog for every loader. The first button (given the cancel text by
     * callers) closes it and calls onBackPressed, which opens the discard confirmation. The second
     * button (given the retry text) reruns the loader named by failedAction.
     */
    public final void showDoubleButtonDialog(final Activity activity, String title, String message, String btn_OK_Text, String btn_Cancel_Text)
    {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView titleTextView = (TextView) dialog.findViewById(R.id.tv_title);
        titleTextView.setText(title);

        TextView messageTextView = dialog.findViewById(R.id.tv_msg);
        messageTextView.setText(message);

        TextView okButton = dialog.findViewById(R.id.btn_first);
        okButton.setText(btn_OK_Text);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Calls this class's onBackPressed override, so cancelling a failed load leads to
                // the discard confirmation rather than closing the screen directly.
                onBackPressed();
            }
        });

        TextView cancelButton = dialog.findViewById(R.id.btn_second);
        cancelButton.setText(btn_Cancel_Text);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                // Each failedAction value maps to one loader. The "getSchemes" key reruns
                // resetSchemes, which holds the scheme request. An unknown value closes the dialog
                // and retries nothing.
                if(failedAction.equals("getDepartment"))
                {
                    loadDepartments();
                }
                else if(failedAction.equals("getPaymentType"))
                {
                    loadPaymentTypes();
                }
                else if(failedAction.equals("getDistrict"))
                {
                    loadDistricts();
                }
                else if(failedAction.equals("getTalukaList"))
                {
                    loadTalukaList();
                }
                else if(failedAction.equals("getOfficeList"))
                {
                    loadOffices();
                }
                else if(failedAction.equals("getSchemes"))
                {
                    resetSchemes();
                }
                else if(failedAction.equals("getFinyear"))
                {
                    loadFinYears();
                }
                else if(failedAction.equals("getFormIdList"))
                {
                    loadForms();
                }
                else if(failedAction.equals("getCounterBankList"))
                {
                    loadBankList();
                }
                else if(failedAction.equals("getEpaymentBankList"))
                {
                    loadEpaymentBanks();
                }
            }
        });

        dialog.show();
    }

    /**
     * Reloads the district list for the current department and payment type. Names and maps are
     * appended in pairs so the district listener can index districtList by spinner position;
     * failures record "getDistrict" for retry.
     */
    public final void loadDistricts()
    {
        districtNames = new ArrayList<>();
        districtNames.clear();
        districtNames.add("Select District");
        districtSpinner.setAdapter(new AmountSpinnerAdapter(PayDetailsActivity.this, districtNames));

        districtNames.clear();
        HashMap<String, String> districtMap = DialogUtils.resetAndBuildMap(districtList, "trea_code", "Select District", "trea_desc", "Select District");
        districtNames.add("Select District");
        districtList.add(districtMap);

        // Uses isOnline where some other loaders use isNetworkAvailable. Either way a negative
        // answer skips the request and opens the retry dialog.
        if (validator.isOnline(PayDetailsActivity.this))
        {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            // A fixed endpoint. The action_code parameter in getParams selects which list the
            // server returns.
            String url = "https://treasury.example/echallan/mobileapp/frmgetDropdownDataMobile.php";

            Response.Listener<String> successListener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    String res = response;
                    progressDialog.dismiss();
                    if (res.length() > 0)
                    {
                        try
                        {

                            JSONObject main = new JSONObject(response);
                            try
                            {
                                // Each DistrictList entry keeps the raw trea_code, which may hold
                                // several "|"-separated parts, alongside trea_desc. The spinner
                                // shows the title-cased trea_desc.
                                JSONArray list = main.getJSONArray("DistrictList");
                                for (int i = 0; i < list.length(); i++)
                                {
                                    JSONObject c = list.getJSONObject(i);

                                    HashMap<String, String> districtMap1 = new HashMap<String, String>();
                                    districtMap1.put("trea_code", c.getString("trea_code"));
                                    districtMap1.put("trea_desc", c.getString("trea_desc"));

                                    String opt = c.getString("trea_desc");
                                    opt = toTitleCase(PayDetailsActivity.this, opt);

                                    districtNames.add(opt);
                                    districtList.add(districtMap1);

                                }
                                // Bound only after every entry is parsed. A JSONException part-way
                                // leaves the placeholder adapter in place.
                                districtSpinner.setAdapter(new PayDetailsActivity.AmountSpinnerAdapter(PayDetailsActivity.this, districtNames));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        catch (Throwable e)
                        {
                        }
                    }
                    else
                    {
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getDistrict";
                    String strTitle = getResources().getString(R.string.error);
                    String strMesg = getResources().getString(R.string.sorryThereWas);
                    String btn_OK_Text = getResources().getString(R.string.cancel);
                    String btn_Cancel_Text = getResources().getString(R.string.retry);
                    showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
                }
            };

            // A POST StringRequest. Volley calls getParams when it builds the request body, so
            // deptCode and typeCode are read at send time, not when this object is created.
            StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener)
            {
                @Override
                public Map<String, String> getParams()
                {

                    Map<String, String> params = new HashMap<>();
                    params.put("action_code", "GetDistrictList");
                    // The same department and payment-type codes that loadPaymentTypes and the
                    // payment-type listener set just before this loader runs.
                    params.put("dept_code", deptCode);
                    params.put("type_code", typeCode);

                    return params;
                }
            };

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(request);

        }
        else
        {
            failedAction = "getDistrict";
            String strTitle = getResources().getString(R.string.noInternetConnection);
            String strMesg = getResources().getString(R.string.plsConnectToInternet);
            String btn_OK_Text = getResources().getString(R.string.cancel);
            String btn_Cancel_Text = getResources().getString(R.string.retry);
            showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
        }
    }

    /**
     * Loads the e-payment bank list into the same bankSpinner2, bankNames and bankList used for
     * counter banks. Whichever list loaded last defines what a bank position means. Failures
     * record "getEpaymentBankList" so retry reruns this method.
     */
    public final void loadEpaymentBanks()
    {
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner2.setAdapter(new BankSpinnerAdapter(PayDetailsActivity.this, bankNames));

        bankNames.clear();
        HashMap<String, String> bankMap = DialogUtils.resetAndBuildMap(bankList, "bank_code", "Select Bank", "bank_name", "Select Bank");
        bankNames.add("Select Bank");
        bankList.add(bankMap);

        if (validator.isOnline(PayDetailsActivity.this))
        {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> successListener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    String res = response;
                    progressDialog.dismiss();
                    if (res.length() > 0)
                    {
                        try
                        {

                            JSONObject main = new JSONObject(response);
                            try
                            {
                                // EpaymentBankList entries have the same bank_code and bank_name
                                // keys as counter banks, so the bank spinner listener works
                                // unchanged for either list.
                                JSONArray list = main.getJSONArray("EpaymentBankList");
                                for (int i = 0; i < list.length(); i++)
                                {
                                    JSONObject c = list.getJSONObject(i);

                                    HashMap<String, String> bankMap1 = new HashMap<String, String>();
                                    bankMap1.put("bank_code", c.getString("bank_code"));
                                    bankMap1.put("bank_name", c.getString("bank_name"));

                                    String opt = c.getString("bank_name");
                                    opt = toTitleCase(PayDetailsActivity.this, opt);

                                    bankNames.add(opt);
                                    bankList.add(bankMap1);

                                }
                                bankSpinner2.setAdapter(new PayDetailsActivity.BankSpinnerAdapter(PayDetailsActivity.this, bankNames));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        catch (Throwable e)
                        {
                        }
                    }
                    else
                    {
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getEpaymentBankList";
                    String strTitle = getResources().getString(R.string.error);
                    String strMesg = getResources().getString(R.string.sorryThereWas);
                    String btn_OK_Text = getResources().getString(R.string.cancel);
                    String btn_Cancel_Text = getResources().getString(R.string.retry);
                    showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
                }
            };

            // The request class is built with the two listeners alone; any parameters it sends
            // come from that class.
            EpaymentBankListRequest request = new EpaymentBankListRequest(successListener, errorListener);

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(request);

        }
        else
        {
            failedAction = "getEpaymentBankList";
            String strTitle = getResources().getString(R.string.noInternetConnection);
            String strMesg = getResources().getString(R.string.plsConnectToInternet);
            String btn_OK_Text = getResources().getString(R.string.cancel);
            String btn_Cancel_Text = getResources().getString(R.string.retry);
            showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
        }
    }

    // Financial Year Spinner
    public final void loadFinYears()
    {
        // Works out the current financial-year label, reloads the year list and preselects that
        // label when the server offers it. The preselection sets recFinYear, which the period,
        // sub-period and day-count code all need.
        String finYear = "";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the usual month numbers 1 to 12 used in
        // the comparison below.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        /*
        **because calender function will have value 0 for January, 1  for February and so on of months. so add 1 to get accurate month
        */
        System.out.println("Financial month : " + month);

        // The year runs April to March. With Y as the calendar year, months 1 to 3 produce
        // "(Y-1)-Y" and months 4 to 12 produce "Y-(Y+1)". For example, month 2 gives the year
        // before Y, a hyphen, then Y.
        if (month <= 3)
        {
            System.out.println("Financial Year : " + (year - 1) + "-" + year);
            finYear = (year - 1) + "-" + year;
        }
        else
        {
            System.out.println("Financial Year : " + year + "-" + (year + 1));
            finYear = year + "-" + (year + 1);
        }
        // Current Financial Year
        currentFinYear = finYear;

        // The spinner shows only "Select Year" while the request runs, so an earlier year list
        // cannot be picked meanwhile.
        finYearNames = new ArrayList<>();
        finYearNames.clear();
        finYearNames.add("Select Year");
        finYearSpinner.setAdapter(new PeriodSpinnerAdapter(PayDetailsActivity.this, finYearNames));

        finYearNames.clear();
        // The placeholder map and "Select Year" go in together, keeping finYearMaps and
        // finYearNames aligned by position for the year listener.
        HashMap<String, String> finYearMap = DialogUtils.resetAndBuildMap(finYearMaps, "fin_year_key", "Select Year", "fin_year_value", "Select Year");
        finYearNames.add("Select Year");
        finYearMaps.add(finYearMap);

        if (validator.isOnline(PayDetailsActivity.this))
        {

            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener<String> successListener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    String res = response;
                    progressDialog.dismiss();
                    if (res.length() > 0)
                    {
                        try
                        {
                            JSONObject main = new JSONObject(response);
                            try
                            {
                                // FinYearList entries carry fin_year_key and fin_year_value. Only
                                // fin_year_value is shown and later read back.
                                JSONArray list = main.getJSONArray("FinYearList");
                                for (int i = 0; i < list.length(); i++)
                                {
                                    JSONObject c = list.getJSONObject(i);

                                    HashMap<String, String> finYearMapList = new HashMap<String, String>();
                                    finYearMapList.put("fin_year_key", c.getString("fin_year_key"));
                                    finYearMapList.put("fin_year_value", c.getString("fin_year_value"));

                                    String val = c.getString("fin_year_value");
                                    // Year labels are not title-cased, so the displayed text stays
                                    // identical to fin_year_value and can be compared with
                                    // currentFinYear by equality.
                                    finYearNames.add(val);
                                    finYearMaps.add(finYearMapList);
                                }
                                finYearSpinner.setAdapter(new PeriodSpinnerAdapter(PayDetailsActivity.this, finYearNames));

                                // Scans every label for an exact match with currentFinYear. If
                                // none matches, the spinner stays on the placeholder and
                                // recFinYear keeps its previous value.
                                for (int i = 0; i < finYearNames.size(); i++)
                                {
                                    if (currentFinYear.equals(finYearNames.get(i)))
                                    {
                                        // When this changes the selection, the year listener runs,
                                        // sets recFinYear from finYearMaps and calls loadForms, so
                                        // a successful load also triggers the form request.
                                        finYearSpinner.setSelection(i);
                                        recFinYear = finYearNames.get(i);
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        catch (Throwable e)
                        {
                        }
                    }
                    else
                    {
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getFinyear";
                    String strTitle = getResources().getString(R.string.error);
                    String strMesg = getResources().getString(R.string.sorryThereWas);
                    String btn_OK_Text = getResources().getString(R.string.cancel);
                    String btn_Cancel_Text = getResources().getString(R.string.retry);
                    showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
                }
            };

            FinYearListRequest request = new FinYearListRequest(successListener, errorListener);

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(request);

        }
        else
        {
            failedAction = "getFinyear";
            String strTitle = getResources().getString(R.string.noInternetConnection);
            String strMesg = getResources().getString(R.string.plsConnectToInternet);
            String btn_OK_Text = getResources().getString(R.string.cancel);
            String btn_Cancel_Text = getResources().getString(R.string.retry);
            showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
        }
    }

    public LinearLayout container;

    public String partyName, schemeCode;
    public String mobileNumber = "";


    public ArrayList<String> detailItems = new ArrayList<>();
    public ArrayList<String> dateItems = new ArrayList<>();

    public ArrayList<String> formLabels = new ArrayList<>();


    public Spinner secondarySpinner;

    public final ArrayList<HashMap<String, String>> paymentTypeList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> officeList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> formIdList = new ArrayList<>();

    public String subTreaCode;



    /**
     * Reloads the office list for the chosen department and treasury, and for the chosen taluka
     * when the department uses sub-treasuries. Office labels go into dateItems and the maps into
     * officeList, position for position; failures record "getOfficeList".
     */
    public final void loadOffices() {
        dateItems = new ArrayList<>();
        dateItems.clear();
        dateItems.add("Select Office");
        officeSpinner.setAdapter(new DateSpinnerAdapter(PayDetailsActivity.this, dateItems));
        dateItems.clear();
        // officeList is cleared here directly, then given a placeholder with both keys, so index 0
        // lines up with "Select Office".
        officeList.clear();
        HashMap<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put("office_code", "Select Office");
        placeholderMap.put("tax_collecting_agency", "Select Office");
        dateItems.add("Select Office");
        officeList.add(placeholderMap);
        if (validator.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A POST to the fixed dropdown endpoint. The office listener reads office_code and
            // tax_collecting_agency from the maps built in the response handler.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String result) {
                    String response = (String) result;
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            try {
                                // Each OfficeList entry keeps its raw office_code and
                                // tax_collecting_agency. Only the agency name is title-cased for
                                // display.
                                JSONArray jsonMainNode = jsonObject.getJSONArray("OfficeList");

                                for (int i = 0; i < jsonMainNode.length(); i++) {
                                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("office_code", jsonChildNode.getString("office_code"));
                                    map.put("tax_collecting_agency", jsonChildNode.getString("tax_collecting_agency"));
                                    String ofcName = jsonChildNode.getString("tax_collecting_agency");
                                    ofcName = toTitleCase(PayDetailsActivity.this, ofcName);
                                    dateItems.add(ofcName);
                                    officeList.add(map);
                                }
                                officeSpinner.setAdapter(new DateSpinnerAdapter(PayDetailsActivity.this, dateItems));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable ignored) {
                        }
                    } else {
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getOfficeList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> getParams() {
                    final Map<String, String> map = new HashMap<>();
                    map.put("action_code", "GetOfficeList");
                    map.put("dept_code", deptCode);
                    map.put("trea_code", treasuryCode);
                    // hasSubTreasury is unboxed here when Volley builds the body, so a department
                    // must have been chosen first. The taluka's sub_trea_code is added only for
                    // departments flagged "Y".
                    if (hasSubTreasury) {
                        map.put("sub_trea_code", subTreaCode);
                    }
                    return map;
                }
            };
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(stringRequest);
        } else {
            failedAction = "getOfficeList";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }



    /**
     * Reloads payment types for the chosen department. This is the only loader that treats an
     * empty response as a failure: it shows a toast and then the retry dialog keyed
     * "getPaymentType".
     */
    public final void loadPaymentTypes() {
        detailItems = new ArrayList<>();
        detailItems.clear();
        detailItems.add("Select Payment Type");
        paymentTypeSpinner.setAdapter(new DetailSpinnerAdapter(PayDetailsActivity.this, detailItems));
        detailItems.clear();
        // The map list is cleared and reseeded with a placeholder carrying both type_code and
        // type_desc, matching index 0 of detailItems.
        paymentTypeList.clear();
        HashMap<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put("type_code", "Select Payment Type");
        placeholderMap.put("type_desc", "Select Payment Type");
        detailItems.add("Select Payment Type");
        paymentTypeList.add(placeholderMap);
        if (validator.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String result) {
                    String response = (String) result;
                    progressDialog.dismiss();
                    if (response.length() > 0) {

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            try {
                                JSONArray jsonMainNode = jsonObject.getJSONArray("PaymentType");

                                for (int i = 0; i < jsonMainNode.length(); i++) {
                                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<>();
                                    // type_code is read with getInt and stored as its decimal
                                    // string. The payment-type listener later pads codes shorter
                                    // than three characters.
                                    map.put("type_code", String.valueOf(jsonChildNode.getInt("type_code")));
                                    map.put("type_desc", jsonChildNode.getString("type_desc"));
                                    String typeDesc = jsonChildNode.getString("type_desc");
                                    typeDesc = toTitleCase(PayDetailsActivity.this, typeDesc);
                                    detailItems.add(typeDesc);
                                    paymentTypeList.add(map);
                                }
                                paymentTypeSpinner.setAdapter(new DetailSpinnerAdapter(PayDetailsActivity.this, detailItems));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                        // On an empty body the toast is followed by a retry dialog, so the user
                        // can request the list again without reselecting the department.
                        failedAction = "getPaymentType";
                        showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.notFound), getResources().getString(R.string.recordsNotFound), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getPaymentType";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> getParams() {
                    final Map<String, String> map = new HashMap<>();
                    // Only the department code is sent, because payment types are the first level
                    // below department in the cascade.
                    map.put("action_code", "GetPaymentTypeList");
                    map.put("dept_code", deptCode);
                    return map;
                }
            };
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(stringRequest);
        } else {
            failedAction = "getPaymentType";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    /**
     * Reads the device's line number into mobileNumber when the phone-state permission is held;
     * otherwise it asks for the permission with request code 200 and marks pendingAction
     * "getInfo". onRequestPermissionsResult then runs this method again once permission is
     * granted.
     */
    @SuppressLint({"NewApi", "HardwareIds"})
    public final void loadPhoneNumber() {

        try {

            // Checked on the application context on every call, so a permission granted later in
            // settings takes effect on the next tab change.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                SubscriptionManager.from(getApplicationContext());
                TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));

                // If getLine1Number returns null, the length call on the next line throws. The
                // empty catch then leaves mobileNumber null.
                mobileNumber = telephonyManager.getLine1Number();
                // keep only the last 10 digits
                mobileNumber = telephonyManager.getLine1Number().length() > 10 ? telephonyManager.getLine1Number().substring(telephonyManager.getLine1Number().length() - 10) : telephonyManager.getLine1Number();

            } else {
                pendingAction = "getInfo";
                // Request code 200 is the only case onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this, new String[]{permission.READ_PHONE_STATE,}, 200);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets and reloads the form list for the chosen department and payment type. The placeholder
     * text depends on the department, the same three texts the form listener treats as "nothing
     * chosen". Failures record "getFormIdList".
     */
    public final void loadForms() {
        String placeholder;
        // deptCode must be non-null, because a switch on a null String throws. resetForm and the
        // department listener both set it to at least "".
        switch (deptCode) {
            case "DSC":
            case "HCD":
            case "CMM":
                formLabels = new ArrayList<>();
                formLabels.clear();
                placeholder = "Select Case Type.";
                formLabels.add(placeholder);
                formIdSpinner.setAdapter(new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels));
                break;
            case "IGR":
                formLabels = new ArrayList<>();
                formLabels.clear();
                placeholder = "Select Article Code";
                formLabels.add(placeholder);
                formIdSpinner.setAdapter(new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels));
                break;
            default:
                formLabels = new ArrayList<>();
                formLabels.clear();
                placeholder = "Select Form";
                formLabels.add(placeholder);
                formIdSpinner.setAdapter(new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels));
                break;
        }
        // entry matching the spinner's prompt item
        HashMap<String, String> placeholderMap = new HashMap<>();
        // The placeholder map uses the department-specific prompt for both keys, so formIdList
        // index 0 lines up with the prompt in formLabels.
        placeholderMap.put("scheme_code", placeholder);
        placeholderMap.put("form_id", placeholder);
        formIdList.clear();
        formIdList.add(placeholderMap);
        if (validator.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String result) {
                    String response = (String) result;
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(response);
                            try {
                                JSONArray jsonMainNode = jsonObject.getJSONArray("FormIdList");
                                for (int i = 0; i < jsonMainNode.length(); i++) {
                                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("scheme_code", jsonChildNode.getString("scheme_code"));
                                    map.put("form_id", jsonChildNode.getString("form_id"));
                                    // Labels read as the form id, a spaced hyphen, then the scheme
                                    // code. The form listener reads form_id back from formIdList
                                    // rather than parsing this text.
                                    String form = jsonChildNode.getString("form_id") + " - " + jsonChildNode.getString("scheme_code");
                                    formLabels.add(form);
                                    formIdList.add(map);
                                }
                                formIdSpinner.setAdapter(new LedgerSpinnerAdapter(PayDetailsActivity.this, formLabels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable ignored) {
                        }
                    } else {
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getFormIdList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> getParams() {
                    final Map<String, String> map = new HashMap<>();
                    // Sends both the department and payment-type codes. The year that triggered
                    // the reload is not part of the request.
                    map.put("action_code", "GetFormIdList");
                    map.put("dept_code", deptCode);
                    map.put("type_code", typeCode);
                    return map;
                }
            };
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(stringRequest);
        } else {
            failedAction = "getFormIdList";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    public Spinner deptSpinner;
    /**
     * Holds scheme_code and scheme_desc per scheme, parallel to schemeNames. The scheme listener
     * reads the scheme_code at the selected position.
     */
    public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    /**
     * One map per object head, holding the scheme code, the scheme description, the receipt head
     * as object_code and the object name. Several heads can share a scheme code, and each match
     * becomes one amount row.
     */
    public final ArrayList<HashMap<String, String>> objectHeadList = new ArrayList<>();
    public ArrayList<String> objectNames = new ArrayList<>();

    /**
     * Clears all nine amount rows and reloads schemes for the current department and payment type.
     * Depending on the response, it either lays out every object head directly or waits for a
     * choice in schemeSpinner. Failures record "getSchemes", so retry reruns this method.
     */
    public final void resetSchemes() {
        this.schemeNames = new ArrayList<>();
        this.schemeNames.clear();
        this.schemeNames.add("Select Scheme");
        this.schemeSpinner.setAdapter(new GroupSpinnerAdapter(this, this.schemeNames));
        // Every row's head, amount, code and object name is emptied so nothing from the previous
        // office survives into the Bundle. The amount EditTexts are not cleared, so the
        // multi-scheme branch re-reads amountN from whatever text they still hold.
        this.majorHead = "";
        this.hoa1 = "";
        this.amount1 = "";
        this.hoa2 = "";
        this.amount2 = "";
        this.hoa3 = "";
        this.amount3 = "";
        this.hoa4 = "";
        this.amount4 = "";
        this.hoa5 = "";
        this.amount5 = "";
        this.hoa6 = "";
        this.amount6 = "";
        this.hoa7 = "";
        this.amount7 = "";
        this.hoa8 = "";
        this.amount8 = "";
        this.hoa9 = "";
        this.amount9 = "";
        this.code1 = "";
        this.objectName1 = "";
        this.code2 = "";
        this.objectName2 = "";
        this.code3 = "";
        this.objectName3 = "";
        this.code4 = "";
        this.objectName4 = "";
        this.code5 = "";
        this.objectName5 = "";
        this.code6 = "";
        this.objectName6 = "";
        this.code7 = "";
        this.objectName7 = "";
        this.code8 = "";
        this.objectName8 = "";
        this.code9 = "";
        this.objectName9 = "";
        // Visibility 8 is View.GONE. All nine rows are hidden until the response or a scheme
        // choice shows the ones in use.
        this.schemeRow1.setVisibility(8);
        this.schemeRow2.setVisibility(8);
        this.schemeRow3.setVisibility(8);
        this.schemeRow4.setVisibility(8);
        this.schemeRow5.setVisibility(8);
        this.schemeRow6.setVisibility(8);
        this.schemeRow7.setVisibility(8);
        this.schemeRow8.setVisibility(8);
        this.schemeRow9.setVisibility(8);
        this.schemeNames.clear();
        this.schemeList.clear();
        this.objectNames.clear();
        // The placeholder head gets all four keys that real heads have, so loops reading
        // object_code or object_name from index 0 find a value.
        HashMap<String, String> objectHeadMap = DialogUtils.resetAndBuildMap(objectHeadList, "scheme_code", "Select Scheme", "scheme_desc", "Select Scheme");
        objectHeadMap.put("object_code", "Select Scheme");
        objectHeadMap.put("object_name", "Select Scheme");
        // A separate placeholder for schemeList, added together with "Select Scheme" in
        // schemeNames so spinner positions index schemeList.
        HashMap<String, String> schemeMap = new HashMap<>();
        schemeMap.put("scheme_code", "Select Scheme");
        schemeMap.put("scheme_desc", "Select Scheme");
        this.schemeNames.add("Select Scheme");
        this.schemeList.add(schemeMap);
        this.objectNames.add("Select Scheme");
        this.objectHeadList.add(objectHeadMap);
        // Unlike the other loaders this one returns right after queuing the request, and the
        // offline branch sits after the if block.
        if (this.validator.isNetworkAvailable(this)) {
            this.progressDialog = new ProgressDialog(PayDetailsActivity.this);
            this.progressDialog.setMessage(PayDetailsActivity.this.getResources().getString(R.string.loading));
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);
            StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/echallan/mobileapp/frmgetDropdownDataMobile.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String str) {
                    PayDetailsActivity.this.progressDialog.dismiss();
                    if (str.length() > 0) {
                        try {
                            JSONObject response = new JSONObject(str);
                            try {
                                // Read first. If the flag is missing, the JSONException skips both
                                // loops, so neither list gains server rows and no rows are laid
                                // out.
                                String schemeFlag = response.getString("multipleScheme");
                                // schemeList entries use the upper-case SCHEME_CODE and
                                // SCHEME_DESC keys from the response, stored under lower-case keys
                                // locally.
                                JSONArray schemeArray = response.getJSONArray("schemeList");
                                for (int i = 0; i < schemeArray.length(); i++) {
                                    JSONObject jsonobject = schemeArray.getJSONObject(i);
                                    HashMap<String, String> schemeEntry = new HashMap<>();
                                    schemeEntry.put("scheme_code", jsonobject.getString("SCHEME_CODE"));
                                    schemeEntry.put("scheme_desc", jsonobject.getString("SCHEME_DESC"));
                                    String schemeName = toTitleCase(PayDetailsActivity.this, jsonobject.getString("SCHEME_DESC"));
                                    PayDetailsActivity.this.schemeNames.add(schemeName);
                                    PayDetailsActivity.this.schemeList.add(schemeEntry);
                                }
                                // Object heads are appended after the placeholder at index 0, in
                                // server order. That order decides which row each head fills in
                                // both the multi-scheme loop and the scheme listener.
                                JSONArray objectHeadArray = response.getJSONArray("SchemeObjectList");
                                for (int i2 = 0; i2 < objectHeadArray.length(); i2++) {
                                    JSONObject jsonobject2 = objectHeadArray.getJSONObject(i2);
                                    HashMap<String, String> objectEntry = new HashMap<>();
                                    objectEntry.put("scheme_code", jsonobject2.getString("SCHEME_CODE"));
                                    objectEntry.put("scheme_desc", jsonobject2.getString("SCHEME_DESC"));
                                    objectEntry.put("object_code", jsonobject2.getString("RECEIPT_HEAD"));
                                    objectEntry.put("object_name", jsonobject2.getString("OBJECT_NAME"));
                                    String objectSchemeName = toTitleCase(PayDetailsActivity.this, jsonobject2.getString("SCHEME_DESC"));
                                    PayDetailsActivity.this.objectNames.add(objectSchemeName);
                                    PayDetailsActivity.this.objectHeadList.add(objectEntry);
                                }
                                // "Y" means the heads go straight into rows and the spinner is
                                // hidden. Any other value shows the spinner and leaves row layout
                                // to the scheme listener.
                                if (schemeFlag.equals("Y")) {
                                    // Several schemes: each head gets its own amount row instead of the spinner
                                    PayDetailsActivity.this.schemeSpinner.setVisibility(8);
                                    int i3 = 1;
                                    // Starts at 1 because index 0 of objectHeadList is the "Select
                                    // Scheme" placeholder added before the request. i3 and i4 move
                                    // together, so head 1 fills row 1, head 2 fills row 2, and so
                                    // on. A tenth or later head matches no row and only overwrites
                                    // schemeDesc and majorHead.
                                    for (int i4 = 1; i4 < PayDetailsActivity.this.objectHeadList.size(); i4++) {
                                        // schemeDesc and majorHead are overwritten on every pass,
                                        // so after the loop they hold the values of the last head
                                        // visited.
                                        PayDetailsActivity.this.schemeDesc = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_desc");
                                        // A scheme code shorter than four characters throws here.
                                        // The outer catch of Throwable then silently ends the
                                        // layout, leaving later rows hidden.
                                        PayDetailsActivity.this.majorHead = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code").substring(0, 4);
                                        // Shows the bank section and clears the total on
                                        // every pass. Repeating this for each head has the same
                                        // effect as doing it once.
                                        PayDetailsActivity.this.bankLayout.setVisibility(0);
                                        PayDetailsActivity.this.payableAmountView.setText("");
                                        // i3 counts the rows filled so far. Rows are filled in
                                        // head order, one head per row.
                                        if (i3 == 1) {
                                            PayDetailsActivity.this.schemeRow1.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel1.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel1.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            // The same shared listener is set again on each
                                            // layout, so repeated loads do not stack listeners.
                                            PayDetailsActivity.this.amountField1.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField1.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    // Action 0 is ACTION_DOWN and key code 66 is
                                                    // KEYCODE_ENTER. Only Enter is consumed and
                                                    // recomputes the total; every other key returns
                                                    // false and reaches the field as usual.
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            // Built from the label text set two lines above, so
                                            // hoa1 reads as the scheme code, a hyphen, then the
                                            // object code.
                                            PayDetailsActivity.this.hoa1 = PayDetailsActivity.this.codeLabel1.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName1 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code1 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            // Captures the field's current text, which may be left
                                            // over from an earlier scheme. updateTotal refreshes
                                            // it on the next focus change or Enter.
                                            PayDetailsActivity.this.amount1 = PayDetailsActivity.this.amountField1.getText().toString();
                                        } else if (i3 == 2) {
                                            PayDetailsActivity.this.schemeRow2.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel2.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel2.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField2.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField2.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa2 = PayDetailsActivity.this.codeLabel2.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName2 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code2 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount2 = PayDetailsActivity.this.amountField2.getText().toString();
                                        } else if (i3 == 3) {
                                            PayDetailsActivity.this.schemeRow3.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel3.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel3.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField3.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField3.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa3 = PayDetailsActivity.this.codeLabel3.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName3 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code3 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount3 = PayDetailsActivity.this.amountField3.getText().toString();
                                        } else if (i3 == 4) {
                                            PayDetailsActivity.this.schemeRow4.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel4.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel4.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField4.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField4.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa4 = PayDetailsActivity.this.codeLabel4.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName4 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code4 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount4 = PayDetailsActivity.this.amountField4.getText().toString();
                                        } else if (i3 == 5) {
                                            PayDetailsActivity.this.schemeRow5.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel5.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel5.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField5.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField5.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa5 = PayDetailsActivity.this.codeLabel5.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName5 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code5 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount5 = PayDetailsActivity.this.amountField5.getText().toString();
                                        } else if (i3 == 6) {
                                            PayDetailsActivity.this.schemeRow6.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel6.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel6.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField6.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField6.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa6 = PayDetailsActivity.this.codeLabel6.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName6 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code6 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount6 = PayDetailsActivity.this.amountField6.getText().toString();
                                        } else if (i3 == 7) {
                                            PayDetailsActivity.this.schemeRow7.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel7.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel7.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField7.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField7.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa7 = PayDetailsActivity.this.codeLabel7.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName7 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code7 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount7 = PayDetailsActivity.this.amountField7.getText().toString();
                                        } else if (i3 == 8) {
                                            PayDetailsActivity.this.schemeRow8.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel8.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel8.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField8.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField8.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa8 = PayDetailsActivity.this.codeLabel8.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName8 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code8 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount8 = PayDetailsActivity.this.amountField8.getText().toString();
                                        } else if (i3 == 9) {
                                            PayDetailsActivity.this.schemeRow9.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel9.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel9.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField9.setOnFocusChangeListener(PayDetailsActivity.getAmountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField9.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa9 = PayDetailsActivity.this.codeLabel9.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName9 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code9 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount9 = PayDetailsActivity.this.amountField9.getText().toString();
                                        }
                                        i3++;
                                    }
                                    // With no scheme spinner to trigger it, the year list is
                                    // loaded here so the user can go on to choose a year.
                                    PayDetailsActivity.this.loadFinYears();
                                } else {
                                    PayDetailsActivity.this.schemeSpinner.setVisibility(0);
                                    PayDetailsActivity activity = PayDetailsActivity.this;
                                    // The adapter is created on the enclosing activity, because
                                    // the adapter classes are inner classes that read the
                                    // activity's lists.
                                    PayDetailsActivity.this.schemeSpinner.setAdapter(activity.new GroupSpinnerAdapter(activity, activity.schemeNames));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable th) {
                        }
                    } else {
                        PayDetailsActivity activity = PayDetailsActivity.this;
                        // Toast duration 1 is LENGTH_LONG, the same duration the other loaders use
                        // for this message.
                        Toast.makeText(activity, activity.getResources().getString(R.string.recordsNotFound), 1).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    PayDetailsActivity.this.progressDialog.dismiss();
                    error.printStackTrace();
                    PayDetailsActivity payDetailsActivity = PayDetailsActivity.this;
                    payDetailsActivity.failedAction = "getSchemes";
                    payDetailsActivity.showDoubleButtonDialog(payDetailsActivity, payDetailsActivity.getResources().getString(R.string.error), PayDetailsActivity.this.getResources().getString(R.string.sorryThereWas), PayDetailsActivity.this.getResources().getString(R.string.cancel), PayDetailsActivity.this.getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    // The same department and payment-type codes as the district and form
                    // requests. The office choice that triggered this load is not sent.
                    params.put("action_code", "GetSchemeNameList");
                    params.put("dept_code", PayDetailsActivity.this.deptCode);
                    params.put("type_code", PayDetailsActivity.this.typeCode);
                    return params;
                }
            };
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(PayDetailsActivity.this.getApplicationContext()).delegate;
            requestQueue.add(request);
            return;
        }
        // Reached only when offline, because the online branch returns after queuing.
        this.failedAction = "getSchemes";
        showDoubleButtonDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
    }

    /*
     * Payment details screen. Nine amount fields feed one running total, shown in
     * payableAmountView and kept in challanAmount. A taluka dropdown is filled from the server.
     */
    public Spinner sp_bankName;
    public Spinner sp_schemeName;
    public Spinner sp_taluka1;
    public Spinner sp_district;
    public Spinner sp_financialYear;
    /**
     * currentYear, currentMonth and currentDay are filled by initCurrentDate just before each date
     * picker opens. currentMonth is Calendar's zero-based month, which DatePickerDialog expects
     * unchanged.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    public RadioButton rb_pay_type_multiple;
    public RadioButton rb_pay_type_single;
    public String bankDesc = "";
    public String crn = "";
    public String appName = "";
    public String userMobile = "";

    /**
     * Builds the six-character check text shown in captchaInput. Each character is drawn
     * independently with java.util.Random from a 62-symbol alphabet of digits and both letter
     * cases, giving 62^6, about 56.8 billion, combinations. Save compares the typed text with
     * exact, case-sensitive equality.
     */
    public static String generateRandomId() {
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(6);
        for (int i = 0; i < 6; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * Captures today's year, zero-based month and day on the activity so both date pickers open on
     * today.
     */
    public static void initCurrentDate(PayDetailsActivity activity) {
        final Calendar c = Calendar.getInstance();
        activity.currentYear = c.get(Calendar.YEAR);
        activity.currentMonth = c.get(Calendar.MONTH);
        activity.currentDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gives anonymous listeners a path to the platform back behaviour that skips this class's
     * onBackPressed override.
     */
    public static void callSuperOnBackPressed(PayDetailsActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Calls the Activity implementation directly, which finishes the screen instead of showing the
     * discard dialog.
     */
    public final void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the one shared focus listener, so every amount field triggers the same updateTotal.
     */
    public static View.OnFocusChangeListener getAmountFocusListener(PayDetailsActivity activity) {
        return activity.amountFocusListener;
    }

    /**
     * Capitalises the first character of each whitespace-separated word and lower-cases the rest,
     * keeping whitespace runs as they are. For example "NORTH  zone OFFICE" becomes "North  Zone
     * Office", and "NORTH-EAST" becomes "North-east" because a hyphen is not a separator. Null
     * returns null; the activity argument is not used.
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
            // capNext is true at the start and after any whitespace, so the first non-whitespace
            // character after a gap is title-cased.
            if (capNext) {
                if (!isWhiteSpace) { // found first character
                    ret.setCharAt(i, Character.toTitleCase(c)); // capitalise it
                    capNext = false;
                }
            } else if (isWhiteSpace){
                capNext = true;  // look for next word
            } else {
                // Characters inside a word are forced to lower case, so all-caps server text turns
                // into mixed case.
                ret.setCharAt(i, Character.toLowerCase(c)); // force to lower case
            }
        }
        return ret.toString();
    }

    /**
     * Reloads the taluka list for the chosen department and treasury. Its maps carry
     * sub_trea_code, which the taluka listener copies into subTreaCode before loading offices.
     * Failures record "getTalukaList".
     */
    public final void loadTalukaList()
    {
        talukaNames = new ArrayList<String>();
        talukaNames.clear();
        talukaNames.add("Select Taluka");
        talukaSpinner.setAdapter(new HeaderSpinnerAdapter(this,talukaNames));
        talukaNames.clear();

        HashMap<String, String> hTaluka = DialogUtils.resetAndBuildMap(talukaList,"trea_code","Select Taluka","trea_desc","Select Taluka");

        // The placeholder and each server row are added to talukaNames and talukaList in pairs, so a
        // spinner position also indexes talukaList.
        talukaNames.add("Select Taluka");
        talukaList.add(hTaluka);

        // Uses isConnected as its reachability check. A negative answer goes straight to the retry
        // dialog.
        if (validator.isConnected(this))
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            StringRequest getTalukaFormRequest = new StringRequest(Request.Method.POST, "https://challan.example/echallan/mobileapp/frmgetDropdownDataMobile.php", new Response.Listener<String>()
            {
                @Override
                public final void onResponse(String response) {
                    progressDialog.dismiss();

                    if(response.length()>0) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray;
                            try {
                                jsonArray = jsonObject.getJSONArray("TalukaList");
                                for (int i=0;i < jsonArray.length();i++)
                                {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hTaluka1 = new HashMap<String, String>();
                                    hTaluka1.put("trea_desc",object.getString("trea_desc"));
                                    // Taluka maps hold sub_trea_code, while the placeholder map
                                    // uses trea_code and trea_desc. The taluka listener reads
                                    // sub_trea_code only for non-placeholder positions.
                                    hTaluka1.put("sub_trea_code",object.getString("sub_trea_code"));

                                    String talukaName =  toTitleCase(PayDetailsActivity.this,object.getString("trea_desc"));

                                    talukaNames.add(talukaName);
                                    talukaList.add(hTaluka1);
                                }

                                talukaSpinner.setAdapter(new HeaderSpinnerAdapter(PayDetailsActivity.this,talukaNames));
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
                    failedAction="getTalukaList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error),getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry) );
                }
            }) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String,String> loginparams = new HashMap<>();
                    // Sends the department and treasury codes set by the department and district
                    // listeners just before this loader runs.
                    loginparams.put("action_code","GetTalukaList");
                    loginparams.put("dept_code",deptCode);
                    loginparams.put("trea_code",treasuryCode);
                    return loginparams;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(getTalukaFormRequest);
        }else {
            failedAction="getTalukaList";
            showDoubleButtonDialog(this, getResources().getString(R.string.noInternetConnection),getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry) );
        }
    }

    /**
     * Each field is parsed with Long.valueOf. Blank or non-numeric text throws and adds nothing,
     * but that field's amountN string still takes the field's text. A leading minus is accepted, so a
     * negative entry lowers the total. The sum is not checked for overflow. Example: 100, empty,
     * 250 gives 350.
     */
    public final void updateTotal() {
        // Recomputes the total from all nine amount fields, writes it to payableAmountView and
        // stores it in challanAmount. Hidden rows are still parsed, so any text left in them
        // counts.
        long sum=0;

        // The loop runs nine times and each pass handles exactly one field, which amounts to
        // processing the fields in order 1 to 9.
        for (int a=1;a<=9;a++)
        {
            if(a==1)
            {
                try {
                    amount1=amountField1.getText().toString();
                    // amount1 is assigned before parsing, so it holds the raw text even when
                    // parsing fails. For example "12.5" is kept as text but adds nothing, because
                    // Long.valueOf rejects a decimal point; "+40" parses and adds 40.
                    sum = sum + Long.valueOf(amountField1.getText().toString());
                } catch (Exception e) {
                    Log.i("sum", "MyClass.getView() \u00e2\u20ac\u201d get item number " + e.toString());
                }
            }
            if(a==2)
            {
                try {
                    amount2=amountField2.getText().toString();
                    sum = sum + Long.valueOf(amountField2.getText().toString());
                } catch (Exception e) {

                }
            }

            if(a==3)
            {
                try {
                    amount3=amountField3.getText().toString();
                    sum = sum + Long.valueOf(amountField3.getText().toString());
                } catch (Exception e) {

                }
            }
            if(a==4)
            {
                try {
                    amount4=amountField4.getText().toString();
                    sum = sum + Long.valueOf(amountField4.getText().toString());
                } catch (Exception e) {

                }
            }
            if(a==5)
            {
                try {
                    amount5=amountField5.getText().toString();
                    sum = sum + Long.valueOf(amountField5.getText().toString());
                } catch (Exception e) {

                }
            }
            if(a==6)
            {
                try {
                    amount6=amountField6.getText().toString();
                    sum = sum + Long.valueOf(amountField6.getText().toString());
                } catch (Exception e) {

                }
            }
            if(a==7)
            {
                try {
                    amount7=amountField7.getText().toString();
                    sum = sum + Long.valueOf(amountField7.getText().toString());
                } catch (Exception e) {

                }
            }
            if(a==8)
            {
                try {
                    amount8=amountField8.getText().toString();
                    sum = sum + Long.valueOf(amountField8.getText().toString());
                } catch (Exception e) {

                }
            }
            if(a==9)
            {
                try {
                    amount9=amountField9.getText().toString();
                    sum = sum + Long.valueOf(amountField9.getText().toString());
                } catch (Exception e) {

                }
            }
            // Rewritten on every pass, so only the value after field 9 matters. It holds plain
            // digits with a leading minus if the sum is negative.
            payableAmountView.setText(""+sum);
        }
        Long num = 0L;
        // Reparses the text just written. It is non-empty after the loop, so this branch always
        // runs once updateTotal has finished.
        if(payableAmountView.getText().length()>0)
        {
            num=Long.valueOf(payableAmountView.getText().toString());
            // Formatting a whole number with "0.#" gives the same digits without grouping, e.g.
            // 350 gives "350". challanAmount therefore equals the computed sum.
            num=Long.parseLong(new DecimalFormat("0.#").format(num));
        }
        // Zero when payableAmountView is empty.
        challanAmount = num;
    }

    /**
     * Single-button information dialog whose only button closes it. The caller's flow carries on
     * independently.
     */
    public final void showInfoDialog(Activity applicableActivity , String onTop_head, String onTop_body,String option ) {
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
            public void onClick( View v )
            {
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * Single-button dialog used when the session has expired. Its button opens the dashboard as a
     * fresh task and finishes this screen.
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
                // NEW_TASK with CLEAR_TASK clears the existing task before the dashboard starts,
                // so back cannot return to this half-filled form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Finished after starting the dashboard, so the screen is removed even if the
                // flags above were not enough to do it.
                finish();
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * Handles only request code 200, the phone-state permission. A grant reruns the pending
     * action. A denial shows a settings shortcut and, when the platform says a rationale is due,
     * offers to ask again.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // An empty result array, which occurs when the request is interrupted, does
                // nothing. Only the first result is checked, because only one permission was
                // requested.
                if (grantResults.length > 0 ) {
                    boolean phoneAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;

                    if (phoneAccepted) {
                        Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();
                        // "PayWithoutRegistration" opens RegistrationActivity with userMobile and
                        // an unregistered flag. "getInfo" rereads the phone number; any other
                        // value only shows the snackbar.
                        if(pendingAction.equals("PayWithoutRegistration")) {
                            Intent i = new Intent(PayDetailsActivity.this, RegistrationActivity.class);
                            Bundle bundle = new Bundle();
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
                        // The denial snackbar's action opens this app's details page in system
                        // settings, where the permission can be granted by hand.
                        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);

                        snack.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Intent mIntent = new Intent();
                                Intent sIntent = mIntent;
                                sIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                sIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(sIntent);
                            }
                        });
                        snack.setActionTextColor(Color.YELLOW);

                        View snackbarView = snack.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);

                        snack.show();

                        try {
                            // When a rationale is due, an explanation dialog's OK button
                            // re-requests the same permission with the same code, so this method
                            // runs again with the new answer.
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
                            // Shown only if checking or building the rationale dialog throws.
                            Toast.makeText(getApplicationContext(),"Permission Denied. Please allow permisson from app setting.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks for session expiry each time the screen returns to the foreground, but only when
     * login data is present (a stored "UserName").
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if(prefs.contains("UserName")){
            String sessionExpTime = prefs.getString("SessionExpTime","");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/M/yyyy h:mm");
            // A positive result from compareFormattedDate is treated as expired. The pattern
            // passed here must match how SessionExpTime was stored.
            int k=DialogUtils.compareFormattedDate(calendar,sdf1,sessionExpTime);
            if(k>0) {
                // commit writes synchronously, so the cleared login data is saved before the
                // dashboard dialog appears.
                prefs.edit().clear().commit();
                showDialogGoToDashboard(PayDetailsActivity.this, getResources().getString(R.string.sessionExpire),
                        getResources().getString(R.string.pleaseLoginagain), getResources().getString(R.string.ok));
            }
        }
    }


    public TextView deptDetailsTab;
    /**
     * Payer inputs as bound in onCreate: firstField is edt_tax_id, panEditText is edt_pan and
     * hoaEditText1 is edt_name.
     */
    public EditText firstField, panEditText, hoaEditText1;
    /**
     * addressEditText2 is edt_pin, addressEditText3 is edt_mobno and pinEditText is edt_remarks.
     * Save, resetForm and the validation messages follow these bindings.
     */
    public EditText addressEditText2, addressEditText3, pinEditText;
    /**
     * Bound to edt_captcha: the text the user types to match captchaInput.
     */
    public EditText bankCodeEditText;


    /**
     * officeCode comes from the office spinner, panNo from the PAN field at Save, and monthName
     * from the sub-period spinner.
     */
    public String officeCode, panNo, monthName;



    /**
     * Last step before the draft screen. A non-empty PAN must pass isValidPan; an empty PAN is
     * allowed. Everything gathered by the listeners and the Save handler is then copied into one
     * Bundle for DraftChallanActivity, so a field added to the form also needs a key here.
     */
    public final void proceedToDraft() {
        // Tests panNo, which Save copies from the PAN field just before validateAndProceed runs,
        // so the text checked and the text sent are the same.
        if (panEditText.getText().length() > 0 && !validator.isValidPan(panNo)) {
            panEditText.requestFocus();
            panEditText.setError(getResources().getString(R.string.plsEnterValidPanNo));
            activeSection = "PayerDetails";
            showCurrentTab();
            isValid = false;
        } else {
            isValid = true;
        }
        if (isValid) {
            // Keys are upper-case for header data and lower-case for the per-row code and
            // schemeName pairs. The draft screen must read exactly these names.
            Bundle bundle = new Bundle();
            bundle.putString("DEPT_CODE", deptCode);
            bundle.putString("DEPT_NAME", departmentDesc);
            bundle.putString("PAYMENT_TYPE_NAME", paymentTypeDesc);
            bundle.putString("PAYMENT_TYPE", typeCode);
            bundle.putString("DISTRICT_NAME", districtDesc);
            bundle.putString("TREASURY_CODE", treasuryCode);
            bundle.putString("OFFICE_NAME", officeDesc);
            bundle.putString("OFFICE_CODE", officeCode);
            bundle.putString("REC_FIN_YEAR", recFinYear);
            bundle.putString("PERIOD", periodName);
            bundle.putString("PERIOD_CODE", periodCode);
            bundle.putString("FROM_DATE", fromDate);
            bundle.putString("TO_DATE", toDate);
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
            // Stored as a long, unlike the per-row amounts, which are sent as the raw field text.
            bundle.putLong("CHALLAN_AMOUNT", challanAmount);
            bundle.putString("code1", code1);
            bundle.putString("schemeName1", objectName1);
            bundle.putString("code2", code2);
            bundle.putString("schemeName2", objectName2);
            bundle.putString("code3", code3);
            bundle.putString("schemeName3", objectName3);
            bundle.putString("code4", code4);
            bundle.putString("schemeName4", objectName4);
            bundle.putString("code5", code5);
            bundle.putString("schemeName5", objectName5);
            bundle.putString("code6", code6);
            bundle.putString("schemeName6", objectName6);
            bundle.putString("code7", code7);
            bundle.putString("schemeName7", objectName7);
            bundle.putString("code8", code8);
            bundle.putString("schemeName8", objectName8);
            bundle.putString("code9", code9);
            bundle.putString("schemeName9", objectName9);
            bundle.putString("TAX_ID", taxId);
            bundle.putString("PAN_NO", panNo);
            bundle.putString("PARTY_NAME", partyName);
            bundle.putString("ADDRESS1", address1);
            bundle.putString("ADDRESS2", address2);
            bundle.putString("ADDRESS3", address3);
            bundle.putString("PIN_NO", pinCode);
            // The mobile number typed in the form, read at Save.
            bundle.putString("MOBILE_NO", blankText);
            bundle.putString("REMARKS", remarks);
            bundle.putString("BANK_NAME", bankName);
            bundle.putString("BANK_CODE", bankCode);
            bundle.putString("UPI_ID", null);
            // PAY_TYPE carries "E", "M", "PG" or "U" from the radio handler, and PAYMENT_MODE_NAME
            // carries the matching display string.
            bundle.putString("PAY_TYPE", paymentMode);
            bundle.putString("PAYMENT_MODE_NAME", paymentModeName);
            bundle.putString("rPaymentmode", paymentGateway);
            bundle.putString("UPI_ID", null);
            // Forwarded from the launching intent's extras, so the draft screen receives the same
            // user name this screen was opened with.
            bundle.putString("userName", pendingKey);
            bundle.putString("isRegisteredUser", isRegisteredUser);
            Intent intent = new Intent(PayDetailsActivity.this, DraftChallanActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {

            Toast.makeText(this, "Please enter valid data", Toast.LENGTH_LONG).show();
        }

    }

    // The financial year starts in April, so January to March belong to the following calendar year.
    public final int getDaysInMonth(int month) {

        // Returns the number of days in a month of the selected financial year, where the month is
        // given as a calendar month number from 1 to 12.
        Calendar calendar = Calendar.getInstance();
        int days;
        // The first four characters of recFinYear are the start year, so recFinYear must be
        // non-empty and begin with four digits, or parseInt throws.
        int year = Integer.parseInt(recFinYear.substring(0, 4));

        // days holds Calendar's zero-based month index. Month numbers 4 to 12 map to 3 to 11, so
        // April becomes index 3.
        if (month == 4)
            days = 3;
        else if (month == 5)
            days = 4;
        else if (month == 6)
            days = 5;
        else if (month == 7)
            days = 6;
        else if (month == 8)
            days = 7;
        else if (month == 9)
            days = 8;
        else if (month == 10)
            days = 9;
        else if (month == 11)
            days = 10;
        else if (month == 12)
            days = 11;
        else if (month == 1) {
            // January to March map to indexes 0 to 2 and move to the next calendar year. For
            // example, month 2 with start year Y asks for February of Y+1, giving 29 when Y+1 is a
            // leap year and 28 otherwise.
            days = 0;
            year = year + 1;
        } else if (month == 2) {
            days = 1;
            year = year + 1;
        } else if (month == 3) {
            days = 2;
            year = year + 1;
        } else {
            // Any other number falls back to index 0 of the start year, so the result is January's
            // 31.
            days = 0;
        }
        // Day 1 is set so the month cannot roll over. Setting the 31st in a shorter month would
        // move the lenient calendar into the following month.
        calendar.set(year, days, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * First loader in the cascade, called from onCreate. It fetches departments with a GET and
     * fills departmentList with each department's code, description and show_subtreasury flag. An
     * authentication failure clears the login and returns to the dashboard; other failures record
     * "getDepartment".
     */
    public final void loadDepartments() {
        // The first one-item list only backs the placeholder adapter. departmentNames is then
        // replaced by a fresh list, which the adapter reads through the field.
        departmentNames = new ArrayList<>();
        departmentNames.clear();
        departmentNames.add("Select Department");
        departmentSpinner.setAdapter(new DepartmentSpinnerAdapter(PayDetailsActivity.this, departmentNames));
        // departmentList is cleared directly and seeded with a placeholder carrying both keys,
        // matching "Select Department" at index 0 of the new name list.
        departmentList.clear();
        departmentNames = new ArrayList<>();
        HashMap<String, String> deptData = new HashMap<>();
        deptData.put("field_dept_cd", "Select Department");
        deptData.put("field_dept_desc", "Select Department");
        departmentNames.add("Select Department");
        departmentList.add(deptData);

        if (validator.isNetworkAvailable(PayDetailsActivity.this)) {
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
            // The success listener receives a parsed JSONObject, so length() counts its top-level
            // keys rather than characters.
            Response.Listener<JSONObject> sl = response -> {
                progressDialog.dismiss();
                // An object with no keys shows the "records not found" toast. Otherwise the
                // DepartmentList array is read.
                if (response.length() > 0) {
                    try {
                        JSONArray departmentJsonArray = response.getJSONArray("DepartmentList");
                        for (int i = 0; i < departmentJsonArray.length(); i++) {
                            JSONObject deptObject = departmentJsonArray.getJSONObject(i);
                            HashMap<String, String> departmentMap = new HashMap<>();
                            departmentMap.put("field_dept_cd", deptObject.getString("field_dept_cd"));
                            departmentMap.put("field_dept_desc", deptObject.getString("field_dept_desc"));
                            departmentMap.put("show_subtreasury", deptObject.getString("show_subtreasury"));
                            String deptName = toTitleCase(PayDetailsActivity.this, deptObject.getString("field_dept_desc"));
                            departmentNames.add(deptName);
                            departmentList.add(departmentMap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is set after the try block, so departments parsed before a
                    // JSONException still appear in the spinner.
                    departmentSpinner.setAdapter(new DepartmentSpinnerAdapter(PayDetailsActivity.this, departmentNames));
                } else {
                    Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();

                }
            };

            Response.ErrorListener el = error -> {
                progressDialog.dismiss();
                // Throwable.toString returns just the class name when the message is null. This
                // branch therefore matches an AuthFailureError that carries no message.
                if (error.toString().equals("com.android.volley.AuthFailureError")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = getSharedPreferences("spLoginInfo", MODE_PRIVATE).edit();
                    // Login data is cleared synchronously before the dashboard starts, so the
                    // dashboard sees a logged-out state.
                    editor.clear().commit();
                    Intent intent = new Intent(PayDetailsActivity.this, DashboardActivity.class);
                    PayDetailsActivity.this.startActivity(intent);
                    finish();
                } else {
                    failedAction = "getDepartment";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };
            // A GET with no request body and no parameters. The listeners above handle the JSON
            // object the server returns.
            requestQueue.add(new JsonObjectRequest(Request.Method.GET, "https://challan.example/echallan/mobileapp/frmgetDropdownDataMobile.php", null, sl, el));

        } else {
            failedAction = "getDepartment";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    /**
     * Returns the form to its starting state. Spinners go back to their placeholders, payer text
     * fields are emptied, four payment radios are unchecked and the cascade codes are reset.
     */
    public final void resetForm() {

        // setSelection(0) moves each spinner to its placeholder. Where that changes the selection,
        // the spinner's listener clears its own fields too.
        departmentSpinner.setSelection(0);
        paymentTypeSpinner.setSelection(0);
        districtSpinner.setSelection(0);
        talukaSpinner.setSelection(0);
        officeSpinner.setSelection(0);
        schemeSpinner.setSelection(0);
        finYearSpinner.setSelection(0);
        monthSpinner.setSelection(0);
        bankSpinner.setSelection(0);
        formIdSpinner.setSelection(0);

        // Clears the payer inputs through their bound ids: tax id, PAN, name, the three address
        // lines, pin, mobile and remarks.
        firstField.setText("");
        panEditText.setText("");
        hoaEditText1.setText("");
        address1Field.setText("");
        address2Field.setText("");
        address3Field.setText("");
        addressEditText2.setText("");
        addressEditText3.setText("");
        pinEditText.setText("");

        ePaymentRadio.setChecked(false);
        payAcrossRadio.setChecked(false);
        multipleRadio.setChecked(false);
        otherRadio.setChecked(false);
        // bankNames is modified in place. The bank adapter reads the field, so it draws the
        // placeholder at index 0.
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner2.setSelection(0);
        bankCodeEditText.setText("");
        // The cascade codes are emptied so validation at Save fails until new choices are made.
        // deptCode becomes "" rather than null, which loadForms' switch needs.
        departmentDesc = "";
        deptCode = "";
        typeCode = "";
        paymentTypeDesc = "";
        districtDesc = "";
        treasuryCode = "";
        subTreaCode = "";
        officeDesc = "";
        officeCode = "";
        fromDate = "";
        toDate = "";
        periodName = "";
        recFinYear = "";
        periodCode = "";
        monthName = "";
        formIdValue = "";
        bankName = "";


    }

    /**
     * Shows the section named by activeSection, hides the other two and marks its tab orange with
     * white text while the others turn grey. headerText is the payer tab, headerSubtitleView the
     * payment tab, finYearLayout the payer section and container the payment section.
     */
    public final void showCurrentTab() {
        if (activeSection.equals("DeptDetails")) {
            departmentLayout.setVisibility(View.VISIBLE);
            finYearLayout.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            deptDetailsTab.setBackgroundResource(R.color.orange);
            deptDetailsTab.setTextColor(getResources().getColor(R.color.white));
            headerText.setBackgroundResource(R.color.ligntenGray);
            headerText.setTextColor(getResources().getColor(R.color.gray));
            headerSubtitleView.setBackgroundResource(R.color.ligntenGray);
            headerSubtitleView.setTextColor(getResources().getColor(R.color.gray));
            // Each branch, including an unknown section, ends with updateTotal, so switching
            // sections always refreshes challanAmount.
            updateTotal();
        } else if (activeSection.equals("PayerDetails")) {
            departmentLayout.setVisibility(View.GONE);
            finYearLayout.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            deptDetailsTab.setBackgroundResource(R.color.ligntenGray);
            deptDetailsTab.setTextColor(getResources().getColor(R.color.gray));
            headerText.setBackgroundResource(R.color.orange);
            headerText.setTextColor(getResources().getColor(R.color.white));
            headerSubtitleView.setBackgroundResource(R.color.ligntenGray);
            headerSubtitleView.setTextColor(getResources().getColor(R.color.gray));
            updateTotal();
        } else if (activeSection.equals("PaymentDetails")) {
            departmentLayout.setVisibility(View.GONE);
            finYearLayout.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            deptDetailsTab.setBackgroundResource(R.color.ligntenGray);
            deptDetailsTab.setTextColor(getResources().getColor(R.color.gray));
            headerText.setBackgroundResource(R.color.ligntenGray);
            headerText.setTextColor(getResources().getColor(R.color.gray));
            headerSubtitleView.setBackgroundResource(R.color.orange);
            headerSubtitleView.setTextColor(getResources().getColor(R.color.white));
            updateTotal();
        } else {
            updateTotal();
        }
    }

    /**
     * Checks that the chosen period is complete, then calls proceedToDraft. Half-yearly, quarterly
     * and monthly periods need a sub-period; a specific period needs both dates; one-time and
     * annual periods ("A") go straight through.
     */
    public final void validateAndProceed() {
        // periodName holds the period label set by the period listener, except for Annual, which
        // stores "A".
        if (periodName.equals("Half Yearly") || periodName.equals("Quarterly") || periodName.equals("Monthly")) {
            if (monthName.equals("Select Month") || monthName.equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelPeriod), Toast.LENGTH_SHORT).show();
                activeSection = "DeptDetails";
                showCurrentTab();
            } else {
                proceedToDraft();
            }
        } else if (periodName.equals("Specific Period")) {
            // Specific-period dates are read from the two date fields here, overwriting whatever
            // the period listener left in fromDate and toDate.
            fromDate = fromDateField.getText().toString();
            toDate = toDateField.getText().toString();
            if (!validator.isNotEmpty(fromDate)) {
                fromDateField.requestFocus();
                fromDateField.setError(getResources().getString(R.string.plsEnterFromDate));
                activeSection = "DeptDetails";
                showCurrentTab();
            } else if (!validator.isNotEmpty(toDate)) {
                toDateField.requestFocus();
                toDateField.setError(getResources().getString(R.string.plsEnterToDate));
                activeSection = "DeptDetails";
                showCurrentTab();
            } else {
                proceedToDraft();
            }
        } else if (periodName.equals("One Time/Adhoc") || periodName.equals("A")) {
            proceedToDraft();
        }
    }

    /**
     * The back key opens the discard confirmation instead of closing the screen. Only that
     * dialog's confirm button really leaves.
     */
    @Override
    public final void onBackPressed() {
        showConfirmDialog(this, getResources().getString(R.string.areyousure),
                getResources().getString(R.string.youWantToDiscard), getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok));
    }

    /*
     * Screen for a payment challan, split into three sections: "DeptDetails", "PayerDetails" and
     * "PaymentDetails". Only one section is shown at a time, chosen by activeSection and applied by
     * showCurrentTab. The spinners cascade in this order: department to payment type, payment type
     * to district, district to taluka or office, office to scheme, scheme to financial year, and
     * year to form. A chosen scheme lays out up to nine object-head rows, each with its own amount.
     */
    public static String financialYear;
    /**
     * Description of the chosen scheme, or of the last head laid out in the multi-scheme case.
     * Save requires it to be non-empty.
     */
    public String schemeDesc;
    /**
     * payableAmountView (tv_total) holds the running total as plain digits. captchaInput
     * (tv_captcha) shows the generated check text.
     */
    public TextView payableAmountView, captchaInput;
    public TextView deptNextLink, payerPrevLink, payerNextLink, paymentPrevLink;
    /**
     * captchaInput2 is the check text the user typed. periodName is the chosen period label, or
     * "A" for Annual, and periodCode is the one-letter code sent as PERIOD_CODE.
     */
    public String captchaInput2, periodName = "", periodCode = "";
    /**
     * Null until updateTotal or Save first assigns it. Comparisons such as those in
     * onRadioButtonClicked unbox it, so they need it to be set.
     */
    public Long challanAmount;
    /**
     * Set by the department listener from show_subtreasury. It is null before any department
     * event, and both the district listener and loadOffices unbox it.
     */
    public Boolean hasSubTreasury;

    /**
     * Binds every view, sets up the amount dialogs, tabs, period pickers, Save validation and the
     * chain of spinner listeners, then starts the cascade with loadDepartments and finishes with
     * resetForm.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        // The mobile field is bound first so its watcher exists before the rest of the layout is
        // wired. It is bound again later to the same id.
        addressEditText3 = findViewById(R.id.edt_mobno);
        addressEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit that leaves exactly ten characters, so deleting one digit
                // and typing it again shows the popup a second time.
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
                    // Not cancelable, so the back key and outside taps do not close it. Only the
                    // popup's button is given a closing handler.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    // The button's click is handled by DismissAlertDialogListener built around
                    // this dialog.
                    sendSmsButton.setOnClickListener(new DismissAlertDialogListener(dialog));
                    dialog.show();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // With no extras, pendingKey and isRegisteredUser are not assigned here.
        savedState = getIntent().getExtras();
        // Missing keys come back null from getString. pendingKey can then be null, which the draft
        // Bundle accepts.
        if (savedState != null) {
            pendingKey = savedState.getString("userName");
            isRegisteredUser = savedState.getString("isRegisteredUser");
            savedState.getString("from");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // isRegisteredUser keeps its "" initial value only when there are no extras. Callers that
        // pass extras must include isRegisteredUser, because equals is called on it here.
        if(isRegisteredUser.equals("true")){
            getSupportActionBar().setTitle(getResources().getString(R.string.makeNewPayment));
        }
        else{
            getSupportActionBar().setTitle(getResources().getString(R.string.payWithoutReg));
        }
        getSupportActionBar().setSubtitle("");
        // These tab views and layouts are what showCurrentTab toggles. The layout ids, not the
        // field names, show which section each one is.
        deptDetailsTab = findViewById(R.id.tv_dept_details);
        headerText = findViewById(R.id.tv_payer_details);
        headerSubtitleView = findViewById(R.id.tv_payment_details);
        departmentLayout = findViewById(R.id.ll_dept_details);
        finYearLayout = findViewById(R.id.ll_payer_details);
        container = findViewById(R.id.ll_payment_details);
        // ll_acc_details appears only after a scheme's rows are laid out, and payment choices live
        // inside it.
        bankLayout = findViewById(R.id.ll_acc_details);
        payableAmountView = findViewById(R.id.tv_total);
        // ll_from_to_date, the from/to date block shown only for "Specific Period".
        districtLayout = findViewById(R.id.ll_from_to_date);
        fromDateField = findViewById(R.id.edt_from_date);
        toDateField = findViewById(R.id.edt_to_date);
        // Rows, labels and amount fields are bound by index, so row N always pairs with
        // codeLabelN, schemeLabelN and amountFieldN.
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
                // selectedRowKey is set before the dialog opens, because showAmountDialog reads it
                // for both the prefill and the write-back.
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
        // Each payer field's hint is set once here, and the department listener changes the tax-id
        // and remarks hints later for some departments.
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
        // The typed check text is read from this field at Save and compared with captchaInput.
        bankCodeEditText = findViewById(R.id.edt_captcha);
        deptDetailsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("spLoginInfo", 0);
                // The same session-expiry check as onResume. The tab still switches after the
                // expiry dialog appears, because the check does not return early.
                if (settings.contains("UserName")) {
                    String sessionExpTime = settings.getString("SessionExpTime", "");
                    final Calendar c = Calendar.getInstance();
                    // SessionExpTime is stored with this pattern's 24-hour form ("H"), which
                    // compareFormattedDate reads.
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
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving to the payer section also reads the phone number, which may trigger the
                // permission request.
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
        // Each spinner first gets a one-item placeholder adapter, so it has a valid position 0
        // before its loader runs.
        departmentSpinner = findViewById(R.id.spn_department);
        departmentNames = new ArrayList<>();
        departmentNames.clear();
        departmentNames.add("Select Department");
        DepartmentSpinnerAdapter deptAdapter = new DepartmentSpinnerAdapter(PayDetailsActivity.this, departmentNames);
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

        // Starts the cascade. Each later list is loaded by the listener of the spinner above it.
        loadDepartments();
        // bankSpinner is spn_months (the sub-period choice) and monthSpinner is spn_period (the
        // period type), despite the field names.
        bankSpinner = findViewById(R.id.spn_months);
        monthSpinner = findViewById(R.id.spn_period);
        monthSpinner.setAdapter(new PeriodOptionsAdapter(this, periodOptions));
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // periodName starts as the chosen label. Branches below may replace it with "A" or
                // "".
                periodName = adapterView.getItemAtPosition(i).toString();
                // Nothing is derived until a financial year is chosen, because every date below
                // uses the year's first four characters.
                if (!(recFinYear.equals("Select Year") || recFinYear.equals(""))) {
                    financialYear = recFinYear.substring(0, 4);
                    if (periodName.equals("Select Period")) {
                        bankSpinner.setVisibility(View.GONE);
                        districtLayout.setVisibility(View.GONE);
                        periodName = "";
                        periodCode = "";
                        fromDate = "";
                        toDate = "";
                    } else if (periodName.equals("Annual")) {
                        bankSpinner.setVisibility(View.GONE);
                        districtLayout.setVisibility(View.GONE);
                        // Annual sets both periodName and periodCode to "A". The range runs from 1
                        // April of the start year to 31 March of the next.
                        periodName = periodCode = "A";
                        fromDate = "01/04/" + financialYear;
                        // financialYear is a static field rewritten from recFinYear on each
                        // selection, so this increment does not build up across selections.
                        financialYear = String.valueOf(Integer.parseInt(financialYear) + 1);
                        toDate = "31/03/" + financialYear;
                    } else if (periodName.equals("Half Yearly")) {
                        fromDate = "";
                        toDate = "";
                        periodCode = "";
                        // Half-yearly and quarterly leave periodCode and the dates empty until a
                        // sub-period is chosen, which sets "H" or "Q".
                        periodName = "Half Yearly";
                        bankSpinner.setVisibility(View.VISIBLE);
                        districtLayout.setVisibility(View.GONE);
                        bankSpinner.setAdapter(new StringArraySpinnerAdapter(PayDetailsActivity.this, halfYearOptions));
                    } else if (periodName.equals("Quarterly")) {
                        fromDate = "";
                        toDate = "";
                        periodName = "Quarterly";
                        periodCode = "";
                        bankSpinner.setVisibility(View.VISIBLE);
                        districtLayout.setVisibility(View.GONE);
                        bankSpinner.setAdapter(new StringArraySpinnerAdapter(PayDetailsActivity.this, quarterOptions));
                    } else if (periodName.equals("Monthly")) {
                        fromDate = "";
                        toDate = "";
                        periodName = "Monthly";
                        // Monthly sets "M" at once. The month spinner then fills in the dates.
                        periodCode = "M";
                        bankSpinner.setVisibility(View.VISIBLE);
                        districtLayout.setVisibility(View.GONE);
                        bankSpinner.setAdapter(new StringArraySpinnerAdapter(PayDetailsActivity.this, monthOptions));
                    } else if (periodName.equals("Specific Period")) {
                        fromDate = "";
                        toDate = "";
                        periodName = "Specific Period";
                        // The date block is shown and the dates are read from its fields at Save,
                        // not computed here.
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
                        // One-time runs from 1 April of the start year to a fixed far-future end
                        // date.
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
                    // With no year chosen, the period is forced back to "Select Period" and its
                    // codes cleared.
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
                // monthName becomes the chosen sub-period text. The branches below derive
                // periodCode and the dates from it and from the start year.
                monthName = adapterView.getItemAtPosition(i).toString();
                if (!(recFinYear.equals("Select Year") || recFinYear.equals(""))) {
                    financialYear = recFinYear.substring(0, 4);
                    if (monthName.equals("Select Month")) {
                        monthName = "";
                        periodCode = "";
                        fromDate = "";
                        toDate = "";
                    } else if (monthName.equals("April-September")) {
                        // April-September stays in the start year: 01/04 to 30/09 of that year.
                        periodCode = "H";
                        fromDate = "01/04/" + financialYear;
                        toDate = "30/09/" + financialYear;
                    } else if (monthName.equals("October-March")) {
                        periodCode = "H";
                        fromDate = "01/10/" + financialYear;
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
                        // January-March increments the year first, so both dates fall in the
                        // second calendar year of the financial year.
                        periodCode = "Q";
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
                        // Months below 10 get a leading zero, so the month part is always two
                        // digits.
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
                    // With no year chosen, the user is sent back to the department section with
                    // focus on the year spinner, and both period spinners are reset.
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
        // A new check text is generated when the screen is created and each time the refresh
        // button is tapped.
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
                // Opens on today's date. The chosen date is written to the field as two-digit day,
                // two-digit month and four-digit year.
                DatePickerDialog datePickerDialog = new DatePickerDialog(PayDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. For example day 5 with
                        // monthOfYear 2 gives "05/03/" followed by the year.
                        String dateStr = String.format("%02d", dayOfMonth) + "/" + String.format("%02d", (monthOfYear + 1)) + "/" + year;
                        fromDateField.setText(dateStr);
                    }
                }, currentYear, currentMonth, currentDay);
                // Clicks the first touchable child of the picker before showing it. get(0)
                // requires the picker to expose at least one touchable view.
                View spinner = datePickerDialog.getDatePicker().getTouchables().get(0);
                spinner.performClick();
                datePickerDialog.show();
                Date utilDate = new java.util.Date();
                Calendar end = Calendar.getInstance();
                end.setTime(utilDate);
                // The latest selectable date is one month before now. Opened on the 15th, the
                // limit is the 15th of the previous month; from the 31st into a 30-day month it
                // becomes the 30th.
                end.add(Calendar.MONTH, -1);
                long longVal = end.getTime().getTime();
                // Applied after show, on the same picker, so the dialog enforces the limit while
                // open.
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
                // challanAmount is recomputed from the displayed total, so it matches what the
                // user sees. Empty text gives 0.
                if (payableAmountView.getText().length() > 0) {
                    Long amount = Long.valueOf(payableAmountView.getText().toString());
                    DecimalFormat format = new DecimalFormat("0.#");
                    challanAmount = Long.parseLong(format.format(amount));
                } else
                    challanAmount = 0L;
                // The check text is read at click time, so a refresh just before Save changes what
                // must be typed.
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
                // The mobile number is read into blankText, which is what gets validated and sent
                // as MOBILE_NO.
                blankText = addressEditText3.getText().toString();
                remarks = pinEditText.getText().toString();
                // Checks run in cascade order and stop at the first failure, which returns the
                // user to the department section with one message.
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
                        // paymentMode is cleared at the start of every radio click and set only by
                        // the branches there, so a mode must be chosen after the last reset.
                        if (!(validator.isValidString(paymentMode))) {
                            paymentModeRadio.setError(getResources().getString(R.string.selectPaymentMode));
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode), Toast.LENGTH_SHORT).show();
                        } else {
                            // An empty check field gets its own message before the comparison.
                            if (!(validator.isValidString(captchaInput2))) {
                                bankCodeEditText.requestFocus();
                                bankCodeEditText.setError(getResources().getString(R.string.plsEnterAboveText));
                            } else {
                                paymentModeRadio.setError(null);
                                // Exact, case-sensitive comparison with the displayed text.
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
                                    validateAndProceed();
                                } else if (paymentMode.equals("U")) {
                                    // UPI allows up to 100000. A total of 100001 shows the info
                                    // dialog and returns the user to the payment section.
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
                    // A zero total returns the user to the department section, where the amounts
                    // are entered.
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
                // The placeholder clears the department code and turns sub-treasury off. Lists
                // loaded further down are left as they are.
                if (first_item.equals("Select Department")) {
                    deptCode = "";
                    departmentDesc = "";
                    hasSubTreasury = false;
                } else {
                    if (departmentList.size() > 0) {
                        // field_dept_cd may carry several "|"-separated parts; only the first is
                        // used. For example "ABC|1" gives "ABC".
                        String[] codes = departmentList.get(position).get("field_dept_cd").split("\\|");
                        deptCode = codes[0];
                        departmentDesc = departmentList.get(position).get("field_dept_desc");
                        // For these department codes the form spinner asks for a case type, the
                        // tax-id field asks for a case number and the remarks field becomes
                        // mandatory party details.
                        if (deptCode.equals("DSC") || deptCode.equals("HCD") || deptCode.equals("CMM")) {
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
                        String subTreasury = departmentList.get(position).get("show_subtreasury");
                        // Any show_subtreasury value other than "Y" means offices load directly
                        // after the district.
                        hasSubTreasury = subTreasury.equals("Y") ? true : false;
                        // Each real department choice reloads the payment types, the next level of
                        // the cascade.
                        loadPaymentTypes();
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
                // The account section is hidden on every payment-type event, so a new scheme
                // choice is needed before payment options appear.
                bankLayout.setVisibility(View.GONE);
                paymentTypeDesc = parent.getItemAtPosition(position).toString();
                if (paymentTypeDesc.equals("Select Payment Type")) {
                    typeCode = "";
                    paymentTypeDesc = "";
                } else {
                    String type_code = paymentTypeList.get(position).get("type_code");
                    // Codes shorter than three characters get one leading zero. For example "5"
                    // becomes "05", "12" becomes "012" and "123" is unchanged.
                    typeCode = type_code.length() < 3 ? "0" + type_code : type_code;
                    paymentTypeDesc = paymentTypeList.get(position).get("type_desc");
                    loadDistricts();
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
                    // The first "|"-separated part of trea_code becomes treasuryCode. The full
                    // description is kept for the Bundle.
                    String[] codes = districtList.get(position).get("trea_code").split("\\|");
                    treasuryCode = codes[0];
                    districtDesc = districtList.get(position).get("trea_desc");
                    // Sub-treasury departments show the taluka spinner and load talukas first.
                    // Other departments load offices straight away.
                    if (hasSubTreasury) {
                        talukaSpinner.setVisibility(View.VISIBLE);
                        loadTalukaList();
                    } else {
                        talukaSpinner.setVisibility(View.GONE);
                        loadOffices();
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
                // Choosing the taluka placeholder leaves subTreaCode and the office list
                // unchanged.
                if (!first_item.equals("Select Taluka")) {
                    String taluka_desc = talukaList.get(position).get("trea_desc");
                    // sub_trea_code is read from talukaList at the same position, then sent by
                    // loadOffices.
                    subTreaCode = talukaList.get(position).get("sub_trea_code");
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
                String first_item = parent.getItemAtPosition(position).toString();
                // The placeholder clears the office, so Save stops at the office check.
                if (first_item.equals("Select Office")) {
                    officeDesc = "";
                    officeCode = "";
                } else {
                    officeDesc = officeList.get(position).get("tax_collecting_agency");
                    officeCode = officeList.get(position).get("office_code");
                    // A real office choice rebuilds the scheme list and clears all amount rows.
                    resetSchemes();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        schemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Counts the rows filled so far plus one. Only heads whose scheme code matches
                // advance it, so matches at list positions 2, 3 and 5 fill rows 1, 2 and 3.
                int schemeCount = 1;
                String first_item = parent.getItemAtPosition(position).toString();
                // Guards against an empty schemeList. Otherwise the selected position reads that
                // scheme's code.
                String schemeValue1 = schemeList.isEmpty() ? "" : schemeList.get(position).get("scheme_code");
                if (first_item.equals("Select Scheme")) {
                    schemeDesc = "";
                    bankLayout.setVisibility(View.GONE);
                } else {
                    // All rows are hidden, all amounts cleared and all row strings emptied, so
                    // only the new scheme's heads remain.
                    for (LinearLayout row : new LinearLayout[]{schemeRow1, schemeRow2, schemeRow3, schemeRow4, schemeRow5, schemeRow6, schemeRow7, schemeRow8, schemeRow9}) {
                        row.setVisibility(View.GONE);
                    }
                    for (EditText field : new EditText[]{amountField1, amountField2, amountField3, amountField4, amountField5, amountField6, amountField7, amountField8, amountField9}) {
                        field.setText("");
                    }
                    hoa1 = hoa2 = hoa3 = hoa4 = hoa5 = hoa6 = hoa7 = hoa8 = hoa9 = "";
                    amount1 = amount2 = amount3 = amount4 = amount5 = amount6 = amount7 = amount8 = amount9 = "";
                    code1 = code2 = code3 = code4 = code5 = code6 = code7 = code8 = code9 = "";
                    objectName1 = objectName2 = objectName3 = objectName4 = objectName5 = objectName6 = objectName7 = objectName8 = objectName9 = "";
                    // Index 0 holds the placeholder head, whose scheme code is "Select Scheme", so
                    // only real heads of the chosen scheme match.
                    for (int i = 0; i < objectHeadList.size(); i++) {
                        String schemeValue2 = objectHeadList.get(i).get("scheme_code");
                        if (schemeValue1.equals(schemeValue2)) {
                            schemeDesc = objectHeadList.get(i).get("scheme_desc");
                            String schemeCode = objectHeadList.get(i).get("scheme_code");
                            // The first four characters of the scheme code become majorHead. A
                            // shorter code throws here.
                            String schemeName9_1 = schemeCode.substring(0, 4);
                            majorHead = schemeName9_1;
                            bankLayout.setVisibility(View.VISIBLE);
                            payableAmountView.setText("");
                            // Only the first nine matching heads get rows. A tenth match changes
                            // schemeDesc and majorHead but fills no row.
                            if (schemeCount == 1) {
                                schemeRow1.setVisibility(View.VISIBLE);
                                codeLabel1.setText(objectHeadList.get(i).get("scheme_code"));
                                schemeLabel1.setText(objectHeadList.get(i).get("object_name"));
                                amountField1.setOnFocusChangeListener(amountFocusListener);
                                amountField1.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                            updateTotal();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                hoa1 = codeLabel1.getText() + "-" + objectHeadList.get(i).get("object_code");
                                objectName1 = objectHeadList.get(i).get("object_name");
                                code1 = objectHeadList.get(i).get("scheme_code");
                                amount1 = amountField1.getText().toString();
                                // Advanced only when a row is filled, so row numbers follow the
                                // order of matching heads.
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
                    // Every real scheme choice reloads the year list, which preselects the current
                    // financial year and in turn reloads the forms.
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
                    // recFinYear takes fin_year_value from finYearMaps at the same position, which
                    // is the same text the spinner shows.
                    recFinYear = finYearMaps.get(position).get("fin_year_value");
                    // A real year choice reloads the forms for the current department and payment
                    // type.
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
                // Any of the three department-specific prompts counts as no form chosen.
                if (formIdValue.equals("Select Form") || formIdValue.equals("Select Case Type.") || formIdValue.equals("Select Article Code")) {
                    formIdValue = "";
                } else {
                    if (!formIdList.isEmpty()) {
                        // form_id is read from formIdList at the same position. The isEmpty check
                        // avoids an index error before any list has loaded.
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
                // The placeholder clears bankName only, so bankCode keeps its previous value.
                if (bankName.equals("Select Bank")) {
                    bankName = "";
                } else {
                    // Name and code come from whichever bank list loaded last, at the selected
                    // position.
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
                // "Next" from the department section also reads the phone number, which may prompt
                // for permission.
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
        // Previous and next links run the same session check as the tabs, then switch sections.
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
        // Runs after every listener is attached, so moving spinners back to their placeholders
        // also clears the values those listeners hold.
        resetForm();

        // All three links open the same customer-charges page.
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


    /**
     * paymentMode is "E", "M", "PG" or "U" once a radio button is handled, and "" before that.
     * Save branches on these exact values.
     */
    public String paymentMode = "", paymentModeName = "";

    public LinearLayout miDetailsLayout;
    public Spinner detailSpinner;


    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

   // The toolbar's up arrow gets the same discard confirmation as the back key instead of closing
   // directly.
   if (item.getItemId() == android.R.id.home) {

            showConfirmDialog(PayDetailsActivity.this, getResources().getString(R.string.areyousure), getResources().getString(R.string.youWantToDiscard), getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Draws departmentSpinner rows. The ArrayAdapter takes its item count from the list passed to
     * the constructor, while getCustomView reads text from the departmentNames field, so the field
     * must hold at least as many entries.
     */
    public final class DepartmentSpinnerAdapter extends ArrayAdapter<String> {

        public DepartmentSpinnerAdapter(
                Context context, ArrayList<String> dept) {
            super(context, R.layout.custom_spinner_row_large, dept);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        /**
         * Inflates a fresh row on every call instead of reusing the convert view. The closed
         * spinner and the dropdown share this layout.
         */
        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(departmentNames.get(position));
            // Position 0 is the placeholder in every list these adapters draw, so larger accent
            // text marks the prompt.
            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }


    /**
     * Draws paymentTypeSpinner rows from the detailItems field. The item count comes from the
     * constructor's list.
     */
    public final class DetailSpinnerAdapter extends ArrayAdapter<String> {

        public DetailSpinnerAdapter(
                Context context, ArrayList<String> dept) {
            super(context, R.layout.custom_spinner_row_large, dept);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(detailItems.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    /**
     * Draws monthSpinner rows, the period type, reading text from periodOptions. The constructor
     * receives that same array, so count and text match.
     */
    public final class PeriodOptionsAdapter extends ArrayAdapter<String> {

        public PeriodOptionsAdapter(
                Context context, String[] opt) {
            super(context, R.layout.custom_spinner_row_large, opt);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(periodOptions[position]);

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    /**
     * Draws districtSpinner rows from the districtNames field. The item count comes from the
     * constructor's list.
     */
    public final class AmountSpinnerAdapter extends ArrayAdapter<String> {

        public AmountSpinnerAdapter(
                Context context, ArrayList<String> dist) {
            super(context, R.layout.custom_spinner_row_large, dist);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(districtNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    /**
     * Draws talukaSpinner rows from the talukaNames field. The item count comes from the
     * constructor's list.
     */
    public final class HeaderSpinnerAdapter extends ArrayAdapter<String> {

        public HeaderSpinnerAdapter(
                Context context, ArrayList<String> headerList) {
            super(context, R.layout.custom_spinner_row_large, headerList);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(talukaNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    /**
     * Draws officeSpinner rows from the dateItems field. The item count comes from the
     * constructor's list.
     */
    public final class DateSpinnerAdapter extends ArrayAdapter<String> {

        public DateSpinnerAdapter(
                Context context, ArrayList<String> headerList) {
            super(context, R.layout.custom_spinner_row_large, headerList);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(dateItems.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }


    /**
     * Draws schemeSpinner rows from the schemeNames field. The item count comes from the
     * constructor's list.
     */
    public final class GroupSpinnerAdapter extends ArrayAdapter<String> {

        public GroupSpinnerAdapter(
                Context context, ArrayList<String> grpnm) {
            super(context, R.layout.custom_spinner_row_large, grpnm);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(schemeNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    /**
     * Draws formIdSpinner rows from the formLabels field. The item count comes from the
     * constructor's list.
     */
    public final class LedgerSpinnerAdapter extends ArrayAdapter<String> {

        public LedgerSpinnerAdapter(
                Context context, ArrayList<String> grpnm) {
            super(context, R.layout.custom_spinner_row_large, grpnm);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(formLabels.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));

            }
            return mySpinner;
        }
    }

    /**
     * Draws finYearSpinner rows from the finYearNames field. The item count comes from the
     * constructor's list.
     */
    public final class PeriodSpinnerAdapter extends ArrayAdapter<String> {

        public PeriodSpinnerAdapter(
                Context context, ArrayList<String> finYr) {
            super(context, R.layout.custom_spinner_row_large, finYr);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(finYearNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }


    /**
     * Draws bankSpinner2 rows from the bankNames field, whichever bank list loaded last. The item
     * count comes from the constructor's list.
     */
    public final class BankSpinnerAdapter extends ArrayAdapter<String> {

        public BankSpinnerAdapter(
                Context context, ArrayList<String> bNames) {
            super(context, R.layout.custom_spinner_row_large, bNames);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(bankNames.get(position));
            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));

            }
            return mySpinner;
        }
    }

    /**
     * Keeps its own array and draws from it, so item count and text always come from the same
     * source. It is used for the half-year, quarter and month options.
     */
    public final class StringArraySpinnerAdapter extends ArrayAdapter<String> {
        public String[] items;

        public StringArraySpinnerAdapter(Context context, String[] items) {
            super(context, R.layout.custom_spinner_row_large, items);
            this.items = items;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public final View getView(int pos, View convertView, ViewGroup parent) {
            return getCustomView(pos, parent);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(items[position]);

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }

    }

    /**
     * Sets the payment mode from the clicked radio button. It always resets the bank spinner
     * first, then sets paymentMode, paymentGateway and, for some modes, bankCode and bankName, and
     * loads a bank list where the mode needs one. The view must be a RadioButton, because it is
     * cast without a check.
     */
    public void onRadioButtonClicked(View view) {
        // A placeholder-only bank adapter is bound on every click, so banks from the previous mode
        // cannot stay selected.
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        BankSpinnerAdapter bankAdapter = new BankSpinnerAdapter(this, bankNames);
        bankSpinner2.setAdapter(bankAdapter);
        // Cleared first, so a click on a button that ends unchecked leaves no mode selected.
        paymentMode = "";
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        int clickedId = view.getId();
            // Each of the three gateway buttons sets mode and gateway to "PG", a fixed bank code
            // of its own and an empty bankName, and hides the bank spinner.
            if (clickedId == R.id.rb_bill_desk) {

                if (checked) {
                    paymentModeName = getResources().getString(R.string.billDeskPayment);
                    paymentMode = "PG";
                    paymentGateway = "PG";
                    bankCode = "PG3";
                    bankName = "";
                    bankSpinner2.setVisibility(View.GONE);

                }
            } else if (clickedId == R.id.rb_pay_gov) {

                if (checked) {
                    paymentModeName = getResources().getString(R.string.payGovPayment);
                    paymentMode = "PG";
                    paymentGateway = "PG";
                    bankCode = "PG2";
                    bankName = "";
                    bankSpinner2.setVisibility(View.GONE);
                }
            } else if (clickedId == R.id.rb_sbi_epay) {

                if (checked) {
                    paymentModeName = getResources().getString(R.string.sbiEpayPayment);
                    paymentMode = "PG";
                    paymentGateway = "PG";
                    bankCode = "PG1";
                    bankName = "";
                    bankSpinner2.setVisibility(View.GONE);
                }
            } else if (clickedId == R.id.rb_pay_across) {

                if (checked) {

                    // Below 50 this only warns. The mode is still selected, and Save repeats the
                    // check and refuses. challanAmount must already be set, because comparing a
                    // null Long throws.
                    if (challanAmount < 50) {
                        showInfoDialog(PayDetailsActivity.this, getResources().getString(R.string.paymentAcrossBank), getResources().getString(R.string.challanAmtCanNotBe), getResources().getString(R.string.ok));

                    }
                    paymentModeName = getResources().getString(R.string.paymentAcrossBank);
                    paymentMode = "M";
                    paymentGateway = "M";
                    bankSpinner2.setVisibility(View.VISIBLE);
                    // Counter payment shows the bank spinner and loads the counter-bank list into
                    // it.
                    loadBankList();
                }
            } else if (clickedId == R.id.rb_epayment) {

                if (checked) {
                    paymentModeName = getResources().getString(R.string.ePayment);
                    paymentMode = "E";
                    paymentGateway = "E";
                    bankSpinner2.setVisibility(View.VISIBLE);
                    // E-payment shows the bank spinner and loads the e-payment bank list into the
                    // shared bank lists.
                    loadEpaymentBanks();
                }
            } else if (clickedId == R.id.rb_upi_pay) {

                // Runs without checking "checked". Both branches select UPI the same way, except
                // that only the lower branch sets bankCode. Above 100000 the user is also warned,
                // and Save refuses that amount.
                if (challanAmount > 100000) {
                    showInfoDialog(PayDetailsActivity.this, getResources().getString(R.string.paymentWithUpi), getResources().getString(R.string.upiPayAmtCanNotBe), getResources().getString(R.string.ok));
                    paymentModeName = getResources().getString(R.string.paymentWithUpi);
                    paymentMode = "U";
                    paymentGateway = "SBI";
                    bankSpinner2.setVisibility(View.GONE);
                    bankName = "SBI";
                } else {
                    paymentModeName = getResources().getString(R.string.paymentWithUpi);
                    bankCode = "SBI";
                    paymentMode = "U";
                    paymentGateway = "SBI";
                    bankSpinner2.setVisibility(View.GONE);
                    bankName = "SBI";
                }

            }

    }


}
