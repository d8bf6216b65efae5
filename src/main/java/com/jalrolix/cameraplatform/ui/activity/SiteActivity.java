/*
 * Shows a searchable list of sites fetched from the server and lets the user pick one through
 * radio rows. On confirm, it posts the chosen site on the default EventBus and closes. Startup and
 * pull-to-refresh both go through loadDataSites to requestSites; a parsed response fills sites,
 * copies it into sitesTemp, and setUpView draws one row per sitesTemp entry. Typing in the search
 * box refilters sitesTemp from sites and redraws the rows. The selection lives in selectedSite and
 * selectedRadioButton, which are shared by row clicks, the saved-site match in addViewSiteChild
 * and finishActivity. An invalid token sends the user to LoginActivity.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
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
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.site.Data;
import com.jalrolix.cameraplatform.model.response.site.SiteData;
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

import org.greenrobot.eventbus.EventBus;

public class SiteActivity extends BaseActivity implements View.OnClickListener {
    public static final String RESULT_SITE_ID = "site_id";
    private static final String TAG = SiteActivity.class.getName();
    @BindView(R.id.ll_site_favorite)
    LinearLayout llSiteFavorite;
    @BindView(R.id.ll_site_other)
    LinearLayout llSiteChild;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.img_delete_all)
    ImageView imgDeleteText;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    boolean focusActivity;
    /**
     * Holds the network subscription so onDestroy can drop its callbacks before the views go away.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays null until a row matches the saved site id or is tapped; finishActivity refuses to
     * close while it is null.
     */
    private Data selectedSite = null;
    /**
     * Set only by pull-to-refresh, and reset when a response or error arrives; while it is true
     * and no dialog exists yet, requestSites creates none.
     */
    private boolean isPullRefresh;
    private Dialog progressDialog;
    private RadioButton selectedRadioButton;
    private int dataSelected = 0;
    /**
     * sites keeps the full server list, while sitesTemp is the filtered subset the rows are drawn
     * from, so filtering never loses entries.
     */
    private List<Data> sitesTemp = new ArrayList<>();
    private List<Data> sites = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    /**
     * Returning false leaves the keyboard action to the default EditText handling.
     */
    TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        return false;
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is stopped at once and the result count is hidden; load feedback
            // then depends on the progress dialog.
            runOnUiThread(() -> {
                swipeRefreshLayout.setRefreshing(false);
                tvSearchResult.setVisibility(View.GONE);
            });
            // This must be set before loadDataSites so that requestSites sees it.
            isPullRefresh = true;
            loadDataSites();
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty text hides the delete icon and the count, but still falls through to the
            // filter call below.
            if (TextUtils.isEmpty(charSequence)) {
                imgDeleteText.setVisibility(View.GONE);
                tvSearchResult.setVisibility(View.GONE);
            } else if (charSequence.length() > 0 && charSequence.subSequence(0, 1).toString().equalsIgnoreCase(" ")) {
                edtSearch.setText("");
            } else {
                tvSearchResult.setVisibility(View.VISIBLE);
                imgDeleteText.setVisibility(View.VISIBLE);
            }
            getFilter(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_site;
    }

    @Override
    protected void createActivityView() {
        // The ACC_LOGIN preferences are a separate store from the one behind SharePrefUtils;
        // finishActivity writes the layout flag to both.
        sharedPreferences = getSharedPreferences("ACC_LOGIN", Context.MODE_PRIVATE);
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarRight.setVisibility(View.GONE);
        btnToolbarRight.setColorFilter(0);
        btnToolbarLeft.setOnClickListener(this);
        tvTitleToolbar.setText(getString(R.string.label_site));
        tvSubTitleToolbar.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(this);
        imgDeleteText.setOnClickListener(this);

        // The first load runs before isPullRefresh is ever set, so it creates the progress dialog.
        loadDataSites();

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        edtSearch.addTextChangedListener(textWatcher);
        edtSearch.setOnEditorActionListener(onEditorActionListener);

        tvNoData.setText(getString(R.string.text_no_data_search));
    }

    private void toastErrorOther() {
        Toast toast = Toasty.error(SiteActivity.this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastSuccess(String string) {
        Toast toast = Toasty.success(SiteActivity.this, string, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastErrorConnect(String string) {
        Toast toast = Toasty.error(SiteActivity.this, string, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void loadDataSites() {
        // Without a connection no request is made, and the current rows stay as they are.
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        } else {
            requestSites();
        }
    }

    private void requestSites() {
        // The dialog is created once on a normal load and shown again on later loads; a pull
        // refresh made before any dialog exists shows none.
        if (progressDialog == null && !isPullRefresh) {
            progressDialog = showProgressDialogLoading();
        } else if (progressDialog != null)progressDialog.show();
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        SharePrefUtils.getString("KEY_USER_ID", "");
        String siteId = SharePrefUtils.getString("KEY_SITE_ID_LOGIN","");
        RequestParam.getSitesParam(siteId, "");
        // If no domain preference is stored (it reads back as the default), a fixed host is used.
        // An API version of "3" picks one path prefix and any other value picks the other, and the
        // two strings are joined as the service base.
        String urlDomain =SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ?  "https://cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String apiVersion = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ?"api/user/" :"vbcs/functions/user-service/";
        // Work is subscribed on the io scheduler and observed on the main thread, so the Observer
        // callbacks may touch views directly.
        ApiClient.getApiService(this,urlDomain+apiVersion).getSite(token,siteId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        isPullRefresh = false;
                        try {
                            Log.e("AAAAA", "onNext: "+response );
                            // A token check comes before parsing: if the token is invalid, the
                            // site screen is recorded in the CacheStateScreen singleton, login is
                            // opened and this activity finishes.
                            boolean expired = Utils.checkTokenInvalid(response);
                            if (expired){
                                toastErrorConnect(getString(R.string.label_token_is_valid));
                                CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
                                cacheStateScreen.setSave(true);
                                cacheStateScreen.setCurrentScreen(CacheStateScreen.SITE_SCREEN);
                                showActivity(LoginActivity.class);
                                finish();
                            }else {

                                // Any exception from here on lands in the catch below and shows
                                // the load error. Examples are a malformed body, or a null list
                                // reaching addAll in loadSitesSuccess.
                                SiteData siteData = new Gson().fromJson(response.toString(), SiteData.class);
                                if (siteData.getCode() == 200) { //Load thành công
                                    rlNoData.setVisibility(View.GONE);
                                    loadSitesSuccess(siteData);
                                } else {
                                    rlNoData.setVisibility(View.VISIBLE);
                                    toastErrorOther();
                                }
                            }
                        }catch (Exception e){
                            Log.e(TAG, "ERR", e);
                            toastErrorOther();
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reset the refresh flag and dismiss the dialog here, because
                        // onComplete never follows onError.
                        isPullRefresh = false;
                        toastErrorOther();
                        rlNoData.setVisibility(View.VISIBLE);
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after a successful onNext, by which point loadSitesSuccess may
                        // already have dismissed the dialog.
                        dismissProgressDialog(progressDialog);
                    }
                });

    }

    private void loadSitesSuccess(SiteData dataFromServer) {
        // sites takes the server list itself, while sitesTemp gets a copy of its entries, so later
        // filtering can clear sitesTemp without emptying sites.
        this.sites = dataFromServer.getData();
        this.sitesTemp.clear();
        this.sitesTemp.addAll(sites);
        runOnUiThread(() -> {
            dismissProgressDialog(progressDialog);

            setUpView();
        });
    }

    /**
     * Rebuilds every row on each call. The row matching KEY_CURRENT_SITE_ID_PARENT is checked
     * again and selectedSite is reset to it, replacing a tapped choice when that site is in the list.
     */
    private void setUpView() {
        // Old rows are removed first so repeated calls do not stack duplicates; an empty filtered
        // list shows the no-data view instead.
        llSiteChild.removeAllViews();
        if (sitesTemp == null || sitesTemp.isEmpty()) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < sitesTemp.size(); i++) {
                addViewSiteChild(sitesTemp.get(i), i);
            }
            rlNoData.setVisibility(View.GONE);
        }
    }

    private void addViewSiteChild(Data item, int position) {
        // Inflating without a parent ignores the row root's XML layout attributes, so the
        // container's default layout params apply when addView attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_site, null);

        TextView tvSiteName = view.findViewById(R.id.tv_site_name);
        RadioButton imgRadio = view.findViewById(R.id.radio_button);

        //Nếu là site đã chọn vào thì set mặc định
        if (item.getSiteId().equals(SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", ""))) {
            selectedRadioButton = imgRadio;
            imgRadio.setChecked(true);
            // dataSelected holds the index within sitesTemp, so it changes meaning when a filter
            // changes the list.
            selectedSite = item;
            dataSelected = position;
        }

        view.setOnClickListener(v -> {
            // An expired session blocks the selection and goes to handleExpired; otherwise the
            // expiry timer is reset before the row is taken.
            if (isExpired) {
                handleExpired();
            } else {
                resetTimeExpired();
                try {
                    // Only one radio is checked at a time: the previous one is unchecked before
                    // this row's radio is checked and remembered.
                    if (selectedRadioButton != null) {
                        selectedRadioButton.setChecked(false);
                        selectedRadioButton = imgRadio;
                        selectedRadioButton.setChecked(true);
                    } else {
                        selectedRadioButton = imgRadio;
                        selectedRadioButton.setChecked(true);
                    }
                    selectedSite = item;
                    Utils.hideSoftKeyboard(SiteActivity.this);
                } catch (Exception e) {
                    Log.e(TAG, "ERR", e);
                }
            }
        });

        tvSiteName.setText(item.getSiteName());
        llSiteChild.addView(view);
    }

    private void getFilter(String nameSearch) {
        sitesTemp.clear();
        for (Data dataLocal : sites) {
            // Both the site name and the trimmed query pass through Utils.covertVietNamUnsigned
            // and are lower-cased before the substring test. For example, the query "Hall "
            // becomes "Hall" and is then lower-cased before matching.
            if (Utils.covertVietNamUnsigned(dataLocal.getSiteName()).toLowerCase().contains(Utils.covertVietNamUnsigned(nameSearch.trim()).toLowerCase())) {
                sitesTemp.add(dataLocal);
            }
        }
        if (sitesTemp != null)
            tvSearchResult.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result, sitesTemp.size())));
        setUpView();
    }

    /**
     * The EventBus post happens before finish(), and the layout keys are reset in both preference
     * stores. With no selection only the toast shows, and the activity stays open.
     */
    private void finishActivity() {
        if (selectedSite != null) {
            EventBus.getDefault().post(selectedSite);
        // The ACC_LOGIN editor is saved with apply, so that store is written in the background
        // while finish proceeds.
        SharedPreferences.Editor editor = sharedPreferences.edit();
            SharePrefUtils.putString("KEY_LOAD_CAM_BY_LAYOUT","0");
            // Only the SharePrefUtils store also loses KEY_CURRENT_LAYOUT_NAME.
            SharePrefUtils.removeValueWithKey("KEY_CURRENT_LAYOUT_NAME");
            editor.putString("KEY_LOAD_CAM_BY_LAYOUT", "0");
            editor.apply();
            finish();
        } else {
            toastErrorConnect(getString(R.string.label_load_site_validate));
        }
    }


    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            // clear() disposes the pending request, so no callback reaches views after
            // destruction.
            compositeDisposable.clear();
        }
        if (progressDialog != null) {
            // The dialog is dismissed and dropped so its window is not left attached to a
            // destroyed activity.
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every click is gated by session expiry, and any click that is accepted restarts the
        // expiry timer.
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            switch (v.getId()) {
                case R.id.btn_toolbar_left:
                    onBackPressed();
                    break;
                case R.id.btn_confirm:
                    finishActivity();
                    break;
                case R.id.img_delete_all:
                    Utils.hideSoftKeyboard(SiteActivity.this);
                    // Clearing the text also runs the watcher; the full list is then restored and
                    // redrawn directly.
                    edtSearch.setText("");
                    sitesTemp.clear();
                    sitesTemp.addAll(sites);
                    tvSearchResult.setVisibility(View.GONE);
                    setUpView();
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down is checked. A press outside the focused EditText's on-screen rectangle
        // clears focus and hides the keyboard, for example at raw (50, 900) when the field spans y
        // 200 to 320. The event is still passed on normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
