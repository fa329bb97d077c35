/*
 * Moves a chart's visible viewport smoothly from startViewport to endViewport over 300 ms. Callers
 * fill those two public viewports and then start the animator. Each frame interpolates all four
 * edges into currentViewport and pushes it to the chart, and the end callback sets endViewport
 * exactly.
 */
package app.chart.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.Chart;

import java.util.Objects;

/**
 * Animates the chart's current viewport between startViewport and endViewport boundaries.
 */
@SuppressLint("NewApi")
public final class ViewportAnimator implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    public final Chart chart;
    public ValueAnimator animator;

    public Viewport startViewport = new Viewport();
    public Viewport endViewport = new Viewport();
    /**
     * Reused on every frame and handed to setCurrentViewport, rather than allocating a new
     * Viewport per update.
     */
    public Viewport currentViewport = new Viewport();
    public ChartAnimationListener listener = new DummyChartAnimationListener();

    public ViewportAnimator(Chart chart) {
        this.chart = chart;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setDuration(300);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(listener);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Snaps to the exact target so the final viewport does not depend on the fraction of the
        // last update frame.
        chart.setCurrentViewport(endViewport);
        Objects.requireNonNull(listener);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = valueAnimator.getAnimatedFraction();
        // Each edge is its start value plus the distance to its end value times the fraction; for
        // example, left going from 0 to 10 at fraction 0.3 gives 3.
        currentViewport.set(startViewport.left + (endViewport.left - startViewport.left) * scale,
                startViewport.top + (endViewport.top - startViewport.top) * scale,
                startViewport.right + (endViewport.right - startViewport.right) * scale,
                startViewport.bottom + (endViewport.bottom - startViewport.bottom) * scale);
        chart.setCurrentViewport(currentViewport);
    }
}
