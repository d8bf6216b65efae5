/*
 * Drives the login screen through Robolectric the way a user would: each test launches an
 * activity, clicks views, waits on the main looper or on the server object's recorded calls, and
 * then checks toasts, dialogs, shared preferences and the next started screen. The server's store
 * holds the accounts, sessions, servers, captcha and OTP values. Tests set it up beforehand and
 * read it afterwards to type the right answers. The private helpers wrap the repeated steps:
 * attempt fills and submits the form and returns the resulting toast, awaitDialog waits for a
 * showing dialog that holds a given view, and refuseAndLogInAgain ends all sessions and expects
 * exactly one login screen in return.
 */
package com.jalrolix.cameraplatform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginOrRegisterActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SiteActivity;
import com.jalrolix.cameraplatform.ui.fragment.ManagerAccountFragment;
import com.jalrolix.cameraplatform.ui.fragment.WarningFragment;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Store;

/** The login screen's jobs, run as a user would against the server stand-in, and the login rules they rest on. */
public class LoginJobsTest extends AppTestBase {

    @Test
    public void chooseServer_dialogListsTheServersSearchFiltersAndConfirmStoresTheChoice() {
        launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        // The server dialog opens by itself on launch, and its domain label starts at the first
        // server the store lists.
        Dialog dialog = awaitDialog(R.id.txtDataDomain);
        List<Store.Server> servers = server.store().servers;
        assertEquals(servers.get(0).name, text(dialog, R.id.txtDataDomain));

        dialog.findViewById(R.id.ll_Spinner).performClick();
        Dialog picker = awaitDialog(R.id.list_view);
        ListView list = picker.findViewById(R.id.list_view);
        // The picker lists both servers in store order. Typing the filter text narrows it to the
        // second server's name alone, so clicking row 0 afterwards picks servers.get(1).
        assertEquals(Arrays.asList(servers.get(0).name, servers.get(1).name), rows(list));
        ((EditText) picker.findViewById(R.id.edit_text)).setText("phòng");
        waitUntil("the filtered list", () -> rows(list).equals(Arrays.asList(servers.get(1).name)));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Picking a row closes the picker and copies the name back into the server dialog, which
        // stays open until confirm.
        assertFalse(picker.isShowing());
        assertEquals(servers.get(1).name, text(dialog, R.id.txtDataDomain));

        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirm writes the name, id, URL and API version into the DOMAIN preferences file. The
        // saved URL must equal the test server's own URL for later requests to reach it.
        SharedPreferences domain = context().getSharedPreferences("DOMAIN", Context.MODE_PRIVATE);
        assertEquals(servers.get(1).name, domain.getString("KEY_REMEMBER_NAME_DOMAIN", ""));
        assertEquals(servers.get(1).id, domain.getString("KEY_REMEMBER_ID_DOMAIN", ""));
        assertEquals(server.url(), domain.getString("KEY_REMEMBER_URL_DOMAIN", ""));
        assertEquals("3", domain.getString("KEY_REMEMBER_API_VERSION", ""));
        assertEquals(context().getString(R.string.label_domain_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseServer_skipKeepsTheFirstServer() {
        // Skipping leaves the first listed server selected and still saves its name and URL.
        openLoginAndSkipServer();
        SharedPreferences domain = context().getSharedPreferences("DOMAIN", Context.MODE_PRIVATE);
        assertEquals(server.store().servers.get(0).name, domain.getString("KEY_REMEMBER_NAME_DOMAIN", ""));
        assertEquals(server.url(), domain.getString("KEY_REMEMBER_URL_DOMAIN", ""));
    }

    @Test
    public void goodAccountOpensTheMainScreenWithTheStandInsToken() {
        // canControlPtz is set to 0 before logging in. Because the check reads with a default of
        // 1, a saved 0 can only have come from the login.
        server.store().account("admin").canControlPtz = 0;
        loginAs("admin", "Admin@2024");
        assertEquals(0, SharePrefUtils.getInt("KEY_PERMISSION_CONTROL_PTZ", 1));
        // The password-age request goes out after the main screen opens, so the test waits for it.
        // Its Token header must be the token saved in KEY_TOKEN, and the store's session under
        // that token must belong to u-admin.
        waitUntil("the password-age check", () -> !server.calls("password/time").isEmpty());
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        assertEquals(token, server.calls("password/time").get(0).header("Token"));
        // The store's monitor is held while sessions are read, matching the other places in these
        // tests that lock the store before touching sessions.
        synchronized (server.store()) {
            assertEquals("u-admin", server.store().sessions.get(token).userId);
        }
    }

    @Test
    public void wrongPasswordToastsAndEmptyFieldsWarnWithoutARequest() {
        LoginActivity login = openLoginAndChooseServer();
        // Empty fields show both warnings under the inputs. The later check that exactly one login
        // call was made shows that these empty submits never reached the server.
        typeLogin(login, "", "");
        assertEquals(context().getString(R.string.label_warning_input_user_name), text(login, R.id.tv_warning_username));
        assertEquals(context().getString(R.string.label_warning_input_pass), text(login, R.id.tv_warning_pass));

        assertEquals(context().getString(R.string.error_account_login), attempt(login, "admin", "Wrong@2024"));
        assertEquals(1, server.calls("login").size());
        // A null next screen means the failed attempt started no activity from the login screen.
        assertNull(nextScreen(login));
    }

    @Test
    public void captchaAfterThreeFailuresShowsTheStandInsImageAndTheRightTextLetsIn() {
        LoginActivity login = openLoginAndSkipServer();
        // Three wrong passwords make the captcha row appear with an image already loaded.
        for (int i = 0; i < 3; i++) {
            attempt(login, "admin", "Wrong@2024");
        }
        assertTrue(login.findViewById(R.id.ll_captcha).isShown());
        ImageView image = login.findViewById(R.id.img_captcha);
        Drawable first = image.getDrawable();
        assertNotNull(first);

        // Drawables are compared by identity. Exactly one captcha call is expected after the
        // refresh, so the first image did not come from a separate captcha request.
        login.findViewById(R.id.img_re_captcha).performClick();
        waitUntil("a new captcha", () -> image.getDrawable() != first);
        assertEquals(1, server.calls("captcha").size());
        ((EditText) login.findViewById(R.id.edt_captcha)).setText(server.store().account("admin").captcha);
        // The captcha text was read from the store's admin account, so the typed answer matches
        // whatever image was drawn last.
        typeLogin(login, "admin", "Admin@2024");
        next(login, MainActivity.class);
    }

    @Test
    public void twoFactorAccountEntersWithTheGeneratedOtpAndCanAskForAnother() {
        LoginActivity login = openLoginAndSkipServer();
        typeLogin(login, "secure", "Secure@2024");
        // The secure account is answered with an OTP dialog. The code is generated only after a
        // request whose body carries u-secure and whose Token header is the freshly saved token.
        Dialog otp = awaitDialog(R.id.ed_otp);
        waitUntil("the OTP", () -> server.store().account("secure").otp != null);
        assertTrue(server.calls("otp/generate").get(0).body.contains("u-secure"));
        assertEquals(SharePrefUtils.getString("KEY_TOKEN", ""), server.calls("otp/generate").get(0).header("Token"));

        // The typed code is never the generated one: it is 000000, or 111111 when the generated
        // code is 000000. Confirm therefore always fails with label_otp_error.
        String code = server.store().account("secure").otp;
        ((EditText) otp.findViewById(R.id.ed_otp)).setText(code.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_confirm).performClick();
        TextView error = otp.findViewById(R.id.err_dialog_otp);
        waitUntil("the OTP error", () -> error.isShown());
        assertEquals(context().getString(R.string.label_otp_error), error.getText().toString());

        // Idles 121 seconds of looper time so that delayed work posted by the dialog runs. After
        // that, send_to reads label_req_opt and clicking it asks for a second OTP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        TextView again = otp.findViewById(R.id.send_to);
        assertEquals(context().getString(R.string.label_req_opt), again.getText().toString());
        again.performClick();
        waitUntil("a second OTP", () -> server.calls("otp/generate").size() == 2);
        // The test waits until the store's OTP differs from the first, then types the new one. The
        // first code is never retried.
        waitUntil("the new OTP", () -> !code.equals(server.store().account("secure").otp));
        ((EditText) otp.findViewById(R.id.ed_otp)).setText(server.store().account("secure").otp);
        otp.findViewById(R.id.btn_confirm).performClick();
        next(login, MainActivity.class);
    }

    @Test
    public void rememberedAccountFillsTheNextLoginScreen() {
        LoginActivity login = openLoginAndChooseServer();
        // Checking remember before logging in makes the next LoginActivity launch prefill the same
        // username and password.
        login.findViewById(R.id.checkbox_remember).performClick();
        typeLogin(login, "viewer", "Viewer@2024");
        next(login, MainActivity.class);

        LoginActivity again = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        assertEquals("viewer", text(again, R.id.edt_username));
        assertEquals("Viewer@2024", text(again, R.id.edt_pass));
    }

    @Test
    public void rejectedTokenLeadsToLoginAndTheMainScreenReopensTheSavedScreen() {
        MainActivity main = loginAs("admin", "Admin@2024");
        TextView total = main.findViewById(R.id.tv_total_cam);
        // Waits for both the camera total and the password-age call, so no first-screen request is
        // still in flight when sessions are cleared.
        waitUntil("the main screen's first calls", () -> total.length() > 0 && !server.calls("password/time").isEmpty());
        // With sessions cleared, every token the client holds is unknown to the server.
        synchronized (server.store()) {
            server.store().sessions.clear();
        }
        // The site screen's request is refused, which sends it on to a login screen with
        // label_token_is_valid as the toast.
        main.findViewById(R.id.btn_toolbar_right).performClick();
        SiteActivity site = next(main, SiteActivity.class);
        LoginActivity login = next(site, LoginActivity.class);
        assertEquals(context().getString(R.string.label_token_is_valid), ShadowToast.getTextOfLatestToast());

        typeLogin(login, "admin", "Admin@2024");
        // After logging in again, the main screen reopens the site screen it had been on. The site
        // list then loads with the new token and shows the site-hn name.
        MainActivity again = next(login, MainActivity.class);
        SiteActivity reopened = next(again, SiteActivity.class);
        String hanoi = server.store().site("site-hn").siteName;
        waitUntil("the sites", () -> visibleTexts(reopened).contains(hanoi));

        // the warning list and account management are reopened as themselves, each after one login screen
        MainActivity warnings = refuseAndLogInAgain(again, R.id.ll_nav_warning);
        waitUntil("the warnings", () -> shown(warnings) instanceof WarningFragment
                && text(warnings, R.id.position_history).length() > 0);
        MainActivity accounts = refuseAndLogInAgain(warnings, R.id.ll_nav_account);
        waitUntil("the accounts", () -> shown(accounts) instanceof ManagerAccountFragment);
    }

    @Test
    public void loginOrRegisterOffersTheStandInsNewerVersionAndOpensLogin() {
        // On launch, the version dialog names the store's version after label_message. Skip closes
        // it, and the login button then opens LoginActivity.
        LoginOrRegisterActivity screen = launch(LoginOrRegisterActivity.class,
                new Intent(context(), LoginOrRegisterActivity.class));
        Dialog update = awaitDialog(R.id.tv_message_version);
        assertEquals(context().getString(R.string.label_message) + " " + server.store().version,
                text(update, R.id.tv_message_version));
        update.findViewById(R.id.btn_skip).performClick();
        assertFalse(update.isShowing());

        screen.findViewById(R.id.btn_login).performClick();
        next(screen, LoginActivity.class);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void accountStatesRefuseTheLoginEachWithItsMessage() {
        // Each refused account state gets its own toast, and none of them opens a screen.
        LoginActivity login = openLoginAndChooseServer();
        // An unknown username gets the same error_account_login toast as a wrong password.
        assertEquals(context().getString(R.string.error_account_login), attempt(login, "nobody", "Nobody@2024"));
        assertEquals(context().getString(R.string.error_lock_user_2), attempt(login, "disabled", "Disabled@2024"));
        assertEquals(context().getString(R.string.label_account_expired_notification),
                attempt(login, "expired", "Expired@2024"));
        assertEquals(context().getString(R.string.error_account_login_not_site), attempt(login, "nosite", "Nosite@2024"));
        assertNull(nextScreen(login));
    }

    @Test
    public void repeatedFailuresLockLongerEachTimeThenForGood() {
        LoginActivity login = openLoginAndChooseServer();
        Store store = server.store();
        // The sequence is five wrong passwords, six minutes of store time, then a sixth wrong one.
        // After it, the seventh attempt reports the 15-minute lock, and even the right password is
        // refused while that lock holds.
        for (int i = 0; i < 5; i++) {
            attempt(login, "operator", "Wrong@2024");
        }
        store.advanceClock(6 * Store.MINUTE);
        attempt(login, "operator", "Wrong@2024");
        assertEquals(context().getString(R.string.error_login_fail_15), attempt(login, "operator", "Wrong@2024"));
        assertEquals(context().getString(R.string.error_login_fail_15), attempt(login, "operator", "Operator@2024"));
        // After 16 minutes, past the 15-minute lock, one wrong password reports the 6-hour lock. 6
        // hours and 1 minute later (361 minutes), one more wrong password locks the account for
        // good.
        store.advanceClock(16 * Store.MINUTE);
        assertEquals(context().getString(R.string.error_login_fail_6h), attempt(login, "operator", "Wrong@2024"));
        store.advanceClock(6 * 60 * Store.MINUTE + Store.MINUTE);
        assertEquals(context().getString(R.string.login_error_permanent_lock), attempt(login, "operator", "Wrong@2024"));
        // Once the account is locked for good, the captcha row is hidden, and a day later the
        // right password still gets the permanent-lock toast.
        assertFalse(login.findViewById(R.id.ll_captcha).isShown());
        store.advanceClock(Store.DAY);
        assertEquals(context().getString(R.string.login_error_permanent_lock), attempt(login, "operator", "Operator@2024"));
        assertNull(nextScreen(login));
    }

    @Test
    public void loginWithTheServerDialogClosedShowsTheLoginError() {
        // The server dialog is closed with its close icon instead of skip or confirm. After that,
        // the login attempt ends with label_login_error and no dialog left showing.
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        awaitDialog(R.id.icon_close).findViewById(R.id.icon_close).performClick();
        assertEquals(context().getString(R.string.label_login_error), attempt(login, "admin", "Admin@2024"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSavedServerNoLongerListedStillOpensThePickerAndAnotherCanBeChosen() {
        SharedPreferences domain = context().getSharedPreferences("DOMAIN", Context.MODE_PRIVATE);
        // Saves a URL and name that the store does not list. commit writes synchronously, so the
        // screen launched next reads them.
        domain.edit().putString("KEY_REMEMBER_URL_DOMAIN", "http://127.0.0.1:9/").putString("KEY_REMEMBER_NAME_DOMAIN", "Cũ").commit();
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        // Waits for the dialog shown at launch to close before opening the server dialog again
        // from img_setting.
        waitUntil("the server list", () -> !ShadowDialog.getLatestDialog().isShowing());
        login.findViewById(R.id.img_setting).performClick();
        Dialog dialog = awaitDialog(R.id.txtDataDomain);
        dialog.findViewById(R.id.ll_Spinner).performClick();
        Dialog picker = awaitDialog(R.id.list_view);
        ListView list = picker.findViewById(R.id.list_view);
        ((EditText) picker.findViewById(R.id.edit_text)).setText("");
        // Clearing the filter text brings back both listed servers. Choosing row 0 and confirming
        // replaces the saved URL with the test server's.
        waitUntil("the whole list", () -> rows(list).size() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(server.url(), domain.getString("KEY_REMEMBER_URL_DOMAIN", ""));
    }

    // ---- helpers ----

    /** Types the captcha the stand-in drew when the screen shows one, logs in and returns the toast of the answer. */
    private String attempt(LoginActivity login, String username, String password) {
        // Records the toast count first, so the wait below ends only on a toast caused by this
        // attempt. Every attempt therefore needs an answer that shows a toast.
        int before = ShadowToast.shownToastCount();
        // When the captcha is shown, its text is taken from the store's record for the same
        // username, so it matches the last image.
        if (login.findViewById(R.id.ll_captcha).isShown()) {
            ((EditText) login.findViewById(R.id.edt_captcha)).setText(server.store().account(username).captcha);
        }
        typeLogin(login, username, password);
        waitUntil("the login answer", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Ends every session, opens the drawer row, logs in again on the one login screen it opens; returns the next main screen. */
    private MainActivity refuseAndLogInAgain(MainActivity main, int row) {
        // Every login is followed by one password-age call. Equal counts mean the main screen's
        // follow-up request has finished before sessions are cleared.
        waitUntil("the main screen's calls", () -> server.calls("password/time").size() == server.calls("login").size());
        synchronized (server.store()) {
            server.store().sessions.clear();
        }
        int toasts = ShadowToast.shownToastCount();
        // Tapping the row sends requests that are now refused. The 400 ms of looper time lets
        // their answers post.
        main.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        LoginActivity login = next(main, LoginActivity.class);
        // Waits half a second of wall time for any later refused answers. It then checks that they
        // started no second screen from main and added exactly one toast.
        long end = System.currentTimeMillis() + 500;
        waitUntil("the other answers", () -> System.currentTimeMillis() > end);
        assertNull(nextScreen(main));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        typeLogin(login, "admin", "Admin@2024");
        return next(login, MainActivity.class);
    }

    /**
     * Returns the fragment currently in content_view, or null when there is none.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    /** The first run of the login screen, its server dialog skipped. */
    private static LoginActivity openLoginAndSkipServer() {
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        awaitDialog(R.id.btn_skip).findViewById(R.id.btn_skip).performClick();
        return login;
    }

    private static Dialog awaitDialog(int viewId) {
        // Matches only the most recent dialog, and only while it is showing and holds viewId, so a
        // closed earlier dialog is never returned.
        waitUntil("a dialog with " + viewId, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row is built fresh with getView(i, null, list) and read from tv_item, so the result
        // reflects the adapter's current filtered data rather than the views on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item)).getText().toString());
        }
        return rows;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
