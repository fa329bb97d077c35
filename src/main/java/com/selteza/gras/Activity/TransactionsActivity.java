/*
 * Shows the signed-in user's recent challan transactions and handles the actions on each row.
 * onCreate reads the login values from shared preferences and calls loadTransactions, which posts
 * a request and parses the JSON reply into maps in the transactions list. showTransactions then
 * binds that list to a new adapter, with this activity as the click listener. On a tap, onClick
 * copies the row's ChallanDetails into the activity fields and then does one of four things: opens
 * or downloads the PDF, expands or collapses the row, verifies, or repeats the payment.
 * downloadChallanPdf saves a decoded PDF as <GRN>.pdf in the app's external files directory, and
 * later taps on that row open the saved file directly. onResume checks on every resume whether the
 * stored session time has passed.
 */
package com.selteza.gras.Activity;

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
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.transaction.TransactionAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.DismissOnlyListener;
import app.gras.challan.TransactionBackListener;
import app.gras.challan.TransactionCancelListener;
import app.gras.challan.TransactionDashboardListener;
import app.gras.challan.TransactionPdfListener;

import utils.AppUtils;
import app.common.ChallanDetails;
import app.common.ItemClickListener;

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
 * Acts as the adapter's ItemClickListener, so every row action arrives in onClick with the row's
 * data in the view tag.
 */
