/*
 * Lets the user pick one of their mobile view layouts from a server list and hands the pick back
 * to the caller. createActivityView and onStart both call requestLayout. Its response fills
 * layouts and layoutTemps through loadLayoutsSuccess, and setUpView then rebuilds the radio rows
 * with addViewSiteChild, or with addViewSiteChildForLive when the FROM_LIVE extra is set. The
 * search box narrows layoutTemps through getFilter, and the rows are redrawn. The picked row lives
 * in data, selectedRadioButton and flag_check, which the back, confirm and edit buttons check
 * before acting. Confirm posts data on EventBus, stores its id and name in preferences, and
 * finishes.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.mobileview.DataView;
import com.jalrolix.cameraplatform.model.mobileview.ViewLayout;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseLayoutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_delete_all)
    ImageView imgDeleteText;
    @BindView(R.id.swipe_refresh_camera)
    SwipeRefreshLayout refreshLayoutCamera;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_add_account)
    ImageView btnAddLayout;
    @BindView(R.id.btn_edit_layout)
    Button btnEditLayout;
    /**
     * Set to true by the pull-to-refresh listener just before requestLayout, so a refresh that
     * comes before any dialog exists shows no progress dialog. It is reset in onNext and onError.
     */
    private boolean isPullRefresh;
    /**
     * Created by the first request that is not a pull refresh and re-shown on later requests.
     * onDestroy dismisses it and sets it to null.
     */
    private Dialog progressDialog;
    /**
     * layouts holds the full list from the server and layoutTemps the filtered subset. setUpView
     * draws only layoutTemps, so any change to the rows must go through layoutTemps.
     */
    private List<DataView> layoutTemps = new ArrayList<>();
    /**
     * Replaced in full on each successful load. getFilter always filters from this list, never
     * from layoutTemps.
     */
    private List<DataView> layouts = new ArrayList<>();
    List<String> listNameSubDevice = new ArrayList<>();
    private List<String> layoutId;
    List<String> listSubDeviceId = new ArrayList<>();
    /**
     * The layout that confirm and edit act on. It is set by a preselected row or a tap, and set to
     * null when the server returns an empty list.
     */
    private DataView data = null;
    private String siteId = "";
    /**
     * Picks the row builder in setUpView. When it is true, rows never write KEY_LAYOUT_ID.
     */
    private boolean isFromLiveCam = false;
    /**
     * Gates the back, confirm and edit buttons. It is set by a preselected row, by a tap on a row,
     * and by an empty or non-200 response. onStart resets it to false.
     */
    private boolean flag_check = false;
    /**
     * The single checked radio button. A tap unchecks it before checking the new row.
     */
    private RadioButton selectedRadioButton;
    /**
     * An index into layoutTemps as drawn at that moment, so after a filter it need not match the
     * row's index in layouts.
     */
    private int selectedRadioButtonPosition;
    /**
     * Holds the request subscriptions so that onDestroy can cancel any that are still pending.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_choose_layout;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.GONE);
        tvTitleToolbar.setText(getString(R.string.nav_choose_layout_header));
        btnConfirm.setOnClickListener(this);
        btnAddLayout.setOnClickListener(this);
        btnEditLayout.setOnClickListener(this);
        imgDeleteText.setOnClickListener(this);
        edtSearch.addTextChangedListener(textWatcher);
        refreshLayoutCamera.setOnRefreshListener(onRefreshListener);
        tvNoData.setText(getString(R.string.text_no_data_search));

        // A missing intent or bundle keeps the defaults: an empty site id and the normal, non-live
        // flow.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_EXTRA");
            if (bundle != null) {
                siteId = bundle.getString("SITE_ID", "");
                isFromLiveCam = bundle.getBoolean("FROM_LIVE", false);
            }
        }
        requestLayout();
    }

    /**
     * Builds one row for the normal flow, where position is the index within layoutTemps. If no
     * layout id is stored yet, the first row drawn is saved and so comes up preselected. The
     * stored value "cleared" is not empty, so it seeds nothing.
     */
    private void addViewSiteChild(DataView data, int position) {
        if (data == null) {
            return;
        }
        // Example: with nothing stored and rows A and B, A's id is saved here, so the check at the
        // next step matches A.
        if (SharePrefUtils.getString("KEY_LAYOUT_ID", "").equals("")) {
            SharePrefUtils.putString("KEY_LAYOUT_ID", data.getMobileView().getId());

        }

        View siteItem = LayoutInflater.from(this).inflate(R.layout.item_site, null);
        TextView tvLayoutName = siteItem.findViewById(R.id.tv_site_name);
        tvLayoutName.setText(data.getMobileView().getName());
        final RadioButton radio_button = siteItem.findViewById(R.id.radio_button);
        // A matching row sets data and flag_check, so confirm works without a tap. On every redraw
        // the check mark follows the stored id, not an earlier tap that was never confirmed.
        if (data.getMobileView().getId().equals(SharePrefUtils.getString("KEY_LAYOUT_ID", ""))) {
            radio_button.setChecked(true);
            flag_check = true;
            selectedRadioButton = radio_button;
            this.data = data;

            this.selectedRadioButtonPosition = position;
        }
        // A tap moves the check mark to its row, whether or not some row was checked before.
        siteItem.setOnClickListener(view -> {
            try {
                if (selectedRadioButton != null) {
                    selectedRadioButton.setChecked(false);
                }
                selectedRadioButton = radio_button;
                radio_button.setChecked(true);
                flag_check = true;
                this.data = data;
                // Hides the keyboard so the rows below the search box are not covered after a
                // pick.
                Utils.hideSoftKeyboard(this);
            } catch (Exception e) {
                Log.e(TAG, "ERR", e);
            }
        });
        // Rows are appended in layoutTemps order, and setUpView clears the container before the
        // first call.
        llCamera.addView(siteItem);
    }

    /**
     * Same as addViewSiteChild but for the live-camera flow. It never seeds KEY_LAYOUT_ID, and it
     * does not hide the keyboard on tap.
     */
    private void addViewSiteChildForLive(DataView data, int position) {
        if (data == null) {
            return;
        }
        View siteItem = LayoutInflater.from(this).inflate(R.layout.item_site, null);
        TextView tvLayoutName = siteItem.findViewById(R.id.tv_site_name);
        tvLayoutName.setText(data.getMobileView().getName());
        final RadioButton radio_button = siteItem.findViewById(R.id.radio_button);
        // With no stored id, no row is checked here, so flag_check stays false (onStart resets it)
        // until the user taps a row.
        if (data.getMobileView().getId().equals(SharePrefUtils.getString("KEY_LAYOUT_ID", ""))) {
            radio_button.setChecked(true); // Set RadioButton được chọn sẵn
            flag_check = true;
            selectedRadioButton = radio_button;
            this.data = data;
            this.selectedRadioButtonPosition = position;
        }


        siteItem.setOnClickListener(view -> {
            try {
                if (selectedRadioButton != null) {
                    selectedRadioButton.setChecked(false);
                }
                selectedRadioButton = radio_button;
                radio_button.setChecked(true);
                flag_check = true;
                this.data = data;
            } catch (Exception e) {
                Log.e(TAG, "ERR", e);
            }
        });
        llCamera.addView(siteItem);
    }

    /**
     * Fetches the user's layout list. Even when offline it only shows a toast and still sends the
     * request, whose failure then reaches onError.
     */
    private void requestLayout() {
        String KEY_TOKEN, KEY_USER_ID;
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        }
        // Example: the first call from createActivityView creates the dialog. A later pull refresh
        // finds it non-null and shows it again.
        if (progressDialog == null && !isPullRefresh) {
            progressDialog = showProgressDialogLoading();
        } else if (progressDialog != null) {
            progressDialog.show();
        }

        // The token and user id come from preferences and default to empty strings.
        KEY_TOKEN = SharePrefUtils.getString("KEY_TOKEN", "");
        KEY_USER_ID = SharePrefUtils.getString("KEY_USER_ID", "");

        // The base URL is the stored domain, or a built-in default host when none is stored,
        // followed by one path when the stored API version is "3" and another path for any other
        // value.
        ApiClient.getApiService(
                this,
                (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", ""))
                        + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/user-service/"))
                .getListLayoutView(KEY_TOKEN, KEY_USER_ID, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adding the subscription here is what lets onDestroy's clear() cancel it.
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        isPullRefresh = false;
                        try {
                            // An invalid token marks the search screen as the one to restore,
                            // opens the login screen and closes this one. The return skips
                            // parsing.
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                toastErrorConnect(getString(R.string.label_token_is_valid));
                                CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
                                cacheStateScreen.setSave(true);
                                cacheStateScreen.setCurrentScreen(CacheStateScreen.SEACH_SCREEN);
                                showActivity(LoginActivity.class);
                                finish();
                                return;
                            }
                            Gson gson = new Gson();
                            // Gson maps the whole response object onto ViewLayout, including the
                            // code and the list.
                            ViewLayout viewLayout = gson.fromJson(jsonObject.toString(), ViewLayout.class);
                            // Rows are rebuilt only for code 200 with a list. An empty list drops
                            // the rows and the pick, shows the no-data panel and still sets
                            // flag_check so the user can leave a screen with nothing to pick.
                            if (viewLayout.getCode() == 200 && viewLayout.getListDataView() != null) {
                                // With a non-empty list the no-data panel is hidden at once.
                                // setUpView also sets its visibility after it draws.
                                if (viewLayout.getListDataView().size() > 0) {
                                    rlNoData.setVisibility(View.GONE);
                                    loadLayoutsSuccess(viewLayout);
                                } else {
                                    // Because layoutTemps ends up empty, setUpView shows the
                                    // no-data panel, and confirm then reaches the null-data toast
                                    // in finishActivity.
                                    flag_check = true;
                                    data = null;
                                    loadLayoutsSuccess(viewLayout);
                                }
                            } else {
                                // The rows from any earlier load stay on screen. The dialog is
                                // still dismissed in onComplete.
                                flag_check = true;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "ERR", e);
                            rlNoData.setVisibility(View.VISIBLE);
                            toastErrorOther();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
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
     * Replaces both lists and resets layoutTemps to the full list, whatever text is in the search
     * box.
     */
    private void loadLayoutsSuccess(ViewLayout viewLayout) {
        layouts.clear();
        layouts.addAll(viewLayout.getListDataView());
        layoutTemps.clear();
        layoutTemps.addAll(layouts);
        // The callers run on the main thread, so this runs straight away: it closes the dialog and
        // draws the rows.
        runOnUiThread(() -> {
            dismissProgressDialog(progressDialog);
            setUpView();
        });
    }


    /**
     * Removes every row and rebuilds them from layoutTemps. An empty list only shows the no-data
     * panel.
     */
    private void setUpView() {
        llCamera.removeAllViews();
        if (layoutTemps != null && !layoutTemps.isEmpty()) {
            for (int i = 0; i < layoutTemps.size(); i++) {
                if (isFromLiveCam) {
                    addViewSiteChildForLive(layoutTemps.get(i), i);
                } else {
                    addViewSiteChild(layoutTemps.get(i), i);
                }
            }
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches case-insensitively on names passed through Utils.covertVietNamUnsigned. An empty or
     * blank key matches every row, because contains("") is true. Example: " Cam" trims to "cam"
     * and matches "Camera 1".
     */
    private void getFilter(String keySearch) {
        try {
            layoutTemps.clear();
            for (int i = 0; i < layouts.size(); i++) {
                String layoutName = Utils.covertVietNamUnsigned(layouts.get(i).getMobileView().getName()).toLowerCase();
                String layoutNameFilter = Utils.covertVietNamUnsigned(keySearch.trim()).toLowerCase();
                if (layoutName.contains(layoutNameFilter)) {
                    // Each match is a new DataView that carries only the mobile view, so a layout
                    // picked after filtering is posted with only that field set.
                    DataView dataView = new DataView();
                    dataView.setMobileView(layouts.get(i).getMobileView());
                    layoutTemps.add(dataView);
                }
            }
            if (layoutTemps != null) {
                // Shows the match count through the label_search_result format string.
                tvSearchResult.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result, layoutTemps.size())));
            }
            setUpView();
        } catch (Exception e) {
            // On failure the list is left as far as it was filled, and the load-error toast is
            // shown.
            e.printStackTrace();
            Toast toast = es.dmoral.toasty.Toasty.error(this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The toast helpers all show a Toasty toast in the centre of the screen: the two error helpers
     * use Toasty's error style and toastSucces its success style.
     */
    private void toastErrorOther() {
        Toast toast = es.dmoral.toasty.Toasty.error(this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastSucces(String messageSucces) {
        Toast toast = es.dmoral.toasty.Toasty.success(this, messageSucces, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastErrorConnect(String messageError) {
        Toast toast = es.dmoral.toasty.Toasty.error(this, messageError, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Requires a pick. It stores the id, the load-by-layout flag "1" and the name through
     * SharePrefUtils, and it copies the flag and the id into the base activity's
     * sharedPreferences. When data is null it shows a validation toast and the screen stays open.
     */
    private void finishActivity() {
        // Truyền layout được chọn thông qua EventBus
        if (data != null) {
            EventBus.getDefault().post(data);
            SharePrefUtils.putString("KEY_LAYOUT_ID", data.getMobileView().getId());
            SharePrefUtils.putString("KEY_LOAD_CAM_BY_LAYOUT", "1");
            SharePrefUtils.putString("KEY_CURRENT_LAYOUT_NAME", data.getMobileView().getName());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("KEY_LOAD_CAM_BY_LAYOUT", "1");
            // Reads back the id saved above, so both preference stores hold the same value.
            editor.putString("KEY_LAYOUT_ID", SharePrefUtils.getString("KEY_LAYOUT_ID", ""));
            editor.apply();
            finish();
        } else {
            toastErrorConnect(getString(R.string.label_load_camera_validate));
        }
    }

    /**
     * Refilters on every change. A leading space clears the box. Example: typing " " triggers a
     * nested call that filters with "", then the outer call filters " ", which trims to "", so
     * both show the full list.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                imgDeleteText.setVisibility(View.GONE);
                tvSearchResult.setVisibility(View.GONE);
            } else {
                if (s.length() > 0) {
                    if (s.subSequence(0, 1).toString().equalsIgnoreCase(" ")) {
                        edtSearch.setText("");
                    } else {
                        tvSearchResult.setVisibility(View.VISIBLE);
                        imgDeleteText.setVisibility(View.VISIBLE);
                    }
                }
            }
            getFilter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Clears the search box, which refilters to the full list through the watcher, and stops the
     * spinner right away. It then reloads without creating a new progress dialog.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            edtSearch.setText("");
            runOnUiThread(() -> {
                refreshLayoutCamera.setRefreshing(false);
                tvSearchResult.setVisibility(View.GONE);
            });
            isPullRefresh = true;
            requestLayout();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down outside the focused EditText, focus is dropped and the keyboard
        // hidden. The event is always passed on, so the rows still get the tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // Tìm EditText trong Layout
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Nếu như chạm ra ngoài
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // Loại bỏ focus
                    v.clearFocus();
                    // Ẩn bàn phím
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Runs every time the screen becomes visible, for example after returning from
     * AddLayoutActivity. The list is fetched again, and the user must pick anew unless a row
     * matches the stored id. A stored id of "cleared" hides the back button.
     */
    @Override
    public void onStart() {
        if (SharePrefUtils.getString("KEY_LAYOUT_ID", "").equals("cleared")) {
            btnToolbarLeft.setVisibility(View.INVISIBLE);

        } else {
            btnToolbarLeft.setVisibility(View.VISIBLE);
        }
        flag_check = false;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_EXTRA");
            if (bundle != null) {
                siteId = bundle.getString("SITE_ID", "");
                isFromLiveCam = bundle.getBoolean("FROM_LIVE", false);
            }
        }
        requestLayout();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so that no callback touches views after the activity is
        // destroyed.
        if (compositeDisposable != null) compositeDisposable.clear();
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * An expired session is handled first, and no button acts. Otherwise the expiry timer is reset
     * before the click is dispatched.
     */
    @Override
    public void onClick(View view) {
        if (isExpired) {
            handleExpired();
            return;
        } else {
            resetTimeExpired();
        }
        switch (view.getId()) {
            case R.id.btn_toolbar_left:
                // Without a pick, back is refused: the load-by-layout flag is set to "0" and the
                // screen stays.
                if (!flag_check) {
                    SharePrefUtils.putString("KEY_LOAD_CAM_BY_LAYOUT", "0");
                    toastErrorConnect(getString(R.string.toast_error_choose_layout));
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_confirm:
                if (!flag_check) {
                    SharePrefUtils.putString("KEY_LOAD_CAM_BY_LAYOUT", "0");
                    toastErrorConnect(getString(R.string.toast_error_choose_layout));
                } else {
                    finishActivity();
                }
                break;
            // setText("") already refilters through the watcher. The explicit reset below then
            // redraws the full list a second time.
            case R.id.img_delete_all:
                Utils.hideSoftKeyboard(this);
                edtSearch.setText("");
                layoutTemps.clear();
                layoutTemps.addAll(layouts);
                tvSearchResult.setVisibility(View.GONE);
                setUpView();
                break;
            case R.id.btn_add_account:
                Bundle bundle = new Bundle();
                bundle.putString("ACTION", "CREATE");
                bundle.putString("LAYOUT_NAME", "");
                showActivity(AddLayoutActivity.class, bundle);
                break;
            case R.id.btn_edit_layout:
                // Edit also needs data, since flag_check can be true after an empty list while
                // data is null.
                if (!flag_check || data == null) {
                    SharePrefUtils.putString("KEY_LOAD_CAM_BY_LAYOUT", "0");
                    toastErrorConnect(getString(R.string.toast_error_choose_layout));
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("ACTION", "EDIT");
                    bundle1.putString("VIEW_ID", data.getMobileView().getId());
                    bundle1.putString("LAYOUT_NAME", data.getMobileView().getName());
                    showActivity(AddLayoutActivity.class, bundle1);
                }
                break;
            default:
                break;
        }
    }
}
