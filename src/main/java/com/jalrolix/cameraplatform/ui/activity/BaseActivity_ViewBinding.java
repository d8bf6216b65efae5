/*
 * Fills BaseActivity's nine toolbar fields from a view tree and clears them again; subclass
 * bindings call this constructor first and this unbind last. Every view is required, so any layout
 * returned by a subclass's getLayoutActivityId must contain all nine ids with matching view types,
 * or binding throws.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searches the window's decor view, which holds the content once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    // BaseActivity is abstract, so target is always an instance of a subclass such as
    // AboutAppActivity.
    this.target = target;

    target.btnToolbarLeft = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_left, "field 'btnToolbarLeft'", ImageView.class);
    target.btnToolbarRight = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_right, "field 'btnToolbarRight'", ImageView.class);
    target.btnToolbarOther = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_other, "field 'btnToolbarOther'", ImageView.class);
    target.btn_toolbar_other_iconmic_on = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_other_iconmic_on, "field 'btn_toolbar_other_iconmic_on'", ImageView.class);
    target.btn_toolbar_other_iconmic_off = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_other_iconmic_off, "field 'btn_toolbar_other_iconmic_off'", ImageView.class);
    target.btn_toolbar_right_setting = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_right_setting, "field 'btn_toolbar_right_setting'", ImageView.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.tvSubTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_toolbar, "field 'tvSubTitleToolbar'", TextView.class);
    target.llToolbar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'llToolbar'", LinearLayout.class);
  }

  /**
   * Subclass unbind methods must end with super.unbind so the toolbar fields are released; a
   * second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnToolbarLeft = null;
    target.btnToolbarRight = null;
    target.btnToolbarOther = null;
    target.btn_toolbar_other_iconmic_on = null;
    target.btn_toolbar_other_iconmic_off = null;
    target.btn_toolbar_right_setting = null;
    target.tvTitleToolbar = null;
    target.tvSubTitleToolbar = null;
    target.llToolbar = null;
  }
}
