/*
 * Handles clicks on the Toolbar navigation icon by toggling the start drawer of the toggle's
 * DrawerLayout while honouring that drawer's lock mode.
 */
package app.base;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Objects;

public final class NavigationClickListener implements View.OnClickListener {
    public final ActionBarDrawerToggle toggle;


    public NavigationClickListener(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        ActionBarDrawerToggle toggle = this.toggle;
        Objects.requireNonNull(toggle);
        int lockMode = toggle.drawerLayout.getDrawerLockMode(GravityCompat.START);
        DrawerLayout drawerLayout = toggle.drawerLayout;
        boolean open = drawerLayout.isDrawerVisible(GravityCompat.START);

        // A visible drawer that is not locked open is closed. Every other case opens the drawer
        // unless it is locked closed, so a visible drawer locked open also reaches openDrawer and
        // is asked to open again.
        if (open && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            toggle.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            // Opening requires a start drawer; without one the click throws
            // IllegalArgumentException("No drawer view found with gravity LEFT").
            toggle.drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
