/*
 * Makes an image "breathe": start fades it out and back in, over and over, until stop. Each
 * screen gets its own helper through instance, bound to one view.
 */
package com.zalrivik.ui.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class BreathingHelper {
    /** One fade, out or in, in milliseconds. */
    private static final long HALF_BREATH = 1500;

    private final View view;
    private ObjectAnimator animator;

    private BreathingHelper(View view) {
        this.view = view;
    }

    public static BreathingHelper instance(Context context, View view) {
        return new BreathingHelper(view);
    }

    /**
     * Starts breathing; a helper that is already breathing carries on as it is.
     */
    public void start() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f);
        animator.setDuration(HALF_BREATH);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * Stops breathing and leaves the image fully shown.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        view.setAlpha(1f);
    }
}
