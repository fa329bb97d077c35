/*
 * Checks that each card on the sales-tax dashboard starts its screen by clicking it and reading
 * the next started Intent from the shadow activity. The graph card must pass "GRAS" as graphFrom.
 * The history Intent is then used to build SalesTaxPayHistoryActivity, so that screen must set up
 * from exactly the extras it is sent.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selteza.gras.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesTaxDashboardActivityTest {

    @Test
    public void eachCardOpensItsScreen() {
        SalesTaxDashboardActivity a = Robolectric.buildActivity(SalesTaxDashboardActivity.class).setup().get();
        // The action bar title is a CharSequence, so it is turned into a String before comparing.
        assertEquals(a.getString(R.string.mahaSalesTax), a.getSupportActionBar().getTitle().toString());
        a.findViewById(R.id.cv_search_challan).performClick();
        assertEquals(SalesTaxSearchChallanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.pay_graph).performClick();
        Intent graph = shadowOf(a).getNextStartedActivity();
        assertEquals(GraphChartActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals("GRAS", graph.getStringExtra("graphFrom"));
        a.findViewById(R.id.cv_pay_history).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(SalesTaxPayHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Only checks that setup completes without throwing when given the Intent the dashboard
        // built.
        Robolectric.buildActivity(SalesTaxPayHistoryActivity.class, history).setup().get();
    }
}
