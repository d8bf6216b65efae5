package com.jalrolix.cameraplatform.api;

import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.model.Version;
import com.jalrolix.cameraplatform.model.domain.Domain;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The platform's REST calls. Every base URL the callers pass is the chosen domain plus a service
 * prefix ("api/user/", "api/user/d/", "api/device/", "api/rule/external/", or the legacy
 * "vbcs/functions/...", "event-rule-engine/v1/"), and two callers (deleteUser from the account
 * list, getCamera) pass the bare domain. All paths here are relative and no two methods share a
 * verb and path, so an endpoint is told by the path's tail after whatever prefix the base holds:
 * the bare-domain calls reach the same endpoints as the prefixed ones.
 * <p>
 * The session token goes in the header "Token". Bodies and answers are JSON; an answer carries
 * the envelope {code, message, detailError, data, totalItems}, where code 401 means the token is
 * invalid or expired.
 */
public interface ApiService {

    // Signs in with RequestParam.loginParam; the headers describe the device (kept in the login
    // history). Answer: {code:200, data:Account} or {code, messageCode, times, data:captcha, message}.
    @POST("login")
    Observable<JsonObject> login(@Body Map body, @Header("Name-App") String nameApp,
                                 @Header("Location") String address, @Header("Device") String userAgent,
                                 @Header("Fcm-Token") String fcmToken);

    // A new captcha for the user name. Answer: {code:200, data:"data:image/png;base64,..."}.
    @GET("captcha")
    Observable<JsonObject> reCaptcha(@Query("username") String username, @Header("Device") String userAgent,
                                     @Header("Fcm-Token") String fcmToken);

    // Checks the OTP of RequestParam.verificationOTP. Answer: {code:200 accepted | 400, message}.
    @POST("otp/verify")
    Observable<JsonObject> verifiGenOTP(@Body Map body);

    // Sends a new OTP to the user of RequestParam.genOtp. Answer: {code:200, message}.
    @POST("otp/generate")
    Observable<JsonObject> generate(@Body Map body, @Header("Token") String token);

    // The server list; the caller passes "" so the base URL itself is asked.
    // Answer: Domain {code:"200", message, data:[{id, name, url ending "/", version}]}.
    @GET
    Call<Domain> getDomain(@Url String url);

    // The app's newest version. Answer: Version {code:"200", message, data:"versionName"}.
    @GET("version")
    Observable<Version> getVersion();

    // Ends the session of the token and forgets the push token. Answer: {code:200}.
    @POST("logout")
    Observable<JsonObject> logout(@Body Map body, @Header("Token") String token,
                                  @Header("Fcm-Token") String fcmToken);

    // Days left before the user's password expires. Answer: {code:200, data:int}.
    @GET("password/time")
    Observable<JsonObject> reqTimePass(@Query("userId") String userId, @Header("Token") String token);

    // Changes the password (RequestParam.changePasswordParam). Answer: {code:200 | 400 wrong
    // old password, message}.
    @PUT("password")
    Observable<JsonObject> changePassword(@Body Map body, @Header("Token") String token);

    // The site and its sub-sites. Answer: SiteData {code:200, data:[site.Data]}.
    @GET("sites")
    Observable<JsonObject> getSite(@Header("Token") String token, @Query("siteId") String siteId);

    // The user's saved mobile layouts, filtered by name ("" = all).
    // Answer: ViewLayout {code:200, data:[{mobileView:{id,name,userId}, camerasInView:[{cameraId,cameraName}]}]}.
    @GET("layouts")
    Observable<JsonObject> getListLayoutView(@Header("Token") String token, @Query("userId") String userId,
                                             @Query("name") String name);

    // One layout. Answer: ViewDetail {code:200, data:{mobileView, camerasInView}}.
    @GET("layouts/{viewId}")
    Observable<JsonObject> getLayoutDetail(@Header("Token") String token, @Path("viewId") String viewId);

    // Deletes the layout of RequestParam.deleteLayoutView ({viewId}). Answer: {code:200}.
    @HTTP(method = "DELETE", path = "layouts", hasBody = true)
    Observable<JsonObject> deleteLayout(@Header("Token") String token, @Body Map body);

    // Creates (mobileView.id "") or replaces a layout (RequestParam.saveMobileView).
    // Answer: {code:200, data:[{mobileView, camerasInView}]} (a list: model.layout.Layout).
    @POST("layouts")
    Observable<JsonObject> saveMobileView(@Body Map body, @Header("Token") String token);

    // Creates a sub-account (RequestParam.createAccount). Answer: CreateUserData {code:200 |
    // 400 password on the blacklist, messageCode 525-530 for a field already taken or invalid, message}.
    @POST("users")
    Observable<JsonObject> createAccount(@Body Map body, @Header("Token") String token);

