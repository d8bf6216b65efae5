/*
 * Connects a history row holder to its views. The constructor looks up the delete panel, the text
 * fields, the images and the swipe container by id inside source and assigns them to the holder,
 * and unbind clears them. Every lookup is required and checked against the expected class, so a
 * layout missing any of the seven ids, or using another view type for one, fails at construction.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.jalrolix.cameraplatform.R;

public class HistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryViewHolder target;

  public HistoryAdapter$HistoryViewHolder_ViewBinding(HistoryAdapter.HistoryViewHolder target, View source) {
    this.target = target;

    target.ll_delete_acc_history = Utils.findRequiredViewAsType(source, R.id.ll_delete_acc_history, "field 'll_delete_acc_history'", LinearLayout.class);
    target.tv_show_device = Utils.findRequiredViewAsType(source, R.id.tv_show_device, "field 'tv_show_device'", TextView.class);
    target.tv_show_name_app = Utils.findRequiredViewAsType(source, R.id.tv_show_name_app, "field 'tv_show_name_app'", TextView.class);
    target.tv_show_location = Utils.findRequiredViewAsType(source, R.id.tv_show_location, "field 'tv_show_location'", TextView.class);
    target.img_show_device = Utils.findRequiredViewAsType(source, R.id.img_show_device, "field 'img_show_device'", ImageView.class);
    target.img_logout_history = Utils.findRequiredViewAsType(source, R.id.img_logout_history, "field 'img_logout_history'", ImageView.class);
    // The swipe container must be the library's SwipeLayout, since HistoryAdapter configures its
    // drag edges through this field.
    target.swipe_reveal_acc_history = Utils.findRequiredViewAsType(source, R.id.swipe_reveal_acc_history, "field 'swipe_reveal_acc_history'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.HistoryViewHolder target = this.target;
    // Throws on a repeated unbind because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_delete_acc_history = null;
    target.tv_show_device = null;
    target.tv_show_name_app = null;
    target.tv_show_location = null;
    target.img_show_device = null;
    target.img_logout_history = null;
    target.swipe_reveal_acc_history = null;
  }
}
