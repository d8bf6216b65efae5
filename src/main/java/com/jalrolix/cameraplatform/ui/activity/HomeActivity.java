/*
 * Shows a start screen with two selectable rows and a stripped-down inherited toolbar. Clicks pass
 * an expiry check from the base activity before the cloud row opens login and closes this screen.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_local_camera)
    RelativeLayout rlLocalCamera;
    @BindView(R.id.rl_cloud_camera)
    RelativeLayout rlCloudCamera;

    @Override
    protected void createActivityView() {
        rlCloudCamera.setOnClickListener(this);
        rlLocalCamera.setOnClickListener(this);

        btnToolbarLeft.setVisibility(View.GONE);
        btnToolbarRight.setVisibility(View.GONE);
        tvTitleToolbar.setText(getString(R.string.app_name));
        tvSubTitleToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            // Only rl_cloud_camera has a case, so a click on rlLocalCamera ends after the expiry
            // check and resetTimeExpired.
            switch (v.getId()) {
                case R.id.rl_cloud_camera: {
                    showActivity(LoginActivity.class);
                    // finish removes this screen, so Back from login does not return to it.
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_home;
    }
}
