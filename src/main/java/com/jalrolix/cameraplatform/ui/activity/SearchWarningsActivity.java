/*
 * Lets the user build a warning search filter from a name text, a status, a priority and a time
 * range, then hands the filter back over EventBus. On creation it restores an earlier filter from
 * the intent bundle, then fetches the priority and status lists from the rule-engine API and fills
 * two spinners, preselecting any restored id. The lists rqStatus and rqPriority hold the chosen
 * ids. The bundle restore, spinner listeners and clear buttons write them, and submitForm reads
 * them. The date picker enforces a range of at most ten days through isCheckDate, which gates
 * submission.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.warning.Priority;
import com.jalrolix.cameraplatform.model.warning.PriorityData;
import com.jalrolix.cameraplatform.model.warning.SearchWarning;
import com.jalrolix.cameraplatform.model.warning.Status;
import com.jalrolix.cameraplatform.model.warning.StatusData;
import com.jalrolix.cameraplatform.model.warning.WarningData;
import com.jalrolix.cameraplatform.ui.adapter.PriorityAdater;
import com.jalrolix.cameraplatform.ui.adapter.StatusAdapter;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.slybeaver.slycalendarview.SlyCalendarDialog;

/**
 * One click listener serves the toolbar back button, both calendar icons, both time rows, both
 * clear buttons and the search button; onClick dispatches on the view id.
 */
