/*
 * Lets a logged-in user pick a new security question and answer, then sends them to the server.
 * onCreate pre-fills the username from the spLoginInfo preferences, fills the question spinner
 * through SecurityQuestionAdapter and shows a generated captcha. The spinner listener keeps
 * selectedQuestion and questionSelected current, and the Update button validates every field
 * before calling updateSecurityQuestion. That method posts the form with Volley when a network is
 * available. Its success listener stores the server's FLAG in the shared flag field, which
 * showMessageDialog's OK button reads later to decide whether to leave the screen. onResume ends
 * the session once the stored expiry time has passed.
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.UpdateQueCancelListener;
import app.gras.challan.UpdateQueDismissBackListener;
import app.gras.challan.UpdateQueGoHomeListener;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between callbacks: userName, selectedQuestion and answer are written by the
 * click and spinner handlers and read by the request's getParams when Volley builds the body.
 */
public class UpdateQueActivity extends AppCompatActivity {

    /**
     * Views References
     */
    public EditText etUsername, etAnswer, etCaptcha;
    /**
     * Shows the expected captcha text; the Update handler compares the typed text against its
     * current content, so a refresh makes any earlier typed text stop matching.
     */
    public TextView tvCaptcha;
    /**
     * Its position 0 entry is a prompt, not a question; selecting it sets questionSelected to 0,
     * which blocks submission.
     */
    public Spinner spinnerSecQue;

    /**
     * Entered form values
     */
    public String userName, selectedQuestion, answer, captcha;

    /**
     * @progressDialog Show Loading Dialog
     */
    public ProgressDialog progressDialog;

    /**
     * @prefs Shared Preference
     */
    public SharedPreferences prefs;

    /**
     * @questionSelected Check for Question Selected
     */
    public int questionSelected;

    /**
     * Supplies the network check and the per-field input check used before anything is sent.
     */
    public AppUtils validator;

    /**
     * @flag For Flag Result Received from server
     */
    public String flag;

    /**
     * Dropdown list for Security Question
     */
    public String[] securityQuestions = {
            "Select Security Question",
            "What is your highschool name ?",
            "What is your birth date ?",
            "What is your mothers name ?",
            "Which is your favorite sports ?",
            "What is your first phone number ?"
    };

    /**
     * Security Question ArrayAdapter Class
     */
    public final class SecurityQuestionAdapter extends ArrayAdapter {
        /**
         * The array passed here only sets the item count; getCustomView reads the outer
         * securityQuestions array by position, so the two must have the same length.
         */
        public SecurityQuestionAdapter(Context context, String[] languages) {
            super(context, R.layout.custom_spinner_row_small, languages);
        }

