/*
 * Keeps two lists: cameras, as loaded from the shared CacheListCamera or from the server, and
 * cameraTemps, which getFilter rebuilds from the search text and the PTZ toggle. setUpView draws
 * one checkbox row per cameraTemps entry, in the same order, and selectCamera relies on that order
 * to match rows to cameras. Typing, clearing, toggling and pull-to-refresh all end in getFilter or
 * requestCamera. The pick stays in selectedCamera until confirm posts it and closes the screen.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.camera.CameraData;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the cameras of the current site, filters them by name and PTZ flag, and lets the user pick
 * one. Confirm posts the picked ListCamera on EventBus for the fragment that opened this screen,
 * which turns to that camera. It is opened from a fragment, so its bundle is under BUNDLE_EXTRA.
 */
public class SearchCameraActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_delete_all)
    ImageView imgDeleteText;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.swipe_refresh_camera)
    SwipeRefreshLayout refreshLayoutCamera;
    @BindView(R.id.camera_list_scroll_view)
    NestedScrollView cameraListScrollView;
    @BindView(R.id.toggle_all)
    LinearLayout btnToggleAll;
    @BindView(R.id.toggle_ptz)
    LinearLayout btnTogglePtz;
    @BindView(R.id.toggle_all_txt)
    TextView toggleAllTv;
    @BindView(R.id.toggle_ptz_txt)
    TextView togglePtzTv;

    /**
     * cameras holds every camera of the site, cameraTemps the filtered subset that is drawn.
     */
    private List<ListCamera> cameras = new ArrayList<>();
    /**
     * Row i of llCamera always shows cameraTemps.get(i), because the list and the rows are always
     * rebuilt together, in getFilter and in loadCameraSuccess.
     */
    private List<ListCamera> cameraTemps = new ArrayList<>();
    /**
     * The camera whose row is ticked; only one row is ticked at a time.
     */
    private ListCamera selectedCamera;
    /**
     * Id of the camera the opener was showing, read from the bundle; it is used to tick a row only
     * until selectedCamera is set.
     */
    private String cameraId = "";
    /**
     * True while the PTZ toggle is chosen; getFilter then keeps only cameras whose isPTZ is 1.
     */
    private boolean togglePtz = false;
    /**
     * Set by pull-to-refresh so that requestCamera creates no new progress dialog; any response or
     * error clears it.
     */
    private boolean isPullRefresh;
    /**
     * Created by the first request and reused by later ones.
     */
    private Dialog progressDialog;
    /**
     * Holds the request's subscription so that onDestroy can drop it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Emptying the box fires the text watcher, which re-filters the current list at once;
            // the fresh list replaces it when requestCamera returns.
            edtSearch.setText("");
            // The swipe spinner stops at once, so only a progress dialog, if one exists, marks the
            // load.
            refreshLayoutCamera.setRefreshing(false);
            tvSearchResult.setVisibility(View.GONE);
            isPullRefresh = true;
            // The refresh goes back to the All toggle, resetting both the flag and the button
            // colours.
            togglePtz = false;
            toggleSelection(true);
            requestCamera();
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty box hides the clear icon and the result count, and getFilter below then
            // lists every camera, since every name contains the empty key.
            if (TextUtils.isEmpty(s)) {
                imgDeleteText.setVisibility(View.GONE);
                tvSearchResult.setVisibility(View.GONE);
            } else if (s.subSequence(0, 1).toString().equals(" ")) {
                edtSearch.setText("");
            } else {
                tvSearchResult.setVisibility(View.VISIBLE);
                imgDeleteText.setVisibility(View.VISIBLE);
            }
            getFilter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_search_camera;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.GONE);
        tvTitleToolbar.setText(getString(R.string.nav_create_layout_choose_camera_list_header));
        btnConfirm.setOnClickListener(this);
        imgDeleteText.setOnClickListener(this);
        btnToggleAll.setOnClickListener(this);
        btnTogglePtz.setOnClickListener(this);
        refreshLayoutCamera.setOnRefreshListener(onRefreshListener);
        edtSearch.addTextChangedListener(textWatcher);
        tvNoData.setText(getString(R.string.text_no_data_search));
        // The bundle may be absent; cameraId then keeps its default.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_EXTRA);
        if (bundle != null) {
            cameraId = bundle.getString("CAMERA_ID", "");
        }
        // The opening fragment has already loaded the site's cameras; the server is asked only
        // when there are none, or on pull-to-refresh.
        List<ListCamera> cached = CacheListCamera.getInstance().getListCameras();
        if (cached != null && !cached.isEmpty()) {
            // The cached list is copied into a new list before filtering.
            cameras = new ArrayList<>(cached);
            getFilter("");
        } else {
            requestCamera();
        }
    }

    private void toastErrorOther() {
        toastErrorConnect(getString(R.string.label_load_site_error));
    }

    private void toastErrorConnect(String content) {
        // Error toasts are centred on the screen.
        Toast toast = Toasty.error(this, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Adds one row for a camera. It is ticked when it is the selected camera, or, before any pick,
     * the camera the caller was showing; that row is scrolled into view.
     */
    private void addViewCamera(ListCamera listCamera) {
        // The row is inflated with no parent, so its own layout_ attributes are dropped and
        // addView gives it llCamera's default params.
        View view = LayoutInflater.from(this).inflate(R.layout.item_camera_list_check_box, null);
        TextView tvTitle = view.findViewById(R.id.camera_name);
        tvTitle.setText(listCamera.getNameSubDevice());
        CheckBox checkBox = view.findViewById(R.id.camera_checkbox);
        // Before any pick, the camera whose id matches cameraId becomes selectedCamera, so later
        // redraws keep that row ticked through the check below.
        if (selectedCamera == null && listCamera.getCameraId() != null && listCamera.getCameraId().equals(cameraId)) {
            selectedCamera = listCamera;
        }
        // Identity, not id, decides the tick here and in selectCamera, so a camera object from an
        // earlier list never matches after a reload.
        if (listCamera == selectedCamera) {
            checkBox.setChecked(true);
            // Posted so that getTop is read after llCamera has laid out the row; before layout it
            // is 0.
            view.post(() -> cameraListScrollView.smoothScrollTo(0, view.getTop()));
        }
        // The box has already toggled when this runs, so unticking it clears the pick and ticking
        // it picks this camera.
        checkBox.setOnClickListener(v -> selectCamera(checkBox.isChecked() ? listCamera : null));
        // A tap on the row always picks that row and hides the keyboard.
        view.setOnClickListener(v -> {
            Utils.hideSoftKeyboard(this);
            selectCamera(listCamera);
        });
        llCamera.addView(view);
    }

    private void selectCamera(ListCamera listCamera) {
        selectedCamera = listCamera;
        // Walks every row and ticks only the one whose cameraTemps entry is the picked camera;
        // with null every box is cleared.
        for (int i = 0; i < llCamera.getChildCount(); i++) {
            CheckBox checkBox = llCamera.getChildAt(i).findViewById(R.id.camera_checkbox);
            checkBox.setChecked(listCamera != null && cameraTemps.get(i) == listCamera);
        }
    }

    private void setUpView() {
        // Rows are rebuilt from scratch on each call, and rlNoData shows when the filter leaves
        // nothing.
        llCamera.removeAllViews();
        if (cameraTemps != null && !cameraTemps.isEmpty()) {
            for (ListCamera camera : cameraTemps) {
                addViewCamera(camera);
            }
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    private void loadCameraSuccess(CameraData cameraData) {
        // The new list replaces cameras and is shown unfiltered, which matches pull-to-refresh
        // having already cleared the search text and the PTZ toggle.
        cameras = cameraData.getListCamera();
        cameraTemps.clear();
        cameraTemps.addAll(cameras);
        dismissProgressDialog(progressDialog);
        setUpView();
    }

    /**
     * Loads the cameras of the parent site saved in preferences, as ChooseCameraListActivity does.
     */
    private void requestCamera() {
        // Without a connection the toast is shown, but the request is still sent.
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        }
        // The first request creates a dialog and later ones show it again; a pull-to-refresh that
        // comes before any dialog exists shows none.
        if (progressDialog != null || isPullRefresh) {
            if (progressDialog != null)
                progressDialog.show();
        } else {
            progressDialog = showProgressDialogLoading();
        }

        // The token and the parent site id come from preferences, and RequestParam builds the
        // parameter map from the site id.
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        String siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        Map requestParam = RequestParam.getSeachCamera(siteId);
        // The base address is the saved domain, or a fixed default when none is saved. The path is
        // api/device/ when the saved API version is 3, and vbcs/functions/ otherwise. The request
        // runs on the io scheduler and its callbacks on the main thread, so they may touch views.
        ApiClient.getApiService(this,
                (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example"
                        : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", ""))
                        + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/device/"
                        : "vbcs/functions/"))
                .getSearchCamera(requestParam, token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can dispose the request and no callback reaches a
                        // finished screen.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        isPullRefresh = false;
                        try {
                            // With an expired token, the search screen is remembered before going
                            // to login, and this screen closes.
                            if (Utils.checkTokenInvalid(response)) {
                                toastErrorConnect(getString(R.string.label_token_is_valid));
                                CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
                                cacheStateScreen.setSave(true);
                                cacheStateScreen.setCurrentScreen(CacheStateScreen.SEACH_SCREEN);
                                showActivity(LoginActivity.class);
                                finish();
                            } else {
                                // Gson maps the whole response; a parse failure lands in the catch
                                // below.
                                CameraData data = new Gson().fromJson(response.toString(), CameraData.class);
                                // Any code other than 200 leaves cameras and the rows as they
                                // were.
                                if (data.getCode() == 200) {
                                    rlNoData.setVisibility(View.GONE);
                                    loadCameraSuccess(data);
                                } else {
                                    rlNoData.setVisibility(View.VISIBLE);
                                    toastErrorOther();
                                }
                            }
                        } catch (Exception e) {
                            // A parse or UI failure is logged and shown as a load error.
                            Log.e(TAG, "ERR", e);
                            rlNoData.setVisibility(View.VISIBLE);
                            toastErrorOther();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed here because onComplete does not follow onError.
                        isPullRefresh = false;
                        toastErrorOther();
                        rlNoData.setVisibility(View.VISIBLE);
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog on normal completion, which covers the onNext branches
                        // that leave it open.
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    private boolean isPtz(ListCamera camera) {
        // A missing flag counts as not PTZ; the null test comes first so the comparison never
        // unboxes null.
        return camera.getIsPTZ() != null && camera.getIsPTZ() == 1;
    }

    /**
     * Name match ignoring case and Vietnamese marks, limited to PTZ cameras while that toggle is
     * on. The result count shows how many match.
     */
    private void getFilter(String keyWord) {
        cameraTemps.clear();
        // Only the key is trimmed, not the names; an empty key matches every camera.
        String key = Utils.covertVietNamUnsigned(keyWord.trim()).toLowerCase();
        for (ListCamera camera : cameras) {
            if (Utils.covertVietNamUnsigned(camera.getNameSubDevice()).toLowerCase().contains(key)
                    && (!togglePtz || isPtz(camera))) {
                cameraTemps.add(camera);
            }
        }
        tvSearchResult.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result, cameraTemps.size())));
        setUpView();
    }

    /**
     * Changes colours only: the chosen button gets the focus background and red text, the other
     * gets the navigation background and white text. Callers set togglePtz themselves.
     */
    public void toggleSelection(boolean isAll) {
        if (isAll) {
            btnToggleAll.setBackground(getDrawable(R.drawable.background_camera_focus));
            toggleAllTv.setTextColor(getColor(R.color.colorRedText));

            btnTogglePtz.setBackground(getDrawable(R.drawable.background_navigation));
            togglePtzTv.setTextColor(getColor(R.color.colorWhite));
        } else {
            btnTogglePtz.setBackground(getDrawable(R.drawable.background_camera_focus));
            togglePtzTv.setTextColor(getColor(R.color.colorRedText));

            btnToggleAll.setBackground(getDrawable(R.drawable.background_navigation));
            toggleAllTv.setTextColor(getColor(R.color.colorWhite));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending request from calling back into destroyed views.
        compositeDisposable.clear();
        dismissProgressDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // While isExpired is set, every click goes to handleExpired and nothing else runs;
        // otherwise resetTimeExpired runs first.
        if (isExpired) {
            handleExpired();
            return;
        }
        resetTimeExpired();
        switch (v.getId()) {
            case R.id.btn_toolbar_left:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // Confirm with nothing ticked only closes the screen, without posting.
                if (selectedCamera != null) {
                    EventBus.getDefault().post(selectedCamera);
                }
                finish();
                break;
            // Clearing the box re-filters the list through the text watcher.
            case R.id.img_delete_all:
                Utils.hideSoftKeyboard(this);
                edtSearch.setText("");
                break;
            case R.id.toggle_all:
            case R.id.toggle_ptz:
                // One case serves both toggles: togglePtz is true only for the PTZ button, and
                // emptying the box makes the watcher re-filter with the new flag.
                togglePtz = v.getId() == R.id.toggle_ptz;
                toggleSelection(!togglePtz);
                edtSearch.setText("");
                break;
            default:
                break;
        }
    }
}
