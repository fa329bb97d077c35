/*
 * Checks ActionBarDrawerToggle against a real DrawerLayout that holds a toolbar and a
 * start-gravity drawer inside a Robolectric activity. One test follows the navigation icon's
 * progress and content description through slide, open and close callbacks and through syncState.
 * The other drives NavigationClickListener, which toggles the drawer but must respect its lock
 * mode and fails when no drawer has that gravity.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionBarDrawerToggleTest {
    private AppCompatActivity activity;
    private DrawerLayout drawerLayout;
    private View drawer;
    private Toolbar toolbar;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before any views are added.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        drawerLayout = new DrawerLayout(activity);
        toolbar = new Toolbar(activity);
        drawerLayout.addView(toolbar, new DrawerLayout.LayoutParams(-1, -1));
        drawer = new FrameLayout(activity);
        // START gravity is what makes DrawerLayout treat this 300 px child as the drawer, while
        // the match-parent toolbar is content.
        drawerLayout.addView(drawer, new DrawerLayout.LayoutParams(300, -1, Gravity.START));
        activity.setContentView(drawerLayout);
    }

    @Test
    public void slideProgressIsClampedAndDescriptionsFollowTheDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar);
        // syncState installs the toggle's drawable as the toolbar's navigation icon and picks the
        // closed-state description.
        toggle.syncState();
        assertSame(toggle.indicatorDrawable, toolbar.getNavigationIcon());
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription());

        // Slide offsets outside 0..1 are clamped: 1.2 shows as 1 and -0.1 as 0, while 0.4 passes
        // through unchanged.
        toggle.onDrawerSlide(drawer, 1.2f);
        assertEquals(1f, toggle.indicatorDrawable.getProgress(), 0f);
        toggle.onDrawerSlide(drawer, 0.4f);
        assertEquals(0.4f, toggle.indicatorDrawable.getProgress(), 0f);
        toggle.onDrawerSlide(drawer, -0.1f);
        assertEquals(0f, toggle.indicatorDrawable.getProgress(), 0f);

        toggle.onDrawerOpened(drawer);
        assertEquals(1f, toggle.indicatorDrawable.getProgress(), 0f);
        assertEquals("Close navigation drawer", toolbar.getNavigationContentDescription());
        toggle.onDrawerClosed(drawer);
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription());

        // Opening without animation and then syncing reads the drawer's real state, so progress
        // and description flip without any callback.
        drawerLayout.openDrawer(drawer, false);
        toggle.syncState();
        assertEquals(1f, toggle.indicatorDrawable.getProgress(), 0f);
        assertEquals("Close navigation drawer", toolbar.getNavigationContentDescription());
    }

    @Test
    public void navigationClickTogglesTheDrawerWithinItsLockMode() {
        new ActionBarDrawerToggle(activity, drawerLayout, toolbar);
        View.OnClickListener click = new NavigationClickListener(
                new ActionBarDrawerToggle(activity, drawerLayout, toolbar));

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        // While locked closed, the click must not open the drawer.
        click.onClick(toolbar);
        assertFalse(drawerLayout.isDrawerVisible(GravityCompat.START));

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        drawerLayout.openDrawer(drawer, false);
        // While locked open, the click must not close the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, GravityCompat.START);
        click.onClick(toolbar);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        drawerLayout.removeView(drawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        // With the drawer view removed no START child remains, and DrawerLayout throws
        // IllegalArgumentException when asked to toggle it.
        assertThrows(IllegalArgumentException.class, () -> click.onClick(toolbar));
    }
}
