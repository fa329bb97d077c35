/*
 * Tests DraftChallanActivity, which receives a challan's details as extras, asks the server for a
 * GRN and then opens the bank page. draftExtras builds those extras and draft launches the
 * activity with them. proceed ticks the agreement and presses proceed, and bankPage chains these
 * steps and returns the BankViewActivity intent. The tests check the amounts and words shown, the
 * stored challan, the clipboard, the SMS log, a refused challan, the offline retry and an expired
 * session.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Challans;
import server.SmsGateway;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DraftChallanActivityTest {
    /**
     * Timeout in milliseconds for every asynchronous wait in this class.
     */
    static final long T = 10000;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    /** The extras PayDetailsActivity sends for one head of a registered user's challan. */
    static Bundle draftExtras(String payType, String bankCode, String bankName, int modeName) {
        // payType, bankCode and bankName set the payment route. modeName is a string resource,
        // resolved into PAYMENT_MODE_NAME.
        Bundle b = new Bundle();
        String[][] values = {{"DEPT_CODE", "TRN"}, {"DEPT_NAME", "TRANSPORT COMMISSIONER"}, {"PAYMENT_TYPE_NAME", "MOTOR VEHICLE TAX"},
                {"PAYMENT_TYPE", "021"}, {"DISTRICT_NAME", "PUNE"}, {"TREASURY_CODE", "3101"}, {"OFFICE_NAME", "REGIONAL TRANSPORT OFFICE PUNE"},
                {"OFFICE_CODE", "TRN003"}, {"REC_FIN_YEAR", "2025-2026"}, {"PERIOD", "A"}, {"PERIOD_CODE", "A"}, {"FROM_DATE", "01/04/2025"},
                {"TO_DATE", "31/03/2026"}, {"MAJOR_HEAD", "0041"}, {"HOA1", "0041000101-01"}, {"AMOUNT1", "1200"}, {"code1", "0041000101"},
                {"schemeName1", "TAX"}, {"TAX_ID", ""}, {"PAN_NO", ""}, {"PARTY_NAME", "Asha Patil"}, {"ADDRESS1", "12 Main Road"},
                {"ADDRESS2", ""}, {"ADDRESS3", "Pune"}, {"PIN_NO", "411001"}, {"MOBILE_NO", "9876543210"}, {"REMARKS", ""},
                {"BANK_NAME", bankName}, {"BANK_CODE", bankCode}, {"PAY_TYPE", payType}, {"rPaymentmode", payType},
                {"PAYMENT_MODE_NAME", RuntimeEnvironment.getApplication().getString(modeName)},
                {"userName", "asha"}, {"isRegisteredUser", "true"}};
        for (String[] v : values) b.putString(v[0], v[1]);
        // Heads 2 to 9 are sent as empty HOA, AMOUNT, code and schemeName strings, so all nine
        // slots are present with only the first filled.
        for (int i = 2; i <= 9; i++) {
            for (String key : new String[] {"HOA", "AMOUNT", "code", "schemeName"}) b.putString(key + i, "");
        }
        // CHALLAN_AMOUNT is put as a long, unlike the string extras, and matches AMOUNT1.
        b.putLong("CHALLAN_AMOUNT", 1200);
        return b;
    }

    static DraftChallanActivity draft(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DraftChallanActivity.class).putExtras(extras);
        return Robolectric.buildActivity(DraftChallanActivity.class, intent).setup().get();
    }

    static void proceed(DraftChallanActivity a) {
        // rb_agree must be ticked first. Without it, proceed only shows the "Please read the Note
        // and Agree" toast.
        a.findViewById(R.id.rb_agree).performClick();
        a.proceedButton.performClick();
    }

    /** Proceeds on the draft, accepts the GRN dialog and returns the bank page the app opens. */
    static Intent bankPage(Bundle extras) throws Exception {
        // grn turns non-null once the server answers. Earlier started activities are cleared so
        // that nextStarted returns the one launched by the GRN dialog's first button.
        DraftChallanActivity a = draft(extras);
        proceed(a);
        AppHost.waitFor(() -> a.grn != null, T);
        shadowOf(a).clearNextStartedActivities();
        AppHost.dialog(T).findViewById(R.id.btn_first).performClick();
        return AppHost.nextStarted(a, T);
    }

    @Test
    public void proceedGetsAGrnSendsTheSmsCopiesTheGrnAndOpensTheBankPage() throws Exception {
        DraftChallanActivity a = draft(draftExtras("E", "SBI", "STATE BANK OF INDIA", R.string.ePayment));
        // 1200 is written out in words with the rupeesOnly suffix. The head line joins code1 and
        // schemeName1 with two spaces.
        assertEquals("1200", a.totalAmountView.getText().toString());
        assertEquals("One Thousand Two Hundred " + a.getString(R.string.rupeesOnly), a.amountInWordsView.getText().toString());
        assertEquals("0041000101  TAX", a.headDetails1View.getText().toString());
        assertEquals("STATE BANK OF INDIA", a.bankView.getText().toString());
        proceed(a);
        AppHost.waitFor(() -> a.grn != null, T);
        Dialog grnDialog = AppHost.dialog(T);
        // The GRN dialog's message contains the new GRN. The server stored USER_ID, HOA1 and
        // PERIOD from the extras.
        assertTrue(AccountSession.text(grnDialog, R.id.tv_msg).contains(a.grn));
        Challans.Challan stored = StandInServer.challan(a.grn);
        assertEquals("asha", stored.get("USER_ID"));
        assertEquals("0041000101-01", stored.get("HOA1"));
        assertEquals("A", stored.get("PERIOD"));
        shadowOf(a).clearNextStartedActivities();
        grnDialog.findViewById(R.id.btn_first).performClick();
        Intent bank = AppHost.nextStarted(a, T);
        assertEquals(BankViewActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(a.grn, bank.getStringExtra("GRN"));
        assertEquals("E", bank.getStringExtra("PAY_TYPE"));
        assertEquals("SBI", bank.getStringExtra("BANK_CODE"));
        // BANK_PARAMTER_LIST is a parameter string that includes AMOUNT=1200.
        assertTrue(bank.getStringExtra("BANK_PARAMTER_LIST").contains("AMOUNT=1200"));
        // Proceeding also puts the GRN on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(a.grn, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The SMS is sent asynchronously, so the log is polled. The message starts with lines for
        // the GRN, amount, district, department and bank.
        AppHost.waitFor(() -> !StandInServer.smsLog().isEmpty(), T);
        SmsGateway.Message sms = StandInServer.smsLog().get(0);
        assertEquals("9876543210", sms.mobileNo());
        assertTrue(sms.content().startsWith("GRN:" + a.grn + "\nAMT:1200\nDIST:PUNE\nDEPT:TRANSPORT COMMISSIONER\nBANK:STATE BANK OF INDIA"));
    }

    @Test
    public void agreementRejectedChallanAndOffline() throws Exception {
        // PG mode with bank code PG1 and an empty bank name shows "SBI" as the bank and "SBIepay
        // Payment Gateway" as the mode. PARTY_NAME is emptied so the server will refuse the
        // challan.
        Bundle extras = draftExtras("PG", "PG1", "", R.string.sbiEpayPayment);
        extras.putString("PARTY_NAME", "");
        DraftChallanActivity a = draft(extras);
        assertEquals("SBIepay Payment Gateway", a.payModeView.getText().toString());
        assertEquals("SBI", a.bankView.getText().toString());
        // Proceeding without ticking the agreement only toasts and sends nothing.
        a.proceedButton.performClick();
        assertEquals("Please read the Note and Agree", ShadowToast.getTextOfLatestToast());
        // With the agreement ticked, the server refuses with "Party name is required" in a failed
        // dialog and stores no challan. The dialog's first button finishes the activity.
        Dialog failed = AccountSession.reply(() -> proceed(a));
        assertEquals(a.getString(R.string.failed), AccountSession.text(failed, R.id.tv_title));
        assertEquals("Party name is required", AccountSession.text(failed, R.id.tv_msg));
        assertTrue(StandInServer.challans().isEmpty());
        failed.findViewById(R.id.btn_first).performClick();
        assertTrue(a.isFinishing());

        // Offline, proceed shows noInternetConnection. Retrying with the second button after
        // reconnecting obtains a GRN, and the stored challan keeps BANK_CODE "BOM".
        AccountSession.online(false);
        DraftChallanActivity b = draft(draftExtras("M", "BOM", "BANK OF MAHARASHTRA", R.string.paymentAcrossBank));
        proceed(b);
        Dialog offline = AppHost.dialog(T);
        assertEquals(b.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        AccountSession.online(true);
        offline.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> b.grn != null, T);
        assertEquals("BOM", StandInServer.challan(b.grn).get("BANK_CODE"));
    }

    @Test
    public void anExpiredSessionLeadsToTheDashboard() throws Exception {
        // With the session expired before the draft is built, the activity shows sessionExpire on
        // start. Its first button opens the dashboard and finishes the draft.
        AccountSession.expired();
        DraftChallanActivity a = draft(draftExtras("E", "SBI", "STATE BANK OF INDIA", R.string.ePayment));
        Dialog expired = AppHost.dialog(T);
        assertEquals(a.getString(R.string.sessionExpire), AccountSession.text(expired, R.id.tv_title));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(a));
        assertTrue(a.isFinishing());
    }
}
