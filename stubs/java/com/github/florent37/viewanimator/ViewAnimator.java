/*
 * Stand-in for ViewAnimator (com.github.florent37.viewanimator), written for this app from its
 * callers: only animate(View).translationY(..).duration(..).start(), which animates the view's
 * translationY through the given values with an ObjectAnimator.
 */
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {

    private final View view;
    private float[] translationY;
    private long duration;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationY(float... values) {
        translationY = values;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY);
        animator.setDuration(duration);
        animator.start();
    }
}
