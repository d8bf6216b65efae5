/*
 * End-to-end tests of the playback screen against the test server and its media, run in
 * Robolectric with fake hardware decoders registered before each test. openPlayback logs in, opens
 * playback from the drawer and waits until cam-1's timeline is drawn and its tile is playing. The
 * tests then drive the screen through clicks, timebar drags and fragment lifecycle changes, and
 * read back the state: the tiles' ExoPlayer instances, the timebar's segments read by reflection,
 * and the playlist requests recorded by the server. play advances the main looper in small steps,
 * because the players' clock and the app's posted work both run on it.
 */
package com.jalrolix.cameraplatform.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SearchCameraActivity;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/** Playback (drawer row "Xem lại") against the server stand-in, as admin (site-hn: five cameras, cam-1 first). */
public class PlaybackTest extends AppTestBase {
    /**
     * Captures camera id, start and range from a playlist path; for example
     * /record/cam-1/1000_3600000.m3u8 gives cam-1, 1000 and 3600000, and the start may be
     * negative.
     */
    private static final Pattern PLAYLIST = Pattern.compile("/record/([^/]+)/(-?\\d+)_(\\d+)\\.m3u8");

    private MainActivity main;

    /** The decoders the phone has: Robolectric's MediaCodec shadows copy input to output. */
    @Before
    public void registerDecoders() {
        // The AVC decoder claims High profile, level 5.1 and flexible YUV420, so it can be chosen
        // for the recordings; the AAC decoder needs no color formats.
        MediaCodecInfo.CodecProfileLevel avc = new MediaCodecInfo.CodecProfileLevel();
        avc.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        avc.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        decoder("test.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}, avc);
        decoder("test.aac.decoder", MediaFormat.MIMETYPE_AUDIO_AAC, new int[0]);
    }

    private static void decoder(String name, String mime, int[] colors, MediaCodecInfo.CodecProfileLevel... levels) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(levels).setColorFormats(colors).build()).build());
        // Both buffers are 64 KiB, and the codec function copies each input buffer straight into
        // its output.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    /** Lets time pass (the players' clock is the main looper's) until the condition holds. */
    private static void play(String what, BooleanSupplier condition) {
        // Twenty seconds of wall time, not looper time, bound the wait, so a condition that never
        // holds fails with the name given.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round moves the looper's clock 20 ms and then sleeps 10 ms of real time, so
            // work on other threads, such as loading from the server, can also progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in as admin, opens playback from the drawer and waits for cam-1's timeline and first frames. */
    private void openPlayback() {
        main = loginAs("admin", "Admin@2024");
        // The live camera list has to be loaded first, because the playback screen builds its
        // tiles from the same cache.
        waitUntil("the live cameras", () -> !CacheListCamera.getInstance().getListCameras().isEmpty());
        main.findViewById(R.id.ll_nav_playback).performClick();
        // cam-1 has four recordings in the timeline the test server returns, so a count of four
        // means its timeline has been drawn.
        play("cam-1's timeline", () -> timeline().size() == 4);
        play("cam-1 to play", () -> isReady(0));
    }

    private RecyclerView tiles() {
        return main.findViewById(R.id.rcv_video_live_preview);
    }

    /** The tile's view as bound now (not one still animating out after a change). */
    private View tile(int position) {
        RecyclerView.ViewHolder holder = tiles().findViewHolderForAdapterPosition(position);
        // Null while the position is not bound, which isReady turns into false so polling can
        // continue.
        return holder == null ? null : holder.itemView;
    }

    private Player player(int tile) {
        return ((PlayerView) tile(tile).findViewById(R.id.video_live_view)).getPlayer();
    }

    /** Whether the tile's player is ready, or has played the short recording to its end already. */
    private boolean isReady(int tile) {
        Player p = tile(tile) != null ? player(tile) : null;
        // STATE_ENDED is accepted because a short recording can play to its end between two polls.
        return p != null && (p.getPlaybackState() == Player.STATE_READY || p.getPlaybackState() == Player.STATE_ENDED);
    }

    private ScalableTimebarView timebar() {
        // The timebar is added as the first child of the timeline container.
        return (ScalableTimebarView) ((ViewGroup) main.findViewById(R.id.view_timeline)).getChildAt(0);
    }

    /** The recorded segments the timebar draws, as {start, end}. */
    private List<long[]> timeline() {
        List<long[]> out = new ArrayList<>();
        try {
            // The segment list is private to the timebar, so its field and each segment's start
            // and end fields are read by reflection.
            Field segments = ScalableTimebarView.class.getDeclaredField("segments");
            segments.setAccessible(true);
            for (Object s : (List<?>) segments.get(timebar())) {
                Field start = s.getClass().getDeclaredField("startTimeInMillisecond");
                Field end = s.getClass().getDeclaredField("endTimeInMillisecond");
                start.setAccessible(true);
                end.setAccessible(true);
                out.add(new long[]{start.getLong(s), end.getLong(s)});
            }
        } catch (ReflectiveOperationException | NullPointerException e) {
            // A missing field, or a timebar not yet attached, yields the list collected so far,
            // often empty, so play keeps polling and does not fail here.
            return out;
        }
        return out;
    }

    /** The master playlists asked for, as {cameraId, start, range}, oldest first. */
    private List<String[]> playlists() {
        List<String[]> out = new ArrayList<>();
        // Server calls come in the order they were made, so the list keeps the requests oldest
        // first.
        for (StandInServer.Call c : server.calls()) {
            Matcher m = PLAYLIST.matcher(c.url.encodedPath());
            if (m.matches()) {
                out.add(new String[]{m.group(1), m.group(2), m.group(3)});
            }
        }
        return out;
    }

    private String[] lastPlaylist() {
        List<String[]> all = playlists();
        // Throws if no playlist has been requested yet, so callers use it only after openPlayback.
        return all.get(all.size() - 1);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // idle runs only the tasks already due and does not move the clock, unlike play.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Drags the timebar by the given share of its width (right = earlier) and returns the time under the cursor. */
    private long drag(float from, float to) {
        ScalableTimebarView bar = timebar();
        int w = bar.getWidth();
        long t = SystemClock.uptimeMillis();
        // Down, two moves through the midpoint and up, all at y = 10, with x given as shares of
        // the bar's width; from 0.1 to 0.85 moves right by 75 percent of the width.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * (from + to) / 2, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * to, 10, 0));
        // Reads the cursor's time before the release, because the release is what asks for a
        // playlist at that time, and callers wait for a start equal to it.
        long chosen = bar.getCurrentTimeInMillisecond();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w * to, 10, 0));
        return chosen;
    }

    private void openOptions(int tile) {
        tile(tile).findViewById(R.id.btn_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options panel is a single bottom panel shared by all tiles, so the check reads it
        // from the activity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_options).getVisibility());
    }

    @Test
    public void pageShowsCamerasAndTheSelectedTileTimeline() {
        openPlayback();
        // One tile a page, so five cameras give five pages.
        assertTrue(visibleTexts(main).contains("Tổng số camera: 5"));
        assertEquals("Trang 1/5", text(R.id.tv_count_page));
        assertEquals("/cameras/cam-1/timeline", server.calls("cameras/cam-1/timeline").get(0).url.encodedPath());
        // cam-1's four recordings of the last two days, apart, the last up to the timebar's end
        List<long[]> drawn = timeline();
        for (int i = 1; i < drawn.size(); i++) {
            // Each segment starts strictly after the previous one ends, so the drawn recordings
            // never touch.
            assertTrue(drawn.get(i)[0] > drawn.get(i - 1)[1]);
        }
        String key = server.calls("cameras/cam-1/timeline").get(0).query("key");
        // The timeline request's key carries the range end after its underscore, and the last
        // segment runs up to that end.
        assertEquals(Long.parseLong(key.split("_")[1]), drawn.get(3)[1]);
        // The last recording spans 100 minutes, allowing two seconds for clock drift between the
        // test server and the app.
        assertTrue(Math.abs(drawn.get(3)[1] - drawn.get(3)[0] - 100 * 60000L) < 2000);

        click(R.id.rl_4_frame);
        play("four tiles", () -> tiles().getChildCount() == 4 && timeline().size() == 4);
        // 8x is set on tile 0 before tile 1 is tapped, so the speed row must switch to tile 1's
        // own speed of 1x.
        click(R.id.tv_8_x);
        tile(1).findViewById(R.id.camPlayback).performClick();
        play("cam-2's timeline", () -> timeline().size() == 2);
        // Tapping the tile loads cam-2's timeline once, with two segments.
        assertEquals(1, server.calls("cameras/cam-2/timeline").size());
        // the speed row shows the tapped tile's speed
        assertEquals(main.getColor(R.color.colorPrimary), ((TextView) main.findViewById(R.id.tv_1_x)).getCurrentTextColor());
    }

    @Test
    public void searchOnASiteWithoutCamerasOpensTheSearchShowingNone() {
        // Clearing the store before login leaves the site with no cameras for both live view and
        // playback.
        server.store().cameras.clear();
        main = loginAs("admin", "Admin@2024");
        main.findViewById(R.id.ll_nav_playback).performClick();
        // Advances one second so the playback screen has loaded its empty list before search is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.btn_search_camera);
        SearchCameraActivity search = next(main, SearchCameraActivity.class);
        waitUntil("the empty search", () -> visibleTexts(search).contains("Không tìm thấy kết quả phù hợp"));
    }

    @Test
    public void timelineDragAndTimePickerPlayFromTheChosenTime() {
        openPlayback();
        String[] first = lastPlaylist();
        assertEquals("cam-1", first[0]);

        // back 90 minutes, into the gap before the last recording: the stand-in has nothing there
        long gap = drag(0.1f, 0.85f);
        // The new playlist's start equals the cursor time exactly, so no rounding is applied
        // between the cursor and the request.
        play("the gap's playlist", () -> Long.parseLong(lastPlaylist()[1]) == gap);
        // The test server has no recording in the gap, and the tile shows its no-data text.
        play("no data in the gap", () -> main.getString(R.string.text_no_data).equals(
                ((TextView) tile(0).findViewById(R.id.tv_no_camera)).getText().toString()));
        // the preview's time followed the cursor
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gap), text(R.id.tv_time_thumbnail));

        long chosen = drag(0.85f, 0.25f);
        play("the dragged playlist", () -> Long.parseLong(lastPlaylist()[1]) == chosen);
        play("playback from the dragged time", () -> isReady(0));
        // Dragging from right to left moves the cursor later, back past the gap into recorded
        // time.
        assertTrue(chosen > gap);

        long asked = System.currentTimeMillis();
        click(R.id.btn_time_picker);
        // The time picker is a DialogFragment added under the tag PlayBackFragment, and its view
        // holds the OK button.
        View picker = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("PlayBackFragment")).getView();
        // Confirms the picker without changing it, so its default time is what gets requested.
        findButton(picker, main.getString(android.R.string.ok)).performClick();
        play("the picked playlist", () -> Long.parseLong(lastPlaylist()[1]) != chosen);
        // the picker offers the last hour, to the minute
        String[] picked = lastPlaylist();
        // The picked start is truncated to the minute and lies about an hour before the tap, with
        // a range of exactly one hour.
        assertEquals(0, Long.parseLong(picked[1]) % 60000);
        assertTrue(Math.abs(asked - 3600000L - Long.parseLong(picked[1])) < 60000);
        assertEquals("3600000", picked[2]);
        play("playback from the picked time", () -> isReady(0));
        // the bar shows the picked hour's recording, and dragging it plays from its cursor
        long from = Long.parseLong(picked[1]);
        play("the picked hour's timeline", () -> timeline().size() == 1);
        // After the pick the bar shows a single recording spanning that hour from its start.
        assertEquals(from, timeline().get(0)[0]);
        assertEquals(from + 3600000L, timeline().get(0)[1]);
        long later = drag(0.6f, 0.5f);
        play("the playlist from the new bar", () -> Long.parseLong(lastPlaylist()[1]) == later);
    }

    private static View findButton(View view, String label) {
        // Depth-first search returning the first Button whose text equals the label, or null when
        // none does.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findButton(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void speedsChangeThePlayerAndTheScreenPausesAndPlays() {
        openPlayback();
        // leaving pauses the tile, though none was tapped yet, and returning plays it again
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.content_view);
        // Capping the fragment at STARTED pauses it as when leaving the screen, and raising it
        // back to RESUMED plays the tile again.
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(screen, Lifecycle.State.STARTED).commitNow();
        assertFalse(player(0).getPlayWhenReady());
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(screen, Lifecycle.State.RESUMED).commitNow();
        assertTrue(player(0).getPlayWhenReady());

        click(R.id.tv_8_x);
        // Speed changes reload the stream, so the wait is for the player to be ready again at the
        // new speed.
        play("8x", () -> isReady(0) && player(0).getPlaybackParameters().speed == 8f);
        click(R.id.tv_0_1_x);
        play("0.1x", () -> isReady(0) && player(0).getPlaybackParameters().speed == 0.1f);
    }

    @Test
    public void oneFourAndNineTilesAPageWithPaging() {
        openPlayback();
        // Keeps the start cam-1 was first opened with, so it can be compared with cam-2's start
        // after paging.
        String opened = lastPlaylist()[1];
        long dragged = drag(0.5f, 0.6f);
        play("cam-1 from the dragged time", () -> Long.parseLong(lastPlaylist()[1]) == dragged);
        click(R.id.tv_8_x);
        click(R.id.img_forward);
        assertEquals("Trang 2/5", text(R.id.tv_count_page));
        // cam-2 keeps its own time and speed, and the speed row shows the selected camera's
        play("cam-2 to play", () -> isReady(0) && lastPlaylist()[0].equals("cam-2"));
        // cam-2 is requested from the screen's opening time, not from the time dragged on cam-1.
        assertEquals(opened, lastPlaylist()[1]);
        int chosen = main.getColor(R.color.colorPrimary);
        // cam-2 plays at 1x while cam-1 was set to 8x, and returning to page 1 shows 8x again, so
        // each camera keeps its own speed.
        assertEquals(chosen, ((TextView) main.findViewById(R.id.tv_1_x)).getCurrentTextColor());
        click(R.id.img_backward);
        assertEquals("Trang 1/5", text(R.id.tv_count_page));
        assertEquals(chosen, ((TextView) main.findViewById(R.id.tv_8_x)).getCurrentTextColor());

        click(R.id.rl_4_frame);
        // Four tiles a page turns five cameras into two pages.
        assertEquals("Trang 1/2", text(R.id.tv_count_page));
        click(R.id.img_forward);
        assertEquals("Trang 2/2", text(R.id.tv_count_page));
        // The last page still lays out four tiles but plays only cam-5, in its first tile.
        play("cam-5 alone on the last page", () -> tiles().getChildCount() == 4 && isReady(0)
                && lastPlaylist()[0].equals("cam-5"));
        // On the last page the forward arrow is hidden but keeps its space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_forward).getVisibility());

        click(R.id.rl_9_frame);
        play("nine tiles", () -> tiles().getChildCount() == 9);
        // Nine tiles fit all five cameras, so the paging row is removed from the layout.
        assertEquals(View.GONE, main.findViewById(R.id.ll_page_camera).getVisibility());
    }

    @Test
    public void qualitySwitchesTheProfileAndSpeakerMutes() {
        openPlayback();
        openOptions(0);
        assertEquals("1280x720", text(R.id.tv_option_default_qlity));
        click(R.id.ll_quality);
        ViewGroup qualities = main.findViewById(R.id.ll_quality_other);
        // The quality list offers two profiles, and the second is 640x360.
        assertEquals(2, qualities.getChildCount());
        int asked = playlists().size();
        qualities.getChildAt(1).performClick();
        // A new playlist request and a ready player show that the stream was reloaded with the
        // chosen profile.
        play("the 640x360 stream", () -> playlists().size() > asked && isReady(0));
        openOptions(0);
        assertEquals("640x360", text(R.id.tv_option_default_qlity));

        // Playback starts muted, and each speaker tap toggles the volume between 0 and 1.
        assertEquals(0f, player(0).getVolume(), 0);
        click(R.id.ll_speaker);
        assertEquals(1f, player(0).getVolume(), 0);
        click(R.id.ll_speaker);
        assertEquals(0f, player(0).getVolume(), 0);
    }

    @Test
    public void exportsImageAndVideoWithThePreviewTime() throws Exception {
        openPlayback();
        // the phone's GPU gives the tile's texture a surface
        ((TextureView) ((PlayerView) tile(0).findViewById(R.id.video_live_view)).getVideoSurfaceView())
                .setSurfaceTexture(new SurfaceTexture(false));
        openOptions(0);
        click(R.id.ll_export_image);
        String image = ShadowToast.getTextOfLatestToast().toString();
        // The toast text contains the saved path starting at its first slash, and the file must
        // exist and not be empty.
        assertTrue(image, image.endsWith(".jpg") && new File(image.substring(image.indexOf('/'))).length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_thumbnail).getVisibility());
        // After an export the thumbnail shows the same time as the date field.
        assertEquals(text(R.id.tv_date), text(R.id.tv_time_thumbnail));
        // that time is where the first recording plays from, moved on by the clock's ticks since
        long ahead = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(R.id.tv_time_thumbnail)).getTime()
                - Long.parseLong(playlists().get(0)[1]);
        assertTrue(String.valueOf(ahead), ahead >= 0 && ahead < 60000);

        openOptions(0);
        click(R.id.ll_export_video);
        play("the saved recording", () -> ShadowToast.getTextOfLatestToast().toString().endsWith(".ts"));
        String video = ShadowToast.getTextOfLatestToast().toString();
        long size = 0;
        for (int i = 0; i < 3; i++) {
            size += new File(getClass().getResource("/standin/media/rec" + i + ".ts").toURI()).length();
        }
        // The exported file's size equals the sum of the three source segments, so all of them
        // were written to it.
        assertEquals(size, new File(video.substring(video.indexOf('/'))).length());
    }

    @Test
    public void expiredTokenOnAPlaylistSendsTheUserToLogin() {
        openPlayback();
        // Locks the store while clearing, so this cannot interleave with code holding the same
        // lock.
        synchronized (server.store()) {
            server.store().sessions.clear();
        }
        // A speed change asks for a new playlist, which the server now refuses because the session
        // is gone.
        click(R.id.tv_2_x);
        play("the login screen", () -> main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        // Permission request intents may be queued first, so they are skipped to reach the real
        // next screen.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(main.getString(R.string.label_token_is_valid), ShadowToast.getTextOfLatestToast().toString());
        // The current-screen state still records playback when the app goes back to login.
        assertEquals(CacheStateScreen.PLAYBACK_SCREEN, CacheStateScreen.getInstance().getCurrentScreen());
    }
}
