/*
 * Drives a drawer-toggle icon: a DrawerArrowDrawable whose progress follows the start drawer of a
 * DrawerLayout, shown either in a Toolbar or in the activity's framework action bar. The
 * constructor picks one DrawerToggleDelegate, and every write of the icon and its accessibility
 * description goes through it, so the toggle logic itself never touches a bar. The DrawerLayout
 * callbacks move the arrow while the drawer slides and swap the description when it settles.
 * syncState pushes the current state into the bar and is the only call that installs the icon
 * there. Toolbar clicks are routed to NavigationClickListener, which opens or closes the drawer.
 */
package app.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selteza.gras.R;

public final class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;

    /**
     * Arrow drawable handed to the bar; its progress runs from 0 with the drawer closed to 1 with
     * it open.
     */
    public DrawerArrowDrawable indicatorDrawable;
    /**
     * String resources used as content descriptions: openDrawerRes is announced while the drawer
     * is closed, because a click would open it, and closeDrawerRes while it is open.
     */
    public final int openDrawerRes;
    public final int closeDrawerRes;
    public final ActionBarDrawerToggle.DrawerToggleDelegate delegate;
    /**
     * Set after the first missing-navigation warning so syncState logs it at most once per toggle.
     */
    public boolean warnedNoIndicator = false;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,Toolbar toolbar) {

        // Delegate precedence is an explicit Toolbar first, then an activity that supplies its own
        // delegate, then the activity's framework action bar. Only the Toolbar path wires a click
        // listener here.
        if (toolbar != null) {
            delegate = new ActionBarDrawerToggle.ToolbarDelegate(toolbar);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        } else if (activity instanceof DrawerToggleDelegateProvider) {
            delegate = ((DrawerToggleDelegateProvider) activity).getDrawerToggleDelegate();
        } else {
            delegate = new ActionBarDrawerToggle.ActivityDelegate(activity);
        }

        this.drawerLayout = drawerLayout;

        openDrawerRes = R.string.navigation_drawer_open;
        closeDrawerRes = R.string.navigation_drawer_close;

        // Must come after the delegate assignment, because the arrow is built with the bar's
        // themed context and takes its styling from that theme.
        this.indicatorDrawable = new DrawerArrowDrawable(this.delegate.getActionBarThemedContext());
        this.delegate.getThemeUpIndicator();
    }

    /**
     * Mirroring changes only at the exact endpoints; a slide value such as 0.4 keeps whatever the
     * last endpoint set, so the arrow's turn direction stays fixed for a whole slide.
     */
    public void setIndicatorProgress(float progress) {
        if (progress == 1f) {
            indicatorDrawable.setVerticalMirror(true);
        } else if (progress == 0f) {
            indicatorDrawable.setVerticalMirror(false);
        }
        indicatorDrawable.setProgress(progress);
    }

    /**
     * Reads the drawer state for progress and again for the description: an open drawer gives
     * progress 1 with closeDrawerRes, and a closed one gives progress 0 with openDrawerRes.
     */
    public void syncState() {
        setIndicatorProgress(drawerLayout.isDrawerOpen(GravityCompat.START) ? 1f : 0);

        DrawerArrowDrawable drawerArrow = indicatorDrawable;
        boolean isOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        int contentDescRes = isOpen ? closeDrawerRes : openDrawerRes;
        // The warning depends on the delegate reporting no visible navigation; ToolbarDelegate
        // always reports true, so it never fires on the Toolbar path.
        if (!warnedNoIndicator && !delegate.isNavigationVisible()) {
            Log.w(
                    "ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need"
                            + " to call"
                            + " actionbar.setDisplayHomeAsUpEnabled(true);");
            warnedNoIndicator = true;
        }
        // Installs the drawable object itself, so later progress changes redraw in the bar without
        // another call.
        delegate.setActionBarUpIndicator(drawerArrow, contentDescRes);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setIndicatorProgress(1);
        // Only the description changes here; the icon is whatever syncState installed.
        delegate.setActionBarDescription(closeDrawerRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setIndicatorProgress(0);
        delegate.setActionBarDescription(openDrawerRes);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float f) {
        // Clamps the slide offset to the range 0 to 1, so 1.2 becomes 1 and -0.1 becomes 0, which
        // also triggers the endpoint mirroring.
        setIndicatorProgress(Math.min(1, Math.max(0, f)));
    }

    public interface DrawerToggleDelegate {

        Drawable getThemeUpIndicator();


        Context getActionBarThemedContext();

        boolean isNavigationVisible();

        void setActionBarDescription(int contentDescRes);

        void setActionBarUpIndicator(Drawable drawable, int contentDescRes);
    }

    public interface DrawerToggleDelegateProvider {
        DrawerToggleDelegate getDrawerToggleDelegate();
    }

    /**
     * Works against the framework android.app.ActionBar, and every method tolerates a missing bar:
     * reads fall back to the activity or to false, and writes are skipped.
     */
    public static final class ActivityDelegate implements DrawerToggleDelegate {
        public final Activity activity;

        public ActivityDelegate(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Drawable getThemeUpIndicator() {
            ActionBar actionBar = this.activity.getActionBar();
            Context context = actionBar != null ? actionBar.getThemedContext() : this.activity;
            // Resolves homeAsUpIndicator through the actionBarStyle default style, using the bar's
            // themed context when there is one; the TypedArray is recycled right after the read
            // and must not be touched afterwards.
            TypedArray array =
                    context.obtainStyledAttributes(
                            null,
                            new int[]{android.R.attr.homeAsUpIndicator},
                            android.R.attr.actionBarStyle,
                            0);
            Drawable result = array.getDrawable(0);
            array.recycle();
            return result;
        }

        @Override
        public Context getActionBarThemedContext() {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                return actionBar.getThemedContext();
            } else {
                return activity;
            }
        }

        @Override
        public boolean isNavigationVisible() {
            ActionBar actionBar = this.activity.getActionBar();
            // True only when the DISPLAY_HOME_AS_UP bit is set among the display options.
            return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }

        @Override
        public void setActionBarDescription(int contentDescRes) {
            ActionBar actionBar = this.activity.getActionBar();
            if (actionBar != null) {
                actionBar.setHomeActionContentDescription(contentDescRes);
            }
        }

        @Override
        public void setActionBarUpIndicator(Drawable themeImage, int contentDescRes) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(themeImage);
                actionBar.setHomeActionContentDescription(contentDescRes);
            }
        }
    }

    /**
     * Captures the Toolbar's original icon and description at construction, so a later zero
     * resource id can restore that description.
     */
    public static final class ToolbarDelegate implements DrawerToggleDelegate {
        public final Toolbar toolbar;
        public final Drawable navigationIcon;
        public final CharSequence navigationDescription;

        public ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
            this.navigationIcon = toolbar.getNavigationIcon();
            this.navigationDescription = toolbar.getNavigationContentDescription();
        }

        @Override
        public Drawable getThemeUpIndicator() {
            return this.navigationIcon;
        }

        @Override
        public Context getActionBarThemedContext() {
            return toolbar.getContext();
        }

        @Override
        public boolean isNavigationVisible() {
            // Always true: the toolbar's navigation slot is treated as shown.
            return true;
        }

        @Override
        public void setActionBarDescription(int contentDescRes) {
            // A resource id of 0 means no string, so the description captured at construction is
            // restored instead.
            if (contentDescRes == 0) {
                toolbar.setNavigationContentDescription(navigationDescription);
            } else {
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        }

        @Override
        public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
            toolbar.setNavigationIcon(upDrawable);
            if (contentDescRes == 0) {
                toolbar.setNavigationContentDescription(navigationDescription);
            } else {
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        }
    }
}
