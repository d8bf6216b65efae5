/*
 * Drives the warning screens end to end under Robolectric. Each test first seeds or changes the
 * Store behind StandInServer: its warnings, roles and accounts. It then logs in through the
 * AppTestBase helpers, opens the warnings from the drawer and works the list, search, detail,
 * handling, video, history and push screens. It checks both what the views show and the request
 * bodies the server recorded. Private helpers at the end find views by id or type, fire
 * pull-to-refresh, register pass-through decoders and count live players by thread name.
 */
package com.jalrolix.cameraplatform.warning;

import static android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.fcm.MyFirebaseMessagingService;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListAround;
import com.jalrolix.cameraplatform.ui.activity.DetailWarningActivity;
import com.jalrolix.cameraplatform.ui.activity.HandlingWarningsActivity;
import com.jalrolix.cameraplatform.ui.activity.ImpactHistoryActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.NotifyHandlerActivity;
import com.jalrolix.cameraplatform.ui.activity.SearchWarningsActivity;
import com.jalrolix.cameraplatform.ui.activity.ViewVideoWarningMainActivity;
import com.jalrolix.cameraplatform.ui.fragment.WarningFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** Jobs 20-25, 44 and 45: the warning screens, run from the drawer as a user does, against the stand-in. */
public class WarningTest extends AppTestBase {

    /** What a fresh process holds: the warning screens share their media lists in statics. */
    @Before
    public void freshProcess() {
        // Both activities' source and nearby lists are cleared because the video screen is opened
        // from either one, and one test fills DetailWarningActivity's lists directly.
        DetailWarningActivity.mediaDTOList_Sources = null;
        DetailWarningActivity.mediaDTOList_Arounds = null;
        HandlingWarningsActivity.mediaDTOList_Sources = null;
        HandlingWarningsActivity.mediaDTOList_Arounds = null;
    }


    // ---- job 20: the list ----

    @Test
    public void warningListShowsTheDefaultFilterPagesAndRefreshes() throws Exception {
        // 21 warnings added to the two the store already holds make 23: one full page of 20 and a
        // second page of 3.
        for (int i = 0; i < 21; i++) {
            // Forty minutes ago falls inside the default one-hour window checked below, so every
            // added warning matches the default search.
            addWarning("w-p" + i, "Chuyển động " + i, 40, "u-operator", "u-operator");
        }
        MainActivity main = openWarnings("admin", "Admin@2024");
        // The first search carries the list's default filter: status st-new, priority pr-high and
        // a window of exactly 3,600,000 ms between start and end.
        JsonObject body = body(server.calls("warnings/search").get(0));
        assertEquals("[\"st-new\"]", body.get("statusIds").toString());
        assertEquals("[\"pr-high\"]", body.get("priorityIds").toString());
        assertEquals(3600_000L, body.get("endTime").getAsLong() - body.get("startTime").getAsLong());
        // The header shows the server's total of 23 even though only the first 20 rows are loaded.
        assertEquals("(23)", text(main, R.id.position_history));
        assertEquals(20, list(main).getAdapter().getItemCount());
        // rowNames reads only attached row views, so this checks that both seeded warnings are
        // drawn on screen.
        assertTrue(rowNames(main).containsAll(Arrays.asList("Phát hiện xâm nhập", "Đám đông tụ tập")));

        RecyclerView list = list(main);
        // Scrolling far past the end makes the list ask for more; the second request carries
        // pageNumber 2 and brings the adapter to 20 + 3 = 23.
        list.scrollBy(0, 100_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 23);
        assertEquals(2, body(last(server.calls("warnings/search"))).get("pageNumber").getAsInt());

        // Detected one minute ago and added after the first load, this warning can only appear
        // through the refresh, which raises the total to 24.
        addWarning("w-new", "Cháy nổ", 1, "u-admin", "u-admin");
        int searches = server.calls("warnings/search").size();
        pullToRefresh(main.findViewById(R.id.swipe_refresh_war));
        // Both conditions are needed: a new search call alone could still show the old count
        // before the reply is drawn.
        waitUntil("the reload", () -> server.calls("warnings/search").size() > searches
                && "(24)".equals(text(main, R.id.position_history)));
        // A refresh starts again from page 1, so the adapter drops back to one page of 20.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(rowNames(main).contains("Cháy nổ"));
    }

