/*
 * Shows the history entries for one alarm data ID in a pull-to-refresh list. createActivityView
 * reads the ID from the launching intent, requests its history and wires the adapter. callHistory
 * builds the endpoint from saved preferences, fetches on an IO thread and fills the shared
 * listHistory on the main thread, toggling the count label and the empty-state panel. A refresh
 * clears that list and fetches again, an invalid token leads to login, and onDestroy cancels
 * pending requests through the same CompositeDisposable.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.history.History;
import com.jalrolix.cameraplatform.model.history.HistoryData;
import com.jalrolix.cameraplatform.ui.adapter.AdapterHistory;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImpactHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerViewhistory)
    RecyclerView mRecyclerView;
    @BindView(R.id.position_history)
    TextView position_history;
    @BindView(R.id.swipe_refresh_history)
    SwipeRefreshLayout swipe_refresh_history;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    /**
     * Each request's subscription is added here in onSubscribe.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Passed to AdapterHistory in inItAdapter; callHistory and onRefresh change this list in place
     * and then notify the adapter.
     */
    private List<HistoryData> listHistory = new ArrayList<>();
    private AdapterHistory adapterHistory;
    /**
     * Created on the first request and reshown on later ones.
     */
    private Dialog progressDialog;
    private int page;
    /**
     * Set only when the intent carries an 'extra' bundle; it is an empty string when that bundle
     * lacks DataID.
     */
    private String mAlarmDataId;

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.label_history_warnings));
        tvSubTitleToolbar.setVisibility(View.GONE);
        swipe_refresh_history.setOnRefreshListener(onRefreshListener);
        // Without the 'extra' bundle, no request is made here.
        if (getIntent()!=null){
            Bundle bundle = getIntent().getBundleExtra("extra");
            if(bundle != null){
                mAlarmDataId = bundle.getString("DataID", "");
                callHistory();
            }
        }
        // callHistory above only subscribes; its results arrive through the main thread after this
        // method returns, so adapterHistory is set before onNext uses it.
        inItAdapter();
    }
    public  void callHistory(){
        // When offline, only an error toast is shown: no dialog, no request, and the list is left
        // as it is.
        if (!Utils.checkInternetConnection(ImpactHistoryActivity.this)) {
            Toast toast = Toasty.error(ImpactHistoryActivity.this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else {
            if (progressDialog == null) {
                progressDialog = showProgressDialogLoading();
            } else {
                progressDialog.show();
            }

            String domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            if (domain.equals("")) {
                domain = "https://api.example";
            } else {
                domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            }
            String version = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "");
            // The version suffix is appended directly, so the stored domain must end with a slash;
            // a saved '<domain>/' with version '3' becomes '<domain>/api/rule/external/', and any
            // other version, including none, uses the event-rule-engine path.
            if (version.equals("3")) {
                domain += "api/rule/external/";
            } else {
                domain += "event-rule-engine/v1/";
            }

            // The saved token is sent with the record ID; the request runs on the IO scheduler,
            // and every callback below runs on the main thread.
            ApiClient.getApiService(this,domain).getHistory(mAlarmDataId, SharePrefUtils.getString("KEY_TOKEN", "")).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(JsonObject result) {
                    if (result != null) {
                        try {
                            Log.e("AAAAAAA", "callHistory: "+result);
                            // Checked before parsing, so an invalid-token reply never reaches Gson
                            // or the list.
                            if (Utils.checkTokenInvalid(result)) {
                                tokenExpired();
                                return;
                            }

                            History history = new Gson().fromJson(result.toString(), History.class);
                            // Only code 200 replaces the rows; any other code shows the empty
                            // panel but leaves the previous rows in the list.
                            if (history.getCode() == 200) {
                                listHistory.clear();
                                listHistory.addAll(history.getHistoryData());
                                adapterHistory.notifyDataSetChanged();
                                // The count label shows the server's total, not the list size; a
                                // total of 12 prints '(12)', and 0 or less shows the empty panel.
                                int quantity = history.getTotalItems();
                                position_history.setText("(" + quantity + ")");
                                if (quantity > 0) {
                                    rlNoData.setVisibility(View.GONE);
                                    adapterHistory.notifyDataSetChanged();
                                } else {
                                    rlNoData.setVisibility(View.VISIBLE);
                                    adapterHistory.notifyDataSetChanged();
                                }
                            } else {
                                rlNoData.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            // Any exception from parsing or updating the views lands here and
                            // shows the empty panel and a load-error toast.
                            e.printStackTrace();
                            Log.e(TAG, "ERR ", e);
                            rlNoData.setVisibility(View.VISIBLE);
                            Toast toast = Toasty.error(ImpactHistoryActivity.this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();
                            Log.e(TAG, "ERR ", e);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network or stream errors close the dialog and show the empty panel and a
                    // toast; the list keeps whatever it held.
                    dismissProgressDialog(progressDialog);
                    rlNoData.setVisibility(View.VISIBLE);
                    Toasty.error(ImpactHistoryActivity.this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onComplete() {
                    dismissProgressDialog(progressDialog);
                }
            });
        }
    }
    /**
     * Sends the user to login and records WARNING_SCREEN as the screen to restore, then finishes
     * the activity found from this context.
     */
    private void tokenExpired() {
        Toasty.info(this, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG).show();
        showActivity(LoginActivity.class);
        CacheStateScreen sCacheStateScreen = CacheStateScreen.getInstance();
        sCacheStateScreen.setSave(true);
        sCacheStateScreen.setCurrentScreen(CacheStateScreen.WARNING_SCREEN);
        Activity activity = Utils.scanForActivity(this);
        activity.finish();
    }
    /**
     * The spinner is stopped at once; after that, loading is shown only by the progress dialog.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            runOnUiThread(() -> swipe_refresh_history.setRefreshing(false));
            // Clearing and notifying before the request empties the list on screen while new data
            // loads; when offline, it stays empty.
            if (listHistory != null) {
                listHistory.clear();
                adapterHistory.notifyDataSetChanged();
                callHistory();
            }
        }
    };
    @Override
    public void onClick(View v) {
        // An expired session sends every click to handleExpired; otherwise resetTimeExpired runs
        // first, and only the toolbar back button has an action.
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            switch (v.getId()) {
                case R.id.btn_toolbar_left:
                    onBackPressed();
                    break;
                default:
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending history request so its callbacks never reach this destroyed screen.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    private void inItAdapter() {
        mRecyclerView.setHasFixedSize(true);
        adapterHistory = new AdapterHistory(this, listHistory);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapterHistory);
    }

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_impact_history;
    }

    /**
     * Groups records by the text before the first 'T' of their updated time and keeps input order
     * within each group; key order in the returned HashMap is not defined. Records 'aT1', 'aT2'
     * and 'bT3' give key a with two records and key b with one; an empty list gives an empty map.
     */
    private HashMap<String, List<HistoryData>> groupDataIntoHashMap(List<HistoryData> listOfPojoOfJsonObject) {

        HashMap<String, List<HistoryData>> groupedHashMap = new HashMap<>();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        for (HistoryData hashMapsJsonObject : listOfPojoOfJsonObject) {
            // A null updated time throws here; a value without 'T' is used whole as the key.
            String hashMapKey = hashMapsJsonObject.getUpdatedTime().split("T")[0];
            Log.e("AAAAAA", "groupDataIntoHashMap: "+hashMapsJsonObject.getUpdatedTime());
            if (groupedHashMap.containsKey(hashMapKey)) {
                // The key is already in the HashMap; add the pojo object
                // against the existing key.
                groupedHashMap.get(hashMapKey).add(hashMapsJsonObject);
            } else {
                // The key is not there in the HashMap; create a new key-value pair
                List<HistoryData> list = new ArrayList<>();
                list.add(hashMapsJsonObject);
                groupedHashMap.put(hashMapKey, list);
            }
        }
        return groupedHashMap;
    }
}
