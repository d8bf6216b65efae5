/*
 * Runs the live grid end to end under Robolectric: logs in, opens the live screen from the drawer,
 * and checks tiles, paging, quality, audio, talk-back, capture, zoom and reconnects against the
 * test server's media sockets. phone() installs codecs and a paced microphone in Robolectric's
 * shadows and reports through static counters. giveSurfaces hands each TextureView a tracked
 * SurfaceTexture so the app can render and must later release it. The sockets run on real threads
 * while the main looper moves only when told, so tests advance time with idle, runClock or real
 * sleeps. leave() removes the fragment so its streams stop before the next test.
 */
package com.jalrolix.cameraplatform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.LocaleList;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.ChooseLayoutActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SearchCameraActivity;
import com.jalrolix.cameraplatform.ui.activity.SiteActivity;
import com.jalrolix.cameraplatform.ui.fragment.LiveVideoFragment;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The live grid opened from the drawer's live row, against the stand-in's camera websockets. The
 * test is the phone around the app: it registers the codecs a phone has, gives each tile's
 * TextureView the surface the compositor would, paces the microphone and turns the screen.
 */
public class LiveVideoTest extends AppTestBase {
    /**
     * MIME type for AAC audio, used for both the decoder and the encoder.
     */
    private static final String AAC = "audio/mp4a-latm";
    /**
     * Counts AAC frames the decoder handled. It is static because the codec callback lives in
     * static shadow state, and phone() resets it.
     */
    private static final AtomicInteger aacDecoded = new AtomicInteger();
    /** The surfaces the compositor gave that the app has not released yet. */
    private static final List<SurfaceTexture> unreleased = new ArrayList<>();
    /**
     * Set by openLive; leave() checks for null because a test may fail before logging in.
     */
    private MainActivity main;

