/*
 * Shows the stored user's recent challan transactions and lets them reprint, verify, repeat or
 * expand each one. On create it reads the stored user name and login source, then posts a request
 * whose JSON reply becomes one string map per transaction, handed to TransactionAdapter. Row taps
 * come back through onClick with a ChallanDetails tag. Printing needs storage and location grants
 * first, then opens a saved PDF or downloads it as Base64 through fetchChallanPdf and stores it in
 * a GRAS folder on external storage. The row fields below hold the last tapped row, so the
 * permission callback and the download act on that row.
 */
package com.selteza.gras.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;
import app.common.ChallanDetails;
import app.common.ItemClickListener;

import app.gras.challan.CloseDialogClickListener;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogHideListener;
import app.gras.challan.DialogUtils;
import app.gras.challan.PendingRepeatPaymentListener;
import app.gras.challan.RepeatPaymentCancelListener;
import app.gras.challan.RepeatPaymentDismissBackListener;
import app.gras.challan.RepeatPaymentHomeListener;

import app.transaction.TransactionAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's click listener. showTransactionList assigns this activity to the adapter's
 * clickListener, and onClick reads a ChallanDetails from the tapped view's tag.
 */
public class RepeatPaymentActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Backing rows for the list, one map per transaction keyed by names such as GRN, amount and
     * hideShow. The same list object is given to the adapter, so changing hideShow in place and
     * calling notifyItemChanged redraws a row without a new fetch. fetchTransactions clears it
     * before every load.
     */
    public final ArrayList<HashMap<String, String>> transactions = new ArrayList<>();

    public RecyclerView recyclerView;
    public TextView statusNoRecordsView;
    /**
     * Only isNetworkAvailable is used, to choose between sending a request and showing a
     * no-connection dialog.
     */
    public AppUtils connectivityHelper = new AppUtils();
    public TransactionAdapter adapter;
    /**
     * Each fetch replaces this with a new dialog, and the response and error listeners dismiss
     * whichever one is stored here when they run.
     */
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    /**
     * Position of the last tapped row in transactions. The hide/show toggle uses it as both the
     * list index and the adapter position.
     */
    public int selectedIndex;
    /**
     * This field and those down to payMode are copied from the tapped row in onClick and stay
     * until the next tap. fetchChallanPdf, the PDF path and the permission callback all read grn
     * from here rather than from a parameter.
     */
    public String grn = "";
    public String amount = "";
    public String paymentType = "";
    public String paymentTypeCode = "";
    public String bankCode = "";
    public String deptCode = "";
    public String department = "";
    public String isVerified = "";
    public String payMode = "";
    public String district = "";
    public String districtCode = "";
    public String office = "";
    public String isHaveTaluka = "";
    public String status = "";
    /**
     * Read from the login preferences in onCreate and sent as USER_ID. Both this field and
     * loginFrom stay empty when no UserName is stored.
     */
    public String userName = "";
    public String loginFrom = "";
    /**
     * View of the last print or verify tap, kept as the Snackbar anchor for the permission result
     * that arrives later.
     */
    public View anchorView;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_payment);
        // The up arrow enabled here is routed to onOptionsItemSelected, which treats it as a back
        // press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.repeatPayment));
        getSupportActionBar().setSubtitle("");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Mode 0 is MODE_PRIVATE. onResume clears this same preferences file when the session has
        // expired.
        prefs = getSharedPreferences("spLoginInfo", 0);
        if (prefs.contains("UserName")) {
            userName = prefs.getString("UserName", "");
            loginFrom = prefs.getString("loginFrom", "");
        }
        recyclerView = findViewById(R.id.rv_transactions);
        statusNoRecordsView = findViewById(R.id.txt_status_norecords);

        // The list is loaded once here. In this class, later loads come only from the Retry button
        // of showDoubleButtonDialog.
        fetchTransactions();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar's up arrow. It goes straight to the superclass back
        // handling and returns true so the event is not passed on.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh adapter over the given list each time it is called. The empty-state text is
     * hidden and the list shown only when mt has entries. With zero rows both views keep whatever
     * visibility the layout gave them, and an empty adapter is still attached.
     */
    public static void showTransactionList(RepeatPaymentActivity transaction, ArrayList<HashMap<String, String>> mt) {
        if (mt.size() != 0) {
            transaction.statusNoRecordsView.setVisibility(View.GONE);
            transaction.recyclerView.setVisibility(View.VISIBLE);
        }
        transaction.adapter = new TransactionAdapter(transaction.getApplicationContext(), mt);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(transaction.getApplicationContext());
        transaction.recyclerView.setLayoutManager(layoutManager);
        transaction.recyclerView.setAdapter(transaction.adapter);

        // Points the adapter's clickListener at this activity, whose onClick expects a
        // ChallanDetails tag on the clicked view.
        transaction.adapter.clickListener = transaction;
    }

    /**
     * Failure dialog for the transaction list. The negative button dismisses it and leaves the
     * screen through onBackPressed; the positive one cancels it and runs fetchTransactions again.
     * The activity argument is only passed to DialogUtils.createDialog, and the handlers always
     * act on this activity. The window is stretched to full width and given a transparent
     * background so only the layout's own drawing shows.
     */
    public final void showDoubleButtonDialog(final Activity activity, String title, String msg, String btnNegative, String btnPositive) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);

        TextView dialogBtnNegative = dialog.findViewById(R.id.btn_first);
        dialogBtnNegative.setText(btnNegative);
        dialogBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RepeatPaymentActivity.this.onBackPressed();
            }
        });

        TextView dialogBtnPositive = dialog.findViewById(R.id.btn_second);
        dialogBtnPositive.setText(btnPositive);
        dialogBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                fetchTransactions();
            }
        });
        dialog.show();
    }

    /**
     * Reloads the transaction list: it clears transactions, then either posts the request or, when
     * offline, shows the retry dialog straight away. The progress dialog can't be dismissed by the
     * user, so one of the two listeners must dismiss it. Results appear only when every row
     * parses.
     */
    public final void fetchTransactions() {
        // Clearing first keeps a retry from adding the same rows twice.
        transactions.clear();
        if (connectivityHelper.isNetworkAvailable(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);

            Response.Listener listener = new Response.Listener() {
                @Override
                public final void onResponse(Object o) {
                    // StringRequest delivers the body as a String, so the raw listener's Object is
                    // cast back.
                    String response = (String) o;

                    progressDialog.dismiss();
                    // An empty body is treated as no records and offers Retry. Any non-empty body
                    // goes to the JSON parser.
                    if (response.length() > 0) {
                        try {
                            JSONObject jsonObject = null;
                                // A body that isn't a JSON object throws here. The outer catch
                                // swallows it, so the progress dialog is gone but neither a list
                                // nor a dialog appears.
                                jsonObject = new JSONObject(response);

                            try {
                                // Every row must carry all the keys read below. The first missing
                                // key throws JSONException: the rows added so far stay in
                                // transactions, but showTransactionList is not called.
                                JSONArray TxnList = jsonObject.getJSONArray("LISTOFTRANSACTIONS");
                                for (int i = 0; i < TxnList.length(); i++) {
                                    JSONObject row;
                                    row = TxnList.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    // txnId is the row's position in the reply, for example 0 for
                                    // the first row, not an identifier from the server.
                                    map.put("txnId", String.valueOf(i));
                                    map.put("date", row.getString("ENTRY_DATE"));
                                    map.put("GRN", row.getString("CIN_NO"));
                                    map.put("paymentType", row.getString("TYPE_DESC"));
                                    map.put("paymentTypeCode", row.getString("TYPE_OF_RECEIPT"));
                                    map.put("amount", row.getString("AMOUNT"));
                                    map.put("bankCode", row.getString("BANK_CODE"));
                                    map.put("FORWARD_FLAG", row.getString("FORWARD_FLAG"));
                                    map.put("status", row.getString("STATUS"));
                                    // Every row starts collapsed, and onClick flips this value for
                                    // the tapped row.
                                    map.put("hideShow", "hide");
                                    map.put("deptCode", row.getString("FIELD_DEPT"));
                                    map.put("department", row.getString("FIELD_DEPT_DESC"));
                                    map.put("payMode", row.getString("PAY_TYPE"));
                                    map.put("districtCode", row.getString("TREA_CODE"));
                                    map.put("district", row.getString("TREA_DESC"));
                                    map.put("office", row.getString("TAX_COLLECTING_AGENCY"));
                                    map.put("isHaveTaluka", row.getString("SHOW_SUBTREASURY"));
                                    map.put("IS_EXPIRED", row.getString("IS_EXPIRED"));
                                    transactions.add(map);
                                }
                                // Called once after the loop with the same list object, so the
                                // adapter and transactions share rows.
                                showTransactionList(RepeatPaymentActivity.this, transactions);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable t) {
                        }
                    } else {
                        showDoubleButtonDialog(RepeatPaymentActivity.this, getResources().getString(R.string.notFound), getResources().getString(R.string.recordsNotFound), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                    }
                }
            };

            // Any Volley failure, such as a timeout or an error status, dismisses the progress
            // dialog and offers the same Retry dialog with an error message.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    showDoubleButtonDialog(RepeatPaymentActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            };

            // Posts form fields, and StringRequest hands the raw reply to listener or
            // errorListener.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://challan-portal.example/echallan/mobileapp/models/frmRegisteredUserDataBE_mobile.php", listener, errorListener) {

                @Override
                public final Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "getLastTransactions");
                    params.put("USER_ID", userName);
                    // LIMIT is sent as text. The client parses every row the reply contains,
                    // whatever this value says.
                    params.put("LIMIT", "50");
                    // MODULE is added only for an IGR login. Any other loginFrom, including the
                    // empty default, sends no MODULE field.
                    if (loginFrom.equals("IGR")) {
                        params.put("MODULE", "IGR");
                    }
                    return params;
                }

            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(jsonObjectRequest);
        } else {
            // Offline, no request is made and transactions stays empty. Retry calls
            // fetchTransactions, which checks the network again.
            showDoubleButtonDialog(this, getResources().getString(R.string.noInternetConnection), getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    /**
     * Handles every row tap. The tapped view's tag must be a ChallanDetails. Its fields are copied
     * into this activity before the view id picks the action, so every branch and the later
     * asynchronous steps see the same row.
     */
    @Override
    public final void onClick(View view) {
        ChallanDetails challanDetails = (ChallanDetails) view.getTag();
        selectedIndex = challanDetails.selectedIndex;
        grn = challanDetails.grn;
        amount = challanDetails.amount;
        paymentType = challanDetails.paymentType;
        paymentTypeCode = challanDetails.paymentTypeCode;
        bankCode = challanDetails.bankCode;
        deptCode = challanDetails.deptCode;
        department = challanDetails.department;
        districtCode = challanDetails.districtCode;
        district = challanDetails.district;
        office = challanDetails.office;
        isHaveTaluka = challanDetails.isHaveTaluka;
        isVerified = challanDetails.isVerified;
        status = challanDetails.status;
        payMode = challanDetails.payMode;

        // On print, an expired challan only gets a notice. Otherwise the PDF is opened from
        // storage or downloaded, with permission asked for first when needed.
        if (view.getId() == R.id.img_print) {
                anchorView = view;
                // Only the exact text expired blocks printing; any other status value goes on to
                // the permission check.
                if (status.equals("expired")) {
                    String message = getResources().getString(R.string.validityExpire);
                    String btnText = getResources().getString(R.string.ok);
                    final Dialog dialog = new Dialog(RepeatPaymentActivity.this);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.custom_single_btn_no_title);

                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
                    TextView dialogBtnOk = dialog.findViewById(R.id.btn_first);
                    dialogBtnOk.setText(btnText);
                    dialogBtnOk.setOnClickListener(new DialogHideListener(dialog));
                    dialog.show();
                } else {
                    // The storage-write and fine-location grants are checked before the PDF file
                    // is touched. If one is missing, all three permissions are requested and
                    // onRequestPermissionsResult continues the open-or-download step.
                    int internetPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                    // Both grants must already be held. READ_EXTERNAL_STORAGE is not checked here
                    // but is part of the request below.
                    final boolean internetAccepted = internetPermission == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (internetAccepted) {
                        // This is the same path that getChallanPath builds: storage root, then
                        // /GRAS/, the GRN and .pdf. For example, GRN 123 gives
                        // <root>/GRAS/123.pdf. A saved file is reused without another download.
                        File file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/GRAS/").append(grn).append(".pdf").toString());
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once
                            // the user leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            Intent intent1 = Intent.createChooser(intent, getResources().getString(R.string.openFile));
                            try {
                                // With no app able to show a PDF, the ActivityNotFoundException is
                                // dropped and nothing is shown.
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {

                            }
                        } else {
                            fetchChallanPdf();
                        }
                    } else {
                        // Request code 200 ties this request to the case handled in
                        // onRequestPermissionsResult. The permission order here sets the
                        // grantResults order read there.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                    }
                }

        } else if (view.getId() == R.id.tv_verify) {
                // A verified challan takes the same open-or-download path as printing, without the
                // expired check. An unverified one opens VerifyChallanActivity with only its GRN
                // and amount.
                if (isVerified.equals("Y")) {
                    anchorView = view;
                    int internetPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                    final boolean internetAccepted = internetPermission == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (internetAccepted) {
                        File file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/GRAS/").append(grn).append(".pdf").toString());
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            Intent intent1 = Intent.createChooser(intent, getResources().getString(R.string.openFile));
                            try {
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {

                            }
                        } else {
                            fetchChallanPdf();
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                    }

                } else {
                    Intent intent = new Intent(RepeatPaymentActivity.this, VerifyChallanActivity.class);
                    Bundle b = new Bundle();
                    b.putString("GRN", grn);
                    b.putString("amount", amount);
                    intent.putExtras(b);
                    startActivity(intent);
                }

        } else if (view.getId() == R.id.tv_repeat) {
                // Repeat hands every copied row field plus userName to RepeatPayDetailsActivity.
                // status, isVerified and selectedIndex are not passed.
                Intent intent = new Intent(RepeatPaymentActivity.this, RepeatPayDetailsActivity.class);
                Bundle b = new Bundle();
                b.putString("GRN", grn);
                b.putString("amount", amount);
                b.putString("paymentType", paymentType);
                b.putString("paymentTypeCode", paymentTypeCode);
                b.putString("bankCode", bankCode);
                b.putString("deptCode", deptCode);
                b.putString("department", department);
                b.putString("payMode", payMode);
                b.putString("district", district);
                b.putString("districtCode", districtCode);
                b.putString("office", office);
                b.putString("isHaveTaluka", isHaveTaluka);
                b.putString("userName", userName);
                intent.putExtras(b);
                startActivity(intent);

        } else if (view.getId() == R.id.tv_hide_show) {
                // Flips the tapped row between hide and show: hide becomes show, and any value
                // other than hide becomes hide. selectedIndex must match the row's position in
                // transactions, since it indexes both the list and the adapter.
                String hideShow = transactions.get(selectedIndex).get("hideShow");
                if (hideShow.equals("hide")) {
                    transactions.get(selectedIndex).remove("hideShow");
                    transactions.get(selectedIndex).put("hideShow", "show");
                } else {
                    transactions.get(selectedIndex).remove("hideShow");
                    transactions.get(selectedIndex).put("hideShow", "hide");
                }
                // Only that row is rebound, so the rest of the list keeps its state.
                adapter.notifyItemChanged(selectedIndex);
        }
    }

    /**
     * Continues the print or verify step after the permission dialog. grantResults follows the
     * order of the request: read, write, then fine location. An empty array leads to nothing being
     * done. All three must be granted to open or download the PDF for the current grn; otherwise a
     * Snackbar offers the app settings page.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200: {
                if (grantResults.length > 0) {
                    final boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    final boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    final boolean locAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (readAccepted && writeAccepted && locAccepted) {
                        Snackbar.make(anchorView, getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();
                        // grn still holds the row tapped before the dialog, so the file checked is
                        // that row's PDF.
                        File file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/GRAS/").append(grn).append(".pdf").toString());
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            Intent intent1 = Intent.createChooser(intent, getResources().getString(R.string.openFile));
                            try {
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {

                            }
                        } else {
                            fetchChallanPdf();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(anchorView, getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);
                        snackbar.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Intent();
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Opens this package's details page in system settings, where
                                // denied permissions can be turned on by hand.
                                i.setData(Uri.parse("package:com.selteza.gras"));
                                startActivity(i);
                            }

                        });
                        snackbar.setActionTextColor(Color.YELLOW);
                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();

                        // The explaining dialog appears only when the system says a rationale is
                        // due for all three permissions. OK asks again with code 200, which brings
                        // control back to this method.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            String message = getResources().getString(R.string.youNeetToAllowPermission);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton("OK", onClickListener)
                                    .setNegativeButton("Cancel", null)
                                    .create()
                                    .show();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Checks the stored session every time the screen returns to the foreground, not only on
     * create, so a session that expires while the app is in the background is caught on return.
     */
    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs = this.getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (prefs.contains("UserName")) {
            String sessionExpiry = prefs.getString("SessionExpTime", "");
            Calendar calenderForExpDate = Calendar.getInstance();
            // The stored expiry time uses the 24-hour form of dd/M/yyyy h:mm, with an unpadded
            // month.
            long diff = DialogUtils.compareFormattedDate(calenderForExpDate, new SimpleDateFormat("dd/M/yyyy h:mm"), sessionExpiry);

            // A positive result from compareFormattedDate counts as expired. All login values are
            // erased before the dialog shows, and the dialog can't be dismissed without its
            // button.
            if (diff > 0) {
                // commit writes synchronously, so the cleared state is stored before the dialog is
                // shown.
                prefs.edit().clear().commit();//delete preferences data

                String message = getResources().getString(R.string.sessionExpire);
                String subMessage = getResources().getString(R.string.pleaseLoginagain);
                String btnText = getResources().getString(R.string.ok);
                final Dialog dialog = new Dialog(RepeatPaymentActivity.this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(message);
                ((TextView) dialog.findViewById(R.id.tv_msg)).setText(subMessage);
                TextView dialogBtnPositive = dialog.findViewById(R.id.btn_first);
                dialogBtnPositive.setText(btnText);
                dialogBtnPositive.setOnClickListener(new RepeatPaymentHomeListener(this, dialog));
                dialog.show();
            }
        }
    }

    /**
     * fetch challan pdf
     */
    public final void fetchChallanPdf() {
        // Downloads the PDF for the current grn as Base64 text, saves it through getChallanPath
        // and opens it in a viewer. Unlike the list fetch, this progress dialog can be cancelled
        // by the user.
        if (connectivityHelper.isNetworkAvailable(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(true);


            Response.Listener listener = new Response.Listener() {
                @Override
                public final void onResponse(Object o) {
                    String response = (String) o;
                    progressDialog.dismiss();
                    // A null or empty body counts as not found.
                    if (response != null && response.length() > 0) {

                        // A quick shape test before decoding: the length must be a multiple of
                        // four and the body must hold no space, tab or line break. For example, a
                        // 10-character body fails because 10 % 4 is 2 and goes to the cannot-print
                        // dialog.
                        final boolean isValid = (!response.equals("") && (response.length() % 4 == 0) && !(response.contains(" ") || response.contains("\t") || response.contains("\r") || response.contains("\n")));
                        if (isValid) {
                            {

                                try {
                                    // A body that passes the shape test but has bad characters or
                                    // padding makes decode throw IllegalArgumentException, which
                                    // is handled below like a write error.
                                    final byte[] decodedString = Base64.decode(response, Base64.DEFAULT);
                                    // false opens the file for overwrite, so an older copy is
                                    // replaced. try-with-resources closes the stream even when the
                                    // write fails.
                                    try (FileOutputStream fos = new FileOutputStream(getChallanPath(grn), false)) {
                                        fos.write(decodedString);
                                        fos.flush();
                                    }
                                } catch (IOException | IllegalArgumentException e) {
                                    Toast.makeText(RepeatPaymentActivity.this, getResources().getString(R.string.sorryThereWas), Toast.LENGTH_LONG).show();
                                    // Returning here skips opening the viewer when nothing usable
                                    // was saved.
                                    return;
                                }

                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());

                                // Built the same way as in onClick, so it names the file just
                                // written.
                                File file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/GRAS/").append(grn).append(".pdf").toString());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                Intent intent1 = Intent.createChooser(intent, getResources().getString(R.string.openFile));
                                try {
                                    startActivity(intent1);
                                } catch (ActivityNotFoundException e) {

                                }
                            }
                        } else {
                            String message = getResources().getString(R.string.echallanNotification);
                            String subMessage = getResources().getString(R.string.youCannotPrintTheChallan);
                            String btnNegative = getResources().getString(R.string.cancel);
                            String btnPositive = getResources().getString(R.string.verify);
                            // Shown when the body isn't Base64-shaped. Its second button goes to
                            // PendingRepeatPaymentListener along with this activity and the
                            // dialog.
                            final Dialog dialog = new Dialog(RepeatPaymentActivity.this);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_double_btn);
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            ((TextView) dialog.findViewById(R.id.tv_title)).setText(message);
                            ((TextView) dialog.findViewById(R.id.tv_msg)).setText(subMessage);
                            TextView dialogBtnNegative = dialog.findViewById(R.id.btn_first);
                            dialogBtnNegative.setText(btnNegative);
                            dialogBtnNegative.setOnClickListener(new CloseDialogClickListener(dialog));

                            TextView dialogBtnPositive = dialog.findViewById(R.id.btn_second);
                            dialogBtnPositive.setText(btnPositive);
                            dialogBtnPositive.setOnClickListener(new PendingRepeatPaymentListener(RepeatPaymentActivity.this, dialog));
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(RepeatPaymentActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    // Duration 0 is Toast.LENGTH_SHORT. The error's own text is shown and no retry
                    // is offered.
                    Toast.makeText(getApplicationContext(), error.toString(), 0).show();
                    progressDialog.dismiss();
                }
            };

            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://challan-portal.example/echallan/challan/views/frmEpayEchallanPrint.php", listener, errorListener) {

                @Override
                public final Map<String, String> getParams() {
                    // hcin_no carries the grn field as it stands when the body is built.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("hcin_no", grn);
                    params.put("OUTSIDE", "OUTSIDE");
                    params.put("REQUEST_TYPE", "MOBILE");
                    return params;
                }

            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(jsonObjectRequest);
        } else {

            // Offline, the same double-button layout is used, and its buttons go to the
            // RepeatPayment listeners together with this activity and the dialog.
            String message = getResources().getString(R.string.noInternetConnection);
            String subMessage = getResources().getString(R.string.plsConnectToInternet);
            String btnNegative = getResources().getString(R.string.cancel);
            String btnPositive = getResources().getString(R.string.retry);
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(message);
            ((TextView) dialog.findViewById(R.id.tv_msg)).setText(subMessage);
            TextView dialogBtnNegative = dialog.findViewById(R.id.btn_first);
            dialogBtnNegative.setText(btnNegative);
            dialogBtnNegative.setOnClickListener(new RepeatPaymentDismissBackListener(this, dialog));

            TextView dialogBtnPositive = dialog.findViewById(R.id.btn_second);
            dialogBtnPositive.setText(btnPositive);
            dialogBtnPositive.setOnClickListener(new RepeatPaymentCancelListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Returns <storage root>/GRAS/<g>.pdf, so g = 123 gives <root>/GRAS/123.pdf, and creates the
     * GRAS folder first if it is absent. If the folder still doesn't exist, opening the output
     * stream in fetchChallanPdf fails with an IOException and shows the error toast.
     */
    public static String getChallanPath(String g) {
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr, "GRAS");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        return mFolder.getAbsolutePath() + "/" + g + ".pdf";
    }
}
