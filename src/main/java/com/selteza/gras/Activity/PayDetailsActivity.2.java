package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;

import app.base.BaseActivity;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment details screen whose spinners are filled from server lists. Each list starts with a
 * placeholder at position 0, and a failed load can be run again from the retry dialog.
 */
public class PayDetailsActivity extends BaseActivity
{
    /**
     * Sent as dept_code, with typeCode as type_code, when the district list is requested. Set both
     * before calling loadDistricts.
     */
    public String deptCode;
    public String typeCode;
    public String typeDesc;
    public String districtCode;
    public String bankCode;

    public Spinner departmentSpinner;
    public Spinner paymentTypeSpinner;
    public Spinner districtSpinner;
    public Spinner talukaSpinner;
    public Spinner officeSpinner;
    public Spinner finYearSpinner;
    public Spinner bankSpinner2;

    public EditText amountEdit;
    public RadioButton epaymentRadio;
    public RadioButton counterRadio;
    public Button submitButton;
    public TextView infoText;
    public TextView statusText;

    public ProgressDialog progressDialog;

    public AppUtils validator = new AppUtils();

    public String selectedScheme = " ";
    public String selectedOffice = "";
    public String selectedForm = "";
    public String selectedPeriod = "";

    // Action to repeat when the user taps retry
    public String failedAction = "";

    /**
     * Runs parallel to districtNames: entry i holds the codes for spinner position i, with the
     * placeholder at 0. Each load replaces the names list but refills this one in place.
     */
    public final ArrayList<HashMap<String, String>> districtList = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> districtNames = new ArrayList<String>();

    public TextView schemeText;
    public TextView headerText;

    public LinearLayout districtLayout;
    public LinearLayout talukaLayout;
    public LinearLayout officeLayout;
    public LinearLayout finYearLayout;
    public LinearLayout schemeLayout;

    // Financial Year
    public final ArrayList<HashMap<String, String>> finYearMaps = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> finYearNames = new ArrayList<String>();
    // Current Financial Year
    public String currentFinYear;
    /**
     * Stays empty until a server year equals currentFinYear. It then holds that year as shown in
     * the spinner.
     */
    public String recFinYear="";

    public final ArrayList<HashMap<String, String>> bankList = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> bankNames = new ArrayList<String>();

