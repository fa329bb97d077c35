package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import app.gras.challan.DialogUtils;
import helpers.RequestQueueSingleton;

import utils.AppUtils;

import f1.p_2;
import f1.q_2;
import f1.u;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for payment details. Each selection list is kept as a list of maps holding codes and
 * names plus a list of display names for its spinner. The nine numbered code, name,
 * head-of-account and amount fields belong to nine scheme rows.
 */
public class PayDetailsActivity extends f_2 {
    public static String financialYear;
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
    public LinearLayout bankLayout;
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
    public Spinner monthSpinner;
    public EditText pinField;
    public Spinner finYearSpinner;
    public EditText panField;
    public TextView departmentDetailsTab;
    public Spinner formIdSpinner;
    public EditText tanField;
    public TextView payerDetailsTab;
    public String deptCode;
    public EditText remarksField;
    public TextView paymentDetailsTab;
    public String departmentDesc;
    public EditText mobileField;
    public TextView depositDetailsTab;
    public String districtDesc;
    public String bankCode;
    public String captchaInput;
    public String bankName;
    public Boolean hasSubTreasury;
    public String typeCode;
    public String paymentMode;
    public String address1;
    public String formIdValue;
    public String address2;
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
    public Spinner bankSpinner;
    public LinearLayout schemeRow5;
    public EditText captchaField;
    public LinearLayout schemeRow6;
    public String periodName;
    public LinearLayout schemeRow7;
    public String periodCode;
    public LinearLayout schemeRow8;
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
    public RadioButton paymentModeRadio;
    public EditText toDateField;
    public TextView schemeLabel2;
    public RadioButton ePaymentRadio;
    public Long challanAmount;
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
    public ProgressDialog progressDialog;
    public AppUtils validator = new AppUtils();
    public String activeSection = "";
    public String paymentTypeDesc = "";
    public String pendingAction = "";
    public String paymentModeValue = "";
    public String paymentModeLabel = "";
    public String mobileNumberValue = "";
    public String treasuryCode = "";
    public String majorHead = "";
    public String hoa1 = "";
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
    public String blankText = " ";
    public String recFinYear = "";
    public String fromDate = "";
    public String toDate = "";
    public final ArrayList<HashMap<String, String>> departmentList = new ArrayList<>();
    public ArrayList<String> departmentNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> districtList = new ArrayList<>();
    public ArrayList<String> districtNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> talukaList = new ArrayList<>();
    public ArrayList<String> talukaNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> officeList = new ArrayList<>();
    public ArrayList<String> officeNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> paymentTypeList = new ArrayList<>();
    public ArrayList<String> paymentTypeNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    public ArrayList<String> schemeNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> objectHeadList = new ArrayList<>();
    public ArrayList<String> objectHeadNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> finYearList = new ArrayList<>();
    public ArrayList<String> finYearNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> bankList = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> formIdList = new ArrayList<>();
    public ArrayList<String> formIdNames = new ArrayList<>();
    public String failedAction = "";
    public Boolean isValid = Boolean.FALSE;
    /**
     * Index 0 is a prompt, not a period, so a real choice is always at position 1 or above.
     */
    public String[] periodOptions = {"Select Period", "Annual", "Half Yearly", "Quarterly", "Monthly", "Specific Period",
            "One Time/Adhoc"};
    /**
     * Halves follow the April-to-March year: index 1 is April-September and index 2 is
     * October-March.
     */
    public String[] halfYearOptions = {"Select Month", "April-September", "October-March"};
    public String[] quarterOptions = {"Select Month", "April-June", "July-September", "October-December", "January-March"};
    /**
     * Months run April to March after the prompt, so index 1 is April and index 12 is March.
     */
    public String[] monthOptions = {"Select Month", "April", "May", "June", "July", "August", "September", "October", "November",
            "December", "January", "February", "March"};
    // row whose amount field is being edited
    public String selectedRowKey = "";
    public String periodKey = "";
    public String pendingKey = "";
    public Bundle savedState = null;
    public String isRegisteredUser = "";
    /**
     * Recomputes the total both when an amount field gains focus and when it loses focus.
     */
    public View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            updateTotal();
        }
    };

    /**
     * Edits the amount of the row named by selectedRowKey. It only writes back when the entered
     * amount passes validation.
     */
    public final void showAmountDialog(final Activity activity, String message, String button1, String button2) {
        final Dialog dialog = DialogUtils.createDialog(
                activity, false, R.layout.custom_dialog_add_amt);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog spans the full window width and grows only as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView text = (TextView) android.support.v4.media.a_2.b(0, android.support.v4.media.c.b(dialog, layoutParams), dialog,
                R.id.tv_msg);
        text.setText(message);

        final EditText edtAmt = dialog.findViewById(R.id.edt_amt);
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(edtAmt, 0);

        // Only the keys "One" to "Nine" are matched. Any other key leaves the input empty, and a
        // confirmed amount is then written nowhere.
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
        // The first button closes the dialog without touching the row, so the typed amount is
        // discarded.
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
                // An invalid amount keeps the dialog open with an error on the input, so the user
                // can correct it in place.
                if (!validator.isValidAmount(amount)) {
                    edtAmt.requestFocus();
                    edtAmt.setError(getResources().getString(R.string.plsEnterAmt));
                } else {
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
                    // cancel() also fires any cancel listener set on the dialog, unlike the plain
                    // dismiss() on the first button.
                    dialog.cancel();
                    // Runs after the field is set so the total includes the new amount.
                    updateTotal();
                }
            }
        });
        dialog.show();
    }

    /**
     * Two-button prompt. The first button only closes it, while the second closes it and then
     * leaves the screen as a back press would.
     */
    public final void showConfirmDialog(final Activity activity, String title, String message, String button1, String button2) {
        final Dialog dialog = DialogUtils.createDialog(
                activity, false, R.layout.custom_dialog_double_btn);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView titleText = (TextView) android.support.v4.media.a_2.b(0, android.support.v4.media.c.b(dialog, layoutParams), dialog,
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
                // The dialog is cancelled first so it is not left attached to a screen that is
                // closing.
                callSuperOnBackPressed(PayDetailsActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Fills the bank spinner. A "Select Bank" placeholder is shown at once, and the downloaded
     * banks are added after it when the request succeeds.
     */
    public final void loadBankList() {
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner.setAdapter(new BankSpinnerAdapter(PayDetailsActivity.this, bankNames));
        // The names list is emptied again and refilled below. The placeholder must be re-added so
        // position 0 stays "Select Bank".
        bankNames.clear();
        HashMap<String, String> map = DialogUtils.resetAndBuildMap(bankList, "bank_code", "Select Bank", "bank_name", "Select Bank");
        bankNames.add("Select Bank");
        // The placeholder map goes into bankList alongside the placeholder name, so each name
        // added in the loop keeps the same position as its map.
        bankList.add(map);

        if (validator.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getResources().getString(R.string.loading));
            progressDialog.show();
            // The user cannot dismiss the loading dialog. Only the success and error listeners
            // close it.
            progressDialog.setCancelable(false);

            q_2.b_2 successListener = new q_2.b_2() {
                @Override
                public final void a(Object result) {
                    String response = (String) result;
                    // Dismissed before parsing so the dialog closes even when the response cannot
                    // be read.
                    progressDialog.dismiss();
                    // An empty body counts as "no records". A non-empty body that is not a JSON
                    // object falls to the outer catch with no message to the user.
                    if (response.length() > 0) {
                        try {
                            JSONObject json = new JSONObject(response);
                            try {

                                // A response without "CounterBankList" throws here and is only
                                // logged. Nothing from the loop is added in that case.
                                JSONArray jsonArray = json.getJSONArray("CounterBankList");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("bank_code", jsonObject.getString("bank_code"));
                                    map.put("bank_name", jsonObject.getString("bank_name"));
                                    String bankName = jsonObject.getString("bank_name");
                                    // Only the display name is title-cased. The map keeps the name
                                    // exactly as received, together with its code.
                                    String formattedName = toTitleCase(PayDetailsActivity.this, bankName);
                                    bankNames.add(formattedName);
                                    bankList.add(map);
                                }
                                // Rebuilt after the loop so the spinner shows the placeholder
                                // followed by every bank, in response order.
                                bankSpinner.setAdapter(new BankSpinnerAdapter(PayDetailsActivity.this, bankNames));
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

            q_2.a_2 errorListener = new q_2.a_2() {
                @Override
                public final void a(u error) {
                    // Dismissed first so a failed request never leaves the non-cancelable loading
                    // dialog on screen.
                    progressDialog.dismiss();
                    error.printStackTrace();
                    // Marks the bank list as the failed load before the retry dialog opens. The
                    // same key is set on the no-connection path below.
                    failedAction = "getCounterBankList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };


            BankListRequest bankListRequest = new BankListRequest(successListener, errorListener);
            // The shared queue is fetched with the application context, so it does not hold on to
            // this activity.
            p_2 requestQueue = (p_2) RequestQueueSingleton.getInstance(this.getApplicationContext()).requestQueue;
            requestQueue.a(bankListRequest);

        } else {
            // Without a network, no request is sent and the placeholder stays as the only spinner
            // entry.
            failedAction = "getCounterBankList";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }
}
