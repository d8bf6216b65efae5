/*
 * Keeps a single shared holder, reached through getInstance, for the camera list, the current site
 * name, grid layout and paging values, and a playback speed. Callers read and write it through
 * getters and setters, so everything sharing the instance sees the same values until they are
 * changed or cleared.
 */
package com.jalrolix.cameraplatform.model.response.camera;

import java.util.ArrayList;
import java.util.List;

public class CacheListCamera {
    private static CacheListCamera cache;
    private List<ListCamera> listCameras = new ArrayList<>();
    private String siteName = "";
    private int numberColumns = 2;
    private int numberItemOfPage = 4;
    private int currentPage = 0;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    private float speed = 1;

    /**
     * Creates the instance on the first call and returns that same object on every later call; no
     * method here resets it.
     */
    public static CacheListCamera getInstance() {
        if (cache == null) {
            cache = new CacheListCamera();
        }
        return cache;
    }

    public List<ListCamera> getListCameras() {
        return listCameras;
    }

    public void addAllCameras(List<ListCamera> listCameras) {
        // Stores the given list itself rather than a copy, so a later clearListCamera also empties
        // the caller's list, and passing null makes getListCameras return null.
        this.listCameras = listCameras;
    }

    public void clearListCamera() {
        if (listCameras != null && !listCameras.isEmpty()) {
            listCameras.clear();
        }
    }

    public void clearSiteName() {
        // A null name stays null here, because only a non-empty name is reset to "".
        if (siteName != null && !siteName.isEmpty()) {
            siteName = "";
        }
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getNumberColumns() {
        return numberColumns;
    }

    public void setNumberColumns(int numberColumns) {
        this.numberColumns = numberColumns;
    }

    public int getNumberItemOfPage() {
        return numberItemOfPage;
    }

    public void setNumberItemOfPage(int numberItemOfPage) {
        this.numberItemOfPage = numberItemOfPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
