/*
 * Binds the five views of the language screen into ChangeLanguageActivity's fields and clears them
 * on unbind. The base binding's constructor runs before these lookups, and its unbind runs after
 * these fields are nulled.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class ChangeLanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeLanguageActivity target;

  @UiThread
  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target) {
    // The decor view is the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.ll_change_vi = Utils.findRequiredViewAsType(source, R.id.ll_change_vi, "field 'll_change_vi'", LinearLayout.class);
    target.ll_change_us = Utils.findRequiredViewAsType(source, R.id.ll_change_us, "field 'll_change_us'", LinearLayout.class);
    target.img_langue_us = Utils.findRequiredViewAsType(source, R.id.img_langue_us, "field 'img_langue_us'", ImageView.class);
    target.img_langue_vi = Utils.findRequiredViewAsType(source, R.id.img_langue_vi, "field 'img_langue_vi'", ImageView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeLanguageActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_change_vi = null;
    target.ll_change_us = null;
    target.img_langue_us = null;
    target.img_langue_vi = null;
    target.tv_version = null;

    super.unbind();
  }
}
