/*
 * Loads a device's video push settings from the server, shows them in six spinners and a
 * mono/stereo radio pair, and sends the edited values back. On start, createActivityView requests
 * the current configuration. Only a reply with code 200 fills the raw string fields and then
 * builds every spinner, and each spinner writes its chosen value into a matching m* field through
 * its selection listener. Saving sends those m* fields together with nameChannel, and a code 200
 * reply clears the isChange flag before the screen closes. Every back path asks for confirmation
 * while isChange is set, and both requests share one progress dialog and one CompositeDisposable.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Bitrate;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.FPS;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Frequency;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Get;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Ifarame;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Resolution;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Samplerate;
import com.jalrolix.cameraplatform.ui.adapter.ConfigurationVideoPush.BitrateAdapter;
import com.jalrolix.cameraplatform.ui.adapter.ConfigurationVideoPush.FPSAdapter;
import com.jalrolix.cameraplatform.ui.adapter.ConfigurationVideoPush.ResolutionAdapter;
import com.jalrolix.cameraplatform.ui.adapter.ConfigurationVideoPush.SamplerateAdapter;
import com.jalrolix.cameraplatform.ui.adapter.ConfigurationVideoPush.UpdateFrequencyAdapter;
import com.jalrolix.cameraplatform.ui.adapter.ConfigurationVideoPush.iFrameAdapter;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

/**
 * class start Setting Video Push
 */
