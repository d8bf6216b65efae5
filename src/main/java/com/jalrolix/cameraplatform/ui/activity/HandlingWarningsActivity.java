/*
 * Shows one alarm's details and lets the user set its status, priority and assigned handler, then
 * submits that choice. createActivityView reads the alarm, camera, status, priority and object ids
 * from the launching intent's bundle, then starts up to four independent RxJava requests: alarm
 * detail (which in turn fetches the source camera image), the site's status list, the site's
 * priority list and the users who can handle the camera. Each list response fills a spinner and
 * preselects the entry whose id matches the bundle value, and each spinner listener stores the
 * picked id in a field that the save button later sends. All requests register in one
 * CompositeDisposable cleared in onDestroy, and any response flagged as an invalid token sends the
 * user to the login screen.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.warning.MediaDTOList;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListAround;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListSource;
import com.jalrolix.cameraplatform.model.warning.Priority;
import com.jalrolix.cameraplatform.model.warning.PriorityData;
import com.jalrolix.cameraplatform.model.warning.Status;
import com.jalrolix.cameraplatform.model.warning.StatusData;
import com.jalrolix.cameraplatform.model.warning.UserNameHandling;
import com.jalrolix.cameraplatform.model.warning.UserNameHandlingData;
import com.jalrolix.cameraplatform.model.warning.WarningSSDetail;
import com.jalrolix.cameraplatform.ui.adapter.PriorityAdater;
import com.jalrolix.cameraplatform.ui.adapter.StatusAdapter;
import com.jalrolix.cameraplatform.ui.adapter.UserAdapter;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Toolbar views, the progress dialog helpers, showActivity and the session-expiry members used in
 * onClick are not declared here and come from BaseActivity.
 */
public class HandlingWarningsActivity extends BaseActivity implements View.OnClickListener{


    /**
     * ButterKnife binds these views from the layout named by getLayoutActivityId; the text views
     * stay empty until the detail response fills them.
     */
    @BindView(R.id.img_warning)
    ImageView imgWarning;
    @BindView(R.id.name_camera_WN)
    TextView name_camera_WN;
    @BindView(R.id.name_time_WN)
    TextView name_time_WN;
    @BindView(R.id.name_fc_WN)
    TextView name_fc_WN;
    @BindView(R.id.type_events)
    TextView type_events;
    @BindView(R.id.name_address_WN)
    TextView name_address_WN;

    @BindView(R.id.btn_save_WN)
    Button btn_save_WN;
    @BindView(R.id.btn_cancel_WN)
    Button btn_cancel_WN;
    @BindView(R.id.ll_no_camera)
    LinearLayout ll_no_camera;
    @BindView(R.id.user_spinner_handle)
    Spinner user_spinner_handle;
    @BindView(R.id.priority_level_tv_hd)
    Spinner priority_level_tv_hd;
    @BindView(R.id.priority_level_tv_st)
    Spinner priority_level_tv_st;
    @BindView(R.id.title_handling)
    TextView title_handling;
    @BindView(R.id.click_view_video)
    TextView click_view_video;
    @BindView(R.id.click_htr_video)
    TextView click_htr_video;
    /**
     * Media entries of the alarm from the detail response. The field stays null until a 200 detail
     * response arrives, and the video click checks for that before building its bundle.
     */
    private  List<MediaDTOList> mediaDTOLists;
    /**
     * Public static fields outlive this activity. The video click fills them and onResume drops
     * them, so the video screen skips this screen's block.
     */
    public static  List<MediaDTOListAround> mediaDTOList_Arounds;
    public static  List<MediaDTOListSource> mediaDTOList_Sources;

    /**
     * Adapters are kept in fields so the selection listeners can mark the chosen row through
     * setIndexSelected.
     */
    private StatusAdapter statusAdapter;
    private PriorityAdater priorityAdater;
    /**
     * Id picked in the priority spinner. It stays null until the spinner reports a selection, and
     * eventHandlerAlert sends it as it is.
     */
    private String priorityID;
    /**
     * Static copies of the last status and priority lists. Each list response replaces them.
     */
    public static ArrayList<PriorityData> listDataPriority;
    public static ArrayList<StatusData> listDataStatus;

