/*
 * Runs a challan search form: the user picks a department, district and bank from spinners, enters
 * an amount, a GRN or CIN and the shown captcha, and a search request is queued. Choosing a
 * department loads districts over Volley, and choosing a district loads banks. Each list is held
 * twice, as display names for the spinner and as maps of raw server fields at the same positions,
 * so the selection listeners can read the maps by spinner position. The download icon first makes
 * sure storage permissions are granted, then printChallan fetches the challan as base64, writes it
 * as a PDF in the GRAS folder of external storage and offers it to a viewer. onResume clears the
 * saved login and shows a dialog when DialogUtils.compareFormattedDate gives a positive result for
 * the stored session time.
 */
package com.selteza.gras.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogDismissListener3;
import app.gras.challan.DialogUtils;
import app.gras.challan.IgrSearchBackListener;
import app.gras.challan.IgrSearchCancelListener;
import app.gras.challan.IgrSearchDashboardListener;
import app.gras.challan.IgrSearchErrorListener;
import app.gras.challan.IgrSearchPendingListener;
import app.gras.challan.IgrSearchResponseListener;
import app.gras.challan.SearchChallanRequest;

import utils.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGRSearchChallanActivity extends AppCompatActivity {
    public AppUtils utils = new AppUtils();
    /**
     * Spinner labels for the department list; DepartmentAdapter reads this field, not its own
     * copy, when it draws rows.
     */
    public ArrayList<String> departmentNames = new ArrayList<>();
    /**
     * Selection state filled in by the spinner listeners; an empty string marks the placeholder
     * choice, and the hasText checks on the search button reject it.
     */
    public String departmentCode, selectedDepartment, districtCode, districtName, bankCode, bankName;
    /**
     * Form values read from the inputs on each search click; grnNumber and amount are later reused
     * by the verify link and by printChallan.
     */
    public String amount, grnNumber, cinNumber, captchaValue;
    public EditText amountInput, grnInput, cinInput, captchaInput;
    /**
     * Shows the current captcha; the typed captcha must equal this text exactly.
     */
    public TextView captchaLabel;
    public Spinner departmentSpinner, districtSpinner, bankSpinner;
    public Button searchButton, cancelButton;
    public LinearLayout resultLayout;
    public TextView grnLabel, partyTypeLabel, amountLabel, statusLabel, verifyText;
    public ImageView downloadImage;
    public ScrollView scrollView;
    public ProgressDialog progressDialog;
    /**
     * The download icon view, saved on click so the Snackbars in onRequestPermissionsResult have a
     * view to attach to.
     */
    public View anchorView;

    /**
     * Server rows for the district spinner, kept at the same positions as districtNames: index 0
     * is the placeholder, so spinner position i maps to districtMaps.get(i).
     */
    public final ArrayList<HashMap<String, String>> districtMaps = new ArrayList<>();
    public ArrayList<String> districtNames = new ArrayList<>();
    /**
     * Bank rows kept in step with bankNames and read by position in the bank selection listener in
     * the same way.
     */
    public final ArrayList<HashMap<String, String>> bankMaps = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igr_search_challan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.searchChallan));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.onlyFor));

        RadioButton rbBank = (RadioButton) findViewById(R.id.rb_bank);
        RadioButton rbSbiEpay = (RadioButton) findViewById(R.id.rb_sbiepay);
        amountInput = (EditText) findViewById(R.id.edt_amt);
        grnInput = (EditText) findViewById(R.id.edt_grn);
        cinInput = (EditText) findViewById(R.id.edt_cin);
        captchaInput = (EditText) findViewById(R.id.edt_captcha);
        captchaLabel = (TextView) findViewById(R.id.tv_captcha);
        // A fresh captcha is drawn when the screen starts and again on each refresh tap.
        captchaLabel.setText(generateCaptcha());
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        grnLabel = (TextView) findViewById(R.id.tv_grn);
        partyTypeLabel = (TextView) findViewById(R.id.tv_party_type);
        amountLabel = (TextView) findViewById(R.id.tv_amt);
        statusLabel = (TextView) findViewById(R.id.tv_status);
        verifyText = (TextView) findViewById(R.id.tv_verify);
        downloadImage = (ImageView) findViewById(R.id.iv_download);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        ImageButton refreshBtn = (ImageButton) findViewById(R.id.ib_refresh);

        // Refresh replaces only the shown code; the typed captcha stays as it is and is checked
        // against the new text.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaLabel.setText(generateCaptcha());
            }
        });

        departmentSpinner = (Spinner) findViewById(R.id.spn_department);
        (departmentNames = new ArrayList<>()).clear();
        // Only one real department is offered; index 0 is the placeholder, which the listener
        // recognises by its label text.
        departmentNames.add(0, "Select Department");
        departmentNames.add(1, "Inspector General Of Registration");
        // The adapters read the activity's list fields when they draw, so each field is filled
        // before its adapter is built.
        DepartmentAdapter dAdapter = new DepartmentAdapter(this, departmentNames);
        departmentSpinner.setAdapter(dAdapter);

        districtSpinner = (Spinner) findViewById(R.id.spn_district);
        (districtNames = new ArrayList<>()).clear();
        districtNames.add(0, "Select District");
        DistrictAdapter disAdapter = new DistrictAdapter(this, districtNames);
        districtSpinner.setAdapter(disAdapter);

        bankSpinner = (Spinner) findViewById(R.id.spn_bank);
        (bankNames = new ArrayList<>()).clear();
        bankNames.add(0, "Select Bank");
        BankAdapter bankAdapter = new BankAdapter(this, bankNames);
        bankSpinner.setAdapter(bankAdapter);

        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The placeholder is matched by text, so this string and the one added in onCreate
                // must stay identical.
                if (parent.getItemAtPosition(i).toString().equals("Select Department")) {
                    departmentCode = "";
                    selectedDepartment = "";
                } else {
                    // Any real choice maps to the single fixed code and reloads the district list;
                    // loadDistricts also replaces the district adapter, so an earlier district
                    // choice drops out of the list.
                    departmentCode = "IGR";
                    selectedDepartment = "Inspector General Of Registration";

                    loadDistricts();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                if (parent.getItemAtPosition(i).toString().equals("Select District")) {
                    // The placeholder branch clears districtName but leaves districtCode at its
                    // last value; validation checks districtName.
                    districtName = "";
                } else {
                    // trea_code can hold several parts joined by '|', and only the first part
                    // becomes districtCode; for example "05|X" gives "05". The row is read by
                    // spinner position, which depends on districtMaps lining up with
                    // districtNames.
                    String[] strSplitCode = districtMaps.get(i).get("trea_code").split("\\|");
                    districtCode = strSplitCode[0];
                    districtName = districtMaps.get(i).get("trea_desc");

                    // A district choice reloads the banks and resets the bank spinner to its
                    // placeholder.
                    loadBanks();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                bankName = parent.getItemAtPosition(position).toString();
                if (bankName.equals("Select Bank")) {
                    // Only bankName is cleared, and bankCode keeps its last value; because
                    // validation checks bankName, a search still stops at the bank step.
                    bankName = "";
                } else {
                    // The stored name is the raw server field, not the title-cased label shown in
                    // the spinner.
                    bankName = bankMaps.get(position).get("bank_name");
                    bankCode = bankMaps.get(position).get("bank_code");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        searchButton = (Button) findViewById(R.id.btn_search);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read again on every click, so validation sees what is on screen now.
                String captchaText = captchaLabel.getText().toString();
                amount = amountInput.getText().toString();
                grnNumber = grnInput.getText().toString();
                cinNumber = cinInput.getText().toString();
                captchaValue = captchaInput.getText().toString();

                // Checks run in a fixed order and stop at the first failure, pointing the user at
                // that field: department, district, bank, amount, GRN or CIN (either one is
                // enough), captcha present, then captcha matching.
                if (!utils.hasText(selectedDepartment)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSeldept), Toast.LENGTH_SHORT).show();
                    departmentSpinner.performClick();
                } else if (!utils.hasText(districtName)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelDistrict), Toast.LENGTH_SHORT).show();
                    districtSpinner.performClick();
                } else if (!utils.hasText(bankName)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelBank), Toast.LENGTH_SHORT).show();
                    bankSpinner.performClick();
                } else if (!utils.hasText(amount)) {
                    amountInput.requestFocus();
                    amountInput.setError(getResources().getString(R.string.plsEnterAmt));
                } else if (!utils.hasText(grnNumber) && !utils.hasText(cinNumber)) {
                    grnInput.requestFocus();
                    grnInput.setError(getResources().getString(R.string.plsEnterGRNCIN));
                } else if (!utils.hasText(captchaValue)) {
                    captchaInput.requestFocus();
                    captchaInput.setError(getResources().getString(R.string.plsEnterAboveText));
                } else if (!captchaText.equals(captchaValue)) {
                    captchaInput.requestFocus();
                    captchaInput.setError(getResources().getString(R.string.plsEnterCorrectText));
                } else {
                    // getCurrentFocus can return null when no view has focus; the catch stops that
                    // from blocking the search.
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                    }

                    SearchChallanRequest request = new SearchChallanRequest(
                            IGRSearchChallanActivity.this,
                            new IgrSearchResponseListener(IGRSearchChallanActivity.this),
                            new IgrSearchErrorListener(IGRSearchChallanActivity.this)
                    );
                    // Every request in this activity goes through the same queue, taken from
                    // ConfigHolder's delegate field and cast to a Volley RequestQueue.
                    RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
                    requestQueue.add(request);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verify screen receives the GRN and amount from the last search click; before
                // any search, both extras are null.
                Intent verifyChallanIntent = new Intent(IGRSearchChallanActivity.this, VerifyChallanWithoutRegActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("GRN", grnNumber);
                bundle.putString("amount", amount);
                verifyChallanIntent.putExtras(bundle);
                startActivity(verifyChallanIntent);

            }
        });

        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchorView = v;
                // The PDF is written to external storage: without that grant the permissions are
                // asked first and onRequestPermissionsResult starts the download.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    printChallan();
                } else {
                    // onRequestPermissionsResult matches request code 200, and the order of the
                    // three permissions here sets the order of grantResults there.
                    ActivityCompat.requestPermissions(IGRSearchChallanActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                }
            }
        });

    }

    /**
     * Resets the district spinner to its placeholder, then posts GetDistrictList for
     * departmentCode. On success it adds one title-cased name and one raw row map for each server
     * entry before setting a new adapter. Names and maps are added together so their positions
     * stay matched.
     */
    public final void loadDistricts() {
        (districtNames = new ArrayList<>()).clear();
        districtNames.add(0, "Select District");
        DistrictAdapter districtAdapter = new DistrictAdapter(this, districtNames);
        districtSpinner.setAdapter(districtAdapter);

        // The placeholder row pairs with "Select District" at index 0, so positions in
        // districtMaps and districtNames must agree; the selection listener depends on that.
        HashMap<String, String> districtMap = DialogUtils.resetAndBuildMap(districtMaps, "trea_code", "Select District", "trea_desc", "Select District");
        districtMaps.add(districtMap);

        Response.Listener responseListener = new Response.Listener() {
            @Override
            public final void onResponse(Object result) {
                String response = (String) result;
                // An empty body counts as not found. A body that is not JSON fails in the
                // JSONObject constructor and reaches the outer catch, which shows the same toast.
                if (response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // A missing DistrictList array or field only prints the stack trace; rows
                        // parsed before the failure are already in both lists.
                        try {
                            JSONArray jsonArrayLevel = jsonObject.getJSONArray("DistrictList");
                            for (int i = 0; i < jsonArrayLevel.length(); i++) {
                                JSONObject childObject = jsonArrayLevel.getJSONObject(i);
                                HashMap<String, String> districtMap = new HashMap<>();
                                districtMap.put("trea_code", childObject.getString("trea_code"));
                                districtMap.put("trea_desc", childObject.getString("trea_desc"));
                                // The label is title-cased for display while the map keeps the
                                // server's text; for example "NORTH ZONE" is shown as "North
                                // Zone".
                                String districtName = toTitleCase(IGRSearchChallanActivity.this, childObject.getString("trea_desc"));

                                districtNames.add(districtName);
                                districtMaps.add(districtMap);
                            }
                            // The adapter is replaced after the loop, so the spinner shows the
                            // full list.
                            DistrictAdapter disAdapter = new DistrictAdapter(IGRSearchChallanActivity.this, districtNames);
                            districtSpinner.setAdapter(disAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable t) {
                        Toast.makeText(IGRSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(IGRSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Duration 0 is Toast.LENGTH_SHORT, and the message is the Volley error's own
                // text.
                Toast.makeText(getApplicationContext(), error.toString(), 0).show();
            }
        };

        // Method 1 is Volley's POST, so getParams becomes the form body; it reads departmentCode
        // when Volley builds that body.
        StringRequest stringRequest = new StringRequest(
                1,
                "https://challan-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php",
                responseListener,
                errorListener) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action_code", "GetDistrictList");
                params.put("dept_code", departmentCode);
                return params;
            }
        };

        RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as loadDistricts, for the e-payment bank list, sent through BankListRequest.
     * Network errors go to SilentErrorListener, and a parse failure outside the array read is
     * swallowed, so only an empty body produces a toast.
     */
    public final void loadBanks() {
        (bankNames = new ArrayList<>()).clear();
        bankNames.add(0, "Select Bank");
        BankAdapter dSpinnerAdapter = new BankAdapter(IGRSearchChallanActivity.this, bankNames);
        bankSpinner.setAdapter(dSpinnerAdapter);

        HashMap<String, String> bankMap = DialogUtils.resetAndBuildMap(bankMaps, "bank_code", "Select Bank", "bank_name", "Select Bank");
        // Placeholder row at index 0, matching "Select Bank" in bankNames.
        bankMaps.add(bankMap);

        Response.Listener responseListener = new Response.Listener() {
            @Override
            public final void onResponse(Object result) {
                String response = (String) result;
                if (response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        try {
                            JSONArray jsonArrayLevel = jsonObject.getJSONArray("EpaymentBankList");
                            for (int i = 0; i < jsonArrayLevel.length(); i++) {
                                JSONObject childObject = jsonArrayLevel.getJSONObject(i);
                                // This local map hides the bankMaps field, so the add below
                                // reaches the field through IGRSearchChallanActivity.this.
                                HashMap<String, String> bankMaps = new HashMap<>();
                                bankMaps.put("bank_code", childObject.getString("bank_code"));
                                bankMaps.put("bank_name", childObject.getString("bank_name"));
                                String bankName = toTitleCase(IGRSearchChallanActivity.this, childObject.getString("bank_name"));

                                bankNames.add(bankName);
                                IGRSearchChallanActivity.this.bankMaps.add(bankMaps);
                            }
                            BankAdapter bankAdapter = new BankAdapter(IGRSearchChallanActivity.this, bankNames);
                            bankSpinner.setAdapter(bankAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable t) {
                    }
                } else {
                    Toast.makeText(IGRSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new SilentErrorListener();

        BankListRequest stringRequest = new BankListRequest(responseListener, errorListener);

        RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
        requestQueue.add(stringRequest);
    }

    /**
     * Handles the two payment-mode radio buttons. Only a button that became checked acts, and any
     * other view returns at once. Both modes then hide the result panel and clear amount, GRN and
     * CIN, so an old result is not shown under a new mode.
     */
    public void onRadioButtonClicked(View view) {
        boolean isChecked = ((RadioButton) view).isChecked();

        if (view.getId() == R.id.rb_bank) {
                if (!isChecked) {
                    return;
                }
                // Bank mode shows the spinner and reloads the list, which puts it back at its
                // placeholder.
                bankSpinner.setVisibility(View.VISIBLE);
                loadBanks();

        } else if (view.getId() == R.id.rb_sbiepay) {
                if (!isChecked) {
                    return;
                }
                // SBI ePay mode hides the spinner and sets fixed bank values; because bankName is
                // then non-empty, the bank check in search validation passes without a spinner
                // choice.
                bankSpinner.setVisibility(View.GONE);
                bankCode = "PG1";
                bankName = "test";

        } else {
                return;
        }

        resultLayout.setVisibility(View.GONE);
        amountInput.setText("");
        grnInput.setText("");
        cinInput.setText("");
    }

    /**
     * Builds a 6-character code, drawing each character uniformly from 62 digits and letters (10
     * digits, 26 upper-case, 26 lower-case) with a new Random on each call.
     */
    public static String generateCaptcha() {
        Random rnd = new Random();
        int length = 6;
        String SALTCHARS = "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "qwertyuiopasdfghjklzxcvbnm";
        StringBuilder captcha = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            captcha.append(SALTCHARS.charAt(rnd.nextInt(SALTCHARS.length())));
        return captcha.toString();
    }

    /**
     * Capitalises the first non-blank character after each run of whitespace, lower-cases the rest
     * and keeps the whitespace itself; null gives null. Trace for "STATE  BANK": S gets title
     * case, TATE becomes tate, the two spaces switch back to word-start mode, B is kept and ANK
     * becomes ank, giving "State  Bank".
     */
    public static String toTitleCase(IGRSearchChallanActivity igrSearchChallanActivity, String string) {
        if (string == null) {
            return null;
        }

        // Starts in word-start mode, so the first visible character is capitalised even after
        // leading blanks.
        boolean whiteSpace = true;
        StringBuilder builder = new StringBuilder(string); // String builder to store string
        final int builderLength = builder.length();

        for (int i = 0; i < builderLength; ++i) {
            char c = builder.charAt(i); // Get character at builders position
            if (whiteSpace) {
                if (!Character.isWhitespace(c)) {
                    // Convert to title case and switch out of whitespace mode.
                    builder.setCharAt(i, Character.toTitleCase(c));
                    whiteSpace = false;
                }
            } else if (Character.isWhitespace(c)) {
                whiteSpace = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }

        return builder.toString();
    }

    /**
     * When the network is available, downloads the printable challan for grnNumber and opens it as
     * a PDF; otherwise shows a two-button dialog. Both the response listener and the error
     * listener close the progress dialog shown here.
     */
    public final void printChallan() {
        if (utils.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(true);

            Response.Listener responseListener = new Response.Listener() {
                @Override
                public final void onResponse(Object result) {
                    String response = (String) result;
                    progressDialog.dismiss();
                    // A null or empty body goes to the not-found toast at the end.
                    if (response != null && response.length() > 0) {
                        // Treat the response as a base64 PDF only when it has no blanks and a valid length
                        if (!(response.equals("") || response.length() % 4 != 0 || response.contains(" ")
                                || response.contains("\t") || response.contains("\r") || response.contains("\n"))) {
                            // The file name comes from grnNumber, the GRN of the last search's
                            // result.
                            String pdfPath = getChallanPdfPath(grnNumber);
                            // The canonical path must sit directly in the GRAS folder. A grnNumber
                            // holding a separator or "..", such as "../x", would point outside it
                            // and is refused with the not-found toast before anything is written.
                            if (!isInChallanDir(pdfPath)) {
                                Toast.makeText(IGRSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                // Flag 0 is Base64.DEFAULT; invalid base64 throws
                                // IllegalArgumentException, which is caught below together with
                                // write errors.
                                byte[] pdfBytes = Base64.decode(response, 0);
                                // false overwrites any earlier PDF for the same GRN, and
                                // try-with-resources closes the stream even when the write fails.
                                try (FileOutputStream os = new FileOutputStream(pdfPath, false)) {
                                    os.write(pdfBytes);
                                    os.flush();
                                }
                            } catch (IOException | IllegalArgumentException e) {
                                Toast.makeText(IGRSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                                return;
                            }

                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            // Builds the same path that getChallanPdfPath returned, pointing at
                            // the file just written.
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GRAS/" + grnNumber + ".pdf");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            Intent openFileIntet = Intent.createChooser(intent, getResources().getString(R.string.openFile));

                            // If no activity can handle the chooser, the exception is ignored and
                            // the PDF stays on disk.
                            try {
                                startActivity(openFileIntet);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else {
                            // A body that fails the base64 shape check means the challan cannot be
                            // printed, and the dialog offers cancel or verify instead; for example
                            // a 10-character reply fails because 10 % 4 is 2.
                            String title = getResources().getString(R.string.echallanNotification);
                            String message = getResources().getString(R.string.youCannotPrintTheChallan);
                            String cancel = getResources().getString(R.string.cancel);
                            String verify = getResources().getString(R.string.verify);

                            Dialog dialog = new Dialog(IGRSearchChallanActivity.this);
                            // setCancelable(false) stops back presses and outside taps from
                            // closing the dialog; only its buttons act.
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_double_btn);
                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            dialog.getWindow().setAttributes(attributes);
                            // ColorDrawable(0) is fully transparent, so the custom layout's own
                            // background shows at full width.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
                            ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
                            TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_first);
                            btnCancel.setText(cancel);
                            btnCancel.setOnClickListener(new DialogDismissListener3(dialog));
                            TextView btnVerify = (TextView) dialog.findViewById(R.id.btn_second);
                            btnVerify.setText(verify);
                            btnVerify.setOnClickListener(new IgrSearchPendingListener(IGRSearchChallanActivity.this, dialog));

                            dialog.show();
                        }
                    } else {
                        Toast.makeText(IGRSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), error.toString(), 0).show();
                    // The progress dialog is closed on failure too; otherwise it would stay until
                    // the user cancels it.
                    progressDialog.dismiss();
                }
            };

            // Posts hcin_no set to grnNumber plus two fixed markers; grnNumber is read when the
            // body is built.
            StringRequest stringRequest = new StringRequest(
                    1,
                    "https://challan-portal.example/echallan/challan/views/frmEpayEchallanPrint.php",
                    responseListener,
                    errorListener) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("hcin_no", grnNumber);
                    params.put("OUTSIDE", "OUTSIDE");
                    params.put("REQUEST_TYPE", "MOBILE");
                    return params;
                }
            };

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(stringRequest);
        } else {
            // Offline, nothing is queued; the cancel and retry buttons get listeners built with
            // this activity and the dialog.
            String title = getResources().getString(R.string.noInternetConnection);
            String message = getResources().getString(R.string.plsConnectToInternet);
            String cancel = getResources().getString(R.string.cancel);
            String retry = getResources().getString(R.string.retry);

            Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_first);
            btnCancel.setText(cancel);
            btnCancel.setOnClickListener(new IgrSearchBackListener(this, dialog));
            TextView btnRetry = (TextView) dialog.findViewById(R.id.btn_second);
            btnRetry.setText(retry);
            btnRetry.setOnClickListener(new IgrSearchCancelListener(this, dialog));

            dialog.show();
        }
    }

    /**
     * Runs on every return to the screen, so an expired session is caught even after the app has
     * been in the background.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("spLoginInfo", MODE_PRIVATE);

        // Only a stored login is checked; without UserName the form stays usable with no session.
        if (sharedPreferences.contains("UserName")) {
            String sessionExpTime = sharedPreferences.getString("SessionExpTime", "");
            // The pattern allows a one-digit month; SessionExpTime is saved in its 24-hour form.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy h:mm");
            Calendar calendar = Calendar.getInstance();
            // A positive result is handled as an expired session; a missing SessionExpTime arrives
            // here as an empty string.
            int i = DialogUtils.compareFormattedDate(calendar, simpleDateFormat, sessionExpTime);

            if (i > 0) {
                // commit writes synchronously, so the cleared login is on disk before the dialog
                // appears.
                sharedPreferences.edit().clear().commit();

                String sessionExpire = getResources().getString(R.string.sessionExpire);
                String pleaseLogin = getResources().getString(R.string.pleaseLoginagain);
                String ok = getResources().getString(R.string.ok);

                final Dialog dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                dialog.getWindow().setAttributes(attributes);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(sessionExpire);
                ((TextView) dialog.findViewById(R.id.tv_msg)).setText(pleaseLogin);
                TextView btnOk = (TextView) dialog.findViewById(R.id.btn_first);
                btnOk.setText(ok);

                // The dialog cannot be closed by back or outside taps, so this single button is
                // the only way out.
                btnOk.setOnClickListener(new IgrSearchDashboardListener(this, dialog));

                dialog.show();
            }
        }
    }

    /**
     * Returns the external storage root followed by GRAS/<GRN>.pdf, creating the GRAS folder first
     * when it is missing; for GRN "G1" the path ends in GRAS/G1.pdf. The result of mkdirs is not
     * checked, so a failed create surfaces as a write IOException in printChallan.
     */
    public static String getChallanPdfPath(String GRN) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "GRAS");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String pdfPath = myDir.getAbsolutePath() + "/" + GRN + ".pdf";
        return pdfPath;
    }

    /**
     * Resolves both paths canonically, which follows "..", and accepts only a file whose direct
     * parent is the GRAS folder; an IOException while resolving counts as outside.
     */
    private static boolean isInChallanDir(String path) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().toString(), "GRAS").getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            return dir.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Draws both the closed spinner and its drop-down with the same large row. Rows are always
     * inflated fresh and convertView is ignored, so the placeholder styling of row 0 never carries
     * over to another row.
     */
    public final class DepartmentAdapter extends ArrayAdapter<String> {
        public DepartmentAdapter(Context context, ArrayList<String> assetList) {
            super(context, R.layout.custom_spinner_row_large, assetList);
        }

        @NonNull
        @Override
        public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createRowView(position, parent);
        }

        /**
         * The text comes from the departmentNames field, not the list passed to the constructor,
         * so the two must be the same list; onCreate builds the adapter right after filling that
         * field.
         */
        public final View createRowView(int position, @NonNull ViewGroup parent) {
            View viewSpinner = getLayoutInflater().inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView textView = (TextView) viewSpinner.findViewById(R.id.tvLanguage);
            textView.setText(departmentNames.get(position));

            // Row 0 is the placeholder and is drawn larger, in the accent colour.
            if (position == 0) {
                textView.setTextSize(20);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return viewSpinner;
        }
    }

    /**
     * Same row drawing as DepartmentAdapter, reading districtNames; loadDistricts and its response
     * listener build a new adapter after each change to that field, so the item count and the text
     * source agree.
     */
    public final class DistrictAdapter extends ArrayAdapter<String> {
        public DistrictAdapter(Context context, ArrayList<String> assetList) {
            super(context, R.layout.custom_spinner_row_large, assetList);
        }

        @NonNull
        @Override
        public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createRowView(position, parent);
        }

        public final View createRowView(int position, @NonNull ViewGroup parent) {
            View viewSpinner = getLayoutInflater().inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView textView = (TextView) viewSpinner.findViewById(R.id.tvLanguage);
            textView.setText(districtNames.get(position));

            if (position == 0) {
                textView.setTextSize(20);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return viewSpinner;
        }
    }

    /**
     * Same as DistrictAdapter for bankNames, rebuilt in loadBanks and in its response listener.
     */
    public final class BankAdapter extends ArrayAdapter<String> {
        public BankAdapter(Context context, ArrayList<String> assetList) {
            super(context, R.layout.custom_spinner_row_large, assetList);
        }

        @NonNull
        @Override
        public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createRowView(position, parent);
        }

        @Override
        public final View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createRowView(position, parent);
        }

        public final View createRowView(int position, @NonNull ViewGroup parent) {
            View viewSpinner = getLayoutInflater().inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView textView = (TextView) viewSpinner.findViewById(R.id.tvLanguage);
            textView.setText(bankNames.get(position));

            if (position == 0) {
                textView.setTextSize(20);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return viewSpinner;
        }
    }

    /**
     * Handles request code 200 from the download click and from the rationale dialog. grantResults
     * follows the requested order (read, write, location), and printing starts only when all three
     * are granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccept = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean locationAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (readAccepted && writeAccept && locationAccepted) {
                        Snackbar.make(anchorView, getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();
                        printChallan();
                    } else {
                        // On denial, a long Snackbar offers a Settings action that opens this
                        // app's details screen, where the permissions can be granted by hand.
                        Snackbar snackbar = Snackbar.make(anchorView, getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);

                        snackbar.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent settingsIntent = new Intent();
                                settingsIntent = new Intent();
                                settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.parse("package:com.selteza.gras");
                                settingsIntent.setData(uri);
                                startActivity(settingsIntent);
                            }
                        });
                        snackbar.setActionTextColor(Color.YELLOW);
                        View view = snackbar.getView();
                        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();

                        // The explanation dialog appears only when the system would still show a
                        // rationale for all three permissions; its OK asks again with the same
                        // code, which returns here.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            String mainMesage = getResources().getString(R.string.youNeetToAllowPermission);
                            DialogInterface.OnClickListener goToSettings = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                                }
                            };
                            new AlertDialog.Builder(IGRSearchChallanActivity.this).setMessage(mainMesage).setPositiveButton("OK", goToSettings).setNegativeButton("Cancel", null).create().show();
                        }

                    }
                }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action-bar up arrow behaves like the back key.
            case android.R.id.home:
                super.onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onBackPressed() {
        // The cancel button calls this, and the default back handling closes the screen.
        super.onBackPressed();
    }
}
