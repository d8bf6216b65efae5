/*
 * Shows the favourite cameras screen with a back button and an add-group button. The add-group
 * button opens a CustomerDialog that holds the add-group layout and two buttons: the confirm
 * button shows an "Ok" toast and closes the dialog, and the cancel button only closes it. Nothing
 * is read from the dialog's layout or saved.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_add_group_favorite)
    Button btnAddGroup;
    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.label_camera_favorite));
        tvSubTitleToolbar.setVisibility(View.GONE);
        btnAddGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_left:
                this.onBackPressed();
                break;
            case R.id.btn_add_group_favorite:
                showDialogAddNewGroup();
                break;
        }
    }

    /**
     * Builds the add-group dialog. The confirm and cancel labels come from string resources, and
     * one listener handles both buttons by their view ids.
     */
    private void showDialogAddNewGroup(){
        // Inflating with a null parent means the layout's root layout params are not applied at
        // this point.
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_layout_add_group, null, false);
        CustomerDialog customerDialog = new CustomerDialog(this);
        customerDialog.setContainerView(dialog).addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog,
                getString(R.string.text_dialog_access), getString(R.string.text_dialog_cancel),
                (dialog1, view) -> {
                    // Other ids inside the button panel fall through, so the dialog stays open.
                    switch (view.getId()) {
                        case R.id.btn_positive:
                            // The confirm button only shows a toast before closing; nothing from
                            // the dialog layout is read.
                            Toast.makeText(getApplicationContext(), "Ok", Toast.LENGTH_SHORT).show();
                            dialog1.dismiss();
                            break;
                        case R.id.btn_negative:
                            dialog1.dismiss();
                            break;
                    }
                }).setDialogRadius(15).setTransparentDialog(true).
                setDialogWidthSizeWithRate(0.8f).show();
    }


}
