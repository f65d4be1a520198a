/*
 * Fades a view over 200 ms, from transparent to opaque on enter and the other way on exit, then
 * runs end when one is given.
 */
package com.calranix.sports.framework.dialog;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Fades the dialog in or out.
 */
public class DefaultTransformAnimation implements TransformAnimation {

    @Override
    public void start(View view, boolean enter, Runnable end) {
        view.setAlpha(enter ? 0f : 1f);
        ViewPropertyAnimator animator = view.animate().alpha(enter ? 1f : 0f).setDuration(200);
        if (end != null) animator.withEndAction(end);
        animator.start();
    }
}
