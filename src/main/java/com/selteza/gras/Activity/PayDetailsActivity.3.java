package com.selteza.gras.Activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.gras.R;

import b4.AppUtils;
import app.gras.challan.ConfigHolder;
import app.base.f_2;
import f1.p_2;
import f1.q_2;
import f1.u;
import g1.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that fills the payment type, office and form dropdowns for a department from the server.
 * Each load sends an action_code with the codes chosen so far: payment types need deptCode,
 * offices need deptCode and treasuryCode (plus subTreaCode when hasSubTreasury is true), and forms
 * need deptCode and typeCode.
 */
public class PayDetailsActivity extends f_2 {

    public ProgressDialog progressDialog;
    public LinearLayout container;
    public TextView headerSubtitleView;

    public String partyName, address1, address2, remarks, schemeCode;
    public String mobileNumber = "";
    public String activeSection = "";
    public String pendingAction = "";

    public String failedAction = "";
    public Boolean hasSubTreasury;

    public ArrayList<String> detailItems = new ArrayList<>();
    public ArrayList<String> dateItems = new ArrayList<>();

    public ArrayList<String> formLabels = new ArrayList<>();
    public String blankText = " ";

    public AppUtils validator = new AppUtils();

    public Spinner departmentSpinner, paymentTypeSpinner, officeSpinner, formIdSpinner, secondarySpinner;

    /**
     * Each list runs parallel to a spinner label list: paymentTypeList with detailItems,
     * officeList with dateItems, formIdList with formLabels. Spinner position i reads its codes
     * from entry i. Entry 0 is a placeholder whose codes hold the prompt text itself.
     */
    public final ArrayList<HashMap<String, String>> paymentTypeList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> officeList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> formIdList = new ArrayList<>();

    public String deptCode, treasuryCode, subTreaCode;

    public String taxId;

    public String typeCode;