    /**
     * Id picked in the status spinner; the same rules as priorityID apply.
     */
    private String statusID;



    /**
     * Static list of users who can handle the camera. Each users response replaces the whole list,
     * so spinner positions index the latest response.
     */
    public static List<UserNameHandlingData> userNameHandlings = new ArrayList<>();


    /**
     * objectId of the user picked in the handler spinner; null until the spinner reports a
     * selection.
     */
    private String assignmentUserId;
    /**
     * Values read from the launching bundle. CAMERAID keys the handler-user request, and
     * alarmDataId keys the detail, save, video and history calls.
     */
    private  String TIMER;
    private String ADDRESS;
    private String CAMERAID;
    private String alarmDataId;
    private String FC_EVENTS;
    private String EVENTSTYPE;
    /**
     * Created lazily by the first request that needs it and then reused. The detail, image and
     * save requests show it and dismiss it on completion or error.
     */
    private Dialog progressDialog;
    /**
     * Collects every subscription made on this screen, so one clear() in onDestroy cancels all of
     * them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Display names for the user spinner, added in the same order as userNameHandlings, so a
     * spinner position maps back to that list's objectId.
     */
    List<String> USERNAME = new ArrayList<>();

    /**
     * Ids to preselect in the three spinners. When a key is missing from the bundle, getString
     * returns the empty-string default.
     */
    private String mStatusID;
    private String mPriorityID;
    private String mObjectID;


    @Override
    protected void createActivityView() {
        // Only the left toolbar button is used, as a back button; the right one is hidden below.
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        click_view_video.setOnClickListener(this);
        click_htr_video.setOnClickListener(this);
        btn_cancel_WN.setOnClickListener(this);
        btn_save_WN.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.handling_warnings));
        tvSubTitleToolbar.setVisibility(View.GONE);

        // Alarm detail is requested only when the bundle is present. Without it, alarmDataId stays
        // null for the detail, save, video and history calls.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_EXTRA");

            if (bundle != null) {
                // getString with a default returns "" for a missing key, so these fields are never
                // null once a bundle was read.
                TIMER = bundle.getString("TIMER", "");
                alarmDataId = bundle.getString("alarmDataId", "");
                CAMERAID = bundle.getString("CAMERAID", "");
                mStatusID = bundle.getString("statusId", "");
                mPriorityID = bundle.getString("priorityId", "");
                mObjectID = bundle.getString("objectId", "");
                callDetailWarning();
            }
        }
        // The status, priority and user lists load whether or not a bundle arrived. Their
        // responses can come back in any order because each one fills its own spinner.
        callStatus();
        callPriority();
        userHandlingWarning();
    }

