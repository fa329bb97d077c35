/*
 * Opens the information screens from their dashboard cards and checks each one's title, the page
 * its WebView loaded, and its timed behaviour. open() clicks a card, checks which activity the
 * click started and builds that activity from the same intent. page() fetches the WebView's last
 * URL again, so the test reads the text the server returns. loadingCloses advances the main looper
 * by hand. DeptWiseTaxActivity is checked for its three pages, its auto-scroll and a timer that no
 * longer runs after destroy.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.AppHost;

/** The bank-list, graph, disclosure, department-tax and banks-and-cards screens, opened from their cards. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    /** Clicks the view and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) throws InterruptedException {
        // The started intent's class is checked before it is used, so a click that opens the wrong
        // screen fails here rather than inside setup.
        from.findViewById(viewId).performClick();
        Intent next = AppHost.nextStarted(from, 5000);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The page the WebView loaded, as the server answers it. */
    private static String page(Activity screen, int webViewId) throws Exception {
        // The WebView's shadow records only the URL; the body is fetched directly with
        // URL.openStream and decoded as UTF-8.
        String url = shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The loading dialog closes after its 4 s. */
    private static void loadingCloses() {
        // Idling the main looper for 4 seconds runs the work posted for that span; asserting that
        // the dialog shows first proves it was open before time moved.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void igrDashboardOpensTheBankListsAndTheIgrGraph() throws Exception {
        IGRDashboardActivity igr = Robolectric.buildActivity(IGRDashboardActivity.class).setup().get();
        IGRAvailableBanksActivity banks = open(igr, R.id.cv_banks_cards, IGRAvailableBanksActivity.class);

        // Both bank lists use the same activity class; the clicked link decides the title and the
        // page, and the e-SBTR page must lack the bank text the e-challan page has.
        IGRBanksWevViewActivity eChallan = open(banks, R.id.tvavailBanksForeChallan, IGRBanksWevViewActivity.class);
        assertEquals(eChallan.getString(R.string.igr_banksForEChallan), eChallan.getSupportActionBar().getTitle().toString());
        assertTrue(page(eChallan, R.id.wv_banks).contains("HDFC BANK"));
        loadingCloses();
        IGRBanksWevViewActivity eSbtr = open(banks, R.id.tvavailBanksForebtrAnd, IGRBanksWevViewActivity.class);
        assertEquals(eSbtr.getString(R.string.igr_banksForESbtr), eSbtr.getSupportActionBar().getTitle().toString());
        String counters = page(eSbtr, R.id.wv_banks);
        assertTrue(counters.contains("Banks for e-SBTR") && !counters.contains("HDFC BANK"));

        // From the IGR dashboard the graph screen gets the igrgrasgraph title and the IGR
        // collection page; from the main dashboard it gets grasgraph and the GRAS page.
        GraphChartActivity graph = open(igr, R.id.pay_graph, GraphChartActivity.class);
        assertEquals(graph.getString(R.string.igrgrasgraph), graph.getSupportActionBar().getTitle().toString());
        assertTrue(page(graph, R.id.wv_graph).contains("IGR collection"));
        loadingCloses();
    }

    @Test
    public void dashboardOpensGraphDisclosureTaxPagesAndCards() throws Exception {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GraphChartActivity graph = open(home, R.id.pay_graph, GraphChartActivity.class);
        assertEquals(graph.getString(R.string.grasgraph), graph.getSupportActionBar().getTitle().toString());
        assertTrue(page(graph, R.id.wv_graph).contains("GRAS collection"));

        DisclosureActivity disclosure = open(home, R.id.cv_disclosure, DisclosureActivity.class);
        assertTrue(page(disclosure, R.id.wv_graph).contains("Privacy Policy"));
        loadingCloses();

        BanksCardsActivity cards = open(home, R.id.cv_banks_cards, BanksCardsActivity.class);
        // The banks-and-cards screen is checked only for its leftRightAnim3 animation having
        // started.
        assertTrue(cards.leftRightAnim3.hasStarted());

        home.findViewById(R.id.cv_dept_wise_tax).performClick();
        // The controller is kept so that the screen can be destroyed at the end of the test.
        ActivityController<DeptWiseTaxActivity> taxScreen = Robolectric.buildActivity(DeptWiseTaxActivity.class, AppHost.nextStarted(home, 5000)).setup();
        DeptWiseTaxActivity tax = taxScreen.get();
        // The adapter and the tab indicator agree on three pages, and the pager starts on the
        // first.
        assertEquals(3, tax.viewPager.getAdapter().getCount());
        assertEquals(3, tax.indicator.getTabCount());
        assertEquals(0, tax.viewPager.getCurrentItem());
        // Auto-scroll moves the pager to the second page within 10 seconds.
        AppHost.waitFor(() -> tax.viewPager.getCurrentItem() == 1, 10000);
        taxScreen.destroy();
        // After destroy, scheduling a new AutoScrollTask on the screen's timer throws
        // IllegalStateException, which shows that the timer no longer accepts work.
        assertThrows(IllegalStateException.class, () -> tax.timer.schedule(tax.new AutoScrollTask(), 1));
    }
}