    // A page of sub-accounts filtered by RequestParam.getAllAccount.
    // Answer: UserData {code:200, totalItems, data:[User]}.
    @GET("users")
    Observable<JsonObject> getAllAccount(@QueryMap Map<String, String> query, @Header("Token") String token);

    // Deletes a sub-account. Answer: {code:200} or {code:400, messageCode:506}.
    @HTTP(method = "DELETE", path = "users/{userId}", hasBody = true)
    Observable<JsonObject> deleteUser(@Body Map body, @Header("Token") String token, @Path("userId") String userId);

    // A page of the user's login sessions (RequestParam.getHistoryAccount).
    // Answer: HistoryData {code:200, totalItems, data:[HistoryUser]}.
    @GET("users/{userId}/sessions")
    Observable<JsonObject> getHistoryAccount(@Path("userId") String userId, @Header("Token") String token,
                                             @QueryMap Map<String, Object> query);

    // Ends one login session. Answer: {code:200}.
    @DELETE("sessions/{historyId}")
    Observable<JsonObject> logoutHistoryAccount(@Path("historyId") String historyId, @Header("Token") String token);

    // One sub-account. Answer: {code:200, data:User}.
    @GET("users/{userId}")
    Observable<JsonObject> getDetailUser(@Path("userId") String userId, @Header("Token") String token);

    // The cameras of a site (RequestParam.getSeachCamera). Answer: CameraData {code:200,
    // totalItems, data:[ListCamera]}.
    @POST("cameras/search")
    Observable<JsonObject> getSearchCamera(@Body Map body, @Header("Token") String token);

    // A page of a site's cameras (RequestParam.getCameraParam). Answer: CameraData.
    @GET("cameras")
    Observable<JsonObject> getCamera(@QueryMap Map<String, Object> query, @Header("Token") String token);

    // A camera's recorded segments over the range key "<startMs>_<endMs>". Answer: {code:200,
    // data:DataTimeline {channel_id, detail_map:[{value:1, start_point, end_point}]}}.
    @GET("cameras/{cameraId}/timeline")
    Observable<JsonObject> getTimeline(@Path("cameraId") String cameraId, @Query("key") String key,
                                       @Header("Token") String token);

    // Saves the video-push settings (RequestParam.rqVideoPush). Answer: {code:200}.
    @PUT("videopush/config")
    Observable<JsonObject> configureVideopush(@Body Map body, @Header("Token") String token);

    // The video-push settings. Answer: SettingVideoPush.Get {code:200, data:GetData}.
    @GET("videopush/config")
    Observable<JsonObject> getConfigureVideopush(@Query("videoPushId") String videoPushId,
                                                 @Header("Token") String token);

    // The user's video-push channel. Answer: InfoVideoPush {code:200, data:VideoPushData}.
    @GET("videopush")
    Observable<JsonObject> getDataVideoPush(@Header("Token") String token);

    // The users who may handle the camera's warnings.
    // Answer: UserNameHandling {code:200, data:[UserNameHandlingData]}.
    @GET("cameras/{cameraId}/users")
    Observable<JsonObject> getUserHandling(@Path("cameraId") String cameraId, @Header("Token") String token);

    // One warning (RequestParam.DetailWarning). Answer: WarningSSDetail {code:200, data:WarningData}
    // or {code:400, message}.
    @POST("warnings/detail")
    Observable<JsonObject> ReqDetailWarning(@Body Map body, @Header("Token") String token);

    // A warning's image (MediaDTOList.image, a path under the base or a full URL). Answer: image bytes.
    @GET
    Observable<ResponseBody> getPathImg(@Url String imagePath, @Header("Token") String token);

    // The warning states of a site. Answer: Status {code:200, data:[{id,name,level,siteId}]}.
    @GET("statuses")
    Observable<JsonObject> getStatus(@Query("siteId") String siteId, @Header("Token") String token);

    // The warning priorities of a site. Answer: Priority {code:200, data:[{id,name,level,siteId}]}.
    @GET("priorities")
    Observable<JsonObject> getPriority(@Query("siteId") String siteId, @Header("Token") String token);

    // Sets a warning's state, priority and handler (RequestParam.reqHandlerWarning). Answer: {code:200}.
    @POST("warnings/handle")
    Observable<JsonObject> eVentHandlerAlert(@Body Map body, @Header("Token") String token);

    // A warning's handling steps, newest first. Answer: History {code:200, totalItems, data:[HistoryData]}.
    @GET("warnings/{alarmDataId}/history")
    Observable<JsonObject> getHistory(@Path("alarmDataId") String alarmDataId, @Header("Token") String token);

    // A page of warnings (RequestParam.searchWarning). Answer: WarningSS {code:200, totalItems, data:[WarningData]}.
    @POST("warnings/search")
    Observable<JsonObject> reqWarning(@Body Map body, @Header("Token") String token);
}
