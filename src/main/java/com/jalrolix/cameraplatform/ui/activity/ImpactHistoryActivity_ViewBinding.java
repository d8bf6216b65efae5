/*
 * Binds the history screen's list, count label, pull-to-refresh container and empty-state panel
 * from a view tree into the activity, after the base binding has run. It nulls them on unbind so
 * the activity stops holding those views.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class ImpactHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImpactHistoryActivity target;

  /**
   * Uses the window's decor view as the search root; the two-argument form accepts any other root.
   */
  public ImpactHistoryActivity_ViewBinding(ImpactHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImpactHistoryActivity_ViewBinding(ImpactHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewhistory, "field 'mRecyclerView'", RecyclerView.class);
    target.position_history = Utils.findRequiredViewAsType(source, R.id.position_history, "field 'position_history'", TextView.class);
    target.swipe_refresh_history = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_history, "field 'swipe_refresh_history'", SwipeRefreshLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImpactHistoryActivity target = this.target;
    // A repeated unbind throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.position_history = null;
    target.swipe_refresh_history = null;
    target.rlNoData = null;

    super.unbind();
  }
}