    @Test
    public void loadMoreAsksEachPageOnceAndAFailedPageAgain() {
        // 41 + 2 = 43 warnings give pages of 20, 20 and 3.
        for (int i = 0; i < 41; i++) {
            addWarning("w-p" + i, "Chuyển động " + i, 40, "u-operator", "u-operator");
        }
        // A one-element array lets the lambda flip the flag, so only the first request whose body
        // holds pageNumber 3 gets a 500; the body is read from a copy, and every other request
        // gets null from this handler.
        boolean[] failed = {false};
        server.mount(r -> r.getBody().clone().readUtf8().contains("\"pageNumber\":3") && !failed[0] && (failed[0] = true)
                ? StandInServer.json(500, StandInServer.error(500, 500, "down")) : null);
        MainActivity main = openWarnings("admin", "Admin@2024");
        RecyclerView list = list(main);
        pageThroughARefusedThirdPage(main, list, "warnings/search", 43);
        List<Integer> pages = new ArrayList<>();
        for (StandInServer.Call c : server.calls("warnings/search")) {
            pages.add(body(c).get("pageNumber").getAsInt());
        }
        // Pages 1 and 2 are each asked once however often the list scrolls, and page 3 twice: once
        // refused, then asked again.
        assertEquals(Arrays.asList(1, 2, 3, 3), pages);
    }

