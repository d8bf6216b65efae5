/*
 * Sets up a toolbar-only screen whose back arrow returns through onBackPressed. The right button
 * is made invisible but keeps its space, and the subtitle is removed.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalrolix.cameraplatform.R;

public class ChooseTimeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_choose_time;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.label_choose_time));
        tvSubTitleToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the toolbar's back arrow is handled, and any other id is ignored.
            case R.id.btn_toolbar_left:
                onBackPressed();
                break;
        }
    }
}
