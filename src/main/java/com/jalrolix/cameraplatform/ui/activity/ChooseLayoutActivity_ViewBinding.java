/*
 * Binds the chooser screen's views with ButterKnife: after the base binding runs, each required
 * view is looked up by id under the given root and assigned to the matching activity field. unbind
 * clears those fields, then the base ones, and it can run only once.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class ChooseLayoutActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChooseLayoutActivity target;

    public ChooseLayoutActivity_ViewBinding(ChooseLayoutActivity target) {
        // Uses the window's decor view as the root to search for the views.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseLayoutActivity_ViewBinding(ChooseLayoutActivity target, View view) {
        super(target, view);
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or has the wrong type, and the quoted
        // field name appears in that error message.
        target.rlNoData = Utils.findRequiredViewAsType(view, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        target.llCamera = Utils.findRequiredViewAsType(view, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
        target.edtSearch = Utils.findRequiredViewAsType(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.imgDeleteText = Utils.findRequiredViewAsType(view, R.id.img_delete_all, "field 'imgDeleteText'", ImageView.class);
        target.refreshLayoutCamera = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_camera, "field 'refreshLayoutCamera'", SwipeRefreshLayout.class);
        target.tvSearchResult = Utils.findRequiredViewAsType(view, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
        target.tvNoData = Utils.findRequiredViewAsType(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        target.btnAddLayout = Utils.findRequiredViewAsType(view, R.id.btn_add_account, "field 'btnAddLayout'", ImageView.class);
        target.btnEditLayout = Utils.findRequiredViewAsType(view, R.id.btn_edit_layout, "field 'btnEditLayout'", Button.class);
    }

    @Override
    public void unbind() {
        ChooseLayoutActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlNoData = null;
        target.llCamera = null;
        target.edtSearch = null;
        target.imgDeleteText = null;
        target.refreshLayoutCamera = null;
        target.tvSearchResult = null;
        target.tvNoData = null;
        target.btnConfirm = null;
        target.btnAddLayout = null;
        target.btnEditLayout = null;
        // The base bindings are released after this class's own fields.
        super.unbind();
    }
}