    @Test
    public void aFailedStatusListEndsTheLoadingAndARefusedOneStillLoadsByPriority() {
        // While refuse is false every statuses request gets HTTP 500; afterwards it gets the same
        // error body with HTTP 200, which the screen treats as a refused answer.
        boolean[] refuse = {false};
        server.mount(r -> !r.getPath().contains("/statuses?") ? null
                : StandInServer.json(refuse[0] ? 200 : 500, StandInServer.error(500, 500, "down")));
        MainActivity main = loginAs("admin", "Admin@2024");
        main.findViewById(R.id.ll_nav_warning).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A failed status list shows the generic error toast and closes the loading dialog instead
        // of leaving it open.
        waitUntil("the error", () -> main.getString(R.string.error_exception).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        refuse[0] = true;
        // Switching to settings and back rebuilds the warning screen, so the statuses are asked
        // for again, now with the refused answer.
        main.findViewById(R.id.ll_nav_setting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        main.findViewById(R.id.ll_nav_warning).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil("the list", () -> "(2)".equals(text(main, R.id.position_history)));
        JsonObject body = body(server.calls("warnings/search").get(0));
        // With no statuses to choose from, the search is sent with an empty statusIds array but
        // still filters on pr-high.
        assertEquals(0, body.getAsJsonArray("statusIds").size());
        assertEquals("[\"pr-high\"]", body.get("priorityIds").toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aUserWithoutListPermissionGetsNoWarningRequest() {
        // The role loses MB_LIST_ALARM before login, so the account's permissions are read without
        // it.
        server.store().role("role-operator").features.remove("MB_LIST_ALARM");
        MainActivity main = loginAs("operator", "Operator@2024");
        main.findViewById(R.id.ll_nav_warning).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The priorities request shows the warning screen has loaded; settle then lets any pending
        // work run before checking that no search was sent.
        waitUntil("the priorities", () -> server.calls("priorities").size() > 0);
        settle();
        assertTrue(server.calls("warnings/search").isEmpty());
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    // ---- job 21: search ----

    @Test
    public void searchFiltersTheListByNameStatusPriorityAndDates() {
        MainActivity main = openWarnings("admin", "Admin@2024");
        main.findViewById(R.id.btn_search_warning).performClick();
        SearchWarningsActivity search = next(main, SearchWarningsActivity.class);
        Spinner status = search.findViewById(R.id.status_warning_spinner);
        Spinner priority = search.findViewById(R.id.priority_warning_spinner);
        waitUntil("the spinners", () -> status.getAdapter() != null && priority.getAdapter() != null);
        // Each spinner has four entries, with an "all" entry at position 0.
        assertEquals(4, status.getAdapter().getCount());
        assertEquals(4, priority.getAdapter().getCount());
        assertEquals(1, status.getSelectedItemPosition());   // the list's status, level 1
        assertEquals(3, priority.getSelectedItemPosition()); // the list's priority, level 3
        assertEquals("Tất cả", spinnerText(status, 0));

        ((EditText) search.findViewById(R.id.name_warning)).setText("mất");
        status.setSelection(0);
        priority.setSelection(0);
        // Four days is within the allowed range, so the range warning stays hidden.
        pickDates(search, 4);
        assertEquals(View.GONE, search.findViewById(R.id.rll_warning).getVisibility());
        int searches = server.calls("warnings/search").size();
        search.findViewById(R.id.btn_rqsearch_warning).performClick();
        // The search button closes the screen at once; the filtered result appears in the main
        // activity's list.
        assertTrue(search.isFinishing());
        waitUntil("the filtered list", () -> "(1)".equals(text(main, R.id.position_history)));
        assertEquals(Arrays.asList("Mất tín hiệu camera"), rowNames(main));
        // The call count taken before the click picks out the request this click sent, not the
        // list's earlier ones.
        JsonObject body = body(server.calls("warnings/search").get(searches));
        assertEquals("mất", body.get("alarmName").getAsString());
        // Choosing position 0 on both spinners sends empty arrays, so the search is not limited by
        // status or priority.
        assertEquals(0, body.getAsJsonArray("statusIds").size());
        assertEquals(0, body.getAsJsonArray("priorityIds").size());

        main.findViewById(R.id.btn_search_warning).performClick();
        SearchWarningsActivity none = next(main, SearchWarningsActivity.class);
        ((EditText) none.findViewById(R.id.name_warning)).setText("không có");
        none.findViewById(R.id.btn_rqsearch_warning).performClick();
        waitUntil("the empty list", () -> "(0)".equals(text(main, R.id.position_history)));
        // A search that matches nothing shows the no-data view beside the count of 0.
        assertTrue(main.findViewById(R.id.rl_no_data).isShown());

        // opened without the list's filter, it still fills its spinners, on "all", and sends
        SearchWarningsActivity bare = launch(SearchWarningsActivity.class, new Intent(main, SearchWarningsActivity.class));
        Spinner bareStatus = bare.findViewById(R.id.status_warning_spinner);
        waitUntil("the spinners", () -> bareStatus.getAdapter() != null
                && ((Spinner) bare.findViewById(R.id.priority_warning_spinner)).getAdapter() != null);
        assertEquals(0, bareStatus.getSelectedItemPosition());
        bare.findViewById(R.id.btn_rqsearch_warning).performClick();
        assertTrue(bare.isFinishing());

        // offline, the clear buttons of spinners that never loaded change nothing
        offline();
        main.findViewById(R.id.btn_search_warning).performClick();
        SearchWarningsActivity unloaded = next(main, SearchWarningsActivity.class);
        unloaded.findViewById(R.id.btn_clear_status).performClick();
        unloaded.findViewById(R.id.btn_clear_priority).performClick();
        assertFalse(unloaded.isFinishing());
    }

    @Test
    public void aRangeOfMoreThanTenDaysShowsItsWarningAndIsNotSent() {
        MainActivity main = openWarnings("admin", "Admin@2024");
        main.findViewById(R.id.btn_search_warning).performClick();
        SearchWarningsActivity search = next(main, SearchWarningsActivity.class);
        waitUntil("the spinners", () -> ((Spinner) search.findViewById(R.id.status_warning_spinner)).getAdapter() != null);
        // Eleven days back to today is more than ten, so the range warning becomes visible.
        pickDates(search, 11);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rll_warning).getVisibility());
        int searches = server.calls("warnings/search").size();
        search.findViewById(R.id.btn_rqsearch_warning).performClick();
        // settle gives a wrongly sent request time to arrive before the count is compared.
        settle();
        assertFalse(search.isFinishing());
        assertEquals(searches, server.calls("warnings/search").size());
    }

    // ---- jobs 22 and 23: who opens what ----

    @Test
    public void aReceiverOpensTheDetailWithItsFieldsAndImage() {
        // The admin is a receiver of this seeded warning, so tapping its row opens the read-only
        // detail.
        MainActivity main = openWarnings("admin", "Admin@2024");
        tapRow(main, "Phát hiện xâm nhập");
        DetailWarningActivity detail = next(main, DetailWarningActivity.class);
        waitUntil("the detail", () -> "Phát hiện xâm nhập".equals(text(detail, R.id.title_handling)));
        assertEquals("Cổng chính", text(detail, R.id.name_camera_WN_dt));
        assertEquals("An ninh", text(detail, R.id.name_fc_WN_dt));
        assertEquals("Xâm nhập vùng cấm", text(detail, R.id.type_events_dt));
        assertEquals("Cổng A", text(detail, R.id.name_address_WN_dt));
        assertEquals("Mới", text(detail, R.id.name_st_WN_dt));
        assertEquals("Cao", text(detail, R.id.name_pr_WN_dt));
        assertEquals("Phạm Minh Đức", text(detail, R.id.name_hd_WN_dt));
        ImageView image = detail.findViewById(R.id.img_1_frameDt);
        waitUntil("the image", () -> image.getDrawable() instanceof BitmapDrawable);
        // The frame image is loaded from the server and decoded; its 64-pixel width shows it is
        // the server's image and not a placeholder.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Exactly one request for the image: showing the detail does not fetch it twice.
        assertEquals(1, server.calls("media/images/w-1_cam-1.png").size());
    }

    @Test
    public void onlyAssigneesWithHandlePermissionHandleAndOnlyReceiversSeeDetail() {
        // Without MB_HANDLE_ALARM the operator may not handle even a warning assigned to it.
        server.store().role("role-operator").features.remove("MB_HANDLE_ALARM");
        // w-other has the admin as its only assignee and receiver, while w-seen names the operator
        // only as receiver.
        addWarning("w-other", "Vượt rào", 5, "u-admin", "u-admin");
        addWarning("w-seen", "Khói", 5, "u-admin", "u-operator");
        MainActivity main = openWarnings("operator", "Operator@2024");
        waitUntil("the list", () -> rowNames(main).contains("Khói"));
        tapRow(main, "Phát hiện xâm nhập"); // assigned and receiver, without MB_HANDLE_ALARM
        tapRow(main, "Vượt rào");            // neither assigned nor receiver
        // Draining the started intents checks that the first two taps opened no screen; a
        // permission request is the only start allowed.
        Intent started;
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        tapRow(main, "Khói");                // receiver only
        // Being a receiver alone is enough to open the detail.
        next(main, DetailWarningActivity.class);
    }

    // ---- job 23: handling ----

    @Test
    public void anAssigneeHandlesTheWarningAndTheListReloads() {
        // The admin is assigned w-2, so tapping its row opens the handling screen instead of the
        // detail.
        MainActivity main = openWarnings("admin", "Admin@2024");
        tapRow(main, "Đám đông tụ tập");
        HandlingWarningsActivity handling = next(main, HandlingWarningsActivity.class);
        Spinner status = handling.findViewById(R.id.priority_level_tv_st);
        Spinner priority = handling.findViewById(R.id.priority_level_tv_hd);
        Spinner user = handling.findViewById(R.id.user_spinner_handle);
        waitUntil("the spinners", () -> status.getAdapter() != null && priority.getAdapter() != null
                && user.getAdapter() != null && "Đám đông tụ tập".equals(text(handling, R.id.title_handling)));
        assertEquals("Mới", spinnerText(status, status.getSelectedItemPosition()));
        assertEquals("Cao", spinnerText(priority, priority.getSelectedItemPosition()));
        assertEquals("Nguyễn Văn An", spinnerText(user, user.getSelectedItemPosition()));

        // Position 1 of the status spinner is st-doing and position 1 of the user spinner is
        // u-operator; the priority is left as pr-high.
        status.setSelection(1);
        user.setSelection(1);
        // settle lets the spinners' selection listeners run before the save reads them.
        settle();
        int searches = server.calls("warnings/search").size();
        handling.findViewById(R.id.btn_save_WN).performClick();
        waitUntil("the save", () -> handling.isFinishing());
        assertEquals("Xử lý cảnh báo thành công", ShadowToast.getTextOfLatestToast());
        Store.Warning w = server.store().warning("w-2");
        assertEquals("st-doing", w.statusId);
        assertEquals("pr-high", w.priorityId);
        assertEquals("u-operator", w.assigneeId);
        // Two entries: the one recorded when the warning was seeded and the one this save added.
        assertEquals(2, w.history.size());
        // With w-2 now st-doing, the default st-new filter leaves only w-1, so the reloaded count
        // is 1.
        waitUntil("the reload", () -> server.calls("warnings/search").size() > searches
                && "(1)".equals(text(main, R.id.position_history)));
        assertEquals(Arrays.asList("Phát hiện xâm nhập"), rowNames(main));
    }

    // ---- job 24: video ----

    @Test
    public void theWarningVideoPlaysItsCamerasClipsWithSoundAndFullScreen() {
        registerDecoders();
        MainActivity main = openWarnings("admin", "Admin@2024");
        tapRow(main, "Phát hiện xâm nhập");
        DetailWarningActivity detail = next(main, DetailWarningActivity.class);
        waitUntil("the detail", () -> "Phát hiện xâm nhập".equals(text(detail, R.id.title_handling)));
        // The number of playback threads before the video opens is the baseline every later count
        // is compared with.
        long players = players();
        detail.findViewById(R.id.click_view_video_dt).performClick();
        ViewVideoWarningMainActivity video = next(detail, ViewVideoWarningMainActivity.class);
        PlayerView playerView = video.findViewById(R.id.player);
        // The source camera's clip is an HLS playlist; the nearby clips below are MP4 files.
        waitPlaying(video, "w-1-cam-1.m3u8");
        // Opening the screen starts exactly one player.
        waitUntil("one player", () -> players() == players + 1);
        assertEquals(1, ((RecyclerView) video.findViewById(R.id.rcv_camera_source)).getAdapter().getItemCount());
        RecyclerView around = video.findViewById(R.id.rcv_camera_around);
        assertEquals(2, around.getAdapter().getItemCount());
        assertTrue(visibleTexts(video).containsAll(Arrays.asList("Sảnh lễ tân", "Bãi đỗ xe")));

        video.findViewById(R.id.ic_sound).performClick();
        assertEquals(0f, ((SimpleExoPlayer) playerView.getPlayer()).getVolume(), 0f);
        // another camera's clip stays muted while the mute icon shows
        around.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_camera_around).performClick();
        waitPlaying(video, "w-1-cam-3.mp4");
        // The count returning to baseline + 1 shows the first clip's player was released, not kept
        // beside the new one.
        waitUntil("the first clip's player released", () -> players() == players + 1);
        assertEquals(0f, ((SimpleExoPlayer) playerView.getPlayer()).getVolume(), 0f);
        assertTrue(video.findViewById(R.id.ic_sound_mute).isShown());
        video.findViewById(R.id.ic_sound_mute).performClick();
        assertTrue(video.findViewById(R.id.ic_sound).isShown());
        assertEquals(1f, ((SimpleExoPlayer) playerView.getPlayer()).getVolume(), 0f);

        // The fullscreen button toggles between landscape and portrait requests.
        video.findViewById(R.id.bt_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        video.findViewById(R.id.bt_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());

        // back to the detail, then a second video, from the handling screen
        video.findViewById(R.id.btn_toolbar_left).performClick();
        // The test runs the pause and destroy callbacks itself: pausing clears playWhenReady, and
        // destroying releases the player so the thread count returns to the baseline.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(video);
        assertFalse(playerView.getPlayer().getPlayWhenReady());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(video);
        waitUntil("the player released", () -> players() == players);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // The main list is still attached behind the other screens, so its rows can be tapped
        // without going back.
        tapRow(main, "Đám đông tụ tập");
        HandlingWarningsActivity handling = next(main, HandlingWarningsActivity.class);
        waitUntil("the detail", () -> "Đám đông tụ tập".equals(text(handling, R.id.title_handling)));
        handling.findViewById(R.id.click_view_video).performClick();
        ViewVideoWarningMainActivity second = next(handling, ViewVideoWarningMainActivity.class);
        // The second video comes from the handling screen and plays w-2's source clip from cam-2.
        waitPlaying(second, "w-2-cam-2.mp4");
        assertEquals(1, ((RecyclerView) second.findViewById(R.id.rcv_camera_source)).getAdapter().getItemCount());
        assertTrue(visibleTexts(second).contains("Cổng chính"));
    }

    @Test
    public void aWarningVideoWithNoSourceClipStillMutesAndPlaysANearbyClipWithSound() {
        registerDecoders();
        loginAs("admin", "Admin@2024");
        // Filling the static lists directly gives the screen no source clip and one nearby clip,
        // as if the detail had loaded them.
        DetailWarningActivity.mediaDTOList_Sources = new ArrayList<>();
        DetailWarningActivity.mediaDTOList_Arounds = new ArrayList<>(Arrays.asList(new MediaDTOListAround("cam-3",
                "Bãi đỗ xe", server.url() + "clip/w-1-cam-3.mp4", server.url() + "media/images/w-1_cam-3.png", 0)));
        ViewVideoWarningMainActivity video = launch(ViewVideoWarningMainActivity.class,
                new Intent(context(), ViewVideoWarningMainActivity.class));
        // Muting before any clip has played must still apply to the clip started later.
        video.findViewById(R.id.ic_sound).performClick();
        RecyclerView around = video.findViewById(R.id.rcv_camera_around);
        around.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_camera_around).performClick();
        waitPlaying(video, "w-1-cam-3.mp4");
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) video.findViewById(R.id.player)).getPlayer();
        assertEquals(0f, player.getVolume(), 0f);
        video.findViewById(R.id.ic_sound_mute).performClick();
        assertEquals(1f, player.getVolume(), 0f);
    }

