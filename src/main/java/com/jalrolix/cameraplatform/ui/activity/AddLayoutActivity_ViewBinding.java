/*
 * Assigns nine views of AddLayoutActivity's layout to its fields after the base binding has filled
 * the toolbar fields. Construction fails if any required id is missing or has another view type.
 * unbind nulls the same nine fields, then the toolbar ones, and throws if called a second time.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class AddLayoutActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AddLayoutActivity target;

    @UiThread
    public AddLayoutActivity_ViewBinding(AddLayoutActivity target) {
        // Binds against the activity window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddLayoutActivity_ViewBinding(AddLayoutActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws at once when the id is absent, so every one of these ids must exist
        // in the layout the activity inflates.
        target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
        target.edtLayoutName = Utils.findRequiredViewAsType(source, R.id.edt_layout_name, "field 'edtLayoutName'", EditText.class);
        // Field names differ from ids here: addCameraBtn is ll_bottom_select_camera and saveBtn is
        // ll_btn_add, so search by id when renaming layout views.
        target.addCameraBtn = Utils.findRequiredViewAsType(source, R.id.ll_bottom_select_camera, "field 'addCameraBtn'", LinearLayout.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn_cancel, "field 'cancelBtn'", LinearLayout.class);
        target.saveBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn_add, "field 'saveBtn'", LinearLayout.class);
        target.add_cam_btn_txt = Utils.findRequiredViewAsType(source, R.id.add_camera_btn_txt, "field 'add_cam_btn_txt'", TextView.class);
        target.imgDeleteText = Utils.findRequiredViewAsType(source, R.id.img_delete_layout_name, "field 'imgDeleteText'", ImageView.class);
        target.checkBoxDefaultLayout = Utils.findRequiredViewAsType(source, R.id.check_box_default, "field 'checkBoxDefaultLayout'", CheckBox.class);
        target.addLayoutBtnTxt = Utils.findRequiredViewAsType(source, R.id.add_layout_btn_txt, "field 'addLayoutBtnTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        AddLayoutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.llCamera = null;
        target.edtLayoutName = null;
        target.addCameraBtn = null;
        target.cancelBtn = null;
        target.saveBtn = null;
        target.add_cam_btn_txt = null;
        target.imgDeleteText = null;
        target.checkBoxDefaultLayout = null;
        target.addLayoutBtnTxt = null;
        // Toolbar fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
