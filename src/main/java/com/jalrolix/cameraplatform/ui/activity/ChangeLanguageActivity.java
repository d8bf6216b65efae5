/*
 * Lets the user switch the app between Vietnamese and English, keeping the choice under
 * KEY_LANGUAGE in the private LANGUAGE preferences file. The saved code is passed to
 * changeLanguage when the layout id is requested, then read again in createActivityView to mark
 * the current choice and show the app version. Tapping a language row rewrites the preference,
 * updates the Resources locale and restarts this screen so its strings reload. Every click first
 * passes through the inherited expiry check.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.util.Utils;

import java.util.Locale;

public class ChangeLanguageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_change_vi)
    LinearLayout ll_change_vi;
    @BindView(R.id.ll_change_us)
    LinearLayout ll_change_us;
    @BindView(R.id.img_langue_us)
    ImageView img_langue_us;
    @BindView(R.id.img_langue_vi)
    ImageView img_langue_vi;
    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Last code read from preferences; only "en" selects English, and any other value is shown as
     * Vietnamese.
     */
    private String codeLanguage;
    private SharedPreferences preferences;


    @Override
    protected int getLayoutActivityId() {
        // Applies the saved code, defaulting to the code_language_vi string, before the layout id
        // is handed back.
        preferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        codeLanguage = preferences.getString("KEY_LANGUAGE", getString(R.string.code_language_vi));
        changeLanguage(codeLanguage);
        return R.layout.activity_change_language;
    }

    @Override
    protected void createActivityView() {
        preferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.setting_chaneg_language));
        tvSubTitleToolbar.setVisibility(View.GONE);
        ll_change_vi.setOnClickListener(this);
        ll_change_us.setOnClickListener(this);
        codeLanguage = preferences.getString("KEY_LANGUAGE", getString(R.string.code_language_vi));
        inIt(codeLanguage);

    }

    private void inIt(String code) {
        // Exact match only: "vi", an unknown code or "EN" all mark the Vietnamese row.
        if (code.equals("en")) {
            img_langue_vi.setVisibility(View.INVISIBLE);
            img_langue_us.setVisibility(View.VISIBLE);
        } else {
            img_langue_vi.setVisibility(View.VISIBLE);
            img_langue_us.setVisibility(View.INVISIBLE);
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String packageVersion = packageInfo.versionName;
            // With versionName "1.2" this shows "VMS", the text_version_app string and "1.2",
            // space-separated; if the lookup fails the label keeps its layout text.
            tv_version.setText("VMS " + getString(R.string.text_version_app) + " " + packageVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the stored language after the base handling so a configuration change does
        // not leave the screen on another locale; the fallback here is the literal "vi".
        super.onConfigurationChanged(newConfig);
        SharedPreferences preferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        String codeLanguageNew = preferences.getString("KEY_LANGUAGE", "vi");
        changeLanguage(codeLanguageNew);
    }

    /**
     * Mutates the Resources' Configuration in place and pushes it back with the current display
     * metrics; views already inflated keep their old text until recreated.
     */
    public static void setLocale(String lang, Resources resources) {
        Locale myLocale = new Locale(lang);
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = myLocale;
        resources.updateConfiguration(conf, dm);
    }

    private void refreshLayout() {
        // Starts a fresh copy of this screen and finishes this one, so the new instance inflates
        // with the updated locale and the old one leaves the back stack.
        Intent i = new Intent(ChangeLanguageActivity.this, ChangeLanguageActivity.class);
        overridePendingTransition(0, 0);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(i);
        finish();
    }


    @Override
    public void onClick(View view) {
        // An expired session runs the base handler and ignores the tap; otherwise the expiry timer
        // restarts.
        if (isExpired) {
            handleExpired();
            return;
        } else {
            resetTimeExpired();
        }

        switch (view.getId()) {
            case R.id.ll_change_vi:
                // clear().apply() wipes every key in the file, so after the second apply it holds
                // only KEY_LANGUAGE. setLocale must run before refreshLayout so the recreated
                // screen sees the new locale.
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear().apply();
                editor.putString("KEY_LANGUAGE", "vi");
                editor.apply();
                setLocale("vi", getResources());
                refreshLayout();

                break;
            case R.id.ll_change_us:

                SharedPreferences.Editor us = preferences.edit();
                us.clear().apply();
                us.putString("KEY_LANGUAGE", "en");
                us.apply();
                setLocale("en", getResources());
                refreshLayout();

                break;
            case R.id.btn_toolbar_left:
                // Records the settings-change screen as the one to restore, then finishes the
                // activity returned by Utils.scanForActivity and this one.
                CacheStateScreen instance = CacheStateScreen.getInstance();
                instance.setSave(true);
                instance.setCurrentScreen(CacheStateScreen.CHANGE_SETTING_SCREEN);
                Utils.scanForActivity(this).finish();
                finish();
                break;
        }
    }
}