    @Before
    public void phone() throws Exception {
        aacDecoded.set(0);
        unreleased.clear();
        // The video decoder copies its input straight to its output with 64 KiB buffers (1 << 16),
        // so any received frame decodes without real H.264.
        ShadowMediaCodec.addDecoder("video/avc", new CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        // The AAC decoder consumes its whole input and puts out 4096 zero bytes per call, counting
        // each call in aacDecoded.
        ShadowMediaCodec.addDecoder(AAC, new CodecConfig(2048, 8192, (in, out) -> {
            aacDecoded.incrementAndGet();
            in.position(in.limit());
            out.put(new byte[4096]);
        }));
        // 1024 mono 16-bit samples in, one short AAC frame out
        ShadowMediaCodec.addEncoder(AAC, new CodecConfig(2048, 1024, (in, out) -> {
            // Output is one sixteenth of the input: 2048 bytes of samples become a 128-byte frame.
            out.put(new byte[in.remaining() / 16]);
            in.position(in.limit());
        }));
        // a microphone delivers 16 kHz mono 16-bit samples in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    // 16 kHz mono 16-bit audio is 32 bytes per millisecond, so sleeping size/32 ms
                    // paces reads like real audio; a 2048-byte read takes 64 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and reports no data, so a recorder thread that
                    // is interrupted ends its read.
                    Thread.currentThread().interrupt();
                    return 0;
                }
                // No bytes are written; only the position moves by size.
                buffer.position(buffer.position() + size);
                return size;
            }
        });
    }

    @After
    public void leave() {
        // Removing the fragment stops its streams and background work before the next test. It is
        // skipped when the test never reached the grid.
        if (main != null && live() != null) {
            main.getSupportFragmentManager().beginTransaction().remove(live()).commitNow();
        }
    }

    @Test
    public void gridLoadsTheSiteCamerasAndPlaysThem() {
        openLive();
        assertEquals("Trụ sở Hà Nội", text(R.id.tv_site_name));
        // Five cameras at four tiles per page make two pages.
        assertEquals("Tổng số camera: 5", text(R.id.tv_total_cam));
        assertEquals("Trang 1/2", text(R.id.tv_count_page));
        assertEquals(4, tiles().size());
        // Tiles 0, 1 and 3 play. Tile 2 is the offline camera, so it is checked by its "Off" label
        // instead.
        waitPlaying(0, 1, 3);
        assertEquals(View.VISIBLE, tiles().get(0).findViewById(R.id.is_ptz).getVisibility());
        assertEquals(View.GONE, tiles().get(1).findViewById(R.id.is_ptz).getVisibility());
        View offline = tiles().get(2);
        assertEquals("Bãi đỗ xe", text(offline, R.id.tv_location));
        assertEquals("Off", text(offline, R.id.tv_camera_status));
        assertTrue(offline.findViewById(R.id.ll_camera_offline).isShown());
        // A live socket opens for cam-1 at its 1280x720 profile, but none for cam-3, the offline
        // "Bãi đỗ xe".
        assertTrue(server.media().liveOpened.contains("/evup/1/cam-1/1280x720"));
        assertFalse(server.media().liveOpened.contains("/evup/1/cam-3/1280x720"));
        // At least three pongs show that the tile answers the server's pings while playing.
        waitUntil("PONG to the camera's ping", () -> server.media().pongs.get() >= 3);

        // Once the fragment is gone, every surface that giveSurfaces handed out must have been
        // released.
        main.getSupportFragmentManager().beginTransaction().remove(live()).commitNow();
        assertEquals(0, unreleased.size());
    }

    @Test
    public void framesPerPageAndPagingKeepTheCounters() {
        openLive();
        click(R.id.img_forward);
        assertEquals("Trang 2/2", text(R.id.tv_count_page));
        assertEquals("Văn phòng", text(tiles().get(0), R.id.tv_location));
        click(R.id.img_backward);
        assertEquals("Trang 1/2", text(R.id.tv_count_page));
        // On page 1 the backward arrow is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_backward).getVisibility());

        // One frame per page makes five pages, and two steps forward reach page 3, the third
        // camera "Bãi đỗ xe".
        click(R.id.img_frame_count);
        click(R.id.rl_1_frame);
        assertEquals("Trang 1/5", text(R.id.tv_count_page));
        assertEquals("1", text(R.id.tv_frame_number));
        click(R.id.img_forward);
        click(R.id.img_forward);
        assertEquals("Trang 3/5", text(R.id.tv_count_page));
        assertEquals("Bãi đỗ xe", text(tiles().get(0), R.id.tv_location));

        click(R.id.img_frame_count);
        // Nine frames fit all five cameras, so the pager row is hidden while the grid still shows
        // nine tiles.
        click(R.id.rl_9_frame);
        assertEquals(9, tiles().size());
        assertEquals("9", text(R.id.tv_frame_number));
        assertEquals(View.GONE, main.findViewById(R.id.ll_page_camera).getVisibility());
        click(R.id.img_frame_count);
        // At sixteen frames, tile 15 has no camera and shows the "No Camera" status.
        click(R.id.rl_16_frame);
        assertEquals(16, tiles().size());
        assertEquals("No Camera", text(tiles().get(15), R.id.tv_camera_status));
        assertTrue(tiles().get(15).findViewById(R.id.tv_no_camera).isShown());
        click(R.id.img_frame_count);
        // Back at four frames, paging returns to two pages starting at page 1.
        click(R.id.rl_4_frame);
        assertEquals("Trang 1/2", text(R.id.tv_count_page));
        assertEquals(4, tiles().size());
    }

    @Test
    public void searchCameraBringsThePickedCameraForward() {
        openLive();
        click(R.id.btn_search_camera);
        SearchCameraActivity search = next(main, SearchCameraActivity.class);
        ((TextView) search.findViewById(R.id.edt_search)).setText("sanh");
        ViewGroup list = search.findViewById(R.id.ll_camera);
        assertEquals(1, list.getChildCount());
        rowWithText(list, "Sảnh lễ tân").performClick();
        search.findViewById(R.id.btn_confirm).performClick();
        assertTrue(search.isFinishing());
        // Idling lets the result reach the fragment. It shows the picked camera alone at one frame
        // per page, page 2 of 5, since it is second in the site's list.
        idle();
        assertEquals(1, tiles().size());
        assertEquals("Sảnh lễ tân", text(tiles().get(0), R.id.tv_location));
        assertEquals("Trang 2/5", text(R.id.tv_count_page));
        waitPlaying(0);
    }

    @Test
    public void chosenLayoutAndNewSiteReloadTheGrid() {
        openLive();
        click(R.id.btn_select_layout);
        ChooseLayoutActivity layouts = next(main, ChooseLayoutActivity.class);
        // Waits for the row by its text because the layouts load after the screen opens.
        waitUntil("the layouts", () -> rowWithText(layouts.findViewById(R.id.ll_camera), "Sảnh và cổng") != null);
        rowWithText(layouts.findViewById(R.id.ll_camera), "Sảnh và cổng").performClick();
        layouts.findViewById(R.id.btn_confirm).performClick();
        // The layout's two cameras fill the grid in the layout's order, and its name replaces the
        // site name.
        waitUntil("the layout's cameras", () -> text(R.id.tv_total_cam).equals("Tổng số camera: 2"));
        assertEquals("Sảnh và cổng", text(R.id.tv_site_name));
        assertEquals("Cổng chính", text(tiles().get(0), R.id.tv_location));
        assertEquals("Sảnh lễ tân", text(tiles().get(1), R.id.tv_location));

        // Choosing a site afterwards replaces the layout with that site's single camera, which
        // then plays.
        click(R.id.btn_toolbar_right);
        SiteActivity sites = next(main, SiteActivity.class);
        waitUntil("the sites", () -> rowWithText(sites.findViewById(R.id.ll_site_other), "Chi nhánh Đà Nẵng") != null);
        rowWithText(sites.findViewById(R.id.ll_site_other), "Chi nhánh Đà Nẵng").performClick();
        sites.findViewById(R.id.btn_confirm).performClick();
        waitUntil("the site's cameras", () -> text(R.id.tv_total_cam).equals("Tổng số camera: 1"));
        assertEquals("Chi nhánh Đà Nẵng", text(R.id.tv_site_name));
        assertEquals("Kho hàng", text(tiles().get(0), R.id.tv_location));
        waitPlaying(0);
    }

    @Test
    public void otherQualityReconnectsTheTileToThatProfile() {
        openLive();
        waitPlaying(0);
        // The options panel shows the tile's current profile. Picking 640x360 shows the loader
        // while the tile reconnects on that profile's path.
        options(0);
        assertEquals("1280x720", text(R.id.tv_option_default_qlity));
        click(R.id.ll_quality);
        rowWithText(main.findViewById(R.id.ll_quality_other), "640x360").performClick();
        idle();
        assertEquals(View.VISIBLE, tiles().get(0).findViewById(R.id.ll_loading).getVisibility());
        waitPlaying(0);
        assertTrue(server.media().liveOpened.contains("/evup/1/cam-1/640x360"));
        options(0);
        assertEquals("640x360", text(R.id.tv_option_default_qlity));
    }

    @Test
    public void speakerFeedsTheAacDecoderUntilTurnedOff() throws Exception {
        openLive();
        waitPlaying(0);
        options(0);
        click(R.id.ll_speaker);
        // The speaker label turns colorPrimary while on. Decoded frames show that audio flows from
        // the /audio socket for this camera and profile.
        assertEquals(color(R.color.colorPrimary), ((TextView) main.findViewById(R.id.tv_show_speaker)).getCurrentTextColor());
        waitUntil("decoded audio", () -> aacDecoded.get() > 3);
        assertTrue(server.media().liveOpened.contains("/audio/1/cam-1/1280x720"));

        options(0);
        click(R.id.ll_speaker);
        assertEquals(color(R.color.colorTextLabel), ((TextView) main.findViewById(R.id.tv_show_speaker)).getCurrentTextColor());
        // After turning the speaker off, 300 ms lets frames already in flight finish. Then 700 ms
        // without a new decode shows the stream has stopped.
        Thread.sleep(300);
        int decoded = aacDecoded.get();
        Thread.sleep(700);
        assertEquals(decoded, aacDecoded.get());

        // back from the background, nine tiles bind again on other holders: the speaker reaches the tapped one
        click(R.id.img_frame_count);
        click(R.id.rl_9_frame);
        // Capping the fragment at STARTED and then RESUMED runs its pause and resume, so the nine
        // tiles bind again.
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(live(), Lifecycle.State.STARTED).commitNow();
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(live(), Lifecycle.State.RESUMED).commitNow();
        idle();
        options(0);
        click(R.id.ll_speaker);
        waitUntil("decoded audio again", () -> aacDecoded.get() > decoded + 3);
    }

    @Test
    public void microphoneStreamsToTheBackChannelUntilPressedAgain() throws Exception {
        // Granting RECORD_AUDIO lets the microphone start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openLive();
        waitPlaying(0);
        click(R.id.btn_micro_camera);
        waitUntil("talk-back frames", () -> server.media().talkFrames.get() > 3);
        // Exactly one talk connection, and one backchannel request whose path ends with the user's
        // stored token.
        assertEquals(1, server.media().talkConnections.get());
        assertEquals(1, server.calls().stream().filter(c -> c.url.encodedPath()
                .equals("/backchannel/cam-1/" + SharePrefUtils.getString("KEY_TOKEN", ""))).count());
        assertEquals(color(R.color.colorPrimary), ((TextView) main.findViewById(R.id.tv_show_micro)).getCurrentTextColor());

        click(R.id.btn_micro_camera);
        // The same drain-then-watch timing as the speaker test, now on talk-back frames.
        Thread.sleep(300);
        int frames = server.media().talkFrames.get();
        Thread.sleep(700);
        assertEquals(frames, server.media().talkFrames.get());
        assertEquals(color(R.color.colorTextLabel), ((TextView) main.findViewById(R.id.tv_show_micro)).getCurrentTextColor());
    }

    @Test
    public void snapshotAndRecordingAreSavedToFiles() {
        openLive();
        waitPlaying(0);
        options(0);
        click(R.id.ll_export_image);
        // The toast gives the snapshot's path, and the file must be a non-empty .jpg.
        File image = savedFile();
        assertTrue(image.getName().endsWith(".jpg") && image.length() > 0);

        options(0);
        click(R.id.ll_export_video);
        click(R.id.img_record);
        // Recording runs until a toast ends with ".ts". More than 1000 bytes in the file shows
        // that frames were written.
        waitUntil("the recording", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().endsWith(".ts"));
        File video = savedFile();
        assertTrue(video.length() > 1000);
    }

    @Test
    public void zoomAndFullScreenChangeTheTiles() {
        openLive();
        // Zooming tile 1 switches to one frame per page on that camera, page 2 of 5, with the
        // empty view hidden.
        tiles().get(1).findViewById(R.id.btn_zoom).performClick();
        idle();
        assertEquals(1, tiles().size());
        assertEquals("Sảnh lễ tân", text(tiles().get(0), R.id.tv_location));
        assertEquals("Trang 2/5", text(R.id.tv_count_page));
        assertEquals(View.GONE, tiles().get(0).findViewById(R.id.empty_view).getVisibility());
        options(0);
        // Zooming out returns to four frames on page 1 of 2. Zooming in from tile 3 opens page 4
        // of 5, and that tile's zoom button then goes back to four tiles.
        click(R.id.ll_zoom_out_acces);
        assertEquals(4, tiles().size());
        assertEquals("Trang 1/2", text(R.id.tv_count_page));
        options(3);
        click(R.id.ll_zoom_in_acces);
        assertEquals("Trang 4/5", text(R.id.tv_count_page));
        tiles().get(0).findViewById(R.id.btn_zoom).performClick();
        idle();
        assertEquals(4, tiles().size());

        click(R.id.ll_icon_full);
        // Full screen only requests landscape, so turn() applies the landscape configuration. The
        // bars then hide and each tile is half the screen's height.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        turn("+land");
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_action).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_tool_bar).getVisibility());
        assertEquals(main.getResources().getDisplayMetrics().heightPixels / 2, tiles().get(0).getLayoutParams().height);
        click(R.id.img_forward_landscape);
        assertEquals("Trang 2/2", text(R.id.tv_count_page_landscape));
        click(R.id.img_backward_landscape);
        assertEquals("Trang 1/2", text(R.id.tv_count_page_landscape));
        click(R.id.ll_icon_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        turn("+port");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_action).getVisibility());
    }

    @Test
    public void silentStreamReconnectsWithANewEvupNumber() throws Exception {
        openLive();
        waitPlaying(0, 1);
        // While cam-1 is held, the watchdog reopens its stream under a different /evup/ number
        // within 2.5 s, and cam-2 stays on /evup/1.
        server.media().hold("cam-1", true);
        runClock(2500);
        List<String> cam1 = opened("cam-1/1280x720");
        assertTrue(cam1.toString(), cam1.size() > 1);
        assertNotEquals("/evup/1/cam-1/1280x720", cam1.get(cam1.size() - 1));
        assertTrue("a streaming camera keeps its number: " + server.media().liveOpened,
                opened("cam-2/1280x720").stream().allMatch("/evup/1/cam-2/1280x720"::equals));

        server.media().hold("cam-1", false);
        // After cam-1 is released and 1 s has passed, its connection count stays fixed for a
        // further 2.5 s, so a resumed stream is not reopened.
        runClock(1000);
        int connections = opened("cam-1/1280x720").size();
        runClock(2500);
        assertEquals(connections, opened("cam-1/1280x720").size());

        // the watchdog reconnects while the main thread is held, so the user leaves before the
        // reconnect's delayed connect: no stream opens after that
        server.media().hold("cam-1", true);
        // Advances the clock and real time without idling the main looper, so the reconnect's
        // delayed connect stays queued until the fragment is removed.
        for (int t = 0; t < 2500; t += 20) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        main.getSupportFragmentManager().beginTransaction().remove(live()).commitNow();
        connections = opened("cam-1/1280x720").size();
        runClock(1000);
        assertEquals(connections, opened("cam-1/1280x720").size());
    }

    // ---- the phone around the screen ----

    private void openLive() {
        main = loginAs("admin", "Admin@2024");
        main.findViewById(R.id.ll_nav_live).performClick();
        // getView() is null until the fragment's view exists. Tiles are the RecyclerView's
        // children, so at least one must already be laid out.
        waitUntil("the grid", () -> live() != null && live().getView() != null && tiles().size() > 0);
    }

    private Fragment live() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_view);
        // null when content_view holds another fragment or none.
        return f instanceof LiveVideoFragment ? f : null;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idles so that work posted by the click is done before the test asserts.
        idle();
    }

    private void options(int tile) {
        tiles().get(tile).findViewById(R.id.btn_options).performClick();
        idle();
        // Fails at once if the tile's options panel did not open.
        assertTrue(main.findViewById(R.id.ll_bottom_options).isShown());
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clock moves as in real time, so the sockets' timeouts run as on the phone. */
    private static void runClock(long millis) {
        // Steps of 20 ms each move the main looper's clock and sleep the same wall time, so socket
        // threads and delayed main-thread tasks advance together; 2500 ms is 125 steps.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private List<String> opened(String tail) {
        List<String> paths = new ArrayList<>();
        // Iterates over a copy because server threads may add paths meanwhile.
        for (String path : new ArrayList<>(server.media().liveOpened)) {
            // Keeps only /evup/ video paths for the given camera and profile, whose number changes
            // when the stream reconnects.
            if (path.startsWith("/evup/") && path.endsWith("/" + tail)) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** The system turns the screen: the activity handles the change itself (manifest configChanges). */
    private void turn(String qualifiers) {
        // The app's locales are carried into the new configuration so that only the orientation
        // changes.
        LocaleList locales = main.getResources().getConfiguration().getLocales();
        RuntimeEnvironment.setQualifiers(qualifiers);
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocales(locales);
        main.getResources().updateConfiguration(config, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
        // Calls onConfigurationChanged directly because the activity stays alive through the turn.
        main.onConfigurationChanged(config);
        idle();
    }

    private File savedFile() {
        waitUntil("the saved toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().startsWith("Đã lưu: "));
        // The file path is the toast text after its "Đã lưu: " prefix.
        File file = new File(ShadowToast.getTextOfLatestToast().toString().substring("Đã lưu: ".length()));
        assertTrue(file.getPath(), file.isFile());
        return file;
    }

    private int color(int id) {
        return ContextCompat.getColor(main, id);
    }

    private String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first row that holds the text at any depth, or null.
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            // Matches the whole text exactly; otherwise the search goes depth first through the
            // children.
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private List<View> tiles() {
        // Before the grid exists this is null and the list is empty. Only laid-out children are
        // returned, not every adapter item.
        RecyclerView grid = main.findViewById(R.id.rcv_video_live_preview);
        List<View> tiles = new ArrayList<>();
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            tiles.add(grid.getChildAt(i));
        }
        return tiles;
    }

    /** Waits until these tiles play; the compositor gives every new TextureView its surface. */
    private void waitPlaying(int... positions) {
        waitUntil("tiles to play", () -> {
            // Surfaces are handed out on every poll because tiles bound during the wait bring new
            // TextureViews.
            tiles().forEach(LiveVideoTest::giveSurfaces);
            for (int p : positions) {
                View tile = tiles().get(p);
                // A tile counts as playing once its loader is GONE and its status reads "Live".
                if (tile.findViewById(R.id.ll_loading).getVisibility() != View.GONE || !text(tile, R.id.tv_camera_status).equals("Live")) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void giveSurfaces(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            // Only views with no surface yet and a listener set get one, so repeated calls never
            // replace a surface in use.
            if (texture.getSurfaceTexture() == null && texture.getSurfaceTextureListener() != null) {
                // The subclass removes itself from unreleased when released, which lets tests
                // check that the app released every surface it was given.
                SurfaceTexture surface = new SurfaceTexture(0) {
                    @Override
                    public void release() {
                        unreleased.remove(this);
                        super.release();
                    }
                };
                unreleased.add(surface);
                texture.setSurfaceTexture(surface);
                // Calls the listener as the system would when the surface becomes available, at
                // 320x180.
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 180);
            }
        }
        // Recurses through child views so that TextureViews nested anywhere in a tile get
        // surfaces.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }
}
