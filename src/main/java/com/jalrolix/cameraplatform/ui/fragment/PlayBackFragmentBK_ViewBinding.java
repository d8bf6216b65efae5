package com.jalrolix.cameraplatform.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

/**
 * Same contract as the other bindings. Every listed id must exist in the layout passed as source,
 * or construction throws partway and leaves the earlier fields set.
 */
public class PlayBackFragmentBK_ViewBinding implements Unbinder {
    private PlayBackFragmentBK target;

    public PlayBackFragmentBK_ViewBinding(PlayBackFragmentBK target, View source) {
        this.target = target;

        // Lookups run top to bottom. If one throws, the fields above it are already assigned and
        // the ones below are not.
        target.rcvVideoLiveView = Utils.findRequiredViewAsType(source, R.id.rcv_video_live_preview, "field 'rcvVideoLiveView'", RecyclerView.class);
        target.rlCamera = Utils.findRequiredViewAsType(source, R.id.rl_camera, "field 'rlCamera'", LinearLayout.class);
        target.tvCountPage = Utils.findRequiredViewAsType(source, R.id.tv_count_page, "field 'tvCountPage'", TextView.class);
        target.viewTimeline = Utils.findRequiredViewAsType(source, R.id.view_timeline, "field 'viewTimeline'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        // Field names need not match ids: llTimeLine reads the view with id ll_bottom_control.
        target.llTimeLine = Utils.findRequiredViewAsType(source, R.id.ll_bottom_control, "field 'llTimeLine'", LinearLayout.class);
        target.imgForward = Utils.findRequiredViewAsType(source, R.id.img_forward, "field 'imgForward'", ImageView.class);
        target.imgBackward = Utils.findRequiredViewAsType(source, R.id.img_backward, "field 'imgBackward'", ImageView.class);
        target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tvSiteName'", TextView.class);
        target.llCameraNumber = Utils.findRequiredViewAsType(source, R.id.ll_camera_number, "field 'llCameraNumber'", LinearLayout.class);
        target.llPageCamera = Utils.findRequiredViewAsType(source, R.id.ll_page_camera, "field 'llPageCamera'", LinearLayout.class);
        target.tvTotalCamera = Utils.findRequiredViewAsType(source, R.id.tv_total_cam, "field 'tvTotalCamera'", TextView.class);
        // tvSearchCamera is checked as an ImageView, so the fragment field must be a type that
        // accepts one.
        target.tvSearchCamera = Utils.findRequiredViewAsType(source, R.id.btn_search_camera, "field 'tvSearchCamera'", ImageView.class);
        target.tv0_1x = Utils.findRequiredViewAsType(source, R.id.tv_0_1_x, "field 'tv0_1x'", TextView.class);
        target.tv0_5x = Utils.findRequiredViewAsType(source, R.id.tv_0_5_x, "field 'tv0_5x'", TextView.class);
        target.tv1x = Utils.findRequiredViewAsType(source, R.id.tv_1_x, "field 'tv1x'", TextView.class);
        target.tv2x = Utils.findRequiredViewAsType(source, R.id.tv_2_x, "field 'tv2x'", TextView.class);
        target.tv4x = Utils.findRequiredViewAsType(source, R.id.tv_4_x, "field 'tv4x'", TextView.class);
        target.tv8x = Utils.findRequiredViewAsType(source, R.id.tv_8_x, "field 'tv8x'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayBackFragmentBK target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so that calling unbind twice throws instead of clearing the
        // fields again.
        this.target = null;

        // Nulling every field drops the fragment's references to the old view tree. Each field
        // then reads null until a new binding is made.
        target.rcvVideoLiveView = null;
        target.rlCamera = null;
        target.tvCountPage = null;
        target.viewTimeline = null;
        target.tvDate = null;
        target.tvNoData = null;
        target.llTimeLine = null;
        target.imgForward = null;
        target.imgBackward = null;
        target.tvSiteName = null;
        target.llCameraNumber = null;
        target.llPageCamera = null;
        target.tvTotalCamera = null;
        target.tvSearchCamera = null;
        target.tv0_1x = null;
        target.tv0_5x = null;
        target.tv1x = null;
        target.tv2x = null;
        target.tv4x = null;
        target.tv8x = null;
    }
}