//    call chi tiet canh bao
    private void callDetailWarning() {
        // Connectivity is checked before the dialog is shown, so when offline only the error toast
        // appears and no dialog is left open.
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // The first call creates the dialog; later calls show the same instance again.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        try {
            if (!Utils.checkInternetConnection(getApplicationContext())) {
                dismissProgressDialog(progressDialog);
                Toasty.error(getApplicationContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_SHORT).show();
                return;
            }

            try {

                //call api
                Map body = RequestParam.DetailWarning(alarmDataId);
                // The base URL is the saved domain, or a built-in default when none is saved,
                // followed by a path chosen by the saved API version. Version "3" gets the
                // external rule path, and any other value, including none, gets the v1 rule-engine
                // path. For example, a saved version "2" yields the domain plus
                // event-rule-engine/v1/.
                String BASE_URL = (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "")) + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/");
                // Work runs on the io scheduler and callbacks on the main thread, so the handlers
                // below can update views directly.
                ApiClient.getApiService(this, BASE_URL).ReqDetailWarning(body, SharePrefUtils.getString("KEY_TOKEN", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy cancel it if the screen
                        // closes before the response.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            // The token check comes before parsing, so an expired session goes to
                            // login instead of being read as a detail payload.
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                tokenExpired();
                                return;
                            }
                            Log.e("AAAA", "onNext:Call api  " + jsonObject);
                            WarningSSDetail warningSSDetail = new Gson().fromJson(jsonObject.toString(), WarningSSDetail.class);
                            // Only code 200 fills the views. Any other code leaves them blank, and
                            // onComplete still closes the dialog.
                            if (warningSSDetail.getCode() == 200) {
                                try {
                                    mediaDTOLists = warningSSDetail.getWarningData().getMediaDTOLists();
                                    String imgUrl;
                                    // Each entry flagged isSource 1 writes the camera name and
                                    // starts its own image request. With two such entries, the
                                    // second name stays, and the image shown is whichever response
                                    // arrives last.
                                    for(int i = 0; i<mediaDTOLists.size();i++)
                                    {
                                        if(mediaDTOLists.get(i).getIsSource() == 1)
                                        {
                                            imgUrl = mediaDTOLists.get(i).getImage();
                                            name_camera_WN.setText(mediaDTOLists.get(i).getCameraName());
                                            callImager(imgUrl);
                                        }

                                    }

                                    title_handling.setText(warningSSDetail.getWarningData().getAlarmName());
                                    name_fc_WN.setText(warningSSDetail.getWarningData().getEventGroupTypeName());
                                    type_events.setText(warningSSDetail.getWarningData().getEventName());
                                    name_address_WN.setText(warningSSDetail.getWarningData().getPosition());
                                    String time = warningSSDetail.getWarningData().getDetectedTime();
                                    // A time string that fails to parse leaves the time view empty
                                    // but lets the other fields stand.
                                    try {
                                        name_time_WN.setText(Utils.parseDateFromGMT(" HH:mm:ss dd/MM/yyyy", time));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }



                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage(), e);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The dialog is dismissed here as well as in onComplete, because an error
                        // ends the stream without onComplete.
                        dismissProgressDialog(progressDialog);
                        Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            dismissProgressDialog(progressDialog);
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }


    // call image from link return
    private void callImager(String img_Warning) {
        // The dialog is shared with the detail request. Whichever request finishes first dismisses
        // it for both.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        // Uses the same domain and version rule as the detail request, with the token read once
        // into TOKEN.
        String BASE_URL = (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "")) + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/");
        String TOKEN = SharePrefUtils.getString("KEY_TOKEN", "");
        // getPathImg takes the image path from the detail response and returns the raw body, which
        // is decoded below.
        ApiClient.getApiService(this, BASE_URL).getPathImg(img_Warning, TOKEN).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // decodeStream returns null when the bytes are not a decodable image. The
                    // image view is then hidden, and the no-camera placeholder is shown in its
                    // place.
                    Bitmap bmp = BitmapFactory.decodeStream(responseBody.byteStream());
                    if (bmp != null) {
                        imgWarning.setImageBitmap(bmp);
                    } else {
                        imgWarning.setVisibility(View.GONE);
                        ll_no_camera.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed image load shows the same generic error toast as a failed detail load.
                dismissProgressDialog(progressDialog);
                Log.d("onError: ", e.getMessage());
                Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog(progressDialog);
            }
        });
    }


