/*
 * Callback interface for socket events: two methods signal connect and disconnect without data,
 * and the other seven each receive one String message.
 */
package com.jalrolix.cameraplatform.socketioservice;

public interface SocketListener {
    void onSocketConnected();
    void onSocketDisconnected();
    void onNewCamera(String msg);
    void onJoinFinish(String msg);
    void onGetNews(String msg);
    void onvifController(String msg);
    void onvifConnect(String msg);
    void onvifResultData(String msg);
    void onCameraChanger(String msg);
}
