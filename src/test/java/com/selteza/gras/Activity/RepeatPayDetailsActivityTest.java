/*
 * Robolectric tests for RepeatPayDetailsActivity, opened from the Repeat link of a
 * last-transactions row after challans are seeded on the local server. form finds the row with the
 * wanted GRN in TransactionsActivity and returns the intent its Repeat starts, and repeat starts
 * the screen from it and waits for its loads. The tests check the fields filled from the row,
 * office and scheme selection, the amount dialog, the save checks in order and the draft extras.
 * They also follow the draft into DraftChallanActivity, where proceeding stores a second challan
 * with a new GRN, and cover the offline retry, the discard prompt and an expired session.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.AccountSession.amount;
import static com.selteza.gras.Activity.AccountSession.pick;
import static com.selteza.gras.Activity.HistoryFixtures.cell;
import static com.selteza.gras.Activity.HistoryFixtures.challan;
import static com.selteza.gras.Activity.HistoryFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.Challans;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RepeatPayDetailsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    /** What a tap on a last-transactions row's Repeat starts, after a login. */
    private static Intent form(String grn) throws Exception {
        // Clicks Repeat on each row whose GRN matches and returns whatever that started. If no row
        // matches, the result is null.
        TransactionsActivity t = HistoryFixtures.open(TransactionsActivity.class);
        for (int i = 0; i < t.adapter.getItemCount(); i++) {
            View r = row(t.recyclerView, i);
            if (cell(r, R.id.tv_grn).equals(grn)) r.findViewById(R.id.tv_repeat).performClick();
        }
        return shadowOf(t).getNextStartedActivity();
    }

    private static RepeatPayDetailsActivity repeat(String grn) throws Exception {
        RepeatPayDetailsActivity a = start(form(grn));
        // Waits so the offices and years the screen requests on start have arrived before a test
        // reads them.
        AppHost.settle();
        return a;
    }

    private static RepeatPayDetailsActivity start(Intent form) {
        return Robolectric.buildActivity(RepeatPayDetailsActivity.class, form).setup().get();
    }

    /** The financial year in force today: April to March. */
    private static String thisFinYear() {
        LocalDate d = LocalDate.now();
        // LocalDate months start at 1, so April onward begins a new year: May of year Y gives
        // "Y-(Y+1)" and February of year Y gives "(Y-1)-Y".
        int start = d.getMonthValue() >= 4 ? d.getYear() : d.getYear() - 1;
        return start + "-" + (start + 1);
    }

    @Test
    public void aRepeatedChallanIsFilledFromItsRowAndGetsItsOwnGrn() throws Exception {
        // Seeds one challan for asha and keeps its GRN to find its row and to compare with the new
        // one.
        String first = challan("asha", "REV", "41", "3101", "REV007", "0029000101-01", "700", "M", "BOI");
        RepeatPayDetailsActivity a = repeat(first);
        assertEquals("REVENUE DEPARTMENT", a.deptText.getText().toString());
        assertEquals("LAND REVENUE", a.messageText.getText().toString());
        assertEquals("PUNE", a.districtText.getText().toString());

        // Choosing the taluka also selects its office.
        pick(a.talukaSpinner, "HAVELI");
        assertEquals("TAHSILDAR OFFICE HAVELI", a.officeSpinner.getSelectedItem().toString());
        pick(a.schemeSpinner, "LAND REVENUE");
        assertEquals("0029000101", a.codeLabel1.getText().toString());
        assertEquals(thisFinYear(), a.finYearSpinner.getSelectedItem().toString());
        assertTrue(a.formSpinner.getCount() > 1);
        pick(a.periodSpinner, "One Time/Adhoc");
        amount(a.amountField1, "700");
        // messageView shows the running total, here the single amount of 700.
        assertEquals("700", a.messageView.getText().toString());

        // headerText opens the payer part. The name goes into edtAmountTwelve and the mobile into
        // edtAmountSeventeen, as the later error checks show.
        a.headerText.performClick();
        a.edtAmountTwelve.setText("Asha Patil");
        a.edtAmountSeventeen.setText("9876543210");
        a.paymentDetailsTab.performClick();
        a.findViewById(R.id.rb_epayment).performClick();
        // Lets the payment mode's views update before picking a bank.
        AppHost.settle();
        pick(a.bankSpinner, "STATE BANK OF INDIA");
        a.captchaField.setText(a.captchaLabel.getText());
        a.submitButton.performClick();

        Intent draft = shadowOf(a).getNextStartedActivity();
        assertEquals(DraftChallanActivity.class.getName(), draft.getComponent().getClassName());
        String[][] extras = {{"DEPT_CODE", "REV"}, {"PAYMENT_TYPE", "41"}, {"TREASURY_CODE", "3101"}, {"OFFICE_CODE", "REV007"},
                {"OFFICE_NAME", "TAHSILDAR OFFICE HAVELI"}, {"REC_FIN_YEAR", thisFinYear()}, {"PERIOD_CODE", "O"},
                {"MAJOR_HEAD", "0029"}, {"HOA1", "0029000101-01"}, {"AMOUNT1", "700"}, {"PARTY_NAME", "Asha Patil"},
                {"MOBILE_NO", "9876543210"}, {"BANK_CODE", "SBI"}, {"PAY_TYPE", "E"}, {"userName", "asha"}, {"isRegisteredUser", "true"}};
        // One Time/Adhoc is sent as period code "O", and the user extras come from the login made
        // before opening the transactions.
        for (String[] e : extras) assertEquals(e[0], e[1], draft.getStringExtra(e[0]));
        assertEquals(700L, draft.getLongExtra("CHALLAN_AMOUNT", 0));

        // the draft screen gets the new challan its own GRN
        DraftChallanActivity d = Robolectric.buildActivity(DraftChallanActivity.class, draft).setup().get();
        d.findViewById(R.id.rb_agree).performClick();
        // Agreeing and proceeding makes the draft screen store the challan. reply waits for the
        // dialog that follows.
        AccountSession.reply(d.proceedButton::performClick);
        // The server now holds the seeded challan and the new one, which gets its own GRN and the
        // repeated office and amount.
        assertEquals(2, StandInServer.challans().size());
        Challans.Challan second = StandInServer.challans().get(1);
        assertNotEquals(first, second.grn);
        assertEquals("asha", second.get("USER_ID"));
        assertEquals("REV007", second.get("OFFICE_CODE"));
        assertEquals("700", second.get("CHALLAN_AMOUNT"));
    }

    @Test
    public void severalSchemesGiveOneRowEachLoadTheYearsOnceAndTheFormIsChecked() throws Exception {
        // This office has several heads, so the scheme spinner is hidden and three code rows are
        // shown.
        String vat = challan("asha", "MSTP", "1", "3101", "MSTP003", "0040000101-01", "2500", "PG", "PG1");
        RepeatPayDetailsActivity a = repeat(vat);
        assertEquals("SALES TAX OFFICE PUNE", a.officeSpinner.getSelectedItem().toString());
        assertEquals(View.GONE, a.schemeSpinner.getVisibility());
        assertEquals("0040000102", a.codeLabel2.getText().toString());
        assertEquals(View.VISIBLE, a.row3Layout.getVisibility());
        assertEquals(thisFinYear(), a.finYearSpinner.getSelectedItem().toString());
        // No ProgressDialog is still showing once the loads have finished.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());

        // Tapping an amount row opens an input dialog. "0" is refused with an error and the dialog
        // stays open, while 1200 is accepted.
        Dialog amountDialog = AccountSession.reply(a.amountField1::performClick);
        EditText amountInput = amountDialog.findViewById(R.id.edt_amt);
        amountInput.setText("0");
        amountDialog.findViewById(R.id.btn_second).performClick();
        assertEquals(app.getString(R.string.plsEnterAmt), amountInput.getError().toString());
        assertTrue(amountDialog.isShowing());
        amountInput.setText("1200");
        amountDialog.findViewById(R.id.btn_second).performClick();
        amount(a.amountField2, "100");
        amount(a.amountField3, "50");
        // The total adds the three rows: 1200 + 100 + 50 = 1350.
        assertEquals("1350", a.messageView.getText().toString());

        // Presses submit after each fix to walk the check order: period, name, mobile, payment
        // mode, empty captcha, wrong captcha, bank, PAN.
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsSelPeriod), ShadowToast.getTextOfLatestToast());
        pick(a.periodSpinner, "Annual");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterFullName), a.edtAmountTwelve.getError().toString());
        a.edtAmountTwelve.setText("Asha Patil");
        // A five-digit mobile fails the mobile rule.
        a.edtAmountSeventeen.setText("98765");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterValidMoNo), a.edtAmountSeventeen.getError().toString());
        a.edtAmountSeventeen.setText("9876543210");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.selectPaymentMode), ShadowToast.getTextOfLatestToast());
        a.paymentDetailsTab.performClick();
        a.findViewById(R.id.rb_epayment).performClick();
        AppHost.settle();
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterAboveText), a.captchaField.getError().toString());
        a.captchaField.setText("wrong!");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterCorrectText), a.captchaField.getError().toString());
        a.captchaField.setText(a.captchaLabel.getText());
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsSelBank), ShadowToast.getTextOfLatestToast());
        // SBI ePay sets bank code PG1 and pay type PG. The PAN field, edtAmountEleven, is checked
        // only after this.
        a.findViewById(R.id.rb_sbi_epay).performClick();
        a.edtAmountEleven.setText("ABC12");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterValidPanNo), a.edtAmountEleven.getError().toString());
        // The rejected PAN leaves no started activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.edtAmountEleven.setText("ABCDE1234F");
        a.submitButton.performClick();

        Intent draft = shadowOf(a).getNextStartedActivity();
        // The Annual period runs from 01/04 of the start year to 31/03 of the next, so the end
        // year is start + 1.
        int start = Integer.parseInt(thisFinYear().substring(0, 4));
        String[][] extras = {{"MAJOR_HEAD", "0040"}, {"HOA1", "0040000101-01"}, {"AMOUNT1", "1200"}, {"HOA2", "0040000102-01"},
                {"AMOUNT2", "100"}, {"HOA3", "0040000103-01"}, {"AMOUNT3", "50"}, {"PERIOD", "A"}, {"PERIOD_CODE", "A"},
                {"FROM_DATE", "01/04/" + start}, {"TO_DATE", "31/03/" + (start + 1)}, {"BANK_CODE", "PG1"}, {"PAY_TYPE", "PG"},
                {"OFFICE_CODE", "MSTP003"}, {"PAN_NO", "ABCDE1234F"}};
        for (String[] e : extras) assertEquals(e[0], e[1], draft.getStringExtra(e[0]));
        assertEquals(1350L, draft.getLongExtra("CHALLAN_AMOUNT", 0));
    }

    @Test
    public void offlineRetryLoadsTheOfficesBackAsksFirstAndAnExpiredSessionEnds() throws Exception {
        String vat = challan("asha", "MSTP", "1", "3101", "MSTP003", "0040000101-01", "2500", "PG", "PG1");
        // The intent is taken once, while online, and reused for both starts below.
        Intent form = form(vat);
        AccountSession.online(false);
        RepeatPayDetailsActivity a = start(form);
        // Starting offline shows the no-connection dialog, looked up by its title text. Retrying
        // after going online loads the offices again.
        Dialog offline = AccountSession.dialog(app.getString(R.string.noInternetConnection));
        AccountSession.online(true);
        offline.findViewById(R.id.btn_second).performClick();
        AppHost.settle();
        assertEquals("SALES TAX OFFICE PUNE", a.officeSpinner.getSelectedItem().toString());

        // Back asks whether to discard, and its second button finishes the screen.
        a.onBackPressed();
        AccountSession.dialog(app.getString(R.string.youWantToDiscard)).findViewById(R.id.btn_second).performClick();
        assertTrue(a.isFinishing());

        // A new start with an expired session shows the session dialog, and its first button opens
        // the dashboard.
        AccountSession.expired();
        a = start(form);
        AccountSession.dialog(app.getString(R.string.sessionExpire)).findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(a));
    }
}
