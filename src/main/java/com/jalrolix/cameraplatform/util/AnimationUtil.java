/*
 * Runs a 300 ms alpha fade on a view and cancels whatever animation the view was running before
 * starting the new one.
 */
package com.jalrolix.cameraplatform.util;

import android.view.View;

/**
 * Fades a menu in (making it visible first) or out (hiding it at the end).
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    public static void animationShowMenu(View view) {
        // Cancelling drops a pending hide, whose end action would otherwise set the view GONE
        // right after it was shown again.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void animationHiddenMenu(View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
