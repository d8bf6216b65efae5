/*
 * Shows a site's user accounts in a paged list, searches them by username on the server, and
 * deletes an account after the user confirms. createActivityView reads the token, user id and site
 * id from shared preferences, builds the adapter and requests page one; scrolling to the last row
 * then requests further 20-item pages while page is below countPage. The full list is kept in
 * listUser and the latest search result in listUserTemp; the adapter shows one of the two, and
 * deleteUser compares their sizes to tell which one is on screen. Each request reuses one progress
 * dialog, adds its Disposable to compositeDisposable for disposal in onDestroy, and sends the user
 * to the login screen when the response carries an invalid token. A posted String event reloads
 * the list, and on leaving, the last deleted account is posted on EventBus.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.user.User;
import com.jalrolix.cameraplatform.model.response.user.UserData;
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

public class SeachAccountActivtity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rcv_account)
    RecyclerView rcv_account;
    @BindView(R.id.swipe_refresh_acc)
    SwipeRefreshLayout swipe_refresh_acc;
    @BindView(R.id.btn_add_account)
    ImageView btnAdd;
    @BindView(R.id.tv_list_acc)
    TextView tvListAcc;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.img_delete_all)
    ImageView img_delete_all;
    @BindView(R.id.img_seach_account)
    ImageView img_seach_account;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_search_result)
    TextView tv_search_result;

    /**
     * Holds the Disposable of every request started here, so that onDestroy can cancel all pending
     * calls at once.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    private AccountAdapter adapter;
    /**
     * Full account list for the site. requestUser replaces it with page one, and requestAddUser
     * appends each later page. The scroll listener compares the last visible row with its size to
     * decide when to load more.
     */
    private List<User> listUser;
    /**
     * Rows of the latest search. setUpView shows them, and deleteUser compares this size with the
     * adapter's to tell whether search results are on screen.
     */
    private List<User> listUserTemp;
    /**
     * Account total reported by the server on page one. It feeds countPage and the count label,
     * and it drops by one on each successful delete.
     */
    private int totalItems;
    private String token;
    private Dialog progressDialog;
    /**
     * Last account deleted on this screen. onBackPressed posts it on EventBus when it is not null.
     */
    private User deletedUser;
    private String siteName;
    /**
     * One-based number of the last page requested. The scroll listener increments it before the
     * request, and every failed load-more path decrements it again so the same page is retried.
     */
    private int page;
    /**
     * Number of 20-item pages, rounded up from totalItems in requestUser. It stays 0 until page
     * one succeeds, so no extra pages load before that.
     */
    private int countPage;
    private String userID;
    private String siteId;

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_seach_account;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.nav_account));
        tvSubTitleToolbar.setVisibility(View.GONE);
        listUser = new ArrayList<>();
        listUserTemp = new ArrayList<>();
        // Each preference falls back to an empty string when unset; the token is sent as is with
        // every request.
        token = SharePrefUtils.getString("KEY_TOKEN", "");
        siteName = CacheListCamera.getInstance().getSiteName();
        userID = SharePrefUtils.getString("KEY_USER_ID", "");
        siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        btnAdd.setOnClickListener(this);
        img_delete_all.setOnClickListener(this);
        img_seach_account.setOnClickListener(this);
        swipe_refresh_acc.setOnRefreshListener(onRefreshListener);
        edt_search.addTextChangedListener(textWatcher);

        //load adapter
        inItAdapter();
        //load account data
        loadDataUser();
        edt_search.isFocusableInTouchMode();
        edt_search.setFocusable(true);
        edt_search.requestFocus();
        // Pressing Done on the keyboard searches the untrimmed text without the blank check the
        // search icon makes. Returning false leaves the key to its default handling.
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                getFilter(edt_search.getText().toString());
            }
            return false;
        });
        // Registered after the first load is started; onDestroy unregisters, and the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        // The add button is shown only when the permission holder allows adding accounts;
        // otherwise it takes no space.
        btnAdd.setVisibility(PermissionUtils.getInstance().isMB_ADD_ACCOUNT() ? View.VISIBLE : View.GONE);
    }

    //Load more
    private void loadDataMore(int page) {
        // The scroll listener has already raised page before calling here, so going offline sets
        // it back. For example, with page going from 2 to 3 offline, page returns to 2 and the
        // next scroll to the bottom asks for page 3 again.
        if (!Utils.checkInternetConnection(this)) {
            this.page = page - 1;
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return;
        }
        //load next page of accounts
        requestAddUser(page);

    }

    //Request account data more
    private void requestAddUser(int page) {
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
        // Empty search fields, the current parent site id, the requested page and a page size of
        // 20, sorted by username ascending. The size must stay equal to the 20 used in
        // requestUser's page count.
        Map<String, String> maps = RequestParam.getAllAccount("", "", "", siteId, page, 20, "username", "asc");
        // With no saved domain, the built-in base URL is used.
        String urlApi = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-platform.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        // A saved API version of "3" selects the newer path; any other value, including none,
        // selects the older one.
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/d/" : "vbcs/functions/user/";
        // subscribeOn runs the network call on the io scheduler, and observeOn delivers the
        // results on the main thread so the callbacks can touch views.
        ApiClient.getApiService(this, urlApi + api).getAllAccount(maps, token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<JsonObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            if (Utils.checkTokenInvalid(jsonObject)){
                                tokenExpired();
                                return;
                            }
                            Gson gson = new Gson();
                            UserData userData = gson.fromJson(jsonObject.toString(), UserData.class);
                            if (userData.getCode() == 200) {

                                // The page is appended both to listUser, which the scroll listener
                                // measures, and to the adapter for display, so both grow by the
                                // same rows.
                                listUser.addAll(userData.getData());
                                adapter.addData(userData.getData());
                                dismissProgressDialog(progressDialog);
                            } else {
                                // A non-200 code rolls back page so the failed page is requested
                                // again on the next scroll. The dialog is left for onComplete to
                                // close.
                                SeachAccountActivtity.this.page = page - 1;
                                toastErrorOther();

                            }
                        } catch (NullPointerException e) {
                            SeachAccountActivtity.this.page = page - 1;
                            toastErrorOther();
                            e.printStackTrace();
                        }
                    }
                }

                @SuppressLint("MissingPermission")
                @Override
                public void onError(Throwable e) {
                    // A network or parse failure also rolls back page and closes the dialog here,
                    // since onComplete does not follow onError.
                    SeachAccountActivtity.this.page = page - 1;
                    dismissProgressDialog(progressDialog);
                    toastErrorOther();
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog(progressDialog);
                }
            });

    }

    //Reload the account list when a String event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        // The connection is checked before the event type, so any event received while offline
        // shows the toast.
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return;
        }
        // Only String events reload page one; events of other types are ignored here.
        if (object instanceof String) {
            loadDataUser();
        }
    }

    //event adapter
    AccountAdapter.AccCountDetailClick accCountItemClick = new AccountAdapter.AccCountDetailClick() {
        @Override
        public void clickItem(User user, int position) {
            // Passes the site name and the clicked account's fields to the detail screen as bundle
            // extras.
            Bundle bundle = new Bundle();
            bundle.putString("SITE_NAME", siteName);
            bundle.putString("USER_NAME", user.getUserName());
            bundle.putString("USER_ID", user.getUserId());
            bundle.putString("FULL_NAME", user.getFullName());
            bundle.putString("PHONE", user.getPhoneNumber());
            bundle.putString("EMAIL", user.getEmail());
            bundle.putInt("CAMERA_ADD", user.getNumberNewCamera());
            bundle.putInt("ACC_ADD", user.getNumberNewUser());
            showActivity(DetailAccountActivity.class, bundle);
        }
    };

    /**
     * The delete icon on a row only opens the confirmation dialog; the request is sent from its
     * positive button.
     */
    AccountAdapter.AccCountItemClick accDeleteItemClick = (user, position) -> showDialogDelete(user, position);

    //change text EditText

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {
        }


        @Override
        public void onTextChanged(CharSequence c, int i, int i1, int i2) {
            // An empty field hides the clear button and the search result label.
            if (TextUtils.isEmpty(c)) {
                img_delete_all.setVisibility(View.GONE);
                tv_search_result.setVisibility(View.GONE);
                return;
            }
            if(c.length()>0){
                // A leading space clears the whole field. setText then fires this watcher again
                // with empty text, which hides the clear button, so the field can never start with
                // a space.
                if(c.subSequence(0,1).toString().equalsIgnoreCase(" ")){
                    edt_search.setText("");
                    return;
                }
            }
            img_delete_all.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> false;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is stopped at once, and the progress dialog shows the loading
            // instead.
            runOnUiThread(() -> swipe_refresh_acc.setRefreshing(false));
            // page is reset before the reload; requestUser sets it to 1 again when page one
            // arrives.
            SeachAccountActivtity.this.page = 1;
            rlNoData.setVisibility(View.GONE);
            // Clearing the search text also hides the clear button through the text watcher.
            edt_search.setText("");
            tv_search_result.setVisibility(View.GONE);
            loadDataUser();

        }
    };

    //load data
    private void loadDataUser() {
        // Only requests page one when a connection is available; the toast covers the offline
        // case.
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return;
        }
        requestUser();

    }

    //load adapter list account
    private void inItAdapter() {
        adapter = new AccountAdapter(this, listUser);
        adapter.setAccCountDetailClick(accCountItemClick);
        adapter.setAccCountItemClick(accDeleteItemClick);
        rcv_account.setLayoutManager(new LinearLayoutManager(this));
        rcv_account.setAdapter(adapter);
        rcv_account.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only a downward scroll can trigger a load; upward scrolls and layout passes with
                // dy of 0 are ignored.
                if (dy > 0) {
                    // The next page is requested when the last visible row is the last row of
                    // listUser.
                    if (linearLayoutManager.findLastVisibleItemPosition() == listUser.size() - 1) {
                        // For example, 45 accounts give countPage 3, so scrolling to the bottom
                        // loads page 2 and then page 3 and stops there.
                        if (page < countPage) {
                            page = page + 1;
                            loadDataMore(page);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    //request the first page of accounts
    private void requestUser() {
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
        // Always page one with page size 20. The result replaces the list instead of extending it.
        Map<String, String> maps = RequestParam.getAllAccount("", "", "", siteId, 1, 20, "username", "asc");
        String urlApi = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-platform.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/d/" : "vbcs/functions/user/";
        ApiClient.getApiService(this, urlApi + api).getAllAccount(maps, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            try {
                                if (Utils.checkTokenInvalid(jsonObject)){
                                    tokenExpired();
                                    return;
                                }
                                Gson gson = new Gson();
                                UserData userData = gson.fromJson(jsonObject.toString(), UserData.class);
                                if (userData.getCode() == 200) {
                                    totalItems = userData.getTotalItems();
                                    listUser.clear();
                                    // A missing data list becomes an empty list, so the adapter
                                    // and the size checks never receive null.
                                    listUser = userData.getData() != null ? userData.getData() : new ArrayList<>();
                                    adapter.changeDataAdapter(listUser);
                                    loadCountList();
                                    page = 1;
                                    // Rounds up to whole pages. 45 accounts give 45 / 20 = 2 with
                                    // a remainder of 5, so 3 pages; 40 give exactly 2; 0 gives 0,
                                    // so scrolling never loads more.
                                    if (totalItems % 20 == 0) {
                                        countPage = totalItems / 20;
                                    } else {
                                        countPage = totalItems / 20 + 1;
                                    }
                                    dismissProgressDialog(progressDialog);
                                } else {
                                    // A non-200 code empties the list and shows the empty layout
                                    // with a count of 0, together with the generic error toast.
                                    listUser.clear();
                                    adapter.changeDataAdapter(listUser);
                                    loadEmptyList();
                                    toastErrorOther();

                                }
                            } catch (NullPointerException e) {
                                // The NullPointerException path leaves the same empty state as a
                                // non-200 code.
                                if (listUser != null) {
                                    listUser.clear();
                                    adapter.changeDataAdapter(listUser);
                                }
                                loadEmptyList();
                                toastErrorOther();
                                e.printStackTrace();
                            }
                        }
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onError(Throwable e) {
                        // On a failed request any rows from before are dropped, so the screen
                        // never shows stale accounts next to the error.
                        if (listUser != null) {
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

    //show the total account count
    private void loadCountList() {
        rlNoData.setVisibility(View.GONE);
        // Shows the server total rather than the number of loaded rows, so with 45 accounts and
        // one page loaded the label still reads 45.
        tvListAcc.setText(Utils.getSpannedText(getString(R.string.label_total_acc) + formatColor(String.valueOf(totalItems))));
    }

    //load layout when empty data
    private void loadEmptyList() {
        rlNoData.setVisibility(View.VISIBLE);
        // The empty layout always goes with a count of 0 in the label.
        tvListAcc.setText(Utils.getSpannedText(getString(R.string.label_total_acc) + formatColor("0")));
    }

    /**
     * Marks the saved screen state so that after logging in again the app returns to account
     * management, then closes this one.
     */
    private void tokenExpired() {
        toastErrorConnect(getString(R.string.label_token_is_valid));
        showActivity(LoginActivity.class);
        CacheStateScreen stateScreen=CacheStateScreen.getInstance();
        stateScreen.setSave(true);
        stateScreen.setCurrentScreen(CacheStateScreen.MANAGER_ACCOUNT);
        finish();
    }

    private String formatColor(String s) {
        // Returns an HTML snippet that Utils.getSpannedText turns into styled text; "45" becomes "
        // <font color='#ff0000'>(45)</font>", a red count in parentheses.
        return " <font color='#ff0000'>(" + s + ")</font>";
    }

    @SuppressLint("SetTextI18n")
    private void showDialogDelete(User user, int position) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_confim_delete_account, null, false);
        CustomerDialog customerDialog = new CustomerDialog(this)
                .setContainerView(layout)
                .addLayoutButtonPanel(R.layout.layout_bottom_confim_delete_acc, getString(R.string.label_dialog_delete), getString(R.string.text_dialog_cancel),
                        (dlg, v) -> {
                            // Dispatches on the id of the tapped button. The positive button
                            // passes the dialog on, so that deleteUser closes it only once the
                            // response arrives.
                            switch (v.getId()) {
                                case R.id.btn_positive:
                                    if (user != null) {
                                        deleteUser(user, dlg, position);
                                    }
                                    break;
                                case R.id.btn_negative:
                                    dlg.dismiss();
                                    break;
                            }
                        })
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setCanCancelOutside(false)
                .setIsCancelable(false)
                .show();
        // The views are looked up in the inflated layout after show, and the confirmation text
        // names the account being deleted.
        TextView tvDelete = layout.findViewById(R.id.tv_dialog_acc_delete);
        ImageButton btnClose = layout.findViewById(R.id.img_dialog_acc_close);
        tvDelete.setText(Utils.getSpannedText(getString(R.string.label_dialog_acc_confim, user.getUserName())));
        btnClose.setOnClickListener(v -> {
            customerDialog.dismiss();
        });
    }

    private void deleteUser(User user, CustomerDialog customerDialog, int position) {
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
        // The request body comes from RequestParam, while the account id is passed separately to
        // the service call.
        Map<String, Object> map = RequestParam.deleteUser();
        String urlApi = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-platform.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/d/" : "vbcs/functions/user/";
        ApiClient.getApiService(this, urlApi + api).deleteUser(map, token, user.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            if (Utils.checkTokenInvalid(jsonObject)){
                                tokenExpired();
                                return;
                            }
                            // Both code and messageCode are read before branching. If either is
                            // missing, get returns null and getAsInt throws, which the catch below
                            // turns into the generic error.
                            int code = jsonObject.get("code").getAsInt();
                            int errCode=jsonObject.get("messageCode").getAsInt();
                            if (code == 200) {
                                // Equal sizes of the adapter's data and listUserTemp are taken to
                                // mean the search results are on screen. For example, a search
                                // that returned 3 rows with those 3 rows shown takes this branch.
                                if(adapter.getDatas().size()==listUserTemp.size()){
                                    // the search row is another object than the full list's one
                                    for (int i = listUser.size() - 1; i >= 0; i--) {
                                        if (listUser.get(i).getUserId().equals(user.getUserId())) {
                                            listUser.remove(i);
                                        }
                                    }
                                    // The clicked object is removed from the search list. The
                                    // count label and the search result label then both show the
                                    // new search size, not totalItems.
                                    listUserTemp.remove(user);
                                    totalItems=totalItems-1;
                                    adapter.removeData(position);
                                    rlNoData.setVisibility(View.GONE);
                                    tvListAcc.setText(Utils.getSpannedText(getString(R.string.label_total_acc) + formatColor(String.valueOf(listUserTemp.size()))));
                                    tv_search_result.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result,listUserTemp.size())));
                                }else {
                                    // In the full-list view the account is removed by object and
                                    // the total is decremented, so 45 becomes 44 in the label that
                                    // loadCountList writes.
                                    listUser.remove(user);
                                    totalItems=totalItems-1;
                                    adapter.removeData(position);
                                    loadCountList();
                                }
                                // Kept so onBackPressed can post the deleted account.
                                deletedUser = user;
                                customerDialog.dismiss();
                                toastSucces(getString(R.string.label_dialog_acc_succes));
                            } else if(errCode==506){
                                customerDialog.dismiss();
                                toastError(getString(R.string.err_delete_fail));
                            }else {
                                customerDialog.dismiss();
                                toastErrorOther();
                            }
                        } catch (Exception e) {
                            customerDialog.dismiss();
                            toastErrorOther();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress dialog is closed here because onComplete does not run after
                        // onError.
                        customerDialog.dismiss();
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
     * The generic error used by every failed request shows the label_load_site_error text, centred
     * and short.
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

    private void toastErrorConnect(String s) {
        Toast toast = Toasty.error(this, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastError(String s) {
        Toast toast = Toasty.error(this, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    private void getFilter(String textSearch){
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // The previous search result is cleared before the request, so deleteUser's size check
        // does not see stale rows while the request is pending.
        listUserTemp.clear();
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        // The search text goes in the first parameter, and only the first page of 20 is requested.
        // The scroll listener keeps measuring listUser, not the search result.
        Map<String, String> maps = RequestParam.getAllAccount(textSearch, "", "", siteId,1, 20, "username", "asc");
        String urlApi = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-platform.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/d/" : "vbcs/functions/user/";
        ApiClient.getApiService(this, urlApi + api).getAllAccount(maps, token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<JsonObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            if (Utils.checkTokenInvalid(jsonObject)){
                                tokenExpired();
                                return;
                            }
                            Gson gson = new Gson();
                            UserData userData = gson.fromJson(jsonObject.toString(), UserData.class);
                            if (userData.getCode() == 200) {
                                // The search result replaces listUserTemp instead of being merged
                                // into it, and its size is shown in the result label.
                                listUserTemp = userData.getData() != null ? userData.getData() : new ArrayList<>();
                                if(listUserTemp !=null){
                                    tv_search_result.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result, listUserTemp.size())));
                                }else{
                                    tv_search_result.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result, 0)));
                                }
                                // setUpView puts the result in the adapter and updates the count
                                // or shows the empty layout.
                                setUpView();
                                dismissProgressDialog(progressDialog);
                            } else {
                                // A non-200 search shows an empty list and a count of 0; listUser
                                // is kept, so the clear button can bring the full list back.
                                listUserTemp.clear();
                                adapter.changeDataAdapter(listUserTemp);
                                loadEmptyList();
                                toastErrorOther();

                            }
                        } catch (NullPointerException e) {
                            if (listUser != null) {
                                listUserTemp.clear();
                                adapter.changeDataAdapter(listUserTemp);
                            }
                            loadEmptyList();
                            toastErrorOther();
                            e.printStackTrace();
                        }
                    }
                }

                @SuppressLint("MissingPermission")
                @Override
                public void onError(Throwable e) {
                    // A failed search empties only the search rows; the full list stays in
                    // listUser.
                    if (listUser != null) {
                        listUserTemp.clear();
                        adapter.changeDataAdapter(listUserTemp);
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

    //dispose pending requests when the activity is destroyed
    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in createActivityView, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
       if (compositeDisposable != null) {
            // Clearing disposes every pending request, so no callback updates views after the
            // activity is gone.
            compositeDisposable.clear();
        }
        if (progressDialog != null) {
            // The dialog is dismissed before its window goes away, and the reference is dropped.
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }
    private void setUpView() {
        // The label shows the number of search rows, not the server total; an empty or null result
        // shows the empty layout instead.
        if (listUserTemp != null && !listUserTemp.isEmpty()) {
            rlNoData.setVisibility(View.GONE);
            tvListAcc.setText(Utils.getSpannedText(getString(R.string.label_total_acc) + formatColor(String.valueOf(listUserTemp.size()))));
        } else {
            loadEmptyList();
        }
        // The adapter switches to the search rows even when there are none, so an empty search
        // shows no rows.
        adapter.changeDataAdapter(listUserTemp);

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a tap down outside the focused EditText, focus is cleared and the keyboard is hidden.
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
        // The event is always passed on, so the tap still reaches the view under the finger.
        return super.dispatchTouchEvent(event);
    }
    @Override
    public void onBackPressed() {
        // super runs first, so the screen closes before the session expiry check.
        super.onBackPressed();
        if (isExpired) {
            handleExpired();
            return;
        }
        resetTimeExpired();
        // Posting the deleted account lets any registered EventBus subscriber react to the
        // deletion; nothing is posted if no account was deleted.
        if (deletedUser != null) {
            EventBus.getDefault().post(deletedUser);
        }
    }
    @Override
    public void onClick(View v) {
        // When the session has expired, every click goes to handleExpired and no button action
        // runs; otherwise the expiry timer is reset first.
        if (isExpired) {
            handleExpired();
            return;
        }
        resetTimeExpired();
        switch (v.getId()) {
            case R.id.btn_toolbar_left:
                onBackPressed();
                break;
            case R.id.btn_add_account:
                // finish() closes this screen, so it is not left behind the create screen.
                showActivity(CreateAccountActivity.class);
                finish();
                break;
            // Clearing the search puts listUser back in the adapter and the server total back in
            // the label, without a new request.
            case R.id.img_delete_all: {
                Utils.hideSoftKeyboard(this);
                edt_search.setText("");
                tv_search_result.setVisibility(View.GONE);
                adapter.changeDataAdapter(listUser);
                loadCountList();
                break;
            }
            case R.id.img_seach_account: {
                // Blank or space-only text does not search. Non-blank text is sent untrimmed, and
                // the result label is shown before the response arrives.
                if (!edt_search.getText().toString().trim().isEmpty()) {
                    tv_search_result.setVisibility(View.VISIBLE);
                    getFilter(edt_search.getText().toString());
                }
                break;
            }
        }


    }
}
