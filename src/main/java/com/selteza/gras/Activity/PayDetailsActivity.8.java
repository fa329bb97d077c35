package com.selteza.gras.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.BaseActivity;
import com.selteza.gras.R;
import java.util.ArrayList;

public class PayDetailsActivity extends BaseActivity {

    /**
     * paymentMode and paymentModeName start empty and stay empty until a payment radio button is
     * checked.
     */
    public String paymentMode = "", paymentModeName = "", remarks, paymentGateway, bankName, address1, bankCode;
    public TextView headerText;
    public ArrayList<String> departmentNames = new ArrayList<>();
    public ArrayList<String> detailItems = new ArrayList<>();
    public ArrayList<String> districtNames = new ArrayList<>();
    public ArrayList<String> talukaNames = new ArrayList<>();
    public ArrayList<String> dateItems = new ArrayList<>();
    public ArrayList<String> schemeNames = new ArrayList<>();
    public ArrayList<String> finYearNames = new ArrayList<>();
    public ArrayList<String> bankNames = new ArrayList<>();
    public ArrayList<String> formLabels = new ArrayList<>();

    public LinearLayout miDetailsLayout;
    public Spinner deptSpinner, detailSpinner, bankSpinner2;

    /**
     * The order matters: spinner position 0 is the prompt, and adapters style that index as a
     * header.
     */
    public String[] periodOptions = {"Select Period", "Annual", "Half Yearly", "Quarterly", "Monthly", "Specific Period", "One Time/Adhoc"};
    public Long challanAmount;

    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

