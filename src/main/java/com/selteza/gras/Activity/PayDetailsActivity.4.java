package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.support.v4.media.a_2;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;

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

import util.AppUtils;

/**
 * Payment details screen. resetSchemes loads the schemes for deptCode and typeCode and shows them
 * either in schemeSpinner or, when the server reports several schemes, as up to nine rows, each
 * with its own amount field.
 */
public class PayDetailsActivity extends f_2 {
    public AppUtils validator = new AppUtils();
    public ProgressDialog progressDialog;
    public Spinner schemeSpinner, deptSpinner;
    public ArrayList<String> schemeNames = new ArrayList<>();
    /**
     * After resetSchemes, index 0 holds the "Select Scheme" placeholder and server entries start
     * at index 1. The same holds for objectHeadList.
     */
    public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    public final ArrayList<HashMap<String, String>> objectHeadList = new ArrayList<>();
    public ArrayList<String> objectNames = new ArrayList<>();
    public String deptCode, typeCode, address2, remarks;
    public LinearLayout schemeRow1, schemeRow2, schemeRow3, schemeRow4, schemeRow5, schemeRow6, schemeRow7, schemeRow8, schemeRow9;
    public TextView codeLabel1, schemeLabel1, codeLabel2, schemeLabel2, codeLabel3, schemeLabel3, codeLabel4, schemeLabel4;
    public TextView codeLabel5, payableAmountView, amountText, statusText;
    public TextView codeLabel6, schemeLabel6, codeLabel7, schemeLabel7, codeLabel8, schemeLabel8, codeLabel9, schemeLabel9;
    public TextView headerSubtitleView;
    public RadioButton multipleRadio, otherRadio, ePaymentRadio;
    public LinearLayout finYearLayout, bankLayout;
    public EditText amountField1, amountField2, amountField3, amountField4, amountField5, amountField6, amountField7, amountField8, amountField9;
    /**
     * Slots 1 to 9 belong to rows 1 to 9. hoaN, amountN, codeN and objectNameN are filled together
     * when row N is shown and are emptied by resetSchemes.
     */
    public String majorHead = "", hoa1 = "", amount1 = "";
    public String hoa2 = "", amount2 = "";
    public String hoa3 = "", amount3 = "";
    public String hoa4 = "", amount4 = "";
    public String hoa5 = "", amount5 = "";
    public String hoa6 = "", amount6 = "";
    public String hoa7 = "", amount7 = "";
    public String hoa8 = "", amount8 = "";
    public String hoa9 = "", amount9 = "";
    public String code1 = "", objectName1 = "";
    public String code2 = "", objectName2 = "";
    public String code3 = "", objectName3 = "";
    public String code4 = "", objectName4 = "";
    public String code5 = "", objectName5 = "";
    public String code6 = "", objectName6 = "";
    public String code7 = "", objectName7 = "";
    public String code8 = "", objectName8 = "";
    public String code9 = "", objectName9 = "";
    public String periodName;
    public String failedAction = "", pendingKey = "";

