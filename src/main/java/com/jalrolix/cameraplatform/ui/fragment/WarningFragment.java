/*
 * Shows a paged list of alarm warnings for the current site and keeps the search filter in fields
 * that every list request reuses. On first view, inItAdapter sets a one-hour time window and
 * starts a chain: callStatus adds level-1 status ids, then callPriority adds level-3 priority ids,
 * then loadDataWarning and callListWarning fetch page 1 of 20 rows. Scrolling to the last row
 * fetches later pages through loadDataMore and callListWarningPage, which append them to the
 * static listData. EventBus events carrying a new search filter or a new site replace those fields
 * and reload page 1, and pull-to-refresh reloads page 1 with the current filter. Each request
 * takes its base URL, API path and token from shared preferences, adds its subscription to
 * compositeDisposable, and sends the user to login when the reply marks the token invalid.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.jalrolix.cameraplatform.model.response.site.Data;
import com.jalrolix.cameraplatform.model.warning.MediaDTOList;
import com.jalrolix.cameraplatform.model.warning.Priority;
import com.jalrolix.cameraplatform.model.warning.PriorityData;
import com.jalrolix.cameraplatform.model.warning.SearchWarning;
import com.jalrolix.cameraplatform.model.warning.Status;
import com.jalrolix.cameraplatform.model.warning.StatusData;
import com.jalrolix.cameraplatform.model.warning.WarningData;
import com.jalrolix.cameraplatform.model.warning.WarningSS;
import com.jalrolix.cameraplatform.ui.activity.BaseActivity;
import com.jalrolix.cameraplatform.ui.activity.DetailWarningActivity;
import com.jalrolix.cameraplatform.ui.activity.HandlingWarningsActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.SearchWarningsActivity;
import com.jalrolix.cameraplatform.ui.adapter.WarningApdapter;
import com.jalrolix.cameraplatform.util.PermissionUtils;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.content.ContentValues.TAG;

/**
 * Registers with EventBus in createView and unregisters in onDestroy, so search and site events
 * arrive only between those two calls. It is also the click listener for the search button and the
 * list.
 */
