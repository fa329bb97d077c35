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
import app.base.f_2;
import f1.p_2;
import f1.q_2;
import f1.u;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import utils.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepeatPayDetailsActivity extends f_2 {

    public AppUtils connectionHelper = new AppUtils();
    public TextView headerText;
    public TextView deptDetailsTab;
    public TextView paymentDetailsTab;
    public LinearLayout periodLayout;
    public LinearLayout accDetailsLayout;
    public LinearLayout payerDetailsLayout;
    public LinearLayout deptDetailsLayout;
    public LinearLayout detailsLayout;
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
    public String errorCode;
    public String department;
    public String pan;
    public String err_if_search_fld_blank = "";
    public String mobile;
    public String address1;
    public String address2;
    public String address3;
    public String districtName;
    public String pendingPage = "";
    public String paymentType = "";
    public String deptCode;
    public String fromDateValue = "";
    public String selectedFinYearValue = "";
    public String selectedYear = "";
    public String typeCode;
    public String officeCode;
    public int bankIndex;
    public int dateYear;
    public int dateMonth;
    public EditText edtSearchOne;
    public EditText edtSearchTwo;
    public Long amount;
    public TextView errorView;
    public String majorHead = "";
    public String row1SchemeCode = "", objectName1 = "", row2SchemeCode = "", objectName2 = "", row3SchemeCode = "",
            objectName3 = "", row4SchemeCode = "", objectName4 = "", row5SchemeCode = "", objectName5 = "",
            row6SchemeCode = "", objectName6 = "", row7SchemeCode = "", objectName7 = "", row8SchemeCode = "",
            objectName8 = "", row9SchemeCode = "", objectName9 = "";
    public String objectCode1 = "", objectCode2 = "", objectCode3 = "", objectCode4 = "", objectCode5 = "",
            objectCode6 = "", objectCode7 = "", objectCode8 = "", objectCode9 = "";
    public String amountValue1 = "", amountValue2 = "", amountValue3 = "", amountValue4 = "", amountValue5 = "",
            amountValue6 = "", amountValue7 = "", amountValue8 = "", amountValue9 = "";
    public LinearLayout row1Layout, row2Layout, row3Layout, row4Layout, row5Layout, row6Layout, row7Layout, row8Layout,
            row9Layout;
    public TextView codeLabel1, row1ObjectView, codeLabel2, row2ObjectView, codeLabel3, row3ObjectView, codeLabel4,
            row4ObjectView, codeLabel5, row5ObjectView, codeLabel6, row6ObjectView, codeLabel7, row7ObjectView,
            codeLabel8, row8ObjectView, codeLabel9, row9ObjectView;
    /**
     * amountFieldN belongs to the row whose word is N, so "Three" maps to amountField3.
     */
    public EditText amountField1, amountField2, amountField3, amountField4, amountField5, amountField6, amountField7,
            amountField8, amountField9;
    public EditText codeField1, codeField2, codeField3, codeField4, codeField5, codeField6, codeField7, codeField8,
            codeField9;
    public String pin;
    public String districtCode;
    public String subTreasuryCode;
    public String gatewayCode;
    public String deptName;
    public String selectedSchemeCode;
    public String bankName;
    public String selectedForm;
    public String pgCode;
    public Spinner bankSpinner;
    public EditText address1Field;
    public String selectedPayValue1 = "";
    public String selectedMonth_v = "";
    public String selectedBank;
    public String selectedMonth;
    public String finYear;
    public String selectedPayValue;
    public TextView captchaLabel;
    public Button btnNext;
    public Button btnPrevious;
    public ProgressDialog progressDialog;
    public final ArrayList<HashMap<String, String>> talukaList = new ArrayList<>();
    public ArrayList<String> talukaNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> officeList = new ArrayList<>();
    public ArrayList<String> officeNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    public ArrayList<String> schemeNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> finYearList = new ArrayList<>();
    public ArrayList<String> finYearNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> formList = new ArrayList<>();
    public ArrayList<String> formNames = new ArrayList<>();
    /**
     * bankList holds code/name maps and bankNames holds the display names shown by bankSpinner.
     * The two are filled together.
     */
    public final ArrayList<HashMap<String, String>> bankList = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> districtList = new ArrayList<>();
    public ArrayList<String> districtNames = new ArrayList<>();
    public RadioButton epaymentRadio;
    /**
     * Tag of the most recent failed or offline load, read by showRetryDialog to choose what to
     * retry.
     */
    public String lastRequest = "";
    public TextView messageView;
    public TextView districtView;
    public TextView deptView;
    public TextView paymentPrevLink;
    public String captchaInput;
    public Boolean loadedFlag = Boolean.FALSE;
    public Boolean editFlag = Boolean.FALSE;
    /**
     * Index 0 of each option array is a prompt rather than a real choice.
     */
    public String[] periodOptions={"Select Period","Annual", "Half Yearly", "Quarterly", "Monthly", "Specific Period", "One Time/Adhoc"};
    public String[] halfYearMonthOptions={"Select Month","April-September", "October-March"};
    public String[] quarterMonthOptions={"Select Month","April-June", "July-September", "October-December", "January-March"};
    /**
     * Months run April to March, in the same order as the half-year and quarter ranges above.
     */
    public String[] monthOptions={"Select Month","April","May", "June", "July", "August", "September","October", "November", "December", "January", "February", "March"};
    // which amount row ("One".."Nine") the add-amount dialog edits
    public String selectedRow = "";
    public Bundle extras = null;
    public int officeIndex = 0;
    public String timestamp;
    public SharedPreferences preferences;
    public String periodCode = "";
    /**
     * Runs on both focus gain and focus loss, so leaving an amount field by typing also refreshes
     * the total.
     */
    public View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            updateTotalAmount();
        }
    };
    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static String lastValue;

    /**
     * Edits the amount of the row named by selectedRow ("One".."Nine"). The input starts from that
     * row's current amount, and the first button gets RepeatPayDismissDialogListenerZ.
     */
    public final void showAddAmountDialog(Activity activity, String str, String str2, final String str3) {
        final Dialog dialog2 = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_add_amt);
        WindowManager.LayoutParams attributes = dialog2.getWindow().getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content.
        attributes.width = -1;
        attributes.height = -2;
        TextView textView = (TextView) android.support.v4.media.a_2.b(0,
                android.support.v4.media.c.b(dialog2, attributes), dialog2, R.id.tv_msg);
        textView.setText(str);
        final EditText editText = (EditText) dialog2.findViewById(R.id.edt_amt);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);

        // If selectedRow is not one of the nine names, the input starts empty and confirming
        // writes to no row.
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
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String obj = editText.getText().toString();
                // An invalid amount keeps the dialog open with an error on the input, and no row
                // field is changed.
                if (!connectionHelper.isValid(obj)) {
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
                // The total is recomputed only after the row field holds the new value, so the
                // total includes it.
                dialog2.cancel();
                updateTotalAmount();

            }
        });
        dialog2.show();
    }

    /**
     * Generic confirm dialog. The second button closes it first and then calls handleConfirm on
     * this activity. The first button gets RepeatPayDismissDialogListenerW.
     */
    public final void showDoubleButtonDialog(Activity activity, String str, String str2, String str3, String str4) {
        final Dialog dialog2 = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams attributes = dialog2.getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        TextView textView = (TextView) android.support.v4.media.a_2.b(0,
                android.support.v4.media.c.b(dialog2, attributes), dialog2, R.id.tv_title);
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
                dialog2.cancel();
                handleConfirm(RepeatPayDetailsActivity.this);
            }
        });
        dialog2.show();
    }
    /**
     * Fills bankSpinner with counter-payment banks. It shares bankSpinner, bankList and bankNames
     * with loadEpaymentBanks, so whichever load finishes last decides what the spinner offers.
     */
    public final void loadCounterBanks() {
        // 1. Initialize and setup the initial Spinner UI
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        // The spinner is reset to just the placeholder before the request, so banks from an
        // earlier load cannot be picked while this one is pending.
        bankSpinner.setAdapter(new BankAdapter(this, bankNames));

        // 2. Clear and reset the bank list
        bankNames.clear();
        HashMap<String,String> defaultBank = DialogUtils.resetAndBuildMap(bankList,
                "bank_code", "Select Bank", "bank_name", "Select Bank");

        // The placeholder comes first in both bankNames and bankList. Names and maps are then
        // appended in the same order, so a spinner position selects the bankList map at the same
        // index.
        bankNames.add("Select Bank");
        bankList.add(defaultBank);

        // 3. Check Connectivity and Initiate API Call
        if (connectionHelper.isNetworkAvailable(this)) {
            // Not cancelable, so the user cannot act until the response or error callback
            // dismisses it.
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.loading));
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);

            Objects.requireNonNull(connectionHelper);

            q_2.b_2 responseListener = new q_2.b_2() {
                @Override
                public final void a(Object obj) {
                    String response = (String) obj;
                    progressDialog.dismiss();

                    // An empty body is treated as no banks and shows a long toast. The spinner
                    // keeps only "Select Bank".
                    if (response.length() > 0) {
                        // Any other failure, such as a body that is not JSON, is swallowed here
                        // with no toast and no retry dialog, so the spinner keeps only the
                        // placeholder.
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // A missing "CounterBankList" key or a missing bank_code or bank_name
                            // stops the loop. Entries added before the failure stay in bankNames
                            // and bankList, but the spinner is not given a new adapter.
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

            q_2.a_2 errorListener = new q_2.a_2() {
                @Override
                public final void a(u volleyError) {
                    progressDialog.dismiss();
                    volleyError.printStackTrace();
                    // Store the tag before showing the dialog so that Retry calls loadCounterBanks
                    // again.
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

            // Queued on the shared request queue held by ConfigHolder. The listeners above run
            // when it completes or fails.
            RepeatPayCounterBankListRequest strRequest = new RepeatPayCounterBankListRequest(responseListener, errorListener);
            p_2 requestQueue = (p_2) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            requestQueue.a(strRequest);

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
     * Shared failure dialog for every loader. Cancel dismisses it and calls onBackPressed, so
     * giving up leaves this screen. Retry re-runs the loader named by lastRequest.
     */
    public final void showRetryDialog(Activity activity, String title, String message, String cancelText, String retryText) {
        // Create and configure the custom dialog window
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Bind the header text block
        TextView titleTextView = (TextView) android.support.v4.media.a_2.b(0,
                android.support.v4.media.c.b(dialog, params), dialog, R.id.tv_title);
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
                    loadTalukas();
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
     * Same flow as loadCounterBanks, but it reads the "EpaymentBankList" array. Failures are
     * tagged "getEpaymentBankList" so that Retry reloads this list rather than counter banks.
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
            q_2.b_2 responseListener = new q_2.b_2() {
                @Override
                public final void a(Object obj) {
                    String response = (String) obj;
                    progressDialog.dismiss();

                    if (response.length() > 0) {
                        // Malformed JSON ends silently here, without a message or retry, leaving
                        // only the placeholder row.
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // Same partial-failure rule as the counter-bank loader: entries
                            // appended before a JSONException stay in both lists, but no new
                            // adapter is set.
                            try {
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
                        Toast.makeText(currentActivity, getResources().getString(R.string.recordsNotFound), 1).show();
                    }
                }
            };

            // Error handler
            q_2.a_2 errorListener = new q_2.a_2() {
                @Override
                public final void a(u volleyError) {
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
            p_2 requestQueue = (p_2) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            requestQueue.a(strRequest);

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
}
