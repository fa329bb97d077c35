package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;

import app.base.BaseActivity;

import helpers.AppUtils;

import network.ApiRequest;
import network.RequestQueue;
import network.VolleyError;

import toolbox.FormRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads the schemes for the chosen department and type. It shows them either as a
 * spinner or, when the server reports multiple schemes, as up to nine fixed amount-entry rows.
 */
public class RepeatPayDetailsActivity extends BaseActivity {

    public TextView codeLabel1, row1ObjectView, codeLabel2, row2ObjectView, codeLabel3, row3ObjectView,
            codeLabel4, row4ObjectView, codeLabel5, row5ObjectView, codeLabel6, row6ObjectView,
            codeLabel7, row7ObjectView, codeLabel8, row8ObjectView, codeLabel9, row9ObjectView;

    public TextView headerView, infoView, messageView;

    public LinearLayout deptDetailsLayout, accDetailsLayout, typeLayout, row1Layout, articleLayout, amountLayout,
            dateLayout, periodLayout, detailsLayout, buttonLayout, row8Layout, row9Layout;

    public EditText amountField1, amountField2, amountField3, amountField4, amountField5,
            amountField6, amountField7, amountField8, amountField9;

    public Spinner deptSpinner, schemeSpinner;

    public Button submitButton;

    public ProgressDialog progressDialog;

    public AppUtils connectionHelper = new AppUtils();

    /**
     * Per-row state for on-screen rows 1 to 9. The digit in each name is the row number.
     * loadSchemes empties all of these before each load.
     */
    public String schemePrefix = "", objectCode1 = "", amountValue1 = "", objectCode2 = "", amountValue2 = "",
            objectCode3 = "", amountValue3 = "",
            objectCode4 = "", amountValue4 = "", objectCode5 = "", amountValue5 = "",
            objectCode6 = "", amountValue6 = "", objectCode7 = "", amountValue7 = "",
            objectCode8 = "", amountValue8 = "", objectCode9 = "", amountValue9 = "";

    public String row1SchemeCode = "", objectName1 = "", row2SchemeCode = "", objectName2 = "",
            row3SchemeCode = "", objectName3 = "",
            row4SchemeCode = "", objectName4 = "", row5SchemeCode = "", objectName5 = "",
            row6SchemeCode = "", objectName6 = "", row7SchemeCode = "", objectName7 = "",
            row8SchemeCode = "", objectName8 = "", row9SchemeCode = "", objectName9 = "";

    public String address3, address2, typeCode, deptCode, address1, schemeDesc;
    public String lastRequest = "";
    /**
     * schemeNames and schemeList are parallel lists, as are formNames and formRows. Index 0 of
     * each holds the "Select Scheme" placeholder, so real entries start at index 1.
     */
    public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> schemeNames = new ArrayList<String>();
    public final ArrayList<HashMap<String, String>> formRows = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> formNames = new ArrayList<String>();


