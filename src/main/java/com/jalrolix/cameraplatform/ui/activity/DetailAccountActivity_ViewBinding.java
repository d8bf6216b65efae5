/*
 * Binds the activity's swipe-refresh layout and history RecyclerView by id after the base class
 * has bound its own views. unbind clears those two fields and then the base bindings.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class DetailAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailAccountActivity target;

  @UiThread
  public DetailAccountActivity_ViewBinding(DetailAccountActivity target) {
    // With no view given, binding searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailAccountActivity_ViewBinding(DetailAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_dt_account, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rcv_history_acc = Utils.findRequiredViewAsType(source, R.id.rcv_history_acc, "field 'rcv_history_acc'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetailAccountActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rcv_history_acc = null;

    super.unbind();
  }
}
