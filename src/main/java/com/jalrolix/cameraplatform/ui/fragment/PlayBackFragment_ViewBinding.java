/*
 * Attaches the view fields of a PlayBackFragment to the views of its inflated layout, and detaches
 * them again. The constructor finds each field's view in the given root view by resource id and
 * casts it to the class passed with it. It also keeps the fragment so that unbind can later null
 * the same fields. The lookups run in a fixed order, so a layout missing any id stops binding at
 * that field. Binding must happen before the fragment uses these fields, and unbind can run only
 * once.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

/**
 * Holds no views itself. Every bound view lives on the fragment, and the only state here is the
 * target reference that unbind checks and clears.
 */
public class PlayBackFragment_ViewBinding implements Unbinder {
    private PlayBackFragment target;

    /**
     * source is searched by id, so it must be a root that contains all the ids below.
     * R.id.tv_site_name is also looked up by the account binding, but each binder searches only
     * its own source view, so the shared id causes no clash.
     */
    public PlayBackFragment_ViewBinding(PlayBackFragment target, View source) {
        this.target = target;

        target.rcvVideoLiveView = Utils.findRequiredViewAsType(source, R.id.rcv_video_live_preview, "field 'rcvVideoLiveView'", RecyclerView.class);
        // The view type checked comes from the class argument, not the field name. rlCamera must
        // be a LinearLayout in the layout, so making it a RelativeLayout there would make this
        // lookup throw.
        target.rlCamera = Utils.findRequiredViewAsType(source, R.id.rl_camera, "field 'rlCamera'", LinearLayout.class);
        target.tvCountPage = Utils.findRequiredViewAsType(source, R.id.tv_count_page, "field 'tvCountPage'", TextView.class);
        target.viewTimeline = Utils.findRequiredViewAsType(source, R.id.view_timeline, "field 'viewTimeline'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.imgForward = Utils.findRequiredViewAsType(source, R.id.img_forward, "field 'imgForward'", ImageView.class);
        target.imgBackward = Utils.findRequiredViewAsType(source, R.id.img_backward, "field 'imgBackward'", ImageView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.llBottomControl = Utils.findRequiredViewAsType(source, R.id.ll_bottom_control, "field 'llBottomControl'", LinearLayout.class);
        target.viewControl = Utils.findRequiredViewAsType(source, R.id.view_control, "field 'viewControl'", LinearLayout.class);
        target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tvSiteName'", TextView.class);
        target.llCameraNumber = Utils.findRequiredViewAsType(source, R.id.ll_camera_number, "field 'llCameraNumber'", LinearLayout.class);
        target.llPageCamera = Utils.findRequiredViewAsType(source, R.id.ll_page_camera, "field 'llPageCamera'", LinearLayout.class);
        target.llSpeed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'llSpeed'", LinearLayout.class);
        target.llBottomOptions = Utils.findRequiredViewAsType(source, R.id.ll_bottom_options, "field 'llBottomOptions'", LinearLayout.class);
        // Fields such as ll_empty_options and ll_empty_qlity are assigned directly, so the
        // fragment fields must be non-private and keep these exact names and types, or this class
        // stops compiling.
        target.ll_empty_options = Utils.findRequiredViewAsType(source, R.id.ll_empty_options, "field 'll_empty_options'", LinearLayout.class);
        target.ll_empty_qlity = Utils.findRequiredViewAsType(source, R.id.ll_empty_qlity, "field 'll_empty_qlity'", LinearLayout.class);
        target.llQuality = Utils.findRequiredViewAsType(source, R.id.ll_quality, "field 'llQuality'", LinearLayout.class);
        target.llMicroPhone = Utils.findRequiredViewAsType(source, R.id.ll_micro_phone, "field 'llMicroPhone'", LinearLayout.class);
        target.llExportImage = Utils.findRequiredViewAsType(source, R.id.ll_export_image, "field 'llExportImage'", LinearLayout.class);
        target.llSpeaker = Utils.findRequiredViewAsType(source, R.id.ll_speaker, "field 'llSpeaker'", LinearLayout.class);
        target.llExportVideo = Utils.findRequiredViewAsType(source, R.id.ll_export_video, "field 'llExportVideo'", LinearLayout.class);
        target.llZoomIn = Utils.findRequiredViewAsType(source, R.id.ll_zoom_in_acces, "field 'llZoomIn'", LinearLayout.class);
        target.llZoomOut = Utils.findRequiredViewAsType(source, R.id.ll_zoom_out_acces, "field 'llZoomOut'", LinearLayout.class);
        target.llCancelOptions = Utils.findRequiredViewAsType(source, R.id.ll_cancel_options, "field 'llCancelOptions'", LinearLayout.class);
        target.tvOptionDefaultQlity = Utils.findRequiredViewAsType(source, R.id.tv_option_default_qlity, "field 'tvOptionDefaultQlity'", TextView.class);
        target.tvShowMicro = Utils.findRequiredViewAsType(source, R.id.tv_show_micro, "field 'tvShowMicro'", TextView.class);
        target.tv_show_speaker = Utils.findRequiredViewAsType(source, R.id.tv_show_speaker, "field 'tv_show_speaker'", TextView.class);
        target.imgSpeaker = Utils.findRequiredViewAsType(source, R.id.img_speaker, "field 'imgSpeaker'", ImageView.class);
        target.tvQualityVideo = Utils.findRequiredViewAsType(source, R.id.tv_quality_video, "field 'tvQualityVideo'", TextView.class);
        target.ll_quality_other = Utils.findRequiredViewAsType(source, R.id.ll_quality_other, "field 'll_quality_other'", LinearLayout.class);
        target.llBottomConfigVideo = Utils.findRequiredViewAsType(source, R.id.ll_bottom_config_video, "field 'llBottomConfigVideo'", LinearLayout.class);
        target.llCancelConfigQlity = Utils.findRequiredViewAsType(source, R.id.ll_cancel_config_qlity, "field 'llCancelConfigQlity'", LinearLayout.class);
        target.tvTotalCamera = Utils.findRequiredViewAsType(source, R.id.tv_total_cam, "field 'tvTotalCamera'", TextView.class);
        target.btnSearchCamera = Utils.findRequiredViewAsType(source, R.id.btn_search_camera, "field 'btnSearchCamera'", ImageView.class);
        // Six TextViews are bound, one per speed id, from tv_0_1_x through tv_8_x. Adding a speed
        // means adding both a lookup here and a matching null assignment in unbind.
        target.tv0_1x = Utils.findRequiredViewAsType(source, R.id.tv_0_1_x, "field 'tv0_1x'", TextView.class);
        target.tv0_5x = Utils.findRequiredViewAsType(source, R.id.tv_0_5_x, "field 'tv0_5x'", TextView.class);
        target.tv1x = Utils.findRequiredViewAsType(source, R.id.tv_1_x, "field 'tv1x'", TextView.class);
        target.tv2x = Utils.findRequiredViewAsType(source, R.id.tv_2_x, "field 'tv2x'", TextView.class);
        target.tv4x = Utils.findRequiredViewAsType(source, R.id.tv_4_x, "field 'tv4x'", TextView.class);
        target.tv8x = Utils.findRequiredViewAsType(source, R.id.tv_8_x, "field 'tv8x'", TextView.class);
        // The frame containers and their images come in pairs for the ids containing 4, 9 and 1.
        // Each container and its ImageView are separate fields, so both must exist in the layout.
        target.rl4Frame = Utils.findRequiredViewAsType(source, R.id.rl_4_frame, "field 'rl4Frame'", RelativeLayout.class);
        target.rl9Frame = Utils.findRequiredViewAsType(source, R.id.rl_9_frame, "field 'rl9Frame'", RelativeLayout.class);
        target.rl1Frame = Utils.findRequiredViewAsType(source, R.id.rl_1_frame, "field 'rl1Frame'", RelativeLayout.class);
        target.img4Frame = Utils.findRequiredViewAsType(source, R.id.img_4_frame, "field 'img4Frame'", ImageView.class);
        target.img9Frame = Utils.findRequiredViewAsType(source, R.id.img_9_frame, "field 'img9Frame'", ImageView.class);
        target.img1Frame = Utils.findRequiredViewAsType(source, R.id.img_1_frame, "field 'img1Frame'", ImageView.class);
        // The field imgTimePicker is read from the id btn_time_picker. Field and id names need not
        // match; the id only has to exist and hold an ImageView.
        target.imgTimePicker = Utils.findRequiredViewAsType(source, R.id.btn_time_picker, "field 'imgTimePicker'", ImageView.class);
        target.llControlPortrait = Utils.findRequiredViewAsType(source, R.id.ll_control_portrait, "field 'llControlPortrait'", LinearLayout.class);
        target.llSelectFrame = Utils.findRequiredViewAsType(source, R.id.ll_select_frame, "field 'llSelectFrame'", LinearLayout.class);
        // The thumbnail group binds four views: a container, two ImageViews and a TextView. If
        // img_thumbnail_loading is missing, ll_thumbnail and img_thumbnail stay set, while the
        // last two remain unbound as the exception propagates.
        target.ll_thumbnail = Utils.findRequiredViewAsType(source, R.id.ll_thumbnail, "field 'll_thumbnail'", LinearLayout.class);
        target.img_thumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'img_thumbnail'", ImageView.class);
        target.img_thumbnail_loading = Utils.findRequiredViewAsType(source, R.id.img_thumbnail_loading, "field 'img_thumbnail_loading'", ImageView.class);
        target.tv_time_thumbnail = Utils.findRequiredViewAsType(source, R.id.tv_time_thumbnail, "field 'tv_time_thumbnail'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayBackFragment target = this.target;
        // The null check makes a repeat call throw IllegalStateException instead of nulling the
        // fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that the binder drops its own reference to the
        // fragment. The local copy is still used for the assignments below.
        this.target = null;

        // Nulling each field lets the views, and their layout, be collected while the fragment
        // object lives on. The fragment must not touch these fields after unbind until a new
        // binding runs.
        target.rcvVideoLiveView = null;
        target.rlCamera = null;
        target.tvCountPage = null;
        target.viewTimeline = null;
        target.tvDate = null;
        target.imgForward = null;
        target.imgBackward = null;
        target.tvNoData = null;
        target.llBottomControl = null;
        target.viewControl = null;
        target.tvSiteName = null;
        target.llCameraNumber = null;
        target.llPageCamera = null;
        target.llSpeed = null;
        target.llBottomOptions = null;
        target.ll_empty_options = null;
        target.ll_empty_qlity = null;
        target.llQuality = null;
        target.llMicroPhone = null;
        target.llExportImage = null;
        target.llSpeaker = null;
        target.llExportVideo = null;
        target.llZoomIn = null;
        target.llZoomOut = null;
        target.llCancelOptions = null;
        target.tvOptionDefaultQlity = null;
        target.tvShowMicro = null;
        target.tv_show_speaker = null;
        target.imgSpeaker = null;
        target.tvQualityVideo = null;
        target.ll_quality_other = null;
        target.llBottomConfigVideo = null;
        target.llCancelConfigQlity = null;
        target.tvTotalCamera = null;
        target.btnSearchCamera = null;
        target.tv0_1x = null;
        target.tv0_5x = null;
        target.tv1x = null;
        target.tv2x = null;
        target.tv4x = null;
        target.tv8x = null;
        target.rl4Frame = null;
        target.rl9Frame = null;
        target.rl1Frame = null;
        target.img4Frame = null;
        target.img9Frame = null;
        target.img1Frame = null;
        target.imgTimePicker = null;
        target.llControlPortrait = null;
        target.llSelectFrame = null;
        target.ll_thumbnail = null;
        target.img_thumbnail = null;
        target.img_thumbnail_loading = null;
        // Every field assigned in the constructor is nulled here. The two lists must stay in step,
        // since a field left out would keep its view reachable after unbind.
        target.tv_time_thumbnail = null;
    }
}
