/*
 * Creating it registers it on the given RecyclerView. The listener, set later, is called only on
 * ACTION_UP when the move from the stored down point qualifies, and nothing is reported while no
 * listener is set.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a sideways swipe over a RecyclerView, from where the finger went down to where it went
 * up. It watches through an item touch listener, which also sees the touches the children take,
 * and never consumes one, so taps and scrolls still reach the list and its children.
 */
public class SwipeDetector extends RecyclerView.SimpleOnItemTouchListener {

	/**
	 * A swipe must travel more than 120 px sideways, the same distance as OnSwipeTouchListener's,
	 * and further sideways than up or down.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;

	private onSwipeEvent swipeEventListener;
	/**
	 * Position of the last ACTION_DOWN in RecyclerView coordinates; each new touch overwrites it.
	 */
	private float downX, downY;

	public SwipeDetector(RecyclerView v) {
		v.addOnItemTouchListener(this);
	}

	public void setOnSwipeListener(onSwipeEvent listener) {
		swipeEventListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeEventListener != null) {
			float deltaX = event.getX() - downX;
			// For example, down at (300, 200) and up at (150, 240) gives deltaX -150, which is
			// larger than the 40 px vertical move and larger than 120, so RIGHT_TO_LEFT is
			// reported.
			if (Math.abs(deltaX) > Math.abs(event.getY() - downY) && Math.abs(deltaX) > SWIPE_MIN_DISTANCE) {
				swipeEventListener.SwipeEventDetected(rv, deltaX < 0 ? SwipeTypeEnum.RIGHT_TO_LEFT : SwipeTypeEnum.LEFT_TO_RIGHT);
			}
		}
		return false;
	}

	public interface onSwipeEvent {
		void SwipeEventDetected(View v, SwipeTypeEnum SwipeType);
	}

	public enum SwipeTypeEnum {
		RIGHT_TO_LEFT, LEFT_TO_RIGHT
	}
}
