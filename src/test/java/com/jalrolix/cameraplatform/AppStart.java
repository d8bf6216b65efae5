/*
 * A single test that starts the app from SplashActivity against a StandInServer, follows it to
 * LoginActivity and prints the visible texts of each screen and of the dialog over the login
 * screen. AppTestBase starts the server and resets the app's static state before it runs.
 */
package com.jalrolix.cameraplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (README): runs the app the way the phone would, under Robolectric from its launcher
 * SplashActivity, against the server stand-in, and prints the screen that shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("server stand-in: " + server.url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // Advances the main looper by one second so that messages the splash screen posted with a
        // delay up to that long run before next() looks for the screen it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = next(splash, LoginActivity.class);
        // The dialog may appear only after the looper and network calls run, so waitUntil polls;
        // requiring btn_confirm passes over any other dialog.
        waitUntil("the server dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        print(login);
        System.out.println("== dialog over it:");
        for (String text : visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
