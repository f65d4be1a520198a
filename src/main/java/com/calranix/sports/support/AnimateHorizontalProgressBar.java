/*
 * Draws a rounded track and a rounded fill whose width eases over 500 ms toward progress divided
 * by max. setMax and setProgress each restart the animation from the fraction shown at that
 * moment, so quick updates glide instead of jumping.
 */
package com.calranix.sports.support;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar that animates its fill to progress/max; reverse fills from the right edge.
 */
public class AnimateHorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max;
    private int progress;
    /**
     * Fraction of the width currently drawn, from 0 to 1; the animator moves it and onDraw reads
     * it.
     */
    private float shown;
    private boolean reverse;
    private ValueAnimator animator;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFEEEEEE);
        progressPaint.setColor(0xFF238CEB);
    }

    public void setMax(int max) {
        this.max = max;
        animateFill();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        animateFill();
    }

    public void setProgressColor(@ColorRes int color, boolean reverse) {
        progressPaint.setColor(ContextCompat.getColor(getContext(), color));
        this.reverse = reverse;
        invalidate();
    }

    private void animateFill() {
        // Clamped to 0..1, and 0 when max is not positive; progress 30 of max 120 gives 0.25.
        float target = max > 0 ? Math.max(0, Math.min(1f, progress / (float) max)) : 0;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shown, target);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height gives both shapes round ends.
        float r = h / 2;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        float fill = w * shown;
        if (fill > 0) {
            // In reverse the fill hugs the right edge: at width 200 and 0.25 it fills from 150 to
            // 200.
            float left = reverse ? w - fill : 0;
            rect.set(left, 0, left + fill, h);
            canvas.drawRoundRect(rect, r, r, progressPaint);
        }
    }
}
