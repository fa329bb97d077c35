/*
 * Collects a GRN and a partial amount for each of up to nine detail rows and sends them through
 * two Volley requests. A tap on the show-objects view reveals the detail panel, checks the GRN
 * and, when the network is up, queues a DefaceChallanRequest on the shared queue. A tap on Submit
 * copies the nine row amounts into the stringField slots and queues a PartialCancelRequest. Both
 * requests are built with this activity, and the public fields filled just before each send are
 * the state they share with it. Nine show-more toggles expand or collapse each row's extra
 * section, and the up arrow acts as back.
 */
package com.selteza.gras.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.ChallanResponseListener;
import app.gras.challan.TokenErrorListener2;
import app.gras.challan.DefaceChallanRequest;
import app.gras.challan.DefaceResponseListener;
import app.gras.challan.DefaceErrorListener;
import app.gras.challan.PartialCancelRequest;

import utils.AppUtils;

import java.util.Objects;

public class DefaceChallanActivity extends AppCompatActivity {

    /**
     * Login preferences, opened in onCreate and read there for the UserName and TimeStamp keys.
     */
    public SharedPreferences loginPrefs;
    /**
     * Holds only the latest dialog: each show-objects or Submit tap replaces it with a new one
     * before queuing its request.
     */
    public ProgressDialog progressDialog;

    /**
     * Copied from the edit boxes on each tap, before the request object is built, so they hold
     * that tap's values; remarkText is filled only by Submit.
     */
    public String grnNo,amountText,remarkText;

    /**
     * showObjView opens the detail panel; each hideShowNButton toggles the section with the same
     * number.
     */
    public TextView showObjView,hideShow1Button,hideShow2Button,hideShow3Button,hideShow4Button,hideShow5Button,hideShow6Button,
            hideShow7Button,hideShow8Button,hideShow9Button;
    /**
     * Five views per detail row for rows 1 to 9, looked up in onCreate; no code in this class
     * writes to them.
     */
    public TextView schemeCode1,schemeName1,objCode1,objDesc1,amount1,schemeCode2,schemeName2,objCode2,objDesc2,amount2,
            schemeCode3,schemeName3,objCode3,objDesc3,amount3,schemeCode4,schemeName4,objCode4,objDesc4,amount4,
            schemeCode5,schemeName5,objCode5,objDesc5,amount5,schemeCode6,schemeName6,objCode6,objDesc6,amount6,
            schemeCode7,schemeName7,objCode7,objDesc7,amount7,schemeCode8,schemeName8,objCode8,objDesc8,amount8,
            schemeCode9,schemeName9,objCode9,objDesc9,amount9;
    /**
     * allObjDetailsLayout is made visible by the show-objects tap and is not hidden again here;
     * the nine row containers are looked up but not changed in this class.
     */
    public LinearLayout allObjDetailsLayout,details1Layout,details2Layout,details3Layout,details4Layout,details5Layout,
            details6Layout,details7Layout,details8Layout,details9Layout;

    /**
     * The GRN, total amount and remark inputs that the click handlers read.
     */
    public EditText grnEdit,amountEdit,remarkEdit;
    /**
     * One flag per expandable section, where false means collapsed, so the first tap on a
     * section's button shows it.
     */
    public boolean expanded1 = false,expanded2 = false,expanded3 = false,expanded4 = false,expanded5 = false,expanded6 = false,
            expanded7 = false,expanded8 = false,expanded9 = false;
    /**
     * The sections the flags describe; collapsing sets GONE, so a hidden section takes no space in
     * its parent.
     */
    public LinearLayout hideShow1Layout,hideShow2Layout,hideShow3Layout,hideShow4Layout,hideShow5Layout,hideShow6Layout,
            hideShow7Layout,hideShow8Layout,hideShow9Layout;

    /**
     * Helper for the GRN check, the network check and alert dialogs; it is created with the
     * activity, so it is set before any handler runs.
     */
    public AppUtils validator = new AppUtils();

