/*
 * Lets the user tick cameras of the saved parent site and passes the ticks back to the layout
 * screen. A search request fills cameras with the full result, and cameraTemps with the rows on
 * show; setUpView redraws cameraTemps as checkbox rows. Typing in the search box and tapping the
 * all or PTZ tab each rebuild cameraTemps from cameras, while postDataCamera keeps the ticked
 * cameras across redraws. Names ticked earlier come in the intent bundle and are matched as rows
 * are drawn. Confirming starts AddLayoutActivity with the ticks, the layout name, the action and
 * the view id, then finishes.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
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

public class ChooseCameraListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_delete_all)
    ImageView imgDeleteText;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.toggle_all)
    LinearLayout btnToggleAll;
    @BindView(R.id.toggle_ptz)
    LinearLayout btnTogglePtz;
    @BindView(R.id.toggle_all_txt)
    TextView toggleAllTv;
    @BindView(R.id.toggle_ptz_txt)
    TextView togglePtzTv;

    @BindView(R.id.swipe_refresh_camera)
    SwipeRefreshLayout refreshLayoutCamera;

    private String siteId = "";
    private ListCamera data = null;
    /**
     * Rows on show: a filtered copy of cameras, rebuilt by getFilter and loadDataFilterPtz and
     * reset to the whole list after each successful load.
     */
    private List<ListCamera> cameraTemps = new ArrayList<>();
    /**
     * Full list from the last successful response. It is only replaced by loadCamerasSuccess, so
     * every filter starts from the unfiltered result.
     */
    private List<ListCamera> cameras = new ArrayList<>();
    /**
     * Ticked cameras. Redraws read ticks from here rather than from the old checkboxes, so ticks
     * survive a search or a tab change.
     */
    private List<ListCamera> postDataCamera = new ArrayList<>();
    /**
     * Display names the caller had ticked, read from the bundle in createActivityView and again in
     * onStart; addViewSiteChild removes each name as it matches a row.
     */
    private List<String> listNameSubDeviceTemps = new ArrayList<>();
    private List<String> listSubDeviceIdTemps = new ArrayList<>();

    /**
     * Created by the first request that needs one, then shown again by later requests.
     */
    private Dialog progressDialog;
    /**
     * Picks the row builder in setUpView; false selects addViewSiteChild.
     */
    private boolean isFromLiveCam = false;
    /**
     * Set by the swipe listener so requestCamera shows no new dialog, because the swipe spinner is
     * used instead; cleared on every response or error.
     */
    private boolean isPullRefresh;
    /**
     * Together with action and viewId, taken from the caller's bundle and handed back to
     * AddLayoutActivity on confirm.
     */
    private String layoutName = "";
    private String action = "";
    private String viewId = "";
    private CheckBox selectedCheckBox;
    private int selectedRadioButtonPosition;
    private int count_check_box = 0;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * True while the PTZ tab is active. Both filters then keep only cameras whose isPTZ equals 1,
     * so a null value drops the camera.
     */
    private boolean togglePtz = false;
    /**
     * Clearing the text fires the watcher, which re-filters the old list before the new request
     * starts. The swipe spinner is hidden at once. togglePtz is reset after the request starts,
     * with the "all" tab highlighted, and the response refills the list with every camera anyway.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            edtSearch.setText("");
            runOnUiThread(() -> {
                refreshLayoutCamera.setRefreshing(false);
                tvSearchResult.setVisibility(View.GONE);
            });
            // Set before requestCamera so that call neither creates nor shows the progress dialog.
            isPullRefresh = true;
            requestCamera();
            togglePtz = false;
            toggleSelection(true);
        }
    };
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides the clear icon and the result count, but the filter below still
            // runs, so every camera allowed by the current tab comes back.
            if (TextUtils.isEmpty(s)) {
                imgDeleteText.setVisibility(View.GONE);
                tvSearchResult.setVisibility(View.GONE);
            } else {
                if (s.length() > 0) {
                    // A leading space empties the box. That setText fires this watcher again with
                    // empty text before this call goes on to filter with the single space, which
                    // trim turns into an empty keyword.
                    if (s.subSequence(0, 1).toString().equalsIgnoreCase(" ")) {
                        edtSearch.setText("");
                    } else {
                        tvSearchResult.setVisibility(View.VISIBLE);
                        imgDeleteText.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Runs on every edit, including the clears done by the refresh listener and the tab
            // buttons.
            getFilter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_choose_camera_list;
    }


    /**
     * Wires the listeners, reads the caller's bundle, then starts the first load.
     */
    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.GONE);
        tvTitleToolbar.setText(getString(R.string.nav_create_layout_choose_camera_list_header));
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnToggleAll.setOnClickListener(this);
        btnTogglePtz.setOnClickListener(this);
        imgDeleteText.setOnClickListener(this);
        refreshLayoutCamera.setOnRefreshListener(onRefreshListener);
        edtSearch.addTextChangedListener(textWatcher);
        tvNoData.setText(getString(R.string.text_no_data_search));
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("extra");
            if (bundle != null) {
                // Unchecked casts: the caller is expected to store these keys as lists of strings.
                listNameSubDeviceTemps = (List<String>) bundle.get("LIST_CHECKED_NAME_SUB_DEVICE");
                listSubDeviceIdTemps = (List<String>) bundle.get("LIST_CHECKED_SUB_DEVICE_ID");
                layoutName = !bundle.getString("LAYOUT_NAME").equals("") ? bundle.getString("LAYOUT_NAME") : "";
                action = bundle.getString("ACTION");
                viewId = bundle.getString("VIEW_ID");
            }
        }
        // The first load starts without the PTZ filter.
        togglePtz = false;
        requestCamera();

    }

    /**
     * Centred error toast with the fixed load-error text, used for every failed load or filter.
     */
    private void toastErrorOther() {
        Toast toast = Toasty.error(this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastSucces(String s) {
        Toast toast = Toasty.success(this, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastErrorConnect(String content) {
        Toast toast = Toasty.error(this, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Adds one checkbox row for a camera, ticked when the camera is in postDataCamera. A name
     * among the caller's names adds its camera there once, matched by display name; a redraw
     * after a search or filter keeps the ticks as they stand.
     */
    private void addViewSiteChild(ListCamera listCamera, int i) {
        // A null entry draws no row.
        if (listCamera == null)
            return;
        View view = LayoutInflater.from(this).inflate(R.layout.item_camera_list_check_box, null);
        TextView tvTitle = view.findViewById(R.id.camera_name);
        tvTitle.setText(listCamera.getNameSubDevice());
        CheckBox checkBox = view.findViewById(R.id.camera_checkbox);
        // remove drops only one matching name, so if the caller passed one name "A" and two
        // cameras are called A, only the first row drawn adds its camera.
        if (listNameSubDeviceTemps != null && listNameSubDeviceTemps.remove(listCamera.getNameSubDevice())) {
            postDataCamera.add(listCamera);
        }
        // Rows are rebuilt on each redraw, so the tick must come from postDataCamera and not from
        // any earlier checkbox.
        checkBox.setChecked(postDataCamera.contains(listCamera));
        checkBox.setOnClickListener((v) -> {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state.
            if (checkBox.isChecked()) {
                postDataCamera.add(listCamera);
                count_check_box++;

            } else {

                // Unticking matches by display name and removes only the first entry with that
                // name.
                for (int j = 0; j < postDataCamera.size(); j++) {
                    if (postDataCamera.get(j).getNameSubDevice().equals(listCamera.getNameSubDevice())) {
                        postDataCamera.remove(j);
                        break;
                    }
                }
                count_check_box--;

            }
        });
        // Tapping the row outside the box does not change the tick; it only records the camera and
        // hides the keyboard.
        view.setOnClickListener((v) -> {
            try {
                data = listCamera;
                Utils.hideSoftKeyboard(this);
            } catch (Exception e) {
                Log.e(TAG, "ERR", e);
            }
        });
        llCamera.addView(view);
    }

    /**
     * Live variant: it scans the caller's names without removing them, and the tick comes only
     * from that name match, not from postDataCamera.
     */
    private void addViewSiteChildForLive(ListCamera listCamera, int i) {
        if (listCamera == null)
            return;
        View view = LayoutInflater.from(this).inflate(R.layout.item_camera_list_check_box, null);
        TextView tvTitle = view.findViewById(R.id.camera_name);
        tvTitle.setText(listCamera.getNameSubDevice());
        CheckBox checkBox = view.findViewById(R.id.camera_checkbox);

        if (listNameSubDeviceTemps != null) {
            for (String string : listNameSubDeviceTemps) {
                if (listCamera.getNameSubDevice().equals(string)) {
                    checkBox.setChecked(true);
                    postDataCamera.add(listCamera);
                    break;
                }
            }
        }
        // Same tick handling as addViewSiteChild, but it keeps no count.
        checkBox.setOnClickListener((v) -> {
            if (checkBox.isChecked()) {
                postDataCamera.add(listCamera);
            } else {
                for (int j = 0; j < postDataCamera.size(); j++) {
                    if (postDataCamera.get(j).getNameSubDevice().equals(listCamera.getNameSubDevice())) {
                        postDataCamera.remove(j);
                        break;
                    }
                }
            }
        });

        view.setOnClickListener((v) -> {
            try {
                data = listCamera;
            } catch (Exception e) {
                Log.e(TAG, "ERR", e);
            }
        });
        llCamera.addView(view);
    }

    /**
     * Clears all rows and draws one for each entry of cameraTemps; a null or empty list shows the
     * no-data panel instead.
     */
    private void setUpView() {
        llCamera.removeAllViews();
        if (cameraTemps != null && !cameraTemps.isEmpty()) {
            for (int i = 0; i < cameraTemps.size(); i++) {
                if (isFromLiveCam) {
                    addViewSiteChildForLive(cameraTemps.get(i), i);
                } else {
                    addViewSiteChild(cameraTemps.get(i), i);
                }
            }
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the full list and shows all of it, so a search text or PTZ tab that was active
     * before the load is not applied to the new rows.
     */
    private void loadCamerasSuccess(CameraData cameraData) {
        cameras = cameraData.getListCamera();
        cameraTemps.clear();
        cameraTemps.addAll(cameras);
        // The observer already delivers on the main thread, where runOnUiThread runs the block at
        // once.
        runOnUiThread(() -> {
            dismissProgressDialog(progressDialog);
            setUpView();
        });
    }


    /**
     * Sends the camera search for the saved parent site with the saved token; the response
     * replaces the list or shows an error.
     */
    private void requestCamera() {
        // Without a connection only the toast is added; the request below is still sent.
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        }
        // A later load shows the existing dialog again. A pull refresh made before any dialog
        // exists shows none, because the swipe spinner takes its place.
        if (progressDialog != null || isPullRefresh) {
            if (progressDialog != null)
                progressDialog.show();
        } else {
            progressDialog = showProgressDialogLoading();
        }

        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");


        // Raw Map: RequestParam builds the search parameters from the site id.
        Map requestParam = RequestParam.getSeachCamera(siteId);
        // Saved domain or the default one, followed by the path for the saved API version
        ApiClient.getApiService(this,
                (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example"
                        : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", ""))
                        + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/device/"
                        : "vbcs/functions/"))
                .getSearchCamera(requestParam, token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // Cleared first so the next non-swipe request creates or shows the dialog
                        // again.
                        isPullRefresh = false;
                        try {
                            // An invalid token sends the user to login, stores the search screen
                            // as the one to restore, and closes this screen.
                            if (Utils.checkTokenInvalid(response)) {
                                toastErrorConnect(getString(R.string.label_token_is_valid));
                                CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
                                cacheStateScreen.setSave(true);
                                cacheStateScreen.setCurrentScreen(CacheStateScreen.SEACH_SCREEN);
                                showActivity(LoginActivity.class);
                                finish();
                            } else {
                                Gson gson = new Gson();
                                CameraData data = gson.fromJson(response.toString(), CameraData.class);
                                // Only code 200 loads cameras. Any other code leaves the current
                                // rows in place, shows the no-data panel and a toast.
                                if (data.getCode() == 200) {
                                    rlNoData.setVisibility(View.GONE);
                                    loadCamerasSuccess(data);
                                } else {
                                    rlNoData.setVisibility(View.VISIBLE);
                                    toastErrorOther();

                                }
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "ERR", e);
                            rlNoData.setVisibility(View.VISIBLE);
                            toastErrorOther();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An Rx stream that ends in error never calls onComplete, so the dialog is
                        // dismissed here as well.
                        isPullRefresh = false;
                        toastErrorOther();
                        rlNoData.setVisibility(View.VISIBLE);
                        dismissProgressDialog(progressDialog);

                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);

                    }
                });
    }

    /**
     * Matches by substring after both the name and the trimmed keyword go through
     * Utils.covertVietNamUnsigned and are lower-cased. Example: the keyword " Gate " on the PTZ
     * tab keeps "North gate" only if its isPTZ is 1.
     */
    private void getFilter(String keyWord) {
        try {
            cameraTemps.clear();
            for (ListCamera camera : cameras) {
                if (Utils.covertVietNamUnsigned(camera.getNameSubDevice()).toLowerCase().contains(Utils.covertVietNamUnsigned(keyWord.trim()).toLowerCase())) {
                    if (togglePtz) {
                        try {
                            if (camera.getIsPTZ() != null) {
                                if (camera.getIsPTZ() == 1) {
                                    cameraTemps.add(camera);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else cameraTemps.add(camera);
                }


            }
            if (cameraTemps != null) {
                // The count is the number of rows left after both the text filter and the tab
                // filter.
                tvSearchResult.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result, cameraTemps.size())));
            }
            setUpView();

        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toasty.error(this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Applies only the tab filter and ignores the search text, and does not redraw. Every caller
     * clears the text first and calls setUpView afterwards.
     */
    private void loadDataFilterPtz() {
        try {
            cameraTemps.clear();
            if (!togglePtz) {
                cameraTemps.addAll(cameras);
            } else {
                for (ListCamera camera : cameras) {
                    try {
                        if (camera.getIsPTZ() != null) {
                            if (camera.getIsPTZ() == 1) {
                                cameraTemps.add(camera);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toasty.error(this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Starts AddLayoutActivity instead of returning a result. The names and ids are added in the
     * same order, so index i of one list belongs to index i of the other.
     */
    private void finishActivity() {
        if (postDataCamera.size() > 0) {
            Bundle bundle = new Bundle();
            ArrayList<String> listNameSubDeviceTemps = new ArrayList<>();
            ArrayList<String> listSubDeviceIdTemps = new ArrayList<>();
            for (int i = 0; i < postDataCamera.size(); i++) {
                listNameSubDeviceTemps.add(postDataCamera.get(i).getNameSubDevice());
                listSubDeviceIdTemps.add(postDataCamera.get(i).getCameraId());
            }
            bundle.putStringArrayList("LIST_CHECKED_NAME_SUB_DEVICE", listNameSubDeviceTemps);
            bundle.putStringArrayList("LIST_CHECKED_SUB_DEVICE_ID", listSubDeviceIdTemps);
            bundle.putString("LAYOUT_NAME", layoutName.equals("") ? "" : layoutName);
            // Any action other than CREATE is sent back as MODIFY, and CREATE always gets an empty
            // view id.
            bundle.putString("ACTION", action.equals("CREATE") ? "CREATE" : "MODIFY");
            bundle.putString("VIEW_ID", action.equals("CREATE") ? "" : viewId);
            showActivity(AddLayoutActivity.class, bundle);
            finish();
        } else {
            // With nothing ticked, only the layout name, action and view id are passed back.
            Bundle bundle = new Bundle();
            bundle.putString("LAYOUT_NAME", layoutName);
            bundle.putString("ACTION", action.equals("CREATE") ? "CREATE" : "MODIFY");
            bundle.putString("VIEW_ID", action.equals("CREATE") ? "" : viewId);
            showActivity(AddLayoutActivity.class, bundle);
            finish();
        }
    }

    /**
     * A touch that starts outside the focused search box removes its focus and hides the keyboard.
     * The event is still passed on, so the tap also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reloads the caller's names every time the screen starts, before super.onStart. Names that
     * addViewSiteChild had removed can then match again on rows drawn later.
     */
    @Override
    public void onStart() {

        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("extra");
            if (bundle != null) {
                listNameSubDeviceTemps = (List<String>) bundle.get("LIST_CHECKED_NAME_SUB_DEVICE");
                listSubDeviceIdTemps = (List<String>) bundle.get("LIST_CHECKED_SUB_DEVICE_ID");
            }
        }
        super.onStart();

    }

    /**
     * Only swaps the tab highlight: the chosen tab gets the focus background and red text, the
     * other gets the plain background and white text. Callers set togglePtz and redraw themselves.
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

    /**
     * While the session is expired, any click only calls handleExpired; otherwise the timer is
     * reset before the click is handled.
     */
    @Override
    public void onClick(View v) {
        if (isExpired) {
            handleExpired();
            return;
        }
        resetTimeExpired();
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_toolbar_left:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                finishActivity();
                break;
            // Clearing the text already re-filters through the watcher; the tab filter and the
            // redraw then run again on the same result.
            case R.id.img_delete_all:
                Utils.hideSoftKeyboard(this);
                edtSearch.setText("");
                tvSearchResult.setVisibility(View.GONE);
                loadDataFilterPtz();
                setUpView();
                break;
            case R.id.toggle_all:
                edtSearch.setText("");
                // Set after the text is cleared, so the watcher's filter runs with the previous
                // tab and loadDataFilterPtz then replaces that result.
                togglePtz = false;
                toggleSelection(true);
                loadDataFilterPtz();
                setUpView();
                break;
            case R.id.toggle_ptz:
                edtSearch.setText("");
                // Same order as the all tab: clear the search, set the flag, highlight, filter by
                // tab only, redraw.
                togglePtz = true;
                toggleSelection(false);
                loadDataFilterPtz();
                setUpView();
                break;
            default:
                break;
        }
    }


}
