package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.HistoryFixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.gras.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IGRPayDetailsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void setUp() throws Exception {
        HistoryFixtures.setUp();
    }

    @After
    public void tearDown() {
        HistoryFixtures.tearDown();
    }

    /** The screen as IGRTypeOfUserActivity opens it for a citizen's pick. */
    private IGRPayDetailsActivity start(String paymentType, String officeLevel) {
        Bundle b = new Bundle();
        b.putString("userType", "payStampDutyOnly");
        b.putString("title", app.getString(R.string.citizen));
        b.putString("subtitle", app.getString(R.string.payStampDutyOnly));
        b.putString("paymentType", paymentType);
        b.putString("officeLevel", officeLevel);
        return Robolectric.buildActivity(IGRPayDetailsActivity.class, new Intent(app, IGRPayDetailsActivity.class).putExtras(b)).setup().get();
    }

    /** Picks the row with that label once the list has it; the layout pass after it reports the pick, as on a device. */
    static void pick(Spinner spinner, String label) throws InterruptedException {
        settle();
        int[] at = {-1};
        AppHost.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(label)) at[0] = i;
            return at[0] > 0;
        }, 10000);
        spinner.setSelection(at[0]);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Enters an amount through the dialog a tap on the amount field opens. */
    static void addAmount(EditText field, String amount) throws InterruptedException {
        field.performClick();
        Dialog d = dialogWith(R.id.edt_amt);
        ((EditText) d.findViewById(R.id.edt_amt)).setText(amount);
        d.findViewById(R.id.btn_second).performClick();
    }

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

    /** The showing dialog that has the view, waiting for it (a loading dialog may come after it). */
    static Dialog dialogWith(int viewId) throws InterruptedException {
        Dialog[] found = {null};
        AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    static String text(Dialog d, int viewId) {
        return ((TextView) d.findViewById(viewId)).getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFilledFormOpensTheDraftWithEveryExtra() throws Exception {
        IGRPayDetailsActivity a = start("08", "4");
        pick(a.districtSpinner, "Nashik");
        AppHost.waitFor(() -> a.slot1Layout.getVisibility() == View.VISIBLE, 10000);
        assertEquals("STAMP DUTY", a.schemeNameView1.getText().toString());
        pick(a.talukaSpinner, "Malegaon");
        pick(a.officeSpinner, "Sub Registrar Office Malegaon");
        pick(a.articleSpinner, "25 - Conveyance");
        addAmount(a.amountEdit1, "1500");
        assertEquals("1500", a.totalView.getText().toString());
        fillPayer(a);
        a.paymentTab.performClick();
        a.findViewById(R.id.rb_epayment).performClick();
        pick(a.bankSpinner, "State Bank Of India");
        a.captchaEdit.setText(a.captchaView.getText());
        a.saveButton.performClick();

        Intent draft = AppHost.nextStarted(a, 5000);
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
        IGRPayDetailsActivity a = start("11", "4");
        pick(a.districtSpinner, "Thane");
        AppHost.waitFor(() -> a.slot2Layout.getVisibility() == View.VISIBLE, 10000);
        assertEquals("REGISTRATION FEE", a.schemeNameView2.getText().toString());
        assertEquals(View.VISIBLE, a.categoryLayout.getVisibility());
        assertEquals("THANE City", a.cityRadio.getText().toString());
        assertEquals(View.GONE, a.talukaSpinner.getVisibility());

        a.cityRadio.performClick();
        pick(a.officeSpinner, "Sub Registrar Office Thane");
        a.ruralRadio.performClick();
        pick(a.talukaSpinner, "Kalyan");
        assertEquals(View.VISIBLE, a.talukaSpinner.getVisibility());
        settle();

        pick(a.districtSpinner, "Mumbai/mumbai-sub-urban");
        pick(a.officeSpinner, "Sub Registrar Office Mumbai");
        assertEquals(View.GONE, a.categoryLayout.getVisibility());
        assertEquals(View.GONE, a.talukaSpinner.getVisibility());
        assertEquals(View.VISIBLE, a.slot1Layout.getVisibility());
    }

    @Test
    public void saveShowsEachCheckMessageInTurn() throws Exception {
        IGRPayDetailsActivity a = start("08", "4");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelDistrict), toast());
        pick(a.districtSpinner, "Nashik");
        pick(a.talukaSpinner, "Malegaon");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelOffice), toast());
        pick(a.officeSpinner, "Sub Registrar Office Malegaon");
        settle();
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsEnterAmt), toast());

        addAmount(a.amountEdit1, "30");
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
        a.findViewById(R.id.rb_pay_across).performClick();
        Dialog warning = dialogWith(R.id.tv_msg);
        assertEquals(a.getString(R.string.challanAmtCanNotBe), text(warning, R.id.tv_msg));
        warning.findViewById(R.id.btn_first).performClick();
        settle();
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsEnterAboveText), String.valueOf(a.captchaEdit.getError()));
        a.captchaEdit.setText("wrong!");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsEnterCorrectText), String.valueOf(a.captchaEdit.getError()));
        a.captchaEdit.setText(a.captchaView.getText());
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelBank), toast());
        pick(a.bankSpinner, "Bank Of India");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.challanAmtCanNotBe), text(dialogWith(R.id.tv_msg), R.id.tv_msg));
        dialogWith(R.id.tv_msg).dismiss();

        // SBI ePay needs no bank; the article code is still asked for
        a.findViewById(R.id.rb_sbi_epay).performClick();
        assertEquals(View.GONE, a.bankSpinner.getVisibility());
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.plsSelArticleCode), toast());
        assertEquals(View.VISIBLE, a.deptLayout.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        pick(a.articleSpinner, "34 - Gift");
        a.findViewById(R.id.rb_upi_pay).performClick();
        addAmount(a.amountEdit1, "200000");
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.upiPayAmtCanNotBe), text(dialogWith(R.id.tv_msg), R.id.tv_msg));
        dialogWith(R.id.tv_msg).dismiss();
        addAmount(a.amountEdit1, "1500");
        a.saveButton.performClick();
        Bundle x = AppHost.nextStarted(a, 5000).getExtras();
        assertEquals("U", x.getString("PAY_TYPE"));
        assertEquals("SBI", x.getString("BANK_CODE"));
        assertEquals(a.getString(R.string.paymentWithUpi), x.getString("PAYMENT_MODE_NAME"));
    }

    @Test
    public void retryRepeatsTheLoadThatFailed() throws Exception {
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        IGRPayDetailsActivity a = start("08", "4");
        Dialog offline = dialogWith(R.id.tv_title);
        assertEquals(a.getString(R.string.noInternetConnection), text(offline, R.id.tv_title));
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.btn_second).performClick();
        pick(a.districtSpinner, "Nashik");

        StandInServer.stop();
        Dialog failed;
        try {
            pick(a.districtSpinner, "Pune");
            failed = dialogWith(R.id.tv_title);
        } finally {
            StandInServer.start();
        }
        assertEquals(a.getString(R.string.error), text(failed, R.id.tv_title));
        assertEquals(a.getString(R.string.sorryThereWas), text(failed, R.id.tv_msg));
        assertEquals(View.GONE, a.slot1Layout.getVisibility());
        failed.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> a.slot1Layout.getVisibility() == View.VISIBLE, 10000);
        assertFalse(failed.isShowing());
    }

    @Test
    public void anExpiredSessionSendsTheUserToTheDashboard() throws Exception {
        app.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).edit()
                .putString("UserName", "asha").putString("SessionExpTime", "01/1/2000 1:00").commit();
        IGRPayDetailsActivity a = start("08", "4");
        Dialog expired = dialogWith(R.id.tv_title);
        assertEquals(a.getString(R.string.sessionExpire), text(expired, R.id.tv_title));
        assertFalse(app.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).contains("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        Intent next = AppHost.nextStarted(a, 5000);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeAsksBeforeTheFormIsDiscarded() throws Exception {
        IGRPayDetailsActivity a = start("09", "4");
        assertEquals(View.GONE, a.articleSpinner.getVisibility());
        shadowOf(a).clickMenuItem(android.R.id.home);
        Dialog ask = dialogWith(R.id.tv_msg);
        assertEquals(a.getString(R.string.youWantToDiscard), text(ask, R.id.tv_msg));
        ask.findViewById(R.id.btn_first).performClick();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        dialogWith(R.id.tv_msg).findViewById(R.id.btn_second).performClick();
        assertTrue(a.isFinishing());
    }
}
