/*
 * Drives the site picker and the layout screens end to end under Robolectric against the test
 * server's store. Every test logs in as admin and reaches each screen through the same buttons a
 * user would press. The helpers read the on-screen lists: each row is a ViewGroup whose child 0 is
 * the name text and child 1 the tick box, held in ll_site_other for SiteActivity and ll_camera
 * otherwise. names, tick, tap and ticked therefore all find rows by name. Results are checked both
 * on screen and in what the server stored or SharePrefUtils keeps.
 */
package com.jalrolix.cameraplatform.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalrolix.cameraplatform.AppTestBase;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.ui.activity.AddLayoutActivity;
import com.jalrolix.cameraplatform.ui.activity.ChooseCameraListActivity;
import com.jalrolix.cameraplatform.ui.activity.ChooseLayoutActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SiteActivity;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Store;

/** Jobs 14-18: choosing the site and the layout the live view shows, and creating, editing and deleting layouts. */
public class SiteAndLayoutTest extends AppTestBase {

    /**
     * Set by openLive and read by liveText, so every test calls openLive before using the live
     * labels.
     */
    private MainActivity main;

    /** The app keeps the live grid and the screen to restore in singletons; each test starts afresh. */
    @Before
    public void forgetLastRun() {
        // Clears the cached camera list so the live grid's count reflects this test's load and not
        // one from a previous test.
        CacheListCamera.getInstance().clearListCamera();
        // setSave(false) keeps any screen state saved by an earlier test from being restored.
        CacheStateScreen.getInstance().setSave(false);
    }

    /** Logs in as admin and waits for the live view to show the site's five cameras. */
    private MainActivity openLive() {
        main = loginAs("admin", "Admin@2024");
        // The total label ends with ": 5" only after the initial site's cameras have loaded, so
        // later clicks act on a filled grid.
        waitUntil("the live grid", () -> liveText(R.id.tv_total_cam).endsWith(": 5"));
        return main;
    }

