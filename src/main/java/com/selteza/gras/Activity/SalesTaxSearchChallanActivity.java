/*
 * Drives a search form for sales-tax challans: choosing the department fetches locations from the
 * server, choosing a location fetches banks, and the search button checks the inputs and a locally
 * drawn captcha before queueing a search request. Each location and bank choice is held twice, as
 * a display name and as a map of server codes at the same spinner position. Once storage
 * permission is granted, the download icon fetches the challan as Base64 text, writes a PDF under
 * a GRAS folder and opens a viewer. Requests share the queue from ConfigHolder, and onResume ends
 * an expired login.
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
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DashboardNavigationClickListener;
import app.gras.challan.DialogCloseListener2;
import app.gras.challan.DialogUtils;
import app.gras.challan.SalesTaxBackListener;
import app.gras.challan.SalesTaxCancelListener;
import app.gras.challan.SalesTaxPendingListener;
import app.gras.challan.SalesTaxSearchErrorListener;
import app.gras.challan.SalesTaxSearchRequest;
import app.gras.challan.SalesTaxSearchResponseListener;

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
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state across callbacks: spinner listeners write the codes and names, the search
 * click writes amount, grn, cin and captchaText, and later clicks and responses read those fields.
 */
public class SalesTaxSearchChallanActivity extends AppCompatActivity {

    public Button searchButton, cancelButton;

    public AppUtils utils = new AppUtils();

    public EditText amountInput;
    public EditText grnInput;
    public EditText cinInput;
    public EditText captchaInput;
    /**
     * What the user typed for the captcha, captured on each search click and compared exactly,
     * case included, with the text shown in captchaView.
     */
    public String captchaText;

    public TextView grnView;
    public TextView partyTypeView;
    public TextView amountView;
    public TextView statusView;
    public TextView verifyView;
    public LinearLayout resultLayout;

    public TextView captchaView;

    /**
     * amount, grn and cin are copied from the inputs only on a search click, not as the user
     * types; the verify link and downloadChallan read these copies, so they stay null until the
     * first search click.
     */
    public String amount;
    public String grn;
    public String cin;
    public ProgressDialog progressDialog;
    public Spinner departmentSpinner;
    public ArrayList<String> departmentNames = new ArrayList<String>();
    /**
     * Empty while the placeholder is selected, otherwise MSTP; loadLocations sends it as
     * dept_code.
     */
    public String departmentCode;
    public String departmentName;

    public Spinner locationSpinner;
    /**
     * Parallel to locationNames: entry i holds the raw trea_code and trea_desc for the name shown
     * at spinner position i, so both lists must gain items in the same order.
     */
    public final ArrayList<HashMap<String, String>> locationMaps = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> locationNames = new ArrayList<String>();
    /**
     * The part of trea_code before the first pipe; it keeps its last value when the placeholder is
     * chosen again, while locationName is cleared.
     */
    public String locationCode;
    public String locationName;

    public Spinner bankSpinner;
    /**
     * Parallel to bankNames in the same way, read by position in the bank spinner listener.
     */
    public final ArrayList<HashMap<String, String>> bankMaps = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> bankNames = new ArrayList<String>();
    /**
     * Either the chosen bank_code or PG1 after the rb_sbiepay radio is checked; selecting the
     * placeholder does not clear it.
     */
    public String bankCode;
    public String bankName;
    public ScrollView scrollView;
    public ImageView downloadView;
    /**
     * The download icon from the last click; onRequestPermissionsResult anchors its snackbars to
     * it, so it must be set before permissions are requested.
     */
    public View anchorView;

