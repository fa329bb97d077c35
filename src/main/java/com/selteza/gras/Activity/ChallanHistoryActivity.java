/*
 * Shows the signed-in user's challan list and acts on taps in it. onCreate reads the login
 * preferences, binds the two views and calls loadChallans. That method parses the reply into one
 * map per challan in challans and hands them to showChallans, which builds the adapter and
 * registers this activity as its click listener. onClick copies the tapped row's values into the
 * public fields, and downloadChallanPdf then posts that GRN and writes the Base64 reply to a PDF
 * file that it opens in a chooser. onResume clears the login and blocks the screen with a dialog
 * once the stored session expiry has passed.
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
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

import app.common.ChallanDetails;
import app.common.ItemClickListener;
import app.gras.challan.ChallanHistoryCancelListener;
import app.gras.challan.ChallanHistoryDashboardListener;
import app.gras.challan.ChallanHistoryPendingListener;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.DismissOnlyListener;
import app.transaction.ChallanHistoryAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.R;

import utils.AppUtils;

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
 * Lists the user's challans from the server. A row can print its challan, verify it or expand its
 * details; the values of the row tapped last stay in the fields below for the PDF download.
 */
public class ChallanHistoryActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * showChallans replaces it each time, so it is null until the first list arrives; the
     * hide/show branch of onClick calls it and so depends on a list having been shown.
     */
    public ChallanHistoryAdapter adapter;
    /**
     * Values of the row tapped last, overwritten by each onClick; the PDF request reads GRN when
     * Volley builds its body, and the saved file is named after it.
     */
    public String GRN = "", Amount = "", bankCode = "", status = "", mode = "", office = "", expiryFlag = "";
    public RecyclerView recyclerView;
    /**
     * Empty-history message; only showChallans hides it, and only when at least one row came back.
     */
    public TextView status_text;
    /**
     * Each request replaces it; the listeners dismiss whichever progress dialog the field holds
     * when the reply arrives.
     */
    public ProgressDialog progressDialog;
    public AppUtils networkChecker = new AppUtils();
    /**
     * Rows of the last reply, one map per challan with keys txnId, date, GRN, paymentType, office,
     * amount, payMode, bankCode, FORWARD_FLAG, IS_EXPIRED and hideShow; the same list object is
     * cleared and refilled on every load.
     */
    public final ArrayList<HashMap<String, String>> challans = new ArrayList<HashMap<String, String>>();
    public SharedPreferences sp;
    /**
     * Read once in onCreate; with no stored UserName they stay empty, and loadChallans then sends
     * an empty USER_ID and no MODULE.
     */
    public String userName = "", loginFrom = "";
    /**
     * Index of the tapped row in challans. The txnId that onClick reads equals that index, because
     * loadChallans sets txnId to the position in the reply and appends rows in the same order
     * after clearing the list; the third row, for example, has txnId 2 and is challans.get(2).
     */
    public int selPos;

    /**
     * With an empty list the message and the list keep the visibility the layout gives them, but
     * an empty adapter is still attached; the adapter and its layout manager get the application
     * context.
     */
    public static void showChallans(ChallanHistoryActivity mActivity, ArrayList<HashMap<String, String>> challans) {
        if (challans.size() != 0) {
            mActivity.status_text.setVisibility(View.GONE);
            mActivity.recyclerView.setVisibility(View.VISIBLE);
        }
        mActivity.adapter = new ChallanHistoryAdapter(mActivity.getApplicationContext(), challans);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity.getApplicationContext());
        mActivity.recyclerView.setLayoutManager(mLayoutManager);
        mActivity.recyclerView.setAdapter(mActivity.adapter);
        // Row taps reach onClick below through this field.
        mActivity.adapter.mClickListener = mActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challan_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.challanHistory));
        getSupportActionBar().setSubtitle("");
        // Mode 0 is MODE_PRIVATE; onResume reads the same file for the session expiry.
        sp = getSharedPreferences("spLoginInfo", 0);
        if (sp.contains("UserName")) {
            userName = sp.getString("UserName", "");
            loginFrom = sp.getString("loginFrom", "");
        }
        recyclerView = findViewById(R.id.rv_challan_history);
        status_text = findViewById(R.id.txt_status_nohistroy);
        // Runs last, after recyclerView and status_text are bound, because showChallans writes to
        // both.
        loadChallans();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's up arrow goes back as the back key would.
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("spLoginInfo", 0);
        // Runs on every return to the screen, not only at creation; with no stored UserName there
        // is no session to check and nothing happens.
        if (sp.contains("UserName")) {
            String lastLoginTime = sp.getString("SessionExpTime", "");
            Calendar currentDate = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy h:mm");
            // An empty or unreadable SessionExpTime gives -1, and an expiry equal to now gives 0,
            // so the dialog appears only when a readable expiry time lies in the past.
            int compareToDate = DialogUtils.compareFormattedDate(currentDate, formatter, lastLoginTime);
            if (compareToDate > 0) {
                // commit writes synchronously, so the login values are gone before the dialog
                // appears and no later screen reads the old UserName.
                sp.edit().clear().commit();
                String dialogTitle = getResources().getString(R.string.sessionExpire);
                String dialogMsg = getResources().getString(R.string.pleaseLoginagain);
                String first_btn_title = getResources().getString(R.string.ok);
                Dialog dialog = new Dialog(ChallanHistoryActivity.this);
                // Not cancelable, so neither back nor an outside tap closes it and the user must
                // press its button.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                // Colour 0 is fully transparent, so the layout's own background shows instead of
                // the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(0));
                TextView tv_dialog_title = dialog.findViewById(R.id.tv_title);
                tv_dialog_title.setText(dialogTitle);
                TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
                tv_dialog_msg.setText(dialogMsg);
                TextView btn_first = dialog.findViewById(R.id.btn_first);
                btn_first.setText(first_btn_title);
                btn_first.setOnClickListener(new ChallanHistoryDashboardListener(this, dialog));
                dialog.show();
            }
        }
    }

    /**
     * Shows a dialog with a message only and one button that just dismisses it.
     */
    public void showSingleButtonDialog(Activity activity, String msg, String first_btn_title) {
        // false makes it non-cancelable, so back or an outside tap leaves it open.
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_single_btn_no_title);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is widened to full screen width after setContentView; the height wraps the
        // content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
        tv_dialog_msg.setText(msg);
        TextView btn_first = dialog.findViewById(R.id.btn_first);
        btn_first.setText(first_btn_title);
        btn_first.setOnClickListener(new DismissOnlyListener(dialog));
        dialog.show();
    }

    /**
     * Shows a dialog with a title, a message and two buttons. The first button dismisses it and
     * leaves the screen. The second cancels it and runs loadChallans again.
     */
    public void showDoubleButtonDialog(Activity activity, String title, String dialogMsg, String first_btn_title, String second_btn_title) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_dialog_title = dialog.findViewById(R.id.tv_title);
        tv_dialog_title.setText(title);
        TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
        tv_dialog_msg.setText(dialogMsg);
        TextView btn_first = dialog.findViewById(R.id.btn_first);
        btn_first.setText(first_btn_title);
        btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Goes back as the back key would.
                onBackPressed();
            }
        });
        TextView btn_second = dialog.findViewById(R.id.btn_second);
        btn_second.setText(second_btn_title);
        btn_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a fresh load; loadChallans clears challans first, so it begins from
                // an empty list.
                dialog.cancel();
                loadChallans();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the user's challans (the same server list as the last transactions) and fills the
     * list. Without network it offers Cancel or Retry.
     */
    public void loadChallans() {
        // Cleared before the network check, so the list is empty even when the no-network dialog
        // appears instead of a request.
        challans.clear();
        if (networkChecker.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(ChallanHistoryActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Not cancelable: the user waits until the reply or the error listener dismisses it.
            progressDialog.setCancelable(false);
            StringRequest getChallansRequest = new StringRequest(Request.Method.POST,
                    "https://gras.mahakosh.gov.in/echallan/mobileapp/models/frmRegisteredUserDataBE_mobile.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // An empty body counts as no records. A body that is not JSON, or lacks
                    // LISTOFTRANSACTIONS or any listed field, goes to the JSONException branch;
                    // rows added before the bad entry stay in challans, but showChallans is not
                    // called for them.
                    if (response.length() > 0) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray jArray = jsonObj.getJSONArray("LISTOFTRANSACTIONS");
                            for (int jindex = 0; jindex < jArray.length(); jindex++) {
                                JSONObject jLevel2Obj = jArray.getJSONObject(jindex);
                                HashMap<String, String> challanData = new HashMap<String, String>();
                                // txnId is the row's position in this response.
                                challanData.put("txnId", String.valueOf(jindex));
                                challanData.put("date", jLevel2Obj.getString("ENTRY_DATE"));
                                challanData.put("GRN", jLevel2Obj.getString("CIN_NO"));
                                challanData.put("paymentType", jLevel2Obj.getString("TYPE_DESC"));
                                challanData.put("office", jLevel2Obj.getString("TAX_COLLECTING_AGENCY"));
                                challanData.put("amount", jLevel2Obj.getString("AMOUNT"));
                                challanData.put("payMode", jLevel2Obj.getString("PAY_TYPE"));
                                challanData.put("bankCode", jLevel2Obj.getString("BANK_CODE"));
                                challanData.put("FORWARD_FLAG", jLevel2Obj.getString("FORWARD_FLAG"));
                                challanData.put("IS_EXPIRED", jLevel2Obj.getString("IS_EXPIRED"));
                                // Every row starts collapsed; the tv_hide_show tap toggles it.
                                challanData.put("hideShow", "hide");
                                challans.add(challanData);
                            }
                            // Called once after all rows are in, even when the array was empty.
                            showChallans(ChallanHistoryActivity.this, challans);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showDoubleButtonDialog(ChallanHistoryActivity.this, getResources().getString(R.string.error),
                                    getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                        }
                    } else {
                        showDoubleButtonDialog(ChallanHistoryActivity.this, getResources().getString(R.string.notFound),
                                getResources().getString(R.string.recordsNotFound), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and non-2xx replies both arrive here, and they lead to the
                    // same Cancel or Retry dialog as an unreadable body.
                    progressDialog.dismiss();
                    error.printStackTrace();
                    showDoubleButtonDialog(ChallanHistoryActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.sorryThereWas), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "getLastTransactions");
                    params.put("USER_ID", userName);
                    params.put("LIMIT", "50");
                    if (loginFrom.equals("IGR")) {
                        params.put("MODULE", "IGR");
                    }
                    return params;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(getChallansRequest);
        } else {
            showDoubleButtonDialog(ChallanHistoryActivity.this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet), getResources().getString(R.string.cancel), getResources().getString(R.string.retry));
        }
    }

    @Override
    public void onClick(View view) {
        // Every clickable view of a row carries that row's ChallanDetails as its tag.
        final ChallanDetails holder = (ChallanDetails) view.getTag();
        // Copied out of the tag first because every branch below, and the PDF request's getParams,
        // read these fields rather than the holder.
        selPos = holder.txnId;
        GRN = holder.grn;
        Amount = holder.amount;
        bankCode = holder.bankCode;
        status = holder.status;
        mode = holder.mode;
        office = holder.officeName;
        expiryFlag = holder.expiryFlag;
        // The three tappable views are told apart by id; a click from any other view only updates
        // the fields.
        if (view.getId() == R.id.img_print) {
            // Expired challans cannot be printed; only a message is shown.
            if (expiryFlag.equals("expired")) {
                showSingleButtonDialog(ChallanHistoryActivity.this, getResources().getString(R.string.validityExpire),
                        getResources().getString(R.string.ok));
            } else {
                downloadChallanPdf();
            }
        } else if (view.getId() == R.id.tv_hide_show) {
            // Flips the row between "hide" and "show" and redraws only that row.
            if (challans.get(selPos).get("hideShow").equals("hide")) {
                challans.get(selPos).put("hideShow", "show");
            } else {
                challans.get(selPos).put("hideShow", "hide");
            }
            adapter.notifyItemChanged(selPos);
        } else if (view.getId() == R.id.tv_verify) {
            // A successful challan ("Y") is printed; any other opens VerifyChallanActivity.
            if (status.equals("Y")) {
                downloadChallanPdf();
            } else {
                Intent intent = new Intent(ChallanHistoryActivity.this, VerifyChallanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GRN", GRN);
                bundle.putString("amount", Amount);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Downloads the challan PDF for the current GRN, saves it in the app's external files
     * directory and opens it in a chooser.
     */
    public void downloadChallanPdf() {
        // The network check comes before anything is sent; a progress dialog is shown only when a
        // request goes out.
        if (networkChecker.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(ChallanHistoryActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Cancelable, unlike the list load, so back closes the progress dialog while the
            // request keeps running; the reply is still handled when it arrives.
            progressDialog.setCancelable(true);
            StringRequest challanPdfRequest = new StringRequest(Request.Method.POST,
                    "https://gras.mahakosh.gov.in/echallan/challan/views/frmEpayEchallanPrint.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response != null && response.length() > 0) {
                        // Treat the response as a PDF only when it looks like Base64 text
                        if (response.length() % 4 == 0 && !response.contains(" ")
                                && !response.contains("\t") && !response.contains("\r") && !response.contains("\n")) {
                            try {
                                // DEFAULT decoding throws IllegalArgumentException on characters
                                // outside Base64, which the catch below turns into the error
                                // toast.
                                byte[] decodedBytes = Base64.decode(response, Base64.DEFAULT);
                                // Named after the GRN in the app-specific external directory, so
                                // printing the same challan again overwrites the earlier file
                                // (append is false).
                                File file = new File(getExternalFilesDir(null), GRN + ".pdf");
                                // try-with-resources closes the stream before the file is shared,
                                // even when the write fails.
                                try (FileOutputStream os = new FileOutputStream(file, false)) {
                                    os.write(decodedBytes);
                                    os.flush();
                                }
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                // The authority must match a FileProvider declared as package name
                                // plus .provider whose paths cover the external files directory;
                                // otherwise getUriForFile throws IllegalArgumentException, which
                                // is caught below.
                                Uri path = FileProvider.getUriForFile(ChallanHistoryActivity.this, getPackageName() + ".provider", file);
                                Intent viewAndPrintintent = new Intent(Intent.ACTION_VIEW);
                                viewAndPrintintent.setDataAndType(path, "application/pdf");
                                // NO_HISTORY keeps the viewer out of the back stack once the user
                                // leaves it, and the read grant lets the chosen app open the
                                // content URI.
                                viewAndPrintintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                viewAndPrintintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent intent = Intent.createChooser(viewAndPrintintent, getResources().getString(R.string.openFile));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(ChallanHistoryActivity.this, R.string.no_pdf_reader_installed, Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException | IllegalArgumentException e1) {
                                e1.printStackTrace();
                                Toast.makeText(ChallanHistoryActivity.this, getResources().getString(R.string.sorryThereWas), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any other non-empty reply, such as a server message, means the
                            // challan cannot be printed; the dialog offers Cancel or Verify.
                            final Dialog dialog = new Dialog(ChallanHistoryActivity.this);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.custom_dialog_double_btn);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            TextView tv_dialog_title = dialog.findViewById(R.id.tv_title);
                            tv_dialog_title.setText(getResources().getString(R.string.echallanNotification));
                            TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
                            tv_dialog_msg.setText(getResources().getString(R.string.youCannotPrintTheChallan));
                            TextView btn_first = dialog.findViewById(R.id.btn_first);
                            btn_first.setText(getResources().getString(R.string.cancel));
                            btn_first.setOnClickListener(new DismissOnlyListener(dialog));
                            TextView btn_second = dialog.findViewById(R.id.btn_second);
                            btn_second.setText(getResources().getString(R.string.verify));
                            btn_second.setOnClickListener(new ChallanHistoryPendingListener(ChallanHistoryActivity.this, dialog));
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(ChallanHistoryActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows Volley's error text as a toast only; unlike loadChallans there is no
                    // retry dialog here.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("hcin_no", GRN);
                    params.put("OUTSIDE", "OUTSIDE");
                    params.put("REQUEST_TYPE", "MOBILE");
                    return params;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(challanPdfRequest);
        } else {
            // No network: nothing is sent, and the dialog offers Cancel (leave) or Retry.
            final Dialog dialog = new Dialog(ChallanHistoryActivity.this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(0));
            TextView tv_dialog_title = dialog.findViewById(R.id.tv_title);
            tv_dialog_title.setText(getResources().getString(R.string.noInternetConnection));
            TextView tv_dialog_msg = dialog.findViewById(R.id.tv_msg);
            tv_dialog_msg.setText(getResources().getString(R.string.plsConnectToInternet));
            TextView btn_first = dialog.findViewById(R.id.btn_first);
            btn_first.setText(getResources().getString(R.string.cancel));
            btn_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            TextView btn_second = dialog.findViewById(R.id.btn_second);
            btn_second.setText(getResources().getString(R.string.retry));
            btn_second.setOnClickListener(new ChallanHistoryCancelListener(ChallanHistoryActivity.this, dialog));
            dialog.show();
        }
    }
}
