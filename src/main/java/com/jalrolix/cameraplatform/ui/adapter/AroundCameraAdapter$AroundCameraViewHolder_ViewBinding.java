/*
 * ButterKnife binding for a nearby-camera row holder. The constructor looks up the name text, the
 * image and the no-camera layout by id in the row view and stores them on the holder. unbind nulls
 * those three fields and works only once.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class AroundCameraAdapter$AroundCameraViewHolder_ViewBinding implements Unbinder {
	private AroundCameraAdapter.AroundCameraViewHolder target;

	@UiThread
	public AroundCameraAdapter$AroundCameraViewHolder_ViewBinding(AroundCameraAdapter.AroundCameraViewHolder target, View source) {
		this.target = target;

		// The field tv_nameCamera is filled from the tv_nameCamera_around id; a missing or wrongly
		// typed view throws.
		target.tv_nameCamera = Utils.findRequiredViewAsType(source, R.id.tv_nameCamera_around, "field 'tv_nameCamera'", TextView.class);
		target.img_camera_around = Utils.findRequiredViewAsType(source, R.id.img_camera_around, "field 'img_camera_around'", ImageView.class);
		target.ll_no_camera = Utils.findRequiredViewAsType(source, R.id.ll_no_camera, "field 'll_no_camera'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AroundCameraAdapter.AroundCameraViewHolder target = this.target;
		// A repeated unbind throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_nameCamera = null;
		target.img_camera_around = null;
		target.ll_no_camera = null;
	}
}
