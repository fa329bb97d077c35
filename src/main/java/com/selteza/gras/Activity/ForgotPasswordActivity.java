/*
 * Collects a username, a security question, its answer and a typed captcha, checks them in order,
 * and queues a forgot-password request on the shared Volley queue only when all checks pass and
 * the network is up. onCreate wires the views, the captcha refresh, the question spinner and the
 * two buttons. The spinner listener keeps questionChosen and selectedQuestion in step, and
 * submitReset reads those fields along with the text boxes. With no network it shows a two-button
 * dialog instead. showMessageDialog shows a one-button message that also leaves the screen when
 * closeOnDismiss is "Y".
 */
package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.selteza.gras.R;

import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.DismissDialogListener2;
import app.gras.challan.ForgotPasswordCancelListener;
import app.gras.challan.ForgotPasswordErrorListener;
import app.gras.challan.ForgotPasswordRequest;
import app.gras.challan.ForgotPasswordResponseListener;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.RequestQueue;
import utils.AppUtils;

import java.util.Random;

public class ForgotPasswordActivity extends AppCompatActivity {

    public AppUtils utils = new AppUtils();
    public Spinner securityQuestionSpinner;
    /**
     * Index 0 is a placeholder prompt. The spinner listener matches these exact strings, so any
     * wording change here must be made in its branch there too, or picking that question falls to
     * the else branch and counts as no choice.
     */
    public String[] securityQuestions = {"Select Security Question", "What is your highschool name ?", "What is your birth date ?", "What is your mothers name ?", "Which is your favorite sports ?", "What is your first phone number ?"};
    /**
     * Question text without the trailing " ?", or empty while the placeholder is selected.
     */
    public String selectedQuestion;
    /**
     * 1 once a real question is picked, 0 for the placeholder; submitReset refuses to send while
     * it is 0.
     */
    public int questionChosen = 0;
    public EditText usernameEdit,answerEdit,captchaEdit;
    public TextView captchaText;
    public String captchaInput,username,answer;
    public ProgressDialog progressDialog;
    /**
     * Only read by showMessageDialog: "Y" makes closing that dialog also leave the screen, while
     * the initial empty string just closes the dialog.
     */
    public String closeOnDismiss = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.forgotPassword));
        getSupportActionBar().setSubtitle("");
        usernameEdit = findViewById(R.id.edt_username);
        answerEdit = findViewById(R.id.edt_ans);
        captchaEdit = findViewById(R.id.edt_captcha);

        captchaText = (TextView) findViewById(R.id.tv_captcha);
        // A fresh six-character code is shown on every start; the refresh button below replaces
        // it, and the typed text must then match the new one.
        captchaText.setText(generateCaptcha());

        ImageButton refreshButton = (ImageButton) findViewById(R.id.ib_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaText.setText(generateCaptcha());


            }
        });


        securityQuestionSpinner = findViewById(R.id.spn_sec_que);
        securityQuestionSpinner.setAdapter(new SecurityQuestionAdapter(this, securityQuestions));
        securityQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares the displayed text rather than the position, so the branches below
                // depend on the exact wording in securityQuestions.
                selectedQuestion = parent.getItemAtPosition(position).toString();
                if (selectedQuestion.equals("Select Security Question")) {
                    questionChosen = 0;
                    selectedQuestion = "";
                } else if (selectedQuestion.equals("What is your highschool name ?")) {
                    questionChosen = 1;
                    selectedQuestion = "What is your highschool name";
                } else if (selectedQuestion.equals("What is your birth date ?")) {
                    questionChosen = 1;
                    selectedQuestion = "What is your birth date";
                } else if (selectedQuestion.equals("What is your mothers name ?")) {
                    questionChosen = 1;
                    selectedQuestion = "What is your mothers name";
                } else if (selectedQuestion.equals("Which is your favorite sports ?")) {
                    questionChosen = 1;
                    selectedQuestion = "Which is your favorite sports";
                } else if (selectedQuestion.equals("What is your first phone number ?")) {
                    questionChosen = 1;
                    selectedQuestion = "What was your first phone number";
                } else {
                    questionChosen = 0;
                    selectedQuestion = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Button resetBtn = (Button) findViewById(R.id.btn_reset);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReset();
            }
        });
    }

    public void submitReset(){
            String captcha = captchaText.getText().toString();
            username = usernameEdit.getText().toString();
        answer = answerEdit.getText().toString();
            captchaInput = captchaEdit.getText().toString();

            // Checks run in order and stop at the first failure: username filled, question chosen,
            // answer filled, captcha filled, then captcha matching. Each failure puts focus or an
            // error on the field at fault.
            if (!utils.isFilled(username)){
                usernameEdit.requestFocus();
                usernameEdit.setError(getResources().getString(R.string.plsEnterUsername));
            }else if(questionChosen == 0){
                // A duration of 1 is Toast.LENGTH_LONG. Opening the spinner right away lets the
                // user pick a question at once.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelSeqQue), 1).show();
                securityQuestionSpinner.performClick();
            }

            else if (!utils.isFilled(answer)) {
                answerEdit.requestFocus();
                answerEdit.setError(getResources().getString(R.string.plsEnterAnswer));
            }
            else if(!utils.isFilled(captchaInput)) {
                captchaEdit.requestFocus();
                captchaEdit.setError(getResources().getString(R.string.plsEnterAboveText));
            }
            else if (captcha.equals(captchaInput)) {
                if (utils.isNetworkAvailable(this)) {
                    // Nothing in this method dismisses it; setCancelable(true) lets the user back
                    // out of the wait with the back key.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.show();
                    progressDialog.setCancelable(true);
                    ForgotPasswordResponseListener RespList = new ForgotPasswordResponseListener(this);
                    ForgotPasswordErrorListener ErrList = new ForgotPasswordErrorListener(this);
                    // username, answer and captchaInput were stored in fields above, before this
                    // activity is handed to the request and its listeners.
                    ForgotPasswordRequest senderFormReq = new ForgotPasswordRequest(this, RespList, ErrList);
                    ((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(senderFormReq);
                } else {
                    String title = getResources().getString(R.string.noInternetConnection);
                    String msg = getResources().getString(R.string.plsConnectToInternet);
                    String posBtnMsg = getResources().getString(R.string.cancel);
                    String negBtnMsg = getResources().getString(R.string.retry);
                    final Dialog dialog = new Dialog(this);
                    // Not cancelable, so the back key and outside taps don't close it.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.custom_dialog_double_btn);
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // apply the window attributes and look up the view
                    dialog.getWindow().setAttributes(lp);
                    // A color value of 0 is fully transparent, so the window adds no background
                    // behind the layout's own.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                    tvTitle.setText(title);
                    TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
                    tvMsg.setText(msg);

                    TextView tvPosBtn = (TextView) dialog.findViewById(R.id.btn_first);
                    tvPosBtn.setText(posBtnMsg);
                    // The button labelled with the cancel text gets DismissDialogListener2, and
                    // both listeners receive the dialog itself.
                    tvPosBtn.setOnClickListener(new DismissDialogListener2(dialog));

                    TextView tvNeBtn = (TextView) dialog.findViewById(R.id.btn_second);
                    tvNeBtn.setText(negBtnMsg);
                    // The button labelled retry gets ForgotPasswordCancelListener, which also
                    // receives this activity.
                    tvNeBtn.setOnClickListener(new ForgotPasswordCancelListener(this, dialog));
                    dialog.show();
                }
            }
            else{
                captchaEdit.requestFocus();
                captchaEdit.setError(getResources().getString(R.string.plsEnterCorrectText));
            }
    }

    public void showMessageDialog(Activity activity, String title, String posBtnMsg){
        // Builds a non-cancelable dialog from the single-button layout. The title argument is
        // placed in the tv_msg view.
        final Dialog dialog = DialogUtils.createDialog(activity,false,R.layout.custom_single_btn_no_title);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // apply the window attributes and look up the view
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        tvMsg.setText(title);

        TextView tvPosBtn = (TextView) dialog.findViewById(R.id.btn_first);
        tvPosBtn.setText(posBtnMsg);
        tvPosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In both branches the dialog is dismissed first, so its window is gone before the
                // activity goes back.
                if(closeOnDismiss.equals("Y")){
                    dialog.dismiss();
                    onBackPressed();
                }else {
                    dialog.dismiss();

                }
            }
        });
        dialog.show();
    }

    public static String generateCaptcha(){

        // 62 symbols: digits at indices 0–9, capitals at 10–35 and lowercase at 36–61 in keyboard
        // order. nextInt(62) returns 0–61, so 10 gives 'A' and 36 gives 'q'.
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
        int capchaLength = 6;
        // A new Random per call makes six independent draws, so characters may repeat.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(capchaLength);
        for (int i = 0; i < capchaLength; i++)
            sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /**
     * The toolbar's up arrow (android.R.id.home) goes back like the back key and consumes the
     * event. Other items fall to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed(){
        super.onBackPressed();
    }


    /**
     * Both the closed spinner and its drop-down rows are drawn through buildRowView, so they look
     * the same.
     */
    public final class SecurityQuestionAdapter extends ArrayAdapter {
        public SecurityQuestionAdapter(Context context, String[] list) {
            super(context, R.layout.custom_spinner_row_small, list);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildRowView(position,parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildRowView(position,parent);
        }

        /**
         * Ignores convertView and inflates a new row on every call. Inflating against parent
         * without attaching gives the row correct layout params. Row 0, the placeholder, is drawn
         * larger and in the accent color.
         */
        public View buildRowView(int pos, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View titleView = inflater.inflate(R.layout.custom_spinner_row_small, parent, false);
            TextView tvSpred = (TextView) titleView.findViewById(R.id.tvLanguage);
            tvSpred.setText(securityQuestions[pos]);
            if (pos == 0) {
                tvSpred.setTextSize(20);
                tvSpred.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return titleView;
        }
    }
}
