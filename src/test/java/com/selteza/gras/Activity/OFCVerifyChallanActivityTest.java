/*
 * Checks OFCVerifyChallanActivity for an office user: a paid challan is verified and its details
 * are shown, and empty fields, an unknown GRN, no network and a stopped server each give their own
 * message. setUp creates a user mapped to an office and logs in with the office flag set.
 * officeLogin and answer are package-visible statics, so other tests can reuse them. answer
 * catches the reply to an asynchronous submit by waiting for a showing dialog that is not the
 * progress dialog.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.SearchChallanActivityTest.network;
import static com.selteza.gras.Activity.SearchChallanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.NetworkInfo;
import android.view.View;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.Challans;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class OFCVerifyChallanActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        officeLogin();
    }

    /** An office user logged in through the dashboard's office login, as far as OfficeHomePageActivity. */
    static void officeLogin() throws InterruptedException {
        // The office mapping is made before the login so that the user already has an office when
        // it signs in.
        StandInServer.addUser("srpune1", AccountSession.PASSWORD, "9822000001");
        StandInServer.mapOffice("srpune1", "IGR007");
        AccountSession.loggedIn("srpune1", AccountSession.PASSWORD, true);
    }

    /** The dialog a reply opens, once the progress dialog has gone. */
    static Dialog answer(Dialog progress) throws InterruptedException {
        // The latest dialog must both differ from the progress dialog and be showing; the wait is
        // bounded at 10 seconds.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPaidChallanIsVerifiedAndItsDetailsShown() throws Exception {
        String grn = StoredChallans.create();
        StandInServer.markPaid(grn);
        OFCVerifyChallanActivity a = Robolectric.buildActivity(OFCVerifyChallanActivity.class).setup().get();
        a.grnEdit.setText(grn);
        a.amountEdit.setText("1200");
        // The rb_yes option is picked before submitting.
        a.findViewById(R.id.rb_yes).performClick();
        a.submitButton.performClick();
        // Success shows the details layout and hides the submit button.
        AppHost.waitFor(() -> a.challanDetailsLayout.getVisibility() == View.VISIBLE, 10000);
        Challans.Challan ch = StandInServer.challan(grn);
        assertEquals(View.GONE, a.submitButton.getVisibility());
        assertEquals(grn, a.grnText.getText().toString());
        assertEquals("1200", a.amountText.getText().toString());
        assertEquals(ch.cin, a.cinText.getText().toString());
        assertEquals("RAMESH PATIL", a.partyNameText.getText().toString());
        assertEquals(ch.verificationNo, a.verificationNoText.getText().toString());
        assertEquals("NA", a.refundNoText.getText().toString());
        assertTrue(a.accDetailsText.getText().toString().startsWith("Major Head 0040 Treasury 1101"));
        // The server's record names the logged-in office user as the verifier.
        assertEquals("srpune1", ch.verifiedBy);
    }

    @Test
    public void emptyFieldsUnknownGrnOfflineAndServerErrors() throws Exception {
        OFCVerifyChallanActivity a = Robolectric.buildActivity(OFCVerifyChallanActivity.class).setup().get();
        a.submitButton.performClick();
        // The GRN is checked before the amount; each empty field sets an error on its EditText and
        // stops the submit.
        assertEquals(a.getString(R.string.plsEnterGRNNo), a.grnEdit.getError().toString());
        a.grnEdit.setText("2501010000001");
        a.submitButton.performClick();
        assertEquals(a.getString(R.string.plsEnterAmt), a.amountEdit.getError().toString());

        a.amountEdit.setText("1200");
        a.submitButton.performClick();
        Dialog error = answer(a.progressDialog);
        assertEquals(a.getString(R.string.error), text(error, R.id.tv_title));
        // The message is trimmed before comparing, so surrounding whitespace in the dialog text
        // does not matter.
        assertEquals("No challan found for GRN 2501010000001", text(error, R.id.tv_msg).trim());
        error.findViewById(R.id.btn_first).performClick();

        NetworkInfo online = network(null);
        a.submitButton.performClick();
        // Offline, the dialog appears at once with no wait, since no request is made.
        assertEquals(a.getString(R.string.noInternetConnection), text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        network(online);

        // With the server stopped, the submit ends in the serverError toast and the details layout
        // stays hidden.
        StandInServer.stop();
        a.submitButton.performClick();
        AppHost.waitFor(() -> a.getString(R.string.serverError).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, a.challanDetailsLayout.getVisibility());
    }
}