    /**
     * Fills officeSpinner with the offices for the chosen department and treasury, labelled by
     * tax_collecting_agency in title case.
     */
    public final void loadOffices() {
        dateItems = new ArrayList<>();
        dateItems.clear();
        dateItems.add("Select Office");
        officeSpinner.setAdapter(new DateSpinnerAdapter(PayDetailsActivity.this, dateItems));
        // Emptied and refilled in the same order as officeList so the two stay index-aligned.
        // Until the response arrives, the spinner shows only the prompt.
        dateItems.clear();
        officeList.clear();
        HashMap<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put("office_code", "Select Office");
        placeholderMap.put("tax_collecting_agency", "Select Office");
        dateItems.add("Select Office");
        officeList.add(placeholderMap);
        // Without a network no request is sent. The spinner stays at its single prompt entry and
        // the no-connection dialog is shown instead.
        if (validator.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // The user cannot dismiss the dialog. Only the success or error callback below closes
            // it.
            progressDialog.setCancelable(false);
            k_2 stringRequest = new k_2(1, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php", new q_2.b_2() {
                @Override
                public final void a(Object result) {
                    String response = (String) result;
                    // Dismissed first so the dialog closes on every path, including the
                    // empty-response and parse-failure ones.
                    progressDialog.dismiss();
                    if (response.length() > 0) {
                        JSONObject jsonObject;
                        try {
                            // A body that is not a JSON object throws before any row is added, and
                            // the outer catch drops it without a message.
                            jsonObject = new JSONObject(response);
                            try {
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
                        // An empty body only shows a toast here. Unlike loadPaymentTypes, no retry
                        // dialog is offered.
                        Toast.makeText(PayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();

                    }
                }
            }, new q_2.a_2() {
                @Override
                public final void a(u error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    // failedAction names the load that failed ("getOfficeList", "getPaymentType"
                    // or "getFormIdList"). It is set before the dialog is shown.
                    failedAction = "getOfficeList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> h() {
                    final Map<String, String> map = new HashMap<>();
                    map.put("action_code", "GetOfficeList");
                    map.put("dept_code", deptCode);
                    map.put("trea_code", treasuryCode);
                    // hasSubTreasury must be set before this runs because the Boolean is unboxed
                    // here. sub_trea_code is sent only when it is true.
                    if (hasSubTreasury) {
                        map.put("sub_trea_code", subTreaCode);
                    }
                    return map;
                }
            };
            p_2 requestQueue = (p_2) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            requestQueue.a(stringRequest);
        } else {
            failedAction = "getOfficeList";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    public RadioButton payAcrossRadio;
    public RadioButton multipleRadio;
    public RadioButton ePaymentRadio;

    public String paymentGateway;

    /**
     * Fills paymentTypeSpinner with the payment types for deptCode, labelled by type_desc in title
     * case.
     */
    public final void loadPaymentTypes() {
        detailItems = new ArrayList<>();
        detailItems.clear();
        detailItems.add("Select Payment Type");
        paymentTypeSpinner.setAdapter(new DetailSpinnerAdapter(PayDetailsActivity.this, detailItems));
        detailItems.clear();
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
            k_2 stringRequest = new k_2(1, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php", new q_2.b_2() {
                @Override
                public final void a(Object result) {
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
                                    // type_code is read as a number and stored as its decimal
                                    // text, e.g. 3 becomes "3", so the map holds only strings.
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
                        // An empty payment type list counts as a failure: after the toast,
                        // failedAction is set and the retry dialog is shown.
                        failedAction = "getPaymentType";
                        showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.notFound), getResources().getString(R.string.recordsNotFound), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                    }
                }
            }, new q_2.a_2() {
                @Override
                public final void a(u error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getPaymentType";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> h() {
                    final Map<String, String> map = new HashMap<>();
                    map.put("action_code", "GetPaymentTypeList");
                    map.put("dept_code", deptCode);
                    return map;
                }
            };
            p_2 requestQueue = (p_2) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            requestQueue.a(stringRequest);
        } else {
            failedAction = "getPaymentType";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    /**
     * Reads the device line number into mobileNumber, cut to at most 10 characters. Any exception
     * is swallowed.
     */
    @SuppressLint({"NewApi", "HardwareIds"})
    public final void loadPhoneNumber() {

        try {

            // Without READ_PHONE_STATE the number is not read, and mobileNumber keeps its earlier
            // value, which starts as "".
            if (w.a_2.a(getApplicationContext(), permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                SubscriptionManager.from(getApplicationContext());
                TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));

                // If getLine1Number returns null, mobileNumber becomes null here and the next line
                // throws. The empty catch below absorbs that, leaving mobileNumber null.
                mobileNumber = telephonyManager.getLine1Number();
                // keep only the last 10 digits
                mobileNumber = telephonyManager.getLine1Number().length() > 10 ? telephonyManager.getLine1Number().substring(telephonyManager.getLine1Number().length() - 10) : telephonyManager.getLine1Number();

            } else {
                // Records "getInfo" as the pending step before the call below.
                pendingAction = "getInfo";
                v.a_2.b(this, new String[]{permission.READ_PHONE_STATE,});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills formIdSpinner for deptCode and typeCode. typeCode should be chosen first because it is
     * sent as type_code.
     */
    public final void loadForms() {
        String placeholder;
        // deptCode must not be null, because switching on a null String throws
        // NullPointerException. The prompt text depends on the department and is reused for the
        // placeholder entry below.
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
        // Every branch of the switch, including default, assigns placeholder, so it is always set
        // here.
        placeholderMap.put("scheme_code", placeholder);
        placeholderMap.put("form_id", placeholder);
        formIdList.add(placeholderMap);
        if (validator.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
            k_2 stringRequest = new k_2(1, "https://gras.mahakosh.gov.in/echallan/mobileapp/frmgetDropdownDataMobile.php", new q_2.b_2() {
                @Override
                public final void a(Object result) {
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
                                    // The label is form_id then scheme_code, e.g. form_id "12"
                                    // with scheme_code "AB" shows "12 - AB". The map keeps both
                                    // parts separately.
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
            }, new q_2.a_2() {
                @Override
                public final void a(u error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    failedAction = "getFormIdList";
                    showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> h() {
                    final Map<String, String> map = new HashMap<>();
                    map.put("action_code", "GetFormIdList");
                    map.put("dept_code", deptCode);
                    map.put("type_code", typeCode);
                    return map;
                }
            };
            p_2 requestQueue = (p_2) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            requestQueue.a(stringRequest);
        } else {
            failedAction = "getFormIdList";
            showDoubleButtonDialog(PayDetailsActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }
}
