package com.selteza.gras.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DashboardNavigateListener;
import app.gras.challan.DialogUtils;
import util.AppUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selteza.gras.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepeatPayDetailsActivity extends BaseActivity {

    public final ArrayList<HashMap<String, String>> counterBankRows = new ArrayList<>();
    public ArrayList<String> talukaNames = new ArrayList<>();
    public AppUtils appUtils = new AppUtils();
    public String errorCode = "";
    public String errorMessage = "";
    public String paymentType = "";
    public String pendingPage = "";
    public Long amount;
    public EditText edtSearchOne;
    public EditText edtSearchTwo;
    public EditText edtAmountEleven;
    public String toDateValue = "";
    public String selectedMonth;
    public String selectedYear = "";
    public String selectedPayValue = "";
    public String fromDateValue = "";
    public String periodCode = "";
    public String majorHead = "";

    public LinearLayout row8Layout;

    public String objectCode1 = "";
    public String amountValue1 = "";
    public String objectCode2 = "";
    public String amountValue2 = "";
    public String objectCode3 = "";
    public String amountValue3 = "";
    public String objectCode4 = "";
    public String amountValue4 = "";
    public String objectCode5 = "";
    public String amountValue5 = "";
    public String objectCode6 = "";
    public String amountValue6 = "";
    public String objectCode7 = "";
    public String amountValue7 = "";
    public String objectCode8 = "";
    public String amountValue8 = "";
    public String objectCode9 = "";
    public String amountValue9 = "";
    public String row1SchemeCode = "";
    public String objectName1 = "";
    public String row2SchemeCode = "";
    public String objectName2 = "";
    public String row3SchemeCode = "";
    public String objectName3 = "";
    public String row4SchemeCode = "";
    public String objectName4 = "";
    public String row5SchemeCode = "";
    public String objectName5 = "";
    public String row6SchemeCode = "";
    public String objectName6 = "";
    public String row7SchemeCode = "";
    public String objectName7 = "";
    public String row8SchemeCode = "";
    public String objectName8 = "";
    public String row9SchemeCode = "";
    public String objectName9 = "";
    public String selectedBank;
    public String pgCode;
    public String gatewayCode;
    public String loggedUserName;
    public LinearLayout payerDetailsLayout, caseLayout, deptDetailsLayout, articleLayout;
    public TextView deptDetailsTab, headerText;
    public TextView paymentDetailsTab;
    public Spinner talukaSpinner;
    public Boolean hasPan = hasTaluka = Boolean.FALSE;
    public TextView messageText;
    public int dateYear, dateMonth, dateDay;
    public String lastRequest = "", loadedFlag;
    public EditText amountField1;
    public EditText amountField2;
    public EditText amountField3;
    public EditText amountField4;
    public EditText amountField5;
    public EditText amountField6;
    public EditText amountField7;
    public EditText amountField8;
    public EditText amountField9;
    public TextView messageView;
    public TextView deptText;
    public String deptCode;
    public String districtCode;
    public String department, districtName, agencyName, deptName, address1, address2, address3, mobile, pin, pan, officeCode, typeCode;
    public TextView row5ObjectView;
    public TextView codeLabel2;
    public TextView codeLabel3;
    public TextView infoText;
    public ProgressDialog progressDialog;
    /**
     * Recomputes the total whenever a field gains or loses focus, so amount follows edits without
     * a separate button.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean) {
            RepeatPayDetailsActivity.this.updateTotal();
        }
    };
    public String selectedSchemeCode;

    /**
     * Reloads the taluka spinner for deptCode and districtCode. Both must be set before the call,
     * because they are sent as request parameters.
     */
    public final void loadTalukaList() {
        this.talukaNames = new ArrayList<>();
        this.talukaNames.clear();
        // Shows only the placeholder while the request is in flight, so the spinner never lists
        // stale entries.
        this.talukaNames.add("Select Taluka");
        this.talukaSpinner.setAdapter(new LabelListAdapterA(this, this.talukaNames));

        this.talukaNames.clear();
        HashMap<String, String> defaultValues = DialogUtils.resetAndBuildMap(this.counterBankRows, "trea_code", "Select Taluka", "trea_desc", "Select Taluka");

        // The placeholder sits at index 0 in both talukaNames and counterBankRows. This keeps
        // spinner position i pointing at row i of counterBankRows.
        this.talukaNames.add("Select Taluka");
        this.counterBankRows.add((HashMap) defaultValues);
        if (this.appUtils.isNetworkAvailable(this)) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.loading));
            this.progressDialog.show();
            // Not cancelable, so the user waits for either the response or the error callback, and
            // both dismiss it.
            this.progressDialog.setCancelable(false);
            Response.Listener<String> paramAnonymousListener = new Response.Listener<String>() {

                @Override
                public final void onResponse(String param1String) {
                    RepeatPayDetailsActivity.this.progressDialog.dismiss();
                    // An empty body is reported as no records, and the spinner keeps only the
                    // placeholder.
                    if (param1String.length() <= 0) {
                        Toast.makeText(RepeatPayDetailsActivity.this, RepeatPayDetailsActivity.this.getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(param1String);
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("TalukaList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("trea_desc", jsonObject1.getString("trea_desc"));
                                // Rows from the server carry sub_trea_code. The placeholder row is
                                // built with trea_code instead.
                                hashMap.put("sub_trea_code", jsonObject1.getString("sub_trea_code"));
                                param1String = jsonObject1.getString("trea_desc");
                                RepeatPayDetailsActivity.this.talukaNames.add(param1String);
                                RepeatPayDetailsActivity.this.counterBankRows.add(hashMap);
                            }
                            // The adapter is replaced only after every row has parsed. If a JSON
                            // error occurs partway, the rows added so far stay in the lists, but
                            // the spinner still shows the placeholder adapter.
                            RepeatPayDetailsActivity.this.talukaSpinner.setAdapter(new LabelListAdapterA(RepeatPayDetailsActivity.this, RepeatPayDetailsActivity.this.talukaNames));
                        } catch (JSONException jSONException) {
                            jSONException.printStackTrace();
                            return;
                        }

                    } catch (Throwable throwable) {
                    }

                }
            };
            Response.ErrorListener paramAnonymousErrorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError param1VolleyError) {
                    RepeatPayDetailsActivity.this.progressDialog.dismiss();
                    param1VolleyError.printStackTrace();
                    // Records which request failed, before the retry dialog is shown.
                    RepeatPayDetailsActivity.this.lastRequest = "getTalukaList";
                    RepeatPayDetailsActivity.this.showRetryDialog(RepeatPayDetailsActivity.this,
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.error),
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.sorryThereWas),
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.cancel),
                            RepeatPayDetailsActivity.this.getResources().getString(R.string.retry));
                }
            };
            StringRequest volleyString = new StringRequest(
                    Request.Method.POST,
                    "https://challan-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php",
                    paramAnonymousListener, paramAnonymousErrorListener) {
                @Override
                public final Map<String, String> getParams() {
                    // Sent as POST form fields. A null deptCode or districtCode is passed through
                    // as is.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("action_code", "GetTalukaList");
                    params.put("dept_code", RepeatPayDetailsActivity.this.deptCode);
                    params.put("trea_code", RepeatPayDetailsActivity.this.districtCode);
                    return params;
                }
            };
            ((RequestQueue) (ConfigHolder.getInstance(getApplicationContext())).delegate).add(volleyString);
        } else {
            // The offline path sets the same marker as a failed request, so both go through the
            // same retry dialog.
            this.lastRequest = "getTalukaList";
            showRetryDialog(this, getResources().getString(R.string.noInternetConnection),
                    getResources().getString(R.string.plsConnectToInternet),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.retry));
        }
    }

    /**
     * Shows a full-width, non-cancelable, one-button dialog. The button only dismisses it.
     */
    public final void showSingleButtonDialog(Activity paramActivity, String paramString1, String paramString2, String paramString3) {

        Dialog dialog = DialogUtils.createDialog(paramActivity, false, R.layout.custom_dialog_single_btn);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // A transparent window background lets the layout's own background define the dialog's
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(paramString1);

        TextView tvMsg = dialog.findViewById(R.id.tv_msg);
        tvMsg.setText(paramString2);

        TextView btnFirst = dialog.findViewById(R.id.btn_first);
        btnFirst.setText(paramString3);
        btnFirst.setOnClickListener(new RepeatPayDismissDialogListenerY(dialog));
        dialog.show();
    }


    @Override
    public final void onBackPressed() {
        showDoubleButtonDialog(this,
                getResources().getString(R.string.areyousure),
                getResources().getString(R.string.youWantToDiscard),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok));
    }

    /**
     * On every return to this screen, checks the stored session expiry and ends the session when
     * the comparison is positive.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Session expiry check
        SharedPreferences sharedPreferences = getSharedPreferences("spLoginInfo", 0);
        // The check runs only while a login is stored. Once the preferences are cleared, later
        // resumes skip it.
        if (sharedPreferences.contains("UserName")) {
            String sessionExpireTime = sharedPreferences.getString("SessionExpTime", "");
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy h:mm");
            if (DialogUtils.compareFormattedDate(Calendar.getInstance(),simpleDateFormat,sessionExpireTime)>0) {
                // Clears all login preferences before the dialog appears, so the session ends even
                // if the dialog is never answered.
                sharedPreferences.edit().clear().commit();
                String str1 = getResources().getString(R.string.sessionExpire);
                String str2 = getResources().getString(R.string.pleaseLoginagain);

                String str3 = getResources().getString(R.string.ok);
                Dialog dialog = new Dialog(this);
                // Not cancelable, so the button, which hands off to DashboardNavigateListener, is
                // the only way out.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(str1);

                TextView tvMsg = dialog.findViewById(R.id.tv_msg);
                tvMsg.setText(str2);

                TextView btnFirst = dialog.findViewById(R.id.btn_first);
                btnFirst.setText(str3);
                btnFirst.setOnClickListener(new DashboardNavigateListener(this, dialog));
                dialog.show();
            }
        }
    }

    // Lets outside listeners reach the default back handling.
    public static void callSuperOnBackPressed(RepeatPayDetailsActivity activity) {
        activity.superOnBackPressed();
    }

    // Six random letters and digits.
    public static String generateRandomCode() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            // The bound 62 must equal the alphabet length, or charAt can fail or some characters
            // will never be picked.
            builder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm".charAt(random.nextInt(62)));
        }
        return builder.toString();
    }

    /**
     * Calendar.MONTH is zero-based, so dateMonth is 0 for January.
     */
    public static void setCurrentDate(RepeatPayDetailsActivity activity) {
        Calendar calendar = Calendar.getInstance();
        activity.dateYear = calendar.get(Calendar.YEAR);
        activity.dateMonth = calendar.get(Calendar.MONTH);
        activity.dateDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sums the nine amount fields into messageView and amount. A field that is empty or not a
     * whole number throws, adds nothing, and leaves its amountValueN as it was before. Text too
     * long for a long also throws and is skipped.
     */
    public final void updateTotal() {
        int finalCount = 10;
        Long sum = 0L;
        for (int i = 1; i < finalCount; i++) {

            if (i == 1) {

                try {
                    sum += Long.valueOf(amountField1.getText().toString());
                    amountValue1 = amountField1.getText().toString();
                } catch (Exception e) {
                    Log.i("sum", "MyClass.getView() — get item number " + e.toString());
                }
            }
            if (i == 2) {

                try {
                    sum += Long.valueOf(amountField2.getText().toString());
                    amountValue2 = amountField2.getText().toString();
                } catch (Exception e) {
                }
            }
            if (i == 3) {

                try {
                    sum += Long.valueOf(amountField3.getText().toString());
                    amountValue3 = amountField3.getText().toString();
                } catch (Exception e) {
                }
            }
            if (i == 4) {

                try {
                    sum += Long.valueOf(amountField4.getText().toString());
                    amountValue4 = amountField4.getText().toString();
                } catch (Exception e) {
                }
            }
            if (i == 5) {

                try {
                    sum += Long.valueOf(amountField5.getText().toString());
                    amountValue5 = amountField5.getText().toString();
                } catch (Exception e) {
                }
            }
            if (i == 6) {

                try {
                    sum += Long.valueOf(amountField6.getText().toString());
                    amountValue6 = amountField6.getText().toString();
                } catch (Exception e) {
                }
            }
            if (i == 7) {

                try {
                    sum += Long.valueOf(amountField7.getText().toString());
                    amountValue7 = amountField7.getText().toString();
                } catch (Exception e) {
                }
            }
            if (i == 8) {

                try {
                    sum += Long.valueOf(amountField8.getText().toString());
                    amountValue8 = amountField8.getText().toString();
                } catch (Exception e) {
                }
            }
            if (i == 9) {

                try {
                    sum += Long.valueOf(amountField9.getText().toString());
                    amountValue9 = amountField9.getText().toString();
                } catch (Exception e) {
                }
            }
            // Written on every pass, so only the text after the ninth field is the full total.
            messageView.setText("" + sum);
        }
        Long finalSum = 0L;
        // The total goes back through the view's text, so amount always equals what the user sees.
        // If the text is empty, amount is 0.
        if (messageView.getText().length() > 0) {
            Long aLong = Long.valueOf(messageView.getText().toString());

            // Formatting a Long with "0.#" gives plain digits with no grouping or decimals, so
            // parseLong takes it unchanged. For example, 1500 becomes "1500".
            DecimalFormat format_ = new DecimalFormat("0.#");
            finalSum = Long.parseLong(format_.format(aLong));
        }
        amount = Long.valueOf(finalSum);
    }

    public static View.OnFocusChangeListener getFocusListener(RepeatPayDetailsActivity activity) {
        return activity.focusListener;
    }

    /**
     * When the field is not empty, pan must pass isValidPan. Otherwise the payer tab is shown and
     * no screen opens. hasPan records the outcome either way.
     */
    public final void submitChallan() {
        boolean bool2 = true;
        if ((this.edtAmountEleven.getText().length() > 0) && !this.appUtils.isValidPan(this.pan)) {
            this.edtAmountEleven.requestFocus();
            this.edtAmountEleven.setError(getResources().getString(R.string.plsEnterValidPanNo));
            this.pendingPage = "PayerDetails";
            updateTabs();
            bool2 = false;

        }
        this.hasPan = bool2;
        if (bool2) {
            // These keys are the contract with DraftChallanActivity. Renaming one here without
            // changing the reader drops that value.
            Bundle bundle = new Bundle();
            bundle.putString("DEPT_CODE", this.deptCode);
            bundle.putString("DEPT_NAME", this.department);
            bundle.putString("PAYMENT_TYPE_NAME", this.paymentType);
            bundle.putString("PAYMENT_TYPE", this.typeCode);
            bundle.putString("DISTRICT_NAME", this.districtName);
            bundle.putString("TREASURY_CODE", this.districtCode);
            bundle.putString("OFFICE_NAME", this.agencyName);
            bundle.putString("OFFICE_CODE", this.officeCode);
            bundle.putString("REC_FIN_YEAR", this.selectedYear);
            bundle.putString("PERIOD", this.selectedPayValue);
            bundle.putString("PERIOD_CODE", this.periodCode);
            bundle.putString("FROM_DATE", this.fromDateValue);
            bundle.putString("TO_DATE", this.toDateValue);
            bundle.putString("MAJOR_HEAD", this.majorHead);
            bundle.putString("HOA1", this.objectCode1);
            bundle.putString("AMOUNT1", this.amountValue1);
            bundle.putString("HOA2", this.objectCode2);
            bundle.putString("AMOUNT2", this.amountValue2);
            bundle.putString("HOA3", this.objectCode3);
            bundle.putString("AMOUNT3", this.amountValue3);
            bundle.putString("HOA4", this.objectCode4);
            bundle.putString("AMOUNT4", this.amountValue4);
            bundle.putString("HOA5", this.objectCode5);
            bundle.putString("AMOUNT5", this.amountValue5);
            bundle.putString("HOA6", this.objectCode6);
            bundle.putString("AMOUNT6", this.amountValue6);
            bundle.putString("HOA7", this.objectCode7);
            bundle.putString("AMOUNT7", this.amountValue7);
            bundle.putString("HOA8", this.objectCode8);
            bundle.putString("AMOUNT8", this.amountValue8);
            bundle.putString("HOA9", this.objectCode9);
            bundle.putString("AMOUNT9", this.amountValue9);
            // putLong unboxes amount, so updateTotal must have run at least once before this.
            // Otherwise amount is still null.
            bundle.putLong("CHALLAN_AMOUNT", this.amount);
            bundle.putString("code1", this.row1SchemeCode);
            bundle.putString("schemeName1", this.objectName1);
            bundle.putString("code2", this.row2SchemeCode);
            bundle.putString("schemeName2", this.objectName2);
            bundle.putString("code3", this.row3SchemeCode);
            bundle.putString("schemeName3", this.objectName3);
            bundle.putString("code4", this.row4SchemeCode);
            bundle.putString("schemeName4", this.objectName4);
            bundle.putString("code5", this.row5SchemeCode);
            bundle.putString("schemeName5", this.objectName5);
            bundle.putString("code6", this.row6SchemeCode);
            bundle.putString("schemeName6", this.objectName6);
            bundle.putString("code7", this.row7SchemeCode);
            bundle.putString("schemeName7", this.objectName7);
            bundle.putString("code8", this.row8SchemeCode);
            bundle.putString("schemeName8", this.objectName8);
            bundle.putString("code9", this.row9SchemeCode);
            bundle.putString("schemeName9", this.objectName9);
            bundle.putString("TAX_ID", this.selectedSchemeCode);
            bundle.putString("PAN_NO", this.pan);
            bundle.putString("PARTY_NAME", this.deptName);
            bundle.putString("ADDRESS1", this.address1);
            bundle.putString("ADDRESS2", this.address2);
            bundle.putString("ADDRESS3", this.address3);
            bundle.putString("PIN_NO", this.pin);
            bundle.putString("MOBILE_NO", this.mobile);
            bundle.putString("REMARKS", this.loadedFlag);
            bundle.putString("BANK_NAME", this.selectedBank);
            bundle.putString("BANK_CODE", this.pgCode);
            bundle.putString("PAY_TYPE", this.errorCode);
            bundle.putString("PAYMENT_MODE_NAME", this.errorMessage);
            bundle.putString("rPaymentmode", this.gatewayCode);
            bundle.putString("userName", this.loggedUserName);
            // Always sent as the string "true" from this screen, not as a boolean.
            bundle.putString("isRegisteredUser", "true");
            Intent intent = new Intent(this, DraftChallanActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(this, "Please enter valid data", 1).show();
        }
    }

    // Months 1 to 3 fall in the second calendar year of the selected financial year.
    public final int getMaxDaysInMonth(int monthno) {
        Calendar localCalendar = Calendar.getInstance();
        int month = 0;
        int year = Integer.parseInt(this.selectedYear.substring(0, 4));
        if (monthno == 4) {
            month = 3;
        } else if (monthno == 5) {
            month = 4;
        } else if (monthno == 6) {
            month = 5;
        } else if (monthno == 7) {
            month = 6;
        } else if (monthno == 8) {
            month = 7;
        } else if (monthno == 9) {
            month = 8;
        } else if (monthno == 10) {
            month = 9;
        } else if (monthno == 11) {
            month = 10;
        } else if (monthno == 12) {
            month = 11;
        } else if (monthno == 1) {
            year += 1;
        } else if (monthno == 2) {
            year++;
            month = 1;
        } else if (monthno == 3) {
            year++;
            month = 2;
        }

        localCalendar.set(year, month, 1);
        // Field 5 is Calendar.DAY_OF_MONTH, so this is the last day of that month, leap years
        // included.
        return localCalendar.getActualMaximum(5);
    }

    /**
     * Shows the tab named by pendingPage and highlights its header. An unknown value changes no
     * tab. Every branch recomputes the total, so amount is current after any tab switch.
     */
    public final void updateTabs() {
        if (this.pendingPage.equals("DeptDetails")) {
            this.deptDetailsLayout.setVisibility(View.VISIBLE);
            this.payerDetailsLayout.setVisibility(View.GONE);
            this.caseLayout.setVisibility(View.GONE);
            this.deptDetailsTab.setBackgroundResource(R.color.orange);
            this.deptDetailsTab.setTextColor(getResources().getColor(R.color.white));
            this.headerText.setBackgroundResource(R.color.ligntenGray);
            this.headerText.setTextColor(getResources().getColor(R.color.gray));
            this.paymentDetailsTab.setBackgroundResource(R.color.ligntenGray);
            this.paymentDetailsTab.setTextColor(getResources().getColor(R.color.gray));
            updateTotal();
        } else {
            if (this.pendingPage.equals("PayerDetails")) {
                this.deptDetailsLayout.setVisibility(View.GONE);
                this.payerDetailsLayout.setVisibility(View.VISIBLE);
                this.caseLayout.setVisibility(View.GONE);
                this.deptDetailsTab.setBackgroundResource(R.color.ligntenGray);
                this.deptDetailsTab.setTextColor(getResources().getColor(R.color.gray));
                this.headerText.setBackgroundResource(R.color.orange);
                this.headerText.setTextColor(getResources().getColor(R.color.white));
                this.paymentDetailsTab.setBackgroundResource(R.color.ligntenGray);
                this.paymentDetailsTab.setTextColor(getResources().getColor(R.color.gray));
                updateTotal();
            } else if (this.pendingPage.equals("PaymentDetails")) {
                this.deptDetailsLayout.setVisibility(View.GONE);
                this.payerDetailsLayout.setVisibility(View.GONE);
                this.caseLayout.setVisibility(View.VISIBLE);
                this.deptDetailsTab.setBackgroundResource(R.color.ligntenGray);
                this.deptDetailsTab.setTextColor(getResources().getColor(R.color.gray));
                this.headerText.setBackgroundResource(R.color.ligntenGray);
                this.headerText.setTextColor(getResources().getColor(R.color.gray));
                this.paymentDetailsTab.setBackgroundResource(R.color.orange);
                this.paymentDetailsTab.setTextColor(getResources().getColor(R.color.white));
                updateTotal();
            } else {
                updateTotal();
            }
        }
    }

    /**
     * Checks the input for the selected period type. Half Yearly, Quarterly and Monthly need a
     * month. Specific Period needs both dates. One Time/Adhoc or "A" submits at once. Any other
     * value returns without doing anything.
     */
    public final void proceedToNext() {
        if (!this.selectedPayValue.equals("Half Yearly") &&
                !this.selectedPayValue.equals("Quarterly") &&
                !this.selectedPayValue.equals("Monthly")) {
            if (!this.selectedPayValue.equals("Specific Period")) {
                if (this.selectedPayValue.equals("One Time/Adhoc") || this.selectedPayValue.equals("A")) {
                    submitChallan();
                }
                return;
            } else {
                this.fromDateValue = this.edtSearchOne.getText().toString();
                this.toDateValue = this.edtSearchTwo.getText().toString();

                if (!this.appUtils.hasValue(this.fromDateValue)) {
                    this.edtSearchOne.requestFocus();
                    this.edtSearchOne.setError(getResources().getString(R.string.plsEnterFromDate));
                } else if (!this.appUtils.hasValue(this.toDateValue)) {
                    this.edtSearchTwo.requestFocus();
                    this.edtSearchTwo.setError(getResources().getString(R.string.plsEnterToDate));
                } else {
                    submitChallan();
                    return;
                }
            }
        } else if (this.selectedMonth.equals("Select Month") || this.selectedMonth.equals("")) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelPeriod), 0).show();
        } else {
            submitChallan();
            return;
        }
        // Show the department tab again so the missing input can be entered.
        this.pendingPage = "DeptDetails";
        updateTabs();
    }
}