    private String liveText(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ChooseLayoutActivity openChooseLayout() {
        main.findViewById(R.id.btn_select_layout).performClick();
        ChooseLayoutActivity screen = next(main, ChooseLayoutActivity.class);
        // Compares the row count with the server's current layout count, so callers see the full
        // list even after a test has added or removed layouts in the store.
        waitUntil("the layouts", () -> names(screen).size() == server.store().layouts.size());
        return screen;
    }

    /** The rows' names: sites, layouts or cameras. */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        for (View row : rows(screen)) {
            // Each row's child 0 must be a TextView; a row laid out any other way throws
            // ClassCastException here.
            names.add(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        }
        return names;
    }

    private static List<View> rows(Activity screen) {
        // Site rows sit in ll_site_other, while layout, camera-picker and layout-editor rows all
        // sit in ll_camera.
        ViewGroup list = screen.findViewById(screen instanceof SiteActivity ? R.id.ll_site_other : R.id.ll_camera);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static CompoundButton tick(Activity screen, String name) {
        // indexOf gives -1 for an unknown name, so get throws rather than returning a wrong row's
        // tick box.
        return (CompoundButton) ((ViewGroup) rows(screen).get(names(screen).indexOf(name))).getChildAt(1);
    }

    private static List<String> ticked(Activity screen) {
        List<String> out = new ArrayList<>();
        for (String name : names(screen)) {
            // Collected in row order, so assertions compare ordered lists.
            if (tick(screen, name).isChecked()) {
                out.add(name);
            }
        }
        return out;
    }

    private static void tap(Activity screen, String name) {
        // Taps the whole row, not the tick box; on the site and layout screens the tests show that
        // a row tap ticks that row.
        rows(screen).get(names(screen).indexOf(name)).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void assertToast(Activity screen, int message) {
        // String.valueOf turns a missing toast into the text "null", so the assertion fails with a
        // readable message instead of a NullPointerException.
        assertEquals(screen.getString(message), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Looks the name up in the server's store, so tests check what was saved and not what a screen
     * shows; null means the server holds no such layout.
     */
    private Store.Layout layout(String name) {
        for (Store.Layout l : server.store().layouts) {
            if (l.name.equals(name)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Selects the layout by tapping its row, then opens the editor and waits until it lists the
     * expected number of cameras, which the editor loads after starting.
     */
    private AddLayoutActivity editLayout(ChooseLayoutActivity choose, String name, int cameras) {
        tap(choose, name);
        choose.findViewById(R.id.btn_edit_layout).performClick();
        AddLayoutActivity edit = next(choose, AddLayoutActivity.class);
        waitUntil("the layout's cameras", () -> names(edit).size() == cameras);
        return edit;
    }

    private static ChooseCameraListActivity pickCameras(AddLayoutActivity add) {
        // The editor finishes itself when the picker opens. confirmCameras then opens a new
        // AddLayoutActivity, so callers must go on with the returned screen and not the finished
        // one.
        add.findViewById(R.id.ll_bottom_select_camera).performClick();
        assertTrue(add.isFinishing());
        ChooseCameraListActivity pick = next(add, ChooseCameraListActivity.class);
        // Five is the current site's camera count, the same number the live grid shows.
        waitUntil("the site's cameras", () -> names(pick).size() == 5);
        return pick;
    }

    private static AddLayoutActivity confirmCameras(ChooseCameraListActivity pick) {
        pick.findViewById(R.id.btn_confirm).performClick();
        return next(pick, AddLayoutActivity.class);
    }

    /** Pull to refresh: the gesture's animation calls the listener at its end; Robolectric draws no frames. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Reflection reaches SwipeRefreshLayout's private mListener so the app's refresh code runs
        // at once. If the library renames that field, this helper throws NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static void confirm(Dialog dialog) {
        // btn_positive is the confirming button; callers get the dialog from
        // ShadowDialog.getLatestDialog before passing it here.
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void chooseSiteFromTheToolbarReloadsTheLiveViewAndPlaybackForIt() {
        openLive();
        main.findViewById(R.id.btn_toolbar_right).performClick();
        SiteActivity site = next(main, SiteActivity.class);
        waitUntil("the sites", () -> names(site).size() == 3);
        // Only the admin's current site starts ticked.
        assertEquals(Collections.singletonList("Trụ sở Hà Nội"), ticked(site));

        // Typing filters the rows at once. "da nang" matching "Chi nhánh Đà Nẵng" shows that the
        // search ignores case and Vietnamese marks.
        type(site, R.id.edt_search, "da nang");
        assertEquals(Collections.singletonList("Chi nhánh Đà Nẵng"), names(site));
        tap(site, "Chi nhánh Đà Nẵng");
        site.findViewById(R.id.btn_confirm).performClick();

        // Confirming closes the picker and the live grid reloads with the new site's one camera
        // and its name. The choice is kept in SharePrefUtils under KEY_CURRENT_SITE_ID_PARENT.
        assertTrue(site.isFinishing());
        waitUntil("the live view of the new site", () -> liveText(R.id.tv_total_cam).endsWith(": 1"));
        assertEquals("Chi nhánh Đà Nẵng", liveText(R.id.tv_site_name));
        assertEquals("site-dn", SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", ""));

        // the playback screen names the site chosen there too
        main.findViewById(R.id.ll_nav_playback).performClick();
        // Idles the main looper for a simulated second so the playback screen is in place before
        // its toolbar button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.btn_toolbar_right).performClick();
        SiteActivity other = next(main, SiteActivity.class);
        waitUntil("the sites", () -> names(other).size() == 3);
        tap(other, "Chi nhánh Hồ Chí Minh");
        other.findViewById(R.id.btn_confirm).performClick();
        // Waits on the stored site id and then checks the site name label for the playback screen.
        waitUntil("the playback of the new site", () -> SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "").equals("site-hcm"));
        assertEquals("Chi nhánh Hồ Chí Minh", liveText(R.id.tv_site_name));
    }

    @Test
    public void confirmingNoSiteOnlyShowsItsToast() {
        openLive();
        // the current site is gone from the server since it was chosen, so no row is ticked
        SharePrefUtils.putString("KEY_CURRENT_SITE_ID_PARENT", "site-hcm");
        // The stored id now matches none of the two remaining rows.
        server.store().sites.removeIf(s -> s.id.equals("site-hcm"));
        main.findViewById(R.id.btn_toolbar_right).performClick();
        SiteActivity site = next(main, SiteActivity.class);
        waitUntil("the sites", () -> names(site).size() == 2);
        assertEquals(Collections.emptyList(), ticked(site));

        // Confirming with nothing ticked only toasts; the stored site id stays unchanged.
        site.findViewById(R.id.btn_confirm).performClick();
        assertToast(site, R.string.label_load_site_validate);
        assertEquals("site-hcm", SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", ""));
    }

    @Test
    public void chooseLayoutFromTheLiveViewLoadsItsCameras() {
        openLive();
        ChooseLayoutActivity choose = openChooseLayout();
        // Layouts are listed in the store's order. Confirming with none ticked toasts and leaves
        // the screen open.
        assertEquals(Arrays.asList("Sảnh và cổng", "Bãi xe"), names(choose));
        choose.findViewById(R.id.btn_confirm).performClick();
        assertToast(choose, R.string.toast_error_choose_layout);
        assertFalse(choose.isFinishing());

        // A tap ticks exactly that one layout.
        tap(choose, "Bãi xe");
        assertEquals(Collections.singletonList("Bãi xe"), ticked(choose));
        choose.findViewById(R.id.btn_confirm).performClick();

        assertTrue(choose.isFinishing());
        // Loading the layout replaces the grid with its one camera and shows the layout's name in
        // the site-name label.
        waitUntil("the layout's cameras in the live grid", () -> liveText(R.id.tv_total_cam).endsWith(": 1"));
        assertEquals("Bãi xe", liveText(R.id.tv_site_name));
    }

    @Test
    public void withNoStoredLayoutToPreselectATapStillChoosesTheLayout() {
        openLive();
        // This id matches no listed layout, so nothing starts ticked. The screen is launched
        // directly rather than through the live view's button.
        SharePrefUtils.putString("KEY_LAYOUT_ID", "layout-gone");
        ChooseLayoutActivity choose = launch(ChooseLayoutActivity.class, new Intent(main, ChooseLayoutActivity.class));
        waitUntil("the layouts", () -> names(choose).size() == 2);
        assertEquals(Collections.emptyList(), ticked(choose));
        tap(choose, "Bãi xe");
        assertEquals(Collections.singletonList("Bãi xe"), ticked(choose));
        choose.findViewById(R.id.btn_confirm).performClick();
        assertTrue(choose.isFinishing());
        // The chosen layout's name is kept under KEY_CURRENT_LAYOUT_NAME.
        assertEquals("Bãi xe", SharePrefUtils.getString("KEY_CURRENT_LAYOUT_NAME", ""));
    }

    @Test
    public void createLayoutNeedsANameAndACameraAndIsListedAfterSaving() {
        openLive();
        ChooseLayoutActivity choose = openChooseLayout();
        // On this screen btn_add_account opens the editor for a new layout.
        choose.findViewById(R.id.btn_add_account).performClick();
        AddLayoutActivity add = next(choose, AddLayoutActivity.class);
        // Saving checks the name first and the cameras second. An empty name gives the
        // empty-layout toast, and a name with no cameras gives the empty-camera toast.
        add.findViewById(R.id.ll_btn_add).performClick();
        assertToast(add, R.string.toast_error_empty_layout);
        type(add, R.id.edt_layout_name, "Lối vào");
        add.findViewById(R.id.ll_btn_add).performClick();
        assertToast(add, R.string.toast_error_empty_camera);

        ChooseCameraListActivity pick = pickCameras(add);
        // The search "cong" matches only "Cổng chính". Toggling PTZ then lists "Cổng chính" and
        // "Bãi đỗ xe" and keeps the tick made while searching.
        type(pick, R.id.edt_search, "cong");
        assertEquals(Collections.singletonList("Cổng chính"), names(pick));
        tick(pick, "Cổng chính").performClick();
        pick.findViewById(R.id.toggle_ptz).performClick();
        assertEquals(Arrays.asList("Cổng chính", "Bãi đỗ xe"), names(pick));
        assertEquals(Collections.singletonList("Cổng chính"), ticked(pick));
        tick(pick, "Bãi đỗ xe").performClick();

        // Confirming returns a new editor that still shows the typed name and lists the ticked
        // cameras in list order.
        add = confirmCameras(pick);
        assertEquals("Lối vào", ((EditText) add.findViewById(R.id.edt_layout_name)).getText().toString());
        assertEquals(Arrays.asList("Cổng chính", "Bãi đỗ xe"), names(add));
        add.findViewById(R.id.ll_btn_add).performClick();
        // add is reassigned above, so the method reference needs this copy, which is effectively
        // final.
        AddLayoutActivity saving = add;
        waitUntil("the save", saving::isFinishing);
        assertToast(add, R.string.toast_success_save_layout);
        // The server keeps the camera ids in list order, and the new layout is appended last.
        assertEquals(Arrays.asList("cam-1", "cam-3"), layout("Lối vào").cameraIds);
        assertEquals(Arrays.asList("Sảnh và cổng", "Bãi xe", "Lối vào"), names(openChooseLayout()));
    }

    @Test
    public void pickerSearchStaysWithinThePtzFilter() throws Exception {
        openLive();
        // Opens the picker directly with the extras the editor would pass: an empty layout name
        // and the CREATE action, in a bundle under the key "extra".
        Bundle extra = new Bundle();
        extra.putString("LAYOUT_NAME", "");
        extra.putString("ACTION", "CREATE");
        ChooseCameraListActivity pick = launch(ChooseCameraListActivity.class,
                new Intent(main, ChooseCameraListActivity.class).putExtra("extra", extra));
        waitUntil("the site's cameras", () -> names(pick).size() == 5);

        // With PTZ on, search ignores case and marks and looks only among PTZ cameras. "sanh"
        // names no PTZ camera, so the list empties and the no-data panel shows.
        pick.findViewById(R.id.toggle_ptz).performClick();
        type(pick, R.id.edt_search, "BÃI ĐỖ");
        assertEquals(Collections.singletonList("Bãi đỗ xe"), names(pick));
        type(pick, R.id.edt_search, "sanh");
        assertEquals(Collections.emptyList(), names(pick));
        assertTrue(pick.findViewById(R.id.rl_no_data).isShown());
        // the clear icon empties the box and shows the PTZ cameras again
        pick.findViewById(R.id.img_delete_all).performClick();
        assertEquals("", ((EditText) pick.findViewById(R.id.edt_search)).getText().toString());
        assertEquals(Arrays.asList("Cổng chính", "Bãi đỗ xe"), names(pick));
        // a pull to refresh lists every camera again, under the "all" tab
        pullToRefresh(pick.findViewById(R.id.swipe_refresh_camera));
        waitUntil("every camera", () -> names(pick).size() == 5);
        // The "all" tab's label turns colorRedText after the refresh, and tapping that tab again
        // keeps all five cameras.
        assertEquals(pick.getColor(R.color.colorRedText), ((TextView) pick.findViewById(R.id.toggle_all_txt)).getCurrentTextColor());
        pick.findViewById(R.id.toggle_all).performClick();
        assertEquals(5, names(pick).size());
    }

    @Test
    public void editLayoutLoadsItAndStoresTheChangedCameras() {
        openLive();
        // The editor opens with the layout's two cameras, and the picker starts with those two
        // ticked.
        AddLayoutActivity edit = editLayout(openChooseLayout(), "Sảnh và cổng", 2);
        assertEquals("Sảnh và cổng", ((EditText) edit.findViewById(R.id.edt_layout_name)).getText().toString());
        assertEquals(Arrays.asList("Cổng chính", "Sảnh lễ tân"), names(edit));

        ChooseCameraListActivity pick = pickCameras(edit);
        assertEquals(Arrays.asList("Cổng chính", "Sảnh lễ tân"), ticked(pick));
        tick(pick, "Sảnh lễ tân").performClick();
        // a second trip to the picker still edits the same layout
        pick = pickCameras(confirmCameras(pick));
        assertEquals(Collections.singletonList("Cổng chính"), ticked(pick));
        // nor does confirming with nothing ticked lose its name
        tick(pick, "Cổng chính").performClick();
        edit = confirmCameras(pick);
        assertEquals("Sảnh và cổng", ((EditText) edit.findViewById(R.id.edt_layout_name)).getText().toString());
        assertEquals(Collections.emptyList(), names(edit));
        // Ticks are made in list order, and the editor lists the cameras in that order.
        pick = pickCameras(edit);
        tick(pick, "Cổng chính").performClick();
        tick(pick, "Văn phòng").performClick();
        edit = confirmCameras(pick);
        assertEquals(Arrays.asList("Cổng chính", "Văn phòng"), names(edit));

        edit.findViewById(R.id.ll_btn_add).performClick();
        AddLayoutActivity saving = edit;
        waitUntil("the save", saving::isFinishing);
        // Saving replaces the layout's camera ids, and the layout count stays at two, so editing
        // updates the layout rather than adding one.
        assertEquals(Arrays.asList("cam-1", "cam-5"), layout("Sảnh và cổng").cameraIds);
        assertEquals(2, server.store().layouts.size());
    }

    @Test
    public void deleteLayoutAsksThenTheServerNoLongerListsIt() {
        openLive();
        // Leaves "Bãi xe" as the only layout, so deleting it empties the list.
        server.store().layouts.remove(layout("Sảnh và cổng"));
        ChooseLayoutActivity choose = openChooseLayout();
        AddLayoutActivity edit = editLayout(choose, "Bãi xe", 1);
        // In the editor the toolbar's right button asks before deleting. Confirming finishes the
        // editor and the server drops the layout.
        edit.findViewById(R.id.btn_toolbar_right).performClick();
        confirm(ShadowDialog.getLatestDialog());

        assertTrue(edit.isFinishing());
        waitUntil("the delete", () -> layout("Bãi xe") == null);
        waitUntil("its toast", () -> edit.getString(R.string.toast_success_delete_layout)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // back on the list, which the last layout has left; confirming no layout only asks for one
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(choose);
        waitUntil("the no-data panel", () -> choose.findViewById(R.id.rl_no_data).isShown());
        assertEquals(Collections.emptyList(), names(choose));
        choose.findViewById(R.id.btn_confirm).performClick();
        assertToast(choose, R.string.label_load_camera_validate);
        assertFalse(choose.isFinishing());
        // The stored value reads "0" whether it is unset or "0", so the empty confirm changed
        // nothing stored.
        assertEquals("0", SharePrefUtils.getString("KEY_LOAD_CAM_BY_LAYOUT", "0"));
        // nor is there a layout to edit
        choose.findViewById(R.id.btn_edit_layout).performClick();
        assertToast(choose, R.string.toast_error_choose_layout);
        assertFalse(choose.isFinishing());
    }

    @Test
    public void leavingAnEditedLayoutAsksFirst() {
        openLive();
        ChooseLayoutActivity choose = openChooseLayout();
        choose.findViewById(R.id.btn_add_account).performClick();
        AddLayoutActivity add = next(choose, AddLayoutActivity.class);
        type(add, R.id.edt_layout_name, "Tạm");
        // With a name typed, back shows a dialog, and its negative button keeps the editor open.
        add.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_negative).performClick();
        assertFalse(add.isFinishing());

        add.onBackPressed();
        // Confirming leaves without saving, so the server gets no "Tạm" layout.
        confirm(ShadowDialog.getLatestDialog());
        assertTrue(add.isFinishing());
        assertNull(layout("Tạm"));

        // with nothing entered, back leaves at once
        choose.findViewById(R.id.btn_add_account).performClick();
        AddLayoutActivity empty = next(choose, AddLayoutActivity.class);
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
