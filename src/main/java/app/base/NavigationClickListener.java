package app.base;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Objects;

/**
 * Toggles the start drawer from the toolbar navigation button while respecting its lock mode.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final ActionBarDrawerToggle toggle;


    public NavigationClickListener(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        ActionBarDrawerToggle toggle = this.toggle;
        // Fails fast here rather than at the first use of toggle.drawerLayout.
        Objects.requireNonNull(toggle);
        int lockMode = toggle.drawerLayout.getDrawerLockMode(GravityCompat.START);
        DrawerLayout drawerLayout = toggle.drawerLayout;
        View drawerView = drawerLayout.findDrawerWithGravity(GravityCompat.START);
        boolean open = false;
        if (drawerView != null) {
            // Visible, not fully open: a drawer partway out counts as open and is closed.
            open = drawerLayout.isDrawerVisible(drawerView);
        }

        // A drawer locked open is never closed, and one locked closed is never opened.
        if (open && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            toggle.drawerLayout.closeStartDrawer();
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            DrawerLayout drawerLayout2 = toggle.drawerLayout;
            View drawerView2 = drawerLayout2.findDrawerWithGravity(GravityCompat.START);
            if (drawerView2 != null) {
                drawerLayout2.openDrawer(drawerView2);
            } else {
                // Opening requires a start drawer; without one the click throws.
                throw new IllegalArgumentException(("No drawer view found with gravity "
                        + DrawerLayout.gravityToString(GravityCompat.START)));
            }
        }
    }
}
