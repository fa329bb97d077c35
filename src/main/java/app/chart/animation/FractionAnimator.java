/*
 * Drives a chart's data animation: a ValueAnimator running from 0 to 1 feeds each frame's animated
 * fraction to the chart's animationDataUpdate and calls animationDataFinished when it ends. The
 * constructor registers this object as both the lifecycle and the update listener, so callers only
 * need to start the animator field.
 */
package app.chart.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.view.Chart;

import java.util.Objects;

/**
 * Reports the animated fraction, running from 0 to 1, to the chart.
 */
@SuppressLint("NewApi")
    public final class FractionAnimator implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener {
        /**
         * Must stay non-null, because the start and end callbacks check it and throw
         * NullPointerException otherwise; it is not invoked here.
         */
        public ChartAnimationListener listener = new DummyChartAnimationListener();
        public final Chart chart;
        public ValueAnimator animator;

        public FractionAnimator(Chart chart) {
            this.chart = chart;
            // No duration is set, so the ValueAnimator default applies.
            animator = ValueAnimator.ofFloat(0f, 1.f);
            animator.addListener(this);
            animator.addUpdateListener(this);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            Objects.requireNonNull(listener);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            chart.animationDataFinished();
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
            chart.animationDataUpdate(scale);
        }
    }
