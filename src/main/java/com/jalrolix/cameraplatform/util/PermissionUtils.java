/*
 * Holds twelve on/off permission flags in one shared instance reached through getInstance, with
 * every flag starting false. Callers grant permissions by passing name strings to setPermission
 * and read them back through the is getters. setPermission always writes to the shared instance
 * held in the static field, whichever object it is called on. clear drops that shared reference,
 * so the next getInstance starts again with nothing granted.
 */
package com.jalrolix.cameraplatform.util;

public class PermissionUtils {

    /**
     * Each flag records one granted permission. setPermission only ever turns flags on, so turning
     * one off needs its setter or a fresh instance from getInstance after clear.
     */
    private boolean MB_LIVE_VIEW;
    private boolean MB_PLAYBACK;
    private boolean MB_MANAGE_ACCOUNT;
    private boolean MB_LIST_ACCOUNT;
    private boolean MB_SEARCH_ACCOUNT;
    private boolean MB_ADD_ACCOUNT;
    private boolean MB_DELETE_ACCOUNT;
    private boolean MB_DETAIL_ACCOUNT;
    private boolean MB_MANAGE_ALARM;
    private boolean MB_LIST_ALARM;
    private boolean MB_HANDLE_ALARM;
    private boolean MB_VIDEO_PUSH;

    /**
     * Starts with no permission granted. Java already defaults boolean fields to false, so these
     * assignments only make that starting state explicit.
     */
    public PermissionUtils() {
        MB_LIVE_VIEW = false;
        MB_PLAYBACK = false;
        MB_MANAGE_ACCOUNT = false;
        MB_LIST_ACCOUNT = false;
        MB_SEARCH_ACCOUNT = false;
        MB_ADD_ACCOUNT = false;
        MB_DELETE_ACCOUNT = false;
        MB_DETAIL_ACCOUNT = false;
        MB_MANAGE_ALARM = false;
        MB_LIST_ALARM = false;
        MB_HANDLE_ALARM = false;
        MB_VIDEO_PUSH = false;
    }

    public boolean isMB_LIVE_VIEW() {
        return MB_LIVE_VIEW;
    }

    public void setMB_LIVE_VIEW(boolean MB_LIVE_VIEW) {
        this.MB_LIVE_VIEW = MB_LIVE_VIEW;
    }

    public boolean isMB_PLAYBACK() {
        return MB_PLAYBACK;
    }

    public void setMB_PLAYBACK(boolean MB_PLAYBACK) {
        this.MB_PLAYBACK = MB_PLAYBACK;
    }

    public boolean isMB_MANAGE_ACCOUNT() {
        return MB_MANAGE_ACCOUNT;
    }

    public void setMB_MANAGE_ACCOUNT(boolean MB_MANAGE_ACCOUNT) {
        this.MB_MANAGE_ACCOUNT = MB_MANAGE_ACCOUNT;
    }

    public boolean isMB_LIST_ACCOUNT() {
        return MB_LIST_ACCOUNT;
    }

    public void setMB_LIST_ACCOUNT(boolean MB_LIST_ACCOUNT) {
        this.MB_LIST_ACCOUNT = MB_LIST_ACCOUNT;
    }

    public boolean isMB_SEARCH_ACCOUNT() {
        return MB_SEARCH_ACCOUNT;
    }

    public void setMB_SEARCH_ACCOUNT(boolean MB_SEARCH_ACCOUNT) {
        this.MB_SEARCH_ACCOUNT = MB_SEARCH_ACCOUNT;
    }

    public boolean isMB_ADD_ACCOUNT() {
        return MB_ADD_ACCOUNT;
    }

    public void setMB_ADD_ACCOUNT(boolean MB_ADD_ACCOUNT) {
        this.MB_ADD_ACCOUNT = MB_ADD_ACCOUNT;
    }

    public boolean isMB_DELETE_ACCOUNT() {
        return MB_DELETE_ACCOUNT;
    }

    public void setMB_DELETE_ACCOUNT(boolean MB_DELETE_ACCOUNT) {
        this.MB_DELETE_ACCOUNT = MB_DELETE_ACCOUNT;
    }

    public boolean isMB_DETAIL_ACCOUNT() {
        return MB_DETAIL_ACCOUNT;
    }

    public void setMB_DETAIL_ACCOUNT(boolean MB_DETAIL_ACCOUNT) {
        this.MB_DETAIL_ACCOUNT = MB_DETAIL_ACCOUNT;
    }

