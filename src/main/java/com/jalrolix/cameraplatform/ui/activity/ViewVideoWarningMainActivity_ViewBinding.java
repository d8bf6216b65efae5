/*
 * ButterKnife binding for ViewVideoWarningMainActivity. The constructor looks up each view by id
 * in a source view and stores it in the activity's field, after the base binding has done the same
 * for the inherited fields. unbind reverses this: it nulls every field it set, then calls the base
 * unbind, and it may run only once per binding.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jalrolix.cameraplatform.R;

public class ViewVideoWarningMainActivity_ViewBinding extends BaseActivity_ViewBinding {
	private ViewVideoWarningMainActivity target;

	@UiThread
	public ViewVideoWarningMainActivity_ViewBinding(ViewVideoWarningMainActivity target) {
		// With no source given, the window's decor view is used, so the whole activity layout is
		// searched.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ViewVideoWarningMainActivity_ViewBinding(ViewVideoWarningMainActivity target, View source) {
		// The base binding runs first, so inherited fields are set before this class's own fields.
		super(target, source);

		// Kept only so that unbind can find which object to clear.
		this.target = target;

		// Each lookup throws if the id is absent from the layout or the view is of another type,
		// and the quoted field name appears in that error message.
		target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", PlayerView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.bt_Dot = Utils.findRequiredViewAsType(source, R.id.bt_dot, "field 'bt_Dot'", ImageView.class);
		target.playerVideo = Utils.findRequiredViewAsType(source, R.id.playerVideo, "field 'playerVideo'", ImageView.class);
		target.pauseView = Utils.findRequiredViewAsType(source, R.id.pauseView, "field 'pauseView'", ImageView.class);
		target.ic_Sound = Utils.findRequiredViewAsType(source, R.id.ic_sound, "field 'ic_Sound'", ImageView.class);
		target.ic_sound_mute = Utils.findRequiredViewAsType(source, R.id.ic_sound_mute, "field 'ic_sound_mute'", ImageView.class);
		target.bt_fullscreen = Utils.findRequiredViewAsType(source, R.id.bt_fullscreen, "field 'bt_fullscreen'", ImageView.class);
		target.ll_camera_source = Utils.findRequiredViewAsType(source, R.id.ll_camera_source, "field 'll_camera_source'", LinearLayout.class);
		target.recyclerViewSource = Utils.findRequiredViewAsType(source, R.id.rcv_camera_source, "field 'recyclerViewSource'", RecyclerView.class);
		target.recyclerViewAround = Utils.findRequiredViewAsType(source, R.id.rcv_camera_around, "field 'recyclerViewAround'", RecyclerView.class);
		target.tex_see_more = Utils.findRequiredViewAsType(source, R.id.tex_see_more, "field 'tex_see_more'", TextView.class);
		target.ll_view_video = Utils.findRequiredViewAsType(source, R.id.ll_view_video, "field 'll_view_video'", RelativeLayout.class);
		target.ll_camera_around = Utils.findRequiredViewAsType(source, R.id.ll_camera_around, "field 'll_camera_around'", LinearLayout.class);
		// imgNoCamera takes the img_ic_no_camera view, typed as an ImageView.
		target.imgNoCamera = Utils.findRequiredViewAsType(source, R.id.img_ic_no_camera, "field 'imgNoCamera'", ImageView.class);
	}

	@Override
	public void unbind() {
		ViewVideoWarningMainActivity target = this.target;
		// A second unbind finds target already null and throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.playerView = null;
		target.progressBar = null;
		target.bt_Dot = null;
		target.playerVideo = null;
		target.pauseView = null;
		target.ic_Sound = null;
		target.ic_sound_mute = null;
		target.bt_fullscreen = null;
		target.ll_camera_source = null;
		target.recyclerViewSource = null;
		target.recyclerViewAround = null;
		target.tex_see_more = null;
		target.ll_view_video = null;
		target.ll_camera_around = null;
		target.imgNoCamera =null;
		// The base bindings are cleared last, mirroring the constructor, where they were set
		// first.
		super.unbind();
	}
}
