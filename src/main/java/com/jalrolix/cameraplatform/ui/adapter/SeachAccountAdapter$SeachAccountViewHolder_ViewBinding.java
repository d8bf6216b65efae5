/*
 * Connects a SeachAccountViewHolder to the views in its row. The constructor finds the user name
 * text, phone text and detail button by id and stores them in the holder's fields, failing if a
 * view is missing or of another type. unbind clears those fields and drops the holder, so a second
 * unbind throws IllegalStateException.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SeachAccountAdapter$SeachAccountViewHolder_ViewBinding implements Unbinder {
  private SeachAccountAdapter.SeachAccountViewHolder target;

  public SeachAccountAdapter$SeachAccountViewHolder_ViewBinding(SeachAccountAdapter.SeachAccountViewHolder target,
      View source) {
    this.target = target;

    target.tv_show_user = Utils.findRequiredViewAsType(source, R.id.tv_show_user, "field 'tv_show_user'", TextView.class);
    target.tv_show_phone = Utils.findRequiredViewAsType(source, R.id.tv_show_phone, "field 'tv_show_phone'", TextView.class);
    target.img_show_detail_user = Utils.findRequiredViewAsType(source, R.id.img_show_detail_user, "field 'img_show_detail_user'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SeachAccountAdapter.SeachAccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_show_user = null;
    target.tv_show_phone = null;
    target.img_show_detail_user = null;
  }
}
