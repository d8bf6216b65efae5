/*
 * Base row holder that fills its @BindView fields from the row view at construction and leaves
 * subclasses to implement bindData for one item.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
	
	private View view;
	
	public BaseViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		this.view = itemView;
	}
	
	public abstract void bindData (T data, int position);

	public View getView () {
		return
			view;
	}
}