    // ---- job 25: history ----

    @Test
    public void theImpactHistoryListsTheHandlingNewestFirst() throws Exception {
        Store.Warning w = server.store().warning("w-1");
        // Recording a handling with u-admin as assignee makes the admin w-1's assignee, so its row
        // opens the handling screen.
        server.store().handle(w, null, null, "u-admin", server.store().now());
        MainActivity main = openWarnings("admin", "Admin@2024");
        tapRow(main, "Phát hiện xâm nhập");
        HandlingWarningsActivity handling = next(main, HandlingWarningsActivity.class); // now assigned
        // The history is copied aside and cleared so the first load gets an empty reply; the copy
        // is restored before the pull.
        List<Store.Handling> handled = new ArrayList<>(w.history);
        w.history.clear(); // the first load finds none
        handling.findViewById(R.id.click_htr_video).performClick();
        ImpactHistoryActivity history = next(handling, ImpactHistoryActivity.class);
        waitUntil("no history", () -> "(0)".equals(text(history, R.id.position_history)));
        assertTrue(history.findViewById(R.id.rl_no_data).isShown());

        w.history.addAll(handled);
        pullToRefresh(history.findViewById(R.id.swipe_refresh_history));
        waitUntil("the history", () -> "(2)".equals(text(history, R.id.position_history)));
        assertFalse(history.findViewById(R.id.rl_no_data).isShown());
        RecyclerView list = history.findViewById(R.id.recyclerViewhistory);
        // Newest first: the admin's new handling is row 0, and the entry recorded at seeding is
        // row 1, with the warning's first status.
        assertEquals("Nguyễn Văn An", text(list.getChildAt(0), R.id.txt_full_name));
        assertEquals("Phạm Minh Đức", text(list.getChildAt(1), R.id.txt_full_name));
        assertEquals("Mới", text(list.getChildAt(1), R.id.txt_status));

        // a long history scrolled down and back: the first row still shows its date, at full strength
        for (int i = 0; i < 20; i++) {
            server.store().handle(w, null, null, "u-admin", server.store().now());
        }
        handling.findViewById(R.id.click_htr_video).performClick();
        ImpactHistoryActivity longer = next(handling, ImpactHistoryActivity.class);
        waitUntil("the longer history", () -> "(22)".equals(text(longer, R.id.position_history)));
        RecyclerView rows = longer.findViewById(R.id.recyclerViewhistory);
        // Scrolling to the bottom and back rebinds the first row from recycled views, so its date
        // header and full alpha must be set again, not inherited.
        rows.scrollBy(0, 100_000);
        rows.scrollBy(0, -100_000);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_date_title).getVisibility());
        assertEquals(1f, first.findViewById(R.id.txt_status).getAlpha(), 0f);

        // offline, a pull empties the list on screen too
        offline();
        // This pulls the first history screen, whose list the emptied check reads.
        pullToRefresh(history.findViewById(R.id.swipe_refresh_history));
        waitUntil("the emptied list", () -> list.getChildCount() == 0);
    }

    // ---- jobs 44 and 45: push ----

    @Test
    public void aPushPostsANotificationWhoseTapOpensTheWarnings() {
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // A home activity that answers both the HOME intent and the badge broadcast gives the
        // badge update somewhere to go.
        ResolveInfo launcher = new ResolveInfo(); // the phone's home screen, which shows badges
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher.host";
        launcher.activityInfo.name = "launcher.host.Home";
        for (Intent i : new Intent[]{new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                new Intent("android.intent.action.BADGE_COUNT_UPDATE")}) {
            shadowOf(context().getPackageManager()).addResolveInfoForIntent(i, launcher);
        }
        Notification first = push("m-1");
        assertNotNull(nm.getNotificationChannel("push_notification_id"));
        assertEquals("Phát hiện xâm nhập", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cổng A", first.extras.getString(Notification.EXTRA_TEXT));
        // The last broadcast sent by the app carries the unread count, 1 after the first push.
        Intent badge = last(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        assertEquals(1, badge.getIntExtra("badge_count", -1));

        // not logged in: the login screen first, with the OTP of a two-factor account, then the warnings
        NotifyHandlerActivity handler = launch(NotifyHandlerActivity.class, shadowOf(first.contentIntent).getSavedIntent());
        LoginActivity login = next(handler, LoginActivity.class);
        // The server dialog must be confirmed before the login form is used.
        waitUntil("the server dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        typeLogin(login, "secure", "Secure@2024");
        // The account "secure" asks for a one-time code; the store keeps the code it generated,
        // and the test types it into the dialog.
        waitUntil("the OTP", () -> server.store().account("secure").otp != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ed_otp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.ed_otp)).setText(server.store().account("secure").otp);
        otp.findViewById(R.id.btn_confirm).performClick();
        MainActivity main = next(login, MainActivity.class);
        assertWarningsShown(main);

        // logged in: straight to the warnings
        Notification second = push("m-2");
        handler = launch(NotifyHandlerActivity.class, shadowOf(second.contentIntent).getSavedIntent());
        assertWarningsShown(next(handler, MainActivity.class));
    }

    // ---- helpers ----

    private Notification push(String id) {
        // Robolectric builds and creates the service so onMessageReceived runs without a real
        // message from the Firebase service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("platform@fcm.googleapis.com").setMessageId(id)
                .addData("titleVi", "Phát hiện xâm nhập").addData("contentVi", "Cổng A").build());
        List<Notification> all = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The notification posted last is returned; if the push posted none, get(-1) throws.
        return all.get(all.size() - 1);
    }

    private void assertWarningsShown(MainActivity main) {
        waitUntil("the warning list", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_view)
                instanceof WarningFragment && text(main, R.id.position_history).length() > 0);
        // Two is the number of seeded warnings that match the default filter.
        assertEquals("(2)", text(main, R.id.position_history));
    }

    private MainActivity openWarnings(String user, String password) {
        MainActivity main = loginAs(user, password);
        main.findViewById(R.id.ll_nav_warning).performClick();
        // Advancing the main looper clock by 400 ms lets work posted with a delay after the drawer
        // tap run before waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil("the warning list", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_view)
                instanceof WarningFragment && text(main, R.id.position_history).length() > 0);
        return main;
    }

    private void addWarning(String id, String name, int minutesAgo, String assignee, String receiver) {
        Gson gson = new Gson();
        // A Gson round trip makes a deep copy of w-1, so the new warning shares no lists with it.
        Store.Warning w = gson.fromJson(gson.toJson(server.store().warning("w-1")), Store.Warning.class);
        w.id = id;
        w.name = name;
        w.assigneeId = null;
        // The assignment list is a mutable ArrayList, while the receivers list from Arrays.asList
        // has a fixed size.
        w.assignmentUserIds = new ArrayList<>(Arrays.asList(assignee));
        w.receiptIds = Arrays.asList(receiver);
        // For example, a minutesAgo of 40 sets detectedAt to 40 store minutes before the store's
        // now.
        w.detectedAt = server.store().now() - minutesAgo * Store.MINUTE;
        w.history = new ArrayList<>();
        // One handling with no status, priority or assignee change is recorded at detection time,
        // so the copy starts with a single history entry like a fresh warning.
        server.store().handle(w, null, null, null, w.detectedAt);
        server.store().warnings.add(w);
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.rcv_list_warning);
    }

    /**
     * Only rows attached to the RecyclerView are read, so rows scrolled off or not yet bound are
     * missing.
     */
    private static List<String> rowNames(Activity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.nameWarning));
        }
        return names;
    }

    /**
     * The click goes to the row's handling_warnings view; a missing name fails with the visible
     * names listed.
     */
    private static void tapRow(Activity main, String name) {
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.nameWarning))) {
                list.getChildAt(i).findViewById(R.id.handling_warnings).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + rowNames(main));
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The cast throws if the id belongs to a view that is not a TextView, and findViewById gives
     * null if the id is absent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String spinnerText(Spinner spinner, int position) {
        // The adapter builds a fresh view for the position, so the text is read even for entries
        // not on screen; the first TextView found depth-first is taken.
        View row = spinner.getAdapter().getView(position, null, spinner);
        return ((TextView) find(row, TextView.class).get(0)).getText().toString();
    }

    private static JsonObject body(StandInServer.Call call) {
        return new JsonParser().parse(call.body).getAsJsonObject();
    }

    /**
     * Throws on an empty list.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** Picks a range in the calendar dialog: from days ago until today, and saves it. */
    private static void pickDates(SearchWarningsActivity search, int daysAgo) {
        // The start-time field opens the calendar dialog; idling the looper lets the fragment
        // attach before it is looked up by tag.
        search.findViewById(R.id.rlt_startTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("TAG_SLYCALENDAR");
        View root = dialog.getView();
        Calendar start = Calendar.getInstance();
        // For example, a daysAgo of 11 sets the picker to 11 days before today.
        start.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) find(root, DatePicker.class).get(0)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH));
        List<View> buttons = find(root, Button.class);
        // The last Button found in the dialog's view tree is clicked to save the range.
        buttons.get(buttons.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first and includes the root itself when it matches, so order follows
     * the layout.
     */
    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Pull to refresh: the gesture's animation calls the listener at its end; Robolectric draws no frames. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The private listener field is read and called directly; a swipe layout with no listener
        // set would throw a NullPointerException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** ExoPlayer's decoders: Robolectric's MediaCodec copies each sample through. */
    private static void registerDecoders() {
        // H.264 video and AAC audio are the two formats the clips need; video decoders also
        // declare the flexible YUV 4:2:0 colour format.
        for (String mime : new String[]{"video/avc", "audio/mp4a-latm"}) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test." + mime).setIsEncoder(false)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setColorFormats(mime.startsWith("video") ? new int[]{COLOR_FormatYUV420Flexible} : null)
                            .build())
                    .build());
            // Each decoder copies every input buffer to its output; 1 << 16 gives 65,536-byte
            // input and output buffers.
            ShadowMediaCodec.addDecoder("test." + mime, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        }
    }

    /** The players alive: each has its own playback thread. */
    private static long players() {
        // A released player's thread ends, so the count drops back, which the video tests use to
        // see that a player was released.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    /** Lets the player's clock run until it plays the clip. */
    private void waitPlaying(ViewVideoWarningMainActivity video, String clip) {
        PlayerView view = video.findViewById(R.id.player);
        waitUntil(clip + " to play", () -> {
            // Each poll advances the main looper by 20 ms so the player's clock moves forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Player p = view.getPlayer();
            // The clip counts as playing only when the current item's URI ends with clip/ and the
            // name, and the player reports isPlaying.
            return p != null && p.getCurrentMediaItem() != null
                    && p.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("clip/" + clip)
                    && p.isPlaying();
        });
        assertEquals(View.GONE, video.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(video.findViewById(R.id.pauseView).isShown()); // the controls show it playing
        // At least one request for the clip shows it was fetched from the server.
        assertFalse(server.calls("clip/" + clip).isEmpty());
    }
}
