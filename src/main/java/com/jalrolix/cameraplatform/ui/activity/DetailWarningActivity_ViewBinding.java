/*
 * Binds each @BindView field of DetailWarningActivity to its view by id after the base class has
 * bound its own fields. unbind sets those fields back to null and allows only one call.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class DetailWarningActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailWarningActivity target;

  public DetailWarningActivity_ViewBinding(DetailWarningActivity target) {
    // Without an explicit source view, the activity's window decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public DetailWarningActivity_ViewBinding(DetailWarningActivity target, View source) {
    // The superclass binds BaseActivity's fields first, so they exist before the fields below are
    // assigned.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type; the quoted field name identifies the field in that failure.
    target.name_camera_WN = Utils.findRequiredViewAsType(source, R.id.name_camera_WN_dt, "field 'name_camera_WN'", TextView.class);
    target.name_time_WN = Utils.findRequiredViewAsType(source, R.id.name_time_WN_dt, "field 'name_time_WN'", TextView.class);
    target.name_fc_WN = Utils.findRequiredViewAsType(source, R.id.name_fc_WN_dt, "field 'name_fc_WN'", TextView.class);
    target.type_events = Utils.findRequiredViewAsType(source, R.id.type_events_dt, "field 'type_events'", TextView.class);
    target.name_address_WN = Utils.findRequiredViewAsType(source, R.id.name_address_WN_dt, "field 'name_address_WN'", TextView.class);
    target.title_handling = Utils.findRequiredViewAsType(source, R.id.title_handling, "field 'title_handling'", TextView.class);
    target.name_pr_WN = Utils.findRequiredViewAsType(source, R.id.name_pr_WN_dt, "field 'name_pr_WN'", TextView.class);
    target.name_st_WN = Utils.findRequiredViewAsType(source, R.id.name_st_WN_dt, "field 'name_st_WN'", TextView.class);
    target.name_hd_WN = Utils.findRequiredViewAsType(source, R.id.name_hd_WN_dt, "field 'name_hd_WN'", TextView.class);
    target.click_view_video_dt = Utils.findRequiredViewAsType(source, R.id.click_view_video_dt, "field 'click_view_video_dt'", TextView.class);
    target.click_htr_video_dt = Utils.findRequiredViewAsType(source, R.id.click_htr_video_dt, "field 'click_htr_video_dt'", TextView.class);
    target.imgWarning = Utils.findRequiredViewAsType(source, R.id.img_1_frameDt, "field 'imgWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailWarningActivity target = this.target;
    // A second call to unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call reaches the check above.
    this.target = null;

    target.name_camera_WN = null;
    target.name_time_WN = null;
    target.name_fc_WN = null;
    target.type_events = null;
    target.name_address_WN = null;
    target.title_handling = null;
    target.name_pr_WN = null;
    target.name_st_WN = null;
    target.name_hd_WN = null;
    target.click_view_video_dt = null;
    target.click_htr_video_dt = null;
    target.imgWarning = null;

    // The base class unbinds last, after this class's own fields are nulled.
    super.unbind();
  }
}
