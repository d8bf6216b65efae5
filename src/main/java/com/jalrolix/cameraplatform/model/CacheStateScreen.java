/*
 * Holds one shared, lazily created instance that records the current screen, whether its state is
 * to be saved, and a string payload. The static ints are codes for currentScreen, but nothing
 * checks that the value set is one of them.
 */
package com.jalrolix.cameraplatform.model;

public class CacheStateScreen {
    public static int LIVE_SCREEN = 1;
    public static int PLAYBACK_SCREEN = 2;
    public static int SITE_SCREEN = 3;
    public static int SEACH_SCREEN = 4;
    public static int MANAGER_ACCOUNT = 5;
    public static int CHANGE_PASS_SCREEN = 6;
    public static int CHANGE_SETTING_SCREEN = 7;
    public static int WARNING_SCREEN = 8;
    private boolean isSave;
    private int currentScreen;
    private String object;

    private static CacheStateScreen instance;

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static CacheStateScreen getInstance() {
        if (instance == null) instance = new CacheStateScreen();
        return instance;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
