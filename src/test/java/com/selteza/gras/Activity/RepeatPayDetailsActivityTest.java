package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.HistoryFixtures.challan;
import static com.selteza.gras.Activity.HistoryFixtures.row;
import static com.selteza.gras.Activity.IGRPayDetailsActivityTest.addAmount;
import static com.selteza.gras.Activity.IGRPayDetailsActivityTest.dialogWith;
import static com.selteza.gras.Activity.IGRPayDetailsActivityTest.pick;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.selteza.gras.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.LocalDate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.Challans;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RepeatPayDetailsActivityTest.ServerAfterTheNextFrame.class)
public class RepeatPayDetailsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Volley tags a request's traffic just before it sends it; here the request waits until the
     * main looper has run what it held and then what that posted, so the layout pass the screen
     * asked for and the spinner reports it posts come before the reply: as on a device, whose
     * server answers after the next frame (the stand-in server answers within one).
     */
    @Implements(TrafficStats.class)
    public static class ServerAfterTheNextFrame extends ShadowTrafficStats {
        static final Set<CountDownLatch> held = ConcurrentHashMap.newKeySet();

        @Implementation
        protected static void setThreadStatsTag(int tag) {
            ShadowTrafficStats.setThreadStatsTag(tag);
            if (!(Thread.currentThread() instanceof NetworkDispatcher)) return;
            CountDownLatch turns = new CountDownLatch(1);
            held.add(turns);
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> main.post(turns::countDown));
            try {
                turns.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            held.remove(turns);
        }
    }

    @Before
    public void setUp() throws Exception {
        HistoryFixtures.setUp();
    }

    /** Cancels what is left, then lets the held requests go. */
    @After
    public void tearDown() {
        HistoryFixtures.tearDown();
        ServerAfterTheNextFrame.held.forEach(CountDownLatch::countDown);
    }

    /** What a tap on a last-transactions row's Repeat starts, after a login. */
    private static Intent form(String grn) throws Exception {
        TransactionsActivity t = HistoryFixtures.open(TransactionsActivity.class);
        for (int i = 0; i < t.adapter.getItemCount(); i++) {
            View r = row(t.recyclerView, i);
            if (TransactionsActivityTest.cell(r, R.id.tv_grn).equals(grn)) r.findViewById(R.id.tv_repeat).performClick();
        }
        return shadowOf(t).getNextStartedActivity();
    }

    private static RepeatPayDetailsActivity repeat(String grn) throws Exception {
        RepeatPayDetailsActivity a = start(form(grn));
        HistoryFixtures.settle();
        return a;
    }

    private static RepeatPayDetailsActivity start(Intent form) {
        return Robolectric.buildActivity(RepeatPayDetailsActivity.class, form).setup().get();
    }

    /** The financial year in force today: April to March. */
    private static String thisFinYear() {
        LocalDate d = LocalDate.now();
        int start = d.getMonthValue() >= 4 ? d.getYear() : d.getYear() - 1;
        return start + "-" + (start + 1);
    }

    @Test
    public void aRepeatedChallanIsFilledFromItsRowAndGetsItsOwnGrn() throws Exception {
        String first = challan("asha", "REV", "41", "3101", "REV007", "0029000101-01", "700", "M", "BOI");
        RepeatPayDetailsActivity a = repeat(first);
        assertEquals("REVENUE DEPARTMENT", a.deptText.getText().toString());
        assertEquals("LAND REVENUE", a.messageText.getText().toString());
        assertEquals("PUNE", a.districtText.getText().toString());

        pick(a.talukaSpinner, "HAVELI");
        assertEquals("TAHSILDAR OFFICE HAVELI", a.officeSpinner.getSelectedItem().toString());
        pick(a.schemeSpinner, "LAND REVENUE");
        assertEquals("0029000101", a.codeLabel1.getText().toString());
        assertEquals(thisFinYear(), a.finYearSpinner.getSelectedItem().toString());
        assertTrue(a.formSpinner.getCount() > 1);
        pick(a.periodSpinner, "One Time/Adhoc");
        addAmount(a.amountField1, "700");
        assertEquals("700", a.messageView.getText().toString());

        a.headerText.performClick();
        a.edtAmountTwelve.setText("Asha Patil");
        assertEquals("9876543210", a.edtAmountSeventeen.getText().toString());
        a.paymentDetailsTab.performClick();
        a.findViewById(R.id.rb_epayment).performClick();
        HistoryFixtures.settle();
        pick(a.bankSpinner, "STATE BANK OF INDIA");
        a.captchaField.setText(a.captchaLabel.getText());
        a.submitButton.performClick();

        Intent draft = shadowOf(a).getNextStartedActivity();
        assertEquals(DraftChallanActivity.class.getName(), draft.getComponent().getClassName());
        String[][] extras = {{"DEPT_CODE", "REV"}, {"PAYMENT_TYPE", "41"}, {"TREASURY_CODE", "3101"}, {"OFFICE_CODE", "REV007"},
                {"OFFICE_NAME", "TAHSILDAR OFFICE HAVELI"}, {"REC_FIN_YEAR", thisFinYear()}, {"PERIOD_CODE", "O"},
                {"MAJOR_HEAD", "0029"}, {"HOA1", "0029000101-01"}, {"AMOUNT1", "700"}, {"PARTY_NAME", "Asha Patil"},
                {"MOBILE_NO", "9876543210"}, {"BANK_CODE", "SBI"}, {"PAY_TYPE", "E"}, {"userName", "asha"}, {"isRegisteredUser", "true"}};
        for (String[] e : extras) assertEquals(e[0], e[1], draft.getStringExtra(e[0]));
        assertEquals(700L, draft.getLongExtra("CHALLAN_AMOUNT", 0));

        // the draft screen gets the new challan its own GRN
        DraftChallanActivity d = Robolectric.buildActivity(DraftChallanActivity.class, draft).setup().get();
        d.findViewById(R.id.rb_agree).performClick();
        d.proceedButton.performClick();
        dialogWith(R.id.tv_msg);
        assertEquals(2, StandInServer.challans().size());
        Challans.Challan second = StandInServer.challans().get(1);
        assertNotEquals(first, second.grn);
        assertEquals("asha", second.get("USER_ID"));
        assertEquals("REV007", second.get("OFFICE_CODE"));
        assertEquals("700", second.get("CHALLAN_AMOUNT"));
    }

    @Test
    public void severalSchemesGiveOneRowEachLoadTheYearsOnceAndTheFormIsChecked() throws Exception {
        String vat = challan("asha", "MSTP", "1", "3101", "MSTP003", "0040000101-01", "2500", "PG", "PG1");
        RepeatPayDetailsActivity a = repeat(vat);
        assertEquals("SALES TAX OFFICE PUNE", a.officeSpinner.getSelectedItem().toString());
        assertEquals(View.GONE, a.schemeSpinner.getVisibility());
        assertEquals("0040000102", a.codeLabel2.getText().toString());
        assertEquals(View.VISIBLE, a.amountLayout.getVisibility());
        assertEquals(thisFinYear(), a.finYearSpinner.getSelectedItem().toString());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());

        a.amountField1.performClick();
        Dialog amountDialog = dialogWith(R.id.edt_amt);
        EditText amountInput = amountDialog.findViewById(R.id.edt_amt);
        amountInput.setText("0");
        amountDialog.findViewById(R.id.btn_second).performClick();
        assertEquals(app.getString(R.string.plsEnterAmt), amountInput.getError().toString());
        assertTrue(amountDialog.isShowing());
        amountInput.setText("1200");
        amountDialog.findViewById(R.id.btn_second).performClick();
        addAmount(a.amountField2, "100");
        addAmount(a.amountField3, "50");
        assertEquals("1350", a.messageView.getText().toString());

        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsSelPeriod), ShadowToast.getTextOfLatestToast());
        pick(a.periodSpinner, "Annual");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterFullName), a.edtAmountTwelve.getError().toString());
        a.edtAmountTwelve.setText("Asha Patil");
        a.edtAmountSeventeen.setText("98765");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterValidMoNo), a.edtAmountSeventeen.getError().toString());
        a.edtAmountSeventeen.setText("9876543210");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.selectPaymentMode), ShadowToast.getTextOfLatestToast());
        a.paymentDetailsTab.performClick();
        a.findViewById(R.id.rb_epayment).performClick();
        HistoryFixtures.settle();
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterAboveText), a.captchaField.getError().toString());
        a.captchaField.setText("wrong!");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterCorrectText), a.captchaField.getError().toString());
        a.captchaField.setText(a.captchaLabel.getText());
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsSelBank), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rb_sbi_epay).performClick();
        a.edtAmountEleven.setText("ABC12");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.plsEnterValidPanNo), a.edtAmountEleven.getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.edtAmountEleven.setText("ABCDE1234F");
        a.submitButton.performClick();

        Intent draft = shadowOf(a).getNextStartedActivity();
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
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent form = form(vat);
        shadowOf(cm).setActiveNetworkInfo(null);
        RepeatPayDetailsActivity a = start(form);
        Dialog offline = HistoryFixtures.dialog(app.getString(R.string.noInternetConnection));
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.btn_second).performClick();
        HistoryFixtures.settle();
        assertEquals("SALES TAX OFFICE PUNE", a.officeSpinner.getSelectedItem().toString());

        a.onBackPressed();
        HistoryFixtures.dialog(app.getString(R.string.youWantToDiscard)).findViewById(R.id.btn_second).performClick();
        assertTrue(a.isFinishing());

        HistoryFixtures.sessionOver();
        a = start(form);
        HistoryFixtures.dialog(app.getString(R.string.sessionExpire)).findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AppHost.nextStarted(a, 5000).getComponent().getClassName());
    }
}