    /**
     * Resets the row state, hides every row, then fetches the scheme and object lists for deptCode
     * and typeCode. With no connection it offers a retry instead.
     */
    public final void loadSchemes() {

        schemeNames = new ArrayList<String>();
        schemeNames.clear();
        schemeNames.add("Select Scheme");
        // While the request runs, the spinner shows only the placeholder, not entries left over
        // from a previous load.
        schemeSpinner.setAdapter(new SchemeAdapter(this, schemeNames));
        schemePrefix = "";
        // Cleared so a new response with fewer object rows leaves no codes, names or amounts from
        // an earlier load in the unused rows.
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


        // The nine row containers, in row order, are row1Layout, articleLayout, amountLayout,
        // dateLayout, periodLayout, detailsLayout, buttonLayout, row8Layout and row9Layout. Row n
        // of the loop below shows the n-th of these.
        row1Layout.setVisibility(View.GONE);
        articleLayout.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        periodLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        row8Layout.setVisibility(View.GONE);
        row9Layout.setVisibility(View.GONE);

        schemeNames.clear();
        schemeList.clear();
        formNames.clear();

        // This placeholder carries object_code and object_name as well as the scheme keys. Reading
        // any of the four keys from formRows index 0 therefore gives "Select Scheme", never null.
        HashMap<String, String> placeholderObject =
                DialogUtils.resetAndBuildMap(formRows, "scheme_code", "Select Scheme", "scheme_desc", "Select Scheme");
        placeholderObject.put("object_code", "Select Scheme");
        placeholderObject.put("object_name", "Select Scheme");

        HashMap<String, String> placeholderScheme = new HashMap<>();
        placeholderScheme.put("scheme_code", "Select Scheme");
        placeholderScheme.put("scheme_desc", "Select Scheme");

        // The placeholders go in before any response is parsed, which keeps them at index 0. The
        // row loop below depends on that and starts at index 1.
        schemeNames.add("Select Scheme");
        schemeList.add(placeholderScheme);
        formNames.add("Select Scheme");
        formRows.add(placeholderObject);

        if (connectionHelper.isConnected(this)) {
            progressDialog = new ProgressDialog(RepeatPayDetailsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Back cannot dismiss the dialog. Only the success and error listeners close it.
            progressDialog.setCancelable(false);


            ApiRequest.SuccessListener<String> s = new ApiRequest.SuccessListener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed first, so the dialog closes on every path below, including parse
                    // failures.
                    progressDialog.dismiss();

                    if (response.length() > 0) {
                        // The inner catch handles only JSONException. Anything else lands in the
                        // outer Throwable catch, which shows nothing to the user. That includes a
                        // body that is not a JSON object or a scheme code shorter than four
                        // characters.
                        try {
                            JSONObject default_response = new JSONObject(response);
                            try{

                                // Read before either list. If the key is missing, the
                                // JSONException skips all parsing and the lists keep only their
                                // placeholders.
                                String multipleScheme = default_response.getString("multipleScheme");

                                // Every entry needs SCHEME_CODE and SCHEME_DESC. A missing key
                                // throws partway through, and the entries already added stay in
                                // the lists.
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

                                // RECEIPT_HEAD is stored under object_code. The object code built
                                // for each row below uses this value.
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

                                // The match is exact and case-sensitive. Any other value,
                                // including "y" or an empty string, takes the spinner branch.
                                if(multipleScheme.equals("Y")){

                                    schemeSpinner.setVisibility(View.GONE);
                                    loadFinYears();

                                    // n starts at 1 and rises once per pass, just like i, so n
                                    // always equals i here. Object rows past the ninth match no
                                    // branch and get no input row.
                                    int n = 1;

                                    // One input row per scheme object, up to nine rows
                                    for (int i = 1; i < formRows.size(); i++) {

                                        // Both schemeDesc and schemePrefix are overwritten on
                                        // every pass. After the loop they hold the last object
                                        // row's values, even when that row lies past the ninth and
                                        // is not shown.
                                        schemeDesc = formRows.get(i).get("scheme_desc");
                                        String scheme_code = formRows.get(i).get("scheme_code");

                                        // The scheme code must be at least four characters long. A
                                        // shorter one throws StringIndexOutOfBoundsException,
                                        // which the outer catch swallows, so that row and every
                                        // later row are left unbuilt.
                                        schemePrefix = scheme_code.substring(0, 4);
                                        // This becomes visible only when at least one object row
                                        // exists. An empty SchemeObjectList leaves it as it was.
                                        accDetailsLayout.setVisibility(View.VISIBLE);
                                        messageView.setText("");

                                        if (n == 1) {

                                            row1Layout.setVisibility(View.VISIBLE);

                                            codeLabel1.setText(formRows.get(i).get("scheme_code"));
                                            row1ObjectView.setText(formRows.get(i).get("object_name"));


                                            amountField1.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            // Only an Enter key-down recalculates the total and
                                            // consumes the event. Enter key-up and all other keys
                                            // return false and get the field's default handling.
                                            // Rows 2 to 9 attach the same listener.
                                            amountField1.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });

                                            // The label was just set to the scheme code, so this
                                            // joins the scheme code and the receipt head with a
                                            // dash. For example, scheme code "1234" and receipt
                                            // head "0030" give "1234-0030". Rows 2 to 9 build
                                            // their codes the same way.
                                            objectCode1 = codeLabel1.getText().toString() + "-" + formRows.get(i).get("object_code");
                                            objectName1 = formRows.get(i).get("object_name");
                                            row1SchemeCode = formRows.get(i).get("scheme_code");

                                            // Captures the field text at the moment the row is
                                            // built. Typing into the field afterwards does not
                                            // change amountValue1 here. The same holds for
                                            // amountValue2 to amountValue9.
                                            amountValue1 = amountField1.getText().toString();
                                        } else if (n == 2) {

                                            articleLayout.setVisibility(View.VISIBLE);

                                            codeLabel2.setText(formRows.get(i).get("scheme_code"));
                                            row2ObjectView.setText(formRows.get(i).get("object_name"));


                                            amountField2.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField2.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                            amountLayout.setVisibility(View.VISIBLE);

                                            codeLabel3.setText(formRows.get(i).get("scheme_code"));
                                            row3ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField3.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField3.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                            dateLayout.setVisibility(View.VISIBLE);

                                            codeLabel4.setText(formRows.get(i).get("scheme_code"));
                                            row4ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField4.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField4.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                            periodLayout.setVisibility(View.VISIBLE);

                                            codeLabel5.setText(formRows.get(i).get("scheme_code"));
                                            row5ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField5.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField5.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                            detailsLayout.setVisibility(View.VISIBLE);

                                            codeLabel6.setText(formRows.get(i).get("scheme_code"));
                                            row6ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField6.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField6.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                            buttonLayout.setVisibility(View.VISIBLE);

                                            codeLabel7.setText(formRows.get(i).get("scheme_code"));
                                            row7ObjectView.setText(formRows.get(i).get("object_name"));

                                            amountField7.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField7.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                            amountField8.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField8.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                            amountField9.setOnFocusChangeListener(createFocusListener(RepeatPayDetailsActivity.this));

                                            amountField9.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                    if ((event.getAction() == event.ACTION_DOWN) &&
                                                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                        calculateTotal();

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

                                    loadFinYears();
                                }else{

                                    // In this branch the spinner lists schemeNames, with the
                                    // placeholder at position 0.
                                    schemeSpinner.setVisibility(View.VISIBLE);
                                    schemeSpinner.setAdapter(new SchemeAdapter(RepeatPayDetailsActivity.this, schemeNames));

                                }

                            }catch(JSONException e){
                                e.printStackTrace();
                            }

                        } catch (Throwable e) {
                        }
                    } else {
                        // Only a zero-length body counts as no records. A blank but non-empty body
                        // goes on to parsing and fails silently in the outer catch.
                        Toast.makeText(RepeatPayDetailsActivity.this, getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            ApiRequest.ErrorListener e = new ApiRequest.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissed before the retry dialog opens, so the two dialogs never overlap.
                    progressDialog.dismiss();
                    error.printStackTrace();
                    // This is the same tag the offline path sets, so a network error and a missing
                    // connection both mark this scheme load as the last request.
                    lastRequest = "getSchemes";
                    showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.retry)
                    );

                }
            };

            // deptCode and typeCode are read when the request asks for its params, not when
            // loadSchemes runs. Whatever values they hold at that moment are what gets sent.
            FormRequest formRequest = new FormRequest(1, "https://treasury.example/echallan/mobileapp/frmgetDropdownDataMobile.php", s, e) {
                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> map = android.support.v4.media.a_2.c("action_code", "GetSchemeNameList");
                    map.put("dept_code", deptCode);
                    map.put("type_code", typeCode);
                    return map;
                }
            };

            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(formRequest);

        } else {
            // With no connection, no request or progress dialog is made. The lists keep only their
            // placeholders and every row stays hidden.
            lastRequest = "getSchemes";
            showRetryDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry)
            );

        }
    }


}
