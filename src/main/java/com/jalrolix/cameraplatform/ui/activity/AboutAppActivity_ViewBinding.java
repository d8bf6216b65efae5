/*
 * Connects AboutAppActivity's hot-line row and version text to their views. The base binding fills
 * the toolbar fields first, then these two are looked up in the same source view. Unbind clears
 * these two before the toolbar fields.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class AboutAppActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutAppActivity target;

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    // Without an explicit source, the window's decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target, View source) {
    super(target, source);

    this.target = target;

    target.llHotLine = Utils.findRequiredViewAsType(source, R.id.ll_hotline, "field 'llHotLine'", LinearLayout.class);
    target.view_Version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'view_Version'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutAppActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHotLine = null;
    target.view_Version = null;

    super.unbind();
  }
}
