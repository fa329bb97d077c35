/*
 * Checks that each choice on IGRTypeOfUserActivity opens IGRPayDetailsActivity with the expected
 * user type, title, subtitle, payment type and office level extras. The screen is reached through
 * the IGR dashboard's pay_without card, so it is built from the intent that dashboard starts. All
 * four clicks share one screen, so a user type set by an earlier radio carries into the later link
 * clicks.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IGRTypeOfUserActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    /**
     * Clicks the view and compares every extra of the intent it starts; title and subtitle are
     * compared as resolved strings, not as resource ids.
     */
    private static void assertOpens(IGRTypeOfUserActivity screen, int viewId, String userType, int title, int subtitle,
            String paymentType, String officeLevel) throws InterruptedException {
        screen.findViewById(viewId).performClick();
        Intent next = AppHost.nextStarted(screen, AccountSession.WAIT);
        assertEquals(IGRPayDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userType, next.getStringExtra("userType"));
        assertEquals(screen.getString(title), next.getStringExtra("title"));
        assertEquals(screen.getString(subtitle), next.getStringExtra("subtitle"));
        assertEquals(paymentType, next.getStringExtra("paymentType"));
        assertEquals(officeLevel, next.getStringExtra("officeLevel"));
    }

    @Test
    public void eachPickOpensThePaymentFormWithItsCodes() throws Exception {
        IGRDashboardActivity igr = Robolectric.buildActivity(IGRDashboardActivity.class).setup().get();
        igr.findViewById(R.id.pay_without).performClick();
        Intent typeOfUser = AppHost.nextStarted(igr, AccountSession.WAIT);
        // Building the screen from the captured intent passes along whatever extras the dashboard
        // set.
        IGRTypeOfUserActivity screen = Robolectric.buildActivity(IGRTypeOfUserActivity.class, typeOfUser).setup().get();

        assertOpens(screen, R.id.rb_payRegistrationFeeOnly, "payRegistrationFeeOnly", R.string.citizen, R.string.payRegistrationFeeOnly, "03", "4");
        assertOpens(screen, R.id.rb_appealfee, "appealfee", R.string.citizen, R.string.appealfee, "18", "1,2");
        // the links keep the last radio's user type
        assertOpens(screen, R.id.tvfrankingVendor, "appealfee", R.string.igr, R.string.frankingVendor, "06", "2,3");
        // The stamp-duty link is expected to send an empty officeLevel.
        assertOpens(screen, R.id.tvstampDutyPayment, "appealfee", R.string.igr, R.string.stampDutyPayment, "12", "");
    }
}
