/*
 * Tests the account list reached from the drawer, its search screen and account deletion. The
 * server's store is grown with extra accounts before a screen opens. The admin already sees six
 * accounts, the first page holds 20 rows, and scrolling to the end asks for the next pageNumber.
 * account builds a member of the admin's site. openSearch reaches the search screen through the
 * main screen's button, skipping any permission requests first.
 */
package com.jalrolix.cameraplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SeachAccountActivtity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** Jobs: the account list, search account and delete account, from the drawer's account row. */
public class AccountListTest extends AccountTestBase {

    /**
     * Reads the header text that holds the total in parentheses; callers compare the whole string.
     */
    static String total(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_list_acc)).getText().toString();
    }

    /**
     * Builds a member under u-admin at site-hn whose full name and password both equal its
     * username, with id u- plus the username, matching ids such as u-operator.
     */
    static Store.Account account(String username) {
        Store.Account a = new Store.Account();
        a.objectId = "u-" + username;
        a.username = a.fullName = a.password = username;
        a.siteId = "site-hn";
        a.parentId = "u-admin";
        return a;
    }

    @Test
    public void accountListShowsTheSitesAccountsLoadsMoreOnScrollAndRefreshes() throws Exception {
        // Adds 25 members to the six existing accounts, giving 31: 20 on the first page and 11 on
        // the second.
        for (int i = 10; i < 35; i++) {
            server.store().accounts.add(account("member" + i));
        }
        MainActivity main = openAccounts("admin", "Admin@2024");
        assertEquals("Tổng số tài khoản (31)", total(main));
        RecyclerView list = rows(main);
        assertEquals(20, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("admin", text(first, R.id.tv_show_user));
        assertEquals("0901000001", text(first, R.id.tv_show_phone));
        assertTrue(main.findViewById(R.id.btn_search_account).isShown());
        assertTrue(main.findViewById(R.id.btn_add_account).isShown());
        assertTrue(first.findViewById(R.id.img_show_detail_user).isShown());

        scrollToEnd(list);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 31);
        // The newest users request is the load-more one, and it asked for page 2.
        assertTrue(server.calls("users").get(server.calls("users").size() - 1).path.contains("pageNumber=2"));

        // The added account shows only after a refresh; the list goes back to the top first,
        // because a pull starts only while its child cannot scroll up.
        server.store().accounts.add(account("member99"));
        list.scrollToPosition(0);
        idle(100);
        pullToRefresh(main.findViewById(R.id.swipe_refresh_acc));
        waitUntil("the refreshed total", () -> total(main).equals("Tổng số tài khoản (32)"));
        // The refresh reloads from page 1, so the adapter holds 20 rows again while the total
        // reads 32.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreAsksEachPageOnceAndAFailedPageAgain() {
        // Adds 45 members to the existing 6, giving 51 accounts in pages of 20, 20 and 11.
        for (int i = 10; i < 55; i++) {
            server.store().accounts.add(account("member" + i));
        }
        // A one-element array lets the lambda set a flag. The assignment inside the condition
        // evaluates to true and sets the flag, so only the first page-3 request gets a 500, and
        // every other request gets null.
        boolean[] failed = {false};
        server.mount(r -> r.getPath().contains("pageNumber=3") && !failed[0] && (failed[0] = true)
                ? StandInServer.json(500, StandInServer.error(500, 500, "down")) : null);
        MainActivity main = openAccounts("admin", "Admin@2024");
        RecyclerView list = rows(main);
        pageThroughARefusedThirdPage(main, list, "users", 51);
        List<String> pages = new ArrayList<>();
        for (StandInServer.Call c : server.calls("users")) {
            pages.add(c.query("pageNumber"));
        }
        // Each page is asked for once, except page 3, which is asked for again after its failure.
        assertEquals(Arrays.asList("1", "2", "3", "3"), pages);
    }

    @Test
    public void accountControlsShowOnlyWithTheirFeatures() {
        // Giving the operator's role only the list feature opens the list while search, add,
        // delete and detail stay hidden.
        server.store().role("role-operator").features.add("MB_LIST_ACCOUNT");
        MainActivity main = openAccounts("operator", "Operator@2024");
        // The operator sees just its own account.
        assertEquals("Tổng số tài khoản (1)", total(main));
        View only = row(main, "operator");
        assertFalse(main.findViewById(R.id.btn_search_account).isShown());
        assertFalse(main.findViewById(R.id.btn_add_account).isShown());
        assertFalse(only.findViewById(R.id.ll_delete_acc).isShown());
        assertFalse(only.findViewById(R.id.img_show_detail_user).isShown());
    }

    @Test
    public void searchAccountListsTheMatchesAndClearingRestoresTheListWithoutTheDeleted() {
        ActivityController<SeachAccountActivtity> screen = openSearch();
        SeachAccountActivtity search = screen.get();
        waitUntil("the full list", () -> rows(search).getChildCount() > 0);
        // Before any search, all six accounts are counted.
        assertEquals("Tổng số tài khoản (6)", total(search));

        ((EditText) search.findViewById(R.id.edt_search)).setText("Thị");
        // The search text is sent as the fullName query parameter; two of the six accounts match
        // it.
        search.findViewById(R.id.img_seach_account).performClick();
        waitUntil("the matches", () -> rows(search).getAdapter().getItemCount() == 2);
        // The extra idle lets the matched rows lay out before they are looked up by username.
        idle(100);
        assertNotNull(row(search, "disabled"));
        assertNotNull(row(search, "expired"));
        assertTrue(visibleTexts(search).contains("Có 2 kết quả"));
        assertEquals("Thị", server.calls("users").get(server.calls("users").size() - 1).url.queryParameter("fullName"));

        // Deletes one of the matches through its confirm dialog, so clearing the search afterwards
        // must reload the list without it.
        row(search, "expired").findViewById(R.id.ll_delete_acc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil("the delete", () -> "Xóa tài khoản thành công".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the search restores the unfiltered list, now five accounts, and hides the
        // result line.
        search.findViewById(R.id.img_delete_all).performClick();
        idle(100);
        assertEquals(5, rows(search).getAdapter().getItemCount());
        assertNull(row(search, "expired"));
        assertEquals("Tổng số tài khoản (5)", total(search));
        assertFalse(search.findViewById(R.id.tv_search_result).isShown());

        // Once closed, the screen no longer hears the bus (a handled warning posts "Sub" and it loaded).
        search.onBackPressed();
        // onBackPressed only starts the close; the controller drives pause, stop and destroy so
        // the screen's teardown runs before the bus is checked.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(search));
    }

    @Test
    public void searchScreenAsksAgainForAPageSkippedOffline() {
        // Adds 20 members to the existing 6, giving 26: a full first page of 20 and 6 more.
        for (int i = 10; i < 30; i++) {
            server.store().accounts.add(account("member" + i));
        }
        SeachAccountActivtity search = openSearch().get();
        waitUntil("the first page", () -> rows(search).getAdapter().getItemCount() == 20);
        // While offline, reaching the end shows the no-connection toast and the second page is not
        // loaded.
        offline();
        scrollToEnd(rows(search));
        assertEquals(search.getString(R.string.label_not_connect_internet), ShadowToast.getTextOfLatestToast());
        online();
        // Scrolling up and then down again reaches the end anew, and that is what makes the list
        // ask again for the skipped page.
        rows(search).scrollBy(0, -200);
        scrollToEnd(rows(search));
        waitUntil("the second page", () -> rows(search).getAdapter().getItemCount() == 26);
    }

    @Test
    public void deleteAccountBySwipeAndConfirmRemovesItAndItCanNoLongerLogIn() {
        MainActivity main = openAccounts("admin", "Admin@2024");
        View row = row(main, "operator");
        // The row's second child is the sliding surface, and its translation shows whether the row
        // is open.
        View surface = ((ViewGroup) row).getChildAt(1);
        // A drag that starts and ends at the same point acts as a tap near the closed row's right
        // edge; the latest dialog must not be a delete confirmation.
        drag(row, row.getWidth() - 80f, row.getHeight() / 2f, row.getWidth() - 80f, row.getHeight() / 2f);
        assertNull("a tap on a closed row deletes nothing", ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_acc_delete));
        // A right-to-left drag opens the row, so the surface ends at a negative translation.
        drag(row, row.getWidth() - 20f, row.getHeight() / 2f, 20f, row.getHeight() / 2f);
        assertTrue("the row slides to show delete", surface.getTranslationX() < 0);

        row.findViewById(R.id.ll_delete_acc).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Bạn có chắc chắn muốn xóa tài khoản operator?",
                ((TextView) confirm.findViewById(R.id.tv_dialog_acc_delete)).getText().toString());
        confirm.findViewById(R.id.btn_positive).performClick();
        waitUntil("the delete", () -> "Xóa tài khoản thành công".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        // Six accounts minus the deleted operator leaves five, in the header and in the list
        // alike.
        assertEquals("Tổng số tài khoản (5)", total(main));
        assertEquals(5, rows(main).getAdapter().getItemCount());
        assertNull(row(main, "operator"));
        assertNull(server.store().account("operator"));

        // The deleted account's login is refused with the app's login error message.
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        typeLogin(login, "operator", "Operator@2024");
        waitUntil("the refusal", () -> main.getString(R.string.error_account_login).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps search on the main screen and builds the search screen from the intent that tap
     * started.
     */
    private ActivityController<SeachAccountActivtity> openSearch() {
        MainActivity main = openAccounts("admin", "Admin@2024");
        main.findViewById(R.id.btn_search_account).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Permission requests show up as started intents with their own action, so they are passed
        // over until the search screen's intent comes.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(SeachAccountActivtity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SeachAccountActivtity.class, started).setup();
    }

    @Test
    public void deleteRefusedShowsItsMessageAndKeepsTheRow() {
        MainActivity main = openAccounts("admin", "Admin@2024");
        row(main, "admin").findViewById(R.id.ll_delete_acc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil("the refusal", () -> "Xóa tài khoản thất bại".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Tổng số tài khoản (6)", total(main));
        assertNotNull(row(main, "admin"));
        assertNotNull(server.store().account("admin"));
    }
}