public class TransactionsActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Replaced by a new instance on each showTransactions call, so code that holds an older
     * adapter reference is left with an instance no longer attached to the RecyclerView.
     */
    public TransactionAdapter adapter;
    /**
     * Values of the most recently tapped row, all empty until the first tap. A download keeps the
     * GRN it started with, so a tap on another row before its response does not change the file
     * name used.
     */
    public String GRN = "", Amount = "", payment_type = "", payment_type_code = "", bankCode = "", deptCode = "", department = "", verifiedFlag = "",
            payMode = "", districtName = "", districtCode = "", office = "", isHaveTaluka = "", status = "";
    /**
     * Stays hidden until showTransactions receives at least one row; status_text shows the
     * empty-history message until then.
     */
    public RecyclerView recyclerView;
    public TextView status_text;
    /**
     * Shared by loadTransactions and downloadChallanPdf; each new request puts its own dialog
     * here, and the response or error callbacks dismiss whichever dialog the field holds at that
     * time.
     */
    public ProgressDialog progressDialog;
    /**
     * Checked before every request; when no network is available, no request is queued and a
     * Cancel/Retry dialog is shown instead.
     */
    public AppUtils networkChecker = new AppUtils();
    /**
     * One HashMap of strings per transaction, keyed by the names set in loadTransactions. The list
     * object itself is never replaced; it is cleared and refilled on each load.
     */
    public final ArrayList<HashMap<String, String>> transactions = new ArrayList<HashMap<String, String>>();
    /**
     * The last tapped print or verified view, kept so that onRequestPermissionsResult has a view
     * to anchor its Snackbar to.
     */
    public View contextView;
    public SharedPreferences sp;
    /**
     * Both stay empty when the preferences have no UserName key, and an empty USER_ID is then sent
     * with the request.
     */
    public String userName = "", loginFrom = "";
    /**
     * Adapter position of the last tapped row, used as the index into transactions when a row is
     * expanded or collapsed.
     */
    public int selPos;

    /**
     * Static, so the response callback passes in the activity explicitly. It builds a fresh
     * adapter and layout manager on every call and attaches this activity as the click listener.
     */
    public static void showTransactions(TransactionsActivity mActivity, ArrayList<HashMap<String, String>> transactions) {
        // With an empty list the visibilities are left as they are, so the no-history text stays
        // on screen while an empty adapter is still attached.
        if (transactions.size() != 0) {
            mActivity.status_text.setVisibility(View.GONE);
            mActivity.recyclerView.setVisibility(View.VISIBLE);
        }
        mActivity.adapter = new TransactionAdapter(mActivity.getApplicationContext(), transactions);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity.getApplicationContext());
        mActivity.recyclerView.setLayoutManager(mLayoutManager);
        mActivity.recyclerView.setAdapter(mActivity.adapter);
        // Set after setAdapter, so a click can only be delivered once the listener field is
        // filled; it must stay assigned for onClick to receive any row taps.
        mActivity.adapter.clickListener = mActivity;
    }

    /**
     * Sets up the action bar with an Up arrow and the title, loads the login values, finds the two
     * views and starts the first load. The views must be found before loadTransactions runs,
     * because its callback uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        // Assumes the activity theme provides a support action bar; getSupportActionBar would
        // return null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.lastTentrans));
        getSupportActionBar().setSubtitle("");
        // Installs a VM policy built with no detections enabled, replacing any policy set before
        // it. As a result, the later Uri.fromFile intents are not reported by a file-URI-exposure
        // check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Mode 0 is MODE_PRIVATE; the same preference file is read again in onResume.
        sp = getSharedPreferences("spLoginInfo", 0);
        if (sp.contains("UserName")) {
            userName = sp.getString("UserName", "");
            loginFrom = sp.getString("loginFrom", "");
        }
        recyclerView = findViewById(R.id.rv_transactions);
        status_text = findViewById(R.id.txt_status_nohistroy);
        // Called last, because its callbacks touch recyclerView and status_text.
        loadTransactions();
    }

    /**
     * The Up arrow enabled in onCreate arrives as android.R.id.home and is handled as a Back
     * press; any other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on every return to the screen, not only on first launch, so an expired session is
     * caught even after the app has been in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reads the preferences again instead of using the field, so changes made by other screens
        // since onCreate are seen.
        SharedPreferences sp = getSharedPreferences("spLoginInfo", 0);
        if (sp.contains("UserName")) {
            String lastLoginTime = sp.getString("SessionExpTime", "");
            Calendar currentDate = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy h:mm");
            // Only the sign of the result is used: above zero counts as expired, while zero or
            // below leaves the screen untouched.
            int compareToDate = DialogUtils.compareFormattedDate(currentDate, formatter, lastLoginTime);
            if (compareToDate > 0) {
                // commit writes synchronously and removes every key, including UserName, so a
                // later resume skips this whole block until a new login stores the keys again.
                sp.edit().clear().commit();
                String dialogTitle = getResources().getString(R.string.sessionExpire);
                String dialogMsg = getResources().getString(R.string.pleaseLoginagain);
                String first_btn_title = getResources().getString(R.string.ok);
                Dialog dialog = new Dialog(TransactionsActivity.this);
                // Not cancelable, so Back or an outside tap cannot close it; the only way out is
                // the button's TransactionDashboardListener.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
                // A ColorDrawable of 0 is fully transparent, so the shape drawn by the custom
                // layout shows instead of the default window frame; the MATCH_PARENT width makes
                // it span the screen.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_title);
                tv_dialog_title.setText(dialogTitle);
                TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
                tv_dialog_msg.setText(dialogMsg);
                TextView btn_first = dialog.findViewById(R.id.btn_first);
                btn_first.setText(first_btn_title);
                btn_first.setOnClickListener(new TransactionDashboardListener(this, dialog));
                dialog.show();
            }
        }
    }

    /**
     * Shows a message with a single button that only closes the dialog; it is used for the
     * expired-validity notice. The activity argument is the dialog's context.
     */
    public void showSingleButtonDialog(Activity activity, String msg, String first_btn_title) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_single_btn_no_title);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_dialog_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        tv_dialog_msg.setText(msg);
        TextView btn_first = dialog.findViewById(R.id.btn_first);
        btn_first.setText(first_btn_title);
        btn_first.setOnClickListener(new DismissOnClickListener(dialog));
        dialog.show();
    }

    /**
     * Used for load failures and empty results. The first button closes the dialog and leaves the
     * screen through onBackPressed, and the second closes it and runs loadTransactions again,
     * which can reopen this same dialog if the failure repeats.
     */
    public void showDoubleButtonDialog(Activity activity, String title, String dialogMsg, String first_btn_title, String second_btn_title) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_dialog_title.setText(title);
        TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
        tv_dialog_msg.setText(dialogMsg);
        TextView btn_first = dialog.findViewById(R.id.btn_first);
        btn_first.setText(first_btn_title);
        btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        TextView btn_second = dialog.findViewById(R.id.btn_second);
        btn_second.setText(second_btn_title);
        btn_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss; no cancel listener is set on this dialog, so it only
                // closes before the retry starts.
                dialog.cancel();
                loadTransactions();
            }
        });
        dialog.show();
    }

    /**
     * Posts a request for the user's last transactions, fills transactions from the reply and
     * shows it. Every failure path ends in the Cancel/Retry dialog: no network, an empty body, a
     * malformed body or a Volley error.
     */
    public void loadTransactions() {
        // The list is emptied before the request, so each successful reply rebuilds it instead of
        // appending to the rows already loaded.
        transactions.clear();
        if (networkChecker.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(TransactionsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Made non-cancelable only after show; the spinner then blocks Back until one of the
            // two listeners dismisses it.
            progressDialog.setCancelable(false);
            StringRequest getTransactionRequest = new StringRequest(Request.Method.POST,
                    "https://payments.example/echallan/mobileapp/models/frmRegisteredUserDataBE_mobile.php", new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    String response = (String) o;

                    progressDialog.dismiss();
                    // An empty body means no records. A missing field is only logged, and nothing
                    // new is shown; malformed JSON offers Cancel or Retry.
                    if (response.length() > 0) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            try {
                                JSONArray jArray = jsonObj.getJSONArray("LISTOFTRANSACTIONS");
                                // Each array element becomes one map. The element order is kept,
                                // so the third element becomes row 2 with txnId "2".
                                for (int jindex = 0; jindex < jArray.length(); jindex++) {
                                    JSONObject jLevel2Obj = jArray.getJSONObject(jindex);
                                    HashMap<String, String> challanData = new HashMap<String, String>();
                                    // txnId is just the position in this reply, for example "0" to
                                    // "9" for ten rows; it is not a server identifier and changes
                                    // if the order changes.
                                    challanData.put("txnId", String.valueOf(jindex));
                                    challanData.put("date", jLevel2Obj.getString("ENTRY_DATE"));
                                    challanData.put("GRN", jLevel2Obj.getString("CIN_NO"));
                                    challanData.put("paymentType", jLevel2Obj.getString("TYPE_DESC"));
                                    challanData.put("paymentTypeCode", jLevel2Obj.getString("TYPE_OF_RECEIPT"));
                                    challanData.put("amount", jLevel2Obj.getString("AMOUNT"));
                                    challanData.put("bankCode", jLevel2Obj.getString("BANK_CODE"));
                                    challanData.put("FORWARD_FLAG", jLevel2Obj.getString("FORWARD_FLAG"));
                                    challanData.put("status", jLevel2Obj.getString("STATUS"));
                                    // Every row starts collapsed; onClick flips this value between
                                    // "hide" and "show" for the tapped row.
                                    challanData.put("hideShow", "hide");
                                    challanData.put("deptCode", jLevel2Obj.getString("FIELD_DEPT"));
                                    challanData.put("department", jLevel2Obj.getString("FIELD_DEPT_DESC"));
                                    challanData.put("payMode", jLevel2Obj.getString("PAY_TYPE"));
                                    challanData.put("districtCode", jLevel2Obj.getString("TREA_CODE"));
                                    challanData.put("district", jLevel2Obj.getString("TREA_DESC"));
                                    challanData.put("office", jLevel2Obj.getString("TAX_COLLECTING_AGENCY"));
                                    challanData.put("isHaveTaluka", jLevel2Obj.getString("SHOW_SUBTREASURY"));
                                    challanData.put("IS_EXPIRED", jLevel2Obj.getString("IS_EXPIRED"));
                                    transactions.add(challanData);
                                }
                                // Reached only when every element had all the fields read above.
                                // If any getString throws, the rows already added stay in
                                // transactions but are not passed to a new adapter.
                                showTransactions(TransactionsActivity.this, transactions);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (final Throwable error) {
                            error.printStackTrace();
                            showDoubleButtonDialog(TransactionsActivity.this, getResources().getString(R.string.error),
                                    getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                        }
                    } else {
                        showDoubleButtonDialog(TransactionsActivity.this, getResources().getString(R.string.notFound),
                                getResources().getString(R.string.recordsNotFound), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                    }

                }
            }, new Response.ErrorListener() {
                // A network or HTTP failure closes the spinner and offers Cancel or Retry, the
                // same as a parse failure.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    showDoubleButtonDialog(TransactionsActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                // Sent as form fields in the POST body. LIMIT is fixed at "10".
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "getLastTransactions");
                    params.put("USER_ID", userName);
                    params.put("LIMIT", "10");
                    // The equals check is exact and case-sensitive: MODULE is sent only when
                    // loginFrom is exactly "IGR", and the key is left out in every other case,
                    // including an empty loginFrom.
                    if (loginFrom.equals("IGR")) {
                        params.put("MODULE", "IGR");
                    }
                    return params;
                }
            };

            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(getTransactionRequest);
        } else {
            // Offline: nothing is queued, and Retry simply runs this whole check again.
            showDoubleButtonDialog(TransactionsActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    /**
     * Receives every clickable row view from the adapter and branches on the view id. The four
     * handled ids are print, hide/show, verify and repeat; a view with any other id still
     * overwrites the fields below and then does nothing.
     */
    @Override
    public void onClick(View view) {
        // The adapter must set a ChallanDetails tag on each clickable view. Every field is copied
        // before the branches so that all of them and later async callbacks see the same row.
        final ChallanDetails holder = (ChallanDetails) view.getTag();
        // The fields are overwritten on every tap, so after one tap they describe that row until
        // the next tap.
        selPos = holder.position;
        GRN = holder.grn;
        Amount = holder.amount;
        payment_type = holder.paymentType;
        payment_type_code = holder.paymentTypeCode;
        bankCode = holder.bankCode;
        deptCode = holder.deptCode;
        department = holder.department;
        payMode = holder.payMode;
        districtName = holder.districtName;
        districtCode = holder.districtCode;
        office = holder.office;
        isHaveTaluka = holder.isHaveTaluka;
        verifiedFlag = holder.verifiedFlag;
        status = holder.status;
        // Declared final but unassigned, so each branch may assign them once. No branch assigns
        // the same variable twice.
        final Intent intent, viewAndPrintintent;
        final Bundle bundle;
        File file;
        // Print checks expiry first; an exact status of "expired" shows the notice and never looks
        // for or fetches a file.
        if (view.getId() == R.id.img_print) {
                contextView = view;
                if (status.equals("expired")) {
                    showSingleButtonDialog(TransactionsActivity.this, getResources().getString(R.string.validityExpire),
                            getResources().getString(R.string.ok));
                } else {
                    // Only a PDF already saved as <GRN>.pdf in the app's external files directory
                    // (where downloadChallanPdf writes it) is opened directly.
                    // Otherwise the PDF is fetched from the server.
                    file = new File(getExternalFilesDir(null), GRN + ".pdf");
                    if (file.exists()) {
                        viewAndPrintintent = new Intent(Intent.ACTION_VIEW);
                        viewAndPrintintent.setDataAndType(Uri.fromFile(file), "application/pdf");
                        viewAndPrintintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Intent intent1 = Intent.createChooser(viewAndPrintintent, getResources().getString(R.string.openFile));
                        // If no app can handle the chooser, the tap silently does nothing here; no
                        // message is shown on this path.
                        try {
                            startActivity(intent1);
                        } catch (ActivityNotFoundException e) {
                            //activity is not found to handle the intent
                        }
                    } else {
                        downloadChallanPdf();
                    }
                }
        } else if (view.getId() == R.id.tv_hide_show) {
                // Reads the tapped row's map by selPos; the remove and put below together amount
                // to replacing the value.
                String showHide = transactions.get(selPos).get("hideShow");
                // Any value other than "hide" is treated as shown, so "show" and any unexpected
                // value both become "hide".
                if (showHide.equals("hide")) {
                    transactions.get(selPos).remove("hideShow");
                    transactions.get(selPos).put("hideShow", "show");
                } else {
                    transactions.get(selPos).remove("hideShow");
                    transactions.get(selPos).put("hideShow", "hide");
                }
                // Rebinds only the tapped row, for example position 4, so the adapter can redraw
                // that row expanded or collapsed without refreshing the whole list.
                adapter.notifyItemChanged(selPos);
        } else if (view.getId() == R.id.tv_verify) {
                // Only the exact flag "Y" takes the PDF path, which works like print but without
                // the expiry check. Any other value, including empty, opens VerifyChallanActivity
                // with just the GRN and the amount.
                if (verifiedFlag.equals("Y")) {
                    contextView = view;
                    file = new File(getExternalFilesDir(null), GRN + ".pdf");
                    if (file.exists()) {
                        viewAndPrintintent = new Intent(Intent.ACTION_VIEW);
                        viewAndPrintintent.setDataAndType(Uri.fromFile(file), "application/pdf");
                        viewAndPrintintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Intent intent1 = Intent.createChooser(viewAndPrintintent, getResources().getString(R.string.openFile));
                        try {
                            startActivity(intent1);
                        } catch (ActivityNotFoundException e) {
                            //activity is not found to handle the intent
                        }
                    } else {
                        downloadChallanPdf();
                    }
                } else {
                    intent = new Intent(TransactionsActivity.this, VerifyChallanActivity.class);
                    bundle = new Bundle();
                    bundle.putString("GRN", GRN);
                    bundle.putString("amount", Amount);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
        } else if (view.getId() == R.id.tv_repeat) {
                // Passes every field of the row, plus userName, so the payment can be prefilled.
                intent = new Intent(TransactionsActivity.this, RepeatPayDetailsActivity.class);
                bundle = new Bundle();
                bundle.putString("GRN", GRN);
                bundle.putString("amount", Amount);
                bundle.putString("paymentType", payment_type);
                bundle.putString("paymentTypeCode", payment_type_code);
                bundle.putString("bankCode", bankCode);
                bundle.putString("deptCode", deptCode);
                bundle.putString("department", department);
                bundle.putString("payMode", payMode);
                // The bundle key is "district" while the value comes from districtName; the
                // receiving screen has to read these exact keys.
                bundle.putString("district", districtName);
                bundle.putString("districtCode", districtCode);
                bundle.putString("office", office);
                bundle.putString("isHaveTaluka", isHaveTaluka);
                bundle.putString("userName", userName);
                intent.putExtras(bundle);
                startActivity(intent);
        }
    }

    /**
     * Only defers to the default Back handling; the Up arrow and the first button of the
     * Cancel/Retry dialog both end up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches the challan PDF for the current GRN as a Base64 text body, writes it to <GRN>.pdf in
     * the external files directory and opens it. Later taps on the same row then take the
     * cached-file path in onClick.
     */
    public void downloadChallanPdf() {
        if (networkChecker.isNetworkAvailable(this)) {
            // Captured in a final local, so the request body and the file name both use the GRN of
            // the row tapped here, even if another tap changes the field before the reply.
            final String challanGrn = GRN;
            progressDialog = new ProgressDialog(TransactionsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Cancelable, so the user can close the spinner; this does not cancel the request, and
            // its reply is still handled when it arrives.
            progressDialog.setCancelable(true);
            StringRequest accountRegistrationRequest = new StringRequest(Request.Method.POST,
                    "https://payments.example/echallan/challan/views/frmEpayEchallanPrint.php", new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    String response = (String) o;
                    progressDialog.dismiss();
                    // null and an empty body both end in the notFound toast below.
                    if (response != null && response.length() > 0) {
                        // Treat the response as a PDF only when it looks like Base64 text
                        if (!response.equals("") && response.length() % 4 == 0 && !response.contains(" ")
                                && !response.contains("\t") && !response.contains("\r") && !response.contains("\n")) {
                            try {
                                // Flag 0 is Base64.DEFAULT. Text that passed the shape check but
                                // is still not valid Base64 throws IllegalArgumentException, which
                                // the outer catch turns into the error toast.
                                byte[] decodedBytes = Base64.decode(response, 0);
                                File file = new File(getExternalFilesDir(null), challanGrn + ".pdf");
                                // The false argument truncates any existing file of the same name,
                                // so a new download replaces an older copy.
                                FileOutputStream os = new FileOutputStream(file, false);
                                try {
                                    os.write(decodedBytes);
                                    os.flush();
                                } catch (IOException writeError) {
                                    // A partial file is deleted before the error is rethrown;
                                    // otherwise its existence would make onClick open it on the
                                    // next tap instead of downloading again.
                                    file.delete();
                                    throw writeError;
                                } finally {
                                    // close runs on success and on failure; an IOException from
                                    // close itself also reaches the outer catch.
                                    os.close();
                                }
                                // Reinstalls an empty VM policy before the URI is built, the same
                                // as in onCreate.
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                // The authority is the package name plus ".provider"; it has to
                                // match a provider entry in the manifest, or getUriForFile throws
                                // IllegalArgumentException, which the outer catch reports with the
                                // error toast.
                                Uri path = FileProvider.getUriForFile(TransactionsActivity.this, getPackageName() + ".provider", file);
                                Intent viewAndPrintintent = new Intent(Intent.ACTION_VIEW);
                                viewAndPrintintent.setDataAndType(path, "application/pdf");
                                viewAndPrintintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                // Lets the chosen viewer read the content URI. Without this flag,
                                // the viewer would be refused access to a file in the app's own
                                // directory.
                                viewAndPrintintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent intent = Intent.createChooser(viewAndPrintintent, getResources().getString(R.string.openFile));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(TransactionsActivity.this, R.string.no_pdf_reader_installed, Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException | IllegalArgumentException e1) {
                                // A decode or write failure is logged and reported to the user.
                                e1.printStackTrace();
                                Toast.makeText(TransactionsActivity.this, getResources().getString(R.string.sorryThereWas), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A non-empty body that does not have the Base64 shape leads here. For
                            // example, a 10-character body fails because 10 % 4 is 2, and any body
                            // containing a space or a newline fails as well.
                            String dialogTitle = getResources().getString(R.string.echallanNotification);
                            String dialogMsg = getResources().getString(R.string.youCannotPrintTheChallan);
                            String first_btn_title = getResources().getString(R.string.cancel);
                            String second_btn_title = getResources().getString(R.string.verify);
                            final Dialog dialog = new Dialog(TransactionsActivity.this);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_double_btn);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            dialog.getWindow().setAttributes(layoutParams);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_title);
                            tv_dialog_title.setText(dialogTitle);
                            TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
                            tv_dialog_msg.setText(dialogMsg);
                            TextView btn_first = dialog.findViewById(R.id.btn_first);
                            btn_first.setText(first_btn_title);
                            // Cancel only closes the dialog through DismissOnlyListener; Verify is
                            // handled by TransactionPdfListener, which is given this activity and
                            // the dialog.
                            btn_first.setOnClickListener(new DismissOnlyListener(dialog));
                            TextView btn_second = dialog.findViewById(R.id.btn_second);
                            btn_second.setText(second_btn_title);
                            btn_second.setOnClickListener(new TransactionPdfListener(TransactionsActivity.this, dialog));
                            dialog.show();
                        }
                    } else {
                        // A null or empty body shows a toast, not a dialog, so the user stays on
                        // the list.
                        Toast.makeText(TransactionsActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                // Duration 0 is Toast.LENGTH_SHORT. The spinner is dismissed after the toast, the
                // reverse of the order used in the success path.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), error.toString(), 0).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The GRN captured when the download started is sent, matching the file name.
                    params.put("hcin_no", challanGrn);
                    // Both values are fixed strings sent with every request, next to the GRN.
                    params.put("OUTSIDE", "OUTSIDE");
                    params.put("REQUEST_TYPE", "MOBILE");
                    return params;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(accountRegistrationRequest);
        } else {
            // Offline: the same dialog layout is built inline. Cancel is wired to
            // TransactionBackListener and Retry to TransactionCancelListener, and each gets this
            // activity and the dialog.
            String dialogTitle = getResources().getString(R.string.noInternetConnection);
            String dialogMsg = getResources().getString(R.string.plsConnectToInternet);
            String first_btn_title = getResources().getString(R.string.cancel);
            String second_btn_title = getResources().getString(R.string.retry);
            final Dialog dialog = new Dialog(TransactionsActivity.this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_title);
            tv_dialog_title.setText(dialogTitle);
            TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
            tv_dialog_msg.setText(dialogMsg);
            TextView btn_first = dialog.findViewById(R.id.btn_first);
            btn_first.setText(first_btn_title);
            btn_first.setOnClickListener(new TransactionBackListener(TransactionsActivity.this, dialog));
            TextView btn_second = dialog.findViewById(R.id.btn_second);
            btn_second.setText(second_btn_title);
            btn_second.setOnClickListener(new TransactionCancelListener(TransactionsActivity.this, dialog));
            dialog.show();
        }
    }

    /**
     * Handles the reply to the request for code 200, the same code used when this method asks
     * again below; replies for other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 200) {
            //  Checking whether user granted the permission or not.
            if (grantResults.length > 0) {
                // The indexes follow the order of the permissions array in requestPermissions:
                // storage read, storage write, then fine location.
                boolean ReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean WritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean locationStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                // All three must be granted; if any single one is denied, the denied branch runs.
                if (ReadPermission && WritePermission && locationStorage) {
                    final Intent intent;
                    // contextView must already hold a view, which is set in onClick on the print
                    // path and on the verified path.
                    Snackbar.make(contextView, getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();
                    File file = new File(getExternalFilesDir(null), GRN + ".pdf");
                    // Once permission is granted, it repeats the same open-or-download choice as
                    // onClick, for the current GRN field.
                    if (file.exists()) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Intent intent1 = Intent.createChooser(intent, getResources().getString(R.string.openFile));
                        try {
                            startActivity(intent1);
                        } catch (ActivityNotFoundException e) {
                            //activity is not found to handle the intent
                        }
                    } else {
                        downloadChallanPdf();
                    }
                } else {
                    // The Settings action opens the system app-details page, using the package
                    // name written into the Uri below.
                    final Snackbar snackBar = Snackbar.make(contextView,
                            getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);
                    snackBar.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:com.selteza.gras");
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    // Both the action label and the message text are turned yellow; the message is
                    // found by the Material id snackbar_text.
                    snackBar.setActionTextColor(Color.YELLOW);
                    View snackB = snackBar.getView();
                    TextView mainTextView = (TextView) (snackB).findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(Color.YELLOW);
                    snackBar.show();
                    //  Checking whether user denied this permission before or not
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                        String cancelWebPagePrinting = getResources().getString(R.string.youNeetToAllowPermission);

                        // Shown only when the system would show a rationale for all three
                        // permissions. OK asks again with code 200, which brings the result back
                        // into this method, and Cancel only closes the alert.
                        DialogInterface.OnClickListener alertDialogOnlistener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //   Showing the runtime permission requests
                                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                            }
                        };
                        //  Creating and Building the Dialog
                        new AlertDialog.Builder(this)
                                .setMessage(cancelWebPagePrinting)
                                .setPositiveButton("OK", alertDialogOnlistener)
                                .setNegativeButton("Cancel", null)
                                .create()
                                .show();
                    }
                }
            }
        }
    }
}
