package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.gras.R;

import app.base.BaseActivity;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;

import util.AppUtils;

import network.ApiRequest;
import network.RequestQueue;
import network.VolleyError;

import toolbox.FormRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the financial-year, form and office spinners from the dropdown endpoint. Each spinner has
 * a display list and a parallel list of row maps, and a placeholder sits at index 0 of both, so a
 * spinner position indexes both lists the same way.
 */
public class RepeatPayDetailsActivity extends BaseActivity {

    public ProgressDialog progressDialog;

    public Button submitButton;
    public AppUtils connectionHelper = new AppUtils();

    public String subTreasuryCode, finYear, deptCode, districtCode, selectedYear = "",
            deptName, agencyName, typeCode, genId, subTrName, address;
    public LinearLayout accDetailsLayout, articleLayout, amountLayout, deptDetailsLayout, fromToDateLayout, detailsLayout, dateLayout,
            buttonLayout, caseLayout, row8Layout, periodLayout;
    public TextView headerText, codeLabel2, codeLabel3;
    public Spinner typeSpinner, officeSpinner, finYearSpinner, formSpinner;
    public String lastRequest = "";
    public ArrayList<String> officeNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> officeList = new ArrayList<HashMap<String, String>>();
    public Boolean hasTaluka;
    public int officeIndex = 0;
    public ArrayList<String> finYearNames = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> finYearRecords = new ArrayList<HashMap<String, String>>();

    public final ArrayList<HashMap<String, String>> formRows = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> formNames = new ArrayList<>();

