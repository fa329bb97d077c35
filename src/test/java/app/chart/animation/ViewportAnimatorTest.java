/*
 * Checks ViewportAnimator's per-frame interpolation. A dynamic proxy for Chart records a copy of
 * each viewport passed to setCurrentViewport and returns null for every other call.
 */
package app.chart.animation;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.Chart;

@RunWith(RobolectricTestRunner.class)
public class ViewportAnimatorTest {

    @Test
    public void eachEdgeIsInterpolatedAndTheEndViewportWins() {
        List<Viewport> shown = new ArrayList<>();
        Chart chart = (Chart) Proxy.newProxyInstance(Chart.class.getClassLoader(), new Class<?>[]{Chart.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setCurrentViewport")) {
                        // A copy is stored so that later changes to the passed object cannot alter
                        // a recorded frame.
                        shown.add(new Viewport((Viewport) args[0]));
                    }
                    return null;
                });
        ViewportAnimator animator = new ViewportAnimator(chart);
        animator.startViewport.set(0, 100, 40, 0);
        animator.endViewport.set(10, 50, 80, 20);
        // A null interpolator makes ValueAnimator linear, so the animated fraction equals the 0.25
        // set next.
        animator.animator.setInterpolator(null);
        animator.animator.setCurrentFraction(0.25f);

        animator.onAnimationUpdate(animator.animator);
        Viewport frame = shown.get(shown.size() - 1);
        // Each edge is start + (end - start) * 0.25: left 0 + 10*0.25 = 2.5, top 100 - 50*0.25 =
        // 87.5, right 40 + 40*0.25 = 50, bottom 0 + 20*0.25 = 5.
        assertEquals(2.5f, frame.left, 0.001f);
        assertEquals(87.5f, frame.top, 0.001f);
        assertEquals(50f, frame.right, 0.001f);
        assertEquals(5f, frame.bottom, 0.001f);

        // On end, the exact endViewport is shown rather than the last interpolated frame.
        animator.onAnimationEnd(animator.animator);
        assertEquals(animator.endViewport, shown.get(shown.size() - 1));
    }
}
