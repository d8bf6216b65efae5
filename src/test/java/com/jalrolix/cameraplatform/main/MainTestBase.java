/*
 * Helpers shared by the main-screen tests, all built on Robolectric's paused main looper, which
 * runs posted work only when a test advances it. tap and idle move that clock forward so delayed
 * UI changes happen. shown reads the fragment in the main content container, and dialogWith
 * returns the dialog on top only when it is usable.
 */
package com.jalrolix.cameraplatform.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps the main-screen tests share. */
abstract class MainTestBase extends AppTestBase {

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due in it,
     * including delayed posts.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view and lets the screen settle (drawer destinations swap after 360 ms). */
    static void tap(Activity screen, int id) {
        // The 400 ms that follow are more than the 360 ms drawer swap, so the new destination is
        // in place when this returns.
        screen.findViewById(id).performClick();
        idle(400);
    }

    static Fragment shown(FragmentActivity main) {
        // Reads whichever fragment currently fills the main content container; callers check its
        // type to see which destination is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    /** The dialog on top when it is showing and holds the view. */
    static Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, when it was dismissed, or when it lacks the view,
        // so a chained findViewById on the result fails the test at that step.
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }
}
