/*
 * Builds each ApiService body or query as a new HashMap per call, so a caller may add or change
 * entries without touching other requests. Values keep their Java types, so Gson writes ints and
 * booleans as JSON numbers and booleans, and lists as arrays. Only getAllAccount turns numbers
 * into strings, for its query map. The empty-map factories serve calls whose data rides in headers
 * or in the path.
 */
package com.jalrolix.cameraplatform.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the bodies and query maps of the ApiService calls. The keys are the JSON names the
 * models use (Account, User, WarningData, GetData, DataView).
 */
public class RequestParam {

    /**
     * remember goes out as a JSON boolean (true, not "true"). fcmToken is sent in the body here as
     * well as in the Fcm-Token header that login takes.
     */
    public static Map<String, Object> loginParam(String username, boolean remember, String password,
                                                 String fcmToken, String captcha) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("remember", remember);
        map.put("fcmToken", fcmToken);
        map.put("captcha", captcha);
        return map;
    }

    /**
     * The captcha call sends the user name as a query; no body.
     */
    public static Map<String, Object> reCaptcha() {
        return new HashMap<>();
    }

    /**
     * verificationOTP sends this same objectId key alongside the code the user typed.
     */
    public static Map<String, Object> genOtp(String objectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectId", objectId);
        return map;
    }

    public static Map<String, Object> verificationOTP(String otp, String objectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("otp", otp);
        map.put("objectId", objectId);
        return map;
    }

    /**
     * The token and the push token travel as headers; the body is empty.
     */
    public static Map<String, Object> logoutParam() {
        return new HashMap<>();
    }

    /**
     * The username and both passwords go in the body, while the Token header carries the session.
     */
    public static Map<String, Object> changePasswordParam(String username, String oldPassword, String newPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        return map;
    }

    public static Map<String, Object> getSitesParam(String siteId, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", siteId);
        map.put("name", name);
        return map;
    }

    public static Map<String, Object> getSeachCamera(String siteId) {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", siteId);
        return map;
    }

    /**
     * getCamera sends this as a query map, where Retrofit writes each value with toString:
     * pageNumber 2 and rowPerPage 20 become "pageNumber=2&rowPerPage=20". Retrofit rejects a null
     * value in a query map, so siteId must not be null.
     */
    public static Map<String, Object> getCameraParam(String siteId, int pageNumber, int rowPerPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", siteId);
        map.put("pageNumber", pageNumber);
        map.put("rowPerPage", rowPerPage);
        return map;
    }

    /**
     * The layouts DELETE carries this as a body ({"viewId": id}), which ApiService allows through
     * hasBody = true.
     */
    public static Map<String, Object> deleteLayoutView(String viewId) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewId", viewId);
        return map;
    }

    /**
     * Mirrors DataView: {"mobileView":{"id","name","userId"},"camerasInView":[{"cameraId"}]}.
     * An empty id creates a layout, any other id replaces that layout.
     */
    public static Map<String, Object> saveMobileView(String name, String viewId, String userId, List<String> cameraIds) {
        Map<String, Object> mobileView = new HashMap<>();
        mobileView.put("id", viewId);
        mobileView.put("name", name);
        mobileView.put("userId", userId);
        // camerasInView is always present: a null cameraIds yields an empty array instead of a
        // missing key.
        List<Map<String, Object>> cameras = new ArrayList<>();
        if (cameraIds != null) {
            // Each id is wrapped in its own object, in list order with duplicates kept:
            // ["c1","c2"] becomes [{"cameraId":"c1"},{"cameraId":"c2"}].
            for (String id : cameraIds) {
                Map<String, Object> camera = new HashMap<>();
                camera.put("cameraId", id);
                cameras.add(camera);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobileView", mobileView);
        map.put("camerasInView", cameras);
        return map;
    }

    /**
     * A query map, so every value is a String.
     */
    public static Map<String, String> getAllAccount(String fullName, String username, String phone, String parentSiteId,
                                                    int pageNumber, int rowPerPage, String orderBy, String order) {
        Map<String, String> map = new HashMap<>();
        map.put("fullName", fullName);
        map.put("username", username);
        map.put("phone", phone);
        map.put("parentSiteId", parentSiteId);
        // String.valueOf turns 1 into "1". Retrofit throws on a null query-map value, so unused
        // text filters must be passed as "" rather than null.
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("rowPerPage", String.valueOf(rowPerPage));
        map.put("orderBy", orderBy);
        map.put("order", order);
        return map;
    }

    /**
     * The user id is in the path; the body is empty. Generic so that both Map<String, Object> and
     * Map<String, String> callers take it.
     */
    public static <V> Map<String, V> deleteUser() {
        return new HashMap<>();
    }

    /**
     * Passed to getHistoryAccount's query map, where the ints are written with toString. A null
     * orderBy or order would make Retrofit reject the call.
     */
    public static Map<String, Object> getHistoryAccount(int pageNumber, int rowPerPage, String orderBy, String order) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("rowPerPage", rowPerPage);
        map.put("orderBy", orderBy);
        map.put("order", order);
        return map;
    }

    /**
     * The session id is in the path; no body.
     */
    public static Map<String, Object> logoutHistoryAccount() {
        return new HashMap<>();
    }

    /**
     * The user id is in the path; no body.
     */
    public static Map<String, Object> getDetailUser() {
        return new HashMap<>();
    }

    /**
     * Sent as the warnings/detail body, so the id travels in JSON rather than in the path.
     */
    public static Map<String, Object> DetailWarning(String alarmDataId) {
        Map<String, Object> map = new HashMap<>();
        map.put("alarmDataId", alarmDataId);
        return map;
    }

    /**
     * State, priority and handler are set together in one body, and all four ids go out as JSON
     * strings.
     */
    public static Map<String, Object> reqHandlerWarning(String alarmDataId, String statusId, String priorityId,
                                                        String assignmentUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("alarmDataId", alarmDataId);
        map.put("statusId", statusId);
        map.put("priorityId", priorityId);
        map.put("assignmentUserId", assignmentUserId);
        return map;
    }

    /**
     * A null name, start or end time means no filter on it (Gson leaves null values out of the
     * body).
     */
    public static Map<String, Object> searchWarning(String alarmName, List<String> statusIds, List<String> priorityIds,
                                                    Long startTime, Long endTime, int pageNumber, int rowPerPage,
                                                    String siteId) {
        Map<String, Object> map = new HashMap<>();
        map.put("alarmName", alarmName);
        // The id lists become JSON arrays such as ["s1","s2"], and an empty list still sends [].
        map.put("statusIds", statusIds);
        map.put("priorityIds", priorityIds);
        // Boxed Longs let a missing bound be null; a bound that is set goes out as a JSON number.
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("pageNumber", pageNumber);
        map.put("rowPerPage", rowPerPage);
        map.put("siteId", siteId);
        return map;
    }

    /**
     * isActive and both quotas go out as JSON numbers, is2FA as a string, and roleIds as an array
     * of ids.
     */
    public static Map<String, Object> createAccount(String username, String fullName, String password, String phoneNumber,
                                                    String email, int isActive, int numberNewUser, int numberNewCamera,
                                                    String is2FA, String siteId, String parentId, List<String> roleIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("fullName", fullName);
        map.put("password", password);
        map.put("phoneNumber", phoneNumber);
        map.put("email", email);
        map.put("isActive", isActive);
        map.put("numberNewUser", numberNewUser);
        map.put("numberNewCamera", numberNewCamera);
        map.put("is2FA", is2FA);
        map.put("siteId", siteId);
        map.put("parentId", parentId);
        map.put("roleIds", roleIds);
        return map;
    }

    /**
     * The keys and units of GetData: fps and iFrame in frames, bitrate in kbps, samplerate in kHz,
     * updatedFrequency in seconds.
     */
    public static Map<String, Object> rqVideoPush(String videoPushId, String resolution, int fps, int iFrame, int bitrate,
                                                  double samplerate, String channel, int updatedFrequency) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoPushId", videoPushId);
        map.put("resolution", resolution);
        map.put("fps", fps);
        map.put("iFrame", iFrame);
        map.put("bitrate", bitrate);
        // A double keeps its fraction in JSON: 44.1 is sent as 44.1, and 48 as 48.0.
        map.put("samplerate", samplerate);
        map.put("channel", channel);
        map.put("updatedFrequency", updatedFrequency);
        return map;
    }
}
