/*
 * Tests the IGR pay-details form: a district choice loading head slots and offices, the city/rural
 * split, the order of checks on save, the payment-mode rules and amount limits, the extras handed
 * to IGRDraftChallanActivity, retrying a failed load, an expired session and the discard question.
 * start sends the extras IGRTypeOfUserActivity gives for a citizen, and each test varies only
 * paymentType and officeLevel. pick, amount, reply and text come from AccountSession; after a
 * district pick the tests wait with AppHost.waitFor until a slot shows before reading it.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.AccountSession.amount;
import static com.selteza.gras.Activity.AccountSession.pick;
import static com.selteza.gras.Activity.AccountSession.reply;
import static com.selteza.gras.Activity.AccountSession.text;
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

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IGRPayDetailsActivityTest {
    /**
     * The application context, used for string resources and to build the starting intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    /** The screen as IGRTypeOfUserActivity opens it for a citizen's pick. */
    private IGRPayDetailsActivity start(String paymentType, String officeLevel) {
        // paymentType decides the heads shown: "08" puts STAMP DUTY in slot 1, "11" puts
        // REGISTRATION FEE in slot 2, and "09" hides the article spinner.
        Bundle b = new Bundle();
        b.putString("userType", "payStampDutyOnly");
        b.putString("title", app.getString(R.string.citizen));
        b.putString("subtitle", app.getString(R.string.payStampDutyOnly));
        b.putString("paymentType", paymentType);
        b.putString("officeLevel", officeLevel);
        return Robolectric.buildActivity(IGRPayDetailsActivity.class, new Intent(app, IGRPayDetailsActivity.class).putExtras(b)).setup().get();
    }

    /**
     * Fills each payer field with a value that passes the save checks.
     */
    private static void fillPayer(IGRPayDetailsActivity a) {
        a.nameEdit.setText("Asha Patil");
        a.panEdit.setText("ABCDE1234F");
        a.mobileEdit.setText("9876543210");
        a.secondNameEdit.setText("Ravi Joshi");
        a.flatEdit.setText("12");
        a.localityEdit.setText("Station Road");
        a.areaCityEdit.setText("Malegaon");
        a.pinEdit.setText("423203");
    }

    /**
     * Text of the latest toast; it stays unchanged if a save raises no toast, so a check can pass
     * on an older message.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFilledFormOpensTheDraftWithEveryExtra() throws Exception {
        IGRPayDetailsActivity a = start("08", "4");
        // Picking a district loads its heads; slot 1 only becomes visible once that load is done.
        pick(a.districtSpinner, "Nashik");
        AppHost.waitFor(() -> a.slot1Layout.getVisibility() == View.VISIBLE, AccountSession.WAIT);
        assertEquals("STAMP DUTY", a.schemeNameView1.getText().toString());
        pick(a.talukaSpinner, "Malegaon");
        pick(a.officeSpinner, "Sub Registrar Office Malegaon");
        pick(a.articleSpinner, "25 - Conveyance");
        // The total follows the slot amounts: one slot of 1500 gives 1500.
        amount(a.amountEdit1, "1500");
        assertEquals("1500", a.totalView.getText().toString());
        fillPayer(a);
        // The payment tab is opened before a mode or bank can be chosen.
        a.paymentTab.performClick();
        a.findViewById(R.id.rb_epayment).performClick();
        pick(a.bankSpinner, "State Bank Of India");
        // The captcha shown is copied into its field so the check passes.
        a.captchaEdit.setText(a.captchaView.getText());
        a.saveButton.performClick();

        // The picked names come back upper-cased ("Nashik" gives "NASHIK"), MAJOR_HEAD "0030" is
        // the first four characters of HOA1 "0030045501-01", CHALLAN_AMOUNT is a long, and the
        // form finishes once the draft is started.
        Intent draft = AppHost.nextStarted(a, AccountSession.WAIT);
        assertEquals(IGRDraftChallanActivity.class.getName(), draft.getComponent().getClassName());
        Bundle x = draft.getExtras();
        assertEquals("IGR", x.getString("DEPT_CODE"));
        assertEquals("08", x.getString("PAYMENT_TYPE"));
        assertEquals(app.getString(R.string.payStampDutyOnly), x.getString("PAYMENT_TYPE_NAME"));
        assertEquals("5101", x.getString("TREASURY_CODE"));
        assertEquals("NASHIK", x.getString("DISTRICT_NAME"));
        assertEquals("SUB REGISTRAR OFFICE MALEGAON", x.getString("OFFICE_NAME"));
        assertEquals("0030", x.getString("MAJOR_HEAD"));
        assertEquals("0030045501-01", x.getString("HOA1"));
        assertEquals("1500", x.getString("AMOUNT1"));
        assertEquals(1500L, x.getLong("CHALLAN_AMOUNT"));
        assertEquals("Ravi Joshi", x.getString("nameOfSecondParty"));
        assertEquals("ABCDE1234F", x.getString("panOfPayer"));
        assertEquals("SBI", x.getString("BANK_CODE"));
        assertEquals("E", x.getString("PAY_TYPE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void districtsLeadToTheirOfficesWithAmountSlotsEverywhere() throws Exception {
        // With type "11" the amount sits in slot 2; Thane offers a city/rural choice, and the
        // taluka list stays hidden until rural is chosen.
        IGRPayDetailsActivity a = start("11", "4");
        pick(a.districtSpinner, "Thane");
        AppHost.waitFor(() -> a.slot2Layout.getVisibility() == View.VISIBLE, AccountSession.WAIT);
        assertEquals("REGISTRATION FEE", a.schemeNameView2.getText().toString());
        assertEquals(View.VISIBLE, a.categoryLayout.getVisibility());
        assertEquals("THANE City", a.cityRadio.getText().toString());
        assertEquals(View.GONE, a.talukaSpinner.getVisibility());

        // City leads straight to the office list; rural brings in the taluka list first.
        a.cityRadio.performClick();
        pick(a.officeSpinner, "Sub Registrar Office Thane");
        a.ruralRadio.performClick();
        pick(a.talukaSpinner, "Kalyan");
        assertEquals(View.VISIBLE, a.talukaSpinner.getVisibility());

        // The Mumbai district has neither the category choice nor talukas, and slot 1 still shows
        // for it.
        pick(a.districtSpinner, "Mumbai/mumbai-sub-urban");
        pick(a.officeSpinner, "Sub Registrar Office Mumbai");
        assertEquals(View.GONE, a.categoryLayout.getVisibility());
        assertEquals(View.GONE, a.talukaSpinner.getVisibility());
        assertEquals(View.VISIBLE, a.slot1Layout.getVisibility());
    }

    @Test
    public void saveShowsEachCheckMessageInTurn() throws Exception {
        // Each save stops at the first unmet check, in this order: district, office, amount, payer
        // fields, payment mode, captcha empty, captcha wrong, bank, then the amount limits.
        IGRPayDetailsActivity a = start("08", "4");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelDistrict), toast());
        pick(a.districtSpinner, "Nashik");
        pick(a.talukaSpinner, "Malegaon");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelOffice), toast());
        pick(a.officeSpinner, "Sub Registrar Office Malegaon");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsEnterAmt), toast());

        // 30 passes the amount-entered check but is refused later by the challanAmtCanNotBe
        // warning, both when pay-across is picked and when saving with a bank.
        amount(a.amountEdit1, "30");
        // Parallel arrays: each save must mark fields[i] with messages[i] and keep the payer
        // section open; filling that field moves the next save on to the next one. Both name
        // fields use plsEnterFullName.
        EditText[] fields = {a.nameEdit, a.mobileEdit, a.secondNameEdit, a.flatEdit, a.localityEdit, a.areaCityEdit, a.pinEdit};
        int[] messages = {R.string.plsEnterFullName, R.string.plsEnterValidMoNo, R.string.plsEnterFullName, R.string.plsEnterFlatDoor,
                R.string.plsEnterRoadStreet, R.string.plsEnterTownCityArea, R.string.plsEnterValidPin};
        String[] values = {"Asha Patil", "9876543210", "Ravi Joshi", "12", "Station Road", "Malegaon", "423203"};
        for (int i = 0; i < fields.length; i++) {
            a.saveButton.performClick();
            assertEquals(a.getString(messages[i]), String.valueOf(fields[i].getError()));
            assertEquals(View.VISIBLE, a.payerLayout.getVisibility());
            fields[i].setText(values[i]);
        }
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.selectPaymentMode), toast());

        a.paymentTab.performClick();
        // Picking pay-across with 30 entered brings up the warning at once; settle lets its
        // dismissal finish before the next save.
        Dialog warning = reply(() -> a.findViewById(R.id.rb_pay_across).performClick());
        assertEquals(a.getString(R.string.challanAmtCanNotBe), text(warning, R.id.tv_msg));
        warning.findViewById(R.id.btn_first).performClick();
        AppHost.settle();
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsEnterAboveText), String.valueOf(a.captchaEdit.getError()));
        a.captchaEdit.setText("wrong!");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsEnterCorrectText), String.valueOf(a.captchaEdit.getError()));
        a.captchaEdit.setText(a.captchaView.getText());
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelBank), toast());
        pick(a.bankSpinner, "Bank Of India");
        // Even with a bank picked, saving with 30 still brings up the same warning.
        Dialog tooLittle = reply(a.saveButton::performClick);
        assertEquals(a.getString(R.string.challanAmtCanNotBe), text(tooLittle, R.id.tv_msg));
        tooLittle.dismiss();

        // SBI ePay needs no bank; the article code is still asked for
        a.findViewById(R.id.rb_sbi_epay).performClick();
        // With this mode the bank list is hidden and not required, but the save now stops at the
        // article code, opening its section, and no activity is started.
        assertEquals(View.GONE, a.bankSpinner.getVisibility());
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelArticleCode), toast());
        assertEquals(View.VISIBLE, a.deptLayout.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        pick(a.articleSpinner, "34 - Gift");
        a.findViewById(R.id.rb_upi_pay).performClick();
        // Under UPI 200000 is refused with upiPayAmtCanNotBe, while 1500 goes through with
        // PAY_TYPE "U" and a bank code although no bank was picked.
        amount(a.amountEdit1, "200000");
        Dialog tooMuch = reply(a.saveButton::performClick);
        assertEquals(a.getString(R.string.upiPayAmtCanNotBe), text(tooMuch, R.id.tv_msg));
        tooMuch.dismiss();
        amount(a.amountEdit1, "1500");
        a.saveButton.performClick();
        Bundle x = AppHost.nextStarted(a, AccountSession.WAIT).getExtras();
        assertEquals("U", x.getString("PAY_TYPE"));
        assertEquals("SBI", x.getString("BANK_CODE"));
        assertEquals(a.getString(R.string.paymentWithUpi), x.getString("PAYMENT_MODE_NAME"));
    }

    @Test
    public void retryRepeatsTheLoadThatFailed() throws Exception {
        // The first load fails during creation, so start runs inside reply; btn_second on the
        // no-internet dialog retries once back online.
        AccountSession.online(false);
        IGRPayDetailsActivity[] started = new IGRPayDetailsActivity[1];
        Dialog offline = reply(() -> started[0] = start("08", "4"));
        IGRPayDetailsActivity a = started[0];
        assertEquals(a.getString(R.string.noInternetConnection), text(offline, R.id.tv_title));
        AccountSession.online(true);
        offline.findViewById(R.id.btn_second).performClick();
        pick(a.districtSpinner, "Nashik");

        // Stopping the server makes the next district load fail; it is restarted in finally so a
        // failed assertion cannot leave it down.
        StandInServer.stop();
        Dialog failed;
        try {
            failed = reply(() -> pick(a.districtSpinner, "Pune"));
        } finally {
            StandInServer.start();
        }
        assertEquals(a.getString(R.string.error), text(failed, R.id.tv_title));
        assertEquals(a.getString(R.string.sorryThereWas), text(failed, R.id.tv_msg));
        // After the failed load slot 1 stays hidden; btn_second retries the same load, which fills
        // the slot and closes the error dialog.
        assertEquals(View.GONE, a.slot1Layout.getVisibility());
        failed.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> a.slot1Layout.getVisibility() == View.VISIBLE, AccountSession.WAIT);
        assertFalse(failed.isShowing());
    }

    @Test
    public void anExpiredSessionSendsTheUserToTheDashboard() throws Exception {
        AccountSession.expired();
        IGRPayDetailsActivity[] started = new IGRPayDetailsActivity[1];
        Dialog expired = reply(() -> started[0] = start("08", "4"));
        IGRPayDetailsActivity a = started[0];
        assertEquals(a.getString(R.string.sessionExpire), text(expired, R.id.tv_title));
        // The stored UserName is already removed before the user answers the session dialog.
        assertFalse(app.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).contains("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        Intent next = AppHost.nextStarted(a, AccountSession.WAIT);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // btn_first opens the dashboard with CLEAR_TASK set and finishes the form.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeAsksBeforeTheFormIsDiscarded() throws Exception {
        // The home menu item asks before discarding: btn_first keeps the form open, btn_second
        // finishes it.
        IGRPayDetailsActivity a = start("09", "4");
        assertEquals(View.GONE, a.articleSpinner.getVisibility());
        Dialog ask = reply(() -> shadowOf(a).clickMenuItem(android.R.id.home));
        assertEquals(a.getString(R.string.youWantToDiscard), text(ask, R.id.tv_msg));
        ask.findViewById(R.id.btn_first).performClick();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        reply(() -> shadowOf(a).clickMenuItem(android.R.id.home)).findViewById(R.id.btn_second).performClick();
        assertTrue(a.isFinishing());
    }
}
