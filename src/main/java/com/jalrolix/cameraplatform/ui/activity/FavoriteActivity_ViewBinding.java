/*
 * Finds the favorite screen's add-group button in a view tree and stores it on the activity, after
 * the base class binds its shared views; unbind clears it again.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class FavoriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteActivity target;

  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if btn_add_group_favorite is missing or is not a Button; the quoted field text
    // appears in that error message.
    target.btnAddGroup = Utils.findRequiredViewAsType(source, R.id.btn_add_group_favorite, "field 'btnAddGroup'", Button.class);
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddGroup = null;

    super.unbind();
  }
}