   // The toolbar home/up button asks for discard confirmation instead of leaving at once.
   // Returning true consumes the event, so the superclass never navigates up on its own.
   if (item.getItemId() == android.R.id.home) {

            showConfirmDialog(PayDetailsActivity.this, getResources().getString(R.string.areyousure), getResources().getString(R.string.youWantToDiscard), getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public final class DepartmentSpinnerAdapter extends ArrayAdapter<String> {

        public DepartmentSpinnerAdapter(
                Context context, ArrayList<String> dept) {
            super(context, R.layout.custom_spinner_row_large, dept);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        /**
         * convertView is ignored and a new row is inflated on every call, for both the closed
         * spinner and its dropdown. Position 0 gets the larger accent-coloured header look in
         * both.
         */
        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Row text comes from the activity's departmentNames field, not from the list handed
            // to the constructor. Pass that same field, or getCount and the row text disagree and
            // get() can go out of range.
            main_text.setText(departmentNames.get(position));
            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }


    public final class DetailSpinnerAdapter extends ArrayAdapter<String> {

        public DetailSpinnerAdapter(
                Context context, ArrayList<String> dept) {
            super(context, R.layout.custom_spinner_row_large, dept);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from detailItems, whatever list the constructor got, so the adapter
            // must be built on detailItems.
            main_text.setText(detailItems.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    public final class PeriodOptionsAdapter extends ArrayAdapter<String> {

        public PeriodOptionsAdapter(
                Context context, String[] opt) {
            super(context, R.layout.custom_spinner_row_large, opt);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Reads the periodOptions field, so the adapter must be built on that array. Index 0
            // is the "Select Period" prompt that gets header styling.
            main_text.setText(periodOptions[position]);

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    public final class AmountSpinnerAdapter extends ArrayAdapter<String> {

        public AmountSpinnerAdapter(
                Context context, ArrayList<String> dist) {
            super(context, R.layout.custom_spinner_row_large, dist);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from districtNames regardless of the constructor argument, so build
            // this adapter on districtNames.
            main_text.setText(districtNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    public final class HeaderSpinnerAdapter extends ArrayAdapter<String> {

        public HeaderSpinnerAdapter(
                Context context, ArrayList<String> headerList) {
            super(context, R.layout.custom_spinner_row_large, headerList);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from talukaNames regardless of the constructor argument, so build this
            // adapter on talukaNames.
            main_text.setText(talukaNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    public final class DateSpinnerAdapter extends ArrayAdapter<String> {

        public DateSpinnerAdapter(
                Context context, ArrayList<String> headerList) {
            super(context, R.layout.custom_spinner_row_large, headerList);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from dateItems regardless of the constructor argument, so build this
            // adapter on dateItems.
            main_text.setText(dateItems.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }


    public final class GroupSpinnerAdapter extends ArrayAdapter<String> {

        public GroupSpinnerAdapter(
                Context context, ArrayList<String> grpnm) {
            super(context, R.layout.custom_spinner_row_large, grpnm);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from schemeNames regardless of the constructor argument, so build this
            // adapter on schemeNames.
            main_text.setText(schemeNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }

    public final class LedgerSpinnerAdapter extends ArrayAdapter<String> {

        public LedgerSpinnerAdapter(
                Context context, ArrayList<String> grpnm) {
            super(context, R.layout.custom_spinner_row_large, grpnm);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from formLabels regardless of the constructor argument, so build this
            // adapter on formLabels.
            main_text.setText(formLabels.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));

            }
            return mySpinner;
        }
    }

    public final class PeriodSpinnerAdapter extends ArrayAdapter<String> {

        public PeriodSpinnerAdapter(
                Context context, ArrayList<String> finYr) {
            super(context, R.layout.custom_spinner_row_large, finYr);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from finYearNames regardless of the constructor argument, so build this
            // adapter on finYearNames.
            main_text.setText(finYearNames.get(position));

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }
    }


    public final class BankSpinnerAdapter extends ArrayAdapter<String> {

        public BankSpinnerAdapter(
                Context context, ArrayList<String> bNames) {
            super(context, R.layout.custom_spinner_row_large, bNames);
        }

        @Override
        public final View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public final View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Text is read from the bankNames field. onRadioButtonClicked builds this adapter on
            // that same list.
            main_text.setText(bankNames.get(position));
            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));

            }
            return mySpinner;
        }
    }

    /**
     * The one adapter that reads rows from the array it was given, so it can be built on any
     * String array.
     */
    public final class StringArraySpinnerAdapter extends ArrayAdapter<String> {
        public String[] items;

        public StringArraySpinnerAdapter(Context context, String[] items) {
            super(context, R.layout.custom_spinner_row_large, items);
            this.items = items;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public final View getView(int pos, View convertView, ViewGroup parent) {
            return getCustomView(pos, parent);
        }

        public final View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tvLanguage);
            // Index 0 of the array is treated as the prompt row and styled as a header.
            main_text.setText(items[position]);

            if (position == 0) {//Special style for dropdown header
                main_text.setTextSize(20);
                main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return mySpinner;
        }

    }

    /**
     * Called from the radio buttons' click attribute. It first resets the bank list to only the
     * "Select Bank" prompt and clears paymentMode, so a click that finds its button unchecked
     * leaves no mode chosen. Only the choices after that prompt, and only those pushed by
     * loadBankList or loadEpaymentBanks, reach the spinner.
     */
    public void onRadioButtonClicked(View view) {
        // The field is pointed at a fresh list before the adapter is built. The adapter's data and
        // the list BankSpinnerAdapter reads rows from are then the same object, so item count and
        // row text stay in step.
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        BankSpinnerAdapter bankAdapter = new BankSpinnerAdapter(this, bankNames);
        bankSpinner2.setAdapter(bankAdapter);
        paymentMode = "";
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // Each gateway button sets mode and gateway to "PG" and its own bankCode, clears
            // bankName and hides the bank spinner, since no bank is picked for these.
            case R.id.rb_bill_desk:

                if (checked) {
                    paymentModeName = getResources().getString(R.string.billDeskPayment);
                    paymentMode = "PG";
                    paymentGateway = "PG";
                    bankCode = "PG3";
                    bankName = "";
                    bankSpinner2.setVisibility(View.GONE);

                }
                break;
            case R.id.rb_pay_gov:

                if (checked) {
                    paymentModeName = getResources().getString(R.string.payGovPayment);
                    paymentMode = "PG";
                    paymentGateway = "PG";
                    bankCode = "PG2";
                    bankName = "";
                    bankSpinner2.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_sbi_epay:

                if (checked) {
                    paymentModeName = getResources().getString(R.string.sbiEpayPayment);
                    paymentMode = "PG";
                    paymentGateway = "PG";
                    bankCode = "PG1";
                    bankName = "";
                    bankSpinner2.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_pay_across:

                if (checked) {

                    // challanAmount is unboxed here, so it must be set before this button can be
                    // clicked. The dialog is informational; the mode is still switched to "M"
                    // below.
                    if (challanAmount < 50) {
                        showInfoDialog(PayDetailsActivity.this, getResources().getString(R.string.paymentAcrossBank), getResources().getString(R.string.challanAmtCanNotBe), getResources().getString(R.string.ok));

                    }
                    // Mode "M" shows the bank spinner and fills it from loadBankList. bankCode is
                    // not set here.
                    paymentModeName = getResources().getString(R.string.paymentAcrossBank);
                    paymentMode = "M";
                    paymentGateway = "M";
                    bankSpinner2.setVisibility(View.VISIBLE);
                    loadBankList();
                }
                break;
            case R.id.rb_epayment:

                // Mode "E" shows the bank spinner and fills it from loadEpaymentBanks. bankCode is
                // not set here.
                if (checked) {
                    paymentModeName = getResources().getString(R.string.ePayment);
                    paymentMode = "E";
                    paymentGateway = "E";
                    bankSpinner2.setVisibility(View.VISIBLE);
                    loadEpaymentBanks();
                }
                break;
            // The UPI case runs whether or not the button is checked. Both branches set mode "U",
            // gateway and bankName "SBI", and hide the bank spinner.
            case R.id.rb_upi_pay:

                // challanAmount is unboxed here, so it must be set before the UPI button is
                // clicked.
                if (challanAmount > 100000) {
                    showInfoDialog(PayDetailsActivity.this, getResources().getString(R.string.paymentWithUpi), getResources().getString(R.string.upiPayAmtCanNotBe), getResources().getString(R.string.ok));
                    paymentModeName = getResources().getString(R.string.paymentWithUpi);
                    paymentMode = "U";
                    paymentGateway = "SBI";
                    bankSpinner2.setVisibility(View.GONE);
                    bankName = "SBI";
                } else {
                    paymentModeName = getResources().getString(R.string.paymentWithUpi);
                    bankCode = "SBI";
                    paymentMode = "U";
                    paymentGateway = "SBI";
                    bankSpinner2.setVisibility(View.GONE);
                    bankName = "SBI";
                }

                break;
        }

    }


}
