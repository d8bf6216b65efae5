/*
 * Callbacks for a row's tap or long press, given its position and item.
 */
package com.jalrolix.cameraplatform.ui.adapter;

public interface OnItemClickListener<T> {
	
	void onClick(int position, T object, int id);
	
	void onLongClick(int position, T object);

}
