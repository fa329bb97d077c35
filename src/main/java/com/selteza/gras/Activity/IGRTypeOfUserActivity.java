/*
 * Presents payment categories for a citizen and opens IGRPayDetailsActivity carrying five string
 * extras: userType, title, subtitle, paymentType and officeLevel. onCreate inflates the layout,
 * looks up the views, wires a tap-to-toggle on the citizen label, and wires three text shortcuts
 * that each fill the fields and start the details screen at once. The public onclickRadioGroup
 * handlers read the checked button of their group; group one switches between two panels, while
 * groups two and three fill the fields and start the details screen. The five fields are shared by
 * every handler, so a later handler sees whatever an earlier one left there.
 */
package com.selteza.gras.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

public class IGRTypeOfUserActivity extends AppCompatActivity {

    //For citizen
    public TextView citizenLabel;
    public LinearLayout citizenLayout, newPaymentLayout, penaltyPaymentLayout;
    public RadioButton newPaymentRadio, penaltyPaymentRadio;
    public RadioGroup mainRadioGroup, registrationRadioGroup, feeRadioGroup;
    public TextView frankingVendorText, consolidatedStampText, stampDutyPaymentText;
    /**
     * Whether citizenLayout is currently shown; starting at false means the first tap on
     * citizenLabel makes it visible.
     */
    public boolean citizenExpanded = false;
    /**
     * The five values copied into the Intent extras; each handler overwrites only the ones it
     * assigns, and all start as empty strings.
     */
    public String userType = "", title = "", subtitle = "", paymentType = "", officeLevel = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igr_type_of_user);

        // The up arrow shown here is routed back to the previous screen in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.TypeofUser));
        getSupportActionBar().setSubtitle("");

        //For citizen
        citizenLabel = (TextView) findViewById(R.id.tvcitizen);
        citizenLayout = (LinearLayout) findViewById(R.id.llcitizen);
        newPaymentLayout = (LinearLayout) findViewById(R.id.ll_makenewpaymentigr);
        penaltyPaymentLayout = (LinearLayout) findViewById(R.id.ll_makepayforpenelt);
        // Each tap flips citizenLayout between GONE and VISIBLE and keeps citizenExpanded in step,
        // so the flag always matches the last visibility set here.
        citizenLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(citizenExpanded) {
                    citizenLayout.setVisibility(View.GONE);
                    citizenExpanded = false;
                } else {
                    citizenLayout.setVisibility(View.VISIBLE);
                    citizenExpanded = true;
                }
            }
        });
        mainRadioGroup = (RadioGroup) findViewById(R.id.rg1);
        newPaymentRadio = (RadioButton) findViewById(R.id.rbmakenewpaymentigr);
        penaltyPaymentRadio = (RadioButton) findViewById(R.id.rbmakepayforpenelt);
        registrationRadioGroup = (RadioGroup) findViewById(R.id.rg2);
        RadioButton stampDutyRegistrationRadio = (RadioButton) findViewById(R.id.rb_payStampDutyRegistration);
        RadioButton stampDutyOnlyRadio = (RadioButton) findViewById(R.id.rb_payStampDutyOnly);
        RadioButton registrationFeeOnlyRadio = (RadioButton) findViewById(R.id.rb_payRegistrationFeeOnly);
        feeRadioGroup = (RadioGroup) findViewById(R.id.rg3);
        RadioButton searchFeeRadio = (RadioButton) findViewById(R.id.rb_searchfee);
        RadioButton adjudicationFeeRadio = (RadioButton) findViewById(R.id.rb_adjudicationfee);
        RadioButton stampDutyInRadio = (RadioButton) findViewById(R.id.rb_stampdutyin);
        RadioButton deficitStampDutyRadio = (RadioButton) findViewById(R.id.rb_deficitstampduty);
        RadioButton penaltyUnderSectionRadio = (RadioButton) findViewById(R.id.rb_penaltyundersection);
        RadioButton fineForDelayRadio = (RadioButton) findViewById(R.id.rb_finefordelayunder);
        RadioButton appealFeeRadio = (RadioButton) findViewById(R.id.rb_appealfee);

        // These three labels are shortcuts that launch the details screen directly, without going
        // through any radio group.
        frankingVendorText = (TextView) findViewById(R.id.tvfrankingVendor);
        consolidatedStampText = (TextView) findViewById(R.id.tvconsolidatedStamp);
        stampDutyPaymentText = (TextView) findViewById(R.id.tvstampDutyPayment);
        frankingVendorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userType is not assigned in this listener, so the extra carries the value left
                // by the last group two or three choice, or the initial empty string if none was
                // made.
                title = getResources().getString(R.string.igr);
                subtitle = getResources().getString(R.string.frankingVendor);
                // The codes are passed as plain strings and are not interpreted in this activity;
                // officeLevel may hold a comma-separated list such as "2,3".
                paymentType = "06";
                officeLevel ="2,3";
                // Builds the same five-key Bundle used by every launching handler, so the details
                // screen can read the extras the same way whichever path started it.
                Intent intent = new Intent(IGRTypeOfUserActivity.this, com.selteza.gras.Activity.IGRPayDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userType", userType);
                bundle.putString("title", title);
                bundle.putString("subtitle", subtitle);
                bundle.putString("paymentType", paymentType);
                bundle.putString("officeLevel", officeLevel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        consolidatedStampText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = getResources().getString(R.string.igr);
                // Same launch pattern as the franking shortcut, differing only in subtitle,
                // paymentType "10" and officeLevel "3".
                subtitle = getResources().getString(R.string.consolidatedStampDutyPayment);
                paymentType = "10";
                officeLevel ="3";
                Intent intent = new Intent(IGRTypeOfUserActivity.this, com.selteza.gras.Activity.IGRPayDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userType", userType);
                bundle.putString("title", title);
                bundle.putString("subtitle", subtitle);
                bundle.putString("paymentType", paymentType);
                bundle.putString("officeLevel", officeLevel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        stampDutyPaymentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = getResources().getString(R.string.igr);
                subtitle = getResources().getString(R.string.stampDutyPayment);
                paymentType = "12";
                // officeLevel is assigned explicitly here, so a value left by an earlier choice is
                // not sent with this payment type.
                officeLevel ="";
                Intent intent = new Intent(IGRTypeOfUserActivity.this, com.selteza.gras.Activity.IGRPayDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userType", userType);
                bundle.putString("title", title);
                bundle.putString("subtitle", subtitle);
                bundle.putString("paymentType", paymentType);
                bundle.putString("officeLevel", officeLevel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // Delegates unchanged to the default back behaviour.
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow (android.R.id.home) is treated as a back press and consumed by
        // returning true; any other item goes to the superclass.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    // citizen
    public void onclickRadioGroupOne(View view) {
        // Keeps exactly one of the two panels visible to match the checked button. For example,
        // checking the penalty button gives checkedId == rbmakepayforpenelt,
        // penaltyPaymentRadio.isChecked() is true, so newPaymentLayout becomes GONE and
        // penaltyPaymentLayout VISIBLE. If nothing is checked (-1), neither branch runs and
        // visibility is unchanged.
        int checkedId = mainRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rbmakenewpaymentigr) {
                if (newPaymentRadio.isChecked()) {
                    newPaymentLayout.setVisibility(View.VISIBLE);
                    penaltyPaymentLayout.setVisibility(View.GONE);
                } else {
                    newPaymentLayout.setVisibility(View.GONE);
                    penaltyPaymentLayout.setVisibility(View.VISIBLE);
                }
        } else if (checkedId == R.id.rbmakepayforpenelt) {
                if (penaltyPaymentRadio.isChecked()) {
                    newPaymentLayout.setVisibility(View.GONE);
                    penaltyPaymentLayout.setVisibility(View.VISIBLE);
                } else {
                    newPaymentLayout.setVisibility(View.VISIBLE);
                    penaltyPaymentLayout.setVisibility(View.GONE);
                }
        } else {
        }
    }
    public void onclickRadioGroupThree(View view) {
        // Maps each of the seven fee buttons to its userType tag, subtitle and codes; title is
        // always the citizen string. If the checked id matches none of them, no field is changed
        // and the previous values are sent.
        int checkedId = feeRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_searchfee) {
                // userType here is a fixed tag equal to the button's id name, not a label shown to
                // the user.
                userType = "searchfee";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.searchFee);
                paymentType = "09";
                officeLevel ="4";
        } else if (checkedId == R.id.rb_adjudicationfee) {
                userType = "adjudicationfee";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.adjudicationfee);
                // Offices are filtered per fee by officeLevel: search, deficit stamp duty and
                // delay fine use "4", adjudication, stamp duty and penalty use "3".
                paymentType = "17";
                officeLevel ="3";
        } else if (checkedId == R.id.rb_stampdutyin) {
                userType = "stampdutyin";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.stampdutyin);
                paymentType = "13";
                officeLevel ="3";
        } else if (checkedId == R.id.rb_deficitstampduty) {
                userType = "deficitstampduty";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.deficitstampduty);
                paymentType = "14";
                officeLevel ="4";
        } else if (checkedId == R.id.rb_penaltyundersection) {
                userType = "penaltyundersection";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.penaltyundersection);
                paymentType = "15";
                officeLevel ="3";
        } else if (checkedId == R.id.rb_finefordelayunder) {
                userType = "finefordelayunder";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.finefordelayunder);
                paymentType = "16";
                officeLevel ="4";
        } else if (checkedId == R.id.rb_appealfee) {
                userType = "appealfee";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.appealfee);
                paymentType = "18";
                // Appeal fee is the only choice in this group with a two-level office list, "1,2".
                officeLevel ="1,2";
        } else {
        }
        // send to payment details page
        Intent intent = new Intent(IGRTypeOfUserActivity.this, com.selteza.gras.Activity.IGRPayDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userType", userType);
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putString("paymentType", paymentType);
        bundle.putString("officeLevel", officeLevel);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void onclickRadioGroupTwo(View view) {
        // Handles the three registration choices; all of them use officeLevel "4" and differ only
        // in userType, subtitle and paymentType.
        int checkedId = registrationRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_payStampDutyOnly) {
                userType = "payStampDutyOnly";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.payStampDutyOnly);
                // Worked case: choosing stamp duty only sends paymentType "08", officeLevel "4"
                // and userType "payStampDutyOnly" to the details screen.
                paymentType = "08";
                officeLevel ="4";
        } else if (checkedId == R.id.rb_payRegistrationFeeOnly) {
                userType = "payRegistrationFeeOnly";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.payRegistrationFeeOnly);
                paymentType = "03";
                officeLevel ="4";
        } else if (checkedId == R.id.rb_payStampDutyRegistration) {
                userType = "payStampDutyRegistration";
                title = getResources().getString(R.string.citizen);
                subtitle = getResources().getString(R.string.payStampDutyRegistration);
                paymentType = "11";
                officeLevel ="4";
        } else {
        }
        // send to payment details page
        Intent intent = new Intent(IGRTypeOfUserActivity.this, com.selteza.gras.Activity.IGRPayDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userType", userType);
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putString("paymentType", paymentType);
        bundle.putString("officeLevel", officeLevel);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
