/*
 * Shows one user's login history as a paged list and lets the operator log out any history entry.
 * createActivityView reads the user's details from the intent, and initView reads the stored token
 * and packs those details into a JSONObject that goes to HistoryAdapter. Then requestHistoryUser
 * loads page 1. Scrolling to the last row loads the next page, and pull-to-refresh goes back to
 * page 1. Clicking an entry runs logoutHistoryDevice; on success the row is removed and
 * checkLogout re-reads the user to see whether the token still holds. All three requests share the
 * token, the progress dialog and compositeDisposable, which onDestroy clears.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.user.HistoryData;
import com.jalrolix.cameraplatform.model.response.user.HistoryUser;
import com.jalrolix.cameraplatform.ui.adapter.HistoryAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;

public class DetailAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rcv_history_acc)
    RecyclerView rcv_history_acc;
    @BindView(R.id.swipe_refresh_dt_account)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Identity and counter fields filled in createActivityView; they default to "" and 0 when a
     * key is absent.
     */
    private String siteName;
    private String userName;
    private String userId;
    private String fullName;
    private String email;
    private String phone;
    private int newCamera;
    private int newAccount;
    /**
     * Created lazily by the first request and then reused by both requestHistoryUser and
     * logoutHistoryDevice; onDestroy sets it back to null.
     */
    private Dialog progressDialog;

    private HistoryAdapter adapter;
    private List<HistoryUser> list;
    /**
     * Built once in initView, so it must exist before initAdapter hands it to the adapter.
     */
    private JSONObject info;
    private String reload = "";
    /**
     * Read from preferences in initView and sent with every request; createActivityView calls
     * initView before the first load for this reason.
     */
    private String token;
    /**
     * Holds every subscription made here so that onDestroy can cancel calls still in flight.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private boolean isTokenExpired = false;
    private int totalItems;
    /**
     * One-based number of the last page asked for. The scroll listener increments it, and
     * pull-to-refresh resets it to 1 so that the next response replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    /**
     * Stays 0 until the first successful response, so the scroll listener cannot request more
     * pages before then.
     */
    private int countPage;

    private void initView() {
        token=SharePrefUtils.getString("KEY_TOKEN","");
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.title_detail_acc));
        tvSubTitleToolbar.setVisibility(View.GONE);
        // If a put fails, the exception is only logged and info keeps whatever keys were added
        // before it.
        try {
            info = new JSONObject();
            info.put("siteName", siteName);
            info.put("userName", userName);
            info.put("fullName", fullName);
            info.put("email", email);
            info.put("phone", phone);
            info.put("newAccount", newAccount);
            info.put("newCamera", newCamera);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new HistoryAdapter(this, list, info);
        adapter.setItemHistoryClick(itemHistoryClick);
        rcv_history_acc.setLayoutManager(new LinearLayoutManager(this));
        rcv_history_acc.setAdapter(adapter);
        rcv_history_acc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because this method installs a LinearLayoutManager just above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0) { //check for scroll down
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Loads the next page only when the last loaded row becomes visible and pages
                    // remain. For example, with 45 items countPage is 3, so reaching position 19
                    // after page 1 requests page 2.
                    if (lastVisibleItemPosition == list.size() - 1 && page < countPage) {
                        page++;
                        requestHistoryUser(page);
                    }
                }
            }
        });
    }

    @Override
    protected void createActivityView() {
        // Both bundles are read in turn; when both are present, the values from "extra" overwrite
        // those from "BUNDLE_EXTRA".
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_EXTRA");
            Bundle params = getIntent().getBundleExtra("extra");
            if (bundle != null) {
                siteName = bundle.getString("SITE_NAME", "");
                userName = bundle.getString("USER_NAME", "");
                userId = bundle.getString("USER_ID", "");
                fullName = bundle.getString("FULL_NAME", "");
                email = bundle.getString("EMAIL", "");
                phone = bundle.getString("PHONE", "");
                newCamera = bundle.getInt("CAMERA_ADD", 0);
                newAccount = bundle.getInt("ACC_ADD", 0);
            }

            if (params != null) {
                siteName = params.getString("SITE_NAME", "");
                userName = params.getString("USER_NAME", "");
                userId = params.getString("USER_ID", "");
                fullName = params.getString("FULL_NAME", "");
                email = params.getString("EMAIL", "");
                phone = params.getString("PHONE", "");
                newCamera = params.getInt("CAMERA_ADD", 0);
                newAccount = params.getInt("ACC_ADD", 0);
            }
        }
        // The order matters: initView sets the token and info, initAdapter needs info, and
        // loadDataHistory needs both the adapter and the token.
        initView();
        initAdapter();
        loadDataHistory();
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The pull-to-refresh spinner is hidden at once and the progress dialog shows the load
            // instead. The refresh starts again from page 1.
            runOnUiThread(() -> {
                swipeRefreshLayout.setRefreshing(false);
            });
            // Resetting to 1 makes the response handler clear the list before it adds the rows.
            page = 1;
            loadDataHistory();
        }
    };

    private void loadDataHistory() {
        // When offline this shows a short toast and sends nothing; requestHistoryUser repeats the
        // check with a long toast for calls made from the scroll listener.
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return;
        }
        requestHistoryUser(page);
    }

    private void requestHistoryUser(int page) {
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
        // Requests pages of 20; the page count in onNext divides by the same 20.
        Map<String, Object> paramHistory = RequestParam.getHistoryAccount(page, 20, "", "");
        String domain;
        String apiVersion ;
        String servicePath;
        // The base URL is the stored domain, or the built-in default when none is stored, followed
        // by a path chosen by the stored API version.
        if (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","").equals("")){
            domain= "https://camera-cms.example";
        }else {
            domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","");
        }
        // Version "3" uses the path with no service segment; any other value, including none
        // stored, uses the historyLogin/ service path.
        if (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION","").equals("3")){
            apiVersion = "api/user/d/";
            servicePath = "";
        }else {
            apiVersion = "vbcs/functions/";
            servicePath = "historyLogin/";
        }
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch the list and adapter directly.
        ApiClient.getApiService(this,domain+apiVersion+servicePath).getHistoryAccount(userId, token,
                paramHistory).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            try {
                                // An invalid-token reply sends the user to login and stops here,
                                // before any parsing.
                                if (Utils.checkTokenInvalid(jsonObject)) {
                                    tokenExpired();
                                    return;
                                }
                                HistoryData data = new Gson().fromJson(jsonObject , HistoryData.class);

                                // On 200 page 1 replaces the list and later pages are appended
                                // to it. A null data list throws, and the catch below handles it.
                                if (data.getCode()==200){
                                    totalItems = data.getTotalItems();
                                    adapter.setTotal(totalItems);
                                    if (page == 1) list.clear();
                                    list.addAll(data.getData());
                                    Log.e("AAAAA", "param =  " + paramHistory);
                                    Log.e("AAAAA", "Size =  " + data.getData().size());
                                    adapter.notifyDataSetChanged();
                                    // Rounds the page count up: 40 items gives 2 pages, and 45
                                    // gives 45 / 20 + 1 = 3.
                                    if (totalItems % 20 == 0) {
                                        countPage = totalItems / 20;
                                    } else {
                                        countPage = totalItems / 20 + 1;
                                    }
                                }else {
                                    // Any code other than 200 empties the list and shows the
                                    // generic error toast.
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    loadEmptyList();
                                    toastErrorOther();
                                }

                            } catch (Exception e) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                loadEmptyList();
                                toastErrorOther();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        loadEmptyList();
                        toastErrorOther();
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Opens login, finishes this screen, and flags CacheStateScreen to restore account management
     * after the next login.
     */
    private void tokenExpired() {
        toastErrorConnect(getString(R.string.label_token_is_valid));
        showActivity(LoginActivity.class);
        finish();
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.MANAGER_ACCOUNT);
        Utils.scanForActivity(DetailAccountActivity.this).finish();
    }

    /**
     * Null entries are ignored; any other click logs that entry out without asking first.
     */
    HistoryAdapter.ItemHistoryClick itemHistoryClick = new HistoryAdapter.ItemHistoryClick() {
        @Override
        public void clickItem(HistoryUser historyUser, int position) {
            if (historyUser != null) {
                logoutHistoryDevice(historyUser, position);
            }
        }
    };

    /**
     * Sends a logout request for the entry's history id using the same base URL rules as the
     * history request. On code 200 it removes the row from the adapter, then runs checkLogout and
     * shows a success toast.
     */
    private void logoutHistoryDevice(HistoryUser historyUser, int pos) {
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
        RequestParam.logoutHistoryAccount();
        String domain;
        String apiVersion ;
        String servicePath;
        if (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","").equals("")){
            domain= "https://camera-cms.example";
        }else {
            domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","");
        }
        if (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION","").equals("3")){
            apiVersion = "api/user/d/";
            servicePath = "";
        }else {
            apiVersion = "vbcs/functions/";
            servicePath = "historyLogin/";
        }
        ApiClient.getApiService(this,domain+apiVersion+servicePath)
                .logoutHistoryAccount(historyUser.getHistoryId(), token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(JsonObject jsonResult) {
                        try {
                            if (Utils.checkTokenInvalid(jsonResult)) {
                                tokenExpired();
                                return;
                            }
                            Log.e("PPPPP", "onNext: " + jsonResult);
                            // A reply without "code" throws here, and the catch shows the generic
                            // error toast.
                            if (jsonResult.get("code").getAsInt() == 200) {
                                adapter.removeData(historyUser);
                                checkLogout();
                                toastSucces(getString(R.string.label_logout_history_user));
                            } else {
                                toastErrorOther();
                            }
                        } catch (Exception e) {
                            toastErrorOther();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Re-reads the user's details only to find out whether the token still holds; an invalid-token
     * reply leads to tokenExpired, and any other reply is ignored. It shows no dialog of its own,
     * but its callbacks close the shared one.
     */
    private void checkLogout() {
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        RequestParam.getDetailUser();
        String domain;
        String apiVersion ;
        String servicePath;
        if (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","").equals("")){
            domain= "https://camera-cms.example";
        }else {
            domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","");
        }
        if (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION","").equals("3")){
            apiVersion = "api/user/d/";
            servicePath = "";
        }else {
            apiVersion = "vbcs/functions/";
            // Unlike the other two requests, versions other than "3" use the user/ service path
            // here.
            servicePath = "user/";
        }
        ApiClient.getApiService(this,domain+apiVersion+servicePath)
                .getDetailUser(userId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(JsonObject jsonResult) {
                        Log.d("AAAA", "onNext: " + jsonResult);
                        try {
                            if (Utils.checkTokenInvalid(jsonResult)) {
                                // This is the only place the flag is set.
                                isTokenExpired = true;
                                tokenExpired();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    private void loadCountList() {
    }

    private void loadEmptyList() {
    }

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_detail_account;
    }

    @Override
    protected void onDestroy() {
        // Clearing the disposables stops callbacks from touching views after the screen is gone;
        // the dialog is dismissed and dropped so that no later call reuses it.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Wraps the value in red HTML font tags with parentheses, so "3" becomes " <font
     * color='#ff0000'>(3)</font>".
     */
    private String formatColor(String value) {
        return " <font color='#ff0000'>(" + value + ")</font>";
    }

    /**
     * Error toasts use the generic load-error text; every toast here is centred on the screen.
     */
    private void toastErrorOther() {
        Toast toast = Toasty.error(this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastSucces(String msg) {
        Toast toast = Toasty.success(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastErrorConnect(String msg) {
        Toast toast = Toasty.error(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Posts the reload string on the default EventBus only when it is non-empty, then closes the
     * screen.
     */
    private void finishActivity() {
        if (!reload.equals("")) {
            EventBus.getDefault().post(reload);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Once the session has expired (the flag comes from the base class), every click goes to
        // handleExpired. Otherwise the expiry timer is reset, and only the toolbar's left button
        // is acted on.
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            switch (v.getId()) {
                case R.id.btn_toolbar_left:
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses pass through the same expiry check, so an expired session cannot simply
        // leave the screen.
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            super.onBackPressed();
        }
    }
}
