/*
 * Shows the details of one alarm. createActivityView reads the alarm id from the intent's
 * "BUNDLE_EXTRA" bundle and calls callDetailWarning, which requests the detail on an io thread and
 * fills the text views on the main thread. For each media item whose isSource is 1, it also names
 * the camera and calls callImager to load that item's image. The video button splits the loaded
 * media into source and around lists and hands them to ViewVideoWarningMainActivity, both as JSON
 * in the bundle and through two static fields. The history button passes the alarm id to
 * ImpactHistoryActivity, and every subscription goes into compositeDisposable so onDestroy can
 * cancel it.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.ApiService;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.warning.MediaDTOList;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListAround;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListSource;
import com.jalrolix.cameraplatform.model.warning.WarningSSDetail;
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

public class DetailWarningActivity extends BaseActivity implements  View.OnClickListener {

    /**
     * alarmDataId comes from the intent bundle and defaults to "" when the key is absent; it is
     * the id sent in the detail request and the "DataID" passed to the history screen.
     */
    private String  alarmDataId, TIMER,POWER,CAMERAID;
    /**
     * Replaced by the assignment user names of each successful detail response, then joined with
     * ", " into name_hd_WN; userHandle reads it as well.
     */
    private List<String> listUser;

    /**
     * Created on first use by showProgressDialogLoading and shown again on later calls; the detail
     * request and the image requests show and dismiss this same dialog.
     */
    private Dialog progressDialog;

    @BindView(R.id.name_camera_WN_dt)
    TextView name_camera_WN;
    @BindView(R.id.name_time_WN_dt)
    TextView name_time_WN;
    @BindView(R.id.name_fc_WN_dt)
    TextView name_fc_WN;
    @BindView(R.id.type_events_dt)
    TextView type_events;
    @BindView(R.id.name_address_WN_dt)
    TextView name_address_WN;
    @BindView(R.id.title_handling)
    TextView title_handling;
    @BindView(R.id.name_pr_WN_dt)
    TextView name_pr_WN;
    @BindView(R.id.name_st_WN_dt)
    TextView name_st_WN;
    @BindView(R.id.name_hd_WN_dt)
    TextView name_hd_WN;
    @BindView(R.id.click_view_video_dt)
    TextView click_view_video_dt;
    @BindView(R.id.click_htr_video_dt)
    TextView click_htr_video_dt;
    @BindView(R.id.img_1_frameDt)
    ImageView imgWarning;


    /**
     * Stays null until a detail response arrives with code 200; onClick uses that null to decide
     * whether the video screen gets any media.
     */
    private List<MediaDTOList> mediaDTOLists;
    /**
     * Holds every subscription from the detail and image requests so onDestroy can cancel them
     * together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * These are static, so every instance of this screen shares the same two lists. onClick
     * rebuilds them and onResume drops them, so the video screen skips this screen's block.
     */
    public static List<MediaDTOListSource> mediaDTOList_Sources;
    public static List<MediaDTOListAround> mediaDTOList_Arounds;


    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_detail_warning;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        click_view_video_dt.setOnClickListener(this);
        click_htr_video_dt.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.detail_warnings));
        tvSubTitleToolbar.setVisibility(View.GONE);


        Log.e("AAAAA", "createActivityView: " + (getIntent() != null));

        // The detail request is only sent when the intent carries "BUNDLE_EXTRA"; without it no
        // field on the screen is ever filled.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_EXTRA");

            Log.e("AAAAA", "createActivityView:2 " + (bundle!=null ));
            if (bundle != null) {
                // Missing keys give "" rather than null, so the request is built with an empty id
                // instead of failing.
                alarmDataId = bundle.getString("alarmDataId","");
                TIMER = bundle.getString("TIMER","");

                Log.e("AAAAA", "createActivityView:3 "+alarmDataId+"   "+TIMER );

                callDetailWarning();

            }
        }

    }

    @Override
    public void onClick(View v) {
        // While isExpired is set, the click goes to handleExpired and is not dispatched; otherwise
        // resetTimeExpired runs before the view id is checked.
        if (isExpired) {
            this.handleExpired();
            return;
        }
        resetTimeExpired();
        switch (v.getId()) {
            case R.id.btn_toolbar_left:
                this.onBackPressed();
                break;
            case R.id.click_view_video_dt:
                Bundle bundle = new Bundle();
                // If the detail has not loaded, the bundle stays empty and the static lists keep
                // their current value, which is null after onResume, yet the video screen still
                // opens.
                if (mediaDTOLists != null )
                {
                    mediaDTOList_Arounds = new ArrayList<>();
                    mediaDTOList_Sources = new ArrayList<>();
                    if (mediaDTOLists != null) {
                        for (int i = 0; i < mediaDTOLists.size(); i++) {
                            // Items are split on isSource: 1 goes to the source list and 0 to the
                            // around list, and any other value goes to neither; isSource values
                            // [1, 0, 0, 2] give one source and two around items, and the 2 is
                            // dropped.
                            if (mediaDTOLists.get(i).getIsSource() == 1) {
                                mediaDTOList_Sources.add(new MediaDTOListSource(
                                        mediaDTOLists.get(i).getCameraId(),
                                        mediaDTOLists.get(i).getCameraName(),
                                        mediaDTOLists.get(i).getVideo(),
                                        mediaDTOLists.get(i).getImage(),
                                        mediaDTOLists.get(i).getIsSource()));
                            }

                            if (mediaDTOLists.get(i).getIsSource() == 0) {
                                mediaDTOList_Arounds.add(new MediaDTOListAround(
                                        mediaDTOLists.get(i).getCameraId(),
                                        mediaDTOLists.get(i).getCameraName(),
                                        mediaDTOLists.get(i).getVideo(),
                                        mediaDTOLists.get(i).getImage(),
                                        mediaDTOLists.get(i).getIsSource()));
                            }
                        }
                    }
                    // Both lists are also written to the bundle as JSON under "source" and
                    // "around"; an empty list is written as "[]".
                    Gson gson_source = new Gson();
                    String json_source = gson_source.toJson(mediaDTOList_Sources);

                    Gson gson_around = new Gson();
                    String json_around = gson_around.toJson(mediaDTOList_Arounds);

                    bundle.putString("source", json_source);
                    bundle.putString("around", json_around);
                }
                Log.e("AAAAAAA", "onClick: "+mediaDTOList_Sources );
                Log.e("AAAAAAAA", "onClick: "+mediaDTOList_Arounds );

                showActivity(ViewVideoWarningMainActivity.class,bundle);

                break;
            case R.id.click_htr_video_dt:
                Bundle bundle1 = new Bundle();
                // The history screen receives only the alarm id, under the key "DataID".
                bundle1.putString("DataID",alarmDataId);
                showActivity(ImpactHistoryActivity.class,bundle1);
                break;
        }

    }

    /**
     * Fetches the alarm detail for alarmDataId and fills the screen from it. It returns early with
     * an error toast when there is no connection, and otherwise shows the progress dialog before
     * sending the request.
     */
    private void callDetailWarning() {
        boolean isInternetAvailable = Utils.checkInternetConnection(this);
        // This check runs before the dialog is created, so going offline here leaves no dialog to
        // dismiss.
        if (!isInternetAvailable) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toasty.LENGTH_LONG);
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
            if (!Utils.checkInternetConnection(getApplicationContext())) {
                dismissProgressDialog(progressDialog);
                Toasty.error(getApplicationContext(), getString(R.string.label_not_connect_internet), Toasty.LENGTH_SHORT).show();
            } else {

                    try {
                        Map<String, Object> params;


                            // The request parameters are built from the alarm id alone.
                            params = RequestParam.DetailWarning(
                                    alarmDataId
                            );
                            Log.e("AAAAAAA", "parmas:= "+params );

                            ApiService api;

                            // The base URL is the stored domain, or a built-in default when that
                            // is stored as "". A stored API version of "3" selects one path
                            // suffix, and any other value, empty included, selects the other;
                            // callImager builds the same URL.
                            api = ApiClient.getApiService(this,(SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","").equals("")?"https://vms-cms.example":SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","") )
                                    + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION","").equals("3")?"api/rule/external/":"event-rule-engine/v1/"));

                        // The stored token is sent with the request, or "" when none is saved; the
                        // result is observed on the main thread because onNext writes to views.
                        api.ReqDetailWarning(params, SharePrefUtils.getString("KEY_TOKEN", ""))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<JsonObject>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        compositeDisposable.add(d);

                                    }

                                    @Override
                                    public void onNext(JsonObject json) {
                                        Log.e("AAAAAAA", "callSetailWarning: "+json );
                                        // A null body changes nothing on screen; onComplete still
                                        // dismisses the dialog afterwards.
                                        if(json!=null) {
                                            // When checkTokenInvalid reports the body as an
                                            // invalid-token reply, the detail is not parsed and
                                            // tokenExpired sends the user to login.
                                            if (!Utils.checkTokenInvalid(json)) {
                                                Gson gson = new Gson();
                                                WarningSSDetail warningSSDetail = gson.fromJson(json.toString(), WarningSSDetail.class);
                                                // Code 200 fills the views and 400 shows the
                                                // server's message; any other code leaves the screen
                                                // unchanged with no message.
                                                if (warningSSDetail.getCode() == 200) {
                                                    try {
                                                        mediaDTOLists = warningSSDetail.getWarningData().getMediaDTOLists();
                                                        // Each source item sets the camera name and starts
                                                        // its own image request, so with two source items
                                                        // the second name is the one left on screen and the
                                                        // image shown is whichever decode lands last.
                                                        for (int i = 0; i < mediaDTOLists.size(); i++) {
                                                            if (mediaDTOLists.get(i).getIsSource() == 1) {

                                                                String path_img = mediaDTOLists.get(i).getImage();
                                                                String camera_detect = mediaDTOLists.get(i).getCameraName();
                                                                name_camera_WN.setText(camera_detect);

                                                                callImager(path_img);
                                                            }
                                                        }

                                                        // Any exception from here down is caught by the
                                                        // handler below and only logged, so fields set after
                                                        // the failing step keep their old text.
                                                        name_fc_WN.setText(warningSSDetail.getWarningData().getEventGroupTypeName());
                                                        title_handling.setText(warningSSDetail.getWarningData().getAlarmName());
                                                        type_events.setText(warningSSDetail.getWarningData().getEventName());
                                                        name_address_WN.setText(warningSSDetail.getWarningData().getPosition());
                                                        name_st_WN.setText(warningSSDetail.getWarningData().getStatusName());
                                                        name_pr_WN.setText(warningSSDetail.getWarningData().getPriorityName());

                                                        // The new empty list is replaced at once by the
                                                        // response's list, and that list is what gets joined
                                                        // into name_hd_WN.
                                                        listUser = new ArrayList<>();

                                                        listUser = warningSSDetail.getWarningData().getAssignmentUserNames();

                                                        name_hd_WN.setText(TextUtils.join(", ", listUser));

                                                        String detectedTime = warningSSDetail.getWarningData().getDetectedTime();


                                                        try {
                                                            // The detected time is formatted with the pattern "
                                                            // HH:mm:ss dd/MM/yyyy"; a parse failure is caught
                                                            // here and only printed, so name_time_WN keeps its
                                                            // old text.
                                                            String result = Utils.parseDateFromGMT(" HH:mm:ss dd/MM/yyyy", detectedTime);
                                                            name_time_WN.setText(result);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                    } catch (Exception e) {
                                                        Log.e(TAG, e.getMessage(), e);
                                                    }

                                                } else if (warningSSDetail.getCode() == 400) {
                                                    Toast toast = Toasty.error(DetailWarningActivity.this, warningSSDetail.getMessage(), Toasty.LENGTH_LONG);
                                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                                    toast.show();
                                                }
                                            } else {
                                                tokenExpired();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // In RxJava onComplete is not called after onError, so the
                                        // dialog has to be dismissed here as well.
                                        e.printStackTrace();
                                        dismissProgressDialog(progressDialog);
                                        Toast toast = Toasty.error(DetailWarningActivity.this, getString(R.string.error_exception), Toasty.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                        toast.show();
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Runs after onNext, so the dialog stays up until the
                                        // response has been applied to the views.
                                        dismissProgressDialog(progressDialog);
                                    }

                                });
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        ex.printStackTrace();
                    }

            }

        } catch (Exception ex) {
            // Only failures outside the inner try reach this handler, which dismisses the dialog
            // before logging.
            dismissProgressDialog(progressDialog);
            Log.e(TAG, ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }
    /**
     * Each pass overwrites the text instead of appending to it, so ["A", "B"] leaves "B," in
     * name_hd_WN; nothing happens while listUser is null.
     */
    private void userHandle() {
        if(listUser!=null) {
            for (int i = 0; i < listUser.size(); i++) {
                name_hd_WN.setText(listUser.get(i).toString() + ",");
                Log.d("userHandle: ", "" + listUser.get(i).toString());
            }
        }
    }

    /**
     * Fetches the image at PathImg with the stored token from the same base URL as the detail
     * request, and decodes it into imgWarning.
     */
    private void callImager(String PathImg) {

        // Reuses the same dialog field as callDetailWarning, so a second image request shows the
        // dialog again rather than creating another one.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }

        String token = SharePrefUtils.getString("KEY_TOKEN", "");

        ApiService api;
        api = ApiClient.getApiService(this,
                (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","").equals("")?"https://vms-cms.example":SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","") )
                        + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION","").equals("3")?"api/rule/external/":"event-rule-engine/v1/")
        );

        api.getPathImg(PathImg, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        compositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        try {
                            // BitmapFactory.decodeStream returns null for data it cannot decode,
                            // and setImageBitmap(null) then clears the image instead of throwing.
                            Bitmap bitmap = BitmapFactory.decodeStream(t.byteStream());
                            imgWarning.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast toast = Toasty.error(DetailWarningActivity.this, getString(R.string.error_exception), Toasty.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the detail request, onComplete is not called after an error, so
                        // the dialog is dismissed here.
                        dismissProgressDialog(progressDialog);
                        Log.d("onError: ", "" + e.getMessage());
                        Toast toast = Toasty.error(DetailWarningActivity.this, getString(R.string.error_exception), Toasty.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }

                });
    }

    /**
     * Sends the user to login and marks the cached state so the next screen is WARNING_SCREEN. It
     * then finishes the activity resolved from this context.
     */
    private void tokenExpired() {
        Toast toast = Toasty.error(this, getString(R.string.label_token_is_valid), Toasty.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // Login is started before the cached state is written and before this activity is
        // finished.
        DetailWarningActivity.this.showActivity(LoginActivity.class);
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.WARNING_SCREEN);
        Utils.scanForActivity(DetailWarningActivity.this).finish();
    }



    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks never reach this destroyed screen.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Coming back from the video screen drops the shared lists. The next video click
        // rebuilds them from mediaDTOLists.
        mediaDTOList_Arounds = null;
        mediaDTOList_Sources = null;
        super.onResume();
    }
}
