/*
 * Turns an online source URL into a DataCam holding a WSCdnStream with that socket URL and a JSON
 * hello header. getCDNData does the parsing. getUrl derives an https address from a header string
 * and a socket URL that contains an evup segment.
 */
package com.jalrolix.cameraplatform.model;

import android.text.TextUtils;
import android.util.Log;

import com.jalrolix.cameraplatform.util.LogUtil;

public class ProfileCamera {
    private static final String TAG = ProfileCamera.class.getName();

    /**
     * A null or empty source still yields a DataCam whose stream has neither URL nor header. A
     * source with no slash gives index -1; the exception is caught and the DataCam comes back with
     * no stream set.
     */
    public DataCam getCDNData(String onlineSource) {
        LogUtil.e("source: " + onlineSource);
        DataCam dataCam = new DataCam();

        WSCdnStream wsCdnStream = new WSCdnStream();
        try {
            if (onlineSource != null && !onlineSource.isEmpty()) {
                wsCdnStream.setmUrlSocket(onlineSource);
                // The second-to-last path segment of the socket URL is used as host_id
                String[] mSubSource =  wsCdnStream.getmUrlSocket().split("/");
                String wsCDNHeader = "{ \"action\":\"hello\", \"version\":\"2.0\", \"host_id\":\"010203040509\", \"signature\":\"RESERVED\", \"timestamp\":\"1480371820539\" }";
                wsCDNHeader = wsCDNHeader.replace("010203040509", ""+mSubSource[mSubSource.length - 2]);
                LogUtil.e("wsCDNHeader: " + wsCDNHeader);
                wsCdnStream.setmHeader("" + wsCDNHeader);
            }
            dataCam.setmSourceCDN(wsCdnStream);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return dataCam;
    }

    private String getUrl(String socketUrl, String header) {
        String result = "";
        // The early return needs both inputs empty. A null socketUrl with a header set reaches
        // split, and the caught NullPointerException leaves the result empty.
        if (TextUtils.isEmpty(socketUrl) && TextUtils.isEmpty(header)) {
            return result;
        }
        try {
            String actionStr = "evup";
            String[] array = socketUrl.split("/");
            for (int i = 0; i < array.length; i++) {
                String item = array[i];
                if (actionStr.equals(item)) {
                    if (socketUrl.startsWith("wss")) {
                        result = "https://" + array[(i - 1)] + header + array[(array.length - 1)] + "/";
                    } else {
                        result = "https://" + array[(i - 1)] + header + array[(array.length - 1)] + "/";
                    }
                    break;
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }
}