    /**
     * The first button dismisses the dialog and leaves the screen through onBackPressed. The
     * second reruns the loader named by failedAction. Callers pass the cancel text as btn_OK_Text
     * and the retry text as btn_Cancel_Text, so each label matches its action.
     */
    public final void showDoubleButtonDialog(final Activity activity, String title, String message, String btn_OK_Text, String btn_Cancel_Text)
    {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        // Full width, with the height fitted to the content.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView titleTextView = (TextView) android.support.v4.media.a_2.b(0, android.support.v4.media.c.b(dialog, attributes), dialog, R.id.tv_title);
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
                // Each value here must exactly match a string a loader stores in failedAction; any
                // other value just closes the dialog. Retrying calls the loader again, so its
                // connectivity check and list reset also run again.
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
                    loadSchemes();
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

    public final void loadDistricts()
    {
        // Shows only the placeholder while the request runs. The adapter holds this same list
        // object, so the clear and add below also change what it shows.
        districtNames = new ArrayList<>();
        districtNames.clear();
        districtNames.add("Select District");
        districtSpinner.setAdapter(new AmountSpinnerAdapter(PayDetailsActivity.this, districtNames));

        districtNames.clear();
        // The placeholder map is added in the same step as the placeholder name, which keeps the
        // two lists in step before the server rows are appended.
        HashMap<String, String> districtMap = DialogUtils.resetAndBuildMap(districtList, "trea_code", "Select District", "trea_desc", "Select District");
        districtNames.add("Select District");
        districtList.add(districtMap);

        if (validator.isOnline(PayDetailsActivity.this))
        {
            progressDialog = new ProgressDialog(PayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss it while loading. Both the success and
            // error listeners dismiss it.
            progressDialog.setCancelable(false);

            String url = "https://treasury.example/echallan/mobileapp/frmgetDropdownDataMobile.php";

            Response.Listener<String> successListener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    String res = response;
                    progressDialog.dismiss();
                    // An empty body shows the no-records toast and leaves only the placeholder. A
                    // body without a DistrictList array throws JSONException, which is logged, and
                    // the spinner keeps the placeholder adapter.
                    if (res.length() > 0)
                    {
                        try
                        {

                            JSONObject main = new JSONObject(response);
                            try
                            {
                                JSONArray list = main.getJSONArray("DistrictList");
                                for (int i = 0; i < list.length(); i++)
                                {
                                    JSONObject c = list.getJSONObject(i);

                                    HashMap<String, String> districtMap1 = new HashMap<String, String>();
                                    // The map keeps the raw trea_desc while the spinner shows the
                                    // title-cased form. Look up the selection by its position, not
                                    // by its text.
                                    districtMap1.put("trea_code", c.getString("trea_code"));
                                    districtMap1.put("trea_desc", c.getString("trea_desc"));

                                    String opt = c.getString("trea_desc");
                                    opt = toTitleCase(PayDetailsActivity.this, opt);

                                    districtNames.add(opt);
                                    districtList.add(districtMap1);

                                }
                                // A fresh adapter is set only after every row has been added, so
                                // the spinner shows the full list.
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
                    // Lets the retry button call loadDistricts again.
                    failedAction = "getDistrict";
                    String strTitle = getResources().getString(R.string.error);
                    String strMesg = getResources().getString(R.string.sorryThereWas);
                    String btn_OK_Text = getResources().getString(R.string.cancel);
                    String btn_Cancel_Text = getResources().getString(R.string.retry);
                    showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
                }
            };

            StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener)
            {
                @Override
                public Map<String, String> getParams()
                {

                    Map<String, String> params = new HashMap<>();
                    params.put("action_code", "GetDistrictList");
                    params.put("dept_code", deptCode);
                    params.put("type_code", typeCode);

                    return params;
                }
            };

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            requestQueue.add(request);

        }
        else
        {
            // Offline, so no request is sent. Retry checks connectivity again before loading.
            failedAction = "getDistrict";
            String strTitle = getResources().getString(R.string.noInternetConnection);
            String strMesg = getResources().getString(R.string.plsConnectToInternet);
            String btn_OK_Text = getResources().getString(R.string.cancel);
            String btn_Cancel_Text = getResources().getString(R.string.retry);
            showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
        }
    }

    public final void loadEpaymentBanks()
    {
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        // Same placeholder-first pattern as loadDistricts. bankNames and bankList stay
        // index-aligned, and the spinner shows only "Select Bank" until the response arrives.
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
                                JSONArray list = main.getJSONArray("EpaymentBankList");
                                for (int i = 0; i < list.length(); i++)
                                {
                                    JSONObject c = list.getJSONObject(i);

                                    HashMap<String, String> bankMap1 = new HashMap<String, String>();
                                    bankMap1.put("bank_code", c.getString("bank_code"));
                                    bankMap1.put("bank_name", c.getString("bank_name"));

                                    String opt = c.getString("bank_name");
                                    // As with districts, the spinner shows the title-cased name
                                    // while bankList keeps bank_name unchanged.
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
                    // Lets the retry button call loadEpaymentBanks again.
                    failedAction = "getEpaymentBankList";
                    String strTitle = getResources().getString(R.string.error);
                    String strMesg = getResources().getString(R.string.sorryThereWas);
                    String btn_OK_Text = getResources().getString(R.string.cancel);
                    String btn_Cancel_Text = getResources().getString(R.string.retry);
                    showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
                }
            };

            EpaymentBankRequest request = new EpaymentBankRequest(successListener, errorListener);

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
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
        String finYear = "";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        /*
        **because calender function will have value 0 for January, 1  for February and so on of months. so add 1 to get accurate month
        */
        System.out.println("Financial month : " + month);

        // The financial year runs from April to March, so January to March belong to the year that
        // began the previous April. For example, March 2024 gives "2023-2024" and April 2024 gives
        // "2024-2025".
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

        // Same placeholder-first pattern: finYearNames and finYearMaps stay index-aligned, with
        // "Select Year" at position 0.
        finYearNames = new ArrayList<>();
        finYearNames.clear();
        finYearNames.add("Select Year");
        finYearSpinner.setAdapter(new PeriodSpinnerAdapter(PayDetailsActivity.this, finYearNames));

        finYearNames.clear();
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
                                JSONArray list = main.getJSONArray("FinYearList");
                                for (int i = 0; i < list.length(); i++)
                                {
                                    JSONObject c = list.getJSONObject(i);

                                    HashMap<String, String> finYearMapList = new HashMap<String, String>();
                                    finYearMapList.put("fin_year_key", c.getString("fin_year_key"));
                                    finYearMapList.put("fin_year_value", c.getString("fin_year_value"));

                                    // Year values are not title-cased, so they can be compared as
                                    // they are with currentFinYear below.
                                    String val = c.getString("fin_year_value");
                                    finYearNames.add(val);
                                    finYearMaps.add(finYearMapList);
                                }
                                finYearSpinner.setAdapter(new PeriodSpinnerAdapter(PayDetailsActivity.this, finYearNames));

                                // Preselects the entry whose text exactly equals currentFinYear,
                                // in the "YYYY-YYYY" form built above. With no match, the spinner
                                // stays on the placeholder and recFinYear keeps its earlier value.
                                // With duplicates, the last match wins.
                                for (int i = 0; i < finYearNames.size(); i++)
                                {
                                    if (currentFinYear.equals(finYearNames.get(i)))
                                    {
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
                    // Lets the retry button call loadFinYears again, which also recomputes
                    // currentFinYear.
                    failedAction = "getFinyear";
                    String strTitle = getResources().getString(R.string.error);
                    String strMesg = getResources().getString(R.string.sorryThereWas);
                    String btn_OK_Text = getResources().getString(R.string.cancel);
                    String btn_Cancel_Text = getResources().getString(R.string.retry);
                    showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
                }
            };

            FinYearRequest request = new FinYearRequest(successListener, errorListener);

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).requestQueue;
            requestQueue.add(request);

        }
        else
        {
            // Offline, so no request is sent. Retry recomputes the current year and checks
            // connectivity again.
            failedAction = "getFinyear";
            String strTitle = getResources().getString(R.string.noInternetConnection);
            String strMesg = getResources().getString(R.string.plsConnectToInternet);
            String btn_OK_Text = getResources().getString(R.string.cancel);
            String btn_Cancel_Text = getResources().getString(R.string.retry);
            showDoubleButtonDialog(PayDetailsActivity.this, strTitle, strMesg, btn_OK_Text, btn_Cancel_Text);
        }
    }
}
