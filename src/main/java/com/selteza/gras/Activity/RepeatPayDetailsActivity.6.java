package com.selteza.gras.Activity;

import android.content.Context;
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

// Payment option handling on radio button clicks and the spinner adapters for banks, forms,
// talukas, periods, schemes, labels and months.
public class RepeatPayDetailsActivity extends BaseActivity {

    public String selectedBank, gatewayCode, pgCode;
    public String errorCode = "";

    public String errorMessage = "";
    public Spinner bankSpinner, periodSpinner;
    public Long amount;

    // =====================================================================
    // public void onRadioButtonClicked(View view)
    // Handles payment gateway selection
    // =====================================================================
    public void onRadioButtonClicked(View view) {

        // Every click swaps in a new bank list holding only the "Select Bank" placeholder, so
        // banks from an earlier choice never remain in the spinner.
        bankNames = new ArrayList<>();
        bankNames.clear();
        bankNames.add("Select Bank");
        // BankAdapter reads the bankNames field by position rather than the list it is given, so
        // the field must be assigned before the spinner draws.
        bankSpinner.setAdapter(new BankAdapter(this, bankNames));

        // Cleared first, so a click on a view id not handled below leaves errorCode empty.
        errorCode = "";
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {

            case R.id.rb_sbi_epay:
                if (checked) {
                    errorMessage = getResources().getString(R.string.sbiEpayPayment);
                    // The three gateway buttons share the code "PG"; only pgCode tells them apart.
                    pgCode = "PG1";
                    errorCode = "PG";
                    gatewayCode = "PG";
                    bankSpinner.setVisibility(View.GONE);
                    // Cleared so that a bank picked under another option does not carry over to a
                    // gateway payment.
                    selectedBank = "";
                }
                break;

            case R.id.rb_pay_gov:
                if (checked) {
                    errorMessage = getResources().getString(R.string.payGovPayment);
                    pgCode = "PG2";
                    errorCode = "PG";
                    gatewayCode = "PG";
                    bankSpinner.setVisibility(View.GONE);
                    selectedBank = "";
                }
                break;

            case R.id.rb_bill_desk:
                if (checked) {
                    errorMessage = getResources().getString(R.string.billDeskPayment);
                    pgCode = "PG3";
                    errorCode = "PG";
                    gatewayCode = "PG";
                    bankSpinner.setVisibility(View.GONE);
                    selectedBank = "";
                }
                break;

            case R.id.rb_epayment:
                if (checked) {
                    // pgCode is not set here, so it keeps whatever an earlier selection left in
                    // it.
                    errorMessage = getResources().getString(R.string.ePayment);
                    errorCode = "E";
                    gatewayCode = "E";
                    bankSpinner.setVisibility(View.VISIBLE);
                    loadEpaymentBanks();
                }
                break;

            case R.id.rb_pay_across:
                if (checked) {
                    // Unboxing amount throws NullPointerException if it is null. The dialog only
                    // informs the user: the counter selection below still goes ahead.
                    if (amount < 50) { // Amount below 50
                        showSingleButtonDialog(this,
                                getResources().getString(R.string.paymentAcrossBank),
                                getResources().getString(R.string.challanAmtCanNotBe),
                                getResources().getString(R.string.ok));
                    }
                    errorMessage = getResources().getString(R.string.paymentAcrossBank);
                    errorCode = "M";
                    gatewayCode = "M";
                    bankSpinner.setVisibility(View.VISIBLE);
                    loadCounterBanks();
                }
                break;

            case R.id.rb_upi_pay:
                // The bound is strict: an amount of 100000 takes the else branch and 100001 shows
                // the dialog. Unlike the other cases, this one runs whether or not the button is
                // checked.
                if (amount > 100000) { // Amount exceeds 1 lakh
                    showSingleButtonDialog(this,
                            getResources().getString(R.string.paymentWithUpi),
                            getResources().getString(R.string.upiPayAmtCanNotBe),
                            getResources().getString(R.string.ok));
                    // Over the limit, gatewayCode becomes "U" and pgCode is left unchanged; within
                    // it, pgCode becomes "U" and gatewayCode becomes "SBI".
                    errorMessage = getResources().getString(R.string.paymentWithUpi);
                    errorCode = "U";
                    gatewayCode = "U";
                } else {
                    errorMessage = getResources().getString(R.string.paymentWithUpi);
                    pgCode = "U";
                    errorCode = "U";
                    gatewayCode = "SBI";
                }
                bankSpinner.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    // =====================================================================
    // TALUKA ADAPTER
    // =====================================================================
    public final class TalukaAdapter extends ArrayAdapter {

        /**
         * Rows come from talukaNames, not from the list passed in, so both must hold the same
         * items or getCustomView can index past the end.
         */
        public TalukaAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        /**
         * A new row is inflated on every call and the recycled view is ignored. Position 0 is the
         * placeholder entry, drawn at size 20 in the accent colour.
         */
        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(talukaNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        /**
         * The closed spinner and its drop-down share one row layout, so the placeholder is styled
         * the same in both.
         */
        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // BANK ADAPTER
    // =====================================================================
    public final class BankAdapter extends ArrayAdapter {

        /**
         * Rows come from bankNames, not from the list passed in, so both must hold the same items.
         */
        public BankAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(bankNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // FORM ADAPTER
    // =====================================================================
    public final class FormAdapter extends ArrayAdapter {

        /**
         * Rows come from formNames2, not from the list passed in, so both must hold the same
         * items.
         */
        public FormAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(formNames2.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // LABEL ADAPTERS
    // =====================================================================
    public final class LabelListAdapterD extends ArrayAdapter {

        /**
         * Rows come from finYearNames, not from the list passed in, so both must hold the same
         * items.
         */
        public LabelListAdapterD(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(finYearNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    public final class LabelListAdapterB extends ArrayAdapter {

        /**
         * Rows come from officeNames, not from the list passed in, so both must hold the same
         * items.
         */
        public LabelListAdapterB(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(officeNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // SCHEME ADAPTER
    // =====================================================================
    public final class SchemeAdapter extends ArrayAdapter {

        /**
         * Rows come from schemeNames, not from the list passed in, so both must hold the same
         * items.
         */
        public SchemeAdapter(Context context, ArrayList list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(schemeNames.get(position));

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // PERIOD ADAPTER
    // =====================================================================
    public final class PeriodAdapter extends ArrayAdapter {

        /**
         * Rows come from periodOptions, not from the array passed in, so both must be the same
         * length.
         */
        public PeriodAdapter(Context context, String[] list) {
            super(context, R.layout.custom_spinner_row_large, list);
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(periodOptions[position]);

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    // =====================================================================
    // MONTH ADAPTER
    // =====================================================================
    public final class MonthAdapter extends ArrayAdapter {

        public String[] months;

        /**
         * Unlike the other adapters, this one keeps its own reference to the array it displays, so
         * it does not depend on an activity field.
         */
        public MonthAdapter(Context context, String[] items) {
            super(context, R.layout.custom_spinner_row_large, items);
            this.months = items;
        }

        public final View getCustomView(int position, ViewGroup parent) {
            View row = getLayoutInflater()
                    .inflate(R.layout.custom_spinner_row_large, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tvLanguage);
            label.setText(months[position]);

            if (position == 0) {
                label.setTextSize(20);
                label.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            return row;
        }

        @Override
        public final View getDropDownView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }

        @Override
        public final View getView(int pos, View v, ViewGroup p) {
            return getCustomView(pos, p);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button asks for confirmation instead of leaving at once.
                showDoubleButtonDialog(this,
                        getResources().getString(R.string.areyousure),
                        getResources().getString(R.string.youWantToDiscard),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.ok));
                // Returning true consumes the event, so the default up navigation in the
                // superclass is skipped.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Gives other members access to the base class back handling.
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    // =====================================================================
    // DATA HOLDERS
    // =====================================================================
    public ArrayList<String>
            talukaNames = new ArrayList<>(),
            officeNames = new ArrayList<>(),
            schemeNames = new ArrayList<>(),
            finYearNames = new ArrayList<>(),
            bankNames = new ArrayList<>(),
            formNames2 = new ArrayList<>();

    /**
     * These views are not assigned in this class and stay null until something else sets them.
     */
    public TextView deptDetailsTab, paymentDetailsTab, messageText;
    public LinearLayout articleLayout;
    public String address1;

    /**
     * Index 0 is the prompt row, which PeriodAdapter highlights; the real periods start at index
     * 1.
     */
    public String[] periodOptions = {
            "Select Period", "Annual", "Half Yearly", "Quarterly",
            "Monthly", "Specific Period", "One Time/Adhoc"
    };

}
