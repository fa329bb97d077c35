/*
 * Screen where an office user enters a challan GRN and amount and submits them for verification
 * over the network. onCreate binds the input boxes, the result text views and the submit button,
 * and reads the stored user name from the spLoginInfo preferences. The submit handler checks the
 * GRN, then the amount, then network availability. Only when all pass does it show a progress
 * dialog and queue a ChallanVerifyRequest built from this activity with its response and error
 * listeners. The GRN and amount are saved to public fields before the request is created.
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
import com.android.volley.RequestQueue;

import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.ChallanVerifyRequest;
import app.gras.challan.OFCVerifyChallanErrorListener;
import app.gras.challan.OFCVerifyChallanResponseListener;

import utils.AppUtils;

public class OFCVerifyChallanActivity extends AppCompatActivity {
    public EditText grnEdit, amountEdit, sbSystemEdit;
    public Button submitButton;
    public LinearLayout challanDetailsLayout;

    public AppUtils helper = new AppUtils();
    public ProgressDialog progressDialog;
    public String userName = "";
    public SharedPreferences loginPrefs;
    public TextView grnText, entryDateText, amountText, cinText, partyNameText, verificationNoText, defacementNoText, refundNoText, accDetailsText;
    /**
     * Set by onRadioButtonClicked: true after rb_yes is checked, false after rb_no, and false
     * until either is chosen.
     */
    public boolean yesSelected = false;

    public String finYear = "";
    public String grnNo;
    public String amount;
    public String challanStatus = "";
    public String challanDate = "";
    public String cinNo = "";
    public String partyName = "";
    public String refundNo = "";
    public String defacementNo = "";
    public String verificationNo = "";
    public String challanPayee="";

    /**
     * Adds nothing to the default back behaviour; the up arrow calls the same superclass method
     * directly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ofc_verify_challan);

        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.verifyChallan));
        getSupportActionBar().setSubtitle("");
        grnEdit = findViewById(R.id.edt_grn);
        amountEdit = findViewById(R.id.edt_amt);
        sbSystemEdit = findViewById(R.id.edt_sbsystem);

        challanDetailsLayout = findViewById(R.id.ll_challan_details);

        grnText = findViewById(R.id.tv_grn);
        entryDateText = findViewById(R.id.tv_entry_date);
        amountText = findViewById(R.id.tv_amt);
        cinText = findViewById(R.id.tv_cin);
        partyNameText = findViewById(R.id.tv_party_name);
        verificationNoText = findViewById(R.id.tv_verification_no);
        defacementNoText = findViewById(R.id.tv_defacement_no);
        refundNoText = findViewById(R.id.tv_refund_no);
        accDetailsText = findViewById(R.id.tv_acc_details);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are stored in fields before validation, so they hold the latest
                // entry even when the checks below stop the submit.
                grnNo = grnEdit.getText().toString();
                amount = amountEdit.getText().toString();
                sbSystemEdit.getText().toString();

                // Checks run in order and stop at the first failure: a missing GRN focuses and
                // flags the GRN box, then a missing amount does the same for the amount box; the
                // network is checked only when both are present.
                if (!helper.isNonEmpty(grnNo)) {
                    grnEdit.requestFocus();
                    grnEdit.setError(getResources().getString(R.string.plsEnterGRNNo));
                } else if (!helper.isNonEmpty(amount)) {
                    amountEdit.requestFocus();
                    amountEdit.setError(getResources().getString(R.string.plsEnterAmt));
                } else if (helper.isNetworkAvailable(OFCVerifyChallanActivity.this)) {
                    // The shared queue comes from ConfigHolder's delegate, cast to a RequestQueue.
                    RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
                    progressDialog = new ProgressDialog(OFCVerifyChallanActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.show(); // Display Progress Dialog
                    // Made cancelable after it is shown, so the user can dismiss the spinner with
                    // back; this code does not cancel the queued request when that happens.
                    progressDialog.setCancelable(true);

                    OFCVerifyChallanResponseListener responseListener = new OFCVerifyChallanResponseListener(  OFCVerifyChallanActivity.this);
                    OFCVerifyChallanErrorListener errorListener = new OFCVerifyChallanErrorListener( OFCVerifyChallanActivity.this);

                    // The request and both listeners receive this activity itself, not copies of
                    // the entered values.
                    ChallanVerifyRequest request = new ChallanVerifyRequest( OFCVerifyChallanActivity.this, responseListener, errorListener);
                    // Replaces Volley's default policy with an initial timeout of zero
                    // milliseconds, keeping Volley's default retry count and backoff multiplier.
                    request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(request);

                } else {
                    // Without a connection nothing is queued; only an alert with a single OK
                    // button is shown.
                    helper.showAlertDialog(OFCVerifyChallanActivity.this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.ok));
                }
            }
        });

        // OfficeHomePageActivity clears this same preferences file on logout; userName stays empty
        // when the key is absent.
        loginPrefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (loginPrefs.contains("UserName"))
            userName = loginPrefs.getString("UserName", "");
        if (loginPrefs.contains("TimeStamp"))
            loginPrefs.getString("TimeStamp", "");



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow goes straight to the superclass back handling, the same as the
            // overridden onBackPressed.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Handles clicks from rb_yes and rb_no. A click that leaves the button unchecked, or one from
     * any other view, leaves yesSelected unchanged. The view must be a RadioButton or the cast
     * fails.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (view.getId() == R.id.rb_yes) {
                if (checked) {
                    yesSelected=true;
                }
        } else if (view.getId() == R.id.rb_no) {
                if (checked) {
                    yesSelected=false;
                }
        }
    }


}
