/*
 * Shared setup for the app's Robolectric tests. Before each test it starts a StandInServer, puts
 * its address in the cameraplatform.server system property and resets the static state the app
 * would otherwise carry over from earlier tests; after each test it clears the property and shuts
 * the server down. Helpers drive the app as a user would: launch and next open screens from their
 * intents, waitUntil and settle pump the main looper while network replies arrive, offline and
 * online switch the reported network, and visibleTexts collects what is on screen.
 */
package com.jalrolix.cameraplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.ui.activity.BaseActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.util.PermissionUtils;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the platform server stand-in on a free loopback port: the
 * app's fixed hosts reach it through the setting ApiClient reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The network that offline() took away. */
    private static NetworkInfo network;
    /**
     * Recreated for each test in startServer; subclasses read calls(path) from it to check what
     * the app requested.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // Set before any activity is built, so the first request already goes to this test's
        // server.
        System.setProperty("cameraplatform.server", server.start(0));
        // SharePrefUtils keeps the first application's preferences in a static field; each test has its own.
        reset(SharePrefUtils.class, "mSharePref");
        // Initialised again after the reset, so preferences come from this test's application.
        SharePrefUtils.init(context());
        // what a fresh process holds: the app keeps login, permissions, caches and the idle timer in statics
        SharePrefUtils.setIsLogin(false);
        PermissionUtils.getInstance().clear();
        reset(CacheListCamera.class, "cache");
        // EventBus builds a new default instance when this is null, so subscribers registered by
        // activities of earlier tests are dropped.
        reset(EventBus.class, "defaultInstance");
        CacheStateScreen.getInstance().setSave(false);
        if (BaseActivity.mCountDownTimer != null) {
            BaseActivity.mCountDownTimer.cancel();
        }
        // Reset separately from the timer, since cancelling the timer does not clear a flag
        // already set.
        BaseActivity.isExpired = false;
        // ExoPlayer caches the decoders it found in a static: each test registers its own
        MediaCodecUtil.clearDecoderInfoCache();
        // spinners report a selection as on the phone: once, after layout, and only when it changes
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // On the phone the manifest's FirebaseInitProvider starts Firebase before any screen;
        // Robolectric creates providers only when asked, so the host asks for it here.
        FirebaseApp.clearInstancesForTest();
        // Runs after clearInstancesForTest, so Firebase starts afresh on this test's application.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalrolix.cameraplatform.firebaseinitprovider");
    }

    /**
     * Nulls a static field by reflection, private or not; a wrong name makes getDeclaredField
     * throw, and the test fails in setup.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        // Cleared before shutdown, so nothing that starts afterwards reads the address of a server
        // that is stopping.
        System.clearProperty("cameraplatform.server");
        server.shutdown();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Takes the phone off the network; online() puts it back on the same one. */
    protected static void offline() {
        // Kept in a static so online() can restore this exact NetworkInfo; calling offline twice
        // in a row saves null, and online() then leaves the phone offline.
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected static void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Lets the main looper and the network calls run until the condition holds (30 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // A wall-clock deadline, because real threads serve the network calls and simulated looper
        // time alone would not let them finish.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before each check lets callbacks already posted to the main thread run, so a
            // condition that is already true returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here on timeout.
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives the network threads time to answer between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the answers already on their way arrive (half a second). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition looks only at the clock, so this always runs the full half second while
        // idling the looper.
        waitUntil("the answers", () -> System.currentTimeMillis() > end);
    }

    /**
     * Pages to the end of a list whose server refuses page three once: back at the end before page
     * two comes asks nothing more, the refusal shows its toast, a scroll offline shows the
     * no-network toast, and a scroll online asks page three again until the list holds rows.
     */
    protected void pageThroughARefusedThirdPage(Activity screen, RecyclerView list, String path, int rows) {
        // A large scroll reaches the end of the first page, which makes the list ask for page two.
        list.scrollBy(0, 100_000);
        list.scrollBy(0, -24);
        list.scrollBy(0, 24); // at the end again before page two comes: no other page is asked
        // Page two brings the adapter to 40 rows.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 40);
        settle();
        // Exactly two requests: a third would mean the repeated scroll to the end asked again
        // before page two arrived.
        assertEquals(2, server.calls(path).size());
        list.scrollBy(0, 100_000);
        // The server refuses page three this first time, and the app shows label_load_site_error.
        waitUntil("the refusal", () -> screen.getString(R.string.label_load_site_error).equals(ShadowToast.getTextOfLatestToast()));
        offline(); // a scroll offline skips no page either
        list.scrollBy(0, -24);
        list.scrollBy(0, 24);
        // Asserted without waiting, so the toast must already be shown by the scroll itself.
        assertEquals(screen.getString(R.string.label_not_connect_internet), ShadowToast.getTextOfLatestToast());
        online();
        list.scrollBy(0, -24);
        list.scrollBy(0, 24);
        // rows is the full count the caller expects once page three arrives.
        waitUntil("the third page", () -> list.getAdapter().getItemCount() == rows);
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, bringing the screen to the
        // foreground as the user would see it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen that {@code from} started, as the phone would, after checking it is {@code screen}.
     * The host's permission prompts, also started as activities, are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // An array, because the lambda may capture only effectively final variables yet must hand
        // back the intent it found.
        Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName() + " to be started", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Permission requests are started as activities by the framework; passing over them
            // keeps the check the same whatever permissions a screen asks for.
            while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        // The intent's string is the failure message, so an intent without a component shows what
        // was started instead.
        assertNotNull(started[0].toString(), started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // The started intent itself is used, so any extras the app put in reach the new screen.
        return launch(screen, started[0]);
    }

    /** The screen the activity started, passing over permission prompts; null when none. */
    protected static Intent nextScreen(Activity from) {
        // One idle and no waiting, unlike next(): a screen started later by a network reply is not
        // seen, and null comes back.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The first run of the login screen: its server dialog opens; the first server is confirmed. */
    protected LoginActivity openLoginAndChooseServer() {
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        waitUntil("the server dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        // performClick runs the button's listener at once, as a tap would.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return login;
    }

    /** Types the account into the login screen and taps the login button. */
    protected static void typeLogin(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_pass)).setText(password);
        // The click runs at once, but the login reply still needs the looper, which the caller
        // pumps through next().
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in through the login screen, as a user does, and opens the main screen it starts. */
    protected MainActivity loginAs(String username, String password) {
        LoginActivity login = openLoginAndChooseServer();
        typeLogin(login, username, password);
        // next waits for MainActivity and fails the test if login started some other screen.
        return next(login, MainActivity.class);
    }

    /** The texts a user sees on the screen. */
    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not VISIBLE or the view is detached,
        // so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint, so the hint is collected in its place; EditText and
            // Button are TextViews and are collected too.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Children are visited in order, depth first, so texts come in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
