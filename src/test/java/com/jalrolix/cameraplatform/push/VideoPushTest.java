/*
 * Drives the video-push screen through its UI and checks what a fake media server receives: the
 * RTSP sessions, their SDP, their audio and video bytes, and the location metadata events. Each
 * test logs in as admin with "remember" ticked, then opens the push screen from the drawer. Tests
 * that need the push enabled also wait until a push ID has been stored in shared preferences.
 * startPush counts the ingest's sessions before tapping, so its result is always the session that
 * tap created. The @After step removes the app-wide fragment and takes back the location grant, so
 * no push or permission carries into the next test.
 */
package com.jalrolix.cameraplatform.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.EstablishVideoPushActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SettingVideoPushActivity;
import com.jalrolix.cameraplatform.ui.fragment.VideoPushFragment;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Store;
import standin.push.RtspIngest;

/** Jobs 26-28: the phone's camera pushed to the media server over RTSP, its settings and its metadata. */
public class VideoPushTest extends AppTestBase {

    /**
     * Most tests grant both permissions; the no-permission test grants only CAMERA.
     */
    private static final String[] CAMERA_AND_MIC = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private MainActivity main;

    /** Logs in as admin remembering the account (the push's credentials come from there) and opens video push from the drawer. */
    private void openVideoPush(String... permissions) {
        VideoPushFragment.videoPushFragment = null; // the app's shared instance outlives a test's activities
        shadowOf((Application) context()).grantPermissions(permissions);
        LoginActivity login = openLoginAndChooseServer();
        ((EditText) login.findViewById(R.id.edt_username)).setText("admin");
        ((EditText) login.findViewById(R.id.edt_pass)).setText("Admin@2024");
        login.findViewById(R.id.checkbox_remember).performClick();
        login.findViewById(R.id.btn_login).performClick();
        main = next(login, MainActivity.class);
        main.findViewById(R.id.ll_nav_video_push).performClick();
        idle(400);
    }

    /**
     * The push ID in shared preferences stays empty until the screen has loaded its push info, so
     * tests that tap Live wait for it first.
     */
    private void openEnabledVideoPush(String... permissions) {
        openVideoPush(permissions);
        waitUntil("the push info", () -> !SharePrefUtils.getString("KEY_VIDEOPUSH_ID", "").isEmpty());
    }

