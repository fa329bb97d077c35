/*
 * Applies window insets to a ViewPager so that every page receives the full system-window insets,
 * rather than only the first page that consumes them. After the pager applies the insets itself,
 * each child gets the same insets, and the smallest remaining value on each side is reported
 * upward. For example, with a parent top inset of 24 and two pages returning 0 and 24, the
 * result's top is 0.
 */
package paging;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class PagerInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Reused on every call instead of being allocated each time, so its values only have meaning
     * within a single onApplyWindowInsets call.
     */
    public final Rect insets;
    public final ViewPager pager;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        insets = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
        // If the pager's own handling consumed the insets, there is nothing to pass to the pages.
        if (applied.isConsumed()) {
            return applied;
        } else {
            // The rect is seeded with the parent's insets so that each min below can only lower a
            // side, never raise it.
            Rect rect = insets;
            rect.left = applied.getSystemWindowInsetLeft();
            rect.top = applied.getSystemWindowInsetTop();
            rect.right = applied.getSystemWindowInsetRight();
            rect.bottom = applied.getSystemWindowInsetBottom();
            int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                // Each child receives the pager's insets, not what a previous sibling left, so one
                // page consuming insets does not take them away from the others.
                WindowInsetsCompat childApplied = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
                rect.left = Math.min(childApplied.getSystemWindowInsetLeft(), rect.left);
                rect.top = Math.min(childApplied.getSystemWindowInsetTop(), rect.top);
                rect.right = Math.min(childApplied.getSystemWindowInsetRight(), rect.right);
                rect.bottom = Math.min(childApplied.getSystemWindowInsetBottom(), rect.bottom);
            }

            // The returned insets carry the per-side minimum of what the pages left unconsumed.
            return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
