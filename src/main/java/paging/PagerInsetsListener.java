package paging;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import views.InsetsListener;
import views.ViewInsetsUtils;
import views.WindowInsetsWrapper;

/**
 * Applies window insets to the pager, then dispatches the result to every child and reports the
 * smallest inset any child left on each side.
 */
public final class PagerInsetsListener implements InsetsListener {
    public final Rect insets;
    public final ViewPager pager;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        insets = new Rect();
    }

    @Override
    public final WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper windowInsetsCompat) {
        WindowInsetsWrapper applied = ViewInsetsUtils.applyInsets(view, windowInsetsCompat);
        // Consumed insets go back up unchanged and are not dispatched to the children.
        if (applied.isConsumed()) {
            return applied;
        } else {
            Rect rect = insets;
            rect.left = applied.getLeftInset();
            rect.top = applied.getTopInset();
            rect.right = applied.getRightInset();
            rect.bottom = applied.getBottomInset();
            int count = pager.getChildCount();
            // Every child gets the same insets, not what an earlier child left, so one child
            // consuming a side does not hide it from the others.
            for (int i = 0; i < count; i++) {
                WindowInsetsWrapper childApplied = ViewInsetsUtils.dispatchInsets(pager.getChildAt(i), applied);
                // Example: pager top 24, children leave 24 and 0, so the reported top is 0.
                rect.left = Math.min(childApplied.getLeftInset(), rect.left);
                rect.top = Math.min(childApplied.getTopInset(), rect.top);
                rect.right = Math.min(childApplied.getRightInset(), rect.right);
                rect.bottom = Math.min(childApplied.getBottomInset(), rect.bottom);
            }

            return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
