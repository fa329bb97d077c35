package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.selteza.gras.R;

import g1.g_2;
import g1.m_2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;

public class PayDetailsActivity extends BaseActivity {

    public TextView deptDetailsTab, headerText, headerSubtitleView;
    public LinearLayout departmentLayout, finYearLayout, container;
    public Spinner departmentSpinner, paymentTypeSpinner, districtSpinner, treasurySpinner, officeSpinner;
    public Spinner schemeSpinner, finYearSpinner, monthSpinner, bankSpinner, formIdSpinner;
    public EditText firstField, panEditText, hoaEditText1, address1Field, address2Field, address3Field;
    public EditText addressEditText2, addressEditText3, pinEditText;
    public EditText fromDateField, toDateField;
    public RadioButton ePaymentRadio, payAcrossRadio, multipleRadio, otherRadio;
    public Spinner bankSpinner2;
    public EditText bankCodeEditText;

    public Long challanAmount;
    public AppUtils validator = new AppUtils();
    public String blankText = " ";

    public String departmentDesc, deptCode, typeCode, districtDesc,
            treasuryCode, subTreaCode, officeDesc, officeCode, address3,
            taxId, pinCode, panNo, partyName,
            address1, address2,
            bankName, formIdValue, bankCode,
            paymentGateway, remarks, periodName, monthName;

    public String activeSection = "";
    public String paymentTypeDesc = "", fromDate = "", toDate = "", recFinYear = "", period = "", periodCode = "";
    public String paymentMode = "", paymentModeName = "";
    public String majorHead = "", hoa1 = "", amount1 = "", hoa2 = "", amount2 = "", hoa3 = "", amount3 = "";
    public String hoa4 = "", amount4 = "", hoa5 = "", amount5 = "", hoa6 = "", amount6 = "", hoa7 = "";
    public String amount7 = "", hoa8 = "", amount8 = "", hoa9 = "", amount9 = "", code1 = "", objectName1 = "";
    public String code2 = "", objectName2 = "", code3 = "", objectName3 = "";
    public String code4 = "", objectName4 = "", code5 = "", objectName5 = "";
    public String code6 = "", objectName6 = "", code7 = "", objectName7 = "";
    public String code8 = "", objectName8 = "", code9 = "", objectName9 = "";

    // Application data lists
    public final ArrayList<HashMap<String, String>> departmentList = new ArrayList<>();
    public ArrayList<String> departmentNames = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();
    public String failedAction = "";
    public Boolean isValid = Boolean.FALSE;
    public String pendingKey = "", isRegisteredUser = "";
    public ProgressDialog progressDialog;

