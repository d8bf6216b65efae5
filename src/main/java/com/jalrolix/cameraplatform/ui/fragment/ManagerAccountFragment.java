/*
 * Shows a paged list of user accounts for the current parent site, fetched 20 rows at a time and
 * sorted by username ascending. onStart and pull-to-refresh reset to page 1 and call loadDataUser,
 * which calls requestUser; requestUser replaces the list and derives countPage from totalItems.
 * Scrolling to the last row calls loadDataMore and requestAddUser to append the next page.
 * Deleting goes through a confirmation dialog and then deleteUser, which removes the row and
 * lowers totalItems. All requests share one lazily created progress dialog and one
 * CompositeDisposable, and a response flagged as an invalid token sends the user to the login
 * screen.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.user.User;
import com.jalrolix.cameraplatform.model.response.user.UserData;
import com.jalrolix.cameraplatform.ui.activity.BaseActivity;
import com.jalrolix.cameraplatform.ui.activity.CreateAccountActivity;
import com.jalrolix.cameraplatform.ui.activity.DetailAccountActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.SeachAccountActivtity;
import com.jalrolix.cameraplatform.ui.adapter.AccountAdapter;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.util.PermissionUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the search and add buttons through onClick; getRole hides either button when
 * PermissionUtils denies it.
 */