public class SettingVideoPushActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The group and both buttons route clicks to onClick. onClick has no case for the group
     * itself, so a click on the group only resets the expiry timer.
     */
    @BindView(R.id.btn_btnGroup)
    RadioGroup btn_btnGroup;
    @BindView(R.id.btn_mono)
    RadioButton btn_mono;
    @BindView(R.id.btn_stereo)
    RadioButton btn_stereo;

    @BindView(R.id.btn_save_WN)
    Button btn_save_WN;
    @BindView(R.id.btn_cancel_WN)
    Button btn_cancel_WN;

    /**
     * Created on first use by showProgressDialogLoading, then reused by both the load request and
     * the save request, which show it again instead of building a new one.
     */
    private Dialog progressDialog;

    //List Resolution
    @BindView(R.id.spinner_resolution)
    Spinner spinner_resolution;
    private ArrayList<Resolution> listResolution;
    private int mNameResolutionWidth;
    private int mNameResolutionHeight;
    /**
     * Resolution label sent on save. Only the resolution spinner listener sets it, so it stays
     * null until that listener has fired.
     */
    private String mNameResolution;

    // List Fps
    @BindView(R.id.spinner_fps)
    Spinner spinner_fps;
    private ArrayList<FPS> listFPS;
    /**
     * Frame rate sent on save. Like the other m* values, it starts at 0 and is filled by its
     * spinner's listener.
     */
    private int mValueFPS;

    // List Iframe
    @BindView(R.id.spinner_iframe)
    Spinner spinner_iframe;
    private ArrayList<Ifarame> listIframe;
    private int mValueIframe;

    // List Bitrate
    @BindView(R.id.spinner_bitrate)
    Spinner spinner_bitrate;
    private ArrayList<Bitrate> listBitrate;
    private int mValueBitrate;

    // List Samplerate
    @BindView(R.id.spinner_samplerate)
    Spinner spinner_samplerate;
    private ArrayList<Samplerate> listSamplerate;
    /**
     * Sample rate in kHz as a double, for example 44.1, taken from the chosen Samplerate item.
     */
    private double mValueSamplerate;

    // List Updated Frequency
    @BindView(R.id.spinner_frequency)
    Spinner spinner_frequency;
    private ArrayList<Frequency> listFrequency;
    private int mValueFrequency;

    private boolean isCheck;
    private String objectId;
    private String videoPushId;

    /**
     * Raw values from the loaded configuration. Each must be set before its m* builder runs,
     * because the builders match these strings against their fixed lists to choose the initial
     * selection.
     */
    private String resolution;
    private String fps;
    private String iFrame;
    private String bitrate;
    private String samplerate;
    private String channel;
    private String updatedFrequency;

    private String videoPushIds;

    /**
     * Video push id read from preferences at start and passed to the load request. The empty
     * default means a missing id is still sent, as an empty string.
     */
    private String storedVideoPushId;

    /**
     * Unsaved-changes flag. Radio clicks set it, and so do spinner picks that differ from the
     * loaded position. A successful save clears it, and onBackPressed reads it to decide whether
     * to ask before leaving.
     */
    private boolean isChange = false;

    /**
     * Channel label sent on save. It stays empty if the loaded channel is neither Stereo nor Mono
     * and no radio button is clicked.
     */
    private String nameChannel = "";
    /**
     * Holds both request subscriptions so that onDestroy can cancel them together.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Applies the stored language, "vi" by default, before returning the layout id.
     * onConfigurationChanged reads the same preference.
     */
    @Override
    protected int getLayoutActivityId() {
        SharedPreferences pre = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String lang = pre.getString("KEY_LANGUAGE", "vi");
        changeLanguage(lang);
        return R.layout.activity_setting_video_push;
    }

    @Override
    protected void createActivityView() {

        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        storedVideoPushId = SharePrefUtils.getString("KEY_VIDEOPUSH_ID", "");
        // Loading starts here. The spinners and radio buttons get their values only when this
        // request answers with code 200; until then listResolution stays null and Save refuses to
        // send.
        callConfigurationVideoPush(storedVideoPushId);

        btnToolbarLeft.setOnClickListener(this);
        btn_btnGroup.setOnClickListener(this);
        btn_stereo.setOnClickListener(this);
        btn_mono.setOnClickListener(this);
        btn_save_WN.setOnClickListener(this);
        btn_cancel_WN.setOnClickListener(this);

        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.set_up_video_push));

        tvSubTitleToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Every click first checks the session expiry. An expired session is handed to
        // handleExpired and the click is dropped; otherwise the timer is reset before the click is
        // handled.
        if (isExpired) {
            handleExpired();
            return;
        } else {
            resetTimeExpired();
        }
        switch (view.getId()) {
            // The radio buttons are checked by hand so that only one stays on. A click marks the
            // form as changed even when the already checked channel is clicked again.
            case R.id.btn_stereo:
                btn_stereo.setChecked(true);
                btn_mono.setChecked(false);
                isCheck = true;
                isChange = true;
                nameChannel = "Stereo";
                break;

            case R.id.btn_mono:
                btn_mono.setChecked(true);
                btn_stereo.setChecked(false);
                isCheck = false;
                isChange = true;
                nameChannel = "Mono";
                break;
            // listResolution is only created after a successful load, so it tells whether the form
            // holds a configuration at all.
            case R.id.btn_save_WN:
                // Without a loaded configuration there is nothing to save; the device's stays.
                if (listResolution == null) {
                    Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG).show();
                } else {
                    mConfigureVideopush();
                }
                break;
            // Cancel and the toolbar back button both go through onBackPressed, so unsaved changes
            // still ask for confirmation.
            case R.id.btn_cancel_WN:
                onBackPressed();
                break;
            case R.id.btn_toolbar_left:
                onBackPressed();
                break;
        }
    }

    /**
     * List Resolution
     */
    void mResolution() {
        // A new list and adapter are built on each call. The loaded resolution is matched against
        // labels only, then the listener keeps mNameResolution and the adapter's highlighted index
        // in step with the spinner.
        listResolution = new ArrayList<>();
        listResolution.add(new Resolution(1, "640X480", 640, 480));
        listResolution.add(new Resolution(2, "1280x720", 1280, 720));
        listResolution.add(new Resolution(3, "1920x1080", 1920, 1080));

        ResolutionAdapter resolutionAdapter = new ResolutionAdapter(this, R.layout.spinner_item, listResolution);
        spinner_resolution.setAdapter(resolutionAdapter);

        // The match is an exact, case-sensitive label comparison; a loaded "1280x720" selects
        // index 1, while a string that equals no label leaves the spinner at position 0. If
        // resolution is null, equals throws and the catch shows the error toast.
        try {
            for (int i = 0; i < listResolution.size(); i++) {
                if (resolution.equals(listResolution.get(i).getNameResolution())) {
                    spinner_resolution.setSelection(i);
                    resolutionAdapter.setIndexSelect(i);
                }
            }
        } catch (Exception e) {
            Toast toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // The first callback after layout reports the loaded position, which is no change.
        final int loaded = spinner_resolution.getSelectedItemPosition();
        // Android calls onItemSelected once for the current position after layout, as well as on
        // each user pick. That first call is what fills mNameResolution when the user never
        // touches this spinner.
        spinner_resolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                Log.d("onItemSelected: ", "" + listResolution.get(i).getValueResolutionWidth());
                Log.d("onItemSelected: ", "" + listResolution.get(i).getValueResolutionHeight());

                // Only the label is kept for the save request; the width and height are logged but
                // not stored.
                mNameResolution = listResolution.get(i).getNameResolution();
                resolutionAdapter.setIndexSelect(i);
                // Once a pick differs from the loaded position the flag stays set, even if the
                // user later goes back. Example: loaded index 1, picking 2 sets it, and picking 1
                // again leaves it set.
                isChange |= i != loaded;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * List FPS
     */
    void mFPS() {
        // The same pattern as mResolution, with a numeric fallback. The loaded fps is first
        // compared with each label; if that fails, it is parsed as an integer and compared with
        // the item's value.
        listFPS = new ArrayList<>();
        listFPS.add(new FPS(1, "8", 8));
        listFPS.add(new FPS(2, "10", 10));
        listFPS.add(new FPS(3, "12", 12));
        listFPS.add(new FPS(4, "15", 15));
        listFPS.add(new FPS(5, "16", 16));
        listFPS.add(new FPS(6, "17", 17));
        listFPS.add(new FPS(7, "20", 20));
        listFPS.add(new FPS(8, "22", 22));
        listFPS.add(new FPS(9, "25", 25));
        listFPS.add(new FPS(10, "30", 30));

        FPSAdapter spn = new FPSAdapter(this, R.layout.spinner_item, listFPS);
        spinner_fps.setAdapter(spn);

        try {
            // Worked example: fps "25" equals the label at index 8. A string that parseInt rejects
            // throws at the first item whose label it does not equal. The catch then ends the loop
            // with the toast, and the spinner stays at position 0.
            for (int i = 0; i < listFPS.size(); i++) {
                if (fps.equals(listFPS.get(i).getNameFPS())) {
                    spinner_fps.setSelection(i);
                    spn.setIndexSelected(i);
                } else if (Integer.parseInt(fps) == listFPS.get(i).getValueFPS()) {
                    spinner_fps.setSelection(i);
                    spn.setIndexSelected(i);
                }
            }
        } catch (Exception e) {
            Toast toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Captured after the matching loop, so it holds the loaded index that later callbacks are
        // compared against.
        final int loaded = spinner_fps.getSelectedItemPosition();
        spinner_fps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // The numeric value is stored, not the label, and that number is what the save
                // request sends.
                mValueFPS = listFPS.get(i).getValueFPS();
                spn.setIndexSelected(i);
                isChange |= i != loaded;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * List iFrame
     */
    void mIfarame() {
        // Key frame choices, matched like FPS: by label first, then by integer value. Example: a
        // loaded "10" equals the label at index 4.
        listIframe = new ArrayList<>();
        listIframe.add(new Ifarame(1, "1", 1));
        listIframe.add(new Ifarame(2, "2", 2));
        listIframe.add(new Ifarame(3, "4", 4));
        listIframe.add(new Ifarame(4, "8", 8));
        listIframe.add(new Ifarame(5, "10", 10));
        listIframe.add(new Ifarame(6, "15", 15));
        listIframe.add(new Ifarame(7, "20", 20));
        listIframe.add(new Ifarame(8, "25", 25));
        listIframe.add(new Ifarame(9, "30", 30));
        listIframe.add(new Ifarame(10, "40", 40));
        listIframe.add(new Ifarame(11, "50", 50));
        listIframe.add(new Ifarame(12, "60", 60));

        iFrameAdapter ifr = new iFrameAdapter(this, R.layout.spinner_item, listIframe);
        spinner_iframe.setAdapter(ifr);

        // The loop continues after a match. The values are distinct, so later items never move the
        // selection again.
        try {
            for (int i = 0; i < listIframe.size(); i++) {
                if (iFrame.equals(listIframe.get(i).getNameIfarame())) {
                    spinner_iframe.setSelection(i);
                    ifr.setIndexSelected(i);
                } else if (Integer.parseInt(iFrame) == listIframe.get(i).getValueIfarame()) {
                    spinner_iframe.setSelection(i);
                    ifr.setIndexSelected(i);
                }
            }
        } catch (Exception e) {
            Toast toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        final int loaded = spinner_iframe.getSelectedItemPosition();
        spinner_iframe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Stores the numeric value of the picked item for the save request.
                mValueIframe = listIframe.get(i).getValueIfarame();
                ifr.setIndexSelected(i);
                isChange |= i != loaded;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * List Bitrate
     */
    void mBitrate() {
        // The labels carry a "kbps" suffix while the values are plain numbers. A loaded "128"
        // fails every label and reaches index 6 through the parseInt branch.
        listBitrate = new ArrayList<>();
        listBitrate.add(new Bitrate(1, "32kbps", 32));
        listBitrate.add(new Bitrate(2, "48kbps", 48));
        listBitrate.add(new Bitrate(3, "56kbps", 56));
        listBitrate.add(new Bitrate(4, "64kbps", 64));
        listBitrate.add(new Bitrate(5, "96kbps", 96));
        listBitrate.add(new Bitrate(6, "112kbps", 112));
        listBitrate.add(new Bitrate(7, "128kbps", 128));
        listBitrate.add(new Bitrate(8, "160kbps", 160));
        listBitrate.add(new Bitrate(9, "192kbps", 192));

        BitrateAdapter btA = new BitrateAdapter(this, R.layout.spinner_item, listBitrate);
        spinner_bitrate.setAdapter(btA);
        try {
            for (int i = 0; i < listBitrate.size(); i++) {

                // A label match needs the full text, such as "128kbps". For every item the label
                // does not match, the parse branch runs.
                if (bitrate.equals(listBitrate.get(i).getNameBitrate())) {
                    spinner_bitrate.setSelection(i);
                    btA.setIndexSelected(i);
                } else if (Integer.parseInt(bitrate) == listBitrate.get(i).getValueBitrate()) {
                    spinner_bitrate.setSelection(i);
                    btA.setIndexSelected(i);
                }
            }
        } catch (Exception e) {
            Toast toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        final int loaded = spinner_bitrate.getSelectedItemPosition();
        spinner_bitrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Stores the numeric bitrate, for example 128 for the "128kbps" item.
                mValueBitrate = listBitrate.get(i).getValueBitrate();
                btA.setIndexSelected(i);
                isChange |= i != loaded;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * List Samplerate
     */
    void mSamplerate() {

        // Sample rates are kept in kHz as doubles. String.valueOf turns them into "16.0", "32.0",
        // "44.1" and "48.0".
        listSamplerate = new ArrayList<>();
        listSamplerate.add(new Samplerate(1, "16kHz", 16.0));
        listSamplerate.add(new Samplerate(2, "32kHz", 32.0));
        listSamplerate.add(new Samplerate(3, "44.1kHz", 44.1));
        listSamplerate.add(new Samplerate(4, "48kHz", 48.0));

        SamplerateAdapter scA = new SamplerateAdapter(this, R.layout.spinner_item, listSamplerate);
        spinner_samplerate.setAdapter(scA);
        try {
            for (int i = 0; i < listSamplerate.size(); i++) {
                // Only the first two characters of this text are used by the fallback below.
                String valueRSam = String.valueOf(listSamplerate.get(i).getValueRSamplerate());

                // Worked example: a loaded "44100" fails every label, but its first two digits,
                // 44, equal those of "44.1", which selects index 2; "48000" gives 48 and index 3.
                // A string shorter than two characters makes substring throw and ends in the
                // catch.
                if (samplerate.equals(listSamplerate.get(i).getNameSamplerate())) {
                    spinner_samplerate.setSelection(i);
                    scA.setIndexSelected(i);
                } else if (Integer.parseInt(samplerate.substring(0, 2)) == Integer.parseInt(valueRSam.substring(0, 2))) {
                    // fall back to matching the first two digits of the sample rate
                    scA.setIndexSelected(i);
                    spinner_samplerate.setSelection(i);
                }
            }
        } catch (Exception e) {
            Toast toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        final int loaded = spinner_samplerate.getSelectedItemPosition();
        spinner_samplerate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Stores the kHz value as a double, so a pick of "44.1kHz" sends 44.1.
                mValueSamplerate = listSamplerate.get(i).getValueRSamplerate();
                scA.setIndexSelected(i);
                isChange |= i != loaded;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * List Updated Frequency
     */
    void mFrequency() {

        // The labels join the number with the localized word for seconds, so they change with the
        // app language. A loaded plain number such as "30" does not equal any label and matches
        // index 4 through the parseInt branch.
        listFrequency = new ArrayList<>();
        listFrequency.add(new Frequency(1, "5 " + getResources().getString(R.string.seconds), 5));
        listFrequency.add(new Frequency(2, "10 " + getResources().getString(R.string.seconds), 10));
        listFrequency.add(new Frequency(3, "15 " + getResources().getString(R.string.seconds), 15));
        listFrequency.add(new Frequency(4, "20 " + getResources().getString(R.string.seconds), 20));
        listFrequency.add(new Frequency(5, "30 " + getResources().getString(R.string.seconds), 30));
        listFrequency.add(new Frequency(6, "40 " + getResources().getString(R.string.seconds), 40));
        listFrequency.add(new Frequency(7, "50 " + getResources().getString(R.string.seconds), 50));
        listFrequency.add(new Frequency(8, "60 " + getResources().getString(R.string.seconds), 60));

        UpdateFrequencyAdapter frAdapter = new UpdateFrequencyAdapter(this, R.layout.spinner_item, listFrequency);
        spinner_frequency.setAdapter(frAdapter);
        try {
            for (int i = 0; i < listFrequency.size(); i++) {

                if (updatedFrequency.equals(listFrequency.get(i).getNameFrequency())) {
                    spinner_frequency.setSelection(i);
                    frAdapter.setIndexSelected(i);
                } else if (Integer.parseInt(updatedFrequency) == listFrequency.get(i).getValueFrequency()) {
                    spinner_frequency.setSelection(i);
                    frAdapter.setIndexSelected(i);
                }
            }
        } catch (Exception e) {
            Toast toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        final int loaded = spinner_frequency.getSelectedItemPosition();
        spinner_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Stores the number of seconds from the picked item, for example 30.
                mValueFrequency = listFrequency.get(i).getValueFrequency();
                frAdapter.setIndexSelected(i);
                isChange |= i != loaded;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * call API configure videopush
     **/
    private void mConfigureVideopush() {
        // Without a connection nothing is sent and the progress dialog is not shown.
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Reuses the dialog created by the load request when there is one.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        try {
            // The video push id is read from preferences again rather than from storedVideoPushId,
            // so both reads use the same key. Each m* value is the last one set by its spinner
            // listener, and nameChannel is set by the radio buttons or the loaded config.
            Map<String, Object> params = RequestParam.rqVideoPush(SharePrefUtils.getString("KEY_VIDEOPUSH_ID", ""), mNameResolution, mValueFPS, mValueIframe, mValueBitrate, mValueSamplerate, nameChannel, mValueFrequency);

            // The base URL is the domain plus a path chosen by the stored API version. Version "3"
            // gives domain + "api/device/"; any other stored value, including none, gives domain +
            // "vbcs/functions/". The load request uses the same rule, so both calls share a base.
            final String linkUrl;
            final String rememberDomain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            // An empty stored domain falls back to the built-in default; otherwise the preference
            // is read a second time and used as it is.
            final String domain = rememberDomain.equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            // The token is passed as its own argument to the service call, separate from params.
            final String auth_token = SharePrefUtils.getString("KEY_TOKEN", "");

            final String versionAPI = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/device/" : "vbcs/functions/";
            linkUrl = domain + versionAPI;

            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // they can show toasts and close the screen.
            ApiClient.getApiService(this, linkUrl).configureVideopush(params, auth_token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering the subscription lets onDestroy cancel it.
                            SettingVideoPushActivity.this.compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            // A null reply is skipped without the toast, the navigation or the
                            // dialog dismissal below.
                            if (jsonObject == null) return;
                            // An invalid token takes priority over the response code and sends the
                            // user to login.
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                tokenExpired();
                            } else if (jsonObject.get("code").getAsInt() == 200) {
                                // The flag is cleared before onBackPressed so that call closes the
                                // screen instead of opening the discard dialog.
                                isChange = false;
                                Toast toast = Toasty.success(SettingVideoPushActivity.this, getString(R.string.toast_configure_video_push), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                onBackPressed();
                            }

                            // Replies with any other code and a valid token show no message; only
                            // the dialog is closed, and the form keeps its values.
                            dismissProgressDialog(progressDialog);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request shows the generic error and closes the dialog. The
                            // form keeps its values, so Save can be pressed again.
                            Toast toast = Toasty.error(SettingVideoPushActivity.this, getString(R.string.error_exception), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            dismissProgressDialog(progressDialog);
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog(progressDialog);
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building the request are only logged, not shown to the user.
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }

    }

    /**
     * Shows the token message and opens LoginActivity. It then records in CacheStateScreen that
     * MANAGER_ACCOUNT is the screen to save, and finishes the activity that Utils.scanForActivity
     * finds for this context.
     */
    private void tokenExpired() {
        Toasty.error(this, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG).show();
        showActivity(LoginActivity.class);
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.MANAGER_ACCOUNT);
        Utils.scanForActivity(this).finish();
    }

    /**
     * Fetches the configuration for the given id and, on a code 200 reply, copies its fields and
     * builds the whole form. The parameter shadows the field of the same name, and the parameter
     * is what gets sent.
     */
    public void callConfigurationVideoPush(String storedVideoPushId) {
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
        try {
            if (!Utils.checkInternetConnection(this)) {
                Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            String linkUrl;
            String rememberDomain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            String domain = rememberDomain.equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            String auth_token = SharePrefUtils.getString("KEY_TOKEN", "");

            String versionAPI = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/device/" : "vbcs/functions/";
            linkUrl = domain + versionAPI;

            // Uses the same domain and version rule as the save request.
            ApiClient.getApiService(SettingVideoPushActivity.this, linkUrl).getConfigureVideopush(storedVideoPushId, auth_token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            SettingVideoPushActivity.this.compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            // The dialog is closed as soon as any reply arrives, before the reply
                            // is inspected.
                            SettingVideoPushActivity.this.dismissProgressDialog(SettingVideoPushActivity.this.progressDialog);
                            if (jsonObject == null) return;

                            try {
                                if (Utils.checkTokenInvalid(jsonObject)) {
                                    tokenExpired();
                                    return;
                                }
                                // The JSON object is turned back into text and parsed by Gson into
                                // Get. A parse failure ends in the catch below with the generic
                                // error.
                                Get get = new Gson().fromJson(jsonObject.toString(), Get.class);
                                if (get.getCode() == 200) {

                                    // All raw strings are stored before any builder runs, because
                                    // each m* method reads its own field.
                                    resolution = get.getGetData().getResolution();
                                    fps = get.getGetData().getFps();
                                    iFrame = get.getGetData().getiFrame();
                                    bitrate = get.getGetData().getBitrate();
                                    samplerate = get.getGetData().getSamplerate();
                                    channel = get.getGetData().getChannel();
                                    updatedFrequency = get.getGetData().getUpdatedFrequency();

                                    // The builders do not depend on each other: each works only on
                                    // its own list, spinner and string field, and each catches its
                                    // own matching errors.
                                    mResolution();
                                    mFPS();
                                    mIfarame();
                                    mBitrate();
                                    mSamplerate();
                                    mFrequency();

                                    // setChecked here does not fire the click listeners, so
                                    // loading the channel does not mark the form as changed. The
                                    // comparison ignores case, so "stereo" also selects Stereo.
                                    if (channel.equalsIgnoreCase("Stereo")) {
                                        btn_stereo.setChecked(true);
                                        btn_mono.setChecked(false);
                                        nameChannel = "Stereo";
                                    } else if (channel.equalsIgnoreCase("Mono")) {
                                        btn_stereo.setChecked(false);
                                        btn_mono.setChecked(true);
                                        nameChannel = "Mono";
                                    }
                                } else {
                                    // A reply without code 200 leaves listResolution null, so Save
                                    // refuses to send.
                                    Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                // If the channel is null, equalsIgnoreCase throws only after every
                                // spinner is built. The form then stays usable, with nameChannel
                                // left empty.
                                e.printStackTrace();
                                Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed load leaves listResolution null, so only Cancel and back
                            // remain useful.
                            progressDialog.dismiss();
                            e.printStackTrace();
                            Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        @Override
                        public void onComplete() {
                            // Also closes the dialog after a reply with code 200, which dismisses
                            // it again.
                            progressDialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks never reach this destroyed screen.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * Reapplies the stored language after a configuration change, using the same preference and
     * default as getLayoutActivityId.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SharedPreferences pre = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String lang = pre.getString("KEY_LANGUAGE", "vi");
        changeLanguage(lang);
    }

    /**
     * The shared exit for system back, the toolbar button, Cancel and a successful save. An
     * expired session goes to handleExpired, unsaved changes open the confirmation dialog, and
     * otherwise the screen closes normally.
     */
    @Override
    public void onBackPressed() {
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            if (isChange) {
                showDialogBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Asks whether to leave with unsaved changes. The positive button calls finish directly, so it
     * bypasses onBackPressed and the dialog does not open again. The negative button and the close
     * icon only dismiss it.
     */
    private void showDialogBack() {
        View containerView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_back, null, false);
        ImageButton ic_close = containerView.findViewById(R.id.ic_close);
        CustomerDialog dialog = new CustomerDialog(SettingVideoPushActivity.this)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog, getString(R.string.text_dialog_access), getString(R.string.text_dialog_cancel), (dialogInterface, view) -> {
                    switch (view.getId()) {
                        case R.id.btn_positive:
                            dialogInterface.dismiss();
                            finish();
                            break;
                        case R.id.btn_negative:
                            dialogInterface.dismiss();
                            break;
                    }
                })
                .setContainerView(containerView)
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setIsCancelable(false)
                .setCanCancelOutside(false);

        dialog.show();
        // The close icon's listener is attached after show and captures the dialog built above.
        ic_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

}
