/*
 * Collects a repeat payment and hands it to DraftChallanActivity. onCreate reads the department,
 * payment type, district and office from the intent extras. It then starts a chain of form POST
 * lookups through the Volley queue held by ConfigHolder: talukas when the extras ask for them,
 * then offices, schemes with their head-wise objects, financial years and form ids. Each success
 * fills a spinner whose listener starts the next step, and each failure stores lastRequest so
 * showRetryDialog can repeat it. Shared fields carry the state between steps: parallel name and
 * row lists per spinner, nine sets of row fields, the period dates, amount and errorCode.
 * pendingPage and updateTabs decide which section is visible.
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.selteza.gras.R;
import androidx.appcompat.app.AppCompatActivity;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import utils.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Calendar;
import java.util.Map;
import android.view.KeyEvent;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import app.gras.challan.DashboardNavigateListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Random;
import android.app.DatePickerDialog;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import java.util.Date;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Repeat-payment screen split into department, payer and payment sections. It collects the period,
 * up to nine head-wise amounts, payer details and a payment mode, then checks them in a fixed
 * order before proceedToNext.
 */
public class RepeatPayDetailsActivity extends AppCompatActivity {

    /**
     * Helper used for network checks and field checks (isNetworkAvailable, isConnected, isValid,
     * isValidAmount, isValidMobileNo). appUtils further down is a second, separate instance of the
     * same class, used by loadTalukaList, submitChallan and proceedToNext.
     */
    public AppUtils connectionHelper = new AppUtils();
    /**
     * Payer-details tab header bound to tv_payer_details. Clicking it selects the payer section,
     * and updateTabs colours it together with the other two tab headers.
     */
    public TextView headerText;
    /**
     * Department tab header. updateTabs paints the active header orange with white text and the
     * other two light gray with gray text.
     */
    public TextView deptDetailsTab;
    public TextView paymentDetailsTab;
    public LinearLayout accDetailsLayout;
    public LinearLayout payerDetailsLayout;
    public LinearLayout deptDetailsLayout;
    public String err_if_fld_blank = "";
    public TextView deptNextLink;
    public TextView payerNextLink;
    public TextView payerPrevLink;
    public Spinner deptSpinner;
    public Spinner officeSpinner;
    public Spinner schemeSpinner;
    public Spinner periodSpinner;
    public Spinner monthsSpinner;
    public Spinner finYearSpinner;
    public Spinner formSpinner;
    /**
     * Payment mode set by onRadioButtonClicked. It is "PG" for the three gateway radios, "E", "M"
     * or "U" for the others, and "" whenever no radio reports checked. The save handler branches
     * on it, and submitChallan sends it as PAY_TYPE.
     */
    public String errorCode = "";
    public String department;
    public String pan;
    public String err_if_search_fld_blank = "";
    public String address1;
    public String address2;
    public String address3;
    public String districtName;
    /**
     * Holds the section to show: "DeptDetails", "PayerDetails" or "PaymentDetails". Every
     * navigation sets it before calling updateTabs.
     */
    public String pendingPage = "";
    public String paymentType = "";
    public String deptCode;
    /**
     * Start date of the chosen period as dd/MM/yyyy, sent as FROM_DATE. The period and month
     * listeners fill it, and proceedToNext reads it from edtSearchOne for a specific period. It is
     * cleared to "" whenever the year or period changes.
     */
    public String fromDateValue = "";
    /**
     * End date of the chosen period in the same dd/MM/yyyy form, paired with fromDateValue and
     * sent as TO_DATE.
     */
    public String selectedFinYearValue = "";
    /**
     * fin_year_value of the chosen financial year, or "" while the prompt is chosen. The period
     * and month listeners parse its first four characters as the start year Y, so every date they
     * build depends on that prefix being four digits.
     */
    public String selectedYear = "";
    public String typeCode;
    public String officeCode;
    /**
     * Initial date for both date pickers, refreshed by setCurrentDate just before each picker
     * opens. dateMonth is zero-based, as Calendar.MONTH returns it.
     */
    public int dateYear;
    public int dateMonth;
    public EditText edtSearchOne;
    public EditText edtSearchTwo;
    /**
     * Challan total in whole units. updateTotal writes it, and the save click writes it again from
     * the shown total before any check. The counter-bank minimum of 50 and the UPI maximum of
     * 100000 are compared against it.
     */
    public Long amount;
    public TextView errorView;
    /**
     * First four characters of a scheme code, taken in loadSchemes or in the scheme listener and
     * sent as MAJOR_HEAD. For a scheme code that begins with 0030 it is "0030".
     */
    public String majorHead = "";
    /**
     * Scheme code and object name of each of the nine amount rows. Row n is filled only when row n
     * is shown and otherwise stays "". Each pair goes out as coden and schemeNamen.
     */
    public String row1SchemeCode = "", objectName1 = "", row2SchemeCode = "", objectName2 = "", row3SchemeCode = "",
            objectName3 = "", row4SchemeCode = "", objectName4 = "", row5SchemeCode = "", objectName5 = "",
            row6SchemeCode = "", objectName6 = "", row7SchemeCode = "", objectName7 = "", row8SchemeCode = "",
            objectName8 = "", row9SchemeCode = "", objectName9 = "";
    /**
     * Head of account per row, built from the row's code label text, a hyphen and the object's
     * RECEIPT_HEAD. For example, code S1 and head H7 give "S1-H7". These are sent as HOA1 to HOA9.
     */
    public String objectCode1 = "", objectCode2 = "", objectCode3 = "", objectCode4 = "", objectCode5 = "",
            objectCode6 = "", objectCode7 = "", objectCode8 = "", objectCode9 = "";
    /**
     * Text last read from each amount field, sent as AMOUNT1 to AMOUNT9. updateTotal refreshes all
     * nine, so a value can be "" or text that the sum skipped.
     */
    public String amountValue1 = "", amountValue2 = "", amountValue3 = "", amountValue4 = "", amountValue5 = "",
            amountValue6 = "", amountValue7 = "", amountValue8 = "", amountValue9 = "";
    public LinearLayout row1Layout, row2Layout, row3Layout, row4Layout, row5Layout, row6Layout, row7Layout, row8Layout,
            row9Layout;
    /**
     * codeLabeln shows row n's scheme code and rownObjectView shows its object name. The
     * add-amount dialog title and objectCoden are both built from these labels.
     */
    public TextView codeLabel1, row1ObjectView, codeLabel2, row2ObjectView, codeLabel3, row3ObjectView, codeLabel4,
            row4ObjectView, codeLabel5, row5ObjectView, codeLabel6, row6ObjectView, codeLabel7, row7ObjectView,
            codeLabel8, row8ObjectView, codeLabel9, row9ObjectView;
    /**
     * Amount inputs of the nine rows. A click opens showAddAmountDialog for that row. The focus
     * and Enter-key listeners set in loadSchemes or the scheme listener recompute the total.
     */
    public EditText amountField1, amountField2, amountField3, amountField4, amountField5, amountField6, amountField7,
            amountField8, amountField9;
    public EditText codeField1, codeField2, codeField3, codeField4, codeField5, codeField6, codeField7, codeField8,
            codeField9;
    public String districtCode;
    public String subTreasuryCode;
    /**
     * Sent as rPaymentmode. onRadioButtonClicked sets it equal to errorCode, except for UPI at or
     * below the limit, where it gets a different code.
     */
    public String gatewayCode;
    public String bankName;
    public String selectedForm;
    /**
     * Sent as BANK_CODE. It is a fixed code for the gateway radios (PG1 to PG3) and for UPI within
     * the limit, or the bank_code of the chosen bank row in modes E and M.
     */
    public String pgCode;
    public Spinner bankSpinner;
    public EditText address1Field;
    public String selectedPayValue1 = "";
    public String selectedMonth_v = "";
    /**
     * bank_name of the chosen bank row. The bank prompt and the gateway radios set it to "". Modes
     * E and M refuse to proceed while it is empty.
     */
    public String selectedBank;
    /**
     * Text of the chosen month-spinner entry, cleared to "" for its prompt. proceedToNext requires
     * it for half-yearly, quarterly and monthly periods.
     */
    public String selectedMonth;
    /**
     * Current financial year computed by loadFinYears in the form start-hyphen-end. It is used
     * only to preselect the matching year-spinner entry.
     */
    public String finYear;
    /**
     * Chosen period: "A" for Annual, the option text for the other five periods, or "" when
     * nothing valid is chosen. proceedToNext and the save handler compare it against these exact
     * strings.
     */
    public String selectedPayValue = "";
    public TextView captchaLabel;
    public Button btnNext;
    public Button btnPrevious;
    /**
     * Progress dialog shared by all loaders. Each loader creates a new one, and its listeners
     * dismiss whatever this field refers to when they run.
     */
    public ProgressDialog progressDialog;
    public final ArrayList<HashMap<String, String>> talukaList = new ArrayList<>();
    /**
     * Office rows aligned by index with officeNames. The office listener reads office_code and
     * tax_collecting_agency at the spinner position, so both lists must grow together.
     */
    public final ArrayList<HashMap<String, String>> officeList = new ArrayList<>();
    /**
     * Scheme rows (scheme_code, scheme_desc) aligned with schemeNames. Index 0 is the prompt, and
     * the scheme listener looks up the code by spinner position.
     */
    public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> finYearList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> formList = new ArrayList<>();
    public ArrayList<String> formNames = new ArrayList<>();
    /**
     * Bank rows aligned with bankNames. The bank listener reads bank_name and bank_code at the
     * chosen position. Both bank loaders refill it, so it holds whichever list was loaded last.
     */
    public final ArrayList<HashMap<String, String>> bankList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> districtList = new ArrayList<>();
    public ArrayList<String> districtNames = new ArrayList<>();
    /**
     * Carries the error mark when no payment mode is chosen. The save handler clears it once the
     * checks have got past the payment mode and the captcha entry.
     */
    public RadioButton epaymentRadio;
    /**
     * Name of the lookup that last failed or found no network. The retry button in showRetryDialog
     * dispatches on it, so each loader must store the same string that the dispatch compares.
     */
    public String lastRequest = "";
    /**
     * Total label (tv_total). updateTotal writes the sum into it and parses it back, and the save
     * click parses it again with Long.valueOf. It therefore only ever holds digits or nothing.
     */
    public TextView messageView;
    public TextView districtView;
    public TextView deptView;
    public TextView paymentPrevLink;
    public String captchaInput;
    public Boolean editFlag = Boolean.FALSE;
    /**
     * Index 0 of each option array is a prompt rather than a real choice.
     * Index 0 is the prompt row, which PeriodAdapter highlights; the real periods start at index
     * 1.
     * These texts are compared literally in the period listener, and the letter codes set there
     * are A, H, Q, M, S and O. Renaming an entry here without changing those comparisons sends it
     * to the final else, which clears the period.
     */
    public String[] periodOptions={"Select Period","Annual", "Half Yearly", "Quarterly", "Monthly", "Specific Period", "One Time/Adhoc"};
    /**
     * Month-range options for Half Yearly and Quarterly. The month listener clears index 0, the
     * prompt, and matches every other entry literally to a fixed pair of dates.
     */
    public String[] halfYearMonthOptions={"Select Month","April-September", "October-March"};
    public String[] quarterMonthOptions={"Select Month","April-June", "July-September", "October-December", "January-March"};
    /**
     * Month options for Monthly, listed from April to March so that the order follows the
     * financial year. The month listener moves January to March into the year after the start
     * year.
     */
    public String[] monthOptions={"Select Month","April","May", "June", "July", "August", "September","October", "November", "December", "January", "February", "March"};
    // which amount row ("One".."Nine") the add-amount dialog edits
    public String selectedRow = "";
    /**
     * Intent extras kept after onCreate. Each loadOffices response compares every office name with
     * the "office" entry, so the extras are read again long after onCreate has returned.
     */
    public Bundle extras = null;
    public int officeIndex = 0;
    public String timestamp;
    public SharedPreferences preferences;
    /**
     * One-letter period code sent as PERIOD_CODE (A, H, Q, M, S or O), or "" until a full choice
     * is made. Half Yearly and Quarterly get H and Q only once a month range is picked.
     */
    public String periodCode = "";
    /**
     * Recomputes the total whenever an amount field gains or loses focus.
     */
    public View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            updateTotal();
        }
    };
    public static String lastValue;

    public Button submitButton;
    public String agencyName, genId, subTrName, address;
    public LinearLayout fromToDateLayout, caseLayout;
    public Spinner typeSpinner;
    /**
     * Whether the district has talukas, taken from the "isHaveTaluka" extra. It decides whether
     * loadTalukaList runs before the offices, and whether loadOffices adds sub_trea_code to its
     * request.
     */
    public Boolean hasTaluka;
    /**
     * Year rows aligned with finYearNames, each holding fin_year_key and fin_year_value. The year
     * listener reads fin_year_value by spinner position.
     */
    public final ArrayList<HashMap<String, String>> finYearRecords = new ArrayList<HashMap<String, String>>();

    /**
     * Scheme object rows from SchemeObjectList, with scheme_code, scheme_desc, object_code and
     * object_name. Index 0 is the prompt. Several rows may share a scheme_code, one per amount row
     * of that scheme.
     */
    public final ArrayList<HashMap<String, String>> formRows = new ArrayList<HashMap<String, String>>();
    public TextView headerView, infoView;
    public LinearLayout typeLayout;
    public String schemeDesc;
    /**
     * Taluka rows (trea_desc and sub_trea_code) aligned with talukaNames. The taluka listener
     * takes sub_trea_code from the chosen position.
     */
    public final ArrayList<HashMap<String, String>> counterBankRows = new ArrayList<>();
    public AppUtils appUtils = new AppUtils();
    /**
     * Display name of the chosen payment mode, read from string resources by onRadioButtonClicked
     * and sent as PAYMENT_MODE_NAME.
     */
    public String errorMessage = "";
    /**
     * PAN input (edt_pan). When it holds text, submitChallan checks the PAN format before anything
     * is sent on.
     */
    public EditText edtAmountEleven;
    public String loggedUserName;
    public Spinner talukaSpinner;
    public TextView messageText;
    public int dateDay;
    public TextView deptText;
    public TextView infoText;
    /**
     * Listener returned by getFocusListener and attached to every amount row that is shown, so any
     * focus change refreshes the total and the amountValue fields.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean) {
            RepeatPayDetailsActivity.this.updateTotal();
        }
    };
	/**
	 * Scratch year text shared by the period and month listeners. It holds the first four
	 * characters of selectedYear, raised by one for dates that fall in January to March. Being
	 * static, it is one value for every instance of the class.
	 */
	public static String lastSelectedPeriod;
	public TextView districtText;
	/**
	 * Department reference input (edt_tax_id), copied into deptRefId and sent as TAX_ID. onCreate
	 * sets its hint.
	 */
	public EditText edtAmountTen;
	public EditText edtAmountTwelve;
	public EditText address2Field;
	public EditText address3Field;
	/**
	 * edtAmountSixteen is the PIN input, edtAmountSeventeen the mobile input and edtAmountEighteen
	 * the remarks input. The save handler copies their text into pinCode, mobileNumber and
	 * remarks.
	 */
	public EditText edtAmountSixteen;
	public EditText edtAmountSeventeen;
	public EditText edtAmountEighteen;
	public String deptRefId;
	/**
	 * Login preferences file "spLoginInfo". onCreate reads the user name and default mobile number
	 * from it while "UserName" is present.
	 */
	public SharedPreferences prefs;
	public String payerName;
	public String pinCode;
	public String mobileNumber;
	public String remarks;
	public EditText captchaField;
	public Button btnCancel;
	/**
	 * Form rows (scheme_code, form_id) aligned with formNames2. The form listener reads form_id at
	 * the chosen position.
	 */
	public final ArrayList<HashMap<String, String>> formIdRows = new ArrayList<HashMap<String, String>>();
	/**
	 * Field initializers run in textual order, so this chained assignment also sets hasTaluka,
	 * declared earlier, to FALSE during construction. loadOffices can therefore unbox it even when
	 * no "isHaveTaluka" extra was passed.
	 */
	public Boolean hasPan = hasTaluka = Boolean.FALSE;
	/**
	 * Mobile number stored at login, or "" without a login. onCreate puts it into the mobile field
	 * as a default.
	 */
	public String mobileNumberDefault = "";

    /**
     * Opens a dialog that edits one amount row. The input is prefilled with the current text of
     * the row named by selectedRow, and the second button writes a valid entry back into that row.
     * str is the dialog message, which the row click builds from code and object name; str2 and
     * str3 are the button labels. selectedRow must be set before the call. A value outside "One"
     * to "Nine" leaves the input empty and writes nothing back.
     */
    public final void showAddAmountDialog(Activity activity, String str, String str2, final String str3) {
        final Dialog dialog2 = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_add_amt);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen
        // width and fits its content. The transparent background leaves only the layout's own
        // drawing visible.
        WindowManager.LayoutParams attributes = dialog2.getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        dialog2.getWindow().setAttributes(attributes);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView textView = (TextView) dialog2.findViewById(R.id.tv_msg);
        textView.setText(str);
        final EditText editText = (EditText) dialog2.findViewById(R.id.edt_amt);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);

        // Copies the selected row's current amount into the input, so reopening a row shows what
        // was entered before. With selectedRow "Three", the input starts with amountField3's text.
        if (selectedRow.equals("One")) {
            editText.setText(amountField1.getText().toString());
        } else if (selectedRow.equals("Two")) {
            editText.setText(amountField2.getText().toString());
        } else if (selectedRow.equals("Three")) {
            editText.setText(amountField3.getText().toString());
        } else if (selectedRow.equals("Four")) {
            editText.setText(amountField4.getText().toString());
        } else if (selectedRow.equals("Five")) {
            editText.setText(amountField5.getText().toString());
        } else if (selectedRow.equals("Six")) {
            editText.setText(amountField6.getText().toString());
        } else if (selectedRow.equals("Seven")) {
            editText.setText(amountField7.getText().toString());
        } else if (selectedRow.equals("Eight")) {
            editText.setText(amountField8.getText().toString());
        } else if (selectedRow.equals("Nine")) {
            editText.setText(amountField9.getText().toString());
        }

        TextView textView2 = (TextView) dialog2.findViewById(R.id.btn_first);
        textView2.setText(str2);
        textView2.setOnClickListener(new RepeatPayDismissDialogListenerZ(dialog2));
        TextView textView3 = (TextView) dialog2.findViewById(R.id.btn_second);
        textView3.setText(str3);
        // Add button. An entry that isValidAmount rejects keeps the dialog open with an error on
        // the input; otherwise the text goes back into the row that was read for the prefill.
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String obj = editText.getText().toString();
                if (!connectionHelper.isValidAmount(obj)) {
                   editText.requestFocus();
                    editText.setError(getResources().getString(R.string.plsEnterAmt));
                    return;
                }
                if (selectedRow.equals("One")) {
                    amountField1.setText(obj);
                } else if (selectedRow.equals("Two")) {
                    amountField2.setText(obj);
                } else if (selectedRow.equals("Three")) {
                    amountField3.setText(obj);
                } else if (selectedRow.equals("Four")) {
                    amountField4.setText(obj);
                } else if (selectedRow.equals("Five")) {
                    amountField5.setText(obj);
                } else if (selectedRow.equals("Six")) {
                    amountField6.setText(obj);
                } else if (selectedRow.equals("Seven")) {
                    amountField7.setText(obj);
                } else if (selectedRow.equals("Eight")) {
                    amountField8.setText(obj);
                } else if (selectedRow.equals("Nine")) {
                    amountField9.setText(obj);
                }
                // The dialog closes before the total is recomputed. updateTotal reads all nine
                // fields, so the text just written is included in messageView, amount and the
                // amountValue fields.
                dialog2.cancel();
                updateTotal();

            }
        });
        dialog2.show();
    }

    /**
     * Generic confirm dialog. The second button closes it first and then calls callSuperOnBackPressed on
     * this activity. The first button gets RepeatPayDismissDialogListenerW.
     */
    public final void showDoubleButtonDialog(Activity activity, String str, String str2, String str3, String str4) {
        final Dialog dialog2 = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams attributes = dialog2.getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        dialog2.getWindow().setAttributes(attributes);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView textView = (TextView) dialog2.findViewById(R.id.tv_title);
        textView.setText(str);
        ((TextView) dialog2.findViewById(R.id.tv_msg)).setText(str2);
        TextView textView2 = (TextView) dialog2.findViewById(R.id.btn_first);
        textView2.setText(str3);
        textView2.setOnClickListener(new RepeatPayDismissDialogListenerW(dialog2));
        TextView textView3 = (TextView) dialog2.findViewById(R.id.btn_second);
        textView3.setText(str4);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // callSuperOnBackPressed reaches the base-class back handling directly. Calling
                // onBackPressed here would only reopen this dialog, because this class overrides
                // it to ask for confirmation.
                dialog2.cancel();
                callSuperOnBackPressed(RepeatPayDetailsActivity.this);
            }
        });
        dialog2.show();
    }
    /**
     * Fills the bank spinner with counter-payment banks for mode M. It first shows a prompt-only
     * list, then fetches CounterBankList and appends each bank_name to bankNames and each
     * bank_code and bank_name pair to bankList, keeping the two index-aligned. An empty body shows
     * a not-found toast. A network error, or no network at all, stores "getCounterBankList" so the
     * retry button calls this method again.
     */
    public final void loadCounterBanks() {
        // 1. Initialize and setup the initial Spinner UI
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(this, bankNames));

        // 2. Clear and reset the bank list
        bankNames.clear();
        // bankList row 0 pairs with the "Select Bank" name. The bank listener indexes bankList by
        // spinner position, so this pairing keeps later rows aligned with what the spinner shows.
        HashMap<String,String> defaultBank = DialogUtils.resetAndBuildMap(bankList,
                "bank_code", "Select Bank", "bank_name", "Select Bank");

        bankNames.add("Select Bank");
        bankList.add(defaultBank);

        // 3. Check Connectivity and Initiate API Call
        if (connectionHelper.isNetworkAvailable(this)) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.loading));
            this.progressDialog.show();
            // The dialog cannot be dismissed by the user. It stays up until the response or error
            // listener dismisses it.
            this.progressDialog.setCancelable(false);

            Objects.requireNonNull(connectionHelper);

            Response.Listener responseListener = new Response.Listener() {
                @Override
                public final void onResponse(Object obj) {
                    String response = (String) obj;
                    progressDialog.dismiss();

                    // A non-empty body must be a JSON object holding CounterBankList. A missing
                    // key or field is printed and skips the adapter refresh, and any other failure
                    // is dropped silently by the outer catch.
                    if (response.length() > 0) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            try {
                                JSONArray jsonArray = jsonResponse.getJSONArray("CounterBankList");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    HashMap<String, String> itemMap = new HashMap<>();

                                    // Extract bank attributes
                                    itemMap.put("bank_code", itemObj.getString("bank_code"));
                                    itemMap.put("bank_name", itemObj.getString("bank_name"));

                                    // Add to the spinner names and the bank list
                                    bankNames.add(itemObj.getString("bank_name"));
                                    bankList.add(itemMap);
                                }

                                // Refresh the spinner with the loaded banks
                                bankSpinner.setAdapter(new BankAdapter(RepeatPayDetailsActivity.this, bankNames));
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        } catch (Throwable unused) {
                            // parse failures are ignored
                        }
                    } else {
                        Activity currentActivity = RepeatPayDetailsActivity.this;
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(currentActivity, getResources().getString(R.string.recordsNotFound), 1).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    volleyError.printStackTrace();
                    // The failed lookup is stored before the dialog is shown, because the retry
                    // button reads lastRequest only when it is pressed.
                    lastRequest = "getCounterBankList";
                    showRetryDialog(
                            RepeatPayDetailsActivity.this,
                            getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry)
                    );
                }
            };

            // The request is built from the two listeners and added to the queue that every loader
            // here takes from ConfigHolder.getInstance(...).delegate. The response arrives later
            // on the main thread, after this method has returned.
            RepeatPayCounterBankListRequest strRequest = new RepeatPayCounterBankListRequest(responseListener, errorListener);
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(strRequest);

        } else {
            // Handle Offline Network Scenario Mode
            lastRequest = "getCounterBankList";
            String noConnTitle = getResources().getString(R.string.noInternetConnection);
            String noConnMsg = getResources().getString(R.string.plsConnectToInternet);
            String cancelLabel = getResources().getString(R.string.cancel);
            String retryLabel = getResources().getString(R.string.retry);

            showRetryDialog(this, noConnTitle, noConnMsg, cancelLabel, retryLabel);
        }
    }
    /**
     * Error dialog with Cancel and Retry buttons. Cancel dismisses it and calls onBackPressed,
     * which in this class opens the discard confirmation instead of leaving. Retry cancels it and
     * reruns the loader named by lastRequest. An unrecognised name only closes the dialog. The
     * title, message and both labels come from the caller.
     */
    public final void showRetryDialog(Activity activity, String title, String message, String cancelText, String retryText) {
        // Create and configure the custom dialog window
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Bind the header text block
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView titleTextView = (TextView) dialog.findViewById(R.id.tv_title);
        titleTextView.setText(title);

        // Bind the body message text block
        TextView bodyTextView = (TextView) dialog.findViewById(R.id.tv_msg);
        bodyTextView.setText(message);

        // Setup the Cancel Button action
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.btn_first);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        // Setup the Retry Button action
        TextView retryBtn = (TextView) dialog.findViewById(R.id.btn_second);
        retryBtn.setText(retryText);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.cancel();

                // Repeat the request that failed
                if (lastRequest.equals("getTalukaList")) {
                    loadTalukaList();
                } else if (lastRequest.equals("getOfficeList")) {
                    loadOffices();
                } else if (lastRequest.equals("getSchemes")) {
                    loadSchemes();
                } else if (lastRequest.equals("getFinyear")) {
                    loadFinYears();
                } else if (lastRequest.equals("getFormIdList")) {
                    loadFormIds();
                } else if (lastRequest.equals("getCounterBankList")) {
                    loadCounterBanks();
                } else if (lastRequest.equals("getEpaymentBankList")) {
                    loadEpaymentBanks();
                }
            }
        });

        dialog.show();
    }
    /**
     * Same flow as loadCounterBanks, but for mode E. The response key is EpaymentBankList, the
     * request class is RepeatPayEpaymentBankListRequest and retry is keyed on
     * "getEpaymentBankList". Both loaders share bankNames and bankList, so the spinner and its
     * listener use whichever list loaded last.
     */
    public final void loadEpaymentBanks() {
        // 1. Initialize and Reset Data Collections
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(this, bankNames));

        bankNames.clear();
        HashMap<String, String> defaultBank = DialogUtils.resetAndBuildMap(
                bankList, "bank_code", "Select Bank", "bank_name", "Select Bank"
        );
        bankNames.add("Select Bank");
        bankList.add(defaultBank);

        // 2. Check Connectivity
        if (connectionHelper.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Objects.requireNonNull(connectionHelper);

            // Success response handler
            Response.Listener responseListener = new Response.Listener() {
                @Override
                public final void onResponse(Object obj) {
                    String response = (String) obj;
                    progressDialog.dismiss();

                    if (response.length() > 0) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            try {
                                // Each entry must carry bank_code and bank_name. A missing field
                                // throws JSONException, which ends the loop and skips the adapter
                                // refresh below.
                                JSONArray jsonArray = jsonResponse.getJSONArray("EpaymentBankList");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    HashMap<String, String> itemMap = new HashMap<>();

                                    itemMap.put("bank_code", itemObj.getString("bank_code"));
                                    itemMap.put("bank_name", itemObj.getString("bank_name"));

                                    // Add to the spinner names and the bank list
                                    bankNames.add(itemObj.getString("bank_name"));
                                    bankList.add(itemMap);
                                }

                                // Refresh the spinner with the loaded banks
                                bankSpinner.setAdapter(new BankAdapter(RepeatPayDetailsActivity.this, bankNames));

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        } catch (Throwable unused) {
                            // parse failures are ignored
                        }
                    } else {
                        Activity currentActivity = RepeatPayDetailsActivity.this;
                        // Duration 1 is Toast.LENGTH_LONG, the same as in the counter-bank loader.
                        Toast.makeText(currentActivity, getResources().getString(R.string.recordsNotFound), 1).show();
                    }
                }
            };

            // Error handler
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    volleyError.printStackTrace();

                    // Remember the request so it can be retried
                    lastRequest = "getEpaymentBankList";
                    showRetryDialog(
                            RepeatPayDetailsActivity.this,
                            getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry)
                    );
                }
            };

            // Queue the request
            RepeatPayEpaymentBankListRequest strRequest = new RepeatPayEpaymentBankListRequest(responseListener, errorListener);
            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(strRequest);

        } else {
            // No connection: offer a retry
            lastRequest = "getEpaymentBankList";
            String noConnTitle = getResources().getString(R.string.noInternetConnection);
            String noConnMsg = getResources().getString(R.string.plsConnectToInternet);
            String cancelLabel = getResources().getString(R.string.cancel);
            String retryLabel = getResources().getString(R.string.retry);

            showRetryDialog(this, noConnTitle, noConnMsg, cancelLabel, retryLabel);
        }
    }

    /**
     * Works out the current financial year, resets the year spinner to its prompt, then fetches
     * FinYearList and lists each fin_year_value. Once the list is shown, the entry equal to the
     * current financial year is selected and copied into selectedYear. A failure or missing
     * network stores "getFinyear" for the retry button.
     */
    public final void loadFinYears() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so 1 is added: January becomes 1 and March becomes 3 for
        // the comparison below.
        month = month + 1;
        System.out.println("Financial month : " + month);
        // January to March (month 1 to 3) take the earlier pair. A date in March 2024 gives
        // "2023-2024", and one in April 2024 gives "2024-2025".
        if (month <= 3) {
            System.out.println("Financial Year : " + (year - 1) + "-" + year);
            finYear = (year - 1) + "-" + year;
        } else {
            System.out.println("Financial Year : " + year + "-" + (year + 1));
            finYear = year + "-" + (year + 1);
        }
        finYearNames = new ArrayList<>();
        finYearNames.clear();
        finYearNames.add("Select Year");
        finYearSpinner.setAdapter(new LabelListAdapterD(this, finYearNames));
        finYearNames.clear();
        // finYearRecords row 0 pairs with the "Select Year" name, keeping the rows aligned with
        // finYearNames for the year listener's position lookup.
        HashMap<String, String> map = DialogUtils.resetAndBuildMap(finYearRecords, "fin_year_key", "Select Year", "fin_year_value", "Select Year");
        finYearNames.add("Select Year");

        finYearRecords.add(map);
        if (connectionHelper.isConnected(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            final Response.Listener responseListener = new Response.Listener() {
                @Override
                public void onResponse(Object responses) {
                    progressDialog.dismiss();

                    String response = (String) responses;

                    if (response.length() > 0) {

                        try {
                            JSONObject reader = new JSONObject(response);
                            JSONArray sections;

                            try {

                                sections = reader.getJSONArray("FinYearList");

                                for (int i = 0; i < sections.length(); i++) {

                                    JSONObject sec = sections.getJSONObject(i);

                                    String finYearKey = sec.getString("fin_year_key");
                                    String finYearValue = sec.getString("fin_year_value");

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("fin_year_key", finYearKey);
                                    map.put("fin_year_value", finYearValue);
                                    String finyear = (sec.getString("fin_year_value"));


                                    finYearNames.add(finyear);
                                    finYearRecords.add(map);
                                }

                                finYearSpinner.setAdapter(new LabelListAdapterD(RepeatPayDetailsActivity.this, finYearNames));

                                // Display names are compared with finYear, which has the form
                                // Y-(Y+1). The server's fin_year_value must use the same text to
                                // be preselected. If several entries match, the last one wins.
                                // With no match, selectedYear keeps its earlier value. Changing
                                // the selection normally fires the year listener in onCreate,
                                // which replaces selectedYear with the row's fin_year_value and
                                // loads the form ids.
                                for (int i = 0; i < finYearNames.size(); i++) {
                                    if (finYear.equals(finYearNames.get(i))) {
                                        finYearSpinner.setSelection(i);
                                        selectedYear = finYearNames.get(i);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(RepeatPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }


            };
            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    progressDialog.dismiss();

                    arg0.printStackTrace();
                    lastRequest = "getFinyear";
                    showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };

            RepeatPayFinYearListRequest request = new RepeatPayFinYearListRequest(responseListener, errorListener);
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            queue.add(request);

        } else {
            lastRequest = "getFinyear";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.retry));

        }
    }

    /**
     * Resets the form spinner with a prompt chosen by deptCode, then posts GetFormIdList with
     * dept_code and type_code and lists each entry. deptCode must be non-null here, because equals
     * is called on it. Each prompt text must be one of the three strings the form listener treats
     * as no choice.
     */
    public final void loadFormIds() {
        formIdRows.clear();
        // Three department codes get a case-type prompt, IGR gets an article-code prompt, and
        // every other code gets the generic form prompt. The prompt row uses the same text, so
        // formIdRows stays aligned with formNames2.
        if (deptCode.equals("DSC") || deptCode.equals("HCD") || deptCode.equals("CMM")) {
            formNames2 = new ArrayList<>();
            formNames2.clear();
            formNames2.add("Select Case Type.");
            formSpinner.setAdapter(new FormAdapter(this, formNames2));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scheme_code", "Select Case Type.");
            map.put("form_id", "Select Case Type.");

            formIdRows.add(map);
        } else if (deptCode.equals("IGR")) {
            formNames2 = new ArrayList<>();
            formNames2.clear();
            formNames2.add("Select Article Code");
            formSpinner.setAdapter(new FormAdapter(this, formNames2));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scheme_code", "Select Article Code");
            map.put("form_id", "Select Article Code");

            formIdRows.add(map);
        } else {
            formNames2 = new ArrayList<>();
            formNames2.clear();
            formNames2.add("Select Form");
            formSpinner.setAdapter(new FormAdapter(this, formNames2));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scheme_code", "Select Form");
            map.put("form_id", "Select Form");

            formIdRows.add(map);

        }
        if (connectionHelper.isConnected(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            final Response.Listener responseListener = new Response.Listener() {
                @Override
                public void onResponse(Object responses) {
                    progressDialog.dismiss();

                    String response = (String) responses;

                    if (response.length() > 0) {

                        try {
                            JSONObject reader = new JSONObject(response);
                            JSONArray sections;

                            try {

                                sections = reader.getJSONArray("FormIdList");

                                for (int i = 0; i < sections.length(); i++) {

                                    JSONObject sec = sections.getJSONObject(i);

                                    String schemeCode = sec.getString("scheme_code");
                                    String formId = sec.getString("form_id");


                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("scheme_code", schemeCode);
                                    map.put("form_id", formId);
                                    // The display text is form_id, a spaced hyphen and
                                    // scheme_code, for example "F1 - S2". The form listener takes
                                    // only the form_id of the row at the same position.
                                    String serviceName = (sec.getString("form_id") + " - " + sec.getString("scheme_code"));


                                    formNames2.add(serviceName);
                                    formIdRows.add(map);
                                }

                                formSpinner.setAdapter(new FormAdapter(RepeatPayDetailsActivity.this, formNames2));


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(RepeatPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }


            };
            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    progressDialog.dismiss();

                    arg0.printStackTrace();
                    lastRequest = "getFormIdList";
                    showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };

            String url = "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php";


            // Method 1 is POST. Volley calls getParams when it builds the form-encoded body, so
            // deptCode and typeCode are read when the request is sent, not when it is created.
            StringRequest request = new StringRequest(1, url, responseListener, errorListener) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "GetFormIdList");
                    params.put("dept_code", RepeatPayDetailsActivity.this.deptCode);
                    params.put("type_code", RepeatPayDetailsActivity.this.typeCode);
                    return params;
                }
            };
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            queue.add(request);

        } else {
            lastRequest = "getFormIdList";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.retry));

        }
    }

    /**
     * Resets the office spinner, then posts GetOfficeList for deptCode and districtCode, adding
     * subTreasuryCode when hasTaluka is set. Each tax_collecting_agency is listed, and the one
     * matching the "office" extra is preselected. Only a successful parse continues with
     * loadSchemes. After an error, an empty body or a parse failure, the scheme, year and form
     * lookups do not run until a retry or a new taluka choice.
     */
    public final void loadOffices() {
        officeNames = new ArrayList<>();
        officeNames.clear();
        officeNames.add("Select Office");
        officeSpinner.setAdapter(new LabelListAdapterB(RepeatPayDetailsActivity.this, officeNames));
        officeNames.clear();
        // The office listener maps the "Select Office" name to empty agencyName and officeCode and
        // reads officeList at any other position. officeList row 0 therefore has to pair with this
        // prompt.
        HashMap<String, String> map = DialogUtils.resetAndBuildMap(officeList, "office_code", "Select Office", "tax_collecting_agency", "Select Office");
        officeNames.add("Select Office");

        officeList.add(map);
        if (connectionHelper.isConnected(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            final Response.Listener responseListener = new Response.Listener() {
                @Override
                public void onResponse(Object responses) {
                    progressDialog.dismiss();

                    String response = (String) responses;

                    if (response.length() > 0) {

                        try {
                            JSONObject reader = new JSONObject(response);
                            JSONArray sections;

                            try {

                                sections = reader.getJSONArray("OfficeList");
                                officeIndex = 0;

                                for (int i = 0; i < sections.length(); i++) {

                                    JSONObject sec = sections.getJSONObject(i);

                                    String officeCode = sec.getString("office_code");
                                    String agencyName = sec.getString("tax_collecting_agency");


                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("office_code", officeCode);
                                    map.put("tax_collecting_agency", agencyName);
                                    String agnName = (sec.getString("tax_collecting_agency"));


                                    // Compared with the row's office extra (agencyName is
                                    // cleared when the spinner first shows its placeholder). Both
                                    // sides are trimmed and compared ignoring case. If
                                    // several rows match, the last one wins. officeIndex is
                                    // reset before the loop, so with no match the placeholder
                                    // stays selected.
                                    officeNames.add(agnName);
                                    officeList.add(map);
                                    // index 0 is the "Select Office" placeholder
                                    if (agnName.trim().equalsIgnoreCase(extras.getString("office").trim())) {
                                        officeIndex = i + 1;
                                    }


                                }

                                officeSpinner.setAdapter(new LabelListAdapterB(RepeatPayDetailsActivity.this, officeNames));
                                // Selecting the matched index lets the office listener fill
                                // agencyName and officeCode from that row. Index 0 leaves both
                                // empty, which the save handler reports as a missing office.
                                officeSpinner.setSelection(officeIndex);
                                // Schemes are reloaded after every office list. This also resets
                                // the nine row field sets and hides the rows.
                                loadSchemes();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        Toast.makeText(RepeatPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }


            };
            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    progressDialog.dismiss();

                    arg0.printStackTrace();
                    lastRequest = "getOfficeList";
                    showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };

            String url = "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php";


            StringRequest request = new StringRequest(1, url, responseListener, errorListener) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "GetOfficeList");
                    params.put("dept_code", RepeatPayDetailsActivity.this.deptCode);
                    params.put("trea_code", RepeatPayDetailsActivity.this.districtCode);
                    // hasTaluka is unboxed here. The chained initializer on hasPan gives it FALSE
                    // when no extra has set it.
                    if (RepeatPayDetailsActivity.this.hasTaluka) {
                        params.put("sub_trea_code", RepeatPayDetailsActivity.this.subTreasuryCode);
                    }
                    return params;
                }
            };
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            queue.add(request);

        } else {
            lastRequest = "getOfficeList";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.retry));

        }
    }

    /**
     * Screen that loads the schemes for the chosen department and type. It shows them either as a
     * spinner or, when the server reports multiple schemes, as up to nine fixed amount-entry rows.
     * Resets the row state, hides every row, then fetches the scheme and object lists for deptCode
     * and typeCode. With no connection it offers a retry instead.
     */
    public final void loadSchemes() {

        schemeNames = new ArrayList<String>();
        schemeNames.clear();
        schemeNames.add("Select Scheme");
        schemeSpinner.setAdapter(new SchemeAdapter(this, schemeNames));
        // Every row field is reset before the request. Codes and names from an earlier list
        // therefore cannot reach submitChallan when the new list has fewer rows.
        majorHead = "";
        objectCode1 = "";
        amountValue1 = "";
        objectCode2 = "";
        amountValue2 = "";
        objectCode3 = "";
        amountValue3 = "";
        objectCode4 = "";
        amountValue4 = "";
        objectCode5 = "";
        amountValue5 = "";
        objectCode6 = "";
        amountValue6 = "";
        objectCode7 = "";
        amountValue7 = "";
        objectCode8 = "";
        amountValue8 = "";
        objectCode9 = "";
        amountValue9 = "";
        row1SchemeCode = "";
        objectName1 = "";
        row2SchemeCode = "";
        objectName2 = "";
        row3SchemeCode = "";
        objectName3 = "";
        row4SchemeCode = "";
        objectName4 = "";
        row5SchemeCode = "";
        objectName5 = "";
        row6SchemeCode = "";
        objectName6 = "";
        row7SchemeCode = "";
        objectName7 = "";
        row8SchemeCode = "";
        objectName8 = "";
        row9SchemeCode = "";
        objectName9 = "";


        // Row n of the loop below shows rowNLayout.
        row1Layout.setVisibility(View.GONE);
        row2Layout.setVisibility(View.GONE);
        row3Layout.setVisibility(View.GONE);
        row4Layout.setVisibility(View.GONE);
        row5Layout.setVisibility(View.GONE);
        row6Layout.setVisibility(View.GONE);
        row7Layout.setVisibility(View.GONE);
        row8Layout.setVisibility(View.GONE);
        row9Layout.setVisibility(View.GONE);

        // Row 0 of each list is a prompt. The multiple-scheme loop starts at index 1 so that it
        // passes over the prompt row in formRows.
        schemeNames.clear();
        schemeList.clear();
        formNames.clear();

        HashMap<String, String> placeholderObject =
                DialogUtils.resetAndBuildMap(formRows, "scheme_code", "Select Scheme", "scheme_desc", "Select Scheme");
        // The prompt row also gets object_code and object_name, so a lookup by any of the four
        // keys returns text rather than null.
        placeholderObject.put("object_code", "Select Scheme");
        placeholderObject.put("object_name", "Select Scheme");

        HashMap<String, String> placeholderScheme = new HashMap<>();
        placeholderScheme.put("scheme_code", "Select Scheme");
        placeholderScheme.put("scheme_desc", "Select Scheme");

        schemeNames.add("Select Scheme");
        schemeList.add(placeholderScheme);
        formNames.add("Select Scheme");
        formRows.add(placeholderObject);

        if (connectionHelper.isConnected(this)) {
            progressDialog = new ProgressDialog(RepeatPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);


            Response.Listener<String> s = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();

                    if (response.length() > 0) {
                        try {
                            JSONObject default_response = new JSONObject(response);
                            try{

                                // multipleScheme is read first. A response without it throws
                                // before any row is added, leaving only the prompts.
                                String multipleScheme = default_response.getString("multipleScheme");

                                // schemeList feeds the scheme spinner. SchemeObjectList holds one
                                // entry per head of account, and several of its entries can share
                                // one scheme code.
                                JSONArray json = default_response.getJSONArray("schemeList");
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject row1 = json.getJSONObject(i);
                                    HashMap<String, String> schemeRow = new HashMap<>();
                                    schemeRow.put("scheme_code", row1.getString("SCHEME_CODE"));
                                    schemeRow.put("scheme_desc", row1.getString("SCHEME_DESC"));
                                    row1.getString("SCHEME_DESC");
                                    schemeNames.add(row1.getString("SCHEME_DESC"));
                                    schemeList.add(schemeRow);
                                }

                                JSONArray formArray = default_response.getJSONArray("SchemeObjectList");
                                for (int i = 0; i < formArray.length(); i++) {
                                    JSONObject row = formArray.getJSONObject(i);
                                    HashMap<String, String> objectRow = new HashMap<>();
                                    objectRow.put("scheme_code", row.getString("SCHEME_CODE"));
                                    objectRow.put("scheme_desc", row.getString("SCHEME_DESC"));
                                    objectRow.put("object_code", row.getString("RECEIPT_HEAD"));
                                    objectRow.put("object_name", row.getString("OBJECT_NAME"));
                                    formNames.add(row.getString("SCHEME_DESC"));
                                    formRows.add(objectRow);
                                }

                                // With "Y" the spinner is hidden and every object row becomes an
                                // amount row straight away. Any other value shows the spinner, and
                                // the rows appear only once the user picks a scheme there.
                                if(multipleScheme.equals("Y")){

                                    schemeSpinner.setVisibility(View.GONE);

                                    // n counts the rows shown so far. The tenth and later objects
                                    // still pass through the loop but match none of the nine
                                    // branches.
                                    int n = 1;

                                    // One input row per scheme object, up to nine rows
                                    for (int i = 1; i < formRows.size(); i++) {

                                        // Both schemeDesc and majorHead are overwritten on
                                        // every pass. After the loop they hold the last object
                                        // row's values, even when that row lies past the ninth and
                                        // is not shown.
                                        schemeDesc = formRows.get(i).get("scheme_desc");
                                        String scheme_code = formRows.get(i).get("scheme_code");

                                        // substring(0, 4) throws for a scheme code shorter than
                                        // four characters. The outer Throwable catch drops that
                                        // silently, leaving only the rows filled before it.
                                        majorHead = scheme_code.substring(0, 4);
                                        accDetailsLayout.setVisibility(View.VISIBLE);
                                        messageView.setText("");

                                        if (n == 1) {

                                            row1Layout.setVisibility(View.VISIBLE);

                                            codeLabel1.setText(formRows.get(i).get("scheme_code"));
                                            row1ObjectView.setText(formRows.get(i).get("object_name"));


                                            // The shared focus listener and an Enter-key listener
                                            // both call updateTotal, so the total follows each
                                            // edit. The key listener consumes Enter and lets other
                                            // keys through. The same pair is attached to every row
                                            // shown below.
                                            amountField1.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField1.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            // The label has just been set to scheme_code, so
                                            // objectCode1 is scheme_code, a hyphen and
                                            // object_code. For scheme S1 and head H1 this gives
                                            // "S1-H1".
                                            objectCode1 = codeLabel1.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName1 = formRows.get(i).get("object_name");
                                            row1SchemeCode = formRows.get(i).get("scheme_code");

                                            // amountValue1 copies the field's text as the row is
                                            // laid out. updateTotal refreshes it whenever the
                                            // total is recomputed.
                                            amountValue1 = amountField1.getText().toString();
                                        } else if (n == 2) {

                                            row2Layout.setVisibility(View.VISIBLE);

                                            codeLabel2.setText(formRows.get(i).get("scheme_code"));
                                            row2ObjectView.setText(formRows.get(i).get("object_name"));


                                            amountField2.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField2.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode2 = codeLabel2.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName2 = formRows.get(i).get("object_name");
                                            row2SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue2 = amountField2.getText().toString();
                                        } else if (n == 3) {

                                            row3Layout.setVisibility(View.VISIBLE);

                                            codeLabel3.setText(formRows.get(i).get("scheme_code"));
                                            row3ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField3.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField3.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode3 = codeLabel3.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName3 = formRows.get(i).get("object_name");
                                            row3SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue3 = amountField3.getText().toString();
                                        } else if (n == 4) {

                                            row4Layout.setVisibility(View.VISIBLE);

                                            codeLabel4.setText(formRows.get(i).get("scheme_code"));
                                            row4ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField4.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField4.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode4 = codeLabel4.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName4 = formRows.get(i).get("object_name");
                                            row4SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue4 = amountField4.getText().toString();
                                        } else if (n == 5) {

                                            row5Layout.setVisibility(View.VISIBLE);

                                            codeLabel5.setText(formRows.get(i).get("scheme_code"));
                                            row5ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField5.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField5.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode5 = codeLabel5.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName5 = formRows.get(i).get("object_name");
                                            row5SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue5 = amountField5.getText().toString();
                                        } else if (n == 6) {

                                            row6Layout.setVisibility(View.VISIBLE);

                                            codeLabel6.setText(formRows.get(i).get("scheme_code"));
                                            row6ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField6.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField6.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode6 = codeLabel6.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName6 = formRows.get(i).get("object_name");
                                            row6SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue6 = amountField6.getText().toString();
                                        } else if (n == 7) {

                                            row7Layout.setVisibility(View.VISIBLE);

                                            codeLabel7.setText(formRows.get(i).get("scheme_code"));
                                            row7ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField7.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField7.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode7 = codeLabel7.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName7 = formRows.get(i).get("object_name");
                                            row7SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue7 = amountField7.getText().toString();
                                        } else if (n == 8) {

                                            row8Layout.setVisibility(View.VISIBLE);

                                            codeLabel8.setText(formRows.get(i).get("scheme_code"));
                                            row8ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField8.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField8.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode8 = codeLabel8.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName8 = formRows.get(i).get("object_name");
                                            row8SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue8 = amountField8.getText().toString();
                                        } else if (n == 9) {

                                            row9Layout.setVisibility(View.VISIBLE);

                                            codeLabel9.setText(formRows.get(i).get("scheme_code"));
                                            row9ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField9.setOnFocusChangeListener(getFocusListener(RepeatPayDetailsActivity.this));

                                            amountField9.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        updateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            objectCode9 = codeLabel9.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName9 = formRows.get(i).get("object_name");
                                            row9SchemeCode = formRows.get(i).get("scheme_code");

                                            amountValue9 = amountField9.getText().toString();
                                        }

                                        n++;
                                    }

                                    // In the multiple-scheme case the years load right after the
                                    // rows are built, because no scheme-spinner choice will
                                    // follow.
                                    loadFinYears();
                                }else{

                                    schemeSpinner.setVisibility(View.VISIBLE);
                                    schemeSpinner.setAdapter(new SchemeAdapter(RepeatPayDetailsActivity.this, schemeNames));

                                }

                            }catch(JSONException e){
                                e.printStackTrace();
                            }

                        } catch (Throwable e) {
                        }
                    } else {
                        Toast.makeText(RepeatPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener e = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    lastRequest = "getSchemes";
                    showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry)
                    );

                }
            };

            // Same form POST as the other dropdown loaders, with action GetSchemeNameList.
            // deptCode and typeCode come from the intent extras.
            StringRequest formRequest = new StringRequest(1, "https://treasury.example/echallan/mobileapp/frmgetDropdownDataMobile.php", s, e) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action_code", "GetSchemeNameList");
                    map.put("dept_code", deptCode);
                    map.put("type_code", typeCode);
                    return map;
                }
            };

            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(formRequest);

        } else {
            lastRequest = "getSchemes";
            showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry)
            );

        }
    }

    /**
     * Resets the taluka spinner and posts GetTalukaList for deptCode and districtCode, listing
     * each trea_desc. Rows go into counterBankRows with trea_desc and sub_trea_code, aligned with
     * talukaNames. Choosing a taluka then reloads the offices with that sub_trea_code.
     */
    public final void loadTalukaList() {
        this.talukaNames = new ArrayList<>();
        this.talukaNames.clear();
        this.talukaNames.add("Select Taluka");
        this.talukaSpinner.setAdapter(new TalukaAdapter(this, this.talukaNames));

        this.talukaNames.clear();
        // The prompt row here is keyed trea_code and trea_desc, while the real rows use trea_desc
        // and sub_trea_code. The taluka listener ignores the "Select Taluka" name, so row 0's keys
        // are never read.
        HashMap<String, String> defaultValues = DialogUtils.resetAndBuildMap(this.counterBankRows, "trea_code", "Select Taluka", "trea_desc", "Select Taluka");

        this.talukaNames.add("Select Taluka");
        this.counterBankRows.add((HashMap) defaultValues);
        if (this.appUtils.isNetworkAvailable(this)) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.loading));
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);
            Response.Listener<String> paramAnonymousListener = new Response.Listener<String>() {

                @Override
                public final void onResponse(String param1String) {
                    RepeatPayDetailsActivity.this.progressDialog.dismiss();
                    // An empty body ends here with a long toast, and the spinner keeps only its
                    // prompt.
                    if (param1String.length() <= 0) {
                        Toast.makeText(RepeatPayDetailsActivity.this, RepeatPayDetailsActivity.this.getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(param1String);
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("TalukaList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("trea_desc", jsonObject1.getString("trea_desc"));
                                hashMap.put("sub_trea_code", jsonObject1.getString("sub_trea_code"));
                                param1String = jsonObject1.getString("trea_desc");
                                RepeatPayDetailsActivity.this.talukaNames.add(param1String);
                                RepeatPayDetailsActivity.this.counterBankRows.add(hashMap);
                            }
                            RepeatPayDetailsActivity.this.talukaSpinner.setAdapter(new TalukaAdapter(RepeatPayDetailsActivity.this, RepeatPayDetailsActivity.this.talukaNames));
                        } catch (JSONException jSONException) {
                            // A missing key ends the loop and skips the adapter refresh that
                            // follows it.
                            jSONException.printStackTrace();
                            return;
                        }

                    } catch (Throwable throwable) {
                    }

                }
            };
            Response.ErrorListener paramAnonymousErrorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError param1VolleyError) {
                    RepeatPayDetailsActivity.this.progressDialog.dismiss();
                    param1VolleyError.printStackTrace();
                    RepeatPayDetailsActivity.this.lastRequest = "getTalukaList";
                    RepeatPayDetailsActivity.this.showRetryDialog(RepeatPayDetailsActivity.this,
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.error),
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.sorryThereWas),
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.cancel),
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.retry));
                }
            };
            // The request carries no sub-treasury code. That code is only chosen from this list
            // afterwards, and loadOffices sends it.
            StringRequest volleyString = new StringRequest(
                    Request.Method.POST,
                    "https://challan-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php",
                    paramAnonymousListener, paramAnonymousErrorListener) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "GetTalukaList");
                    params.put("dept_code", RepeatPayDetailsActivity.this.deptCode);
                    params.put("trea_code", RepeatPayDetailsActivity.this.districtCode);
                    return params;
                }
            };
            ((RequestQueue) (ConfigHolder.getInstance(getApplicationContext())).delegate).add(volleyString);
        } else {
            this.lastRequest = "getTalukaList";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * One-button notice dialog, used here for the counter-bank and UPI amount limits. It fills the
     * title, message and button label and hands the button RepeatPayDismissDialogListenerY with
     * this dialog.
     */
    public final void showSingleButtonDialog(Activity paramActivity, String paramString1, String paramString2, String paramString3) {

        Dialog dialog = DialogUtils.createDialog(paramActivity, false, R.layout.custom_dialog_single_btn);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(paramString1);

        TextView tvMsg = dialog.findViewById(R.id.tv_msg);
        tvMsg.setText(paramString2);

        TextView btnFirst = dialog.findViewById(R.id.btn_first);
        btnFirst.setText(paramString3);
        btnFirst.setOnClickListener(new RepeatPayDismissDialogListenerY(dialog));
        dialog.show();
    }


    /**
     * Back never leaves directly. It asks for confirmation, and only that dialog's second button
     * reaches the base-class handling through callSuperOnBackPressed.
     */
    @Override
    public final void onBackPressed() {
        showDoubleButtonDialog(this,
                getResources().getString(R.string.areyousure),
                getResources().getString(R.string.youWantToDiscard),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok));
    }

    /**
     * On every resume, the stored session expiry is checked while a user is logged in. The expiry
     * text is expected as day, unpadded month and four-digit year, then hour and minute with a
     * 12-hour hour field. When DialogUtils.compareFormattedDate returns a positive value for the
     * current time, the login preferences are cleared with commit, which writes synchronously. A
     * dialog that cannot be cancelled is then shown, and its button is handled by
     * DashboardNavigateListener.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Session expiry check
        SharedPreferences sharedPreferences = getSharedPreferences("spLoginInfo", 0);
        if (sharedPreferences.contains("UserName")) {
            String sessionExpireTime = sharedPreferences.getString("SessionExpTime", "");
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy h:mm");
            if (DialogUtils.compareFormattedDate(Calendar.getInstance(),simpleDateFormat,sessionExpireTime)>0) {
                sharedPreferences.edit().clear().commit();
                String str1 = getResources().getString(R.string.sessionExpire);
                String str2 = getResources().getString(R.string.pleaseLoginagain);

                String str3 = getResources().getString(R.string.ok);
                Dialog dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(str1);

                TextView tvMsg = dialog.findViewById(R.id.tv_msg);
                tvMsg.setText(str2);

                TextView btnFirst = dialog.findViewById(R.id.btn_first);
                btnFirst.setText(str3);
                btnFirst.setOnClickListener(new DashboardNavigateListener(this, dialog));
                dialog.show();
            }
        }
    }

    // Lets outside listeners reach the default back handling.
    public static void callSuperOnBackPressed(RepeatPayDetailsActivity activity) {
        activity.superOnBackPressed();
    }

    // Six random letters and digits.
    public static String generateRandomCode() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            // nextInt(62) returns 0 to 61, one index for each character of the 62-character pool:
            // 10 digits, 26 upper-case and 26 lower-case letters. Every character can appear, and
            // the save handler compares the result case-sensitively.
            builder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm".charAt(random.nextInt(62)));
        }
        return builder.toString();
    }

    /**
     * Copies today's year, zero-based month and day into the activity, so the next
     * DatePickerDialog opens on today.
     */
    public static void setCurrentDate(RepeatPayDetailsActivity activity) {
        Calendar calendar = Calendar.getInstance();
        activity.dateYear = calendar.get(Calendar.YEAR);
        activity.dateMonth = calendar.get(Calendar.MONTH);
        activity.dateDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sums the nine amount fields into messageView and amount. A field that is empty or not a
     * whole number throws and adds nothing, but its amountValueN still takes the field's text. Text
     * too long for a long also throws and is skipped.
     */
    public final void updateTotal() {
        // i runs from 1 to 9 and each pass handles one field, so the loop works like nine blocks
        // in a row.
        int finalCount = 10;
        Long sum = 0L;
        for (int i = 1; i < finalCount; i++) {

            if (i == 1) {

                try {
                    // amountValue1 is assigned before parsing, so it holds the text even when
                    // parsing fails. For rows 1 to 3 holding "100", "" and "250", the sum is 350
                    // and amountValue2 is "".
                    amountValue1 = amountField1.getText().toString();
                    sum += Long.valueOf(amountField1.getText().toString());
                } catch (Exception e) {
                    // Only row 1 logs its parse failure. The other eight rows drop theirs
                    // silently.
                    Log.i("sum", "MyClass.getView() — get item number " + e.toString());
                }
            }
            if (i == 2) {

                try {
                    amountValue2 = amountField2.getText().toString();
                    sum += Long.valueOf(amountField2.getText().toString());
                } catch (Exception e) {
                }
            }
            if (i == 3) {

                try {
                    amountValue3 = amountField3.getText().toString();
                    sum += Long.valueOf(amountField3.getText().toString());
                } catch (Exception e) {
                }
            }
            if (i == 4) {

                try {
                    amountValue4 = amountField4.getText().toString();
                    sum += Long.valueOf(amountField4.getText().toString());
                } catch (Exception e) {
                }
            }
            if (i == 5) {

                try {
                    amountValue5 = amountField5.getText().toString();
                    sum += Long.valueOf(amountField5.getText().toString());
                } catch (Exception e) {
                }
            }
            if (i == 6) {

                try {
                    amountValue6 = amountField6.getText().toString();
                    sum += Long.valueOf(amountField6.getText().toString());
                } catch (Exception e) {
                }
            }
            if (i == 7) {

                try {
                    amountValue7 = amountField7.getText().toString();
                    sum += Long.valueOf(amountField7.getText().toString());
                } catch (Exception e) {
                }
            }
            if (i == 8) {

                try {
                    amountValue8 = amountField8.getText().toString();
                    sum += Long.valueOf(amountField8.getText().toString());
                } catch (Exception e) {
                }
            }
            if (i == 9) {

                try {
                    amountValue9 = amountField9.getText().toString();
                    sum += Long.valueOf(amountField9.getText().toString());
                } catch (Exception e) {
                }
            }
            // messageView is rewritten after every field. After the ninth pass it shows the full
            // sum, which the code below parses back.
            messageView.setText("" + sum);
        }
        Long finalSum = 0L;
        if (messageView.getText().length() > 0) {
            // The DecimalFormat round trip with pattern "0.#" prints a whole Long as plain digits
            // without grouping, so finalSum equals the parsed sum: 350 stays 350.
            Long aLong = Long.valueOf(messageView.getText().toString());

            DecimalFormat format_ = new DecimalFormat("0.#");
            finalSum = Long.parseLong(format_.format(aLong));
        }
        amount = Long.valueOf(finalSum);
    }

    /**
     * Gives the row setup in loadSchemes the activity's shared focus listener.
     */
    public static View.OnFocusChangeListener getFocusListener(RepeatPayDetailsActivity activity) {
        return activity.focusListener;
    }

    /**
     * Last check before leaving the screen. When the PAN field holds text, pan must pass
     * isValidPan; otherwise the payer tab is shown with an error on the field. On success, every
     * collected value is packed into a Bundle under fixed keys and DraftChallanActivity is
     * started. This activity is not finished, so it stays beneath the new one.
     */
    public final void submitChallan() {
        boolean bool2 = true;
        // The check reads the pan field copied in the save handler. proceedToNext, the only
        // caller, runs from that handler right after the copy, so the copy matches the field.
        if ((this.edtAmountEleven.getText().length() > 0) && !this.appUtils.isValidPan(this.pan)) {
            this.edtAmountEleven.requestFocus();
            this.edtAmountEleven.setError(getResources().getString(R.string.plsEnterValidPanNo));
            this.pendingPage = "PayerDetails";
            updateTabs();
            bool2 = false;

        }
        // hasPan ends up recording whether the PAN check passed, replacing the value the save
        // handler set.
        this.hasPan = bool2;
        if (bool2) {
            Bundle bundle = new Bundle();
            bundle.putString("DEPT_CODE", this.deptCode);
            bundle.putString("DEPT_NAME", this.department);
            bundle.putString("PAYMENT_TYPE_NAME", this.paymentType);
            bundle.putString("PAYMENT_TYPE", this.typeCode);
            bundle.putString("DISTRICT_NAME", this.districtName);
            bundle.putString("TREASURY_CODE", this.districtCode);
            bundle.putString("OFFICE_NAME", this.agencyName);
            bundle.putString("OFFICE_CODE", this.officeCode);
            bundle.putString("REC_FIN_YEAR", this.selectedYear);
            bundle.putString("PERIOD", this.selectedPayValue);
            bundle.putString("PERIOD_CODE", this.periodCode);
            bundle.putString("FROM_DATE", this.fromDateValue);
            // TO_DATE carries the end date held in selectedFinYearValue, built by the period or
            // month listener or read from edtSearchTwo.
            bundle.putString("TO_DATE", this.selectedFinYearValue);
            bundle.putString("MAJOR_HEAD", this.majorHead);
            bundle.putString("HOA1", this.objectCode1);
            bundle.putString("AMOUNT1", this.amountValue1);
            bundle.putString("HOA2", this.objectCode2);
            bundle.putString("AMOUNT2", this.amountValue2);
            bundle.putString("HOA3", this.objectCode3);
            bundle.putString("AMOUNT3", this.amountValue3);
            bundle.putString("HOA4", this.objectCode4);
            bundle.putString("AMOUNT4", this.amountValue4);
            bundle.putString("HOA5", this.objectCode5);
            bundle.putString("AMOUNT5", this.amountValue5);
            bundle.putString("HOA6", this.objectCode6);
            bundle.putString("AMOUNT6", this.amountValue6);
            bundle.putString("HOA7", this.objectCode7);
            bundle.putString("AMOUNT7", this.amountValue7);
            bundle.putString("HOA8", this.objectCode8);
            bundle.putString("AMOUNT8", this.amountValue8);
            bundle.putString("HOA9", this.objectCode9);
            bundle.putString("AMOUNT9", this.amountValue9);
            // putLong unboxes amount, which the save handler set from the total just before its
            // checks.
            bundle.putLong("CHALLAN_AMOUNT", this.amount);
            bundle.putString("code1", this.row1SchemeCode);
            bundle.putString("schemeName1", this.objectName1);
            bundle.putString("code2", this.row2SchemeCode);
            bundle.putString("schemeName2", this.objectName2);
            bundle.putString("code3", this.row3SchemeCode);
            bundle.putString("schemeName3", this.objectName3);
            bundle.putString("code4", this.row4SchemeCode);
            bundle.putString("schemeName4", this.objectName4);
            bundle.putString("code5", this.row5SchemeCode);
            bundle.putString("schemeName5", this.objectName5);
            bundle.putString("code6", this.row6SchemeCode);
            bundle.putString("schemeName6", this.objectName6);
            bundle.putString("code7", this.row7SchemeCode);
            bundle.putString("schemeName7", this.objectName7);
            bundle.putString("code8", this.row8SchemeCode);
            bundle.putString("schemeName8", this.objectName8);
            bundle.putString("code9", this.row9SchemeCode);
            bundle.putString("schemeName9", this.objectName9);
            bundle.putString("TAX_ID", this.deptRefId);
            bundle.putString("PAN_NO", this.pan);
            bundle.putString("PARTY_NAME", this.payerName);
            bundle.putString("ADDRESS1", this.address1);
            bundle.putString("ADDRESS2", this.address2);
            bundle.putString("ADDRESS3", this.address3);
            bundle.putString("PIN_NO", this.pinCode);
            bundle.putString("MOBILE_NO", this.mobileNumber);
            bundle.putString("REMARKS", this.remarks);
            bundle.putString("BANK_NAME", this.selectedBank);
            bundle.putString("BANK_CODE", this.pgCode);
            // PAY_TYPE is the payment mode letter from errorCode, and PAYMENT_MODE_NAME is its
            // display name.
            bundle.putString("PAY_TYPE", this.errorCode);
            bundle.putString("PAYMENT_MODE_NAME", this.errorMessage);
            bundle.putString("rPaymentmode", this.gatewayCode);
            bundle.putString("userName", this.loggedUserName);
            bundle.putString("isRegisteredUser", "true");
            Intent intent = new Intent(this, DraftChallanActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Reached only when the PAN check failed. The tab switch and field error above have
            // already been shown.
            Toast.makeText(this, "Please enter valid data", 1).show();
        }
    }

    // Months 1 to 3 fall in the second calendar year of the selected financial year.
    public final int getMaxDaysInMonth(int monthno) {
        Calendar localCalendar = Calendar.getInstance();
        int month = 0;
        // The start year is the first four characters of selectedYear. For "Y-(Y+1)" it is Y.
        int year = Integer.parseInt(this.selectedYear.substring(0, 4));
        // monthno is a calendar month from 1 to 12, and month becomes the zero-based Calendar
        // month: 4 maps to 3 and 12 maps to 11. Month 1 keeps month 0 and only moves the year on.
        // Any other monthno leaves January of the start year.
        if (monthno == 4) {
            month = 3;
        } else if (monthno == 5) {
            month = 4;
        } else if (monthno == 6) {
            month = 5;
        } else if (monthno == 7) {
            month = 6;
        } else if (monthno == 8) {
            month = 7;
        } else if (monthno == 9) {
            month = 8;
        } else if (monthno == 10) {
            month = 9;
        } else if (monthno == 11) {
            month = 10;
        } else if (monthno == 12) {
            month = 11;
        } else if (monthno == 1) {
            year += 1;
        } else if (monthno == 2) {
            year++;
            month = 1;
        } else if (monthno == 3) {
            year++;
            month = 2;
        }

        // Day 1 is set so the date cannot roll into the next month. getActualMaximum(5), where
        // field 5 is DAY_OF_MONTH, returns the month's length: 30 for monthno 6, 31 for 12, and 28
        // or 29 for 2, depending on whether Y+1 is a leap year.
        localCalendar.set(year, month, 1);
        return localCalendar.getActualMaximum(5);
    }

    /**
     * Shows the section named by pendingPage and colours its tab header orange with white text,
     * graying the other two. Every branch ends by recomputing the total, including an unknown
     * pendingPage that changes nothing on screen. Switching tabs therefore also refreshes amount
     * and the amountValue fields.
     */
    public final void updateTabs() {
        if (this.pendingPage.equals("DeptDetails")) {
            this.deptDetailsLayout.setVisibility(View.VISIBLE);
            this.payerDetailsLayout.setVisibility(View.GONE);
            // caseLayout is the payment-details section (ll_payment_details). Only one of the
            // three sections is visible at a time.
            this.caseLayout.setVisibility(View.GONE);
            this.deptDetailsTab.setBackgroundResource(R.color.orange);
            this.deptDetailsTab.setTextColor(getResources().getColor(R.color.white));
            this.headerText.setBackgroundResource(R.color.ligntenGray);
            this.headerText.setTextColor(getResources().getColor(R.color.gray));
            this.paymentDetailsTab.setBackgroundResource(R.color.ligntenGray);
            this.paymentDetailsTab.setTextColor(getResources().getColor(R.color.gray));
            updateTotal();
        } else {
            if (this.pendingPage.equals("PayerDetails")) {
                this.deptDetailsLayout.setVisibility(View.GONE);
                this.payerDetailsLayout.setVisibility(View.VISIBLE);
                this.caseLayout.setVisibility(View.GONE);
                this.deptDetailsTab.setBackgroundResource(R.color.ligntenGray);
                this.deptDetailsTab.setTextColor(getResources().getColor(R.color.gray));
                this.headerText.setBackgroundResource(R.color.orange);
                this.headerText.setTextColor(getResources().getColor(R.color.white));
                this.paymentDetailsTab.setBackgroundResource(R.color.ligntenGray);
                this.paymentDetailsTab.setTextColor(getResources().getColor(R.color.gray));
                updateTotal();
            } else if (this.pendingPage.equals("PaymentDetails")) {
                this.deptDetailsLayout.setVisibility(View.GONE);
                this.payerDetailsLayout.setVisibility(View.GONE);
                this.caseLayout.setVisibility(View.VISIBLE);
                this.deptDetailsTab.setBackgroundResource(R.color.ligntenGray);
                this.deptDetailsTab.setTextColor(getResources().getColor(R.color.gray));
                this.headerText.setBackgroundResource(R.color.ligntenGray);
                this.headerText.setTextColor(getResources().getColor(R.color.gray));
                this.paymentDetailsTab.setBackgroundResource(R.color.orange);
                this.paymentDetailsTab.setTextColor(getResources().getColor(R.color.white));
                updateTotal();
            } else {
                updateTotal();
            }
        }
    }

    /**
     * Runs the period-specific checks before submitChallan. Half Yearly, Quarterly and Monthly
     * need a month range, and Specific Period needs both date fields. Annual (stored as "A") and
     * One Time/Adhoc submit at once. When a required input is missing, the department tab is shown
     * again.
     */
    public final void proceedToNext() {
        if (!this.selectedPayValue.equals("Half Yearly") &&
                !this.selectedPayValue.equals("Quarterly") &&
                !this.selectedPayValue.equals("Monthly")) {
            // Any other value, such as "", returns here without submitting and without switching
            // tabs.
            if (!this.selectedPayValue.equals("Specific Period")) {
                if (this.selectedPayValue.equals("One Time/Adhoc") || this.selectedPayValue.equals("A")) {
                    submitChallan();
                }
                return;
            } else {
                // For a specific period the dates come from the two text fields. They replace the
                // values the period listener cleared, and a missing date puts an error on its own
                // field.
                this.fromDateValue = this.edtSearchOne.getText().toString();
                this.selectedFinYearValue = this.edtSearchTwo.getText().toString();

                if (!this.appUtils.hasValue(this.fromDateValue)) {
                    this.edtSearchOne.requestFocus();
                    this.edtSearchOne.setError(getResources().getString(R.string.plsEnterFromDate));
                } else if (!this.appUtils.hasValue(this.selectedFinYearValue)) {
                    this.edtSearchTwo.requestFocus();
                    this.edtSearchTwo.setError(getResources().getString(R.string.plsEnterToDate));
                } else {
                    submitChallan();
                    return;
                }
            }
        } else if (this.selectedMonth.equals("Select Month") || this.selectedMonth.equals("")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelPeriod), 0).show();
        } else {
            submitChallan();
            return;
        }
        // Show the department tab again so the missing input can be entered.
        this.pendingPage = "DeptDetails";
        updateTabs();
    }

	/**
	 * Binds the views, wires the tab, row, spinner, date, captcha and save listeners, and reads
	 * the intent extras. When extras are present it starts loadTalukaList or loadOffices, and the
	 * rest of the lookup chain follows from their responses and the spinner listeners set later
	 * here. Volley delivers responses on the main thread after this method returns, so those
	 * listeners are already in place when the loaders change the spinners.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repeat_pay_details);

		// Same preferences file that onResume checks. "UserName" marks a logged-in session, and
		// only then are the user name and the default mobile number read.
		prefs = getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
		if (prefs.contains("UserName")) {
			loggedUserName = prefs.getString("UserName", "");
			mobileNumberDefault = prefs.getString("userMobNo","");
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		getSupportActionBar().setTitle(getResources().getString(R.string.repeatPayment));
		getSupportActionBar().setSubtitle("");
		deptDetailsTab = (TextView) findViewById(R.id.tv_dept_details);
		headerText = (TextView) findViewById(R.id.tv_payer_details);
		paymentDetailsTab = (TextView) findViewById(R.id.tv_payment_details);


		deptDetailsLayout = (LinearLayout) findViewById(R.id.ll_dept_details);
		payerDetailsLayout = (LinearLayout) findViewById(R.id.ll_payer_details);
		caseLayout = (LinearLayout) findViewById(R.id.ll_payment_details);
		accDetailsLayout = (LinearLayout) findViewById(R.id.ll_acc_details);
		messageView = (TextView) findViewById(R.id.tv_total);
		fromToDateLayout = (LinearLayout) findViewById(R.id.ll_from_to_date);
		edtSearchOne = (EditText) findViewById(R.id.edt_from_date);
		edtSearchTwo = (EditText) findViewById(R.id.edt_to_date);
		row1Layout = (LinearLayout) findViewById(R.id.ll_1);
		row2Layout = (LinearLayout) findViewById(R.id.ll_2);
		row3Layout = (LinearLayout) findViewById(R.id.ll_3);
		row4Layout = (LinearLayout) findViewById(R.id.ll_4);
		row5Layout = (LinearLayout) findViewById(R.id.ll_5);
		row6Layout = (LinearLayout) findViewById(R.id.ll_6);
		row7Layout= (LinearLayout) findViewById(R.id.ll_7);
		row8Layout= (LinearLayout) findViewById(R.id.ll_8);
		row9Layout= (LinearLayout) findViewById(R.id.ll_9);

		codeLabel1 = (TextView) findViewById(R.id.tv_code_1);
		row1ObjectView = (TextView) findViewById(R.id.tv_scheme_name_1);
		amountField1 = (EditText) findViewById(R.id.edt_amt_1);
		// Tapping a row's amount field opens the add-amount dialog titled with the row's code and
		// object name, for example "S1 - Fee".
		amountField1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// selectedRow tells the add-amount dialog which of the nine rows ("One" to
				// "Nine") the amount belongs to. It must be set before the dialog is shown.
				selectedRow = "One";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel1.getText()+" - "+row1ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));

			}
		});

		codeLabel2 = (TextView) findViewById(R.id.tv_code_2);
		row2ObjectView = (TextView) findViewById(R.id.tv_scheme_name_2);
		amountField2 = (EditText) findViewById(R.id.edt_amt_2);
		// Rows two to nine repeat the same wiring, each with its own word for selectedRow and its
		// own labels in the title.
		amountField2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Two";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel2.getText()+" - "+row2ObjectView.getText().toString(),getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel3 = (TextView) findViewById(R.id.tv_code_3);
		row3ObjectView = (TextView) findViewById(R.id.tv_scheme_name_3);
		amountField3 = (EditText) findViewById(R.id.edt_amt_3);
		amountField3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Three";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel3.getText()+" - "+row3ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel4 = (TextView) findViewById(R.id.tv_code_4);
		row4ObjectView = (TextView) findViewById(R.id.tv_scheme_name_4);
		amountField4 = (EditText) findViewById(R.id.edt_amt_4);
		amountField4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Four";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel4.getText()+" - "+row4ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel5 = (TextView) findViewById(R.id.tv_code_5);
		row5ObjectView = (TextView) findViewById(R.id.tv_scheme_name_5);
		amountField5 = (EditText) findViewById(R.id.edt_amt_5);
		amountField5.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Five";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel5.getText()+" - "+row5ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel6 = (TextView) findViewById(R.id.tv_code_6);
		row6ObjectView = (TextView) findViewById(R.id.tv_scheme_name_6);
		amountField6 = (EditText) findViewById(R.id.edt_amt_6);
		amountField6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Six";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel6.getText()+" - "+row6ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel7 = (TextView) findViewById(R.id.tv_code_7);
		row7ObjectView = (TextView) findViewById(R.id.tv_scheme_name_7);
		amountField7 = (EditText) findViewById(R.id.edt_amt_7);
		amountField7.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Seven";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel7.getText()+" - "+row7ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel8 = (TextView) findViewById(R.id.tv_code_8);
		row8ObjectView = (TextView) findViewById(R.id.tv_scheme_name_8);
		amountField8 = (EditText) findViewById(R.id.edt_amt_8);
		amountField8.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Eight";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel8.getText()+" - "+row8ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel9 = (TextView) findViewById(R.id.tv_code_9);
		row9ObjectView = (TextView) findViewById(R.id.tv_scheme_name_9);
		amountField9 = (EditText) findViewById(R.id.edt_amt_9);
		amountField9.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectedRow = "Nine";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel9.getText()+" - "+row9ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		// Payer-section inputs. The save handler copies their text into the matching String fields
		// before it validates anything.
		edtAmountTen = (EditText) findViewById(R.id.edt_tax_id);
		edtAmountEleven = (EditText) findViewById(R.id.edt_pan);
		edtAmountTwelve = (EditText) findViewById(R.id.edt_name);
		address1Field= (EditText) findViewById(R.id.edt_adr1);
		address2Field= (EditText) findViewById(R.id.edt_adr2);
		address3Field = (EditText) findViewById(R.id.edt_adr3);
		edtAmountSixteen = (EditText) findViewById(R.id.edt_pin);
		edtAmountSeventeen = (EditText) findViewById(R.id.edt_mobno);
		// The mobile field starts with the number stored at login, or stays empty without one.
		edtAmountSeventeen.setText(mobileNumberDefault);
		edtAmountEighteen = (EditText) findViewById(R.id.edt_remarks);
		// The remarks hint is set to the plain remarks text. The save handler demands remarks only
		// when this hint equals the party-details text.
		edtAmountTen.setHint(getResources().getString(R.string.deptId));
		edtAmountEighteen.setHint(getResources().getString(R.string.remarks));

		epaymentRadio = (RadioButton) findViewById(R.id.rb_epayment);
		captchaField = (EditText) findViewById(R.id.edt_captcha);

		// Tab headers only set pendingPage and let updateTabs redraw. Switching tabs runs no field
		// checks.
		deptDetailsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pendingPage = "DeptDetails";
				updateTabs();
			}
		});
		headerText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pendingPage = "PayerDetails";
				updateTabs();
			}
		});
		paymentDetailsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pendingPage = "PaymentDetails";
				updateTabs();
			}
		});

		RadioButton radioButton = (RadioButton) findViewById(R.id.rb_epayment);
		RadioButton upiRadioButton = (RadioButton) findViewById(R.id.rb_pay_across);
		RadioButton sbiWalletRadioButton = (RadioButton) findViewById(R.id.rb_sbi_epay);


		deptText = (TextView) findViewById(R.id.tv_dept);
		messageText = (TextView) findViewById(R.id.tv_pay_type);
		districtText = (TextView) findViewById(R.id.tv_district);

		// spnTaluka
		talukaSpinner = (Spinner) findViewById(R.id.spn_taluka);
		// Each spinner starts with a one-entry list holding its prompt. The loaders later replace
		// both the list and the adapter.
		talukaNames = new ArrayList<String>();
		talukaNames.clear();
		talukaNames.add("Select Taluka");
		TalukaAdapter talukaAdapter = new TalukaAdapter(RepeatPayDetailsActivity.this,talukaNames);
		talukaSpinner.setAdapter(talukaAdapter);

		// spnOffice
		officeSpinner = (Spinner) findViewById(R.id.spn_office_name);
		officeNames = new ArrayList<String>();
		officeNames.clear();
		officeNames.add("Select Office");
		LabelListAdapterB officeAdapter = new LabelListAdapterB(RepeatPayDetailsActivity.this, officeNames);
		officeSpinner.setAdapter(officeAdapter);

		// spnScheme
		schemeSpinner = (Spinner) findViewById(R.id.spn_scheme_name);
		schemeNames = new ArrayList<String>();
		schemeNames.clear();
		schemeNames.add("Select Scheme");
		SchemeAdapter schemeAdapter = new SchemeAdapter(RepeatPayDetailsActivity.this,schemeNames);
		schemeSpinner.setAdapter(schemeAdapter);

		// spnFinYear
		finYearSpinner = (Spinner) findViewById(R.id.spn_year);
		finYearNames = new ArrayList<String>();
		finYearNames.clear();
		finYearNames.add("Select Year");
		LabelListAdapterD allFinYearAdapter = new LabelListAdapterD(RepeatPayDetailsActivity.this,finYearNames);
		finYearSpinner.setAdapter(allFinYearAdapter);

		// spnForm
		formSpinner = (Spinner) findViewById(R.id.spn_form_id);
		formNames2 = new ArrayList<String>();
		formNames2.clear();
		formNames2.add("Select Form");
		FormAdapter formAdapter = new FormAdapter(RepeatPayDetailsActivity.this,formNames2);
		formSpinner.setAdapter(formAdapter);

		// spnBank
		bankSpinner = (Spinner) findViewById(R.id.spn_bank);
		bankNames = new ArrayList<String>();
		bankNames.clear();
		bankNames.add("Select Bank");
		BankAdapter bankAdapter = new BankAdapter(RepeatPayDetailsActivity.this,bankNames);
		bankSpinner.setAdapter(bankAdapter);

		// spnMonth
		monthsSpinner = (Spinner) findViewById(R.id.spn_months);
		// spnPeriod
		periodSpinner = (Spinner) findViewById(R.id.spn_period);
		// PeriodAdapter is given periodOptions and reads that same array for its labels.
		PeriodAdapter periodAdapter = new PeriodAdapter(RepeatPayDetailsActivity.this, periodOptions);
		periodSpinner.setAdapter(periodAdapter);

		// Turns a period choice into periodCode, selectedPayValue and, where the dates are fixed,
		// fromDateValue and selectedFinYearValue. Without a chosen year it snaps back to the
		// prompt and clears the period. Half Yearly, Quarterly and Monthly only show the month
		// spinner. Their dates, and the H or Q code, come from the month listener.
		periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedPayValue = parent.getItemAtPosition(position).toString();
				if (selectedYear.equals("Select Year") || selectedYear.equals("")) {
					periodSpinner.setSelection(0);
					selectedPayValue = "";
					periodCode = "";
				} else {

					// The start year, the first four characters of selectedYear, is kept as text
					// in lastSelectedPeriod so later branches can append it to dates.
					lastSelectedPeriod = selectedYear.substring(0, 4);
					if (selectedPayValue.equals("Select Period")) {
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						selectedPayValue = "";
						periodCode = "";
						fromDateValue = "";
						selectedFinYearValue = "";
					} else if (selectedPayValue.equals("Annual")) {
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						// Annual covers the whole financial year: for start year Y the dates are
						// 01/04/Y and 31/03/(Y+1). selectedPayValue becomes "A", which
						// proceedToNext accepts.
						periodCode = "A";
						selectedPayValue = "A";
						String fromAnnualDate = "01/04/";
						fromDateValue = fromAnnualDate + lastSelectedPeriod;
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						String endAnnualDate = "31/03/";
						selectedFinYearValue = endAnnualDate + lastSelectedPeriod ;
					} else if (selectedPayValue.equals("Half Yearly")) {
						// A multi-month period clears the dates until a month range is picked. The
						// new adapter replaces any earlier month list.
						fromDateValue = ""; selectedFinYearValue = "";
						periodCode = "";
						selectedPayValue = "Half Yearly";
						monthsSpinner.setVisibility(View.VISIBLE);
						fromToDateLayout.setVisibility(View.GONE);
						//----------MonthSpinner
						monthsSpinner.setAdapter(new MonthAdapter(RepeatPayDetailsActivity.this, halfYearMonthOptions));
					} else if (selectedPayValue.equals("Quarterly")) {
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "Quarterly";
						periodCode = "";
						monthsSpinner.setVisibility(View.VISIBLE);
						fromToDateLayout.setVisibility(View.GONE);
						//----------MonthSpinner
						monthsSpinner.setAdapter(new MonthAdapter(RepeatPayDetailsActivity.this, quarterMonthOptions));
					} else if (selectedPayValue.equals("Monthly")) {
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "Monthly";
						// Monthly sets M here already, while Half Yearly and Quarterly leave
						// periodCode empty until the month listener sets H or Q.
						periodCode = "M";
						monthsSpinner.setVisibility(View.VISIBLE);
						fromToDateLayout.setVisibility(View.GONE);
						//----------MonthSpinner
						monthsSpinner.setAdapter(new MonthAdapter(RepeatPayDetailsActivity.this, monthOptions));
					}  else if (selectedPayValue.equals("Specific Period")) {
						// Specific Period shows the from and to fields. proceedToNext reads the
						// dates from them at submit time.
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "Specific Period";
						periodCode = "S";
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.VISIBLE);
					}	else if (selectedPayValue.equals("One Time/Adhoc")) {
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "One Time/Adhoc";
						periodCode = "O";
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						// One Time/Adhoc starts on 01/04 of the start year and runs to the fixed
						// end year written just below, regardless of Y.
						fromDateValue = "01/04/"+lastSelectedPeriod;
						String endYearAdhoc = "31/03/";
						selectedFinYearValue = endYearAdhoc + "2099";
					}	else
					{
						fromDateValue = ""; selectedFinYearValue = "";
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						selectedPayValue = "";
						periodCode = "";
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Turns a month range into dates inside the chosen financial year. Without a year it goes
		// back to the department tab and resets the period and month spinners and their values.
		// April to December use the start year Y, January to March use Y+1, and the monthly ranges
		// end on the day getMaxDaysInMonth returns.
		monthsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedMonth = parent.getItemAtPosition(position).toString();
				// requestFocusFromTouch points the user at the year spinner, which must be chosen
				// before a month means anything.
				if (selectedYear.equals("Select Year") || selectedYear.equals("")) {
					{
						finYearSpinner.requestFocusFromTouch();
					}
					pendingPage = "DeptDetails";
					updateTabs();
					periodSpinner.setSelection(0);
					selectedPayValue = "";
					periodCode = "";
					monthsSpinner.setSelection(0);
					selectedMonth = "";
				} else {
					lastSelectedPeriod = selectedYear.substring(0, 4);
					if (selectedMonth.equals("Select Month")) {
						selectedMonth = "";
						periodCode = "";
						fromDateValue = "";
						selectedFinYearValue = "";
					}  else if (selectedMonth.equals("April-September")) {
						periodCode = "H";
						String halfYearlyDate = "01/04/";
						fromDateValue = halfYearlyDate + lastSelectedPeriod ;
						String halfYearlyDate1 = "30/09/";
						selectedFinYearValue = halfYearlyDate1 + lastSelectedPeriod;
					} else if (selectedMonth.equals("October-March")) {
						periodCode = "H";
						String halfYearlyDate22 = "01/10/";
						fromDateValue = halfYearlyDate22 + lastSelectedPeriod ;
						// lastSelectedPeriod is raised only after the from date is built, so only
						// the end date uses the next year.
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						String halfYearlyDate2 = "31/03/";
						selectedFinYearValue = halfYearlyDate2 + lastSelectedPeriod ;
					} else if (selectedMonth.equals("April-June")) {
						// For quarters, April-June and July-September stay in Y, October-December
						// ends on 31/12/Y, and January-March moves both dates into Y+1.
						periodCode = "Q";
						String quarterlyDate = "01/04/";
						fromDateValue = quarterlyDate + lastSelectedPeriod ;
						String quarterlyDate1 = "30/06/";
						selectedFinYearValue = quarterlyDate1 + lastSelectedPeriod ;
					} else if (selectedMonth.equals("July-September")) {
						periodCode = "Q";
						String quarterlyDate2 = "01/07/";
						fromDateValue = quarterlyDate2 + lastSelectedPeriod ;
						String quarterlyDate3 = "30/09/";
						selectedFinYearValue = quarterlyDate3 + lastSelectedPeriod ;
					} else if (selectedMonth.equals("October-December")) {
						periodCode = "Q";
						String quarterlyDate4 = "01/10/";
						fromDateValue = quarterlyDate4 + lastSelectedPeriod;
						String quarterlyDate5 = "31/12/";
						selectedFinYearValue = quarterlyDate5 + lastSelectedPeriod;
					} else if (selectedMonth.equals("January-March")) {
						periodCode = "Q";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						String quarterlyDate6 = "01/01/";
						fromDateValue = quarterlyDate6 + lastSelectedPeriod;
						String quarterlyDate7 = "31/03/";
						selectedFinYearValue = quarterlyDate7 + lastSelectedPeriod ;
					}  else if (selectedMonth.equals("January")) {
						periodCode = "M";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						// mm1 is the calendar month number passed to getMaxDaysInMonth, and month3
						// is the same month with two digits for the end date.
						int mm1 = Integer.parseInt("1");
						// The day part of the end date is whatever getMaxDaysInMonth returns for
						// this month number. The end date is that day, then the two-digit month,
						// then the year.
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "01";
						String mdtae2 = "1";
						int dd2 = Integer.parseInt(mdtae2);
						// dd2 is the month number again. Below 10 it gets a leading zero, giving
						// 01/01/(Y+1) here and 01/04/Y for April.
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue ="01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						// For January the end date is 31/01/(Y+1).
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod;
					} else if (selectedMonth.equals("February")) {
						periodCode = "M";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						int mm1 = Integer.parseInt("2");
						// February's length follows the leap status of Y+1, so the end date is
						// 28/02/(Y+1) or 29/02/(Y+1).
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "02";
						String mdtae2 = "2";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue ="01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("March")) {
						periodCode = "M";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						int mm1 = Integer.parseInt("3");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "03";
						String mdtae2 = "3";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("April")) {
						periodCode = "M";
						// April to December keep the start year. April ends on 30/04/Y.
						int mm1 = Integer.parseInt("4");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "04";
						String mdtae2 = "4";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("May")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("5");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "05";
						String mdtae2 = "5";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue ="01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("June")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("6");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "06";
						String mdtae2 = "6";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("July")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("7");
						String month3 = "07";
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String mdtae2 = "7";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("August")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("8");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "08";
						String mdtae2 = "8";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					}  else if (selectedMonth.equals("September")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("9");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "09";
						String mdtae2 = "9";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						selectedFinYearValue =year2+ "/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("October")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("10");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "10";
						// Two-digit months take the else branch and are used unpadded, giving
						// 01/10/Y to 31/10/Y.
						String mdtae2 = "10";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue ="01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("November")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("11");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "11";
						String mdtae2 = "11";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue =year2+ "/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("December")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("12");
						String year2=String.valueOf(getMaxDaysInMonth(mm1));
						String month3 = "12";
						String mdtae2 = "12";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue =year2+ "/"+month3 + "/" + lastSelectedPeriod ;
					}  else {
						// Any text not listed leaves the dates and periodCode unchanged.
						selectedMonth = parent.getItemAtPosition(position).toString();
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// captcha
		captchaLabel = (TextView) findViewById(R.id.tv_captcha);
		// The captcha text is generated here and again on every refresh click. The save handler
		// compares the typed text with whatever the label shows at that moment.
		captchaLabel.setText(generateRandomCode());
		// ibRefresh
		ImageButton refreshButton = (ImageButton) findViewById(R.id.ib_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				captchaLabel.setText(generateRandomCode());
			}
		});

		edtSearchOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCurrentDate(RepeatPayDetailsActivity.this);
				DatePickerDialog datePickerDialog = new DatePickerDialog(RepeatPayDetailsActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
											  int month, int day) {
							// onDateSet gives a zero-based month, so 1 is added. Day 5 of month
							// index 2 becomes "05/03/" followed by the year.
							String enteredDate = String.format("%02d", day) + "/"
								+ String.format("%02d", month + 1)
								+ "/" + year;
							edtSearchOne.setText(enteredDate);

						}
					}, dateYear,  dateMonth, dateDay);

				datePickerDialog.getDatePicker().getTouchables().get(0).performClick();

				datePickerDialog.show();
				// maxDate is today moved back one month, so no date after that day can be picked.
				Date today =new Date();
				Calendar calCurrentDate = Calendar.getInstance();

				calCurrentDate.setTime(today);
				calCurrentDate.add(Calendar.MONTH, -1);
				long maxDate = calCurrentDate.getTime().getTime();
				datePickerDialog.getDatePicker().setMaxDate(maxDate);
			}
		});


		// The to-date picker repeats the from-date setup for edtSearchTwo, with the same one-month
		// cap.
		edtSearchTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCurrentDate(RepeatPayDetailsActivity.this);
				DatePickerDialog datePickerDialog = new DatePickerDialog(RepeatPayDetailsActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
											  int month, int day) {
							String enteredDate = String.format("%02d", day) + "/"
								+ String.format("%02d", month + 1)
								+ "/" + year;
							edtSearchTwo.setText(enteredDate);

						}
					}, dateYear,  dateMonth, dateDay);

				datePickerDialog.getDatePicker().getTouchables().get(0).performClick();

				datePickerDialog.show();
				Date today =new Date();
				Calendar calCurrentDate = Calendar.getInstance();

				calCurrentDate.setTime(today);
				calCurrentDate.add(Calendar.MONTH, -1);
				long maxDate = calCurrentDate.getTime().getTime();
				datePickerDialog.getDatePicker().setMaxDate(maxDate);
			}
		});

		submitButton = (Button) findViewById(R.id.btn_save);
		btnCancel = (Button) findViewById(R.id.btn_reset);

		// Recomputes amount from the shown total, copies the payer inputs into their String
		// fields, then runs the checks in a fixed order. The first failure shows its message,
		// usually switches to the tab that holds the field, and stops the rest. Only when every
		// check passes does the payment mode choose between proceedToNext and a limit dialog.
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Long enteredAmount = 0L;
				// messageView holds the digits written by updateTotal. An empty label leaves
				// amount at 0, which the zero check below rejects.
				if(messageView.getText().length() > 0) {
					String amountString = messageView.getText().toString();
					Long parsedAmount = Long.valueOf(amountString);
					DecimalFormat df = new DecimalFormat("0.#");
					String formate = df.format(parsedAmount);
					enteredAmount = Long.parseLong(formate);
				}
				amount = enteredAmount;

				String captchaText = captchaLabel.getText().toString();
				captchaInput = captchaField.getText().toString();
				deptRefId = edtAmountTen.getText().toString();
				pan = edtAmountEleven.getText().toString();
				// This handler only ever sets hasPan to true. submitChallan later overwrites it
				// with the result of the PAN check.
				if (edtAmountEleven.getText().length()>0) {
					hasPan=true;
				}
				payerName = edtAmountTwelve.getText().toString();
				address1 = address1Field.getText().toString();
				address2 = address2Field.getText().toString();
				address3 = address3Field.getText().toString();
				pinCode = edtAmountSixteen.getText().toString();
				mobileNumber = edtAmountSeventeen.getText().toString();
				remarks = edtAmountEighteen.getText().toString();

				// Department, payment type and district come from the intent extras and the office
				// from the office spinner. The scheme is checked through schemeDesc, which
				// loadSchemes or the scheme listener sets.
				if (!connectionHelper.isValid(department)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSeldept), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					updateTabs();
				} else if (!connectionHelper.isValid(paymentType)) {
					Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.plsSelPayType), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					updateTabs();

				} else if (!connectionHelper.isValid(districtName)) {
					Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.plsSelDistrict), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					updateTabs();

				} else if (!connectionHelper.isValid(agencyName)) {
					Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.plsSelOffice), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					updateTabs();

				} else if (!connectionHelper.isValid(schemeDesc)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelScheme), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					updateTabs();

				} else if (!connectionHelper.isValid(selectedYear)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelYear), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					updateTabs();

				} else if (!connectionHelper.isValid(selectedPayValue)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelPeriod), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					updateTabs();

				} else if (!connectionHelper.isValidAmount(amount)) {
					pendingPage = "DeptDetails";
					updateTabs();
					Toast.makeText(getApplicationContext(),	getResources().getString(R.string.plsEnterAmt), Toast.LENGTH_SHORT).show();
				} else if (amount == 0) {
					pendingPage = "DeptDetails";
					updateTabs();
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.amtShouldGreter), Toast.LENGTH_SHORT).show();
				} else if (!connectionHelper.isValid(payerName)) {
					edtAmountTwelve.requestFocus();
					edtAmountTwelve.setError(getResources().getString(R.string.plsEnterFullName));
					pendingPage = "PayerDetails";
					updateTabs();
				} else if (!connectionHelper.isValidMobileNo(mobileNumber)) {
					edtAmountSeventeen.requestFocus();
					edtAmountSeventeen.setError(getResources().getString(R.string.plsEnterValidMoNo));
					pendingPage = "PayerDetails";
					updateTabs();
				} else if (edtAmountEighteen.getHint().equals(getResources().getString(R.string.partyDetails))&&(!connectionHelper.isValid(remarks))) {
					edtAmountEighteen.requestFocus();
					edtAmountEighteen.setError(getResources().getString(R.string.plsEnterPartyDetails));
					pendingPage = "PayerDetails";
					updateTabs();
				} else if (!connectionHelper.isValid(errorCode)) {
					epaymentRadio.setError(getResources().getString(R.string.selectPaymentMode));
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode), Toast.LENGTH_SHORT).show();
				} else if (!connectionHelper.isValid(captchaInput)) {
					captchaField.requestFocus();
					captchaField.setError(getResources().getString(R.string.plsEnterAboveText));
				} else {
					epaymentRadio.setError(null);
					// String.equals makes the captcha comparison case-sensitive: "aB3" does not
					// match "ab3".
					if (!captchaText.equals(captchaInput)) {
						captchaField.requestFocus();
						captchaField.setError(getResources().getString(R.string.plsEnterCorrectText));
					}else if (errorCode.equals("E")) {
						if (!connectionHelper.isValid(selectedBank)) {
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelBank), Toast.LENGTH_SHORT).show();
							pendingPage = "PaymentDetails";
							updateTabs();
						} else{
							proceedToNext();
						}
					} else if (errorCode.equals("M")) {
						if (!connectionHelper.isValid(selectedBank)) {
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelBank),	Toast.LENGTH_SHORT).show();
							pendingPage = "PaymentDetails";
							updateTabs();
						} else if(amount<50){
							showSingleButtonDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.paymentAcrossBank)/*title*/,
								getResources().getString(R.string.challanAmtCanNotBe), getResources().getString(R.string.ok));
						}else{
							proceedToNext();
						}
					} else if (errorCode.equals("PG")) {
						proceedToNext();
					}else if (errorCode.equals("U")) {
						// For U, a total of 100001 shows the UPI limit dialog, while 100000
						// proceeds.
						if(amount>100000)	{
							showSingleButtonDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.paymentWithUpi),
								getResources().getString(R.string.upiPayAmtCanNotBe), getResources().getString(R.string.ok));
						}
						else{
							proceedToNext();
						}
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		btnCancel.setOnClickListener(new RepeatPayDetailsNoOpClickListener());

		// The extras drive the whole lookup chain. Without them no spinner is loaded, and
		// deptCode, typeCode and the names stay unset.
		extras = getIntent().getExtras();
		if (extras != null)
		{
			loggedUserName = extras.getString("userName");
			paymentType = extras.getString("paymentType");
			typeCode = extras.getString("paymentTypeCode");
			deptCode = extras.getString("deptCode");
			department = extras.getString("department");
			districtName = extras.getString("district");
			districtCode = extras.getString("districtCode");
			agencyName = extras.getString("office");
			// Only a non-empty value changes hasTaluka: "Y" turns it on and anything else turns it
			// off.
			String havingTaluka = extras.getString("isHaveTaluka");
			if (havingTaluka != null && !havingTaluka.isEmpty())
			{
				hasTaluka = havingTaluka.equals("Y") ? Boolean.TRUE : Boolean.FALSE;
			}
			// With talukas, the offices wait for a taluka choice. Without them, they load straight
			// away.
			if (hasTaluka)
			{
				talukaSpinner.setVisibility(View.VISIBLE);
				loadTalukaList();
			}
			else
			{
				talukaSpinner.setVisibility(View.GONE);
				loadOffices();
			}

			deptText.setText(department);
			messageText.setText(paymentType);
			districtText.setText(districtName);
		}

		//-----------------------Payment Type-----------------------------------------------
		talukaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Choosing a real taluka stores its sub_trea_code and reloads the offices. The prompt
			// does nothing, so the office list stays as it was.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (!parent.getItemAtPosition(position).toString().equals("Select Taluka"))
				{
					String subtreaCode = counterBankRows.get(position).get("trea_desc");
					subTreasuryCode = counterBankRows.get(position).get("sub_trea_code");
					loadOffices();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		officeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Keeps agencyName and officeCode in step with the chosen office row. The prompt
			// clears both.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (parent.getItemAtPosition(position).toString().equals("Select Office"))
				{
					agencyName = "";
					officeCode = "";
				}
				else
				{
					agencyName = officeList.get(position).get("tax_collecting_agency");
					officeCode = officeList.get(position).get("office_code");
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//-------------------------------Scheme Name----------------------------------------
		schemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Turns a single-scheme choice into amount rows. Every row, amount and row field is
			// cleared, then each formRows entry with the chosen scheme_code fills the next row, up
			// to nine. The code is looked up in schemeList by spinner position, so schemeList must
			// stay aligned with schemeNames.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String selectedSchemeName = parent.getItemAtPosition(position).toString();
				String selectedSchemeCode = "";
				// schemeList is empty only before any scheme load. In that case the code stays ""
				// and no formRows entry matches it.
				if ( !schemeList.isEmpty()) {
					selectedSchemeCode = schemeList.get(position).get("scheme_code");
				}
				if (selectedSchemeName.equals("Select Scheme")) {
					schemeDesc = "";
					accDetailsLayout.setVisibility(View.GONE);
				} else {
					for (View rowView : new View[]{row1Layout, row2Layout, row3Layout, row4Layout, row5Layout, row6Layout, row7Layout, row8Layout, row9Layout}) rowView.setVisibility(View.GONE);
					// The amount fields are emptied so the new rows start at nothing. The row
					// codes, names and amount copies are cleared for the same reason.
					for (EditText field : new EditText[]{amountField1, amountField2, amountField3, amountField4, amountField5, amountField6, amountField7, amountField8, amountField9}) field.setText("");
					objectCode1 = objectCode2 = objectCode3 = objectCode4 = objectCode5 = objectCode6 = objectCode7 = objectCode8 = objectCode9 = "";
					amountValue1 = amountValue2 = amountValue3 = amountValue4 = amountValue5 = amountValue6 = amountValue7 = amountValue8 = amountValue9 = "";
					row1SchemeCode = row2SchemeCode = row3SchemeCode = row4SchemeCode = row5SchemeCode = row6SchemeCode = row7SchemeCode = row8SchemeCode = row9SchemeCode = "";
					objectName1 = objectName2 = objectName3 = objectName4 = objectName5 = objectName6 = objectName7 = objectName8 = objectName9 = "";
					int sCount = 1;
					// The loop starts at 0, but the prompt row's scheme_code is "Select Scheme",
					// which never equals a code taken from a real row.
					for (int i = 0; i < formRows.size(); i++) {
						if (selectedSchemeCode.equals(formRows.get(i).get("scheme_code"))) {
							schemeDesc = formRows.get(i).get("scheme_desc");
							// majorHead and schemeDesc end with the values of the last matching
							// row. All rows of one scheme share its code, so the four-character
							// major head is the same for each.
							majorHead = formRows.get(i).get("scheme_code");
							majorHead = majorHead.substring(0, 4);
							accDetailsLayout.setVisibility(View.VISIBLE);
							messageView.setText("");

							if (sCount == 1) {
								row1Layout.setVisibility(View.VISIBLE);
								codeLabel1.setText(formRows.get(i).get("scheme_code"));
								row1ObjectView.setText(formRows.get(i).get("object_name"));
								// The focus listener is attached directly here, while loadSchemes
								// fetches the same object through getFocusListener.
								amountField1.setOnFocusChangeListener(focusListener);

								amountField1.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});

								// Row codes join the label text and object_code with a hyphen, as
								// in loadSchemes.
								objectCode1 = codeLabel1.getText()+"-"+formRows.get(i).get("object_code");
								objectName1 = formRows.get(i).get("object_name");
								row1SchemeCode = formRows.get(i).get("scheme_code");
								amountValue1 = amountField1.getText().toString();
							} else if (sCount == 2) {
								row2Layout.setVisibility(View.VISIBLE);
								codeLabel2.setText(formRows.get(i).get("scheme_code"));
								row2ObjectView.setText(formRows.get(i).get("object_name"));
								amountField2.setOnFocusChangeListener(focusListener);
								amountField2.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode2 = codeLabel2.getText()+"-"+formRows.get(i).get("object_code");
								objectName2 = formRows.get(i).get("object_name");
								row2SchemeCode = formRows.get(i).get("scheme_code");
								amountValue2 = amountField2.getText().toString();
							} else if (sCount == 3) {
								row3Layout.setVisibility(View.VISIBLE);
								codeLabel3.setText(formRows.get(i).get("scheme_code"));
								row3ObjectView.setText(formRows.get(i).get("object_name"));
								amountField3.setOnFocusChangeListener(focusListener);
								amountField3.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode3 = codeLabel3.getText()+"-"+formRows.get(i).get("object_code");
								objectName3 = formRows.get(i).get("object_name");
								row3SchemeCode = formRows.get(i).get("scheme_code");
								amountValue3 = amountField3.getText().toString();
							} else if (sCount == 4) {
								row4Layout.setVisibility(View.VISIBLE);
								codeLabel4.setText(formRows.get(i).get("scheme_code"));
								row4ObjectView.setText(formRows.get(i).get("object_name"));
								amountField4.setOnFocusChangeListener(focusListener);
								amountField4.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode4 = codeLabel4.getText()+"-"+formRows.get(i).get("object_code");
								objectName4 = formRows.get(i).get("object_name");
								row4SchemeCode = formRows.get(i).get("scheme_code");
								amountValue4 = amountField4.getText().toString();
							} else if (sCount == 5) {
								row5Layout.setVisibility(View.VISIBLE);
								codeLabel5.setText(formRows.get(i).get("scheme_code"));
								row5ObjectView.setText(formRows.get(i).get("object_name"));
								amountField5.setOnFocusChangeListener(focusListener);
								amountField5.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode5 = codeLabel5.getText()+"-"+formRows.get(i).get("object_code");
								objectName5 = formRows.get(i).get("object_name");
								row5SchemeCode = formRows.get(i).get("scheme_code");
								amountValue5 = amountField5.getText().toString();
							} else if (sCount == 6) {
								row6Layout.setVisibility(View.VISIBLE);
								codeLabel6.setText(formRows.get(i).get("scheme_code"));
								row6ObjectView.setText(formRows.get(i).get("object_name"));
								amountField6.setOnFocusChangeListener(focusListener);
								amountField6.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode6 = codeLabel6.getText()+"-"+formRows.get(i).get("object_code");
								objectName6 = formRows.get(i).get("object_name");
								row6SchemeCode = formRows.get(i).get("scheme_code");
								amountValue6 = amountField6.getText().toString();
							} else if (sCount == 7) {
								row7Layout.setVisibility(View.VISIBLE);
								codeLabel7.setText(formRows.get(i).get("scheme_code"));
								row7ObjectView.setText(formRows.get(i).get("object_name"));
								amountField7.setOnFocusChangeListener(focusListener);
								amountField7.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode7 = codeLabel7.getText()+"-"+formRows.get(i).get("object_code");
								objectName7 = formRows.get(i).get("object_name");
								row7SchemeCode = formRows.get(i).get("scheme_code");
								amountValue7 = amountField7.getText().toString();
							} else if (sCount == 8) {
								row8Layout.setVisibility(View.VISIBLE);
								codeLabel8.setText(formRows.get(i).get("scheme_code"));
								row8ObjectView.setText(formRows.get(i).get("object_name"));
								amountField8.setOnFocusChangeListener(focusListener);
								amountField8.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode8 = codeLabel8.getText()+"-"+formRows.get(i).get("object_code");
								objectName8 = formRows.get(i).get("object_name");
								row8SchemeCode = formRows.get(i).get("scheme_code");
								amountValue8 = amountField8.getText().toString();
							} else if (sCount == 9) {
								row9Layout.setVisibility(View.VISIBLE);
								codeLabel9.setText(formRows.get(i).get("scheme_code"));
								row9ObjectView.setText(formRows.get(i).get("object_name"));
								amountField9.setOnFocusChangeListener(focusListener);
								amountField9.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											updateTotal();
											return true;
										}
										return false;
									}
								});
								objectCode9 = codeLabel9.getText()+"-"+formRows.get(i).get("object_code");
								objectName9 = formRows.get(i).get("object_name");
								row9SchemeCode = formRows.get(i).get("scheme_code");
								amountValue9 = amountField9.getText().toString();
							}
							// sCount moves on only when a row matches. A tenth or later match fits
							// none of the nine branches and is not shown.
							sCount++;
						}
					}
					// The years are loaded again on every real scheme choice, but not when the
					// placeholder is picked; the year pick then loads the form ids.
					loadFinYears();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//spnFinYear
		finYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// A year choice resets the period spinner and both dates, because every date depends
			// on the year. A real year then loads the form ids for the department and type.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedYear = parent.getItemAtPosition(position).toString();
				periodSpinner.setSelection(0);
				selectedPayValue = "";
				periodCode = "";
				fromDateValue = "";
				selectedFinYearValue = "";
				if (selectedYear.equals("Select Year")) {
					selectedYear = "";
				} else {
					// The spinner text is replaced by the fin_year_value at the same position in
					// finYearRecords. The period and month listeners take the start year from that
					// value, not from the shown text.
					selectedYear = finYearRecords.get(position).get("fin_year_value");
					loadFormIds();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// selectedForm ends as the chosen row's form_id, or "" for any of the three prompt texts
		// that loadFormIds may show.
		formSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedForm = parent.getItemAtPosition(position).toString();
				if (selectedForm.equals("Select Form") || selectedForm.equals("Select Case Type.") || selectedForm.equals("Select Article Code")) {
					selectedForm = "";
				} else {
					if (!formIdRows.isEmpty()) {
						selectedForm = formIdRows.get(position).get("form_id");
					}

				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// Keeps selectedBank and pgCode in step with the chosen bank row. The prompt clears
		// selectedBank and leaves pgCode as it was.
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedBank = parent.getItemAtPosition(position).toString();
				if (selectedBank.equals("Select Bank")) {
					selectedBank = "";
				} else {
					selectedBank = bankList.get(position).get("bank_name");
					pgCode = bankList.get(position).get("bank_code");
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The Next and Previous links move between the three sections in order, again only through
		// pendingPage and updateTabs.
		deptNextLink = (TextView) findViewById(R.id.tv_dept_next);
		payerPrevLink = (TextView) findViewById(R.id.tv_payer_prev);
		payerNextLink = (TextView) findViewById(R.id.tv_payer_next);
		paymentPrevLink = (TextView) findViewById(R.id.tv_payment_prev);

		deptNextLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "PayerDetails";
				updateTabs();
			}
		});
		payerPrevLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "DeptDetails";
				updateTabs();
			}

		});
		payerNextLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "PaymentDetails";
				updateTabs();
			}
		});
		paymentPrevLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "PayerDetails";
				updateTabs();
			}
		});

	}

    // Payment option handling on radio button clicks and the spinner adapters for banks, forms,
    // talukas, periods, schemes, labels and months.
    // =====================================================================
    // public void onRadioButtonClicked(View view)
    // Handles payment gateway selection
    // =====================================================================
    public void onRadioButtonClicked(View view) {

        // Every click first resets the bank spinner to its prompt and clears errorCode. A radio
        // that reports unchecked therefore leaves no payment mode chosen.
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(this, bankNames));

        errorCode = "";
        boolean checked = ((RadioButton) view).isChecked();

        // The three gateway radios each set errorCode and gatewayCode to PG, their own pgCode and
        // a display name, and hide the bank spinner. selectedBank is cleared because this mode
        // needs no bank.
        if (view.getId() == R.id.rb_sbi_epay) {
                if (checked) {
                    errorMessage = getResources().getString(R.string.sbiEpayPayment);
                    pgCode = "PG1";
                    errorCode = "PG";
                    gatewayCode = "PG";
                    bankSpinner.setVisibility(View.GONE);
                    selectedBank = "";
                }
        } else if (view.getId() == R.id.rb_pay_gov) {
                if (checked) {
                    errorMessage = getResources().getString(R.string.payGovPayment);
                    pgCode = "PG2";
                    errorCode = "PG";
                    gatewayCode = "PG";
                    bankSpinner.setVisibility(View.GONE);
                    selectedBank = "";
                }
        } else if (view.getId() == R.id.rb_bill_desk) {
                if (checked) {
                    errorMessage = getResources().getString(R.string.billDeskPayment);
                    pgCode = "PG3";
                    errorCode = "PG";
                    gatewayCode = "PG";
                    bankSpinner.setVisibility(View.GONE);
                    selectedBank = "";
                }
        } else if (view.getId() == R.id.rb_epayment) {
                // Mode E shows the bank spinner and loads the e-payment banks. pgCode and
                // selectedBank come later from the bank listener.
                if (checked) {
                    errorMessage = getResources().getString(R.string.ePayment);
                    errorCode = "E";
                    gatewayCode = "E";
                    bankSpinner.setVisibility(View.VISIBLE);
                    loadEpaymentBanks();
                }
        } else if (view.getId() == R.id.rb_pay_across) {
                if (checked) {
                    // The warning appears on the click, but the mode is still set to M. The save
                    // handler checks the minimum again before going on.
                    if (amount < 50) { // Amount below 50
                        showSingleButtonDialog(this,
                                getResources().getString(R.string.paymentAcrossBank),
                                getResources().getString(R.string.challanAmtCanNotBe),
                                getResources().getString(R.string.ok));
                    }
                    errorMessage = getResources().getString(R.string.paymentAcrossBank);
                    errorCode = "M";
                    gatewayCode = "M";
                    bankSpinner.setVisibility(View.VISIBLE);
                    loadCounterBanks();
                }
        } else if (view.getId() == R.id.rb_upi_pay) {
                // The UPI branch runs on every click without reading checked. Above 100000 it
                // warns and still sets U. At or below the limit it also sets pgCode to U and a
                // different gatewayCode. The bank spinner is hidden in both cases.
                if (amount > 100000) { // Amount exceeds 1 lakh
                    showSingleButtonDialog(this,
                            getResources().getString(R.string.paymentWithUpi),
                            getResources().getString(R.string.upiPayAmtCanNotBe),
                            getResources().getString(R.string.ok));
                    errorMessage = getResources().getString(R.string.paymentWithUpi);
                    errorCode = "U";
                    gatewayCode = "U";
                } else {
                    errorMessage = getResources().getString(R.string.paymentWithUpi);
                    pgCode = "U";
                    errorCode = "U";
                    gatewayCode = "SBI";
                }
                bankSpinner.setVisibility(View.GONE);
        }
    }

    // =====================================================================
    // TALUKA ADAPTER
    // =====================================================================
    public final class TalukaAdapter extends ArrayAdapter {

        /**
         * Spinner adapter for talukas. The item count comes from the list passed to the
         * constructor, but each label is read from the talukaNames field when the row is drawn, so
         * both must be the same list. Every caller here passes the field itself.
         */
        public TalukaAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        /**
         * Inflates a fresh row on every call and shows position 0, the prompt, larger and in the
         * accent colour. The closed spinner and its drop-down both use this method.
         */
        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(talukaNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // BANK ADAPTER
    // =====================================================================
    public final class BankAdapter extends ArrayAdapter {

        /**
         * Same pattern, reading bankNames. The bank loaders and onRadioButtonClicked each assign a
         * new list to bankNames and pass that list here.
         */
        public BankAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(bankNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // FORM ADAPTER
    // =====================================================================
    public final class FormAdapter extends ArrayAdapter {

        /**
         * Same pattern, reading formNames2, which loadFormIds and onCreate pass in.
         */
        public FormAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(formNames2.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // LABEL ADAPTERS
    // =====================================================================
    public final class LabelListAdapterD extends ArrayAdapter {

        /**
         * Same pattern for the year spinner, reading finYearNames.
         */
        public LabelListAdapterD(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(finYearNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    public final class LabelListAdapterB extends ArrayAdapter {

        /**
         * Same pattern for the office spinner, reading officeNames.
         */
        public LabelListAdapterB(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(officeNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // SCHEME ADAPTER
    // =====================================================================
    public final class SchemeAdapter extends ArrayAdapter {

        /**
         * Same pattern for the scheme spinner, reading schemeNames.
         */
        public SchemeAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(schemeNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // PERIOD ADAPTER
    // =====================================================================
    public final class PeriodAdapter extends ArrayAdapter {

        /**
         * Reads its labels from periodOptions rather than from the array it is given. onCreate
         * passes that same array, so count and labels agree.
         */
        public PeriodAdapter(Context context, String[] list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(periodOptions[position]);

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // MONTH ADAPTER
    // =====================================================================
    public final class MonthAdapter extends ArrayAdapter {

        public String[] months;

        /**
         * Unlike the other adapters, it keeps the array it was given. One class can therefore
         * serve the half-year, quarter and month lists.
         */
        public MonthAdapter(Context context, String[] items) {
            super(context, R.layout.custom_spinner_row_large, items);
            this.months = items;
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(months[position]);

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    /**
     * The action bar's home button asks for the same discard confirmation as back. Other items go
     * to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showDoubleButtonDialog(this,
                        getResources().getString(R.string.areyousure),
                        getResources().getString(R.string.youWantToDiscard),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.ok));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Gives other members access to the base class back handling.
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    // =====================================================================
    // DATA HOLDERS
    // =====================================================================
    public ArrayList<String>
            talukaNames = new ArrayList<>(),
            officeNames = new ArrayList<>(),
            schemeNames = new ArrayList<>(),
            finYearNames = new ArrayList<>(),
            bankNames = new ArrayList<>(),
            formNames2 = new ArrayList<>();
}
