/*
 * Binds SeachAccountActivtity's search bar, add and search icons, clear-all icon, result text,
 * account list, empty-state panel, list label and pull-to-refresh container, then releases them in
 * unbind. Every lookup uses the required variant, so binding throws an exception naming the field
 * if an id is missing or holds another view type. The superclass is called first when binding and
 * last when unbinding. unbind works once and throws on any repeat.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SeachAccountActivtity_ViewBinding extends BaseActivity_ViewBinding {
  private SeachAccountActivtity target;

  /**
   * Searches from the window's decor view, so it is meant for binding after the activity's content
   * view is set.
   */
  public SeachAccountActivtity_ViewBinding(SeachAccountActivtity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SeachAccountActivtity_ViewBinding(SeachAccountActivtity target, View source) {
    super(target, source);

    this.target = target;

    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    // btnAdd reads id btn_add_account, and rlNoData reads rl_no_data. Where a field name and its
    // id differ, only the id must match the layout.
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_account, "field 'btnAdd'", ImageView.class);
    target.img_seach_account = Utils.findRequiredViewAsType(source, R.id.img_seach_account, "field 'img_seach_account'", ImageView.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.img_delete_all = Utils.findRequiredViewAsType(source, R.id.img_delete_all, "field 'img_delete_all'", ImageView.class);
    target.tv_search_result = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tv_search_result'", TextView.class);
    // The RecyclerView and its SwipeRefreshLayout container are bound as separate fields, and both
    // ids are required.
    target.rcv_account = Utils.findRequiredViewAsType(source, R.id.rcv_account, "field 'rcv_account'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.tvListAcc = Utils.findRequiredViewAsType(source, R.id.tv_list_acc, "field 'tvListAcc'", TextView.class);
    target.swipe_refresh_acc = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_acc, "field 'swipe_refresh_acc'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target before setting this.target to null is what makes a second call throw instead
    // of clearing twice.
    SeachAccountActivtity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the ten fields set in the constructor; a new binding above needs its null here too.
    target.ll_search = null;
    target.btnAdd = null;
    target.img_seach_account = null;
    target.edt_search = null;
    target.img_delete_all = null;
    target.tv_search_result = null;
    target.rcv_account = null;
    target.rlNoData = null;
    target.tvListAcc = null;
    target.swipe_refresh_acc = null;

    super.unbind();
  }
}
