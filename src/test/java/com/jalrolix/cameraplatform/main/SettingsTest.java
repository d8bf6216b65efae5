/*
 * End-to-end tests for the settings destination of the main screen, driven against the test server
 * through the helpers in the base classes. Each test logs in, opens settings from the drawer and
 * taps its rows, then follows each screen that opens with next. The tests check both what the
 * screens show and what reached the server, using server.calls and the server's store of accounts
 * and sessions. Toasts and dialogs are read from Robolectric's shadows, and waitUntil polls for
 * the results of network work.
 */
package com.jalrolix.cameraplatform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.ui.activity.AboutAppActivity;
import com.jalrolix.cameraplatform.ui.activity.ChangeLanguageActivity;
import com.jalrolix.cameraplatform.ui.activity.ChangePasswordActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.fragment.SettingFragment;
import com.jalrolix.cameraplatform.util.PermissionUtils;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

public class SettingsTest extends MainTestBase {

    /** Logs the administrator in and opens settings from the drawer. */
    private MainActivity settings() {
        // Every test that starts from here runs as the same administrator account, so its name,
        // language and password are the values the assertions below expect.
        MainActivity main = loginAs("admin", "Admin@2024");
        tap(main, R.id.ll_nav_setting);
        // The drawer swaps destinations after a delay, so this check only holds because tap has
        // already advanced the clock past that delay.
        assertTrue(shown(main) instanceof SettingFragment);
        return main;
    }

