/*
 * Wraps the single CDN WebSocket stream that ProfileCamera.getCDNData builds from a source URL.
 */
package com.jalrolix.cameraplatform.model;

public class DataCam {
    private WSCdnStream mSourceCDN;

    public WSCdnStream getmSourceCDN() {
        return mSourceCDN;
    }

    public void setmSourceCDN(WSCdnStream mSourceCDN) {
        this.mSourceCDN = mSourceCDN;
    }
}