    public final void proceedToDraft() {
        // PAN is checked only when the field has text, so an empty PAN passes; the check reads
        // panNo, not the field's text.
        if (panEditText.getText().length() > 0 && !validator.isValidPan(panNo)) {
            panEditText.requestFocus();
            panEditText.setError(getResources().getString(R.string.plsEnterValidPanNo));
            // A bad PAN sends the user back to the payer section so the error on the field is
            // visible.
            activeSection = "PayerDetails";
            showCurrentTab();
            isValid = false;
        } else {
            isValid = true;
        }
        if (isValid) {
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
            bundle.putString("PERIOD", period);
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
            // putLong unboxes challanAmount, so a null amount throws NullPointerException here.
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
            // The mobile number is always sent as a single space.
            bundle.putString("MOBILE_NO", blankText);
            bundle.putString("REMARKS", remarks);
            bundle.putString("BANK_NAME", bankName);
            bundle.putString("BANK_CODE", bankCode);
            bundle.putString("UPI_ID", null);
            bundle.putString("PAY_TYPE", paymentMode);
            bundle.putString("PAYMENT_MODE_NAME", paymentModeName);
            bundle.putString("rPaymentmode", paymentGateway);
            bundle.putString("UPI_ID", null);
            bundle.putString("userName", pendingKey);
            bundle.putString("isRegisteredUser", isRegisteredUser);
            // The draft screen receives these values only through the key names above, so renamed
            // keys arrive there as missing extras.
            Intent intent = new Intent(PayDetailsActivity.this, DraftChallanActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {

            Toast.makeText(this, "Please enter valid data", Toast.LENGTH_LONG).show();
        }

    }

    // The financial year starts in April, so January to March belong to the following calendar year.
    public final int getDaysInMonth(int month) {

        Calendar calendar = Calendar.getInstance();
        int days;
        // recFinYear must begin with a four-digit start year; a shorter string throws
        // StringIndexOutOfBoundsException and a non-numeric prefix throws NumberFormatException.
        int year = Integer.parseInt(recFinYear.substring(0, 4));

        // Despite its name, days holds the zero-based Calendar month index, so fiscal month 4
        // (April) maps to 3 and December to 11.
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
            // January to March fall in the year after the start year, so for start year Y, month 2
            // gives February of Y+1 and 29 days only when Y+1 is a leap year.
            days = 0;
            year = year + 1;
        } else if (month == 2) {
            days = 1;
            year = year + 1;
        } else if (month == 3) {
            days = 2;
            year = year + 1;
        } else {
            // Any month outside 1 to 12 falls back to January of the start year, which always
            // returns 31.
            days = 0;
        }
        // The day is set to 1 so that a current day of 31 cannot roll a short month into the next
        // one before the maximum is read.
        calendar.set(year, days, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public final void loadDepartments() {
        // The spinner gets a placeholder-only list while the request runs; departmentNames is then
        // replaced so the response fills a fresh list and not the one held by this adapter.
        departmentNames = new ArrayList<>();
        departmentNames.clear();
        departmentNames.add("Select Department");
        departmentSpinner.setAdapter(new ItemSpinnerAdapter(PayDetailsActivity.this, departmentNames));
        departmentList.clear();
        departmentNames = new ArrayList<>();
        HashMap<String, String> deptData = new HashMap<>();
        deptData.put("field_dept_cd", "Select Department");
        deptData.put("field_dept_desc", "Select Department");
        // Index 0 of departmentNames and departmentList is always the placeholder, which keeps
        // spinner position and departmentList entry aligned.
        departmentNames.add("Select Department");
        // The placeholder map has no show_subtreasury key, unlike the entries from the response.
        departmentList.add(deptData);

        if (validator.isNetworkAvailable(PayDetailsActivity.this)) {
            RequestQueue requestQueue = m_2.a(PayDetailsActivity.this);
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // The dialog is made non-cancellable so the user cannot interact with the form until
            // the request finishes.
            progressDialog.setCancelable(false);
            Response.Listener<JSONObject> sl = response -> {
                progressDialog.dismiss();
                // An empty response object shows a toast and leaves the placeholder-only adapter
                // in place.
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
                    departmentSpinner.setAdapter(new ItemSpinnerAdapter(PayDetailsActivity.this, departmentNames));
                } else {
                    Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();

                }
            };

            Response.ErrorListener el = error -> {
                progressDialog.dismiss();
                // Auth failure is recognised by the error's string form, so only a bare
                // AuthFailureError with no message matches.
                if (error.toString().equals("com.android.volley.AuthFailureError")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();
                    // An expired token clears the stored login info and returns to the dashboard,
                    // closing this screen.
                    SharedPreferences.Editor editor = getSharedPreferences("spLoginInfo", MODE_PRIVATE).edit();
                    editor.clear().commit();
                    Intent intent = new Intent(PayDetailsActivity.this, DashboardActivity.class);
                    PayDetailsActivity.this.startActivity(intent);
                    finish();
                } else {
                    // failedAction tells the retry dialog which request to repeat.
                    failedAction = "getDepartment";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };
            requestQueue.add(new g_2("https://challan.example/echallan/mobileapp/frmgetDropdownDataMobile.php", sl, el));

        } else {
            failedAction = "getDepartment";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    public final void resetForm() {

        // Selecting index 0 relies on every spinner list starting with a placeholder entry.
        departmentSpinner.setSelection(0);
        paymentTypeSpinner.setSelection(0);
        districtSpinner.setSelection(0);
        treasurySpinner.setSelection(0);
        officeSpinner.setSelection(0);
        schemeSpinner.setSelection(0);
        finYearSpinner.setSelection(0);
        monthSpinner.setSelection(0);
        bankSpinner.setSelection(0);
        formIdSpinner.setSelection(0);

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
        // The bank list is reseeded with its placeholder so index 0 stays valid for bankSpinner2.
        bankNames.clear();
        bankNames.add("Select Bank");
        bankSpinner2.setSelection(0);
        bankCodeEditText.setText("");
        // Only department, period and bank values are reset here; payer details such as panNo and
        // partyName keep their values.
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
        period = "";
        periodCode = "";
        monthName = "";
        formIdValue = "";
        bankName = "";


    }

    /**
     * Each known section shows one of three layouts and highlights its tab in orange; any other
     * value only recalculates the total.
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

    public final void validateAndProceed() {
        // Periodic payments need a month chosen; the placeholder or an empty monthName sends the
        // user back to the department section.
        if (period.equals("Half Yearly") || period.equals("Quarterly") || period.equals("Monthly")) {
            if (monthName.equals("Select Month") || monthName.equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelPeriod), Toast.LENGTH_SHORT).show();
                activeSection = "DeptDetails";
                showCurrentTab();
            } else {
                proceedToDraft();
            }
        } else if (period.equals("Specific Period")) {
            // Dates are read from the fields only for a specific period; other periods keep
            // whatever fromDate and toDate already hold.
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
        } else if (period.equals("One Time/Adhoc") || period.equals("A")) {
            proceedToDraft();
        }
    }

    /**
     * super is not called, so back only leaves the screen through the confirm dialog.
     */
    @Override
    public final void onBackPressed() {
        showConfirmDialog(this, getResources().getString(R.string.areyousure),
                getResources().getString(R.string.youWantToDiscard), getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok));
    }
}
