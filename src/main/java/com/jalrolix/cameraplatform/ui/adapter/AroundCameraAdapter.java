/*
 * Adapter for a short list of nearby cameras. Each row shows a camera name and a Picasso-loaded
 * image, and taps go to one ClickItemAD listener. Rows are bound from the list handed to the base
 * adapter, but the row count comes from the separate mediaDTOListArounds list, capped at limit. A
 * counted position with no entry in the base list hits the catch in onBindViewHolder and stays
 * unbound.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListAround;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class AroundCameraAdapter extends BaseAdapter<MediaDTOListAround, AroundCameraAdapter.AroundCameraViewHolder> {

	private ClickItemAD itemClick;
	private List<MediaDTOListAround> mediaDTOListArounds;
	/**
	 * The largest number of rows shown; it stays 4 unless setLimit changes it.
	 */
	private int limit = 4;
	private Context context;
	private Dialog progressDialog;
	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	public AroundCameraAdapter(Activity activity, List<MediaDTOListAround> cameraList, Context context, List<MediaDTOListAround> mediaDTOListArounds) {
		super(activity, cameraList);
		this.context = context;
		this.mediaDTOListArounds = mediaDTOListArounds;
	}

	@Override
	public void onBindViewHolder(AroundCameraViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		try {
			MediaDTOListAround entity = getDatas().get(position);
			if (entity == null) {
				return;
			}
			holder.bindData(entity,position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not notify the adapter, so the caller must redraw the list for a new limit to show.
	 */
	public void setLimit(int limit) {
		this.limit = limit;

	}

	/**
	 * Returns the smaller of the list size and limit: 7 cameras with limit 4 give 4 rows, and 3
	 * cameras give 3.
	 */
	@Override
	public int getItemCount() {
		Log.d("getItemCount: ", "" + limit);
		if (mediaDTOListArounds != null) {
			if (mediaDTOListArounds.size() > limit)
				return limit;
			else {
				return mediaDTOListArounds.size();
			}
		} else {
			return 0;
		}
	}

	@Override
	public AroundCameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_around, parent, false);
		return new AroundCameraViewHolder(view);
	}

	/**
	 * @param accList: change data
	 */
	public void changeDataAdapter(List<MediaDTOListAround> accList) {
		// Replaces only the base list; the row count still follows mediaDTOListArounds unless both
		// refer to the same list.
		getDatas().clear();
		getDatas().addAll(accList);
		notifyDataSetChanged();
	}


	/**
	 * ViewHolder class
	 */
	class AroundCameraViewHolder extends BaseViewHolder<MediaDTOListAround> {

		@BindView(R.id.img_camera_around)
		ImageView img_camera_around;


		@BindView(R.id.tv_nameCamera_around)
		TextView tv_nameCamera;

		@BindView(R.id.ll_no_camera)
		LinearLayout ll_no_camera;

		public AroundCameraViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void bindData(MediaDTOListAround entity, int position) {
			tv_nameCamera.setText(entity.getCameraName());
			callImager(entity.getImage(), img_camera_around, ll_no_camera);
			// The image and the no-camera layout both call the same listener, which may be unset,
			// hence the null checks.
			img_camera_around.setOnClickListener(v -> {
				if (itemClick != null) {
					Log.e("AAAAAAAA", "onClick: ");
					itemClick.onClick(entity, position);
				}
			});
			ll_no_camera.setOnClickListener(v -> {
				if (itemClick != null) {
					Log.e("AAAAAAAA", "onClick: ");
					itemClick.onClick(entity, position);
				}
			});
		}


	}

	public interface ClickItemAD {
		void onClick(MediaDTOListAround entity, int position);
	}

	public void setItemClick(ClickItemAD itemClick) {
		this.itemClick = itemClick;
	}

	private void callImager(String urlImage, ImageView imageView, LinearLayout ll_no_camera) {
		try {
			// The error drawable also serves as the placeholder, so a slow load and a failed load
			// look alike. Any exception from the request is logged, and the view is left as it
			// was.
			Picasso.get().load(urlImage).error(R.drawable.ic_vector_error)
					.placeholder(R.drawable.ic_vector_error).into(imageView);
		} catch (Exception e) {
			Log.e("AAAAAA", "callImager:EROOR " + e);
			e.printStackTrace();
		}
	}
}
