/*
 * Plain holder for one WebSocket stream. It keeps a type code, socket and download URLs, a header
 * string, and checked and playing flags, each with a getter and setter and no validation.
 */
package com.jalrolix.cameraplatform.model;

public class BaseWSStream {
    /**
     * WSCdnStream's constructor sets this to 1.
     */
    private int typeWs;
    private boolean isChecked;
    private String mUrlSocket;
    private String mUrlDownload;
    /**
     * For CDN streams, ProfileCamera.getCDNData stores the JSON hello message here.
     */
    private String mHeader;
    private boolean isPlaying;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getTypeWs() {
        return typeWs;
    }

    public void setTypeWs(int typeWs) {
        this.typeWs = typeWs;
    }

    public String getmUrlSocket() {
        return mUrlSocket;
    }

    public void setmUrlSocket(String mUrlSocket) {
        this.mUrlSocket = mUrlSocket;
    }

    public String getmUrlDownload() {
        return mUrlDownload;
    }

    public void setmUrlDownload(String mUrlDownload) {
        this.mUrlDownload = mUrlDownload;
    }

    public String getmHeader() {
        return mHeader;
    }

    public void setmHeader(String mHeader) {
        this.mHeader = mHeader;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