    public final void loadFinYears() {
        // Calendar.MONTH is zero-based, so the next line shifts it to 1..12 before the range
        // check.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        month = month + 1;
        System.out.println("Financial month : " + month);
        // Only January and February (month 1 and 2) take the earlier pair. A date in February 2024
        // gives "2023-2024", and one in March 2024 gives "2024-2025".
        if (month < 3) {
            System.out.println("Financial Year : " + (year - 1) + "-" + year);
            finYear = (year - 1) + "-" + year;
        } else {
            System.out.println("Financial Year : " + year + "-" + (year + 1));
            finYear = year + "-" + (year + 1);
        }
        finYearNames = new ArrayList<>();
        finYearNames.clear();
        finYearNames.add("Select Year");
        finYearSpinner.setAdapter(new FinYearAdapter(this, finYearNames));
        // The list shown by the adapter above is emptied and given the placeholder again, so the
        // server rows added later follow a single placeholder.
        finYearNames.clear();
        HashMap<String, String> map = DialogUtils.resetAndBuildMap(finYearRecords, "fin_year_key", "Select Year", "fin_year_value", "Select Year");
        finYearNames.add("Select Year");

        // The placeholder row goes into finYearRecords at the same step as the placeholder name,
        // which keeps both lists aligned from index 0.
        finYearRecords.add(map);
        if (connectionHelper.isConnected(this)) {

            // Each load replaces the shared progressDialog field, and the listeners dismiss
            // whichever dialog the field holds when the reply arrives. Because it is not
            // cancelable, the dialog stays up until a success or error callback runs.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            final ApiRequest.SuccessListener responseListener = new ApiRequest.SuccessListener() {
                @Override
                public void onResponse(Object responses) {
                    // The dialog is dismissed before parsing, so a malformed or empty reply still
                    // leaves the screen usable.
                    progressDialog.dismiss();

                    String response = (String) responses;

                    // A non-JSON body is swallowed by the outer catch with no message. A missing
                    // list key only prints a stack trace, and the spinner keeps just its
                    // placeholder.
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


                                    // The display name and the row map are appended in the same
                                    // iteration so the two lists stay index-aligned.
                                    finYearNames.add(finyear);
                                    finYearRecords.add(map);
                                }

                                // A fresh adapter is set after the loop so the spinner shows every
                                // appended year at once.
                                finYearSpinner.setAdapter(new FinYearAdapter(RepeatPayDetailsActivity.this, finYearNames));

                                // The current financial-year string is matched against each
                                // fin_year_value, and the placeholder at index 0 never matches.
                                // With no match, selectedYear keeps its earlier value, which is ""
                                // at first.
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
            final ApiRequest.ErrorListener errorListener = new ApiRequest.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    progressDialog.dismiss();

                    arg0.printStackTrace();
                    // This tag records which of the three loads failed. Each method sets its own
                    // value both here and on the offline path.
                    lastRequest = "getFinyear";
                    showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };

            RepeatPayFinYearListRequest request = new RepeatPayFinYearListRequest(responseListener, errorListener);
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            queue.add(request);

        } else {
            lastRequest = "getFinyear";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.retry));

        }
    }

    public final void loadFormIds() {
        // deptCode must be non-null here. Its value only picks the placeholder wording, and the
        // placeholder row is added before any server rows.
        if (deptCode.equals("DSC") || deptCode.equals("HCD") || deptCode.equals("CMM")) {
            formNames = new ArrayList<>();
            formNames.clear();
            formNames.add("Select Case Type.");
            formSpinner.setAdapter(new FormAdapter(this, formNames));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scheme_code", "Select Case Type.");
            map.put("form_id", "Select Case Type.");

            formRows.add(map);
        } else if (deptCode.equals("IGR")) {
            formNames = new ArrayList<>();
            formNames.clear();
            formNames.add("Select Article Code");
            formSpinner.setAdapter(new FormAdapter(this, formNames));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scheme_code", "Select Article Code");
            map.put("form_id", "Select Article Code");

            formRows.add(map);
        } else {
            formNames = new ArrayList<>();
            formNames.clear();
            formNames.add("Select Form");
            formSpinner.setAdapter(new FormAdapter(this, formNames));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("scheme_code", "Select Form");
            map.put("form_id", "Select Form");

            formRows.add(map);

        }
        if (connectionHelper.isConnected(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            final ApiRequest.SuccessListener responseListener = new ApiRequest.SuccessListener() {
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
                                    String serviceName = (sec.getString("form_id") + " - " + sec.getString("scheme_code"));


                                    // The label reads "form_id - scheme_code". A form id F1 with
                                    // scheme S2 shows as "F1 - S2", and its row map is appended
                                    // alongside it to keep positions aligned.
                                    formNames.add(serviceName);
                                    formRows.add(map);
                                }

                                formSpinner.setAdapter(new FormAdapter(RepeatPayDetailsActivity.this, formNames));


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
            final ApiRequest.ErrorListener errorListener = new ApiRequest.ErrorListener() {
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


            // The parameters are built inside the request so the dropdown endpoint receives
            // action_code GetFormIdList together with the department and type codes.
            FormRequest request = new FormRequest(1, url, responseListener, errorListener) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "GetFormIdList");
                    params.put("dept_code", RepeatPayDetailsActivity.this.deptCode);
                    params.put("type_code", RepeatPayDetailsActivity.this.typeCode);
                    return params;
                }
            };
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            queue.add(request);

        } else {
            lastRequest = "getFormIdList";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.retry));

        }
    }

    public final void loadOffices() {
        officeNames = new ArrayList<>();
        officeNames.clear();
        officeNames.add("Select Office");
        officeSpinner.setAdapter(new OfficeAdapter(RepeatPayDetailsActivity.this, officeNames));
        // This follows the same reset-and-placeholder sequence as the year list, which keeps
        // officeNames and officeList aligned from index 0.
        officeNames.clear();
        HashMap<String, String> map = DialogUtils.resetAndBuildMap(officeList, "office_code", "Select Office", "tax_collecting_agency", "Select Office");
        officeNames.add("Select Office");

        officeList.add(map);
        if (connectionHelper.isConnected(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            final ApiRequest.SuccessListener responseListener = new ApiRequest.SuccessListener() {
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

                                for (int i = 0; i < sections.length(); i++) {

                                    JSONObject sec = sections.getJSONObject(i);

                                    String officeCode = sec.getString("office_code");
                                    String agencyName = sec.getString("tax_collecting_agency");


                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("office_code", officeCode);
                                    map.put("tax_collecting_agency", agencyName);
                                    String agnName = (sec.getString("tax_collecting_agency"));


                                    // The local agencyName shadows the field, so the comparison
                                    // names the field explicitly. Both sides are trimmed and
                                    // compared ignoring case, and the field must be non-null. If
                                    // several rows match, the last one wins. officeIndex is not
                                    // reset here, so with no match it keeps its earlier value,
                                    // which is 0 on the first load.
                                    officeNames.add(agnName);
                                    officeList.add(map);
                                    // index 0 is the "Select Office" placeholder
                                    if (agnName.trim().equalsIgnoreCase(RepeatPayDetailsActivity.this.agencyName.trim())) {
                                        officeIndex = i + 1;
                                    }


                                }

                                officeSpinner.setAdapter(new OfficeAdapter(RepeatPayDetailsActivity.this, officeNames));
                                // officeIndex already counts the placeholder, so it can be passed
                                // straight to the spinner.
                                officeSpinner.setSelection(officeIndex);
                                // Schemes are loaded only after the office list parses, so they
                                // see the office selection. An empty response, a parse failure or
                                // a network error never reaches this call.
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
            final ApiRequest.ErrorListener errorListener = new ApiRequest.ErrorListener() {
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


            FormRequest request = new FormRequest(1, url, responseListener, errorListener) {
                @Override
                public final Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "GetOfficeList");
                    params.put("dept_code", RepeatPayDetailsActivity.this.deptCode);
                    params.put("trea_code", RepeatPayDetailsActivity.this.districtCode);
                    if (RepeatPayDetailsActivity.this.hasTaluka) {
                        params.put("sub_trea_code", RepeatPayDetailsActivity.this.subTreasuryCode);
                    }
                    return params;
                }
            };
            RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            queue.add(request);

        } else {
            lastRequest = "getOfficeList";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.retry));

        }
    }
}
