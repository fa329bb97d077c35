/*
 * Tests the IGR draft challan screen, which receives a finished stamp-duty form as extras: what it
 * shows, the agree-before-proceed rule, posting the challan to StandInServer, copying the GRN and
 * opening the bank page, the offline retry, a server refusal and an expired session. start builds
 * the whole extra set, and the tests differ only in the total they pass. reply from AccountSession
 * runs an action and hands back the Dialog it brought up, and text reads a TextView inside that
 * dialog.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.selteza.gras.Activity.AccountSession.reply;
import static com.selteza.gras.Activity.AccountSession.text;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Challans;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IGRDraftChallanActivityTest {
    /**
     * The application context, used for string resources and to build the starting intent before
     * any activity exists.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    /** The extras IGRPayDetailsActivity hands on for a stamp-duty challan paid by e-payment. */
    private IGRDraftChallanActivity start(long total) {
        // Every key in pairs goes in as a string; the total is passed separately so a test can
        // send a CHALLAN_AMOUNT that differs from the 1500 in AMOUNT1.
        Bundle b = new Bundle();
        String[][] pairs = {{"DEPT_CODE", "IGR"}, {"DEPT_NAME", "Inspector General Of Registration"},
                {"PAYMENT_TYPE_NAME", app.getString(R.string.payStampDutyOnly)}, {"PAYMENT_TYPE", "08"}, {"DISTRICT_NAME", "NASHIK"},
                {"TREASURY_CODE", "5101"}, {"OFFICE_NAME", "SUB REGISTRAR OFFICE NASHIK"}, {"OFFICE_CODE", "IGR015"},
                {"REC_FIN_YEAR", "2020-2021"}, {"PERIOD", "One Time/Adhoc"}, {"PERIOD_CODE", "O"}, {"FROM_DATE", "01/04/2021"},
                {"TO_DATE", "31/03/2099"}, {"MAJOR_HEAD", "0030"}, {"HOA1", "0030045501-01"}, {"AMOUNT1", "1500"},
                {"code1", "0030045501"}, {"schemeName1", "STAMP DUTY"}, {"PARTY_NAME", "Asha Patil"}, {"panOfPayer", "ABCDE1234F"},
                {"MOBILE_NO", "9876543210"}, {"nameOfSecondParty", "Ravi Joshi"}, {"panOfSecondParty", ""}, {"ADDRESS1", "12"},
                {"ADDRESS2", "Station Road"}, {"ADDRESS3", "Nashik"}, {"PIN_NO", "422001"}, {"marketValue", ""},
                {"considerationAmt", ""}, {"BANK_NAME", "STATE BANK OF INDIA"}, {"BANK_CODE", "SBI"}, {"PAY_TYPE", "E"},
                {"PAYMENT_MODE_NAME", app.getString(R.string.ePayment)}, {"rPaymentmode", "E"}, {"userName", ""}, {"isRegisteredUser", ""}};
        for (String[] p : pairs) b.putString(p[0], p[1]);
        // Head slots 2 to 9, eight in all, are sent blank, so only slot 1 carries a head and an
        // amount.
        for (int i = 2; i <= 9; i++) {
            b.putString("HOA" + i, "");
            b.putString("AMOUNT" + i, "");
        }
        // CHALLAN_AMOUNT travels as a long, unlike every other extra here.
        b.putLong("CHALLAN_AMOUNT", total);
        return Robolectric.buildActivity(IGRDraftChallanActivity.class, new Intent(app, IGRDraftChallanActivity.class).putExtras(b)).setup().get();
    }

    @Test
    public void proceedGetsAGrnCopiesItAndOpensTheBank() throws Exception {
        IGRDraftChallanActivity d = start(1500);
        // The head label is the code, two spaces, then the scheme name; the year label joins year
        // and period the same way.
        assertEquals("0030045501  STAMP DUTY", d.headDetails1View.getText().toString());
        // With HOA2 and AMOUNT2 blank the second amount row stays hidden.
        assertEquals(View.GONE, d.amountRow2.getVisibility());
        assertEquals("1500", d.totalAmountView.getText().toString());
        assertEquals("2020-2021  One Time/Adhoc", d.yearView.getText().toString());
        // PAY_TYPE "E" is shown as the e-payment label.
        assertEquals("Online/Internet Banking", d.payModeView.getText().toString());
        assertEquals("STATE BANK OF INDIA", d.bankView.getText().toString());

        // Without the agree radio checked, proceed only shows a toast and posts nothing.
        d.proceedButton.performClick();
        assertEquals("Please read the Note and Agree", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.rb_agree).performClick();
        Dialog grnDialog = reply(d.proceedButton::performClick);
        // The challan the server stored; its GRN must appear in the dialog message, PAN_NO comes
        // from panOfPayer and REMARKS from nameOfSecondParty.
        Challans.Challan ch = StandInServer.challans().get(0);
        assertTrue(((TextView) grnDialog.findViewById(R.id.tv_msg)).getText().toString().contains(ch.grn));
        assertEquals("ABCDE1234F", ch.get("PAN_NO"));
        assertEquals("Ravi Joshi", ch.get("REMARKS"));
        assertEquals("1500", ch.get("CHALLAN_AMOUNT"));

        // btn_first on the GRN dialog copies the GRN to the clipboard and starts BankViewActivity
        // with the GRN, pay type, bank code and a parameter list holding AMOUNT=1500.
        grnDialog.findViewById(R.id.btn_first).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ch.grn, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent bank = AppHost.nextStarted(d, AccountSession.WAIT);
        assertEquals(BankViewActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(ch.grn, bank.getStringExtra("GRN"));
        assertEquals("E", bank.getStringExtra("PAY_TYPE"));
        assertEquals("SBI", bank.getStringExtra("BANK_CODE"));
        assertTrue(bank.getStringExtra("BANK_PARAMTER_LIST").contains("AMOUNT=1500"));
    }

    @Test
    public void offlineRetriesAndARefusalIsShownThenLeaves() throws Exception {
        IGRDraftChallanActivity d = start(2000);
        d.findViewById(R.id.rb_agree).performClick();
        // While offline, proceed shows the no-internet dialog; its btn_second retries once the
        // connection is back.
        AccountSession.online(false);
        Dialog offline = reply(d.proceedButton::performClick);
        assertEquals(d.getString(R.string.noInternetConnection), text(offline, R.id.tv_title));
        AccountSession.online(true);

        // the heads add up to 1500, not the 2000 sent: the server answers with its reason as text
        Dialog refused = reply(() -> offline.findViewById(R.id.btn_second).performClick());
        assertEquals(d.getString(R.string.failed), text(refused, R.id.tv_title));
        assertTrue(text(refused, R.id.tv_msg).startsWith("Challan amount 2000 does not match"));
        // A refused challan is not stored, and btn_first on the failure dialog closes the screen.
        assertTrue(StandInServer.challans().isEmpty());
        refused.findViewById(R.id.btn_first).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void anExpiredSessionSendsTheUserToTheDashboard() throws Exception {
        // The session check fires while the screen is being built, so start runs inside reply and
        // the activity is caught through a one-element array, since a lambda cannot assign a local
        // variable.
        AccountSession.expired();
        IGRDraftChallanActivity[] started = new IGRDraftChallanActivity[1];
        Dialog expired = reply(() -> started[0] = start(1500));
        IGRDraftChallanActivity d = started[0];
        assertEquals(d.getString(R.string.sessionExpire), text(expired, R.id.tv_title));
        expired.findViewById(R.id.btn_first).performClick();
        // AccountSession.opened gives the class name of the activity the screen started after the
        // dialog.
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(d));
        assertTrue(d.isFinishing());
    }
}