public class SearchWarningsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.priority_warning_spinner)
    Spinner priority_WN;
    @BindView(R.id.status_warning_spinner)
    Spinner status_WN;
    @BindView(R.id.name_warning)
    EditText name_WN;
    @BindView(R.id.btn_rqsearch_warning)
    LinearLayout btn_rqsearch;
    @BindView(R.id.icon_calendar_left)
    ImageView icon_calendar_left;
    @BindView(R.id.icon_calendar_right)
    ImageView icon_calendar_right;
    @BindView(R.id.rlt_startTime)
    LinearLayout rlt_startTime;
    @BindView(R.id.rlt_endTime)
    LinearLayout rlt_endTime;
    @BindView(R.id.left_date_timer)
    TextView text_left_date_timer;
    @BindView(R.id.rigth_date_timer)
    TextView text_right_date_timer;
    @BindView(R.id.tv_status_spin)
    TextView tv_status_spin;
    @BindView(R.id.btn_clear_status)
    LinearLayout btn_clear_status;
    @BindView(R.id.btn_clear_priority)
    LinearLayout btn_clear_priority;
    @BindView(R.id.rl_search_warning)
    RelativeLayout rl_search_warning;
    @BindView(R.id.rll_warning)
    RelativeLayout rll_warning;
    @BindView(R.id.ll_edit_name_wn)
    LinearLayout ll_edit_name_wn;

    /**
     * Each adapter stays null until its list has loaded, which is how the clear buttons tell
     * whether there is anything to reset.
     */
    private StatusAdapter statusAdapter;
    private PriorityAdater priorityAdater;
    /**
     * These lists are static, so they are shared by every instance and replaced on each successful
     * load. The clear buttons read this instance's adapters to see whether a load has finished.
     */
    public static ArrayList<StatusData> listDataStatus;
    public static List<WarningData> listData = new ArrayList<>();
    public static ArrayList<PriorityData> listDataPriority;

    private SearchWarning searchWarnings;
    private String ed_nameWarnign;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String[] PRODUCTS;
    /**
     * One hour before the instance is built: DateUtils.DAY_IN_MILLIS / 24 = 86,400,000 / 24 =
     * 3,600,000 ms.
     */
    private long startTime = System.currentTimeMillis() - (DateUtils.DAY_IN_MILLIS / 24);
    private long endTime = System.currentTimeMillis();
    private long timeDelay = 360L;
    /**
     * Range sent with the search and used to seed the picker. Both stay 0 until a bundle is
     * restored or a range is picked.
     */
    private long rqStartTime = 0, rqEndTime = 0;
    private Dialog progressDialog;
    private WarningData data;

    /**
     * Each list starts with one empty-string element so the success handlers' get(0) has a value
     * to compare against when no bundle was passed.
     */
    private ArrayList<String> rqStatus = new ArrayList<>(Arrays.asList("")), rqPriority = new ArrayList<>(Arrays.asList(""));
    private String[] STATUSID;
    private String[] STATUSNAME;
    private String[] PRIORITYID;
    private String[] PRIORITYNAME;
    private int level;
    /**
     * callStatusSuccess overwrites these per row, so after a load they hold the values of the last
     * status row.
     */
    private String name, id, siteId;
    private boolean isCheckStatus = false, isCheckPriority = false;
    private ArrayList<Integer> arrayListStatus = new ArrayList<>();
    private ArrayList<Integer> arrayListPriority = new ArrayList<>();
    /**
     * Gate for submitForm: true by default, and set false by the picker when the chosen range
     * exceeds ten days.
     */
    private boolean isCheckDate = true;
    private SharedPreferences preferencesLanguage;

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_search_warnings;
    }

    @Override
    protected void createActivityView() {
        // Read later by showDialogPickTime to choose the calendar locale.
        preferencesLanguage = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        //  set onclick
        icon_calendar_left.setOnClickListener(this);
        icon_calendar_right.setOnClickListener(this);
        btn_rqsearch.setOnClickListener(this);
        rlt_startTime.setOnClickListener(this);
        rlt_endTime.setOnClickListener(this);
        btn_clear_status.setOnClickListener(this);
        btn_clear_priority.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.search_warnings));
        tvSubTitleToolbar.setVisibility(View.GONE);
        // Tapping the screen background hides the soft keyboard.
        rl_search_warning.setOnClickListener(onClickListener);
        // Runs before the two loads so rqStatus and rqPriority already hold any restored ids when
        // the responses are matched against get(0).
        setTimet();
        // Both loads share progressDialog: the first call creates it and the second finds it
        // non-null and calls show() again.
        callPriority();
        callStatus();
        changeFocusInputBackground(ll_edit_name_wn);

    }

    private void changeFocusInputBackground(LinearLayout view) {
        Log.d("changeFocusBackground", "changeFocusInputBackground");
        view.setBackgroundResource(R.drawable.background_input_transparent_focus);

    }

    /**
     * Without a BUNDLE_EXTRA bundle nothing changes: labels keep their layout text, the range
     * stays 0 and the placeholder lists remain.
     */
    private void setTimet() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_EXTRA");
            if (bundle != null) {
                long sTime = bundle.getLong("STARTTIME", 0L);
                long eTime = bundle.getLong("ENDTIME", 0L);
                // Same pattern the picker uses, e.g. a value of 0L is formatted as the epoch in
                // the device's time zone.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");

                text_left_date_timer.setText(format.format(sTime));
                text_right_date_timer.setText(format.format(eTime));
                name_WN.setText(bundle.getString("KeySearch", ""));
                rqStartTime = sTime;
                rqEndTime = eTime;
                // Swaps each placeholder for a one-element list holding the restored id. A missing
                // key gives "" again.
                rqStatus = new ArrayList<>();
                rqStatus.add(bundle.getString("KeyStatus", ""));
                rqPriority = new ArrayList<>();
                rqPriority.add(bundle.getString("KeyPriority", ""));
                Log.e("AAAAAAA", "rqStatus: " + rqStatus);
                Log.e("AAAAAAA", "rqPriority: " + rqPriority);
            }
        }
    }

    View.OnClickListener onClickListener = v -> Utils.hideSoftKeyboard(SearchWarningsActivity.this);

    /**
     * When offline it only shows a toast and returns, with no dialog. Otherwise it shows the
     * loading dialog, fetches priorities on the io scheduler and handles the result on the main
     * thread.
     */
    private void callPriority() {
        if (!Utils.checkInternetConnection(SearchWarningsActivity.this)) {
            Toast toast = Toasty.error(SearchWarningsActivity.this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        String siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        String url = "";
        if (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("")) {
            url = "https://vms.example";
        } else {
            url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        }
        if (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3")) {
            url += "api/rule/external/";
        } else {
            url += "event-rule-engine/v1/";
        }

        ApiClient.getApiService(SearchWarningsActivity.this, url)
                .getPriority(siteId, SharePrefUtils.getString("KEY_TOKEN", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsObj) {
                        try {
                            if (jsObj != null) {
                                // Token expiry is checked before parsing; on expiry the user is
                                // sent to login and the list is never built.
                                if (Utils.checkTokenInvalid(jsObj)) {
                                    tokenExpired();
                                    return;
                                }
                                Priority priority = new Gson().fromJson(jsObj.toString(), Priority.class);
                                // A non-200 code is handled like 200, so the spinner is filled
                                // from whatever the body parsed into.
                                if (priority.getCode() == 200) {
                                    callPrioritySuccess(priority);
                                } else {
                                    callPrioritySuccess(priority);
                                }
                            }
                        } catch (Exception e) {
                            // Parse or UI errors are only logged. The dialog is still dismissed if
                            // the stream then completes.
                            e.printStackTrace();
                            Log.e(TAG, "ERR ", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failure: the dialog is closed and a generic error toast
                        // is shown. The spinner keeps no adapter, so the clear button stays inert.
                        dismissProgressDialog(progressDialog);
                        Toast toast = Toasty.error(SearchWarningsActivity.this, getString(R.string.error_exception), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Same flow as callPriority but calls getStatus, and it logs the server message when the code
     * is not 200.
     */
    private void callStatus() {
        if (!Utils.checkInternetConnection(SearchWarningsActivity.this)) {
            Toast toast = Toasty.error(SearchWarningsActivity.this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        String siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        String url = "";
        if (SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("")) {
            url = "https://vms.example";
        } else {
            url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        }
        if (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3")) {
            url += "api/rule/external/";
        } else {
            url += "event-rule-engine/v1/";
        }

        ApiClient.getApiService(SearchWarningsActivity.this, url)
                .getStatus(siteId, SharePrefUtils.getString("KEY_TOKEN", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsObj) {
                        try {
                            if (jsObj != null) {
                                if (Utils.checkTokenInvalid(jsObj)) {
                                    tokenExpired();
                                    return;
                                }
                                Status status = new Gson().fromJson(jsObj.toString(), Status.class);
                                if (status.getCode() == 200) {
                                    callStatusSuccess(status);
                                } else {
                                    Log.d("ERR ", "" + status.getMessage());
                                    callStatusSuccess(status);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "ERR ", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog(progressDialog);
                        Toast toast = Toasty.error(SearchWarningsActivity.this, getString(R.string.error_exception), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Opens login and caches WARNING_SCREEN as the screen to come back to, then finishes the
     * hosting activity.
     */
    private void tokenExpired() {
        Toasty.error(SearchWarningsActivity.this, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG).show();
        showActivity(LoginActivity.class);
        CacheStateScreen state = CacheStateScreen.getInstance();
        state.setSave(true);
        state.setCurrentScreen(CacheStateScreen.WARNING_SCREEN);
        Utils.scanForActivity(SearchWarningsActivity.this).finish();
    }

    /**
     * Position 0 is an "All" row with a null id, and server rows follow at 1..n. A row matching
     * the restored id sets index = i + 1. For example, restored "p2" with rows [p1, p2, p3]
     * matches at i = 1, giving index 2. With no match the index stays 0, which is All.
     */
    private void callPrioritySuccess(Priority priority) {
        listDataPriority = new ArrayList<>();
        listDataPriority.add(new PriorityData(null, getResources().getString(R.string.title_all), 0, ""));
        int index = 0;
        for (int i = 0; i < priority.getPriorityData().size(); i++) {
            String id = priority.getPriorityData().get(i).getId();
            int level = priority.getPriorityData().get(i).getLevel();
            String name = priority.getPriorityData().get(i).getName();
            String siteId = priority.getPriorityData().get(i).getSiteId();
            // On a match the id is appended, so rqPriority then holds the restored id twice.
            if (id.equals(rqPriority.get(0))) {
                rqPriority.add(id);
                index = i + 1;
                Log.e("AAAAAAAA", "callPrioritySuccess: " + i);
            }
            listDataPriority.add(new PriorityData(id, name, level, siteId));
        }
        priorityAdater = new PriorityAdater(this, R.layout.spinner_item, listDataPriority);
        priority_WN.setAdapter(priorityAdater);
        // Selecting on the spinner and telling the adapter the same index keeps the shown item and
        // the adapter's highlight in agreement.
        priority_WN.setSelection(index);
        priorityAdater.setIndexSelected(index);

        try {
            priority_WN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The list is always emptied first. Only a row with a non-null id is added
                    // back, so choosing All leaves rqPriority empty and the search carries no
                    // priority ids.
                    rqPriority.clear();
                    if (listDataPriority.get(position).getId() != null) {
                        rqPriority.add(listDataPriority.get(position).getId());
                        priorityAdater.setIndexSelected(position);
                        priority_WN.setSelection(position);
                        Log.d("onItemSelected: ", "" + rqPriority.toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            Toast toast = Toasty.error(SearchWarningsActivity.this, getString(R.string.error_exception), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Mirrors callPrioritySuccess for statuses: an All row at 0, server rows after it, and the
     * preselected index is the matching row's position plus one.
     */
    private void callStatusSuccess(Status status) {
        listDataStatus = new ArrayList<>();
        listDataStatus.add(new StatusData(null, getResources().getString(R.string.title_all), 0, ""));
        int index = 0;
        for (int i = 0; i < status.getStatusData().size(); i++) {
            id = status.getStatusData().get(i).getId();
            level = status.getStatusData().get(i).getLevel();
            name = status.getStatusData().get(i).getName();
            siteId = status.getStatusData().get(i).getSiteId();
            if (id.equals(rqStatus.get(0))) {
                rqStatus.add(id);
                index = i + 1;
                Log.e("AAAAA", "callStatusSuccess: " + i);
            }
            listDataStatus.add(new StatusData(id, name, level, siteId));
        }
        statusAdapter = new StatusAdapter(this, R.layout.spinner_item, listDataStatus);
        status_WN.setAdapter(statusAdapter);
        status_WN.setSelection(index);
        statusAdapter.setIndexSelected(index);
        try {
            status_WN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    rqStatus.clear();
                    // As with priority, picking the All row leaves rqStatus empty.
                    if (listDataStatus.get(pos).getId() != null) {
                        status_WN.setSelection(pos);
                        rqStatus.add(listDataStatus.get(pos).getId());
                        statusAdapter.setIndexSelected(pos);
                        Log.e("onItemSelected: ", "" + pos);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    Log.e("onItemSelected", "onNothingSelected: ");
                }
            });
        } catch (Exception e) {
            Toast toast = Toasty.error(SearchWarningsActivity.this, getString(R.string.error_exception), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    @Override
    public void onClick(View view) {
        // When the base class flags isExpired, no button acts and handleExpired runs instead.
        // Otherwise resetTimeExpired runs before the click is dispatched.
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            switch (view.getId()) {
                case R.id.btn_clear_priority:
                    mClearPriority();
                    break;
                case R.id.btn_clear_status:
                    mClearStatus();
                    break;
                case R.id.btn_rqsearch_warning:
                    submitForm();
                    break;
                // All four date views open the same range picker.
                case R.id.icon_calendar_left:
                case R.id.icon_calendar_right:
                case R.id.rlt_startTime:
                case R.id.rlt_endTime:
                    showDialogPickTime();
                    break;
                case R.id.btn_toolbar_left:
                    onBackPressed();
                    break;

            }
        }

    }

    /**
     * Does nothing before the status list has loaded. Otherwise it returns the spinner to All,
     * refreshes the adapter and empties rqStatus so no status id is sent.
     */
    private void mClearStatus() {
        if (statusAdapter != null) {
            statusAdapter.setIndexSelected(0);
            status_WN.setSelection(0, true);
            statusAdapter.notifyDataSetChanged();
            rqStatus.clear();
        }
    }

    /**
     * Same reset for priority. It does not call notifyDataSetChanged, unlike the status clear.
     */
    private void mClearPriority() {
        if (priorityAdater != null) {
            priorityAdater.setIndexSelected(0);
            priority_WN.setSelection(0, true);
            rqPriority.clear();
        }
    }


    /**
     * The dialog opens in range mode seeded from rqStartTime and rqEndTime. When these are still 0
     * it opens at the epoch.
     */
    private void showDialogPickTime() {
        SlyCalendarDialog.Callback callback = new SlyCalendarDialog.Callback() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onDataSelected(Calendar firstDate, Calendar secondDate) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");

                // The labels are updated before validation, so an out-of-range choice is still
                // shown and then flagged.
                text_left_date_timer.setText(format.format(firstDate.getTime()));
                text_right_date_timer.setText(format.format(secondDate.getTime()));
                rqStartTime = (firstDate.getTimeInMillis() == 0) ? null : firstDate.getTimeInMillis();
                rqEndTime = (secondDate.getTimeInMillis() != 0) ? secondDate.getTimeInMillis() : null;
                Log.d("onDataSelected: ", "" + firstDate.getTime());
                try {
                    // Formatting and reparsing drops milliseconds, so the ten-day comparison works
                    // at one-second precision.
                    Date date1 = format.parse(format.format(firstDate.getTime()));
                    Date date2 = format.parse(format.format(secondDate.getTime()));
                    // the selected range may span at most 10 days
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1);
                    // The end may be at most ten days after the start. For example, day 1 at
                    // 08:00:00 to day 11 at 08:00:00 compares equal and passes, while day 11 at
                    // 08:00:01 fails.
                    calendar.add(Calendar.DAY_OF_MONTH, 10);
                    if (calendar.getTime().compareTo(date2) < 0) {
                        // An invalid range shows the warning, highlights both time inputs and
                        // blocks submitForm until a valid range is picked.
                        isCheckDate = false;
                        rll_warning.setVisibility(View.VISIBLE);
                        rlt_startTime.setBackgroundResource(R.drawable.background_input_transparent_focus);
                        rlt_endTime.setBackgroundResource(R.drawable.background_input_transparent_focus);
                    } else {
                        isCheckDate = true;
                        rll_warning.setVisibility(View.GONE);
                        rlt_startTime.setBackgroundResource(R.drawable.background_input_transparent_color);
                        rlt_endTime.setBackgroundResource(R.drawable.background_input_transparent_color);
                    }
                } catch (ParseException e) {
                    // On a parse failure isCheckDate keeps its previous value.
                    e.printStackTrace();
                }
            }
        };

        SlyCalendarDialog dialog = new SlyCalendarDialog()
                .setSingle(false)
                .setCallback(callback)
                .setSelectedTextColor(Color.WHITE)
                .setStartDate(new Date(rqStartTime))
                .setEndDate(new Date(rqEndTime))
                .setLocale(preferencesLanguage.getString("KEY_LANGUAGE", "vi"));

        dialog.show(getSupportFragmentManager(), "TAG_SLYCALENDAR");
    }

    /**
     * Only acts when the last picked range passed the ten-day check. Any exception inside is
     * logged and leaves the screen open.
     */
    private void submitForm() {
        try {
            // When isCheckDate is false the tap does nothing, and the warning from the picker
            // stays visible.
            if (isCheckDate) {
                rlt_startTime.setBackgroundResource(R.drawable.background_input_transparent_color);
                rlt_endTime.setBackgroundResource(R.drawable.background_input_transparent_color);
                rll_warning.setVisibility(View.GONE);
                ed_nameWarnign = name_WN.getText().toString();
                // The activity's own rqStatus and rqPriority list objects are handed to the filter
                // along with the typed name and the range.
                searchWarnings = new SearchWarning(ed_nameWarnign, rqStatus, rqPriority, rqStartTime, rqEndTime);
                Log.e("AAAAAAAA", "submitForm:rqStatus " + rqStatus.toString());
                Log.e("AAAAAAAA", "submitForm:rqPriority " + rqPriority.toString());

                // Subscribers on the default bus receive the filter; this screen then closes
                // without returning a result.
                EventBus.getDefault().post(searchWarnings);
                finish();
                rll_warning.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(TAG, "submitForm: ");
        }
    }
}
