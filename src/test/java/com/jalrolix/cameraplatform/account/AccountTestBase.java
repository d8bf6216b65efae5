/*
 * Shared helpers that drive the account screens through their views: logging in, opening the
 * accounts page from the drawer, finding rows by their text, and sending touch gestures and
 * scrolls. All waiting goes through idle on the main looper's virtual clock, so a gesture or
 * scroll takes effect only once idle runs after it. Row lookup sees only the children a list has
 * laid out, which is why callers scroll before searching.
 */
package com.jalrolix.cameraplatform.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.fragment.ManagerAccountFragment;


import java.lang.reflect.Method;
import java.time.Duration;

/** Opens the account screens as a user does, from the drawer's account row, and touches their lists. */
abstract class AccountTestBase extends AppTestBase {

    /** Logs in and opens the drawer's account row; waits for the first page of accounts. */
    MainActivity openAccounts(String user, String password) {
        MainActivity main = loginAs(user, password);
        main.findViewById(R.id.ll_nav_account).performClick();
        idle(400);
        // All three conditions are needed: the fragment can appear before its first request, and
        // the request can be answered before any rows are laid out.
        waitUntil("the account list", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_view)
                instanceof ManagerAccountFragment && !server.calls("users").isEmpty() && rows(main).getChildCount() > 0);
        settle();
        return main;
    }

    static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.rcv_account);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown row of the list whose text view shows that text. */
    static View row(RecyclerView list, int textId, String text) {
        // Checks only the children laid out now, top to bottom, and returns the first match; rows
        // scrolled out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tv = row.findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static View row(Activity screen, String username) {
        return row(rows(screen), R.id.tv_show_user, username);
    }

    /** A finger drag across the view, as a user swipes a row or pulls a list down. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Every event shares the down time t. The eight moves fall 16 ms apart at even steps along
        // the line; for example, from x 20 to 180 they land at 40, 60 and so on up to 180, and the
        // up comes at t plus 150 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 8, fromY + (toY - fromY) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idling after the lift lets the row settle open or the refresh spinner start.
        idle(400);
    }

    /** Scrolls the list down to its end in small steps, as a finger does, letting each step's load run. */
    static void scrollToEnd(RecyclerView list) {
        // Moves 24 pixels per step and stops at the end or after 200 steps (4,800 pixels). The 16
        // ms idle per step lets a load-more run on the way, so new rows can lengthen the list.
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 24);
            idle(16);
        }
    }

    /**
     * Pulls the list down. Robolectric runs view animations without the view's onAnimationEnd,
     * where the widget tells its listener; the spinner's is called as the phone's next frame does.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Drags straight down through the layout's horizontal centre, from 20 to 700 pixels.
        drag(layout, layout.getWidth() / 2f, 20, layout.getWidth() / 2f, 700);
        // Acts only while the layout reports refreshing, so a pull that did not start a refresh
        // calls nothing; the spinner child is found by its class's simple name.
        for (int i = 0; i < layout.getChildCount() && layout.isRefreshing(); i++) {
            View child = layout.getChildAt(i);
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                Method end = child.getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(child);
            }
        }
    }

    /**
     * The view must exist under parent and be a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