public class WarningFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.rcv_list_warning)
    RecyclerView rcvListWarning;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.title_cty)
    TextView title_cty;
    @BindView(R.id.position_history)
    TextView title_list_warning;
    @BindView(R.id.btn_search_warning)
    ImageView btn_search_wn;
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Number of the last page loaded. Each first-page load and each refresh set it to 1, the
     * scroll listener raises it, and a failed page request lowers it again.
     */
    private int page;
    /**
     * Static, so the loaded rows are shared by every instance of this fragment. callListWarning
     * points this field at the list from the reply, and callListWarningPage appends later pages to
     * it.
     */
    public static List<WarningData> listData = new ArrayList<>();
    public static List<MediaDTOList> mediaDTOLists = new ArrayList<>();
    /**
     * Total row count reported by the server. It is shown in the list title and used to derive
     * countPage.
     */
    private int totalItems;
    /**
     * Number of 20-row pages the server holds. The scroll listener stops requesting more pages
     * once page reaches it.
     */
    private int countPage;
    private WarningApdapter warningApdapter;
    @BindView(R.id.swipe_refresh_war)
    SwipeRefreshLayout swipe_refresh_war;
    private Dialog progressDialog;
    private boolean isCheckStatus = false;
    private boolean isCheckPriority = false;
    private Data currentDataSite;
    /**
     * Holds every request subscription, so onDestroyView and onDestroy can cancel replies that
     * would otherwise update views that no longer exist.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Name filter sent with every list request; null means no name filter.
     */
    private String keyName = null;
    private List<String> keyStatus = new ArrayList<>();
    private List<String> keyPriority = new ArrayList<>();
    /**
     * Start and end of the search window in epoch milliseconds. A value of 0 is sent to the server
     * as null, meaning no bound.
     */
    private long keyStartTime = 0;
    private long keyEndTime = 0;
    private String strDateSEnd;
    private String strDateStartTime;
    /**
     * Header text. It is read from CacheListCamera at start and replaced when a site event
     * arrives.
     */
    String siteName;
    /**
     * Site id sent with list requests. inItAdapter reads it from preferences, and site events
     * replace it.
     */
    String siteId;
    private boolean receiptIds = false;
    private SearchWarning searchWarnings;

    /**
     * Returns a new fragment on every call; only the static lists carry state over between
     * instances.
     */
    public static WarningFragment getInstance() {
        return new WarningFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warning;
    }

    @Override
    public void createView(View view) {
        // Clears pending notifications as soon as the warning list is built.
        mActivity.clearNotification();
        siteName = CacheListCamera.getInstance().getSiteName();
        btn_search_wn.setOnClickListener(this);
        title_cty.setText(siteName);
        // Registration must come before any SearchWarning or Data event is posted for this
        // fragment to receive it.
        EventBus.getDefault().register(this);
        swipe_refresh_war.setOnRefreshListener(onRefreshListener);
        // Builds the list and starts the first load chain (callStatus, then callPriority, then
        // callListWarning), so it runs after the views above are wired.
        inItAdapter();
    }

    /**
     * Subscribes to Object, so every posted event of any type arrives here on the main thread.
     * When offline, it only shows a toast and keeps the current filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (!Utils.checkInternetConnection(mActivity)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        } else {
            // Reuses one progress dialog: it is created on first need and shown again later, the
            // same pattern every loader here follows.
            if (progressDialog == null) {
                progressDialog = showProgressDialogLoading();
            } else {
                progressDialog.show();
            }
            try {
                // A new search from SearchWarningsActivity replaces the whole filter: name, status
                // ids, priority ids and time window.
                if (event instanceof SearchWarning) {
                    searchWarnings = (SearchWarning) event;
                    keyName = searchWarnings.getNameWarning();
                    // The ids are copied one by one into the existing lists, so both fields keep
                    // the same list objects.
                    if (keyStatus != null) {
                        keyStatus.clear();
                        for (int j = 0; j < searchWarnings.getRqStatus().size(); j++) {
                            keyStatus.add(searchWarnings.getRqStatus().get(j));
                            Log.d("searchWarning", searchWarnings.getRqStatus().toString());
                        }
                    }
                    if (keyPriority != null) {
                        keyPriority.clear();
                        for (int j = 0; j < searchWarnings.getRqPriority().size(); j++) {
                            keyPriority.add(searchWarnings.getRqPriority().get(j));
                            Log.d("searchWarning", searchWarnings.getRqPriority().toString());
                        }
                    }
                    // The times come from the event as epoch milliseconds; a 0 here later means no
                    // bound in the request.
                    keyStartTime = searchWarnings.getStartTimer();
                    keyEndTime = searchWarnings.getEndTimer();
                    loadDataWarning();
                }
                // A site switch updates the header, caches the name, empties the cached camera
                // list and saves the id that callStatus, callPriority and inItAdapter read from
                // preferences.
                if (event instanceof Data) {
                    currentDataSite = (Data) event;
                    siteId = currentDataSite.getSiteId();
                    siteName = currentDataSite.getSiteName();
                    title_cty.setText(siteName);
                    CacheListCamera.getInstance().setSiteName(siteName);
                    CacheListCamera.getInstance().clearListCamera();
                    Log.e("AAAAAA", "onMessageEvent: " + siteId);
                    SharePrefUtils.putString("KEY_CURRENT_SITE_ID_PARENT", siteId);
                    loadDataWarning();
                }
                // Runs for every event, whatever its type, so even an event that matches neither
                // branch reloads page 1 with the current filter.
                loadDataWarning();
            } catch (Exception e) {
                Log.d("Error: ", e.getMessage());
            }
        }
    }

    private void toastErrorConnect(String msg) {
        Toast customToast = Toasty.error(mActivity, msg, Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onClick(View view) {
        // An expired session goes through handleExpired and the click is dropped; otherwise the
        // idle timer is reset before the click is handled.
        if (BaseActivity.isExpired) {
            mActivity.handleExpired();
            return;
        }
        mActivity.resetTimeExpired();
        if (view.getId() == R.id.btn_search_warning) {
            Bundle bundle = new Bundle();
            bundle.putLong("ENDTIME",keyEndTime);
            bundle.putLong("STARTTIME",keyStartTime);
            // Passes the current filter so the search screen can prefill it. Only the first status
            // id and the first priority id are sent, and an empty string stands for none.
            bundle.putString("KeySearch", keyName== null? "":keyName);
            bundle.putString("KeyStatus", keyStatus.size()==0? "":keyStatus.get(0));
            bundle.putString("KeyPriority", keyPriority.size()==0? "":keyPriority.get(0));
            showActivity(SearchWarningsActivity.class, bundle);
        }
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Stops the swipe spinner at once; the progress dialog shows the loading state
            // instead.
            mActivity.runOnUiThread(() -> swipe_refresh_war.setRefreshing(false));
            // Resets paging and empties the shared list before the reload, so old rows are not
            // visible while it runs.
            page = 1;
            rlNoData.setVisibility(View.GONE);
            if (progressDialog == null) {
                progressDialog = showProgressDialogLoading();
            } else {
                progressDialog.show();
            }
            if (listData != null) {
                listData.clear();
                warningApdapter.changeDataAdapter(listData);
            }
            if (keyPriority == null && keyStatus == null) {
                Log.e("AAAAA", "onRefresh: " + false);
                callListWarning();
                callStatus();
            } else {
                // Reloads page 1 with the filter as it stands, including the status and priority
                // ids gathered earlier.
                callListWarning();
            }
        }
    };
    /**
     * Fetches one more 20-row page and appends it to listData. It only makes sense after
     * callListWarning has loaded page 1 and set countPage.
     */
    private void callListWarningPage(int page) {
        if (Utils.checkInternetConnection(requireContext())) {

            if (progressDialog == null) {
                progressDialog = showProgressDialogLoading();
            } else {
                progressDialog.show();
            }
            // Same filter as callListWarning, but with the given page number instead of 1.
            Map<String, Object> map = RequestParam.searchWarning(keyName, keyStatus, keyPriority, keyStartTime == 0 ? null : keyStartTime,
                    keyEndTime == 0 ? null : keyEndTime, page, 20, siteId);

            // The base URL is the stored domain, or a default when none is stored. API version "3"
            // selects the api/rule/external/ prefix, and any other value selects
            // event-rule-engine/v1/.
            String url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            String API = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/";
            ApiClient.getApiService(getActivity(), url + API).reqWarning(map,
                    SharePrefUtils.getString("KEY_TOKEN", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    try {
                        Log.e("AAAAAAAA", "onNext: " + jsonObject);
                        if (jsonObject != null) {
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                tokenExpired();
                            } else {
                                WarningSS response = new Gson().fromJson(jsonObject.toString(), WarningSS.class);
                                if (response.getCode() == 200) {
                                    totalItems = response.getTotalItems();
                                    // Appends rather than replaces, so rows from earlier pages
                                    // stay above the new ones.
                                    listData.addAll(response.getWarningData());
                                    warningApdapter.changeDataAdapter(listData);
                                    rlNoData.setVisibility(View.GONE);
                                    title_list_warning.setText("(" + totalItems + ")");
                                    dismissProgressDialog(progressDialog);
                                } else {
                                    toastError(getString(R.string.label_load_site_error));
                                    // Rolls page back by one so the scroll listener asks for this
                                    // page again on the next scroll to the end.
                                    WarningFragment.this.page = page - 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or view error counts as a failed page: page is rolled back and
                        // the empty view is shown.
                        WarningFragment.this.page = page - 1;
                        rlNoData.setVisibility(View.VISIBLE);
                        toastError(getString(R.string.label_load_site_error));
                        e.printStackTrace();
                        Log.e(TAG, "ERR ", e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Same rollback for a network failure. The dialog is dismissed here because
                    // onComplete never follows onError.
                    WarningFragment.this.page = page - 1;
                    rlNoData.setVisibility(View.VISIBLE);
                    toastError(getString(R.string.label_load_site_error));
                    e.printStackTrace();
                    Log.e(TAG, "ERR ", e);
                    dismissProgressDialog(progressDialog);
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog(progressDialog);
                }
            });
        } else {
            Toast customToast = Toasty.error(requireContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        }
    }

    /**
     * Opens a tapped row, with the bundle carrying the row's fields to the chosen screen. If the
     * user is among the assignees, HandlingWarningsActivity opens, but only with the handle
     * permission, and the search ends there either way. Otherwise, if the user is among the
     * receipt ids, DetailWarningActivity opens. Any other user gets no screen.
     */
    WarningApdapter.ClickItemWN clickItemWN = (data, wn) -> {
        if (BaseActivity.isExpired) {
            mActivity.handleExpired();
            return;
        }
        mActivity.resetTimeExpired();

        // The stored user id is compared as a string against each id in the row's assignee and
        // receipt lists.
        String objId = SharePrefUtils.getString("KEY_USER_ID", "");
        Bundle b = new Bundle();
        b.putString("POWER", data.getSource());
        b.putString("TIMER", data.getDetectedTime());
        b.putString("FC_EVENTS", data.getEventGroupTypeName());
        b.putString("EVENTSTYPE", data.getEventName());
        b.putString("ADDRESS", data.getPosition());
        b.putString("PRIORITYNAME", data.getPriorityName());
        b.putString("STATUST", data.getStatusName());
        b.putString("CAMERAID", data.getCameraId());
        b.putString("USERNAME", data.getAssignmentUserName());
        b.putString("alarmDataId", data.getAlarmDataId());
        b.putString("statusId", data.getStatusId());
        b.putString("priorityId", data.getPriorityId());
        // A null assignee list throws inside this try; the catch logs it, and the receipt check
        // below still runs.
        try {
            for (int i = 0; i < data.getAssignmentUserIds().size(); i++) {
                if (objId.equals(data.getAssignmentUserIds().get(i))) {
                    b.putString("objectId", String.valueOf(data.getAssignmentUserIds().get(i)));
                    if (PermissionUtils.getInstance().isMB_HANDLE_ALARM()) {
                        showActivity(HandlingWarningsActivity.class, b);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "onClick: ");
        }
        // The same kind of match against receipt ids; a null list again ends in the catch with no
        // screen opened.
        try {
            Log.e("AAAAA", "onClick: " + data.getReceiptIds().size());
            if (data.getReceiptIds().size() > 0) {
                for (int i = 0; i < data.getReceiptIds().size(); i++) {
                    if (objId.equals(data.getReceiptIds().get(i))) {
                        Log.e(TAG, "onClick: " + data.getReceiptIds().get(i));
                        b.putString("objectId", String.valueOf(data.getReceiptIds().get(i)));
                        showActivity(DetailWarningActivity.class, b);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    };

    /**
     * Wires the adapter to the static lists, sets the default time window, starts the status,
     * priority and list chain, and installs the paging scroll listener.
     */
    private void inItAdapter() {
        warningApdapter = new WarningApdapter(mActivity, listData, mediaDTOLists, mActivity);
        warningApdapter.setItemClick(clickItemWN);
        rcvListWarning.setOnClickListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rcvListWarning.setLayoutManager(llm);
        rcvListWarning.setAdapter(warningApdapter);
        // Both lookups use the same key, so the result is the saved site id, or an empty string
        // when none is saved.
        siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", ""));
        // Default search range: from one hour ago until now
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss dd/MM/yyyy");
        // Formatting to whole seconds and parsing back drops the milliseconds. For example, a
        // reading of 10:15:42.318 makes keyEndTime the epoch time of 10:15:42.000.
        strDateSEnd = sdf.format(currentTime.getTime());
        Date myDateSTOP = null;
        try {
            myDateSTOP = sdf.parse(strDateSEnd);
            if (myDateSTOP != null) {
                keyEndTime = myDateSTOP.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // A second clock reading minus one hour, rounded to the second the same way, gives
        // keyStartTime.
        calendar.add(Calendar.HOUR, -1);
        strDateStartTime = sdf.format(calendar.getTime());

        Date myDateStart = null;
        try {
            myDateStart = sdf.parse(strDateStartTime);
            if (myDateStart != null) {
                keyStartTime = myDateStart.getTime();
            }
        }

        catch (ParseException e) {
            e.printStackTrace();
        }

        // The dialog stays up across the whole chain; callListWarning dismisses it when page 1
        // arrives.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
            Log.d("callStatus: ", "show");
        }
        // Starts the chain. callStatus fills keyStatus and then calls callPriority, which fills
        // keyPriority and then loads page 1, so the first list request already carries both id
        // lists.
        callStatus();

        rcvListWarning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a LinearLayoutManager is set on this list, so the cast holds.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (dy > 0) {
                        int pos = layoutManager.findLastVisibleItemPosition();
                        // A page loads only while scrolling down and when the last visible row is
                        // the last loaded item. This fires once per scroll event, so it waits
                        // while the loading dialog shows and relies on page < countPage to stop.
                        if (pos == listData.size() - 1) {
                            // page is bumped before the request, and every failure path in
                            // callListWarningPage sets it back, so the next scroll to the end asks
                            // for the failed page again.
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
     * Fresh first-page load: clears the shared rows, then calls callListWarning. When offline, it
     * only warns and keeps the rows.
     */
    private void loadDataWarning() {
        if (!Utils.checkInternetConnection(mActivity)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        } else {
            if (listData != null) {
                listData.clear();
            }
            callListWarning();
        }
    }

    /**
     * When offline, undoes the page increment the scroll listener just made, so the same page is
     * tried on the next scroll to the end.
     */
    private void loadDataMore(int page) {
        if (!Utils.checkInternetConnection(mActivity)) {
            this.page = page - 1;
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        } else {
            callListWarningPage(page);
        }
    }

    /**
     * Second step of the default chain. It fetches the site's priorities, appends the ids of those
     * at level 3 to keyPriority, then loads page 1.
     */
    private void callPriority() {
        if (Utils.checkInternetConnection(requireContext())) {
            // Uses the site id saved in preferences, not the siteId field.
            String currentSiteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
            String url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            String API = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/";
            ApiClient.getApiService(getContext(), url + API).getPriority(currentSiteId, SharePrefUtils.getString("KEY_TOKEN", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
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
                            } else {
                                Priority priority;
                                priority = new Gson().fromJson(jsonObject.toString(), Priority.class);
                                if (priority.getCode() == 200) {
                                    for (PriorityData data : priority.getPriorityData()) {
                                        // Only level-3 priorities join the default filter.
                                        if (data.getLevel() == 3) {
                                            keyPriority.add(data.getId());
                                        }
                                    }
                                    loadDataWarning();
                                } else {
                                    // A reply with any other code is handled the same way, so any
                                    // priority list it carries still feeds the filter and the list
                                    // still loads.
                                    for (PriorityData data : priority.getPriorityData()) {
                                        if (data.getLevel() == 3) {
                                            keyPriority.add(data.getId());
                                        }
                                    }
                                    loadDataWarning();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "ERR ", e);
                        }
                    }
                }


                @Override
                public void onError(Throwable e) {
                    // A failure here ends the chain before any list request is made, so the dialog
                    // is dismissed and an error toast is shown.
                    dismissProgressDialog(progressDialog);
                    Toast customToast = Toasty.error(requireContext(), getString(R.string.error_exception), Toast.LENGTH_SHORT);
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            Toast customToast = Toasty.error(requireContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        }
    }
    /**
     * First step of the default chain. It fetches the site's statuses, appends level-1 ids to
     * whatever keyStatus already holds, then calls callPriority.
     */
    private void callStatus() {
        if (Utils.checkInternetConnection(requireContext())) {
            String currentSiteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
            String url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            String API = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/";
            ApiClient.getApiService(getContext(), url + API).getStatus(currentSiteId, SharePrefUtils.getString("KEY_TOKEN", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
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
                            } else {
                                Status status = null;
                                status = new Gson().fromJson(jsonObject.toString(), Status.class);
                                if (status.getCode() == 200) {
                                    for (StatusData data : status.getStatusData()) {
                                        // Only level-1 statuses join the default filter.
                                        if (data.getLevel() == 1) {
                                            keyStatus.add(data.getId());
                                        }
                                    }
                                    callPriority();
                                } else {
                                    // A non-200 status reply goes on without status ids, as
                                    // callPriority does with its own, so the list still loads.
                                    Log.d("ERR ", "" + status.getMessage());
                                    callPriority();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "ERR ", e);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failure ends the chain before callPriority runs, so the list is never
                    // requested and the dialog is closed here.
                    dismissProgressDialog(progressDialog);
                    Toast customToast = Toasty.error(requireContext(), getString(R.string.error_exception), Toast.LENGTH_SHORT);
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            Toast customToast = Toasty.error(requireContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        }
    }

    /**
     * Requests page 1 of 20 rows with the current filter and replaces the rows with the reply. It
     * also sets totalItems and countPage, which paging depends on. Without the list permission, it
     * sends no request and changes nothing.
     */
    private void callListWarning() {
        if (!PermissionUtils.getInstance().isMB_LIST_ALARM()) {
            // No permission to view the alarm list
        } else if (!Utils.checkInternetConnection(requireContext())) {
            Toast customToast = Toasty.error(requireContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        } else {
            SimpleDateFormat g = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");

            Log.e(TAG, "callListWarning: " + keyEndTime + " | " + g.format(keyStartTime) + " | " + keyStatus);
            Log.e("AAAAAAAAA", "siteId Warning: " + siteId);
            // Zero times become null, so the request carries no time bound.
            Map<String, Object> map = RequestParam.searchWarning(keyName, keyStatus, keyPriority, keyStartTime == 0 ? null : keyStartTime,
                    keyEndTime == 0 ? null : keyEndTime, 1, 20, siteId);

            String url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            String token = SharePrefUtils.getString("KEY_TOKEN", "");
            String API = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/";
            ApiClient.getApiService(getActivity(), url + API).reqWarning(map, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    try {
                        if (jsonObject != null) {
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                tokenExpired();
                            } else {
                                WarningSS response = new Gson().fromJson(jsonObject.toString(), WarningSS.class);
                                Log.e(TAG, "onNext: " + jsonObject);
                                if (response.getCode() == 200) {
                                    if (response.getWarningData() != null) {
                                        // The site id is saved only once a list for that site has
                                        // loaded.
                                        SharePrefUtils.putString("KEY_CURRENT_SITE_ID_PARENT", siteId);
                                        listData.clear();
                                        // The field now points at the reply's list, so later pages
                                        // are appended to that list; the previous list is emptied
                                        // just before.
                                        listData = response.getWarningData();
                                        warningApdapter.changeDataAdapter(listData);
                                        totalItems = response.getTotalItems();
                                        title_list_warning.setText("(" + totalItems + ")");
                                        rlNoData.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                                        page = 1;
                                        // countPage is totalItems divided by 20, rounded up. For
                                        // example, 45 rows give 45 / 20 = 2 with remainder 5, so 3
                                        // pages, while 40 rows give exactly 2 pages.
                                        if (totalItems % 20 == 0) {
                                            countPage = (totalItems / 20);
                                        } else {
                                            countPage = (totalItems / 20) + 1;
                                        }
                                        dismissProgressDialog(progressDialog);
                                    } else {
                                        // A 200 reply without a list keeps the rows the caller
                                        // already cleared and shows the empty view with a zero
                                        // count.
                                        warningApdapter.changeDataAdapter(listData);
                                        title_list_warning.setText("(0)");
                                        rlNoData.setVisibility(View.VISIBLE);
                                        dismissProgressDialog(progressDialog);
                                    }
                                } else if (listData != null) {
                                    // Any other code clears the rows, shows a zero count and shows
                                    // an error toast.
                                    listData.clear();
                                    warningApdapter.changeDataAdapter(listData);
                                    title_list_warning.setText("(0)");
                                    rlNoData.setVisibility(View.VISIBLE);
                                    toastError(getString(R.string.label_load_site_error));
                                    dismissProgressDialog(progressDialog);
                                }
                            }
                        }

                    } catch (NullPointerException e) {
                        // Only NullPointerException is caught here, for replies missing expected
                        // parts. It resets the view the same way a failing code does.
                        Log.e(TAG, "onNext: EROOR " + e);
                        if (listData != null) {
                            listData.clear();
                            warningApdapter.changeDataAdapter(listData);
                            title_list_warning.setText("(0)");
                            rlNoData.setVisibility(View.VISIBLE);
                            toastError(getString(R.string.label_load_site_error));
                            dismissProgressDialog(progressDialog);
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // A network or HTTP failure also empties the list and shows the empty view.
                    if (listData != null) {
                        listData.clear();
                        warningApdapter.changeDataAdapter(listData);
                        rlNoData.setVisibility(View.VISIBLE);
                        toastError(getString(R.string.label_load_site_error));
                        dismissProgressDialog(progressDialog);
                    }
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog(progressDialog);
                }

            });
        }
    }

    /**
     * Shows the login screen and marks the warning screen to be restored after login, then
     * finishes the host activity. The activity must be started before finish() ends this one.
     */
    private void tokenExpired() {
        toastError(getString(R.string.label_token_is_valid));
        showActivity(LoginActivity.class);
        CacheStateScreen.getInstance().setSave(true);
        CacheStateScreen.getInstance().setCurrentScreen(CacheStateScreen.WARNING_SCREEN);
        Utils.scanForActivity(requireActivity()).finish();
    }

    private void toastError(String msg) {
        Toast customToast = Toasty.error(mActivity, msg, Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so their callbacks do not touch views bound to the destroyed
        // view. clear, unlike dispose, lets the container accept new subscriptions afterwards.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in createView.
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Dismissed and dropped so the dialog does not outlive the fragment.
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language, Vietnamese ("vi") by default, after each configuration
        // change.
        String language = requireContext().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("KEY_LANGUAGE", "vi");
        mActivity.changeLanguage(language);
    }
}
