/*
 * Shows the about screen: the toolbar gets a back arrow and a title, its right button is hidden,
 * and the installed version name is printed after a label. BaseActivity.onCreate calls
 * getLayoutActivityId before it inflates the layout, so the saved language is reapplied here
 * first. It calls createActivityView after binding, so the click wiring there can use the bound
 * views.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_hotline)
    LinearLayout llHotLine;

    @BindView(R.id.tv_version)
    TextView view_Version;

    SharedPreferences preferences;
    @Override
    protected int getLayoutActivityId() {
        // Second language pass after BaseActivity.onCreate; here the fallback comes from the
        // code_language_vi resource instead of the literal "vi".
        preferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String language = preferences.getString("KEY_LANGUAGE", getString(R.string.code_language_vi));
        changeLanguage(language);
        return R.layout.activity_about_app;
    }

    @Override
    protected void createActivityView() {
        // Toolbar views are bound by BaseActivity_ViewBinding before this method runs, so they are
        // non-null here.
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);

        tvTitleToolbar.setText(getString(R.string.setting_contact_vtcam));
        tvSubTitleToolbar.setVisibility(View.GONE);
        this.llHotLine.setOnClickListener(this);
        this.view_Version.setOnClickListener(this);

        // Looks up this app's own package; if the lookup throws, the version text keeps whatever
        // the layout gave it.
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            Log.d("version",""+version);
            this.view_Version.setText(getString(R.string.text_version_app) + "\t" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow goes through BaseActivity.onBackPressed, which logs out instead when the
        // shared session countdown has expired; the hot-line row opens the confirm dialog.
        switch (view.getId()) {
            case R.id.btn_toolbar_left:
                onBackPressed();
                break;
            case R.id.ll_hotline:
                showDialogConfirmHotLine();
                break;
        }
    }
}
