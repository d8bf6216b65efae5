/*
 * Checks the main screen after login: which drawer rows show and which fragment opens first for a
 * role's features, where each row and toolbar button leads, the password-change reminder, the
 * fifteen-minute idle session end and the double back press. Each test logs in through loginAs,
 * sometimes after first changing the role or account in the server's store. It then taps views,
 * runs looper time with idle, and reads the shown fragment, dialogs, toasts and next started
 * activity. rows encodes the five feature-driven rows as a string of visibility flags, so one
 * assertion covers the whole drawer.
 */
package com.jalrolix.cameraplatform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.ChangePasswordActivity;
import com.jalrolix.cameraplatform.ui.activity.ChooseTimeActivity;
import com.jalrolix.cameraplatform.ui.activity.FavoriteActivity;
import com.jalrolix.cameraplatform.ui.activity.HomeActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SiteActivity;
import com.jalrolix.cameraplatform.ui.fragment.LiveVideoFragment;
import com.jalrolix.cameraplatform.ui.fragment.ManagerAccountFragment;
import com.jalrolix.cameraplatform.ui.fragment.PlayBackFragment;
import com.jalrolix.cameraplatform.ui.fragment.SettingFragment;
import com.jalrolix.cameraplatform.ui.fragment.VideoPushFragment;
import com.jalrolix.cameraplatform.ui.fragment.WarningFragment;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends MainTestBase {

    /**
     * Sets the order of the flag string that rows builds: live, playback, video push, account,
     * warning.
     */
    private static final int[] ROWS = {R.id.ll_nav_live, R.id.ll_nav_playback, R.id.ll_nav_video_push,
            R.id.ll_nav_account, R.id.ll_nav_warning};

    /**
     * Builds one character per ROWS entry, '1' when visible and '0' otherwise. For example, live
     * and playback alone visible give 11000.
     */
    private static String rows(MainActivity main) {
        StringBuilder b = new StringBuilder();
        for (int id : ROWS) {
            b.append(main.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return b.toString();
    }

    /** The viewer, its role holding just these features. */
    private MainActivity viewerWith(String... features) {
        // Replaces the viewer role's feature list in place in the store and only then logs in, so
        // the role is set when the login happens. With no arguments, the role is left empty.
        List<String> role = server.store().role("role-viewer").features;
        role.clear();
        role.addAll(Arrays.asList(features));
        return loginAs("viewer", "Viewer@2024");
    }

    // job 1 and the permission rules: live first, every row for the administrator; no password reminder at 60 days
    @Test
    public void startScreenAndDrawerFollowTheAccountsFeatures() {
        MainActivity main = loginAs("admin", "Admin@2024");
        waitUntil("password age", () -> !server.calls("password/time").isEmpty());
        // A short idle lets the password-age answer be handled before the test checks that no
        // reminder dialog appeared.
        idle(100);
        assertTrue(shown(main) instanceof LiveVideoFragment);
        assertEquals("11111", rows(main));
        assertNull(dialogWith(R.id.tv_title_change_pass));
    }

    @Test
    public void fewerFeaturesShowFewerRows() {
        MainActivity main = loginAs("viewer", "Viewer@2024");
        assertTrue(shown(main) instanceof LiveVideoFragment);
        // The viewer's own role gives live and playback only.
        assertEquals("11000", rows(main));
    }

    @Test
    public void withoutLiveViewThePlaybackComesFirst() {
        // With playback and video push but no live view, playback opens first and only those two
        // rows show.
        MainActivity main = viewerWith("MB_PLAYBACK", "MB_VIDEO_PUSH");
        assertTrue(shown(main) instanceof PlayBackFragment);
        assertEquals("01100", rows(main));
    }

    // a sub-permission (list accounts, handle alarms) shows its parent's row
    @Test
    public void withVideoPushAloneOfTheScreensItComesFirst() {
        MainActivity main = viewerWith("MB_VIDEO_PUSH", "MB_LIST_ACCOUNT", "MB_HANDLE_ALARM");
        assertTrue(shown(main) instanceof VideoPushFragment);
        assertEquals("00111", rows(main));
    }

    @Test
    public void withNoFeatureTheSettingsComeFirst() {
        // An empty feature list hides all five rows and falls back to the settings fragment.
        MainActivity main = viewerWith();
        assertTrue(shown(main) instanceof SettingFragment);
        assertEquals("00000", rows(main));
    }

    // job 2
    @Test
    public void eachDrawerRowOpensItsScreen() {
        MainActivity main = loginAs("admin", "Admin@2024");
        tap(main, R.id.ll_nav_playback);
        assertTrue(shown(main) instanceof PlayBackFragment);
        tap(main, R.id.ll_nav_warning);
        assertTrue(shown(main) instanceof WarningFragment);
        tap(main, R.id.ll_nav_account);
        assertTrue(shown(main) instanceof ManagerAccountFragment);
        tap(main, R.id.ll_nav_setting);
        assertTrue(shown(main) instanceof SettingFragment);
        tap(main, R.id.ll_nav_live);
        assertTrue(shown(main) instanceof LiveVideoFragment);

        // video push asks for the camera first
        tap(main, R.id.ll_nav_video_push);
        // The first video push tap only starts the runtime-permission request and leaves the live
        // fragment in place.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertTrue(shown(main) instanceof LiveVideoFragment);
        // Camera is granted in the shadow application and the result is delivered with request
        // code 100. After that, video push opens once 400 ms of looper time has run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(400);
        assertTrue(shown(main) instanceof VideoPushFragment);
    }

    @Test
    public void drawerAndToolbarOpenTheOtherScreens() {
        MainActivity main = loginAs("admin", "Admin@2024");
        tap(main, R.id.ll_nav_favorite);
        FavoriteActivity favorite = next(main, FavoriteActivity.class);
        tap(favorite, R.id.btn_add_group_favorite);
        Dialog addGroup = dialogWith(R.id.btn_negative);
        assertNotNull(addGroup);
        addGroup.findViewById(R.id.btn_negative).performClick();
        assertFalse(addGroup.isShowing());

        tap(main, R.id.ll_nav_user_guide);
        // The user guide dialog's positive button opens a VIEW intent whose URL ends in the guide
        // document's path.
        dialogWith(R.id.btn_positive).findViewById(R.id.btn_positive).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertTrue(guide.getDataString().endsWith("/download/documents/HDSD_VMS_Mobile.pdf"));

        tap(main, R.id.btn_toolbar_right);
        next(main, SiteActivity.class);
        tap(main, R.id.btn_toolbar_other);
        ChooseTimeActivity time = next(main, ChooseTimeActivity.class);
        tap(time, R.id.btn_toolbar_left);
        assertTrue(time.isFinishing());

        // Home starts HomeActivity and finishes the main screen.
        tap(main, R.id.ll_nav_home);
        next(main, HomeActivity.class);
        assertTrue(main.isFinishing());
    }

    // job 3
    @Test
    public void passwordReminderOffersTheChangeOnItsDays() {
        // The operator account's password age brings up the reminder. Its negative button is
        // shown, so the change is optional.
        MainActivity main = loginAs("operator", "Operator@2024");
        waitUntil("the reminder", () -> dialogWith(R.id.tv_title_change_pass) != null);
        Dialog reminder = dialogWith(R.id.tv_title_change_pass);
        assertTrue(reminder.findViewById(R.id.btn_negative).isShown());
        reminder.findViewById(R.id.btn_positive).performClick();
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        tap(change, R.id.btn_toolbar_left);
        assertTrue(change.isFinishing());
        // Leaving the change screen starts either nothing or only a permission request.
        Intent after = shadowOf(change).getNextStartedActivity();
        assertTrue(after == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(after.getAction()));
    }

    @Test
    public void expiredPasswordForcesTheChangeWhoseBackGoesToLogin() {
        // Zero days left makes the reminder compulsory: there is no negative button and no close
        // icon, and backing out of the change screen goes to login.
        server.store().account("viewer").passwordDaysLeft = 0;
        MainActivity main = loginAs("viewer", "Viewer@2024");
        waitUntil("the reminder", () -> dialogWith(R.id.tv_title_change_pass) != null);
        Dialog reminder = dialogWith(R.id.tv_title_change_pass);
        assertFalse(reminder.findViewById(R.id.btn_negative).isShown());
        assertFalse(reminder.findViewById(R.id.icon_close).isShown());
        reminder.findViewById(R.id.btn_positive).performClick();
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        tap(change, R.id.btn_toolbar_left);
        next(change, LoginActivity.class);
        assertTrue(change.isFinishing());
    }

    // job 9
    @Test
    public void afterFifteenIdleMinutesTheNextClickEndsTheSession() {
        MainActivity main = loginAs("admin", "Admin@2024");
        // a screen closing does not stop the count
        tap(main, R.id.ll_nav_favorite);
        // The favorite screen is driven through its whole life and destroyed before the idle time
        // runs.
        Robolectric.buildActivity(FavoriteActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().pause().stop().destroy();
        // Runs fifteen minutes plus one second of looper time with no click. The next tap then
        // ends the session, toasts label_token_is_valid, opens login and clears KEY_TOKEN.
        idle(15 * 60_000L + 1000);
        tap(main, R.id.ll_nav_setting);
        assertEquals(main.getString(R.string.label_token_is_valid), ShadowToast.getTextOfLatestToast());
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SharePrefUtils.getString("KEY_TOKEN", ""));
    }

    @Test
    public void aClickRestartsTheCountAndBackAfterItEndsTheSession() {
        MainActivity main = loginAs("admin", "Admin@2024");
        // 10 minutes idle, a tap, then 10 more gives 20 minutes since login but only 10 since the
        // tap. Back therefore shows the exit toast instead of ending the session.
        idle(10 * 60_000L);
        tap(main, R.id.btn_toolbar_left);
        idle(10 * 60_000L);
        main.onBackPressed();
        idle(100);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.label_back_press), ShadowToast.getTextOfLatestToast());
        // After 15 idle minutes, the same back press ends the session.
        idle(15 * 60_000L);
        main.onBackPressed();
        assertEquals(main.getString(R.string.label_token_is_valid), ShadowToast.getTextOfLatestToast());
        next(main, LoginActivity.class);
    }

    /** The phone draws frames while the drawer slides; Robolectric draws none, so the test runs each frame's scroll step. */
    private static void slide(DrawerLayout drawer) {
        // 40 frames of 16 ms give 640 ms of looper time. computeScroll runs after each frame so
        // the drawer's animation reaches its end.
        for (int i = 0; i < 40; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    // job 10
    @Test
    public void backClosesTheDrawerThenNeedsASecondPressWithinTwoSeconds() {
        MainActivity main = loginAs("viewer", "Viewer@2024");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(main, R.id.btn_toolbar_left);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first back press only closes it and shows no exit toast.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.getString(R.string.label_back_press).equals(ShadowToast.getTextOfLatestToast()));

        main.onBackPressed();
        assertEquals(main.getString(R.string.label_back_press), ShadowToast.getTextOfLatestToast());
        // 2100 ms after the toast, the press counts as a new first press, so the main screen
        // stays. The next press 1000 ms later, within two seconds, finishes it.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
