/*
 * Binds the views of the warning search screen to fields of a SearchWarningsActivity, and later
 * releases them. The constructor looks up each view by id under a root view, casts it to its
 * widget class and stores it on the target. unbind nulls the same fields and then calls the base
 * unbind. Each binding object is meant for exactly one bind and one unbind.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SearchWarningsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchWarningsActivity target;

  public SearchWarningsActivity_ViewBinding(SearchWarningsActivity target) {
    // With no root given, lookups search the window's decor view, so the activity's content view
    // must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SearchWarningsActivity_ViewBinding(SearchWarningsActivity target, View source) {
    // The base binding runs first, so its fields are set before any of this class's lookups; if
    // one of them throws, construction stops there.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class; the quoted field text is what the error message reports.
    target.name_WN = Utils.findRequiredViewAsType(source, R.id.name_warning, "field 'name_WN'", EditText.class);
    target.status_WN = Utils.findRequiredViewAsType(source, R.id.status_warning_spinner, "field 'status_WN'", Spinner.class);
    target.priority_WN = Utils.findRequiredViewAsType(source, R.id.priority_warning_spinner, "field 'priority_WN'", Spinner.class);
    target.icon_calendar_left = Utils.findRequiredViewAsType(source, R.id.icon_calendar_left, "field 'icon_calendar_left'", ImageView.class);
    target.icon_calendar_right = Utils.findRequiredViewAsType(source, R.id.icon_calendar_right, "field 'icon_calendar_right'", ImageView.class);
    target.btn_clear_status = Utils.findRequiredViewAsType(source, R.id.btn_clear_status, "field 'btn_clear_status'", LinearLayout.class);
    target.btn_clear_priority = Utils.findRequiredViewAsType(source, R.id.btn_clear_priority, "field 'btn_clear_priority'", LinearLayout.class);
    target.tv_status_spin = Utils.findRequiredViewAsType(source, R.id.tv_status_spin, "field 'tv_status_spin'", TextView.class);
    target.text_left_date_timer = Utils.findRequiredViewAsType(source, R.id.left_date_timer, "field 'text_left_date_timer'", TextView.class);
    // The field name and the layout id differ here, so renaming either side means changing this
    // line to match.
    target.text_right_date_timer = Utils.findRequiredViewAsType(source, R.id.rigth_date_timer, "field 'text_right_date_timer'", TextView.class);
    target.btn_rqsearch = Utils.findRequiredViewAsType(source, R.id.btn_rqsearch_warning, "field 'btn_rqsearch'", LinearLayout.class);
    target.rll_warning = Utils.findRequiredViewAsType(source, R.id.rll_warning, "field 'rll_warning'", RelativeLayout.class);
    target.rlt_startTime = Utils.findRequiredViewAsType(source, R.id.rlt_startTime, "field 'rlt_startTime'", LinearLayout.class);
    target.rlt_endTime = Utils.findRequiredViewAsType(source, R.id.rlt_endTime, "field 'rlt_endTime'", LinearLayout.class);
    target.ll_edit_name_wn = Utils.findRequiredViewAsType(source, R.id.ll_edit_name_wn, "field 'll_edit_name_wn'", LinearLayout.class);
    target.rl_search_warning = Utils.findRequiredViewAsType(source, R.id.rl_search_warning, "field 'rl_search_warning'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchWarningsActivity target = this.target;
    // The target is emptied on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they are not kept alive
    // after unbinding.
    target.name_WN = null;
    target.status_WN = null;
    target.priority_WN = null;
    target.icon_calendar_left = null;
    target.icon_calendar_right = null;
    target.btn_clear_status = null;
    target.btn_clear_priority = null;
    target.tv_status_spin = null;
    target.text_left_date_timer = null;
    target.text_right_date_timer = null;
    target.btn_rqsearch = null;
    target.rll_warning = null;
    target.rlt_startTime = null;
    target.rlt_endTime = null;
    target.ll_edit_name_wn = null;
    target.rl_search_warning = null;

    // The base fields are released last, the reverse of the bind order.
    super.unbind();
  }
}
