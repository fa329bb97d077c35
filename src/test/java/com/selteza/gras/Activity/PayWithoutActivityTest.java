/*
 * Robolectric tests for PayWithoutActivity, run against the local server. Each of the five
 * tappable views opens PayDetailsActivity with no extras. With an expired session, a dialog
 * appears whose first button opens the dashboard and finishes the screen.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PayWithoutActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    @Test
    public void eachCardOpensThePaymentForm() throws Exception {
        PayWithoutActivity a = Robolectric.buildActivity(PayWithoutActivity.class).setup().get();
        assertEquals(a.getString(R.string.payWithoutReg), a.getSupportActionBar().getTitle());
        // The three department cards, the revenue card and the skip link all lead to the same
        // form.
        for (int card : new int[] {R.id.cv_igr, R.id.cv_excise, R.id.cv_rto, R.id.cv_revenue, R.id.tv_skip}) {
            a.findViewById(card).performClick();
            Intent form = AppHost.nextStarted(a, AccountSession.WAIT);
            assertEquals(PayDetailsActivity.class.getName(), form.getComponent().getClassName());
            // No extras means the form opens as a payment without registration, as
            // PayDetailsActivityTest shows from its title.
            assertNull(form.getExtras());
        }
    }

    @Test
    public void anExpiredSessionLeadsToTheDashboard() throws Exception {
        AccountSession.expired();
        PayWithoutActivity a = Robolectric.buildActivity(PayWithoutActivity.class).setup().get();
        Dialog expired = AppHost.dialog(AccountSession.WAIT);
        assertEquals(a.getString(R.string.sessionExpire), AccountSession.text(expired, R.id.tv_title));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(a));
        assertTrue(a.isFinishing());
    }
}