public class ManagerAccountFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "ManagerAccountFragment";

    /**
     * Each call returns a new fragment with no arguments; all setup happens in createView and
     * onStart.
     */
    public static ManagerAccountFragment getInstance() {
        return new ManagerAccountFragment();
    }

    @BindView(R.id.rcv_account)
    RecyclerView rcvAccount;

    @BindView(R.id.tv_site_name)
    TextView tvSiteName;

    @BindView(R.id.btn_search_account)
    ImageView btnSearch;

    @BindView(R.id.btn_add_account)
    ImageView btnAdd;

    @BindView(R.id.tv_list_acc)
    TextView tvListAcc;

    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    @BindView(R.id.swipe_refresh_acc)
    SwipeRefreshLayout swipe_refresh_acc;

    /**
     * Read from KEY_CURRENT_SITE_ID_PARENT in createView and sent as parentSiteId with every list
     * request.
     */
    private String siteId;
    private String siteName;
    private String token;
    private String userID;
    /**
     * Rows behind the adapter. requestUser replaces this reference with the response's list,
     * requestAddUser appends to it, and deleteUser removes from it. The scroll listener compares
     * the last visible position against its size.
     */
    private List<User> listUser;
    private AccountAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Total reported by the first-page response. It is shown in the header, lowered by one on each
     * successful delete, and used to derive countPage.
     */
    private int totalItems;
    /**
     * Last page requested. It is set to 1 on start, refresh and first-page success, raised by the
     * scroll listener before a load, and set back by one when that load fails.
     */
    private int page;
    /**
     * Number of pages at 20 rows each. It stays 0 until a first-page response succeeds, so no
     * extra page is ever requested before then.
     */
    private int countPage;
    /**
     * Created on the first request and reused by every later one; onDestroy dismisses it and sets
     * it to null.
     */
    private Dialog progressDialog;
    /**
     * Collects every request's Disposable. clear() disposes them but keeps the container usable,
     * so the same instance can be cleared in both onDestroyView and onDestroy.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Reads the site name and the stored ids, wires the listeners and the adapter, and registers
     * with EventBus (unregistered in onDestroy). No request is made here; loading starts in
     * onStart, which relies on listUser and the adapter set up here.
     */
    @Override
    public void createView(View view) {
        siteName = CacheListCamera.getInstance().getSiteName();
        siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        token = SharePrefUtils.getString("KEY_TOKEN", "");
        userID = SharePrefUtils.getString("KEY_USER_ID", "");
        rlNoData.setVisibility(View.GONE);
        // The header is an HTML string turned into styled text by Utils.getSpannedText, with the
        // count wrapped in red by formatColor; it starts at 0 until a response arrives.
        tvListAcc.setText(Utils.getSpannedText(getString(R.string.label_total_acc) + formatColor("0")));
        tvSiteName.setText(siteName);
        listUser = new ArrayList<>();
        btnSearch.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        swipe_refresh_acc.setOnRefreshListener(onRefreshListener);
        inItAdapter();
        EventBus.getDefault().register(this);
        getRole();
    }

    /**
     * Only visibility follows the permissions; onClick still dispatches by view id.
     */
    private void getRole(){
        btnSearch.setVisibility(PermissionUtils.getInstance().isMB_SEARCH_ACCOUNT()?View.VISIBLE:View.GONE);
        btnAdd.setVisibility(PermissionUtils.getInstance().isMB_ADD_ACCOUNT()?View.VISIBLE:View.GONE);
    }

    /**
     * Checks connectivity once here, and requestUser checks it again along with the list
     * permission.
     */
    private void loadDataUser() {
        if(!Utils.checkInternetConnection(mActivity)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return ;
        }
        requestUser();
    }

    /**
     * On no connection, page is set back to page - 1 because the scroll listener already advanced
     * it. For example, page 2 becomes 3 and then returns to 2, so the next scroll to the bottom
     * asks for page 3 again.
     */
    private void loadDataMore(int page) {
        if(!Utils.checkInternetConnection(mActivity)){
            this.page = page - 1;
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return;
        }
        requestAddUser(page);
    }

    /**
     * Builds an adapter over the current listUser reference and wires the delete and detail
     * callbacks. Called from createView and again from onConfigurationChanged.
     */
    private void inItAdapter() {
        adapter = new AccountAdapter(mActivity,listUser);
        adapter.setAccCountItemClick(accCountItemClick);
        adapter.setAccCountDetailClick(accCountDetailClick);
        mLayoutManager = new LinearLayoutManager(mActivity);
        rcvAccount.setLayoutManager(mLayoutManager);
        rcvAccount.setAdapter(adapter);
        rcvAccount.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (dy > 0) {
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        // More rows are fetched only while scrolling down, only when the last
                        // visible row is the last entry of listUser, and not while the loading
                        // dialog shows. page is advanced before the request and never goes past
                        // countPage.
                        if (lastVisiblePosition == (listUser.size() - 1)) {
                            // progressDialog is non-null whenever this test is reached with page <
                            // countPage. countPage stays 0 until requestUser, which creates the
                            // dialog first, succeeds, and && stops at the first false test.
                            if (page < countPage && !progressDialog.isShowing()) {
                                page++;
                                loadDataMore(page);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same request as requestUser, but for the given page number, and it appends rows instead of
     * replacing them. The parameter page shadows the field, so rollbacks write through
     * ManagerAccountFragment.this.page.
     */
    private void requestAddUser(int page) {

        if (!Utils.checkInternetConnection(getContext())) {
            Toast toast = Toasty.error(getContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }

        // Sort order and the empty name, username and phone filters must match requestUser, or
        // appended pages would not continue the first page's order.
        String orderBy = "username";
        String order = "asc";
        String parentSiteId = siteId;
        String fullName = "";
        String username = "";
        String phone = "";
        String url = "";
        String path = "";
        // The base URL is the stored domain, or a built-in default when the stored value is empty.
        // The path depends on the stored API version: "3" selects "api/user/d/", and any other
        // value, including empty, selects "vbcs/functions/user/".
        String domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String apiversion = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "");

        int pageNumber = page;
        // 20 rows per page must match the divisor requestUser uses to compute countPage.
        int rowPerPage = 20;
        Map<String, String> map = RequestParam.getAllAccount(fullName, username, phone, parentSiteId, pageNumber,
                rowPerPage, orderBy, order);

        if (domain.equals("")) {
            domain = "https://vms-cms.example";
        }
        if (apiversion.equals("3")) {
            path = "api/user/d/";
        } else {
            path = "vbcs/functions/user/";
        }

        url = domain + path;

        // The request runs on the io scheduler and callbacks arrive on the main thread, so they
        // can update views and listUser directly.
        ApiClient.getApiService(mActivity, url).getAllAccount(map, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        // A null body changes nothing; the dialog is then closed only by
                        // onComplete.
                        if(jsonObject != null) {
                            try {
                                // The token check comes before parsing, so an expired session
                                // never reaches the list.
                                if (Utils.checkTokenInvalid(jsonObject)) {
                                    tokenExpired();
                                    return;
                                }
                                Gson gson = new Gson();
                                UserData userData = gson.fromJson(jsonObject.toString(), UserData.class);
                                // On code 200 the page's rows are appended both to listUser and
                                // through adapter.addData. totalItems is left unchanged, so the
                                // header keeps the first page's total.
                                if (userData.getCode() == 200) {
                                    listUser.addAll(userData.getData());
                                    adapter.addData(userData.getData());
                                    loadCountList();
                                    dismissProgressDialog(progressDialog);
                                } else {
                                    toastErrorOther();
                                    // A rejected page sets page back, so the next scroll to the
                                    // bottom requests the same page again.
                                    ManagerAccountFragment.this.page = page - 1;
                                }
                            } catch (NullPointerException e) {
                                // A NullPointerException, for example from missing data in the
                                // parsed response, is handled like a rejected page: page goes back
                                // by one.
                                ManagerAccountFragment.this.page = page - 1;
                                toastErrorOther();
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so the dialog must be
                        // dismissed here as well as the page set back.
                        ManagerAccountFragment.this.page = page - 1;
                        dismissProgressDialog(progressDialog);

                        toastErrorOther();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });

    }

    /**
     * Clears the swipe spinner at once, because the progress dialog shows progress instead. It
     * then restarts from page 1 and reloads.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mActivity.runOnUiThread(()-> swipe_refresh_acc.setRefreshing(false));
            ManagerAccountFragment.this.page = 1;
            rlNoData.setVisibility(View.GONE);
            loadDataUser();
        }
    };


    /**
     * Loads page 1 and replaces the whole list. Without the list permission it returns silently,
     * leaving the current rows and header as they are.
     */
    private void requestUser() {

        if(!PermissionUtils.getInstance().isMB_LIST_ACCOUNT()){
            return;
        }

        if (!Utils.checkInternetConnection(getContext())) {
            Toast toast = Toasty.error(getContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }

        String orderBy = "username";
        String order = "asc";
        String parentSiteId = siteId;
        String fullName = "";
        String username = "";
        String phone = "";
        String url = "";
        String path = "";
        String domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String apiversion = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "");

        // Always page 1; pages after the first go through requestAddUser.
        int pageNumber = 1;
        int rowPerPage = 20;

        Map<String, String> map = RequestParam.getAllAccount(fullName, username, phone, parentSiteId, pageNumber,
                rowPerPage, orderBy, order);

        if (domain.equals("")) {
            domain = "https://vms-cms.example";
        }

        if (apiversion.equals("3")) {
            path = "api/user/d/";
        } else {
            path = "vbcs/functions/user/";
        }

        url = domain + path;

        ApiClient.getApiService(mActivity, url).getAllAccount(map, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        if(jsonObject != null) {
                            try {
                                if (Utils.checkTokenInvalid(jsonObject)) {
                                    tokenExpired();
                                    return;
                                }
                                Gson gson = new Gson();
                                UserData userData = gson.fromJson(jsonObject.toString(), UserData.class);
                                if (userData.getCode() == 200) {
                                    // totalItems comes only from this first-page response, and it
                                    // drives both the header and countPage.
                                    totalItems = userData.getTotalItems();
                                    listUser.clear();
                                    // The old list is cleared, and listUser then points at the
                                    // response's list, which the adapter receives through
                                    // changeDataAdapter. Later appends and removals act on this
                                    // new list.
                                    listUser = userData.getData();
                                    adapter.changeDataAdapter(listUser);
                                    loadCountList();
                                    page = 1;
                                    // countPage is totalItems / 20 rounded up. For example, 45
                                    // items gives 45 / 20 = 2 with remainder 5, so 3 pages; 40
                                    // items gives exactly 2.
                                    if ((totalItems % 20) == 0) {
                                        countPage = totalItems / 20;
                                    } else {
                                        countPage = (totalItems / 20) + 1;
                                    }
                                    dismissProgressDialog(progressDialog);
                                } else {
                                    // Any non-200 code empties the list, shows the no-data view
                                    // with a count of 0, and leaves the dialog for onComplete to
                                    // close.
                                    if(listUser != null){
                                        listUser.clear();
                                        adapter.changeDataAdapter(listUser);
                                    }

                                    loadEmptyList();

                                    toastErrorOther();
                                }
                            } catch (NullPointerException e) {
                                if(listUser != null){
                                    listUser.clear();
                                    adapter.changeDataAdapter(listUser);
                                }

                                loadEmptyList();
                                toastErrorOther();
                                e.printStackTrace();
                            }

                        }

                    }

                    // A network or parse failure leaves the screen empty with a count of 0, the
                    // same as a rejected response.
                    @Override
                    public void onError(Throwable e) {
                        if(listUser != null){
                            listUser.clear();
                            adapter.changeDataAdapter(listUser);
                        }

                        loadEmptyList();
                        dismissProgressDialog(progressDialog);

                        toastErrorOther();

                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });

    }

    /**
     * Runs on the main thread. After the connectivity check, which shows a toast when offline
     * whatever the message type, only User or String messages trigger a full reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object message) {
        if(!Utils.checkInternetConnection(mActivity)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return ;
        }
        if(message instanceof User) {
            loadDataUser();
            return;
        }

        if(message instanceof String) {
            loadDataUser();
            return;
        }
    }

    /**
     * Opens the login screen, marks the account screen as the one to restore, and finishes the
     * activity hosting this fragment.
     */
    private void tokenExpired() {
        toastErrorConnect(getString(R.string.label_token_is_valid));
        showActivity(LoginActivity.class);
        CacheStateScreen instance = CacheStateScreen.getInstance();
        instance.setSave(true);
        instance.setCurrentScreen(CacheStateScreen.MANAGER_ACCOUNT);
        Utils.scanForActivity(getActivity()).finish();
    }

    /**
     * Every generic failure shows the same centered load_site_error text.
     */
    private void toastErrorOther() {
        Toast toast = Toasty.error(mActivity, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastSucces(String message) {
        Toast toast = Toasty.success(mActivity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * toastErrorConnect and toastError show a centered short error toast in the same way, each
     * with the text passed in.
     */
    private void toastErrorConnect(String message) {
        Toast toast = Toasty.error(mActivity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastError(String message) {
        Toast toast = Toasty.error(mActivity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Calls updateLanguage before reading the label, so the header uses the current language. It
     * hides the no-data view and shows totalItems.
     */
    private void loadCountList() {
        updateLanguage();
        rlNoData.setVisibility(View.GONE);
        tvListAcc.setText(Utils.getSpannedText(getString(R.string.label_total_acc) + formatColor(totalItems+"")));
    }

    /**
     * Shows the no-data view and a count of 0 without changing totalItems.
     */
    private void loadEmptyList() {
        rlNoData.setVisibility(View.VISIBLE);
        tvListAcc.setText(Utils.getSpannedText(getString(R.string.label_total_acc) + formatColor(0+"")));
    }

    /**
     * Wraps the count in parentheses inside a red font tag. For example, "5" becomes " <font
     * color='#ff0000'>(5)</font>", which Utils.getSpannedText then renders.
     */
    private String formatColor(String text) {
        return " <font color='#ff0000'>(" + text + ")</font>";
    }

    /***
     * Show dialog
     */

    private void showDialogDelete(User user,int position){
        // The dialog cannot be closed by tapping outside it or by back. The positive button leaves
        // it open while deleteUser runs; deleteUser dismisses it once a response or error arrives.
        // Cancel and the close icon dismiss it at once.
        View headerWrapper = LayoutInflater.from(mActivity).inflate(R.layout.dialog_confim_delete_account, null, false);
        CustomerDialog customerDialog = new CustomerDialog(mActivity)
                .setContainerView(headerWrapper)
                .addLayoutButtonPanel(R.layout.layout_bottom_confim_delete_acc, getString(R.string.label_dialog_delete), getString(R.string.text_dialog_cancel), (dialog,view) -> {
                    switch (view.getId()) {
                        case R.id.btn_positive:
                            if (user != null) {
                                deleteUser(user, dialog,position);
                            }
                            break;
                        case R.id.btn_negative:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }

                }).setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setCanCancelOutside(false)
                .setIsCancelable(false)
                .show();

        // The confirmation text is filled in after show() by looking up views in the inflated
        // header, and it names the user's username.
        TextView tvDialogDeteleAcc = headerWrapper.findViewById(R.id.tv_dialog_acc_delete);
        ImageButton btnClose = headerWrapper.findViewById(R.id.img_dialog_acc_close);
        tvDialogDeteleAcc.setText(Utils.getSpannedText(getString(R.string.label_dialog_acc_confim,user.getUserName())));
        btnClose.setOnClickListener((v)->{
            customerDialog.dismiss();
        });

    }

    /**
     * Deletes one account by user id. Unlike the list requests, this one uses the base domain with
     * no version-specific path.
     */
    private void deleteUser(User user, CustomerDialog dialog, int position) {

        if (!Utils.checkInternetConnection(getContext())) {
            Toast toast = Toasty.error(getContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }


        // The request parameters come from RequestParam.deleteUser() and do not depend on the
        // user; the id travels as a separate argument.
        Map<String, String> map = RequestParam.deleteUser();

        String domain;


        if (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("")){
            domain = "https://vms-cms.example";
        } else {
            domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        }

        ApiClient.getApiService(mActivity, domain).deleteUser(map, token, user.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            if(Utils.checkTokenInvalid(jsonObject)) {
                                tokenExpired();
                                return;
                            }

                            int code = 0;
                            int messageCode = 0;
                                // Both fields are read before branching. If either key is missing,
                                // get returns null and getAsInt throws, and the catch below treats
                                // the response as a generic failure even when code is 200.
                                code = jsonObject.get("code").getAsInt();
                                messageCode = jsonObject.get("messageCode").getAsInt();

                            if (code == 200) {
                                // The row is removed from listUser by object and from the adapter
                                // by the position captured when the dialog opened. totalItems
                                // drops by one, so the header stays in step without a reload.
                                listUser.remove(user);
                                totalItems = totalItems - 1;
                                adapter.removeData(position);
                                loadCountList();
                                dialog.dismiss();
                                toastSucces(getString(R.string.label_dialog_acc_succes));
                                } else if(messageCode == 506){
                                    dialog.dismiss();
                                    toastError(getString(R.string.err_delete_fail));
                                } else {
                                    dialog.dismiss();
                                    toastErrorOther();
                                }
                        } catch (Exception e) {
                            dialog.dismiss();
                            toastErrorOther();
                        }
                    }

                    // Closes both the confirmation dialog and the progress dialog, because
                    // onComplete does not follow onError.
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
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
     * Item click listeners
     */
    AccountAdapter.AccCountItemClick accCountItemClick = (user, position)-> {
        // When the session has expired, handleExpired is called, but execution continues: the
        // expiry timer is reset and the delete dialog still opens, unlike onClick, which returns.
        if (BaseActivity.isExpired) {
            mActivity.handleExpired();
        }
        mActivity.resetTimeExpired();
        showDialogDelete(user,position);
    };

    /**
     * Copies the tapped user's fields into a Bundle under fixed keys and opens
     * DetailAccountActivity with it. The position argument is not used.
     */
    AccountAdapter.AccCountDetailClick accCountDetailClick = new AccountAdapter.AccCountDetailClick() {
        @Override
        public void clickItem(User user,int pos) {
            Bundle bundle = new Bundle();
            bundle.putString("SITE_NAME",siteName);
            bundle.putString("USER_NAME",user.getUserName());
            bundle.putString("USER_ID",user.getUserId());
            bundle.putString("FULL_NAME",user.getFullName());
            bundle.putString("PHONE",user.getPhoneNumber());
            bundle.putString("EMAIL",user.getEmail());
            bundle.putInt("CAMERA_ADD",user.getNumberNewCamera());
            bundle.putInt("ACC_ADD",user.getNumberNewUser());
            showActivity(DetailAccountActivity.class,bundle);
        }
    };

    /**
     * Life cycle
     */

    @Override
    public void onStart() {
        // Reloads from page 1 every time the fragment starts, including when returning from the
        // create, search or detail screens, so changes made there appear.
        mActivity.runOnUiThread(()-> swipe_refresh_acc.setRefreshing(false));
        page = 1;
        rlNoData.setVisibility(View.GONE);
        loadDataUser();
        super.onStart();
    }

    @Override
    public void onBackPress() {

    }

    /**
     * Clearing the subscriptions before the views are released stops late responses from touching
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    /**
     * Unregisters from EventBus, which matches the registration in createView. The progress dialog
     * is dismissed and set to null so a later request would create a fresh one.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if(progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manager_account;
    }

    /**
     * Reapplies the saved language ("vi" when none is stored) and rebuilds the adapter over the
     * current listUser, so the rows are drawn again with the new resources.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the LANGUAGE preferences file directly rather than through SharePrefUtils.
        SharedPreferences pref = getContext().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        String lang = pref.getString("KEY_LANGUAGE", "vi");
        mActivity.changeLanguage(lang);
        inItAdapter();
    }


    /**
     * Click View
     */
    @Override
    public void onClick(View v) {
        // An expired session is handled and the click is dropped; otherwise the expiry timer is
        // reset before the search or create screen opens.
        if (BaseActivity.isExpired) {
            mActivity.handleExpired();
            return;
        }
        mActivity.resetTimeExpired();
        switch (v.getId()) {
            case R.id.btn_search_account:
                showActivity(SeachAccountActivtity.class);
                break;

            case R.id.btn_add_account:
                showActivity(CreateAccountActivity.class);
                break;
        }
    }

}
