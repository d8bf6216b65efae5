/*
 * Pairs one MobileView with the list of CamerasInView entries shown in it, both mapped from JSON
 * keys by Gson.
 */
package com.jalrolix.cameraplatform.model.mobileview;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataView {

    @SerializedName("mobileView")
    MobileView mobileView;

    /**
     * The JSON key "camerasInView" is stored as listCamerasInView.
     */
    @SerializedName("camerasInView")
    List<CamerasInView> listCamerasInView;

    public MobileView getMobileView() {
        return mobileView;
    }

    public void setMobileView(MobileView mobileView) {
        this.mobileView = mobileView;
    }

    public List<CamerasInView> getListCamerasInView() {
        return listCamerasInView;
    }

    /**
     * Named setListCameraInView, while the getter is getListCamerasInView; both act on
     * listCamerasInView.
     */
    public void setListCameraInView(List<CamerasInView> listCamerasInView) {
        this.listCamerasInView = listCamerasInView;
    }
}