//    call status
    private void callStatus() {
        // The status list is scoped to the current parent site id saved in preferences; an empty
        // id is sent as it is.
        String SITEID = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        String BASE_URL = (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "")) + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/");
        ApiClient.getApiService(this, BASE_URL).getStatus(SITEID, SharePrefUtils.getString("KEY_TOKEN", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(JsonObject response) {
                if (response != null) {
                    try {
                        // An expired token goes to login before the body is parsed as a status
                        // list.
                        if (Utils.checkTokenInvalid(response)) {
                            tokenExpired();
                            return;
                        }
                        Status status = new Gson().fromJson(response.toString(), Status.class);
                        // Only code 200 fills the status spinner; other codes leave it empty.
                        if (status.getCode() == 200) {
                            callStatusSuccess(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "ERR ", e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // No dialog is shown for this request, so the error path only shows a toast.
                Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

//      call priority
    private void callPriority() {
        // The priority list is scoped to the same parent site id as the status list.
        String SITEID = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        String BASE_URL = (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "")) + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/");
        ApiClient.getApiService(this, BASE_URL).getPriority(SITEID, SharePrefUtils.getString("KEY_TOKEN", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(JsonObject response) {
                if (response != null) {
                    try {
                        if (Utils.checkTokenInvalid(response)) {
                            tokenExpired();
                            return;
                        }
                        Priority priority = new Gson().fromJson(response.toString(), Priority.class);
                        // Both branches call callPrioritySuccess, so any code that Gson can parse
                        // builds the priority spinner.
                        if (priority.getCode() == 200) {
                            callPrioritySuccess(priority);
                        } else {
                            callPrioritySuccess(priority);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "ERR ", e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onComplete() {
            }
        });
    }
//    call user xu ly canh bao
    private void userHandlingWarning() {
        // Unlike the status and priority requests, this one checks connectivity first and returns
        // with a toast when offline.
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Users come from a different service path: version "3" gets the device path, and any
        // other value gets the functions path.
        String BASE_URL = (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "")) + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/device/" : "vbcs/functions/");
        String TOKEN = SharePrefUtils.getString("KEY_TOKEN", "");
        // CAMERAID from the bundle selects whose handlers are listed; without a bundle it is still
        // null here.
        ApiClient.getApiService(this, BASE_URL).getUserHandling(CAMERAID, TOKEN).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        if (Utils.checkTokenInvalid(jsonObject)) {
                            tokenExpired();
                            return;
                        }
                        UserNameHandling userNameHandling = new Gson().fromJson(jsonObject.toString(), UserNameHandling.class);
                        if (userNameHandling.getCode() == 200) {
                            // The static list is replaced here and set again inside
                            // callUserSuccess from the same response.
                            userNameHandlings = userNameHandling.getUserNameHandlingData();
                            Log.e("AAAAAA", "getUserHandling: " + jsonObject);
                            callUserSuccess(userNameHandling);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "ERR ", e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Copies each status entry into a new StatusData, in response order, and rebuilds the static
     * listDataStatus on every call.
     */
    private void callStatusSuccess(Status status) {
        listDataStatus = new ArrayList<>();
        for(int index = 0; index<status.getStatusData().size();index++)
        {
            String id = status.getStatusData().get(index).getId();
            int level = status.getStatusData().get(index).getLevel();
            String name = status.getStatusData().get(index).getName();
            String siteId = status.getStatusData().get(index).getSiteId();

            listDataStatus.add(new StatusData(id,name,level,siteId));
        }

        // The spinner_item layout renders each row; the adapter marks the selected row through
        // setIndexSelected.
        statusAdapter = new StatusAdapter(this,R.layout.spinner_item,listDataStatus);
        priority_level_tv_st.setAdapter(statusAdapter);

        // Preselects the entry whose id equals the bundle's statusId. If none matches, the spinner
        // keeps its default first position, and if several match, the last one wins.
        for (int i = 0; i < listDataStatus.size(); i++) {
            if (mStatusID.equals(listDataStatus.get(i).getId())) {
                priority_level_tv_st.setSelection(i);
                statusAdapter.setIndexSelected(i);
            }
        }

        // The listener is attached after preselection. The spinner reports its current selection
        // to it when laid out, which normally fills statusID without any user touch.
        priority_level_tv_st.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // status.getStatusData() and listDataStatus share the same order, so the position
                // picks the matching id.
                statusID = status.getStatusData().get(position).getId();
                statusAdapter.setIndexSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Same flow as callStatusSuccess, applied to priorities: copy in order, attach the adapter,
     * preselect by priorityId, then listen.
     */
    private void callPrioritySuccess(Priority priority) {
        listDataPriority = new ArrayList<>();
        for(int index = 0; index<priority.getPriorityData().size();index++)
        {
            String id = priority.getPriorityData().get(index).getId();
            int level = priority.getPriorityData().get(index).getLevel();
            String name = priority.getPriorityData().get(index).getName();
            String siteId = priority.getPriorityData().get(index).getSiteId();

            listDataPriority.add(new PriorityData(id,name,level,siteId));
        }

        priorityAdater = new PriorityAdater(this,R.layout.spinner_item,listDataPriority);
        priority_level_tv_hd.setAdapter(priorityAdater);

        // Matches the bundle's priorityId against each entry; no match leaves the default first
        // position selected.
        for (int i = 0; i < listDataPriority.size(); i++) {
            if (mPriorityID.equals(listDataPriority.get(i).getId())) {
                priority_level_tv_hd.setSelection(i);
                priorityAdater.setIndexSelected(i);
            }
        }

        priority_level_tv_hd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes priority.getPriorityData(), whose order matches
                // listDataPriority.
                priorityID = priority.getPriorityData().get(position).getId();
                priorityAdater.setIndexSelected(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




    }

    /**
     * Appends each user's full name to the USERNAME field, then builds the spinner from that list.
     */
    private void callUserSuccess(UserNameHandling userNameHandling) {
        userNameHandlings = userNameHandling.getUserNameHandlingData();
        int index;
        for(index = 0; index<userNameHandlings.size();index++)
        {
            USERNAME.add(userNameHandlings.get(index).getFullName());

        }

        UserAdapter userAdapter = new UserAdapter(this,R.layout.spinner_item,USERNAME);
        user_spinner_handle.setAdapter(userAdapter);

        // Preselects the user whose objectId equals the bundle's objectId; the loop runs over
        // userNameHandlings, whose order matches the names added above.
        for (int i = 0; i < userNameHandlings.size(); i++) {
            if (mObjectID.equals(userNameHandlings.get(i).getObjectId())) {
                user_spinner_handle.setSelection(i);
                userAdapter.setIndexSelected(i);
            }
        }

        user_spinner_handle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the response captured by this listener, whose list order matches the
                // spinner rows, and keeps the objectId for the save request.
                assignmentUserId = userNameHandling.getUserNameHandlingData().get(position).getObjectId();
                Log.d("onItemSelected: ","" + assignmentUserId);
                userAdapter.setIndexSelected(position);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    // xu ly canh bao
    private void eventHandlerAlert() {
        // Saving needs a connection; when offline, only a toast is shown and nothing is sent.
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        try {
            // The body combines the alarm id with the three selected ids. Any id whose spinner
            // never reported a selection is passed as null.
            Map body = RequestParam.reqHandlerWarning(alarmDataId,statusID,priorityID,assignmentUserId);
            // The save goes to the same rule-service base URL as the detail request.
            String BASE_URL = (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "")) + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/");
            ApiClient.getApiService(this, BASE_URL).eVentHandlerAlert(body, SharePrefUtils.getString("KEY_TOKEN", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject != null) {
                        // An expired token sends the user to login before the code field is read.
                        if (Utils.checkTokenInvalid(jsonObject)) {
                            tokenExpired();
                            return;
                        }

                        // The code is read straight from the JSON, without mapping to a model
                        // class.
                        if (jsonObject.get("code").getAsInt() == 200) {
                            try {

                                Toast toast = Toasty.success(getApplicationContext(), getString(R.string.label_success_handler_warning), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // On success the screen is closed, and then the plain string "Sub"
                                // is posted on the default EventBus for its subscribers.
                                onBackPressed();
                                EventBus.getDefault().post("Sub");

                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                        else {
                            // A non-200 code shows an error toast but keeps the screen open, and
                            // onComplete still closes the dialog.
                            Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dismissProgressDialog(progressDialog);
                    Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog(progressDialog);
                }
            });
        } catch (Exception e) {
            // A failure while building or subscribing is only logged. The inner catch runs only if
            // logging itself throws.
            try
            {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            } catch (Exception ex) {
                dismissProgressDialog(progressDialog);
                Log.e(TAG, ex.getMessage(), ex);
                ex.printStackTrace();
                Toast toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * The login screen is started before this activity is finished. CacheStateScreen records
     * WARNING_SCREEN with the save flag set.
     */
    private void tokenExpired() {
        // Shows the token message before the navigation happens.
        Toast toast = Toasty.error(this, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        showActivity(LoginActivity.class);
        // Sets the save flag and the current-screen marker on the CacheStateScreen singleton.
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.WARNING_SCREEN);
        // scanForActivity resolves the activity from this context, and that activity is finished
        // so this screen does not stay behind the login screen.
        Utils.scanForActivity(this).finish();

    }


    @Override
    public void onClick(View v) {
        // An expired session is handled before any click action, and the click is then dropped.
        if (isExpired) {
            handleExpired();
            return;
        }
        // Each accepted click restarts the session timer.
        resetTimeExpired();
        switch (v.getId()) {
            // The toolbar back button and the cancel button both leave the screen.
            case R.id.btn_toolbar_left:
            case R.id.btn_cancel_WN:
                onBackPressed();
                break;
            case R.id.click_view_video:
                Bundle bundleVideo = new Bundle();

                // Before a 200 detail response arrives, mediaDTOLists is null. The video screen
                // still opens, but with an empty bundle.
                if(mediaDTOLists!=null)
                {
                    // Both static lists are rebuilt on every click, so entries from an earlier
                    // click do not carry over.
                    mediaDTOList_Arounds = new ArrayList<>();
                    mediaDTOList_Sources = new ArrayList<>();
                    if(mediaDTOLists!=null)
                    {
                        for(int i = 0; i<mediaDTOLists.size();i++)
                        {
                            // Entries flagged 1 go to the source list and entries flagged 0 go to
                            // the surrounding list. Any other flag value is left out of both.
                            if(mediaDTOLists.get(i).getIsSource() == 1)
                            {
                                mediaDTOList_Sources.add(new MediaDTOListSource(mediaDTOLists.get(i).getCameraId(),mediaDTOLists.get(i).getCameraName(),mediaDTOLists.get(i).getVideo(),mediaDTOLists.get(i).getImage(),mediaDTOLists.get(i).getIsSource()));
                            }
                            if(mediaDTOLists.get(i).getIsSource() == 0)
                            {
                                Log.e("AAAAA", "onClick: " + mediaDTOLists.get(i).getImage() );
                                mediaDTOList_Arounds.add(new MediaDTOListAround(mediaDTOLists.get(i).getCameraId(),mediaDTOLists.get(i).getCameraName(),mediaDTOLists.get(i).getVideo(),mediaDTOLists.get(i).getImage(),mediaDTOLists.get(i).getIsSource()));
                            }
                        }
                    }


                    // Gson serializes each list to a JSON string so it fits in the bundle as a
                    // plain string extra.
                    String source = new Gson().toJson(mediaDTOList_Sources);
                    String around = new Gson().toJson(mediaDTOList_Arounds);
                    bundleVideo.putString("source", source);
                    bundleVideo.putString("around",around);
                    bundleVideo.putString("alarmDataId",alarmDataId);
                }
                showActivity(ViewVideoWarningMainActivity.class, bundleVideo);
                break;
            case R.id.click_htr_video:
                Bundle bundleHistory = new Bundle();
                // The history screen receives only the alarm id, under the key "DataID".
                bundleHistory.putString("DataID",alarmDataId);
                showActivity(ImpactHistoryActivity.class,bundleHistory);
                break;
            case R.id.btn_save_WN:
                // Saving sends the current spinner choices; it does not check that all three were
                // picked.
                eventHandlerAlert();
                break;


            default:
                break;
        }
    }

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_handling_warnings;
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks never reach this destroyed screen.
        if (compositeDisposable != null) {
            // clear() disposes every subscription but keeps the container usable, unlike
            // dispose().
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // The video screen reads these lists, not its bundle, so they are dropped here rather than
        // left empty for it. The next video click rebuilds them.
        mediaDTOList_Arounds = null;
        // Both lists are reset to null each time this screen comes back to the front, including
        // after returning from the video screen.
        mediaDTOList_Sources = null;
        super.onResume();
    }
}
