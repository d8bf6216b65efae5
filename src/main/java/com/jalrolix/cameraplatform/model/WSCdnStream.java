/*
 * BaseWSStream whose type code is set to 1 on construction.
 */
package com.jalrolix.cameraplatform.model;

public class WSCdnStream extends BaseWSStream {

    public WSCdnStream() {
        setTypeWs(1);
    }
}