    public SalesTaxSearchChallanActivity() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_tax_search_challan);

        // The Up arrow enabled here is handled in onOptionsItemSelected as a plain back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.searchChallan));

        // payment gateway
        RadioButton bankRadio = (RadioButton) findViewById(R.id.rb_bank);
        RadioButton sbiepayRadio = (RadioButton) findViewById(R.id.rb_sbiepay);

        amountInput = (EditText) findViewById(R.id.edt_amt);
        grnInput = (EditText) findViewById(R.id.edt_grn);
        cinInput = (EditText) findViewById(R.id.edt_cin);
        captchaInput = (EditText) findViewById(R.id.edt_captcha);

        captchaView = (TextView) findViewById(R.id.tv_captcha);
        // The displayed text is the only copy of the captcha: the search click reads it back from
        // captchaView, so refreshing just replaces that text.
        String captchaString = generateCaptcha();
        captchaView.setText(captchaString);

        resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        grnView = (TextView) findViewById(R.id.tv_grn);
        partyTypeView = (TextView) findViewById(R.id.tv_party_type);
        amountView = (TextView) findViewById(R.id.tv_amt);
        statusView = (TextView) findViewById(R.id.tv_status);
        verifyView = (TextView) findViewById(R.id.tv_verify);
        downloadView = (ImageView) findViewById(R.id.iv_download);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        ImageButton refreshButton = (ImageButton) findViewById(R.id.ib_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaView.setText(generateCaptcha());
            }
        });


        // spinner department
        departmentSpinner = (Spinner) findViewById(R.id.spn_department);
        (departmentNames = new ArrayList<String>()).clear();
        // Each list starts with its placeholder at position 0; the listeners compare the chosen
        // text with that placeholder, and the adapters style row 0 differently.
        departmentNames.add("Select Department");
        departmentNames.add("Commissioner of Sales Tax");
        departmentSpinner.setAdapter(new DepartmentAdapter(SalesTaxSearchChallanActivity.this, departmentNames));

        // spinner location
        locationSpinner = (Spinner) findViewById(R.id.spn_mstd_location);
        (locationNames = new ArrayList<String>()).clear();
        locationNames.add("Select Location");
        locationSpinner.setAdapter(new LocationAdapter(SalesTaxSearchChallanActivity.this, locationNames));

        // spinner bank
        bankSpinner = (Spinner) findViewById(R.id.spn_bank);
        (bankNames = new ArrayList<String>()).clear();
        bankNames.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(SalesTaxSearchChallanActivity.this, bankNames));

        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, final View v, int position, long id) {
                String response = adapter.getItemAtPosition(position).toString();

                // Any entry other than the placeholder maps to the one fixed department, MSTP, and
                // starts a location fetch; the placeholder clears code and name, which makes the
                // search click stop at the department check.
                if (response.equals("Select Department")) {
                    departmentCode = "";
                    departmentName = "";
                } else {
                    departmentCode = "MSTP";
                    departmentName = "Commissioner of Sales Tax";
                    loadLocations();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, final View v, int position, long id) {
                String response = adapter.getItemAtPosition(position).toString();

                // Choosing the placeholder empties only locationName; the bank list already loaded
                // stays as it is.
                if (response.equals("Select Location")) {
                    locationName = "";
                } else {
                    // Reads the map at the same position as the chosen name. The pipe is escaped
                    // because split takes a regular expression, where a bare | would split between
                    // every character; a trea_code of 07|X gives locationCode 07, and one with no
                    // pipe is used whole.
                    String str = locationMaps.get(position).get("trea_code");
                    String[] arr = str.split("\\|");
                    locationCode = arr[0];
                    locationName = locationMaps.get(position).get("trea_desc");
                    // Every location choice refetches the bank list, which resets the bank spinner
                    // to its placeholder.
                    loadBanks();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, final View v, int position, long id) {
                bankName = adapter.getItemAtPosition(position).toString();

                // The spinner text is used only to spot the placeholder; the stored bankName is
                // then replaced by the raw bank_name from bankMaps, not the title-cased text on
                // screen.
                if (bankName.equals("Select Bank")) {
                    bankName = "";
                } else {
                    bankName = bankMaps.get(position).get("bank_name");
                    bankCode = bankMaps.get(position).get("bank_code");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        searchButton = (Button) findViewById(R.id.btn_search);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captchaAutoGenerateText = captchaView.getText().toString();
                amount = amountInput.getText().toString();
                grn = grnInput.getText().toString();
                cin = cinInput.getText().toString();
                captchaText = captchaInput.getText().toString();

                // Checks run in this order and stop at the first failure, so one message shows per
                // click: department, location, bank, amount, then GRN or CIN (either one is
                // enough), captcha present, captcha equal. A missing spinner choice also opens
                // that spinner.
                if (!utils.isValid(departmentName)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSeldept), Toast.LENGTH_SHORT).show();
                    departmentSpinner.performClick();
                } else if (!utils.isValid(locationName)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelLocation), Toast.LENGTH_SHORT).show();
                    locationSpinner.performClick();
                } else if (!utils.isValid(bankName)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelBank), Toast.LENGTH_SHORT).show();
                    bankSpinner.performClick();
                } else if (!utils.isValid(amount)) {
                    amountInput.requestFocus();
                    amountInput.setError(getResources().getString(R.string.plsEnterAmt));
                } else if (!utils.isValid(grn) && !utils.isValid(cin)) {
                    grnInput.requestFocus();
                    grnInput.setError(getResources().getString(R.string.plsEnterGRNCIN));
                } else if (!utils.isValid(captchaText)) {
                    captchaInput.requestFocus();
                    captchaInput.setError(getResources().getString(R.string.plsEnterAboveText));
                } else if (!captchaAutoGenerateText.equals(captchaText)) {
                    captchaInput.requestFocus();
                    captchaInput.setError(getResources().getString(R.string.plsEnterCorrectText));
                } else {
                    // getCurrentFocus can return null when no view has focus; the resulting
                    // exception is swallowed so the search still goes out.
                    try {
                        // Hide Keyboard when Button is clicked.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }


                    // The request and its listeners receive only this activity, not the values
                    // just read; those values are left in the amount, grn, cin and captchaText
                    // fields.
                    SalesTaxSearchResponseListener responseListener = new SalesTaxSearchResponseListener(SalesTaxSearchChallanActivity.this);
                    SalesTaxSearchErrorListener errorListener = new SalesTaxSearchErrorListener(SalesTaxSearchChallanActivity.this);
                    SalesTaxSearchRequest request = new SalesTaxSearchRequest(SalesTaxSearchChallanActivity.this, responseListener, errorListener);

                    // ConfigHolder exposes the shared queue as an untyped delegate, so it is cast
                    // here; the same lookup is repeated before every request in this class.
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

        verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent verifyIntent = new Intent(SalesTaxSearchChallanActivity.this, VerifyChallanWithoutRegActivity.class);

                Bundle data = new Bundle();
                // Passes the GRN and amount captured at the last search click, not what the inputs
                // hold now; both are null if search was never clicked.
                data.putString("GRN", grn);
                data.putString("amount", amount);

                verifyIntent.putExtras(data);

                startActivity(verifyIntent);
            }
        });

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchorView = v;
                // The PDF is written to external storage: without that grant the permissions are
                // asked first and onRequestPermissionsResult starts the download.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadChallan();
                } else {
                    ActivityCompat.requestPermissions(SalesTaxSearchChallanActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                }
            }
        });
    }

    /**
     * Switches between paying through a listed bank and SBI ePay. Unchecking events return at
     * once. Checking rb_bank shows the bank spinner and refetches banks; rb_sbiepay hides it and
     * fills bankCode and bankName with fixed values so the bank check on search passes without a
     * spinner choice. Either choice then hides the results and clears amount, GRN and CIN, while a
     * click from any other view changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        // 1 Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // 2 Now check which radio button is selected

        if (view.getId() == R.id.rb_bank) {
                if (!checked) {
                    return;
                }
                bankSpinner.setVisibility(View.VISIBLE);
                loadBanks();
        } else if (view.getId() == R.id.rb_sbiepay) {
                if (!checked) {
                    return;
                }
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
     * Starts a fresh location list showing only the placeholder, then fetches locations for
     * departmentCode and fills the list when the response arrives; runs on each non-placeholder
     * department choice.
     */
    public void loadLocations() {

        (locationNames = new ArrayList<String>()).clear();
        locationNames.add("Select Location");
        locationSpinner.setAdapter(new LocationAdapter(SalesTaxSearchChallanActivity.this, locationNames));
        // The map added here pairs with the placeholder name; fetched entries must then land at
        // the same positions in both lists for the spinner listener's lookup.
        final HashMap<String, String> locationMapDefault = DialogUtils.resetAndBuildMap(locationMaps, "trea_code", "Select Location", "trea_desc", "Select Location");
        locationMaps.add(locationMapDefault);


        Response.Listener successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body shows "not found" and leaves only the placeholder. Malformed JSON
                // also shows "not found", and the spinner is not refreshed in that case.
                if (response.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        try {
                            JSONArray locationListArray = obj.getJSONArray("LocationList");

                            // Each entry adds a title-cased name for display and a map of the raw
                            // values, so NORTH ZONE shows as North Zone while locationName later
                            // gets the server's original spelling.
                            for (int i = 0; i < locationListArray.length(); i++) {
                                JSONObject objDis = locationListArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<String, String>();

                                hashMap.put("trea_code", objDis.getString("trea_code"));
                                hashMap.put("trea_desc", objDis.getString("trea_desc"));

                                final String locationName = toTitleCase(SalesTaxSearchChallanActivity.this, objDis.getString("trea_desc"));
                                locationNames.add(locationName);
                                locationMaps.add(hashMap);
                            }

                            // A new adapter is set after the loop instead of notifying the old
                            // one; it reads locationNames, which now holds the fetched rows.
                            locationSpinner.setAdapter(new LocationAdapter(SalesTaxSearchChallanActivity.this, locationNames));

                        } catch (JSONException e) {
                            // Reached for a missing LocationList array or a missing field; names
                            // added before the failure stay in the list but are not shown, since
                            // the adapter is not replaced.
                            e.printStackTrace();
                            Toast.makeText(SalesTaxSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                        }
                    } catch (Throwable tx) {
                        Toast.makeText(SalesTaxSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SalesTaxSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError text is shown as is; duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getApplicationContext(), error.toString(), 0).show();
            }
        };

        // Method 1 is POST in Volley's Request.Method. getParams is read when Volley builds the
        // body, so dept_code carries departmentCode at send time; the location and bank fetches
        // use this same endpoint and differ by action_code.
        StringRequest request = new StringRequest(1, "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", successListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action_code", "GetLocationList");
                map.put("dept_code", departmentCode);

                return map;
            }
        };

        RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
        requestQueue.add(request);
    }

    /**
     * Upper-cases the first non-whitespace character after each whitespace run and lower-cases the
     * rest, keeping the spacing as it is: NORTH  zone-EAST becomes North  Zone-east, since a
     * hyphen is not whitespace. Null input gives null, and the activity argument is only checked
     * for null. Character.toTitleCase is used for the first letter, which differs from upper case
     * for a few digraph characters.
     */
    public static String toTitleCase(SalesTaxSearchChallanActivity then, String input) {
        Objects.requireNonNull(then);
        if (input == null) {
            return null;
        } else {
            StringBuilder titleCase = new StringBuilder(input);
            boolean nextTitleCase = true;
            int len = titleCase.length();

            for (int i = 0; i < len; ++i) {
                char c = titleCase.charAt(i);
                boolean isWhiteSpace = Character.isWhitespace(c);
                if (nextTitleCase) {
                    if (!isWhiteSpace) {
                        titleCase.setCharAt(i, Character.toTitleCase(c));
                        nextTitleCase = false;
                    }
                } else if (isWhiteSpace) {
                    nextTitleCase = true;
                } else {
                    titleCase.setCharAt(i, Character.toLowerCase(c));
                }
            }

            return titleCase.toString();
        }
    }

    /**
     * Draws six characters independently from a pool of 62: ten digits, 26 upper-case and 26
     * lower-case letters, so 62^6, about 5.7 x 10^10, strings are possible. java.util.Random is
     * used and repeats are allowed.
     */
    public static String generateCaptcha() {
        Random random = new Random();
        String SALTCHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
        StringBuilder salt = new StringBuilder(6);
        while (salt.length() < 6) { // length of the random string.
            int index = random.nextInt(SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;
    }

    /**
     * Builds the PDF path for a GRN inside a GRAS folder at the external storage root, creating
     * the folder first if needed; the mkdirs result is not checked. GRN 123 gives
     * <storage>/GRAS/123.pdf. The GRN is appended unchanged, so downloadChallan checks the
     * resulting file with isInsideFolder before writing.
     */
    public static String pdfPath(String GRN) {
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path, "GRAS");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + GRN + ".pdf";
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, so GRAS/../x.pdf
     * counts as outside. The separator added to the base keeps a sibling such as GRAS2/a.pdf from
     * passing the prefix test, and any IOException while resolving is treated as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Mirrors loadLocations for the bank spinner, using BankListRequest and the EpaymentBankList
     * array. Unlike locations, a parse failure shows nothing and network errors go to
     * NoOpErrorListener, so the spinner can stay at its placeholder with no message; only an empty
     * body shows not found. Called on each location choice and when rb_bank is checked.
     */
    public void loadBanks() {

        (bankNames = new ArrayList<String>()).clear();
        bankNames.add("Select Bank");
        bankSpinner.setAdapter(new BankAdapter(SalesTaxSearchChallanActivity.this, bankNames));
        // As in loadLocations, this default map pairs with the placeholder so bankMaps and
        // bankNames line up by position.
        final HashMap<String, String> bankMapDefault = DialogUtils.resetAndBuildMap(bankMaps, "bank_code", "Select Bank", "bank_name", "Select Bank");
        bankMaps.add(bankMapDefault);

        Response.Listener successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        try {
                            JSONArray locationListArray = obj.getJSONArray("EpaymentBankList");

                            for (int i = 0; i < locationListArray.length(); i++) {
                                JSONObject objDis = locationListArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<String, String>();

                                hashMap.put("bank_code", objDis.getString("bank_code"));
                                hashMap.put("bank_name", objDis.getString("bank_name"));

                                // The displayed name is title-cased while the map keeps the raw
                                // bank_name, which the bank listener stores as bankName.
                                final String bankName = toTitleCase(SalesTaxSearchChallanActivity.this, objDis.getString("bank_name"));

                                bankNames.add(bankName);
                                bankMaps.add(hashMap);
                            }

                            bankSpinner.setAdapter(new BankAdapter(SalesTaxSearchChallanActivity.this, bankNames));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable tx) {
                    }
                } else {
                    Toast.makeText(SalesTaxSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new NoOpErrorListener();

        BankListRequest request = new BankListRequest(successListener, errorListener);

        RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
        requestQueue.add(request);
    }

    /**
     * Inflates a new row on every call, ignoring the recycled view, and uses the same row for the
     * closed spinner and the drop-down. The row count comes from the list given to the constructor
     * but the text from the activity's locationNames field, so both must be the same list;
     * loadLocations keeps this by creating the adapter right after replacing the field.
     */
    public final class LocationAdapter extends ArrayAdapter {

        public LocationAdapter(Context context, ArrayList locationNames) {
            super(context, R.layout.custom_spinner_row_large, locationNames);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getRowView(position, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getRowView(pos, prnt);
        }

        public View getRowView(final int pos, ViewGroup prnt) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner_row_large, prnt, false);
            TextView districtText = (TextView) row.findViewById(R.id.tvLanguage);
            districtText.setText(locationNames.get(pos));

            // Row 0 is the placeholder and is drawn larger, at 20 sp, in the accent colour.
            if (pos == 0) {
                districtText.setTextSize(20f);

                districtText.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }
    }

    /**
     * Same row building as LocationAdapter, with the text read from departmentNames.
     */
    public final class DepartmentAdapter extends ArrayAdapter {

        public DepartmentAdapter(Context context, ArrayList locationNames) {
            super(context, R.layout.custom_spinner_row_large, locationNames);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getRowView(position, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getRowView(pos, prnt);
        }

        public View getRowView(final int pos, ViewGroup prnt) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner_row_large, prnt, false);
            TextView locationName = (TextView) row.findViewById(R.id.tvLanguage);
            locationName.setText(departmentNames.get(pos));

            if (pos == 0) {
                locationName.setTextSize(20f);
                locationName.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }
    }

    /**
     * Same row building as LocationAdapter, with the text read from the bankNames field; the
     * constructor list must be that field's current list.
     */
    public final class BankAdapter extends ArrayAdapter {

        public BankAdapter(Context context, ArrayList bankNames) {
            super(context, R.layout.custom_spinner_row_large, bankNames);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getRowView(position, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getRowView(pos, prnt);
        }

        public View getRowView(final int pos, ViewGroup prnt) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.custom_spinner_row_large, prnt, false);
            TextView bankName = (TextView) row.findViewById(R.id.tvLanguage);
            bankName.setText(bankNames.get(pos));

            if (pos == 0) {
                bankName.setTextSize(20f);
                bankName.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this screen. Only a stored UserName triggers the check: the
        // stored SessionExpTime is compared with now through DialogUtils.compareFormattedDate, and
        // a positive result is treated as an expired session.
        SharedPreferences mPrefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (mPrefs.contains("UserName")) {
            String sessionExpTime = mPrefs.getString("SessionExpTime", "");
            // In "dd/M/yyyy h:mm" the month is not zero-padded; the stored time uses its 24-hour
            // form.
            long compareTime = DialogUtils.compareFormattedDate(Calendar.getInstance(), new SimpleDateFormat("dd/M/yyyy h:mm"), sessionExpTime);

            if (compareTime > 0) {
                // Clears every saved preference, not just the session keys, and commit writes
                // synchronously, so the login is gone before the dialog appears.
                mPrefs.edit().clear().commit();


                String title = getResources().getString(R.string.sessionExpire);
                String message = getResources().getString(R.string.pleaseLoginagain);
                String ok = getResources().getString(R.string.ok);


                // The dialog cannot be dismissed with back or an outside tap; the only way out is
                // the OK button handled by DashboardNavigationClickListener.
                final Dialog dialog = new Dialog((Context) this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Full width, and a transparent window background (colour 0) so only the layout's
                // own drawing shows; the other dialogs here are set up the same way.
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(wlp);
                window.setBackgroundDrawable(new ColorDrawable(0));
                TextView tv_header = (TextView) dialog.findViewById(R.id.tv_title);
                tv_header.setText(title);

                TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
                tv_msg.setText(message);

                TextView okText = (TextView) dialog.findViewById(R.id.btn_first);
                okText.setText(ok);

                okText.setOnClickListener(new DashboardNavigationClickListener(this, dialog));

                dialog.show();
            }
        }
    }

    /**
     * Fetches the challan for the GRN captured at the last search click; also called from
     * onRequestPermissionsResult. Offline, it shows a retry dialog instead. Online, a progress
     * dialog covers the request, and the response must look like Base64 to be written as a PDF and
     * opened; otherwise a dialog says the challan cannot be printed and offers verification.
     */
    public void downloadChallan() {

        if (utils.isNetworkAvailable((Context) this)) {

            progressDialog = new ProgressDialog(SalesTaxSearchChallanActivity.this);

            progressDialog.setMessage(getResources().getString(R.string.loading)); // Setting Message
            progressDialog.show(); // Display Progress Dialog
            // Cancelable is set after show; backing out only hides the dialog, the request still
            // runs and the callbacks dismiss it again.
            progressDialog.setCancelable(true);

            Response.Listener successListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Dismissed first so every outcome below, including the early returns, removes
                    // the progress dialog.
                    progressDialog.dismiss();
                    if (response != null && response.length() > 0) {

                        // A shape test, not a full decode: the length must be a multiple of four
                        // and no whitespace may appear. A 1200-character body with no spaces
                        // passes; 1201 characters, or a page with any space or line break, goes to
                        // the cannot-print dialog.
                        boolean validBase64 = !response.equals("") && response.length() % 4 == 0 && !response.contains(" ") && !response.contains("\t") && !response.contains("\r") && !response.contains("\n");
                        if (validBase64) {
                            // The path check runs before anything is written; a GRN that resolves
                            // outside the GRAS folder shows not found and writes nothing.
                            File target = new File(pdfPath(grn));
                            if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "GRAS"), target)) {
                                Toast.makeText(SalesTaxSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                byte[] data = Base64.decode(response, Base64.DEFAULT);
                                // false means the file is overwritten, not appended to. If
                                // decoding or writing fails, "not found" is shown and the viewer
                                // is not launched.
                                try (FileOutputStream os = new FileOutputStream(target, false)) {
                                    os.write(data);
                                    os.flush();
                                }
                            } catch (IOException | IllegalArgumentException e) {
                                Toast.makeText(SalesTaxSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                                return;
                            }

                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            // Built from the same pieces as pdfPath, so it names the file just
                            // written.
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GRAS/" + grn + ".pdf");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            Intent intent2 = Intent.createChooser(intent, getResources().getString(R.string.openFile));
                            // A missing handler is ignored without a message; the PDF stays saved.
                            try {
                                startActivity(intent2);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else {

                            // Any body that fails the Base64 shape test, such as an error page,
                            // lands here.
                            String title = getResources().getString(R.string.echallanNotification);
                            String message = getResources().getString(R.string.youCannotPrintTheChallan);
                            String cancel = getResources().getString(R.string.cancel);
                            String verify = getResources().getString(R.string.verify);

                            final Dialog dialog = new Dialog((Context) SalesTaxSearchChallanActivity.this);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_double_btn);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            window.setAttributes(wlp);
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            TextView tv_header = (TextView) dialog.findViewById(R.id.tv_title);
                            tv_header.setText(title);

                            TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
                            tv_msg.setText(message);

                            TextView cancelText = (TextView) dialog.findViewById(R.id.btn_first);
                            cancelText.setText(cancel);

                            // Cancel only closes the dialog through DialogCloseListener2, while
                            // the second button passes this activity and the dialog to
                            // SalesTaxPendingListener.
                            cancelText.setOnClickListener(new DialogCloseListener2(dialog));

                            TextView verifyText = (TextView) dialog.findViewById(R.id.btn_second);
                            verifyText.setText(verify);
                            verifyText.setOnClickListener(new SalesTaxPendingListener(SalesTaxSearchChallanActivity.this, dialog));
                            dialog.show();
                        }

                    } else {
                        Toast.makeText(SalesTaxSearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), error.toString(), 0).show();
                    // Dismissed after the toast; both callbacks dismiss the same progressDialog
                    // field set at the start of this method.
                    progressDialog.dismiss();
                }
            };

            // hcin_no carries the GRN field only, not the CIN, so a search made by CIN alone sends
            // an empty string here; the values are read when Volley builds the body.
            StringRequest request = new StringRequest(1, "https://portal.example/echallan/challan/views/frmEpayEchallanPrint.php", successListener, errorListener) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("hcin_no", grn);
                    map.put("OUTSIDE", "OUTSIDE");
                    map.put("REQUEST_TYPE", "MOBILE");

                    return map;
                }
            };

            RequestQueue requestQueue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
            requestQueue.add(request);
        } else {
            // Offline path: no request is made, and the two buttons hand this activity and the
            // dialog to SalesTaxBackListener and SalesTaxCancelListener.
            String title = getResources().getString(R.string.noInternetConnection);
            String message = getResources().getString(R.string.plsConnectToInternet);
            String cancel = getResources().getString(R.string.cancel);
            String retry = getResources().getString(R.string.retry);

            final Dialog dialog = new Dialog((Context) SalesTaxSearchChallanActivity.this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(wlp);
            window.setBackgroundDrawable(new ColorDrawable(0));
            TextView tv_header = (TextView) dialog.findViewById(R.id.tv_title);
            tv_header.setText(title);

            TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
            tv_msg.setText(message);

            TextView cancelText = (TextView) dialog.findViewById(R.id.btn_first);
            cancelText.setText(cancel);

            cancelText.setOnClickListener(new SalesTaxBackListener(SalesTaxSearchChallanActivity.this, dialog));

            TextView retryText = (TextView) dialog.findViewById(R.id.btn_second);
            retryText.setText(retry);

            retryText.setOnClickListener(new SalesTaxCancelListener(SalesTaxSearchChallanActivity.this, dialog));

            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up arrow behaves exactly like the system back press; returning true marks
                // the item as handled.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // Request code 200 is used by both permission requests in this class. The indexes
                // follow the order of the requested array, read, write, then fine location, and
                // all three must be granted here even though the download click checks only write
                // access.
                if (grantResults.length > 0) {
                    boolean readpermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean writepermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean locationPermission = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                    if (readpermission && writepermission && locationPermission) {
                        Snackbar.make(anchorView, getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();
                        // Starts the download that the click deferred while permission was
                        // missing.
                        downloadChallan();
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(anchorView, getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);
                        // The Settings action opens this app's system details page, where the
                        // permissions can be granted by hand.
                        snackbar.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The package URI opens this app's details page in system
                                // settings.
                                intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:com.selteza.gras");
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        snackbar.setActionTextColor(Color.YELLOW);

                        View snackBarView = snackbar.getView();
                        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                        // Only the message text is recoloured, matching the yellow action text set
                        // above.
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();

                        // The explanation dialog is added only when the system would still show a
                        // rationale for all three permissions; its OK asks again with code 200,
                        // which brings control back to this method.
                        if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE") && shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") && shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                            String message = getResources().getString(R.string.youNeetToAllowPermission);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton("OK", listener)
                                    .setNegativeButton("Cancel", null)
                                    .create()
                                    .show();
                        }
                        return;
                    }
                }
            }
        }
    }
}
