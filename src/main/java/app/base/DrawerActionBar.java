/*
 * Abstract action-bar contract. Subclasses must supply title, subtitle, menu, custom view,
 * display-option and navigation-icon handling. isNavigationVisible, hasExpandedActionView,
 * hasTitle and onMenuKeyEvent default to false, startActionMode defaults to null, and onDestroy
 * does nothing. DrawerLayoutParams carries a gravity alongside the margins for a custom view, and
 * UpdateListener and DrawerCallback are plain callback types.
 */
package app.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.view.ActionMode;

public abstract class DrawerActionBar {

    public abstract boolean isOverflowMenuShowing();

    public boolean isNavigationVisible() {
        return false;
    }

    /**
     * Margin layout params plus a gravity whose value depends on the constructor: START with
     * CENTER_VERTICAL for explicit sizes, the styled attribute when inflated from XML, 0 when
     * converted from plain ViewGroup.LayoutParams, and a copy when built from another
     * DrawerLayoutParams.
     */
    public static class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = 0;

        public DrawerLayoutParams(int width, int height) {
            super(width, height);
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public DrawerLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Read from style
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            // Index 0 is the first attribute of the ActionBarLayout styleable; when the XML leaves
            // it out, NO_GRAVITY is used.
            this.gravity = array.getInt(0, Gravity.NO_GRAVITY);
            array.recycle();
        }

        public DrawerLayoutParams(ViewGroup.LayoutParams source) {
            // Gravity stays at its field default of 0 because plain LayoutParams carry none.
            super(source);
        }

        public DrawerLayoutParams(DrawerActionBar.DrawerLayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

    }

    public boolean hasExpandedActionView() {
        return false;
    }

    public abstract void collapseActionView();

    public void onDestroy() {
    }

    public abstract void setCustomView(View view, DrawerActionBar.DrawerLayoutParams layoutParams);

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void setDisplayShowTitleEnabled(boolean showTitle);

    public abstract void dismissPopupMenus();

    public abstract void setWindowTitle(CharSequence title);

    public abstract Context getThemedContext();

    public boolean hasTitle() {
        return false;
    }

    public abstract void refreshMenu();

    public abstract void invalidateOptionsMenu();

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public boolean onMenuKeyEvent(KeyEvent event) {
        return false;
    }

    public abstract int getDisplayOptions();

    public abstract void setHomeButtonEnabled(boolean enabled);


    /**
     * A null return means no action mode was started; subclasses override this to support one.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }

    public abstract void setTitle(CharSequence title);
    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void resetNavigationIcon();
    public abstract void setElevationEnabled(boolean enabled);
    public abstract void setHomeAsUpIndicator(Drawable changeDrawable);
    public abstract void setLogo(int logo);

    public interface UpdateListener {

        void execute();
    }


    @Deprecated
    public abstract static class DrawerCallback {
        public abstract void onComplete();
    }
}