    public final void resetSchemes() {
        // Starts from a fresh list and shows a single "Select Scheme" entry until the server's
        // list arrives.
        this.schemeNames = new ArrayList<>();
        this.schemeNames.clear();
        this.schemeNames.add("Select Scheme");
        this.schemeSpinner.setAdapter(new GroupSpinnerAdapter(this, this.schemeNames));
        // Empties every per-row slot so values from an earlier department or type do not carry
        // into the next payment. An empty string, not null, marks an unused slot.
        this.majorHead = "";
        this.hoa1 = "";
        this.amount1 = "";
        this.hoa2 = "";
        this.amount2 = "";
        this.hoa3 = "";
        this.amount3 = "";
        this.hoa4 = "";
        this.amount4 = "";
        this.hoa5 = "";
        this.amount5 = "";
        this.hoa6 = "";
        this.amount6 = "";
        this.hoa7 = "";
        this.amount7 = "";
        this.hoa8 = "";
        this.amount8 = "";
        this.hoa9 = "";
        this.amount9 = "";
        this.code1 = "";
        this.objectName1 = "";
        this.code2 = "";
        this.objectName2 = "";
        this.code3 = "";
        this.objectName3 = "";
        this.code4 = "";
        this.objectName4 = "";
        this.code5 = "";
        this.objectName5 = "";
        this.code6 = "";
        this.objectName6 = "";
        this.code7 = "";
        this.objectName7 = "";
        this.code8 = "";
        this.objectName8 = "";
        this.code9 = "";
        this.objectName9 = "";
        // Hides all nine amount rows (8 is View.GONE). Only the multiple-scheme branch shows them
        // again, one per head.
        this.schemeRow1.setVisibility(8);
        this.schemeRow2.setVisibility(8);
        this.schemeRow3.setVisibility(8);
        this.schemeRow4.setVisibility(8);
        this.schemeRow5.setVisibility(8);
        this.schemeRow6.setVisibility(8);
        this.schemeRow7.setVisibility(8);
        this.schemeRow8.setVisibility(8);
        this.schemeRow9.setVisibility(8);
        // Clearing a second time empties the list handed to the adapter above; the placeholder is
        // then re-added below. Before the response arrives, index 0 of schemeNames, schemeList and
        // objectNames is "Select Scheme".
        this.schemeNames.clear();
        this.schemeList.clear();
        this.objectNames.clear();
        // The object-head placeholder carries the same scheme keys as the scheme placeholder plus
        // object_code and object_name, so every entry in objectHeadList has all four keys.
        HashMap<String, String> objectHeadMap = DialogUtils.resetAndBuildMap(objectHeadList, "scheme_code", "Select Scheme", "scheme_desc", "Select Scheme");
        objectHeadMap.put("object_code", "Select Scheme");
        objectHeadMap.put("object_name", "Select Scheme");
        HashMap<String, String> schemeMap = new HashMap<>();
        schemeMap.put("scheme_code", "Select Scheme");
        schemeMap.put("scheme_desc", "Select Scheme");
        this.schemeNames.add("Select Scheme");
        this.schemeList.add(schemeMap);
        this.objectNames.add("Select Scheme");
        this.objectHeadList.add(objectHeadMap);
        // Without a network the request is never built. The placeholder lists stay and a dialog
        // offering retry is shown instead.
        if (this.validator.isNetworkAvailable(this)) {
            this.progressDialog = new ProgressDialog(PayDetailsActivity.this);
            this.progressDialog.setMessage(PayDetailsActivity.this.getResources().getString(R.string.loading));
            this.progressDialog.show();
            // Not cancelable, so the user cannot back out while the request runs. It is dismissed
            // only in the success or error callback.
            this.progressDialog.setCancelable(false);
            k_2 request = new k_2(1, "https://api.example/echallan/mobileapp/frmgetDropdownDataMobile.php", new q_2.b_2<String>() {
                @Override
                public final void a(String str) {
                    // Dismissed before any parsing, so the dialog goes away whatever the body
                    // contains.
                    PayDetailsActivity.this.progressDialog.dismiss();
                    // An empty body counts as no records: a long toast (duration 1) is shown and
                    // the lists keep only their placeholder.
                    if (str.length() > 0) {
                        try {
                            // A body that is not valid JSON throws here, outside the inner catch.
                            // The outer catch drops it without a message, leaving only the
                            // placeholder entries.
                            JSONObject response = new JSONObject(str);
                            try {
                                String schemeFlag = response.getString("multipleScheme");
                                // A missing "multipleScheme", "schemeList" or "SchemeObjectList"
                                // key, or a missing field in any entry, throws JSONException. The
                                // exception is only printed and nothing after the failing point is
                                // shown, but entries already appended stay in the lists.
                                JSONArray schemeArray = response.getJSONArray("schemeList");
                                for (int i = 0; i < schemeArray.length(); i++) {
                                    JSONObject jsonobject = schemeArray.getJSONObject(i);
                                    HashMap<String, String> schemeEntry = new HashMap<>();
                                    schemeEntry.put("scheme_code", jsonobject.getString("SCHEME_CODE"));
                                    schemeEntry.put("scheme_desc", jsonobject.getString("SCHEME_DESC"));
                                    // The spinner shows a title-cased description while schemeList
                                    // keeps the raw SCHEME_DESC. Lookups by spinner position must
                                    // therefore go through schemeList rather than the displayed
                                    // text.
                                    String schemeName = toTitleCase(PayDetailsActivity.this, jsonobject.getString("SCHEME_DESC"));
                                    PayDetailsActivity.this.schemeNames.add(schemeName);
                                    // Names and maps are appended together, so position i of
                                    // schemeNames and position i of schemeList describe the same
                                    // scheme. Position 0 stays the placeholder.
                                    PayDetailsActivity.this.schemeList.add(schemeEntry);
                                }
                                JSONArray objectHeadArray = response.getJSONArray("SchemeObjectList");
                                for (int i2 = 0; i2 < objectHeadArray.length(); i2++) {
                                    JSONObject jsonobject2 = objectHeadArray.getJSONObject(i2);
                                    HashMap<String, String> objectEntry = new HashMap<>();
                                    objectEntry.put("scheme_code", jsonobject2.getString("SCHEME_CODE"));
                                    objectEntry.put("scheme_desc", jsonobject2.getString("SCHEME_DESC"));
                                    objectEntry.put("object_code", jsonobject2.getString("RECEIPT_HEAD"));
                                    objectEntry.put("object_name", jsonobject2.getString("OBJECT_NAME"));
                                    String objectSchemeName = toTitleCase(PayDetailsActivity.this, jsonobject2.getString("SCHEME_DESC"));
                                    // objectNames receives the scheme description of each object
                                    // head, not its OBJECT_NAME.
                                    PayDetailsActivity.this.objectNames.add(objectSchemeName);
                                    PayDetailsActivity.this.objectHeadList.add(objectEntry);
                                }
                                // Only the exact string "Y" selects the row layout. Any other
                                // value, including "y" or an empty string, shows the spinner
                                // instead.
                                if (schemeFlag.equals("Y")) {
                                    // Several schemes: each head gets its own amount row instead of the spinner
                                    PayDetailsActivity.this.schemeSpinner.setVisibility(8);
                                    int i3 = 1;
                                    // Starts at 1 because index 0 of both lists is the "Select
                                    // Scheme" placeholder added before the request. i3 and i4 move
                                    // together, so head 1 fills row 1, head 2 fills row 2, and so
                                    // on. A tenth or later head matches no row and only overwrites
                                    // periodName and majorHead.
                                    for (int i4 = 1; i4 <= PayDetailsActivity.this.schemeList.size(); i4++) {
                                        // periodName and majorHead are overwritten on every pass,
                                        // so after the loop they hold the values of the last head
                                        // visited.
                                        PayDetailsActivity.this.periodName = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_desc");
                                        // Keeps only the first four characters of the scheme code,
                                        // so "1234567" gives "1234". A code shorter than four
                                        // characters throws StringIndexOutOfBoundsException, which
                                        // the outer catch absorbs, and no further rows are filled.
                                        PayDetailsActivity.this.majorHead = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code").substring(0, 4);
                                        // Shows the bank section and clears the status text on
                                        // every pass. Repeating this for each head has the same
                                        // effect as doing it once.
                                        PayDetailsActivity.this.bankLayout.setVisibility(0);
                                        PayDetailsActivity.this.statusText.setText("");
                                        if (i3 == 1) {
                                            PayDetailsActivity.this.schemeRow1.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel1.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel1.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField1.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField1.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    // Only an Enter key press recalculates the total and
                                                    // consumes the event (action 0 is ACTION_DOWN, key
                                                    // code 66 is KEYCODE_ENTER). The matching key-up and
                                                    // every other key fall through to the field's
                                                    // default handling.
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            // Builds the head of account from the scheme code just
                                            // put into the label plus the object code. For
                                            // example, scheme code "1234567" and object code "01"
                                            // give "1234567-01".
                                            PayDetailsActivity.this.hoa1 = PayDetailsActivity.this.codeLabel1.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName1 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code1 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            // Copies whatever text the field holds at this moment.
                                            // What the user types later is not written back to
                                            // this slot by this method.
                                            PayDetailsActivity.this.amount1 = PayDetailsActivity.this.amountField1.getText().toString();
                                        } else if (i3 == 2) {
                                            PayDetailsActivity.this.schemeRow2.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel2.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel2.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField2.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField2.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa2 = PayDetailsActivity.this.codeLabel2.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName2 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code2 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount2 = PayDetailsActivity.this.amountField2.getText().toString();
                                        } else if (i3 == 3) {
                                            PayDetailsActivity.this.schemeRow3.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel3.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel3.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField3.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField3.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa3 = PayDetailsActivity.this.codeLabel3.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName3 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code3 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount3 = PayDetailsActivity.this.amountField3.getText().toString();
                                        } else if (i3 == 4) {
                                            PayDetailsActivity.this.schemeRow4.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel4.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel4.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField4.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField4.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa4 = PayDetailsActivity.this.codeLabel4.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName4 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code4 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount4 = PayDetailsActivity.this.amountField4.getText().toString();
                                        } else if (i3 == 5) {
                                            PayDetailsActivity.this.schemeRow5.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel5.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.payableAmountView.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField5.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField5.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa5 = PayDetailsActivity.this.codeLabel5.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName5 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code5 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount5 = PayDetailsActivity.this.amountField5.getText().toString();
                                        } else if (i3 == 6) {
                                            PayDetailsActivity.this.schemeRow6.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel6.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel6.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField6.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField6.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa6 = PayDetailsActivity.this.codeLabel6.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName6 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code6 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount6 = PayDetailsActivity.this.amountField6.getText().toString();
                                        } else if (i3 == 7) {
                                            PayDetailsActivity.this.schemeRow7.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel7.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel7.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField7.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField7.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa7 = PayDetailsActivity.this.codeLabel7.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName7 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code7 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount7 = PayDetailsActivity.this.amountField7.getText().toString();
                                        } else if (i3 == 8) {
                                            PayDetailsActivity.this.schemeRow8.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel8.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel8.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField8.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField8.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa8 = PayDetailsActivity.this.codeLabel8.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName8 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code8 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount8 = PayDetailsActivity.this.amountField8.getText().toString();
                                        } else if (i3 == 9) {
                                            PayDetailsActivity.this.schemeRow9.setVisibility(0);
                                            PayDetailsActivity.this.codeLabel9.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code"));
                                            PayDetailsActivity.this.schemeLabel9.setText(PayDetailsActivity.this.objectHeadList.get(i4).get("object_name"));
                                            PayDetailsActivity.this.amountField9.setOnFocusChangeListener(PayDetailsActivity.amountFocusListener(PayDetailsActivity.this));
                                            PayDetailsActivity.this.amountField9.setOnKeyListener(new View.OnKeyListener() {
                                                @Override
                                                public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                                                    if (keyEvent.getAction() != 0 || i != 66) {
                                                        return false;
                                                    }
                                                    PayDetailsActivity.this.updateTotal();
                                                    return true;
                                                }
                                            });
                                            PayDetailsActivity.this.hoa9 = PayDetailsActivity.this.codeLabel9.getText().toString() + "-" +
                                                    PayDetailsActivity.this.objectHeadList.get(i4).get("object_code");
                                            PayDetailsActivity.this.objectName9 = PayDetailsActivity.this.objectHeadList.get(i4).get("object_name");
                                            PayDetailsActivity.this.code9 = PayDetailsActivity.this.objectHeadList.get(i4).get("scheme_code");
                                            PayDetailsActivity.this.amount9 = PayDetailsActivity.this.amountField9.getText().toString();
                                        }
                                        i3++;
                                    }
                                    // Financial years are loaded here only after the rows are set
                                    // up, and only in the multiple-scheme branch.
                                    PayDetailsActivity.this.loadFinYears();
                                } else {
                                    PayDetailsActivity.this.schemeSpinner.setVisibility(0);
                                    PayDetailsActivity activity = PayDetailsActivity.this;
                                    // The adapter is built on schemeNames, so position 0 is the
                                    // placeholder and positions from 1 line up with schemeList.
                                    PayDetailsActivity.this.schemeSpinner.setAdapter(activity.new GroupSpinnerAdapter(activity, activity.schemeNames));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable th) {
                        }
                    } else {
                        PayDetailsActivity activity = PayDetailsActivity.this;
                        Toast.makeText(activity, activity.getResources().getString(R.string.recordsNotFound), 1).show();
                    }
                }
            }, new q_2.a_2() {
                @Override
                public final void a(u error) {
                    PayDetailsActivity.this.progressDialog.dismiss();
                    error.printStackTrace();
                    PayDetailsActivity payDetailsActivity = PayDetailsActivity.this;
                    // Tags the failed call as "getSchemes", the same tag set when there is no
                    // network, before the error dialog with cancel and retry is shown.
                    payDetailsActivity.failedAction = "getSchemes";
                    payDetailsActivity.showDoubleButtonDialog(payDetailsActivity, payDetailsActivity.getResources().getString(R.string.error), PayDetailsActivity.this.getResources().getString(R.string.sorryThereWas), PayDetailsActivity.this.getResources().getString(R.string.cancel), PayDetailsActivity.this.getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public final Map<String, String> h() {
                    // deptCode and typeCode are read from the activity fields here, so both must
                    // be set before resetSchemes is called.
                    HashMap params = a_2.c("action_code", "GetSchemeNameList");
                    params.put("dept_code", PayDetailsActivity.this.deptCode);
                    params.put("type_code", PayDetailsActivity.this.typeCode);
                    return params;
                }
            };
            // The holder is looked up with the application context rather than the activity.
            p_2 requestQueue = (p_2) ConfigHolder.getInstance(PayDetailsActivity.this.getApplicationContext()).delegate;
            requestQueue.a(request);
            // Returning here confines the offline dialog below to the case where no network is
            // available.
            return;
        }
        this.failedAction = "getSchemes";
        showDoubleButtonDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
    }
}