    public boolean isMB_MANAGE_ALARM() {
        return MB_MANAGE_ALARM;
    }

    public void setMB_MANAGE_ALARM(boolean MB_MANAGE_ALARM) {
        this.MB_MANAGE_ALARM = MB_MANAGE_ALARM;
    }

    public boolean isMB_LIST_ALARM() {
        return MB_LIST_ALARM;
    }

    public void setMB_LIST_ALARM(boolean MB_LIST_ALARM) {
        this.MB_LIST_ALARM = MB_LIST_ALARM;
    }

    public boolean isMB_HANDLE_ALARM() {
        return MB_HANDLE_ALARM;
    }

    public void setMB_HANDLE_ALARM(boolean MB_HANDLE_ALARM) {
        this.MB_HANDLE_ALARM = MB_HANDLE_ALARM;
    }

    public boolean isMB_VIDEO_PUSH() {
        return MB_VIDEO_PUSH;
    }

    public void setMB_VIDEO_PUSH(boolean MB_VIDEO_PUSH) {
        this.MB_VIDEO_PUSH = MB_VIDEO_PUSH;
    }

    /**
     * Created lazily by getInstance and set back to null by clear. setPermission writes through
     * this field rather than through this, so it holds the flags that count.
     */
    private static PermissionUtils permissionUtils;

    /**
     * The first call, or the first call after clear, builds a new all-false instance. Later calls
     * return that same object until clear runs again.
     */
    public static PermissionUtils getInstance() {
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils();
        }
        return permissionUtils;


    }

    // A sub-permission also grants its parent "manage" permission.
    public void setPermission(String permission) {
        // Matching is exact and case-sensitive. A name outside these cases falls to default and
        // changes nothing, and a null name makes the switch throw NullPointerException. Every case
        // writes to the static instance, so getInstance must have run since the last clear, or the
        // call throws NullPointerException.
        switch (permission) {
            case "MB_LIVE_VIEW":
                permissionUtils.setMB_LIVE_VIEW(true);
                break;
            case "MB_PLAYBACK":
                permissionUtils.setMB_PLAYBACK(true);
                break;
            case "MB_MANAGE_ACCOUNT":
                permissionUtils.setMB_MANAGE_ACCOUNT(true);
                break;
            // For example, "MB_LIST_ACCOUNT" sets both MB_MANAGE_ACCOUNT and MB_LIST_ACCOUNT to
            // true. Nothing here clears the parent again, so it stays on once any one of its
            // sub-permissions has been granted.
            case "MB_LIST_ACCOUNT":
                permissionUtils.setMB_MANAGE_ACCOUNT(true);
                permissionUtils.setMB_LIST_ACCOUNT(true);
                break;
            case "MB_SEARCH_ACCOUNT":
                permissionUtils.setMB_MANAGE_ACCOUNT(true);
                permissionUtils.setMB_SEARCH_ACCOUNT(true);
                break;
            case "MB_ADD_ACCOUNT":
                permissionUtils.setMB_MANAGE_ACCOUNT(true);
                permissionUtils.setMB_ADD_ACCOUNT(true);
                break;
            case "MB_DELETE_ACCOUNT":
                permissionUtils.setMB_MANAGE_ACCOUNT(true);
                permissionUtils.setMB_DELETE_ACCOUNT(true);
                break;
            case "MB_DETAIL_ACCOUNT":
                permissionUtils.setMB_MANAGE_ACCOUNT(true);
                permissionUtils.setMB_DETAIL_ACCOUNT(true);
                break;
            case "MB_MANAGE_ALARM":
                permissionUtils.setMB_MANAGE_ALARM(true);
                break;
            // Same pattern for alarms: "MB_HANDLE_ALARM" turns on MB_MANAGE_ALARM and
            // MB_HANDLE_ALARM but leaves MB_LIST_ALARM as it was.
            case "MB_LIST_ALARM":
                permissionUtils.setMB_MANAGE_ALARM(true);
                permissionUtils.setMB_LIST_ALARM(true);
                break;
            case "MB_HANDLE_ALARM":
                permissionUtils.setMB_MANAGE_ALARM(true);
                permissionUtils.setMB_HANDLE_ALARM(true);
                break;
            case "MB_VIDEO_PUSH":
                permissionUtils.setMB_VIDEO_PUSH(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only the shared reference is forgotten. Objects already returned by getInstance keep their
     * flags, and setPermission throws until getInstance builds a new instance.
     */
    public void clear() {
        permissionUtils = null;
    }

}
