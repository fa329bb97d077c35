/*
 * Robolectric tests drive PayDetailsActivity's payment form against a local server that is started
 * before each test. Each test picks department, payment type, district, office, scheme, year and
 * period in order, enters amounts, payer details, payment mode and captcha, then presses save and
 * checks either the message shown or the extras of the intent that opens DraftChallanActivity.
 * Static helpers share the work: start and settle bring the activity up and wait for its requests,
 * payer walks the payer step through its SMS notice dialog, captcha copies the shown text, and
 * saveToast and saveError press save and return the resulting toast or field error. finYear gives
 * the April-to-March year that the expected extras and dates are built from.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.AccountSession.amount;
import static com.selteza.gras.Activity.AccountSession.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PayDetailsActivityTest {
    /**
     * Wait limit passed to every AppHost.dialog, nextStarted and waitFor call in this class.
     */
    static final long T = 10000;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the form's requests have a server to answer them. Tests that
        // stop the server start it again themselves.
        AppHost.startWithServer();
    }

    /**
     * Builds the launch intent and runs the activity through setup(), which covers create, start
     * and resume. A null bundle adds no extras, which is how the tests open the form for a user
     * without registration.
     */
    static PayDetailsActivity start(Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailsActivity.class);
        if (extras != null) intent.putExtras(extras);
        PayDetailsActivity a = Robolectric.buildActivity(PayDetailsActivity.class, intent).setup().get();
        // Waits here so the lists the form loads on start are filled before a test picks from
        // them.
        settle();
        return a;
    }

    /** Lets the views lay out and the requests they start finish. */
    static void settle() throws Exception {
        AppHost.idle();
        AppHost.settle();
    }

    static void text(PayDetailsActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Moves past the department step, types the payer's name and mobile, then waits for the notice
     * dialog and checks that it repeats the typed mobile before sending the SMS and moving to the
     * payment step. The dialog must be caught before tv_payer_next is pressed.
     */
    static void payer(PayDetailsActivity a, String name, String mobile) throws Exception {
        a.findViewById(R.id.tv_dept_next).performClick();
        text(a, R.id.edt_name, name);
        text(a, R.id.edt_mobno, mobile);
        Dialog notice = AppHost.dialog(T);
        assertTrue(((TextView) notice.findViewById(R.id.tv_mobile_number)).getText().toString().contains(mobile));
        notice.findViewById(R.id.btn_send_sms).performClick();
        a.findViewById(R.id.tv_payer_next).performClick();
    }

    /**
     * Copies the captcha shown on screen into the entry field so the captcha check passes.
     */
    static void captcha(PayDetailsActivity a) {
        text(a, R.id.edt_captcha, ((TextView) a.findViewById(R.id.tv_captcha)).getText().toString());
    }

    static String saveToast(PayDetailsActivity a) {
        // Clearing earlier toasts means a save that shows no toast returns null here, not a stale
        // message from a previous press.
        ShadowToast.reset();
        a.findViewById(R.id.btn_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the error text that save leaves on the given field. The tests use it for rules
     * reported on an EditText rather than in a toast.
     */
    static CharSequence saveError(PayDetailsActivity a, int field) {
        a.findViewById(R.id.btn_save).performClick();
        return ((TextView) a.findViewById(field)).getError();
    }

    static String finYear() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. January to March belong to the year that began
        // the April before, so a February in year Y gives "(Y-1)-Y" and a May in year Y gives
        // "Y-(Y+1)".
        int start = now.get(Calendar.MONTH) + 1 <= 3 ? now.get(Calendar.YEAR) - 1 : now.get(Calendar.YEAR);
        return start + "-" + (start + 1);
    }

    @Test
    public void aRegisteredUsersPaymentOpensTheDraftWithEveryExtra() throws Exception {
        // Marks a login before the activity starts, which together with the HomePage extras opens
        // the registered-user form with its own title.
        AccountSession.loggedIn("asha");
        Bundle home = new Bundle();
        home.putString("userName", "asha");
        home.putString("isRegisteredUser", "true");
        home.putString("userMobNo", "9876543210");
        home.putString("from", "HomePage");
        PayDetailsActivity a = start(home);
        assertEquals(a.getString(R.string.makeNewPayment), a.getSupportActionBar().getTitle());
        pick(a.departmentSpinner, "District And Sessions Court");
        // Choosing the court department switches the tax-id field's hint to the case-number text.
        assertEquals(a.getString(R.string.caseNo), ((EditText) a.findViewById(R.id.edt_tax_id)).getHint());
        pick(a.paymentTypeSpinner, "Court Fee");
        pick(a.districtSpinner, "Pune");
        // Taluka spinner stays hidden for this department and district.
        assertEquals(View.GONE, a.talukaSpinner.getVisibility());
        pick(a.officeSpinner, "District And Sessions Court Pune");
        pick(a.schemeSpinner, "Court Fees");
        assertEquals("COURT FEE", ((TextView) a.findViewById(R.id.tv_scheme_name_1)).getText());
        pick(a.formIdSpinner, "CRIMINAL CASE - 0030010101");
        // The current financial year is preselected, so the test does not pick one.
        assertEquals(finYear(), a.finYearSpinner.getSelectedItem());
        pick(a.monthSpinner, "Annual");
        amount(a.amountField1, "1200");
        assertEquals("1200", ((TextView) a.findViewById(R.id.tv_total)).getText().toString());
        payer(a, "Asha Patil", "9876543210");
        a.findViewById(R.id.rb_epayment).performClick();
        pick(a.bankSpinner2, "State Bank Of India");
        captcha(a);
        // With everything else valid, this flow still refuses to save until remarks are entered,
        // and it reports that as an error on the remarks field.
        assertEquals(a.getString(R.string.plsEnterPartyDetails), saveError(a, R.id.edt_remarks));
        text(a, R.id.edt_remarks, "State v. Patil");
        // Clears intents queued earlier so the next one read is the one the customer-charges link
        // starts.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.tvCustomerCharges).performClick();
        assertEquals(WebVCustChargesActivity.class.getName(), AppHost.nextStarted(a, T).getComponent().getClassName());
        a.findViewById(R.id.btn_save).performClick();
        Intent draft = AppHost.nextStarted(a, T);
        assertEquals(DraftChallanActivity.class.getName(), draft.getComponent().getClassName());
        Bundle x = draft.getExtras();
        // For the Annual period the dates span the whole financial year. substring(0, 4) takes the
        // start year and substring(5) the year after the dash, so "Y-(Y+1)" gives 01/04/Y and
        // 31/03/(Y+1). HOA2 is empty because only one head was used.
        String[][] expected = {{"DEPT_CODE", "DSC"}, {"DEPT_NAME", "DISTRICT AND SESSIONS COURT"}, {"PAYMENT_TYPE", "051"},
                {"PAYMENT_TYPE_NAME", "COURT FEE"}, {"DISTRICT_NAME", "PUNE"}, {"TREASURY_CODE", "3101"}, {"OFFICE_CODE", "DSC002"},
                {"REC_FIN_YEAR", finYear()}, {"PERIOD", "A"}, {"PERIOD_CODE", "A"}, {"FROM_DATE", "01/04/" + finYear().substring(0, 4)},
                {"TO_DATE", "31/03/" + finYear().substring(5)}, {"MAJOR_HEAD", "0030"}, {"HOA1", "0030010101-01"}, {"AMOUNT1", "1200"},
                {"code1", "0030010101"}, {"schemeName1", "COURT FEE"}, {"HOA2", ""}, {"PARTY_NAME", "Asha Patil"},
                {"MOBILE_NO", "9876543210"}, {"REMARKS", "State v. Patil"}, {"BANK_CODE", "SBI"}, {"BANK_NAME", "STATE BANK OF INDIA"},
                {"PAY_TYPE", "E"}, {"rPaymentmode", "E"}, {"PAYMENT_MODE_NAME", a.getString(R.string.ePayment)},
                {"userName", "asha"}, {"isRegisteredUser", "true"}};
        // Passing the key as the message names the extra whose value differs.
        for (String[] e : expected) assertEquals(e[0], e[1], x.getString(e[0]));
        // The total travels as a long extra, not a string, so it is read with getLong.
        assertEquals(1200L, x.getLong("CHALLAN_AMOUNT"));
    }

    @Test
    public void severalHeadsWithTalukaCounterBankAndMonthThenReset() throws Exception {
        PayDetailsActivity a = start(null);
        assertEquals(a.getString(R.string.payWithoutReg), a.getSupportActionBar().getTitle());
        pick(a.departmentSpinner, "Inspector General Of Registration");
        pick(a.paymentTypeSpinner, "Stamp Duty And Registration Fee");
        pick(a.districtSpinner, "Pune");
        pick(a.talukaSpinner, "Haveli");
        pick(a.officeSpinner, "Sub Registrar Office Haveli");
        // Waits until more than one form label has loaded, meaning this office's heads are in,
        // before reading the rows.
        AppHost.waitFor(() -> a.formLabels.size() > 1, T);
        // This office's heads fill the rows directly with no scheme spinner. Two rows are filled
        // and the third stays hidden.
        assertEquals(View.GONE, a.schemeSpinner.getVisibility());
        assertEquals("0030045501", ((TextView) a.findViewById(R.id.tv_code_1)).getText());
        assertEquals("REGISTRATION FEE", ((TextView) a.findViewById(R.id.tv_scheme_name_2)).getText());
        assertEquals(View.GONE, a.findViewById(R.id.ll_3).getVisibility());
        amount(a.amountField1, "5000");
        amount(a.amountField2, "1000");
        // The total adds the row amounts: 5000 + 1000 = 6000.
        assertEquals("6000", ((TextView) a.findViewById(R.id.tv_total)).getText().toString());
        pick(a.monthSpinner, "Monthly");
        // With Monthly chosen the month comes from bankSpinner. May gives FROM_DATE 01/05 and
        // TO_DATE 31/05 of the financial year's start year.
        pick(a.bankSpinner, "May");
        payer(a, "Ravi Kulkarni", "9123456780");
        a.findViewById(R.id.rb_pay_across).performClick();
        pick(a.bankSpinner2, "Bank Of Maharashtra");
        captcha(a);
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.btn_save).performClick();
        Bundle x = AppHost.nextStarted(a, T).getExtras();
        String y = finYear().substring(0, 4);
        // No login extras were passed, so isRegisteredUser reaches the draft as an empty string.
        String[][] expected = {{"DEPT_CODE", "IGR"}, {"PAYMENT_TYPE", "011"}, {"TREASURY_CODE", "3101"}, {"OFFICE_CODE", "IGR007"},
                {"MAJOR_HEAD", "0030"}, {"HOA1", "0030045501-01"}, {"AMOUNT1", "5000"}, {"HOA2", "0030046401-01"}, {"AMOUNT2", "1000"},
                {"schemeName2", "REGISTRATION FEE"}, {"PERIOD_CODE", "M"}, {"FROM_DATE", "01/05/" + y}, {"TO_DATE", "31/05/" + y},
                {"PAY_TYPE", "M"}, {"BANK_CODE", "BOM"}, {"isRegisteredUser", ""}};
        for (String[] e : expected) assertEquals(e[0], e[1], x.getString(e[0]));
        assertEquals(6000L, x.getLong("CHALLAN_AMOUNT"));

        // Reset returns the department spinner to its first item, so the next save stops at the
        // very first rule.
        a.findViewById(R.id.btn_reset).performClick();
        settle();
        assertEquals(0, a.departmentSpinner.getSelectedItemPosition());
        assertEquals(a.getString(R.string.plsSeldept), saveToast(a));
    }

    @Test
    public void anotherSchemeLeavesNoRowOrAmountOfTheFirst() throws Exception {
        PayDetailsActivity a = start(null);
        pick(a.departmentSpinner, "Transport Commissioner");
        pick(a.paymentTypeSpinner, "Licence And Registration Fees");
        pick(a.districtSpinner, "Pune");
        pick(a.officeSpinner, "Regional Transport Office Pune");
        pick(a.schemeSpinner, "Driving Licence Fees");
        // Driving Licence Fees shows a second row, which receives an amount before the scheme
        // changes.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_2).getVisibility());
        amount(a.amountField1, "500");
        amount(a.amountField2, "200");
        // Switching to a scheme with one head hides row 2 and clears its head code and amount, so
        // nothing from the first scheme is sent.
        pick(a.schemeSpinner, "Vehicle Registration Fees");
        assertEquals("0041000301-01", a.hoa1);
        assertEquals(View.GONE, a.findViewById(R.id.ll_2).getVisibility());
        assertEquals("", a.hoa2);
        assertEquals("", a.amount2);
    }

    @Test
    public void saveChecksEachRuleWithItsMessage() throws Exception {
        PayDetailsActivity a = start(null);
        assertEquals(a.getString(R.string.plsSeldept), saveToast(a));
        pick(a.departmentSpinner, "Transport Commissioner");
        assertEquals(a.getString(R.string.plsSelPayType), saveToast(a));
        pick(a.paymentTypeSpinner, "Motor Vehicle Tax");
        assertEquals(a.getString(R.string.plsSelDistrict), saveToast(a));
        pick(a.districtSpinner, "Pune");
        assertEquals(a.getString(R.string.plsSelOffice), saveToast(a));
        pick(a.officeSpinner, "Regional Transport Office Pune");
        assertEquals(a.getString(R.string.plsSelScheme), saveToast(a));
        pick(a.schemeSpinner, "Motor Vehicle Tax");
        // Waits for the heads of the chosen scheme before switching to another payment type.
        AppHost.waitFor(() -> a.formLabels.size() > 1, T);
        // another type: its heads and forms replace the first type's
        pick(a.paymentTypeSpinner, "Licence And Registration Fees");
        pick(a.districtSpinner, "Pune");
        pick(a.officeSpinner, "Regional Transport Office Pune");
        pick(a.schemeSpinner, "Vehicle Registration Fees");
        assertEquals("VEHICLE REGISTRATION FEES", a.schemeDesc);
        pick(a.formIdSpinner, "FORM I - 0041000301");
        assertEquals("FORM I", a.formIdValue);
        // The "Select Year" entry counts as no year chosen.
        pick(a.finYearSpinner, "Select Year");
        assertEquals(a.getString(R.string.plsSelYear), saveToast(a));
        pick(a.finYearSpinner, finYear());
        assertEquals(a.getString(R.string.plsSelPeriod), saveToast(a));
        // Specific Period shows the from and to date fields. Their emptiness is only reported
        // later, after the amount, payer, mode, captcha, bank and limit checks pass.
        pick(a.monthSpinner, "Specific Period");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_from_to_date).getVisibility());
        assertEquals(a.getString(R.string.plsEnterAmt), saveToast(a));
        amount(a.amountField1, "40");
        assertEquals(a.getString(R.string.plsEnterFullName), saveError(a, R.id.edt_name));
        text(a, R.id.edt_name, "Asha Patil");
        assertEquals(a.getString(R.string.plsEnterValidMoNo), saveError(a, R.id.edt_mobno));
        // Re-enters the payer with a valid mobile through the full payer step, leaving payment
        // mode as the next failing rule.
        payer(a, "Asha Patil", "9876543210");
        assertEquals(a.getString(R.string.selectPaymentMode), saveToast(a));
        a.findViewById(R.id.rb_pay_across).performClick();
        // Lets the form react to the chosen mode before the captcha checks run.
        settle();
        assertEquals(a.getString(R.string.plsEnterAboveText), saveError(a, R.id.edt_captcha));
        text(a, R.id.edt_captcha, "wrong");
        assertEquals(a.getString(R.string.plsEnterCorrectText), saveError(a, R.id.edt_captcha));
        captcha(a);
        assertEquals(a.getString(R.string.plsSelBank), saveToast(a));
        pick(a.bankSpinner2, "Bank Of India");
        a.findViewById(R.id.btn_save).performClick();
        // At 40 the counter mode refuses the amount with a dialog rather than a toast or field
        // error.
        assertEquals(a.getString(R.string.challanAmtCanNotBe), ((TextView) AppHost.dialog(T).findViewById(R.id.tv_msg)).getText());
        amount(a.amountField1, "150000");
        // Switching to UPI at 150000 gets a different limit dialog. SBI ePay then accepts that
        // amount and the date checks follow.
        a.findViewById(R.id.rb_upi_pay).performClick();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.upiPayAmtCanNotBe), ((TextView) AppHost.dialog(T).findViewById(R.id.tv_msg)).getText());
        a.findViewById(R.id.rb_sbi_epay).performClick();
        assertEquals(a.getString(R.string.plsEnterFromDate), saveError(a, R.id.edt_from_date));
        text(a, R.id.edt_from_date, "01/04/" + finYear().substring(0, 4));
        assertEquals(a.getString(R.string.plsEnterToDate), saveError(a, R.id.edt_to_date));
        text(a, R.id.edt_to_date, "30/06/" + finYear().substring(0, 4));
        // A five-character PAN is rejected. Clearing queued intents first lets assertNull prove
        // that the rejected save started nothing.
        text(a, R.id.edt_pan, "ABC12");
        shadowOf(a).clearNextStartedActivities();
        assertEquals(a.getString(R.string.plsEnterValidPanNo), saveError(a, R.id.edt_pan));
        assertNull(shadowOf(a).getNextStartedActivity());
        text(a, R.id.edt_pan, "ABCDE1234F");
        a.findViewById(R.id.btn_save).performClick();
        Bundle x = AppHost.nextStarted(a, T).getExtras();
        // Specific Period is sent as "S", the typed to-date is passed through, and SBI ePay is
        // sent as bank code PG1.
        assertEquals("S", x.getString("PERIOD_CODE"));
        assertEquals("30/06/" + finYear().substring(0, 4), x.getString("TO_DATE"));
        assertEquals("PG1", x.getString("BANK_CODE"));
        assertEquals("ABCDE1234F", x.getString("PAN_NO"));
        assertEquals(150000L, x.getLong("CHALLAN_AMOUNT"));
    }

    @Test
    public void offlineServerDownExpiredSessionAndDiscard() throws Exception {
        // Starts offline so the form opens with the no-connection dialog. Going online and
        // pressing its second button retries, and that retry loads the departments.
        AccountSession.online(false);
        PayDetailsActivity a = start(null);
        Dialog offline = AppHost.dialog(T);
        assertEquals(a.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        AccountSession.online(true);
        offline.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> a.departmentNames.contains("State Excise"), T);

        // With the server stopped, picking a department brings up the error dialog. Its second
        // button retries once the server is back.
        StandInServer.stop();
        try {
            pick(a.departmentSpinner, "State Excise");
            Dialog error = AppHost.dialog(T);
            assertEquals(a.getString(R.string.sorryThereWas), ((TextView) error.findViewById(R.id.tv_msg)).getText());
            StandInServer.start();
            error.findViewById(R.id.btn_second).performClick();
            pick(a.paymentTypeSpinner, "Excise Duty");
        } finally {
            // Restarts the server even when an assertion above fails, so the later steps in this
            // test have a server to reach.
            StandInServer.start();
        }

        // A second activity started with an expired session clears UserName from spLoginInfo. The
        // dialog's first button opens the dashboard as a new task.
        AccountSession.expired();
        PayDetailsActivity b = Robolectric.buildActivity(PayDetailsActivity.class).setup().get();
        Dialog expired = AppHost.dialog(T);
        assertEquals(a.getString(R.string.sessionExpire), ((TextView) expired.findViewById(R.id.tv_title)).getText());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).contains("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        Intent dashboard = AppHost.nextStarted(b, T);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // Masks the flags so only the CLEAR_TASK bit is compared, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Back on the first activity asks whether to discard the form, and confirming finishes it.
        a.onBackPressed();
        Dialog discard = AppHost.dialog(T);
        assertEquals(a.getString(R.string.youWantToDiscard), ((TextView) discard.findViewById(R.id.tv_msg)).getText());
        discard.findViewById(R.id.btn_second).performClick();
        assertTrue(a.isFinishing());
    }
}
