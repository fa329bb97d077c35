/*
 * Shows the pay-without-registration menu: four service cards and a skip link, each of which opens
 * PayDetailsActivity with no extras, so the next screen cannot tell which one was tapped. On every
 * resume it checks whether a logged-in session stored in the spLoginInfo preferences has expired.
 * If it has, the preferences are wiped and a non-cancelable single-button dialog is shown, its
 * button handled by PayWithoutDashboardClickListener. The action bar's up arrow behaves like the
 * back key.
 */
package com.selteza.gras.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.gras.challan.DialogUtils;
import app.gras.challan.PayWithoutDashboardClickListener;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PayWithoutActivity extends AppCompatActivity {

    public CardView igrCard, exciseCard, rtoCard, revenueCard;

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs;
        String tokenValue = "";

        // Only a stored UserName counts as a logged-in session; without it the expiry check and
        // the dialog are skipped entirely.
        prefs = this.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
        if(prefs.contains("UserName")) {
            tokenValue = prefs.getString("SessionExpTime", "");

            Calendar currentTime = Calendar.getInstance();
            // The formatter goes to DialogUtils together with the raw SessionExpTime text; in this
            // pattern the month is not zero-padded and h is an hour from 1 to 12 with no AM/PM
            // field.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy h:mm");
            int dtval = DialogUtils.compareFormattedDate(currentTime, formatter, tokenValue);
            // Only a positive result from compareFormattedDate is treated as expiry; zero or a
            // negative value leaves the session and the screen untouched.
            if(dtval > 0) {
                // commit writes synchronously before the dialog appears, and clearing removes
                // UserName too, so a later resume skips this check instead of showing the dialog
                // again.
                prefs.edit().clear().commit();

                String popupmsg = this.getResources().getString(R.string.sessionExpire);
                String pleaselogin = this.getResources().getString(R.string.pleaseLoginagain);
                String btnOk = this.getResources().getString(R.string.ok);

                // custom dialog
                final Dialog dialog = new Dialog(this);
                // Not cancelable, so back presses and outside taps cannot close it; only the
                // button's listener can act on it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);

                // Widen the dialog window to the screen width while keeping its height fitted to
                // the content.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                // set values for custom dialog components - text and button
                TextView text = (TextView) dialog.findViewById(R.id.tv_title);
                text.setText(popupmsg);

                TextView desctext = (TextView) dialog.findViewById(R.id.tv_msg);
                desctext.setText(pleaselogin);

                TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_first);
                dialogButton.setText(btnOk);
                dialogButton.setOnClickListener(new PayWithoutDashboardClickListener(this, dialog));
                dialog.show();
            }
        }
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_without);
        // The up arrow shown here is turned into a back press in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(this.getResources().getString(R.string.payWithoutReg));
        getSupportActionBar().setSubtitle("");


        // These IDs must exist in activity_pay_without, or the setOnClickListener calls below fail
        // with a NullPointerException.
        igrCard = findViewById(R.id.cv_igr);
        exciseCard = findViewById(R.id.cv_excise);
        rtoCard = findViewById(R.id.cv_rto);
        revenueCard = findViewById(R.id.cv_revenue);

        igrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PayWithoutActivity.this, PayDetailsActivity.class);
                startActivity(i);
            }
        });

        exciseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PayWithoutActivity.this, PayDetailsActivity.class);
                startActivity(i);
            }
        });

        rtoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PayWithoutActivity.this, PayDetailsActivity.class);
                startActivity(i);
            }
        });

        revenueCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PayWithoutActivity.this, PayDetailsActivity.class);
                startActivity(i);
            }
        });

        // The skip link leads to the same PayDetailsActivity as the four cards.
        TextView skipText = findViewById(R.id.tv_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PayWithoutActivity.this, PayDetailsActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up navigation behaves like the back key; returning true marks the item as consumed
            // so the default handling does not also run.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
