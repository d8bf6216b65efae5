package com.jalrolix.cameraplatform.model;

public class ConstantPlayer {

    /**
     * Player type ids.
     */
    public static final int MEDIACODEC_PLAYER = 2;
    public static final int IJK_PLAYER = 1;

    /**
     * Both path segments start and end with a slash.
     */
    public static final String VOD_NAL = "/rec/hls/";
    public static final String LIVE_NAL = "/live/g/";

    //------ Các loại nguồn, sử dụng trong TypeSource
    public static final String TYPE_AUTO = "Auto";
    public static final String TYPE_LOCAL = "Local";
    public static final String TYPE_CDN = "CDN";
    //------

    public static final String TYPE_SOURCE = "TypeSource";

    //------ Auto action live
    public static String DELAY_ACTION_LIVE = "delay_action_live";  //thời gian auto action live
    public static String ACTION_LIVE = "live_action";  //chuyển qua source tiếp theo
    public static int ACTION_LIVE_DEFAULT = 0; //0: auto; 1: CDN; 2: Local
    public static int DELAY_ACTION_LIVE_DEFAULT = 10; //10s
    //------
}