    private static String text(Activity screen, int id) {
        // Works for any TextView-derived view; a view of another type fails here with a
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Overwrites all three fields on every call, so each submission is judged only on the values
     * given here and not on what was typed before.
     */
    private static void type(ChangePasswordActivity screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.edt_old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.edt_new_pass)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edt_new_pass_again)).setText(again);
        // The confirm tap runs the validation, and it is this submission's warnings that the
        // caller reads next.
        tap(screen, R.id.btn_confirm);
    }

    // job 4
    @Test
    public void settingsShowTheUserLanguageAndVersionAndOpenEachScreen() {
        // The expected texts are the logged-in account's display name, the default Vietnamese
        // language label and the app's version line as the settings screen shows them.
        MainActivity main = settings();
        assertEquals("Nguyễn Văn An", text(main, R.id.tv_username));
        assertEquals("Tiếng Việt", text(main, R.id.tv_language));
        assertEquals("VMS Phiên bản 1.0", text(main, R.id.tv_version));
        // Each row is checked in turn from the same main screen, because next consumes the started
        // intent before the following row is tapped.
        tap(main, R.id.ll_change_password);
        next(main, ChangePasswordActivity.class);
        tap(main, R.id.ll_change_language);
        next(main, ChangeLanguageActivity.class);
        tap(main, R.id.ll_contact);
        next(main, AboutAppActivity.class);
        tap(main, R.id.ll_logout);
        // Logout only asks here: the confirmation dialog appears and nothing is sent until its
        // positive button is pressed, which the logout tests below cover.
        assertNotNull(dialogWith(R.id.btn_positive));
    }

    // job 5: each rule shows its message and nothing is sent
    @Test
    public void changePasswordRulesShowTheirMessages() {
        MainActivity main = settings();
        tap(main, R.id.ll_change_password);
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        // A wrong current password is caught before sending, with its warning under the
        // old-password field.
        type(change, "Wrong@2024", "Newpass@2025", "Newpass@2025");
        assertEquals(change.getString(R.string.label_is_current_password_wrong), text(change, R.id.tv_warning_old_pass));
        // With all fields empty each field gets its own warning, and the confirm field's message
        // differs from the other two.
        type(change, "", "", "");
        assertEquals(change.getString(R.string.label_warning_input_pass), text(change, R.id.tv_warning_old_pass));
        assertEquals(change.getString(R.string.label_warning_input_pass), text(change, R.id.tv_warning_new_pass));
        assertEquals(change.getString(R.string.label_warning_input_repass), text(change, R.id.tv_warning_confirm_pass));
        // The two new entries differ only in their last digit, which is enough to trigger the
        // confirmation mismatch.
        type(change, "Admin@2024", "Newpass@2025", "Newpass@2026");
        assertEquals(change.getString(R.string.label_confirm_password_new_error), text(change, R.id.tv_warning_confirm_pass));
        // A new password equal to the current one is refused on the new-password field.
        type(change, "Admin@2024", "Admin@2024", "Admin@2024");
        assertEquals(change.getString(R.string.label_is_current_password), text(change, R.id.tv_warning_new_pass));
        // Passes the current-password check but fails the password rule on the new-password field.
        type(change, "Admin@2024", "newpass", "newpass");
        assertEquals(change.getString(R.string.label_toast_valid_password), text(change, R.id.tv_warning_new_pass));
        // None of the five submissions above reached the server, so every check so far ran in the
        // app.
        assertTrue(server.calls("password").isEmpty());

        // the password was changed elsewhere since this login: the server's refusal shows
        server.store().account("admin").password = Store.sha256("Other@2025");
        type(change, "Admin@2024", "Newpass@2025", "Newpass@2025");
        // The refusal arrives as a toast after the network call, hence the wait and not a direct
        // assertion.
        waitUntil("the refusal", () -> change.getString(R.string.label_confirm_current_password_error_).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGoodPasswordChangeLogsOutAndOnlyTheNewPasswordWorks() {
        MainActivity main = settings();
        tap(main, R.id.ll_change_password);
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        type(change, "Admin@2024", "Newpass@2025", "Newpass@2025");
        String changed = change.getString(R.string.label_change_password_success);
        waitUntil("the change", () -> changed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Store.passwordMatches(server.store().account("admin"), "Newpass@2025"));
        // The move to the login screen is posted with a delay, and this idle lets it run before
        // next looks for the started screen.
        idle(500);
        LoginActivity login = next(change, LoginActivity.class);
        idle(1000);
        // Exactly one logout request was made as part of the change; the later idle leaves time
        // for any second one to show up.
        assertEquals(1, server.calls("logout").size());
        // The latest toast is still the success message, so no logout error toast replaced it.
        assertEquals(changed, ShadowToast.getTextOfLatestToast());
        // The logout removed the server-side session, not just the token stored in the app.
        assertTrue(server.store().sessions.isEmpty());

        typeLogin(login, "admin", "Admin@2024");
        // The second login call is this attempt, the first being loginAs, and a toast beyond the
        // earlier ones shows it was refused without the app moving on.
        waitUntil("the refusal", () -> server.calls("login").size() == 2 && ShadowToast.shownToastCount() > 2);
        typeLogin(login, "admin", "Newpass@2025");
        next(login, MainActivity.class);
        // Checks the whole test's toast history, so a logout error at any point, not only the last
        // one, fails it.
        assertFalse(ShadowToast.showedToast(change.getString(R.string.label_logout_err)));
    }

    // job 6
    @Test
    public void changeLanguageSwitchesTheTextsAndBackReturnsToSettings() {
        // Starts from settings in Vietnamese, so the English texts asserted later prove the switch
        // took effect.
        MainActivity main = settings();
        // back without a choice: settings open as before, not the password change
        tap(main, R.id.ll_change_language);
        // Back on the language screen without picking a language.
        tap(next(main, ChangeLanguageActivity.class), R.id.btn_toolbar_left);
        // Robolectric does not resume the screen underneath when the started one finishes, so the
        // main screen's resume is called by hand here.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        tap(main, R.id.ll_nav_setting);
        assertTrue(shown(main) instanceof SettingFragment);
        // The resume started nothing, since the intent queue is empty.
        assertNull(nextScreen(main));

        tap(main, R.id.ll_change_language);
        ChangeLanguageActivity vi = next(main, ChangeLanguageActivity.class);
        assertEquals("Đổi ngôn ngữ", text(vi, R.id.tv_title_toolbar));
        // Choosing a language restarts the language screen: a new instance is started and the old
        // one finishes, as the next two checks show.
        tap(vi, R.id.ll_change_us);
        ChangeLanguageActivity en = next(vi, ChangeLanguageActivity.class);
        assertTrue(vi.isFinishing());
        assertEquals("Change language", text(en, R.id.tv_title_toolbar));
        assertTrue(en.findViewById(R.id.img_langue_us).isShown());
        // Switching back and then to English again repeats the restart each time, so every choice
        // is read from a fresh screen.
        tap(en, R.id.ll_change_vi);
        ChangeLanguageActivity back = next(en, ChangeLanguageActivity.class);
        assertEquals("Đổi ngôn ngữ", text(back, R.id.tv_title_toolbar));
        tap(back, R.id.ll_change_us);
        en = next(back, ChangeLanguageActivity.class);

        // Leaving the language screen after a real change finishes it; on resume the main screen
        // starts a new copy of itself with the new texts.
        tap(en, R.id.btn_toolbar_left);
        assertTrue(en.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        MainActivity again = next(main, MainActivity.class);
        // The new main screen needs a short idle to attach settings as its destination before it
        // can be inspected.
        idle(100);
        assertTrue(shown(again) instanceof SettingFragment);
        assertEquals("Settings", text(again, R.id.tv_title_toolbar));
        // The settings row now shows the English label chosen above.
        assertEquals("English", text(again, R.id.tv_language));
    }

    // job 7
    @Test
    public void aboutShowsTheVersionAndTheHotlineDialsAsFromTheLoginScreen() {
        // the login screen's hotline asks the same: cancel only closes it, call dials
        LoginActivity login = openLoginAndChooseServer();
        tap(login, R.id.tv_hot_line);
        // Null here would fail at the next line, so this also checks that the dialog opened.
        Dialog ask = dialogWith(R.id.btn_negative);
        ask.findViewById(R.id.btn_negative).performClick();
        assertFalse(ask.isShowing());
        // Cancel only dismissed the dialog and started nothing.
        assertNull(nextScreen(login));
        tap(login, R.id.tv_hot_line);
        dialogWith(R.id.btn_positive).findViewById(R.id.btn_positive).performClick();
        // The call button hands a tel: URI with the hotline number from the resources to whatever
        // handles it.
        assertEquals("tel:" + login.getString(R.string.hot_line_number), shadowOf(login).getNextStartedActivity().getDataString());

        typeLogin(login, "admin", "Admin@2024");
        MainActivity main = next(login, MainActivity.class);
        tap(main, R.id.ll_nav_setting);
        tap(main, R.id.ll_contact);
        AboutAppActivity about = next(main, AboutAppActivity.class);
        // The about screen separates the word and the version number with a tab, unlike the
        // settings line.
        assertEquals("Phiên bản\t1.0", text(about, R.id.tv_version));
        tap(about, R.id.ll_hotline);
        dialogWith(R.id.btn_positive).findViewById(R.id.btn_positive).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        // The about screen opens the dialer with ACTION_DIAL, which shows the number and leaves
        // the call to the user.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + about.getString(R.string.hot_line_number), dial.getDataString());
    }

    // job 8
    @Test
    public void logoutFromTheDrawerEndsTheSessionAndClearsTheApp() {
        MainActivity main = loginAs("admin", "Admin@2024");
        // Waits for the camera cache to fill first, so the later check that logout empties it
        // means something.
        waitUntil("the cameras", () -> !CacheListCamera.getInstance().getListCameras().isEmpty());
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted here lets the test see that logout cancels all of the app's
        // notifications.
        notifications.notify(1, new Notification());
        // The token is read before logout, because logout clears it and the server check below
        // needs its old value.
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        tap(main, R.id.ll_nav_logout);
        dialogWith(R.id.btn_positive).findViewById(R.id.btn_positive).performClick();
        // The success toast is the sign the server answered; the move to login is posted after it.
        waitUntil("the logout", () -> ShadowToast.getTextOfLatestToast().equals(main.getString(R.string.label_logout_success)));
        // Advances past the delayed navigation so the login screen has been started by the next
        // line.
        idle(500);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // The server dropped exactly this session, and the app's stored token was reset to empty.
        assertFalse(server.store().sessions.containsKey(token));
        assertEquals("", SharePrefUtils.getString("KEY_TOKEN", ""));
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(CacheListCamera.getInstance().getListCameras().isEmpty());
        // Logout also resets the live-view permission held in PermissionUtils.
        assertFalse(PermissionUtils.getInstance().isMB_LIVE_VIEW());
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        MainActivity main = settings();
        tap(main, R.id.ll_logout);
        // Same confirmation as from the drawer; this checks the settings row reaches the same
        // logout path.
        dialogWith(R.id.btn_positive).findViewById(R.id.btn_positive).performClick();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(server.store().sessions.isEmpty());
        assertEquals("", SharePrefUtils.getString("KEY_TOKEN", ""));
    }

    @Test
    public void aFailedLogoutShowsItsErrorAndStays() throws Exception {
        MainActivity main = loginAs("viewer", "Viewer@2024");
        // With the server shut down the logout request cannot succeed, which is the failing path
        // under test.
        server.shutdown();
        tap(main, R.id.ll_nav_logout);
        dialogWith(R.id.btn_positive).findViewById(R.id.btn_positive).performClick();
        waitUntil("the error", () -> main.getString(R.string.label_logout_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        // The app keeps its token after the failure, so the user stays logged in and can retry.
        assertFalse(SharePrefUtils.getString("KEY_TOKEN", "").isEmpty());
    }
}
