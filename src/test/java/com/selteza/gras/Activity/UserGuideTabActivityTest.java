/*
 * Checks the user guide screen reached from the dashboard's user-guide tile. tab selects a tab,
 * lets the main looper run and returns the fragment the pager filed under its tag. links taps rows
 * tv1..tvN on that fragment and collects the file each view intent opens. placeholders builds the
 * expected names. The tests check the four tab titles, every document link and the presentation
 * page's two collapsible sections.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fragments.CircularsFragment;
import fragments.DownloadLinksFragment;
import fragments.PresentationFragment;
import fragments.UserGuideFragment;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class UserGuideTabActivityTest {
    /**
     * This common prefix is stripped from each opened URL, so the expected lists hold file names
     * only.
     */
    private static final String FOLDER = "https://portal.example/echallan/Common/GR_Circular_of_VTO/";
    private UserGuideTabActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startProcess();
        // The screen is built from the intent the dashboard tile starts, so the test also covers
        // that navigation. visible() attaches the window so tab selection and clicks act on real
        // views.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.cv_user_guide).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UserGuideTabActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(UserGuideTabActivity.class, intent).setup().visible().get();
    }

    /** Selects the tab and returns the fragment it shows. */
    private Fragment tab(int index) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(index).select();
        // Running the main looper completes the tab change and the pager's fragment work before
        // the current item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, screen.viewPager.getCurrentItem());
        // The pager's adapter files each page's fragment under this tag.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
    }

    /** What tapping each of the rows tv1..tvN opens. */
    private List<String> links(Fragment fragment, int rows) {
        List<String> opened = new ArrayList<>();
        for (int i = 1; i <= rows; i++) {
            // The ids are looked up by name; getIdentifier returns 0 for a name the app lacks.
            // rows must therefore not exceed the tv rows the fragment's layout has.
            int id = screen.getResources().getIdentifier("tv" + i, "id", screen.getPackageName());
            fragment.getView().findViewById(id).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Each tap must start an ACTION_VIEW whose data is the folder URL plus one file name.
            opened.add(intent.getDataString().replace(FOLDER, ""));
        }
        return opened;
    }

    private static List<String> placeholders(String name, int... rows) {
        List<String> names = new ArrayList<>();
        // Example: placeholders("Circular", 1, 2) gives ["Circular_1.pdf", "Circular_2.pdf"].
        for (int row : rows) names.add(name + "_" + row + ".pdf");
        return names;
    }

    @Test
    public void theFourTabsOpenEveryDocument() {
        assertEquals(screen.getString(R.string.userguidecirculars), screen.getSupportActionBar().getTitle());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        String[] titles = {screen.getString(R.string.userGuide), screen.getString(R.string.grasCirculars),
                screen.getString(R.string.downloadLinks), screen.getString(R.string.presentation)};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText());

        Fragment guide = tab(0);
        assertEquals(UserGuideFragment.class, guide.getClass());
        assertEquals(placeholders("User_Guide", 1, 2, 3, 4, 5, 6), links(guide, 6));

        Fragment circulars = tab(1);
        assertEquals(CircularsFragment.class, circulars.getClass());
        List<String> expected = placeholders("Circular", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23);
        // Rows 1, 3, 10, 11 and 13 (indexes 0, 2, 9, 10, 12) open their own named files. Every
        // other row opens the numbered pattern.
        expected.set(0, "GR_e-Scroll_format_21.08.2008.pdf");
        expected.set(2, "Circular_e-payment_for_stamps_05.10.2011.PDF");
        expected.set(9, "Circular-26.7.12Accounting_of_e-recipt_of_stamp.PDF");
        expected.set(10, "GR-Manual_payment_27.09.2012.PDF");
        expected.set(12, "GR_e-SBTR15.03.13.pdf");
        assertEquals(expected, links(circulars, 23));

        Fragment downloads = tab(2);
        assertEquals(DownloadLinksFragment.class, downloads.getClass());
        assertEquals(placeholders("Download", 1, 2, 3, 4, 5), links(downloads, 5));

        Fragment presentation = tab(3);
        assertEquals(PresentationFragment.class, presentation.getClass());
        // The English and Marathi sections start hidden and hold the presentation rows, so both
        // are opened before the rows are tapped.
        presentation.getView().findViewById(R.id.tvenglish).performClick();
        presentation.getView().findViewById(R.id.tvmarathi).performClick();
        assertEquals(placeholders("Presentation", 1, 2, 3, 4, 5), links(presentation, 5));
    }

    @Test
    public void thePresentationsEnglishAndMarathiPartsToggle() {
        // Each header toggles only its own section. The second English tap hides English while
        // Marathi stays visible.
        View page = tab(3).getView();
        View english = page.findViewById(R.id.llenglish);
        View marathi = page.findViewById(R.id.llmarathi);
        assertEquals(View.GONE, english.getVisibility());
        assertEquals(View.GONE, marathi.getVisibility());
        page.findViewById(R.id.tvenglish).performClick();
        assertEquals(View.VISIBLE, english.getVisibility());
        page.findViewById(R.id.tvmarathi).performClick();
        assertEquals(View.VISIBLE, marathi.getVisibility());
        page.findViewById(R.id.tvenglish).performClick();
        assertEquals(View.GONE, english.getVisibility());
        assertEquals(View.VISIBLE, marathi.getVisibility());
    }
}