        /**
         * Uses the same row builder as the closed spinner, so the dropdown rows and the selected
         * item look alike.
         */
        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        /**
         * @getCustomView Getting Custom Layout for Spinner
         */
        public final View getCustomView(int position, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing convertView, so the larger
            // accent styling given to position 0 can never carry over to a recycled row at another
            // position.
            View mySpinner = getLayoutInflater().inflate(R.layout.custom_spinner_row_small, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            main_text.setText(securityQuestions[position]);
            if (position == 0) {// Hint row: larger text in accent color
                main_text.setTextSize(20.0f);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    /**
     * @updateSecurityQuestion Function for Update Security Question
     */
    public final void updateSecurityQuestion() {
        // Without a network no request is made; instead a non-cancelable dialog offers cancel and
        // retry, handled by the listener classes built with this activity and the dialog.
        if (validator.isNetworkAvailable(UpdateQueActivity.this)) {
            progressDialog = new ProgressDialog(UpdateQueActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            // Cancelable while the request runs; dismissing it does not cancel the request, so the
            // listeners below still fire and call dismiss again.
            progressDialog.setCancelable(true);
            Response.Listener onSuccessListener = (Object response) -> {
                String jsonObject = (String) response;
                progressDialog.dismiss();
                // A null or empty body goes to the notFound toast in the else branch; a body that
                // is not a JSON object throws in the constructor and lands in the outer catch,
                // which toasts the exception text.
                if (jsonObject != null && jsonObject.length() > 0)
                    try {
                        JSONObject mainjsonObject = new JSONObject(jsonObject);
                        try {
                            // Rows of the Result array are handled in turn, so several rows show
                            // several dialogs, and flag ends holding the last row's FLAG, which is
                            // what any OK button reads when clicked.
                            JSONArray details = mainjsonObject.getJSONArray("Result");
                            for (int i = 0; i < details.length(); i++) {
                                JSONObject row = details.getJSONObject(i);
                                flag = row.getString("FLAG");
                                String status = row.getString("STATUS");
                                // Example: a row with FLAG Y shows the success dialog, whose OK
                                // then closes the screen; FLAG N shows STATUS with a retry hint;
                                // any other value only toasts STATUS.
                                if (flag.equals("Y"))
                                    showMessageDialog(UpdateQueActivity.this,
                                            getResources().getString(R.string.secQueUpdateSuccess),
                                            getResources().getString(R.string.ok));
                                else if (flag.equals("N"))
                                    showMessageDialog(UpdateQueActivity.this,
                                            status + "\n" + "Please try again",
                                            getResources().getString(R.string.ok));
                                else
                                    Toast.makeText(UpdateQueActivity.this, status +
                                            " Try again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException ex) {
                            // Reached when Result, FLAG or STATUS is missing or has the wrong
                            // type; the raw response is toasted so the server's reply is still
                            // visible.
                            ex.printStackTrace();
                            Toast.makeText(UpdateQueActivity.this, jsonObject, Toast.LENGTH_LONG).show();
                        }
                    } catch (Throwable t) {
                        Toast.makeText(UpdateQueActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                    }
                else
                    Toast.makeText(UpdateQueActivity.this, getResources().getString(R.string.notFound),
                            Toast.LENGTH_LONG).show();
            };
            // Network or HTTP failures show Volley's error text and remove the loading dialog;
            // flag is left unchanged.
            Response.ErrorListener onErrorListener = (VolleyError volleyError) -> {
                Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            };
            // 1 = POST
            StringRequest resetSecQuesReq = new StringRequest(1,
                    "https://portal.example/echallan/mobileapp/models/mobileUpdateUserDetialsBE.php",
                    onSuccessListener, onErrorListener) {
                // Volley calls this when it builds the POST body, so the fields are read as they
                // are at that moment; txtQues carries the reworded text from the spinner listener,
                // not the displayed string.
                @Override
                public final Map<String, String> getParams() {
                    // Form parameters sent with the request
                    Map<String, String> params = new HashMap<>();
                    params.put("action_code", "UpdateUserSecurityQueDetials");
                    params.put("txtQues", selectedQuestion);
                    params.put("txtAns", answer);
                    params.put("txtUser", userName);
                    return params;
                }
            };
            ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(resetSecQuesReq);
        } else {
            // Strings for the two-button no-internet dialog; the left button cancels and the right
            // one retries.
            String title = getResources().getString(R.string.noInternetConnection),
                    message = getResources().getString(R.string.plsConnectToInternet), leftButton = getResources().getString(R.string.cancel),
                    rightButton = getResources().getString(R.string.retry);
            Dialog internetConnectivityDialog = new Dialog(UpdateQueActivity.this);
            internetConnectivityDialog.setCancelable(false);
            internetConnectivityDialog.setContentView(R.layout.custom_dialog_double_btn);
            WindowManager.LayoutParams lp1 = internetConnectivityDialog.getWindow().getAttributes();
            lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
            internetConnectivityDialog.getWindow().setAttributes(lp1);
            // A transparent window background lets the layout's own shape show, while MATCH_PARENT
            // width stretches the dialog across the screen.
            internetConnectivityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tv_title = internetConnectivityDialog.findViewById(R.id.tv_title);
            tv_title.setText(title);
            TextView tv_msg = internetConnectivityDialog.findViewById(R.id.tv_msg);
            tv_msg.setText(message);
            TextView cancel = internetConnectivityDialog.findViewById(R.id.btn_first);
            cancel.setText(leftButton);
            cancel.setOnClickListener(new UpdateQueDismissBackListener(UpdateQueActivity.this, internetConnectivityDialog));
            TextView retry = internetConnectivityDialog.findViewById(R.id.btn_second);
            retry.setText(rightButton);
            retry.setOnClickListener(new UpdateQueCancelListener(UpdateQueActivity.this, internetConnectivityDialog));
            internetConnectivityDialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The check runs only when a username is stored, so a user who never logged in skips it.
        SharedPreferences sp = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (sp.contains("UserName")) {
            String lastDate = sp.getString("SessionExpTime", "");
            // Receives the current time, the pattern the stored SessionExpTime follows and that
            // stored string; a positive result is treated as an expired session.
            int compareDate = DialogUtils.compareFormattedDate(Calendar.getInstance(),
                    new SimpleDateFormat("dd/M/yyyy h:mm"), lastDate);
            if (compareDate > 0) {
                // Clears every key in spLoginInfo, UserName included, before the dialog appears;
                // commit writes synchronously, so the next onResume no longer finds UserName and
                // does not show the dialog again.
                sp.edit().clear().commit();
                String title = getResources().getString(R.string.sessionExpire),
                        message = getResources().getString(R.string.pleaseLoginagain),
                        okButton = getResources().getString(R.string.ok);
                Dialog sessionExpireDialog = new Dialog(UpdateQueActivity.this);
                // Not cancelable, so the only way out is its OK button, which hands the activity
                // and dialog to UpdateQueGoHomeListener.
                sessionExpireDialog.setCancelable(false);
                sessionExpireDialog.setContentView(R.layout.custom_dialog_single_btn);
                WindowManager.LayoutParams lp1 = sessionExpireDialog.getWindow().getAttributes();
                lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
                sessionExpireDialog.getWindow().setAttributes(lp1);
                sessionExpireDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tv_title = sessionExpireDialog.findViewById(R.id.tv_title);
                tv_title.setText(title);
                TextView tv_msg = sessionExpireDialog.findViewById(R.id.tv_msg);
                tv_msg.setText(message);
                TextView ok = sessionExpireDialog.findViewById(R.id.btn_first);
                ok.setText(okButton);
                ok.setOnClickListener(new UpdateQueGoHomeListener(UpdateQueActivity.this, sessionExpireDialog));
                sessionExpireDialog.show();
            }
        }
    }

    /**
     * Shows msg with one button labelled msg1; the button reads the shared flag at click time, so
     * only a Y result dismisses and then leaves this screen, while any other value only dismisses.
     */
    public final void showMessageDialog(final Activity activity, String msg, String msg1) {
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_single_btn);
        WindowManager.LayoutParams lp1 = dialog.getWindow().getAttributes();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        TextView btnOk = dialog.findViewById(R.id.btn_first);
        btnOk.setText(msg1);
        btnOk.setOnClickListener(view -> {
            if (flag.equals("Y")) {
                dialog.dismiss();
                onBackPressed();
            } else
                dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Generates a random 6-character captcha text
     */
    public static String generateCaptcha() {
        Random random = new Random();
        StringBuilder captcha = new StringBuilder(6);
        // Draws 6 characters uniformly from a 62-character set of digits, upper-case and
        // lower-case letters; nextInt(62) spans every index, e.g. index 0 gives '0', index 10
        // gives 'A' and index 61 gives the final 'm'.
        for (int i = 0; i < 6; i++)
            captcha.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm".charAt(random.nextInt(62)));
        return captcha.toString();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_que);
        // Reads the same spLoginInfo store that onResume checks; userName stays empty when no
        // UserName key exists, so the field starts blank.
        prefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        userName = "";
        if (prefs.contains("UserName"))
            userName = prefs.getString("UserName", "");
        answer = "";
        captcha = "";
        // flag starts as an empty string rather than null because showMessageDialog calls equals
        // on it.
        flag = "";
        validator = new AppUtils();
        // 0 means no real question is chosen; the spinner listener sets it to 1 for any of the
        // five questions.
        questionSelected = 0;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.updateSecurityQue));
        getSupportActionBar().setSubtitle("");
        etUsername = findViewById(R.id.edt_username);/*Username*/
        etUsername.setText(userName);
        etAnswer = findViewById(R.id.edt_ans);/*Answer*/
        etCaptcha = findViewById(R.id.edt_captcha);/*Captcha*/
        tvCaptcha = findViewById(R.id.tv_captcha);
        // Sets the first captcha; the refresh button swaps in a new random one, which the user
        // must then retype to match.
        tvCaptcha.setText(generateCaptcha());
        ImageButton refresh = findViewById(R.id.ib_refresh);
        refresh.setOnClickListener(v -> tvCaptcha.setText(generateCaptcha()));
        spinnerSecQue = findViewById(R.id.spn_sec_que);/*Dropdown for Question*/
        spinnerSecQue.setAdapter(new SecurityQuestionAdapter(UpdateQueActivity.this,
                securityQuestions));/*Security Question List*/
        spinnerSecQue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Turns the displayed question into the text sent as txtQues: the prompt row
                // becomes an empty string, the trailing " ?" is removed, and the phone-number
                // question is reworded, e.g. "What is your first phone number ?" becomes "What was
                // your first phone number".
                selectedQuestion = adapterView.getItemAtPosition(i).toString();
                if (selectedQuestion.equals(securityQuestions[0])) {
                    questionSelected = 0;
                    selectedQuestion = "";
                } else if (selectedQuestion.equals(securityQuestions[1])) {
                    questionSelected = 1;
                    selectedQuestion = securityQuestions[1].replace(" ?", "");
                } else if (selectedQuestion.equals(securityQuestions[2])) {
                    questionSelected = 1;
                    selectedQuestion = securityQuestions[2].replace(" ?", "");
                } else if (selectedQuestion.equals(securityQuestions[3])) {
                    questionSelected = 1;
                    selectedQuestion = securityQuestions[3].replace(" ?", "");
                } else if (selectedQuestion.equals(securityQuestions[4])) {
                    questionSelected = 1;
                    selectedQuestion = securityQuestions[4].replace(" ?", "");
                } else if (selectedQuestion.equals(securityQuestions[5])) {
                    questionSelected = 1;
                    selectedQuestion = securityQuestions[5].replace("What is",
                            "What was").replace(" ?", "");
                } else {
                    // Any text not found in the array is treated like the prompt row.
                    questionSelected = 0;
                    selectedQuestion = "";
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Button btnUpdate = findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(view -> {
            // Inputs are read at click time; checks run in order and only the first failure is
            // reported, with focus moved to that field.
            String tvCapt = tvCaptcha.getText().toString();
            userName = etUsername.getText().toString();
            answer = etAnswer.getText().toString();
            captcha = etCaptcha.getText().toString();
            if (!validator.isValidInput(userName)) {
                etUsername.requestFocus();
                etUsername.setError(getResources().getString(R.string.plsEnterUsername));
            } else if (questionSelected == 0) {
                Toast.makeText(UpdateQueActivity.this.getApplicationContext(),
                        getResources().getString(R.string.plsSelSeqQue), Toast.LENGTH_LONG).show();
                // Opens the dropdown so the user can choose a question straight away.
                spinnerSecQue.performClick();
            } else if (!validator.isValidInput(answer)) {
                etAnswer.requestFocus();
                etAnswer.setError(getResources().getString(R.string.plsEnterAnswer));
            } else if (!validator.isValidInput(captcha)) {
                etCaptcha.requestFocus();
                etCaptcha.setError(getResources().getString(R.string.plsEnterAboveText));
            } else if (!tvCapt.equals(captcha)) {
                etCaptcha.requestFocus();
                etCaptcha.setError(getResources().getString(R.string.plsEnterCorrectText));
            } else
                updateSecurityQuestion();
        });
        Button btnCancel = findViewById(R.id.btn_cancel);
        // Cancel leaves the screen without sending anything.
        btnCancel.setOnClickListener(view -> UpdateQueActivity.this.onBackPressed());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Respond to click on back arrow button in Action Bar
        if (id == android.R.id.home) {
            // Calls the superclass back handling directly, ending this screen the same way the
            // Cancel button does.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
