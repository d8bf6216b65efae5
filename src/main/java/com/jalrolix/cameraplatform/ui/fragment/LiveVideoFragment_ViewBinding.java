/*
 * Wires each view field of LiveVideoFragment to its widget in an inflated layout, and later drops
 * those references. The constructor takes the fragment and a root view, looks up each id under
 * that root and writes the typed result straight into the fragment's fields, so those fields must
 * be reachable from this package. unbind reverses the work and may run only once per binding. It
 * first clears this object's own link to the fragment, then sets every field the constructor
 * filled back to null.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

/**
 * Implements ButterKnife's Unbinder, so a caller can hold it as an Unbinder and release the
 * bindings without knowing this concrete class.
 */
public class LiveVideoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set from construction until unbind, and a null value serves as
   * the marker that unbinding has already happened.
   */
  private LiveVideoFragment target;

  /**
   * Runs all lookups eagerly, in the order written, against source and its descendants. The first
   * lookup that fails stops construction with an exception, and the fields assigned before it stay
   * set on the fragment.
   */
  public LiveVideoFragment_ViewBinding(LiveVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field text appears in its error message. This landscape PTZ container is read
    // as a RelativeLayout although its id begins with ll_, so the layout must declare that id on a
    // RelativeLayout.
    target.rlPtzControllerLandScape = Utils.findRequiredViewAsType(source, R.id.ll_ptz_controller_landscape, "field 'rlPtzControllerLandScape'", RelativeLayout.class);
    target.llPtzControllerPortrait = Utils.findRequiredViewAsType(source, R.id.ll_ptz_controller, "field 'llPtzControllerPortrait'", LinearLayout.class);
    target.layout_frame = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'layout_frame'", FrameLayout.class);
    target.imgFavorite = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'imgFavorite'", ImageView.class);
    target.imgFrameCount = Utils.findRequiredViewAsType(source, R.id.img_frame_count, "field 'imgFrameCount'", ImageView.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.img_record, "field 'imgRecord'", ImageView.class);
    target.llBottomAction = Utils.findRequiredViewAsType(source, R.id.ll_bottom_action, "field 'llBottomAction'", LinearLayout.class);
    target.llBottomOptions = Utils.findRequiredViewAsType(source, R.id.ll_bottom_options, "field 'llBottomOptions'", LinearLayout.class);
    target.llQuality = Utils.findRequiredViewAsType(source, R.id.ll_quality, "field 'llQuality'", LinearLayout.class);
    target.tvOptionDefaultQlity = Utils.findRequiredViewAsType(source, R.id.tv_option_default_qlity, "field 'tvOptionDefaultQlity'", TextView.class);
    target.llMicroPhoneActive = Utils.findRequiredViewAsType(source, R.id.ll_micro_phone, "field 'llMicroPhoneActive'", LinearLayout.class);
    target.tvShowMicro = Utils.findRequiredViewAsType(source, R.id.tv_show_micro, "field 'tvShowMicro'", TextView.class);
    target.imgMicro = Utils.findRequiredViewAsType(source, R.id.img_micro, "field 'imgMicro'", ImageView.class);
    target.llSpeaker = Utils.findRequiredViewAsType(source, R.id.ll_speaker, "field 'llSpeaker'", LinearLayout.class);
    target.tvShowSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_show_speaker, "field 'tvShowSpeaker'", TextView.class);
    target.imgSpeaker = Utils.findRequiredViewAsType(source, R.id.img_speaker, "field 'imgSpeaker'", ImageView.class);
    target.llExportImage = Utils.findRequiredViewAsType(source, R.id.ll_export_image, "field 'llExportImage'", LinearLayout.class);
    target.llExportVideo = Utils.findRequiredViewAsType(source, R.id.ll_export_video, "field 'llExportVideo'", LinearLayout.class);
    target.llZoomIn = Utils.findRequiredViewAsType(source, R.id.ll_zoom_in_acces, "field 'llZoomIn'", LinearLayout.class);
    target.llZoomOut = Utils.findRequiredViewAsType(source, R.id.ll_zoom_out_acces, "field 'llZoomOut'", LinearLayout.class);
    target.llCancelOptions = Utils.findRequiredViewAsType(source, R.id.ll_cancel_options, "field 'llCancelOptions'", LinearLayout.class);
    target.ll_empty_options = Utils.findRequiredViewAsType(source, R.id.ll_empty_options, "field 'll_empty_options'", LinearLayout.class);
    target.ll_empty_qlity = Utils.findRequiredViewAsType(source, R.id.ll_empty_qlity, "field 'll_empty_qlity'", LinearLayout.class);
    target.tvQualityVideo = Utils.findRequiredViewAsType(source, R.id.tv_quality_video, "field 'tvQualityVideo'", TextView.class);
    target.ll_quality_other = Utils.findRequiredViewAsType(source, R.id.ll_quality_other, "field 'll_quality_other'", LinearLayout.class);
    target.llBottomConfigVideo = Utils.findRequiredViewAsType(source, R.id.ll_bottom_config_video, "field 'llBottomConfigVideo'", LinearLayout.class);
    target.llCancelConfigQlity = Utils.findRequiredViewAsType(source, R.id.ll_cancel_config_qlity, "field 'llCancelConfigQlity'", LinearLayout.class);
    // findRequiredView does no cast, so the divider may be any View subclass; a missing id still
    // throws.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.llSelectFrame = Utils.findRequiredViewAsType(source, R.id.ll_select_frame, "field 'llSelectFrame'", LinearLayout.class);
    // Each frame-count choice (4, 9, 1, 16) binds a RelativeLayout container here and a matching
    // ImageView a few lines below. Changing the set of choices means editing both groups and the
    // matching nulls in unbind.
    target.rl4Frame = Utils.findRequiredViewAsType(source, R.id.rl_4_frame, "field 'rl4Frame'", RelativeLayout.class);
    target.rl9Frame = Utils.findRequiredViewAsType(source, R.id.rl_9_frame, "field 'rl9Frame'", RelativeLayout.class);
    target.rl1Frame = Utils.findRequiredViewAsType(source, R.id.rl_1_frame, "field 'rl1Frame'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.rl16Frame = Utils.findRequiredViewAsType(source, R.id.rl_16_frame, "field 'rl16Frame'", RelativeLayout.class);
    target.img4Frame = Utils.findRequiredViewAsType(source, R.id.img_4_frame, "field 'img4Frame'", ImageView.class);
    target.img9Frame = Utils.findRequiredViewAsType(source, R.id.img_9_frame, "field 'img9Frame'", ImageView.class);
    target.img16Frame = Utils.findRequiredViewAsType(source, R.id.img_16_frame, "field 'img16Frame'", ImageView.class);
    target.img1Frame = Utils.findRequiredViewAsType(source, R.id.img_1_frame, "field 'img1Frame'", ImageView.class);
    // Only the RecyclerView itself is found here; this class sets no adapter or layout manager on
    // it.
    target.rcvVideoLiveView = Utils.findRequiredViewAsType(source, R.id.rcv_video_live_preview, "field 'rcvVideoLiveView'", RecyclerView.class);
    // The class argument, not the field name, decides the check: rlCamera must be a LinearLayout
    // in the layout, despite its prefix.
    target.rlCamera = Utils.findRequiredViewAsType(source, R.id.rl_camera, "field 'rlCamera'", LinearLayout.class);
    target.tvCountPage = Utils.findRequiredViewAsType(source, R.id.tv_count_page, "field 'tvCountPage'", TextView.class);
    target.tvCountPageLandscape = Utils.findRequiredViewAsType(source, R.id.tv_count_page_landscape, "field 'tvCountPageLandscape'", TextView.class);
    target.tvFrameNumber = Utils.findRequiredViewAsType(source, R.id.tv_frame_number, "field 'tvFrameNumber'", TextView.class);
    target.tvTotalCamera = Utils.findRequiredViewAsType(source, R.id.tv_total_cam, "field 'tvTotalCamera'", TextView.class);
    target.llCameraNumber = Utils.findRequiredViewAsType(source, R.id.ll_camera_number, "field 'llCameraNumber'", LinearLayout.class);
    target.llPageCamera = Utils.findRequiredViewAsType(source, R.id.ll_page_camera, "field 'llPageCamera'", LinearLayout.class);
    target.imgForward = Utils.findRequiredViewAsType(source, R.id.img_forward, "field 'imgForward'", ImageView.class);
    target.imgBackward = Utils.findRequiredViewAsType(source, R.id.img_backward, "field 'imgBackward'", ImageView.class);
    target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tvSiteName'", TextView.class);
    target.llBonusBottomView = Utils.findRequiredViewAsType(source, R.id.ll_bonus_bottom_view, "field 'llBonusBottomView'", LinearLayout.class);
    target.ll_icon_full = Utils.findRequiredViewAsType(source, R.id.ll_icon_full, "field 'll_icon_full'", LinearLayout.class);
    // Portrait and landscape counterparts, such as the page counters and the forward and backward
    // arrows, are all required from the same source. Any layout inflated for this fragment must
    // therefore contain both sets of ids, or binding fails.
    target.imgBackwardLandscape = Utils.findRequiredViewAsType(source, R.id.img_backward_landscape, "field 'imgBackwardLandscape'", ImageView.class);
    target.imgForwardLandscape = Utils.findRequiredViewAsType(source, R.id.img_forward_landscape, "field 'imgForwardLandscape'", ImageView.class);
    target.btnSearchCamera = Utils.findRequiredViewAsType(source, R.id.btn_search_camera, "field 'btnSearchCamera'", ImageView.class);
    target.btnSelectLayout = Utils.findRequiredViewAsType(source, R.id.btn_select_layout, "field 'btnSelectLayout'", ImageView.class);
    target.btnMicroCamera = Utils.findRequiredViewAsType(source, R.id.btn_micro_camera, "field 'btnMicroCamera'", ImageView.class);
    // This is the last lookup. A new bound field needs a line here and a matching null in unbind;
    // otherwise it is never filled or keeps its old view after unbinding.
    target.btnZoomMore = Utils.findRequiredViewAsType(source, R.id.btn_zoom_more, "field 'btnZoomMore'", ImageView.class);
  }

  /**
   * Clears every reference this binding created; calling it before construction finished is
   * impossible, and calling it twice is rejected below.
   */
  @Override
  public void unbind() {
    // Copies the field to a local so the null check and the clearing below work on one value, even
    // after this.target is reset.
    LiveVideoFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, which
    // exposes double-unbind mistakes in the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the link before clearing the views means this object no longer refers to the
    // fragment, so keeping the Unbinder around does not keep the fragment alive.
    this.target = null;

    // Nulling each field releases the fragment's hold on the old view tree, so those views can be
    // garbage-collected once nothing else refers to them. The list mirrors the constructor one to
    // one, 57 fields each.
    target.rlPtzControllerLandScape = null;
    target.llPtzControllerPortrait = null;
    target.layout_frame = null;
    target.imgFavorite = null;
    target.imgFrameCount = null;
    target.imgRecord = null;
    target.llBottomAction = null;
    target.llBottomOptions = null;
    target.llQuality = null;
    target.tvOptionDefaultQlity = null;
    target.llMicroPhoneActive = null;
    target.tvShowMicro = null;
    target.imgMicro = null;
    target.llSpeaker = null;
    target.tvShowSpeaker = null;
    target.imgSpeaker = null;
    target.llExportImage = null;
    target.llExportVideo = null;
    target.llZoomIn = null;
    target.llZoomOut = null;
    target.llCancelOptions = null;
    target.ll_empty_options = null;
    target.ll_empty_qlity = null;
    target.tvQualityVideo = null;
    target.ll_quality_other = null;
    target.llBottomConfigVideo = null;
    target.llCancelConfigQlity = null;
    // viewDivider is cleared like the typed fields even though it was bound without a cast.
    target.viewDivider = null;
    target.llSelectFrame = null;
    target.rl4Frame = null;
    target.rl9Frame = null;
    target.rl1Frame = null;
    target.bottomLayout = null;
    target.rl16Frame = null;
    target.img4Frame = null;
    target.img9Frame = null;
    target.img16Frame = null;
    target.img1Frame = null;
    target.rcvVideoLiveView = null;
    target.rlCamera = null;
    target.tvCountPage = null;
    target.tvCountPageLandscape = null;
    target.tvFrameNumber = null;
    target.tvTotalCamera = null;
    target.llCameraNumber = null;
    target.llPageCamera = null;
    target.imgForward = null;
    target.imgBackward = null;
    target.tvSiteName = null;
    target.llBonusBottomView = null;
    target.ll_icon_full = null;
    target.imgBackwardLandscape = null;
    target.imgForwardLandscape = null;
    target.btnSearchCamera = null;
    target.btnSelectLayout = null;
    target.btnMicroCamera = null;
    // Last field cleared; from here on, every view field this class bound is null, and the
    // fragment must not touch them until a new binding is constructed.
    target.btnZoomMore = null;
  }
}
