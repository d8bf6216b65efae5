/*
 * Sets up a toolbar titled with the video push setting label, whose back button closes the screen;
 * the screen has no other behaviour.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalrolix.cameraplatform.R;

public class EstablishVideoPushActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_establish_video_push;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.setting_video_push));
        tvSubTitleToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; any other view id is ignored.
        switch (v.getId()){
            case R.id.btn_toolbar_left:
                this.onBackPressed();
                break;
        }
    }
}