    /** Leaves the screen (its push stops, its socket disconnects); takes location back for the next login. */
    @After
    public void leaveVideoPush() {
        // Either may be null when a test never opened the screen, for example
        // establishVideoPushBackReturns. commitNow removes the fragment synchronously, so its push
        // and socket end before the next test starts.
        if (main != null && VideoPushFragment.videoPushFragment != null) {
            main.getSupportFragmentManager().beginTransaction().remove(VideoPushFragment.videoPushFragment).commitNow();
        }
        // Another test may have granted location, and the next test's login would then ask for a
        // location.
        shadowOf((Application) context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock ahead, so delayed posts such as retries and metadata
        // periods run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void toast(int message) {
        // String.valueOf turns a missing toast into "null", which never equals a message, so the
        // wait goes on until that message is the latest toast.
        waitUntil(main.getString(message), () -> main.getString(message).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Starts the push with one tap and waits until the ingest has received frames of its new session. */
    private RtspIngest.Session startPush() {
        // The new session's index equals this count, so an earlier session that is torn down but
        // still listed is never returned.
        int before = ingest().sessions().size();
        main.findViewById(R.id.btn_live).performClick();
        toast(R.string.label_video_push_succes);
        // A session counts as started only once it has received bytes, not when it merely opens.
        waitUntil("frames", () -> ingest().sessions().size() > before && ingest().sessions().get(before).bytesReceived() > 0);
        return ingest().sessions().get(before);
    }

    private List<Map<String, Object>> metadata() {
        try {
            // The IOException becomes an AssertionError, so callers and wait conditions can use
            // this without a throws clause.
            return server.metadata().events();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private RtspIngest ingest() {
        try {
            return server.ingest();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int image(ImageView view) {
        // Icons are compared by the drawable resource the view was loaded from, not by how they
        // look.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoPushWithoutVirtualDeviceShowsNoPermissionAndReturnsToMain() {
        // An account with virtualDevice set to 0 is one the push screen refuses.
        server.store().account("admin").virtualDevice = 0;
        openVideoPush(Manifest.permission.CAMERA);
        waitUntil("the no-permission dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative_push) != null);
        assertTrue(main.findViewById(R.id.ll_no_permission).isShown());
        // The dialog's negative button must lead back to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative_push).performClick();
        next(main, MainActivity.class);
    }

    @Test
    public void startPushPublishesTheCameraWithItsSettings() {
        openEnabledVideoPush(CAMERA_AND_MIC);
        assertTrue(main.findViewById(R.id.cameraView).isShown());
        assertFalse(main.findViewById(R.id.ll_no_permission).isShown());

        // The user and the "/admin" path come from the remembered login.
        RtspIngest.Session session = startPush();
        assertEquals("admin", session.user);
        assertEquals("/admin", session.path);
        assertEquals(RtspIngest.RECORDING, session.state());
        // the seed's settings: 1280x720 publishes at 2 Mbit/s, "44.1" kHz stereo audio at 128 kbit/s
        assertTrue(session.sdp, session.sdp.contains("m=video 0 RTP/AVP 96\r\nb=AS:2097\r\n"));
        // The same arithmetic as the video line: 128 × 1024 / 1000 = 131.07, so b=AS:131.
        assertTrue(session.sdp, session.sdp.contains("b=AS:131\r\na=rtpmap:97 MPEG4-GENERIC/44100/2\r\n"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue(main.findViewById(R.id.btn_live_land).isShown());
        // the mic shows muted, so the publisher sends no sound
        assertEquals(R.drawable.ic_vector_mute_mic, image(main.findViewById(R.id.toolbar_full_mic)));
        // Waiting past 5000 bytes gives time for audio to arrive, so a zero audio count below
        // shows the mic is really off.
        waitUntil("frames after the first", () -> session.bytesReceived() > 5000);
        assertEquals(0, session.audioBytesReceived());
    }

    @Test
    public void startPushWithAPasswordChangedElsewhereOrUnusableSettingsFailsAndTheNextTapStarts() {
        openEnabledVideoPush(CAMERA_AND_MIC);
        // The password is changed only on the server, after login, so the app still sends the old
        // remembered one.
        server.store().account("admin").password = "Changed@2024";
        main.findViewById(R.id.btn_live).performClick();
        toast(R.string.label_video_push_authf);
        assertTrue(ingest().sessions().isEmpty());
        // A failed start leaves the screen in portrait; a start that succeeds switches it to
        // landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        server.store().account("admin").password = "Admin@2024";
        // 0 fps cannot be prepared: the start fails before streaming
        Store.VideoPush settings = server.store().videoPush(server.store().account("admin"));
        settings.fps = "0";
        main.findViewById(R.id.btn_live).performClick();
        toast(R.string.set_start_video_push);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // Putting back a usable fps shows a failed start doesn't block the next single tap.
        settings.fps = "25";
        assertEquals("admin", startPush().user);
    }

    @Test
    public void startPushToAnUnreachableServerRetriesThenFails() throws Exception {
        openEnabledVideoPush(CAMERA_AND_MIC);
        // Closing the ingest makes every connection attempt fail while the camera still tries to
        // stream.
        ingest().close();
        main.findViewById(R.id.btn_live).performClick();
        waitUntil("the first attempt", () -> VideoPushFragment.videoPushFragment.rtspCamera.isStreaming());
        String failure = main.getString(R.string.label_video_push_failure);
        // Each loop pass idles one simulated second, so the count is the simulated time until the
        // failure toast. Ten four-second retries need at least 40. The 120 cap ends the wait if
        // the failure never comes.
        int seconds = 0;
        while (!failure.equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && seconds < 120) {
            Thread.sleep(30); // the attempt's thread
            idle(1000);
            seconds++;
        }
        // ten retries four seconds apart
        assertTrue("failed after " + seconds + " s", seconds >= 40 && seconds < 120);
        // After giving up, the camera must not be streaming and the start button must be back.
        assertFalse(VideoPushFragment.videoPushFragment.rtspCamera.isStreaming());
        assertTrue(main.findViewById(R.id.btn_live).isShown());

        main.findViewById(R.id.btn_live).performClick();
        waitUntil("a new attempt on the first tap", () -> VideoPushFragment.videoPushFragment.rtspCamera.isStreaming());
    }

    @Test
    public void startPushSendsTheLastLocationFixAsMetadataEveryUpdatePeriodUntilStop() throws Exception {
        // The period is seeded on the server before the screen loads its settings.
        server.store().videoPush(server.store().account("admin")).updatedFrequency = "5"; // the shortest the settings offer
        openEnabledVideoPush(CAMERA_AND_MIC);
        // granted after the login: with it the login screen asks Play services, which the host lacks, for a fix
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.0285);
        fix.setLongitude(105.8542);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // One second of slack allows for the timestamp coming from a slightly different clock
        // reading.
        long before = System.currentTimeMillis() - 1000;

        // Location sending is turned on before the push starts, and the icon shows it on.
        main.findViewById(R.id.btn_img_location).performClick();
        assertEquals(R.drawable.ic_vector_location_on, image(main.findViewById(R.id.btn_img_location)));
        startPush();
        waitUntil("the metadata", () -> !metadata().isEmpty());
        // The first event must carry the last known location set above.
        Map<String, Object> event = metadata().get(0);
        assertEquals(21.0285, ((Number) event.get("lat")).doubleValue(), 1e-9);
        assertEquals(105.8542, ((Number) event.get("long")).doubleValue(), 1e-9);
        long timestamp = ((Number) event.get("timestamp")).longValue();
        assertTrue(String.valueOf(timestamp), timestamp >= before && timestamp <= System.currentTimeMillis());

        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(10.8231);
        moved.setLongitude(106.6297);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        // One more 5-second period of simulated time makes the screen read the moved location and
        // send a second event.
        idle(5000);
        waitUntil("the metadata again", () -> metadata().size() == 2);
        assertEquals(10.8231, ((Number) metadata().get(1).get("lat")).doubleValue(), 1e-9);
        assertEquals(106.6297, ((Number) metadata().get(1).get("long")).doubleValue(), 1e-9);

        main.findViewById(R.id.btn_live_land).performClick();
        // Ten simulated seconds cover two more periods, and the sleep lets any send already under
        // way reach the server. A count still at 2 shows stopping ends the periodic metadata.
        idle(10000);
        Thread.sleep(300);
        idle(100);
        assertEquals(2, metadata().size());
    }

    @Test
    public void stopEndsTheSessionAndCameraMicAndFullScreenAct() {
        openEnabledVideoPush(CAMERA_AND_MIC);
        RtspIngest.Session session = startPush();
        main.findViewById(R.id.btn_live_land).performClick();
        toast(R.string.label_video_push_disconnect);
        waitUntil("the teardown", () -> RtspIngest.TORN_DOWN.equals(session.state()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertTrue(main.findViewById(R.id.btn_live).isShown());

        // With no push running, switching camera only repeats the disconnected toast.
        main.findViewById(R.id.switch_camera).performClick();
        assertEquals(main.getString(R.string.label_video_push_disconnect), ShadowToast.getTextOfLatestToast());

        // Full screen toggles without a push: landscape with the full toolbar, then back to
        // portrait without it.
        main.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue(main.findViewById(R.id.toolbar_full).isShown());
        main.findViewById(R.id.btn_full_screen_land).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertFalse(main.findViewById(R.id.toolbar_full).isShown());

        // the main toolbar's mic icons and the push's own mic icon follow each other
        assertTrue(main.findViewById(R.id.btn_toolbar_other_iconmic_off).isShown());
        main.findViewById(R.id.btn_toolbar_other_iconmic_off).performClick();
        assertTrue(main.findViewById(R.id.btn_toolbar_other_iconmic_on).isShown());
        assertEquals(R.drawable.ic_vector_mic, image(main.findViewById(R.id.toolbar_full_mic)));
        main.findViewById(R.id.toolbar_full_mic).performClick();
        assertTrue(main.findViewById(R.id.btn_toolbar_other_iconmic_off).isShown());
        assertEquals(R.drawable.ic_vector_mute_mic, image(main.findViewById(R.id.toolbar_full_mic)));

        // another screen from the drawer ends a running push
        RtspIngest.Session left = startPush();
        // Another drawer screen must tear down a running push.
        main.findViewById(R.id.ll_nav_setting).performClick();
        idle(400);
        waitUntil("the teardown on leaving", () -> RtspIngest.TORN_DOWN.equals(left.state()));
    }

    @Test
    public void settingsLoadAskBeforeLeavingSaveAndTheNextStartUsesThem() {
        openEnabledVideoPush(CAMERA_AND_MIC);
        startPush();
        // the full-screen settings icon stops the push; leaving them unchanged asks nothing
        main.findViewById(R.id.toolbar_full_setting).performClick();
        SettingVideoPushActivity unchanged = next(main, SettingVideoPushActivity.class);
        waitUntil("the settings", () -> ((Spinner) unchanged.findViewById(R.id.spinner_fps)).getAdapter() != null);
        // The short idle lets the spinners' first selections settle, so going back sees no change
        // and asks nothing.
        idle(100);
        unchanged.findViewById(R.id.btn_toolbar_left).performClick();
        assertTrue(unchanged.isFinishing());

        main.findViewById(R.id.btn_toolbar_right_setting).performClick();
        SettingVideoPushActivity settings = next(main, SettingVideoPushActivity.class);
        waitUntil("the settings", () -> ((Spinner) settings.findViewById(R.id.spinner_fps)).getAdapter() != null);
        // the seed's 1280x720, 25 fps, 50 frames, 128 kbps, 44.1 kHz, 10 s, stereo
        int[] spinners = {R.id.spinner_resolution, R.id.spinner_fps, R.id.spinner_iframe, R.id.spinner_bitrate,
                R.id.spinner_samplerate, R.id.spinner_frequency};
        // Positions of the seed's values in each spinner, in the same order as the spinners array.
        int[] loaded = {1, 8, 10, 6, 2, 1};
        for (int i = 0; i < spinners.length; i++) {
            assertEquals(loaded[i], ((Spinner) settings.findViewById(spinners[i])).getSelectedItemPosition());
        }
        assertTrue(((RadioButton) settings.findViewById(R.id.btn_stereo)).isChecked());

        ((Spinner) settings.findViewById(R.id.spinner_resolution)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.spinner_samplerate)).setSelection(3);
        settings.findViewById(R.id.btn_mono).performClick();
        idle(100);
        // After changes, Back asks first; its negative button keeps the screen open.
        settings.findViewById(R.id.btn_toolbar_left).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ask.findViewById(R.id.btn_negative) != null);
        ask.findViewById(R.id.btn_negative).performClick();
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.btn_save_WN).performClick();
        waitUntil("the save", settings::isFinishing);
        assertEquals(settings.getString(R.string.toast_configure_video_push), ShadowToast.getTextOfLatestToast());
        Store.VideoPush saved = server.store().videoPush(server.store().account("admin"));
        // The saved values come from the server's store, so this checks what the save request
        // sent.
        assertEquals("640X480 48 Mono", saved.resolution + " " + saved.samplerate + " " + saved.channel);

        // the first tap starts again: 640x480 publishes at 1 Mbit/s; "48" kHz is 48000 Hz; the mic turned on sends sound
        main.findViewById(R.id.btn_toolbar_other_iconmic_off).performClick();
        RtspIngest.Session session = startPush();
        assertTrue(session.sdp, session.sdp.contains("m=video 0 RTP/AVP 96\r\nb=AS:1048\r\n"));
        assertTrue(session.sdp, session.sdp.contains("MPEG4-GENERIC/48000/1\r\n"));
        waitUntil("the sound", () -> session.audioBytesReceived() > 0);
    }

    @Test
    public void settingsThatFailedToLoadAreNotSaved() {
        // Only GETs of the config fail with a 500, so the settings screen never gets its values.
        server.mount(r -> r.getMethod().equals("GET") && r.getPath().contains("videopush/config")
                ? StandInServer.json(500, StandInServer.error(500, 500, "down")) : null);
        openEnabledVideoPush(CAMERA_AND_MIC);
        main.findViewById(R.id.btn_toolbar_right_setting).performClick();
        SettingVideoPushActivity settings = next(main, SettingVideoPushActivity.class);
        waitUntil("the load", () -> !server.calls("videopush/config").isEmpty());
        idle(100);
        settings.findViewById(R.id.btn_save_WN).performClick();
        // A fixed real-time wait, because a save that should not happen gives nothing to wait for.
        long end = System.currentTimeMillis() + 500; // lets a save on its way arrive
        waitUntil("the answers", () -> System.currentTimeMillis() > end);
        assertEquals(settings.getString(R.string.error_exception), ShadowToast.getTextOfLatestToast());
        // The one recorded call is the failed load; a save would have added a second.
        assertEquals(1, server.calls("videopush/config").size());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void establishVideoPushBackReturns() {
        // Launched directly with an intent, with no login needed; the test checks only its title
        // and its back button.
        EstablishVideoPushActivity screen = launch(EstablishVideoPushActivity.class,
                new Intent(context(), EstablishVideoPushActivity.class));
        assertTrue(visibleTexts(screen).contains(screen.getString(R.string.setting_video_push)));
        screen.findViewById(R.id.btn_toolbar_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
