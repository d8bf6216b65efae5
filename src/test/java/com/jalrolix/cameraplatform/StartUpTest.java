/*
 * Checks a cold start: once the splash screen's posted work has run, the splash finishes and hands
 * over to a login screen whose username field, password field and login button are all shown, and
 * whose button can be tapped.
 */
package com.jalrolix.cameraplatform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartUpTest extends AppTestBase {

    @Test
    public void splashOpensLoginWithItsFieldsAndButton() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's virtual clock by one second so the splash's pending work
        // runs; the finishing check right after depends on that work having run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());

        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(login.findViewById(R.id.edt_username).isShown());
        assertTrue(login.findViewById(R.id.edt_pass).isShown());
        View button = login.findViewById(R.id.btn_login);
        assertTrue(button.isShown() && button.isEnabled());
    }
}