    /**
     * Nine triples, one per row; Submit writes only the third slot of each, so row n's trimmed
     * amount lands in stringField(3n), e.g. row 4 goes to stringField12. The other slots start as
     * empty strings.
     */
    public String stringField1="",stringField2="",stringField3="",stringField4="",stringField5="",stringField6="",
            stringField7="",stringField8="",stringField9="",stringField10="",stringField11="",stringField12="",
            stringField13="",stringField14="",stringField15="",stringField16="",stringField17="",stringField18="",
            stringField19="",stringField20="",stringField21="",stringField22="",stringField23="",stringField24="",
            stringField25="",stringField26="",stringField27="";
    /** Total of the head amounts the last Submit defaced, set by PartialCancelRequest. */
    public String cancellationAmount = "";

    /**
     * Adds nothing to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wires every view and handler once; the nine partialAmount boxes are locals that only the
     * Submit listener captures.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deface_challan);

        // getSupportActionBar() returns null when the theme has no action bar, so these calls need
        // a theme that supplies one; the up arrow enabled here is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.defaceChallan));
        getSupportActionBar().setSubtitle("");

        // Mode 0 is MODE_PRIVATE. Each key is read only when present, with an empty string as the
        // fallback.
        loginPrefs = getSharedPreferences("spLoginInfo", 0);
        String userId,ts;

        if (loginPrefs.contains("UserName")) {
            userId = loginPrefs.getString("UserName", "");
        }
        if (loginPrefs.contains("TimeStamp")) {
            ts = loginPrefs.getString("TimeStamp", "");
        }

        grnEdit = (EditText) findViewById(R.id.edt_grn);
        amountEdit = (EditText) findViewById(R.id.edt_amt);
        remarkEdit = (EditText) findViewById(R.id.edt_remark);
        showObjView = (TextView) findViewById(R.id.tv_show_obj);
        allObjDetailsLayout = (LinearLayout) findViewById(R.id.ll_all_obj_details);

        details1Layout = (LinearLayout) findViewById(R.id.ll_details1);
        details2Layout = (LinearLayout) findViewById(R.id.ll_details2);
        details3Layout = (LinearLayout) findViewById(R.id.ll_details3);
        details4Layout = (LinearLayout) findViewById(R.id.ll_details4);
        details5Layout = (LinearLayout) findViewById(R.id.ll_details5);
        details6Layout = (LinearLayout) findViewById(R.id.ll_details6);
        details7Layout = (LinearLayout) findViewById(R.id.ll_details7);
        details8Layout = (LinearLayout) findViewById(R.id.ll_details8);
        details9Layout = (LinearLayout) findViewById(R.id.ll_details9);

        //schemecode,schemename,objcode,objdesc,amt for obj 1
        schemeCode1 = (TextView) findViewById(R.id.tv_schemecode1);
        schemeName1 = (TextView) findViewById(R.id.tv_schemename1);
        objCode1 = (TextView) findViewById(R.id.tv_objcode1);
        objDesc1 = (TextView) findViewById(R.id.tv_objdesc1);
        amount1 = (TextView) findViewById(R.id.tv_amt1);
        // Kept as a local rather than a field; the Submit listener can capture it because it is
        // never reassigned.
        EditText partialAmount1 = (EditText) findViewById(R.id.edt_amt_1);

        //schemecode,schemename,objcode,objdesc,amt for obj 2
        schemeCode2 = (TextView) findViewById(R.id.tv_schemecode2);
        schemeName2 = (TextView) findViewById(R.id.tv_schemename2);
        objCode2 = (TextView) findViewById(R.id.tv_objcode2);
        objDesc2 = (TextView) findViewById(R.id.tv_objdesc2);
        amount2 = (TextView) findViewById(R.id.tv_amt2);
        EditText partialAmount2 = (EditText) findViewById(R.id.edt_amt_2);

        //schemecode,schemename,objcode,objdesc,amt for obj 3
        schemeCode3 = (TextView) findViewById(R.id.tv_schemecode3);
        schemeName3 = (TextView) findViewById(R.id.tv_schemename3);
        objCode3 = (TextView) findViewById(R.id.tv_objcode3);
        objDesc3 = (TextView) findViewById(R.id.tv_objdesc3);
        amount3 = (TextView) findViewById(R.id.tv_amt3);
        EditText partialAmount3 = (EditText) findViewById(R.id.edt_amt_3);

        //schemecode,schemename,objcode,objdesc,amt for obj 4
        schemeCode4 = (TextView) findViewById(R.id.tv_schemecode4);
        schemeName4 = (TextView) findViewById(R.id.tv_schemename4);
        objCode4 = (TextView) findViewById(R.id.tv_objcode4);
        objDesc4 = (TextView) findViewById(R.id.tv_objdesc4);
        amount4 = (TextView) findViewById(R.id.tv_amt4);
        EditText partialAmount4 = (EditText) findViewById(R.id.edt_amt_4);

        //schemecode,schemename,objcode,objdesc,amt for obj 5
        schemeCode5 = (TextView) findViewById(R.id.tv_schemecode5);
        schemeName5 = (TextView) findViewById(R.id.tv_schemename5);
        objCode5 = (TextView) findViewById(R.id.tv_objcode5);
        objDesc5 = (TextView) findViewById(R.id.tv_objdesc5);
        amount5 = (TextView) findViewById(R.id.tv_amt5);
        EditText partialAmount5 = (EditText) findViewById(R.id.edt_amt_5);

        //schemecode,schemename,objcode,objdesc,amt for obj 6
        schemeCode6 = (TextView) findViewById(R.id.tv_schemecode6);
        schemeName6 = (TextView) findViewById(R.id.tv_schemename6);
        objCode6 = (TextView) findViewById(R.id.tv_objcode6);
        objDesc6 = (TextView) findViewById(R.id.tv_objdesc6);
        amount6 = (TextView) findViewById(R.id.tv_amt6);
        EditText partialAmount6 = (EditText) findViewById(R.id.edt_amt_6);

        //schemecode,schemename,objcode,objdesc,amt for obj 7
        schemeCode7 = (TextView) findViewById(R.id.tv_schemecode7);
        schemeName7 = (TextView) findViewById(R.id.tv_schemename7);
        objCode7 = (TextView) findViewById(R.id.tv_objcode7);
        objDesc7 = (TextView) findViewById(R.id.tv_objdesc7);
        amount7 = (TextView) findViewById(R.id.tv_amt7);
        EditText partialAmount7 = (EditText) findViewById(R.id.edt_amt_7);

        //schemecode,schemename,objcode,objdesc,amt for obj 8
        schemeCode8 = (TextView) findViewById(R.id.tv_schemecode8);
        schemeName8 = (TextView) findViewById(R.id.tv_schemename8);
        objCode8 = (TextView) findViewById(R.id.tv_objcode8);
        objDesc8 = (TextView) findViewById(R.id.tv_objdesc8);
        amount8 = (TextView) findViewById(R.id.tv_amt8);
        EditText partialAmount8 = (EditText) findViewById(R.id.edt_amt_8);

        //schemecode,schemename,objcode,objdesc,amt for obj 9
        schemeCode9 = (TextView) findViewById(R.id.tv_schemecode9);
        schemeName9 = (TextView) findViewById(R.id.tv_schemename9);
        objCode9 = (TextView) findViewById(R.id.tv_objcode9);
        objDesc9 = (TextView) findViewById(R.id.tv_objdesc9);
        amount9 = (TextView) findViewById(R.id.tv_amt9);
        EditText partialAmount9 = (EditText) findViewById(R.id.edt_amt_9);

        // The panel is shown before the GRN is checked, so a tap with a bad GRN still reveals it
        // next to the error.
        showObjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allObjDetailsLayout.setVisibility(View.VISIBLE);
                grnNo = grnEdit.getText().toString();
                amountText = amountEdit.getText().toString();

                // When isValidGrn rejects the text, focus and an inline error go to the GRN box
                // and nothing is sent.
                if (!validator.isValidGrn(grnNo)) {
                    grnEdit.requestFocus();
                    grnEdit.setError(getResources().getString(R.string.plsEnterGRNNo));
                } else {
                    if (validator.isNetworkAvailable(DefaceChallanActivity.this)) {
                        // The app's shared queue, so no new one is started for each tap.
                        RequestQueue rq = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
                        // With setCancelable(true) the user can close the spinner with back while
                        // the request is still in flight; no cancel listener is set, so closing it
                        // leaves the request queued.
                        progressDialog = new ProgressDialog(DefaceChallanActivity.this);
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.show();
                        progressDialog.setCancelable(true);

                        // Throws NullPointerException only if validator were null; the field
                        // initializer sets it, so this call passes.
                        Objects.requireNonNull(validator);
                        ChallanResponseListener listener = new ChallanResponseListener(DefaceChallanActivity.this);
                        TokenErrorListener2 errorListener = new TokenErrorListener2(DefaceChallanActivity.this);
                        // Built after grnNo and amountText are stored, so anything reading them
                        // through the activity gets this tap's values.
                        Request stringRequest = new DefaceChallanRequest(DefaceChallanActivity.this, listener, errorListener);
                        // The DefaultRetryPolicy arguments are the initial timeout in milliseconds
                        // (here 0), the retry count and the backoff multiplier; only the timeout
                        // departs from Volley's defaults.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Adding to the queue sends the request asynchronously, and onClick
                        // returns at once.
                        rq.add(stringRequest);
                    } else {
                        // Without a network only this alert appears: no dialog is shown and no
                        // request is built.
                        validator.showAlertDialog(DefaceChallanActivity.this,
                                getResources().getString(R.string.noInternetConnection),
                                getResources().getString(R.string.plsConnectToInternet),
                                getResources().getString(R.string.ok));
                    }
                }
            }
        });

        // Submit does not call isValidGrn; only network availability decides whether the request
        // is sent.
        final Button submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three inputs are read again on each tap, so edits made after an earlier
                // Submit are picked up; unlike the row amounts, they are not trimmed.
                grnNo = grnEdit.getText().toString();
                amountText = amountEdit.getText().toString();
                remarkText = remarkEdit.getText().toString();
                // Each row's deface amount goes beside its scheme and object codes.
                stringField3 = partialAmount1.getText().toString().trim();
                // Trimming means a box holding only spaces yields an empty string, the same as an
                // empty box.
                stringField6 = partialAmount2.getText().toString().trim();
                stringField9 = partialAmount3.getText().toString().trim();
                stringField12 = partialAmount4.getText().toString().trim();
                stringField15 = partialAmount5.getText().toString().trim();
                stringField18 = partialAmount6.getText().toString().trim();
                stringField21 = partialAmount7.getText().toString().trim();
                stringField24 = partialAmount8.getText().toString().trim();
                stringField27 = partialAmount9.getText().toString().trim();

                if (validator.isNetworkAvailable(DefaceChallanActivity.this)) {
                    RequestQueue rq = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
                    progressDialog = new ProgressDialog(DefaceChallanActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.show();
                    progressDialog.setCancelable(true);

                    Objects.requireNonNull(validator);
                    // This listener pair differs from the one the show-objects tap uses, and the
                    // request is built only after every field set above holds this tap's values.
                    DefaceResponseListener listener = new DefaceResponseListener(DefaceChallanActivity.this);
                    DefaceErrorListener errorListener = new DefaceErrorListener(DefaceChallanActivity.this);
                    Request stringRequest = new PartialCancelRequest(DefaceChallanActivity.this, listener, errorListener);
                    // The same zero initial timeout as the lookup request.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    rq.add(stringRequest);
                } else {
                    validator.showAlertDialog(DefaceChallanActivity.this,
                            getResources().getString(R.string.noInternetConnection),
                            getResources().getString(R.string.plsConnectToInternet),
                            getResources().getString(R.string.ok));
                }
            }
        });

        //for expandable list
        hideShow1Layout = (LinearLayout) findViewById(R.id.ll_hide_show1);
        hideShow1Button = (TextView) findViewById(R.id.tv_hide_show1);
        // The flag, not the view's current visibility, picks the branch: the first tap shows the
        // section and sets the text to Hide, the second hides it and restores Show More, and so
        // on. Sections 2 to 9 repeat this with their own flag, layout and button.
        hideShow1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded1) {
                    hideShow1Layout.setVisibility(View.VISIBLE);
                    hideShow1Button.setText("Hide");
                    expanded1 = true;
                } else {
                    hideShow1Layout.setVisibility(View.GONE);
                    hideShow1Button.setText("Show More");
                    expanded1 = false;
                }
            }
        });
        // Each section keeps its own state, so opening one leaves the others as they were.
        hideShow2Layout = (LinearLayout) findViewById(R.id.ll_hide_show2);
        hideShow2Button = (TextView) findViewById(R.id.tv_hide_show2);
        hideShow2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded2) {
                    hideShow2Layout.setVisibility(View.VISIBLE);
                    hideShow2Button.setText("Hide");
                    expanded2 = true;
                } else {
                    hideShow2Layout.setVisibility(View.GONE);
                    hideShow2Button.setText("Show More");
                    expanded2 = false;
                }
            }
        });

        hideShow3Layout = (LinearLayout) findViewById(R.id.ll_hide_show3);
        hideShow3Button = (TextView) findViewById(R.id.tv_hide_show3);
        hideShow3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded3) {
                    hideShow3Layout.setVisibility(View.VISIBLE);
                    hideShow3Button.setText("Hide");
                    expanded3 = true;
                } else {
                    hideShow3Layout.setVisibility(View.GONE);
                    hideShow3Button.setText("Show More");
                    expanded3 = false;
                }
            }
        });

        hideShow4Layout = (LinearLayout) findViewById(R.id.ll_hide_show4);
        hideShow4Button = (TextView) findViewById(R.id.tv_hide_show4);
        hideShow4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded4) {
                    hideShow4Layout.setVisibility(View.VISIBLE);
                    hideShow4Button.setText("Hide");
                    expanded4 = true;
                } else {
                    hideShow4Layout.setVisibility(View.GONE);
                    hideShow4Button.setText("Show More");
                    expanded4 = false;
                }
            }
        });
        hideShow5Layout = (LinearLayout) findViewById(R.id.ll_hide_show5);
        hideShow5Button = (TextView) findViewById(R.id.tv_hide_show5);
        hideShow5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded5) {
                    hideShow5Layout.setVisibility(View.VISIBLE);
                    hideShow5Button.setText("Hide");
                    expanded5 = true;
                } else {
                    hideShow5Layout.setVisibility(View.GONE);
                    hideShow5Button.setText("Show More");
                    expanded5 = false;
                }
            }
        });
        hideShow6Layout = (LinearLayout) findViewById(R.id.ll_hide_show6);
        hideShow6Button = (TextView) findViewById(R.id.tv_hide_show6);
        hideShow6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded6) {
                    hideShow6Layout.setVisibility(View.VISIBLE);
                    hideShow6Button.setText("Hide");
                    expanded6 = true;
                } else {
                    hideShow6Layout.setVisibility(View.GONE);
                    hideShow6Button.setText("Show More");
                    expanded6 = false;
                }
            }
        });
        hideShow7Layout = (LinearLayout) findViewById(R.id.ll_hide_show7);
        hideShow7Button = (TextView) findViewById(R.id.tv_hide_show7);
        hideShow7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded7) {
                    hideShow7Layout.setVisibility(View.VISIBLE);
                    hideShow7Button.setText("Hide");
                    expanded7 = true;
                } else {
                    hideShow7Layout.setVisibility(View.GONE);
                    hideShow7Button.setText("Show More");
                    expanded7 = false;
                }
            }
        });
        hideShow8Layout = (LinearLayout) findViewById(R.id.ll_hide_show8);
        hideShow8Button = (TextView) findViewById(R.id.tv_hide_show8);
        hideShow8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded8) {
                    hideShow8Layout.setVisibility(View.VISIBLE);
                    hideShow8Button.setText("Hide");
                    expanded8 = true;
                } else {
                    hideShow8Layout.setVisibility(View.GONE);
                    hideShow8Button.setText("Show More");
                    expanded8 = false;
                }
            }
        });
        hideShow9Layout = (LinearLayout) findViewById(R.id.ll_hide_show9);
        hideShow9Button = (TextView) findViewById(R.id.tv_hide_show9);
        hideShow9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded9) {
                    hideShow9Layout.setVisibility(View.VISIBLE);
                    hideShow9Button.setText("Hide");
                    expanded9 = true;
                } else {
                    hideShow9Layout.setVisibility(View.GONE);
                    hideShow9Button.setText("Show More");
                    expanded9 = false;
                }
            }
        });

    }
    /**
     * The home id is the up arrow enabled in onCreate; it runs the back handling and returns true
     * to mark the item consumed, while any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Public and taking a single View, the form a layout's onClick attribute needs; the cast
     * throws ClassCastException if the view is not a RadioButton.
     */
    public void onRadioButtonClicked(View view) {
        // The checked state and the id are read but not used
        ((RadioButton) view).isChecked();
        view.getId();
    }
}
