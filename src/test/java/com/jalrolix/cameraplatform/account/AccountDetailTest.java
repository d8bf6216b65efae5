/*
 * Exercises the account detail screen reached from a list row's detail icon. Sessions are seeded
 * into the server's store, the screen is opened through the account list, and the sessions list is
 * read, with a header at position 0 that carries the account fields and the session count. login
 * must run before openDetail so the sessions are already stored when the screen asks for them.
 * session scrolls position by position because only laid-out rows can be searched. The tests cover
 * paging of sessions, logging one out by swipe, and logging out the caller's own session.
 */
package com.jalrolix.cameraplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.DetailAccountActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Store;

/** Jobs: account detail with its login sessions, and logging a session out, from a list row's detail icon. */
public class AccountDetailTest extends AccountTestBase {

    /** A login of the account as the stand-in records it, hours ago. */
    Store.Session login(String userId, String device, int hoursAgo) {
        Store.Session s = new Store.Session();
        // The history id and the token both derive from the device name, so each device gives one
        // session keyed by its token. For example, device Pixel gets token t-Pixel, and a second
        // call for the same device replaces the first.
        s.historyId = "h-" + device;
        s.token = "t-" + device;
        s.userId = userId;
        s.device = device;
        s.deviceType = 1;
        s.nameApp = "";
        s.location = "Da Nang, Viet Nam";
        // Uses the store's clock minus whole hours. For example, hoursAgo 2 gives now minus
        // 7,200,000 ms; the long literal makes the product a long.
        s.at = server.store().now() - hoursAgo * 3600_000L;
        s.verified = true;
        server.store().sessions.put(s.token, s);
        return s;
    }

    /**
     * Opens the detail as the admin and returns only after the first page of sessions has arrived.
     */
    DetailAccountActivity openDetail(String username) {
        MainActivity main = openAccounts("admin", "Admin@2024");
        // The user's row must already be laid out, since row searches only visible children; a
        // user further down the list gives a null row here.
        row(main, username).findViewById(R.id.img_show_detail_user).performClick();
        DetailAccountActivity detail = next(main, DetailAccountActivity.class);
        // The list shows its header and an empty row until the sessions come.
        waitUntil("the login sessions", () -> sessions(detail).getAdapter().getItemViewType(1) == 0);
        return detail;
    }

    static RecyclerView sessions(DetailAccountActivity detail) {
        return detail.findViewById(R.id.rcv_history_acc);
    }

    /** The row of the session on that device, scrolled into view; null when the list has none. */
    static View session(DetailAccountActivity detail, String device) {
        RecyclerView list = sessions(detail);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Bringing each position into view and idling lets the list bind that row; after every
            // position has been tried without a match, the result is null.
            list.scrollToPosition(p);
            idle(50);
            View row = row(list, R.id.tv_show_device, device);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void accountDetailShowsTheFieldsAndThePagedLoginSessions() {
        // Device iPhone i is i hours old, so iPhone 1 is the newest session and iPhone 24 the
        // oldest.
        for (int i = 24; i > 0; i--) {
            login("u-operator", "iPhone " + i, i);
        }
        DetailAccountActivity detail = openDetail("operator");
        View header = sessions(detail).getChildAt(0);
        assertEquals("Trụ sở Hà Nội", text(header, R.id.tv_site_name));
        assertEquals("operator", text(header, R.id.tv_show_username));
        assertEquals("Phạm Minh Đức", text(header, R.id.tv_show_fullname));
        assertEquals("operator@camera.test", text(header, R.id.tv_show_email));
        assertEquals("0901000002", text(header, R.id.tv_show_phone));
        // The header count is the full total of 24, not the size of the first page.
        assertEquals("Lịch sử đăng nhập (24)", text(header, R.id.tv_history_login));
        View newest = session(detail, "iPhone 1");
        assertNotNull(newest);
        assertEquals("Mobile App", text(newest, R.id.tv_show_name_app));
        // Builds the expected text from the stored millisecond time with the same pattern, in the
        // JVM's default time zone.
        String time = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.US)
                .format(new Date(server.store().sessions.get("t-iPhone 1").at));
        assertEquals("Da Nang, Viet Nam - " + time, text(newest, R.id.tv_show_location));

        // Reaching the end loads the next page; the checks confirm the oldest row arrives, the
        // first page's rows are kept, and the second sessions request asked for page 2.
        scrollToEnd(sessions(detail));
        waitUntil("the oldest session", () -> session(detail, "iPhone 24") != null);
        assertNotNull("the first page stays", session(detail, "iPhone 1"));
        assertTrue(server.calls("users/u-operator/sessions").get(1).path.contains("pageNumber=2"));
    }

    @Test
    public void logOutASessionBySwipeEndsItsToken() {
        login("u-operator", "Pixel", 2);
        login("u-operator", "iPad", 1);
        DetailAccountActivity detail = openDetail("operator");
        // Pixel is 2 hours old and iPad 1 hour old, so both fit on the first page.
        View row = session(detail, "Pixel");
        View logout = row.findViewById(R.id.ll_delete_acc_history);
        assertFalse(logout.isShown());
        // A left-to-right drag across the row's middle slides it open to reveal the logout area.
        drag(row, 20f, row.getHeight() / 2f, row.getWidth() - 20f, row.getHeight() / 2f);
        assertTrue("the row slides to show its logout", logout.isShown());

        row.findViewById(R.id.img_logout_history).performClick();
        // Waits for both the toast and a request on the user's path, so the server has handled the
        // logout before the store is checked.
        waitUntil("the logout", () -> "Đã đăng xuất phiên đăng nhập".equals(ShadowToast.getTextOfLatestToast())
                && !server.calls("users/u-operator").isEmpty());
        settle();
        assertNull(server.store().sessions.get("t-Pixel"));
        assertNotNull(server.store().sessions.get("t-iPad"));
        assertNull(session(detail, "Pixel"));
        // The header at position 0 may have scrolled away, so it is brought back before reading
        // its count, which drops from 2 to 1.
        sessions(detail).scrollToPosition(0);
        idle(50);
        assertEquals("Lịch sử đăng nhập (1)", text(sessions(detail).getChildAt(0), R.id.tv_history_login));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void loggingOutTheOwnSessionReturnsToLogin() {
        // No sessions are seeded, so the admin's own login is the only session, sitting at
        // position 1 under the header.
        DetailAccountActivity detail = openDetail("admin");
        sessions(detail).scrollToPosition(1);
        idle(50);
        View own = sessions(detail).findViewHolderForAdapterPosition(1).itemView;
        own.findViewById(R.id.img_logout_history).performClick();
        // Logging out the session in use empties the store, shows the expired-session toast,
        // finishes the detail screen and opens the login screen.
        next(detail, LoginActivity.class);
        assertEquals("Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().sessions.isEmpty());
        assertTrue(detail.isFinishing());
    }
}
