/*
 * Tests DefaceChallanActivity as the office user logged in by officeLogin in setUp: looking up a
 * paid IGR challan by GRN, listing its heads, defacing part of each, and the error paths.
 * paidChallan creates and pays a two-head challan. shown enters the GRN and amount and waits for
 * the head rows, and answer returns the result dialog that follows the submit's progress dialog.
 * StandInServer.challan is then read to confirm the defaced amount per head, the user and the
 * remark.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.OFCVerifyChallanActivityTest.answer;
import static com.selteza.gras.Activity.OFCVerifyChallanActivityTest.officeLogin;
import static com.selteza.gras.Activity.SearchChallanActivityTest.network;
import static com.selteza.gras.Activity.SearchChallanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Challans;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DefaceChallanActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        officeLogin();
    }

    /** A paid IGR challan of two heads: stamp duty 1000 and registration fee 200. */
    private static String paidChallan() throws Exception {
        // Arguments alternate key and value. The two HOA/AMOUNT pairs give head 0030045501-01 for
        // 1000 and head 0030046401-01 for 200, a total of 1200.
        String grn = StoredChallans.create("DEPT_CODE", "IGR", "PAYMENT_TYPE", "11", "OFFICE_CODE", "IGR001", "MAJOR_HEAD", "0030",
                "HOA1", "0030045501-01", "AMOUNT1", "1000", "HOA2", "0030046401-01", "AMOUNT2", "200");
        StandInServer.markPaid(grn);
        return grn;
    }

    /**
     * rows picks the layout that must become VISIBLE: 1 waits for details1Layout, any other value
     * for details2Layout. The amount typed is always 1200, the total of paidChallan.
     */
    private static DefaceChallanActivity shown(String grn, int rows) throws Exception {
        DefaceChallanActivity a = Robolectric.buildActivity(DefaceChallanActivity.class).setup().get();
        a.grnEdit.setText(grn);
        a.amountEdit.setText("1200");
        a.showObjView.performClick();
        View last = rows == 1 ? a.details1Layout : a.details2Layout;
        AppHost.waitFor(() -> last.getVisibility() == View.VISIBLE, 10000);
        return a;
    }

    @Test
    public void theHeadsAreShownAndDefacedByTheAmountsGiven() throws Exception {
        String grn = paidChallan();
        DefaceChallanActivity a = shown(grn, 2);
        // Head "0030045501-01" is split at the dash into scheme code "0030045501" and object code
        // "01".
        assertEquals("0030045501", a.schemeCode1.getText().toString());
        assertEquals("SALE OF NON JUDICIAL STAMPS", a.schemeName1.getText().toString());
        assertEquals("01", a.objCode1.getText().toString());
        assertEquals("1000", a.amount1.getText().toString());
        assertEquals("REGISTRATION FEES", a.schemeName2.getText().toString());
        assertEquals("200", a.amount2.getText().toString());
        // hideShow1Button toggles its layout and relabels itself "Hide" once the layout is open.
        a.hideShow1Button.performClick();
        assertEquals(View.VISIBLE, a.hideShow1Layout.getVisibility());
        assertEquals("Hide", a.hideShow1Button.getText().toString());

        // Defacing 300 of the 1000 head and all 200 of the second gives a dialog total of 500.
        // tv_amt still shows the challan amount of 1200.
        a.remarkEdit.setText("Document 4521 registered");
        ((EditText) a.findViewById(R.id.edt_amt_1)).setText("300");
        ((EditText) a.findViewById(R.id.edt_amt_2)).setText("200");
        a.findViewById(R.id.btn_submit).performClick();
        Dialog done = answer(a.progressDialog);
        assertEquals("Defaced Successfully", text(done, R.id.tv_msg));
        assertEquals(grn, text(done, R.id.tv_grn_no));
        assertEquals("1200", text(done, R.id.tv_amt));
        assertEquals("500", text(done, R.id.tv_total_amt));
        Challans.Challan ch = StandInServer.challan(grn);
        assertEquals(500, ch.defacedAmount);
        // The server keeps the per-head amounts, the office user "srpune1" and the remark.
        assertEquals(Map.of("0030045501-01", 300L, "0030046401-01", 200L), ch.defacedHeads);
        assertEquals("srpune1", ch.defaceUser);
        assertEquals("Document 4521 registered", ch.defaceRemark);
        // Closing the result dialog finishes the activity.
        done.findViewById(R.id.btn_first).performClick();
        assertTrue(a.isFinishing());

        // the server now lists only what is left to deface
        DefaceChallanActivity b = shown(grn, 1);
        // Looking up the same GRN again shows one row: 1000 - 300 = 700 left on the first head.
        // The fully defaced 200 head is no longer listed, so details2Layout stays GONE.
        assertEquals("700", b.amount1.getText().toString());
        assertEquals(View.GONE, b.details2Layout.getVisibility());
    }

    @Test
    public void aWrongGrnAnUnknownOneTooMuchToDefaceOfflineAndServerErrors() throws Exception {
        DefaceChallanActivity a = Robolectric.buildActivity(DefaceChallanActivity.class).setup().get();
        // The two-digit GRN "12" is refused before any request with plsEnterGRNNo. A 13-digit GRN
        // the server does not know yields the recordsNotFound toast and no details.
        a.grnEdit.setText("12");
        a.showObjView.performClick();
        assertEquals(a.getString(R.string.plsEnterGRNNo), a.grnEdit.getError().toString());
        a.grnEdit.setText("2501010000001");
        a.showObjView.performClick();
        AppHost.waitFor(() -> a.getString(R.string.recordsNotFound).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, a.allObjDetailsLayout.getVisibility());

        DefaceChallanActivity b = shown(paidChallan(), 2);
        ((EditText) b.findViewById(R.id.edt_amt_1)).setText("1500");
        // 1500 exceeds the 1000 left on head one, so the server refuses. The dialog shows
        // "Failed..." with the server's message naming the head and its remaining amount.
        b.findViewById(R.id.btn_submit).performClick();
        Dialog failed = answer(b.progressDialog);
        assertEquals("Failed...", text(failed, R.id.tv_msg));
        assertEquals("Deface amount exceeds the amount left on head 0030045501-01 (1000)", text(failed, R.id.tv_error));
        failed.findViewById(R.id.btn_first).performClick();

        // network(null) removes connectivity and returns the previous NetworkInfo, which
        // network(online) puts back.
        NetworkInfo online = network(null);
        b.showObjView.performClick();
        assertEquals(b.getString(R.string.noInternetConnection), text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        network(online);

        // With the server stopped, submit ends in the serverError toast, polled for up to 10000
        // ms.
        StandInServer.stop();
        b.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(() -> b.getString(R.string.serverError).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
