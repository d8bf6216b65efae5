/*
 * Connects a history header holder to the views of its row. The constructor finds each text view
 * by id inside source and stores it in the matching holder field, and unbind drops every reference
 * again. Each lookup fails with an error naming the field if the view is missing or is not a
 * TextView, so the layout must contain all eight ids.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class HistoryAdapter$HeaderDetail_ViewBinding implements Unbinder {
  private HistoryAdapter.HeaderDetail target;

  public HistoryAdapter$HeaderDetail_ViewBinding(HistoryAdapter.HeaderDetail target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.tv_site_name = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tv_site_name'", TextView.class);
    target.tv_show_username = Utils.findRequiredViewAsType(source, R.id.tv_show_username, "field 'tv_show_username'", TextView.class);
    target.tv_show_fullname = Utils.findRequiredViewAsType(source, R.id.tv_show_fullname, "field 'tv_show_fullname'", TextView.class);
    target.tv_show_email = Utils.findRequiredViewAsType(source, R.id.tv_show_email, "field 'tv_show_email'", TextView.class);
    target.tv_show_phone = Utils.findRequiredViewAsType(source, R.id.tv_show_phone, "field 'tv_show_phone'", TextView.class);
    target.tv_show_sumacc = Utils.findRequiredViewAsType(source, R.id.tv_show_sumacc, "field 'tv_show_sumacc'", TextView.class);
    target.tv_show_sumcamera = Utils.findRequiredViewAsType(source, R.id.tv_show_sumcamera, "field 'tv_show_sumcamera'", TextView.class);
    target.tv_history_login = Utils.findRequiredViewAsType(source, R.id.tv_history_login, "field 'tv_history_login'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.HeaderDetail target = this.target;
    // A second unbind call throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_site_name = null;
    target.tv_show_username = null;
    target.tv_show_fullname = null;
    target.tv_show_email = null;
    target.tv_show_phone = null;
    target.tv_show_sumacc = null;
    target.tv_show_sumcamera = null;
    target.tv_history_login = null;
  }
}
