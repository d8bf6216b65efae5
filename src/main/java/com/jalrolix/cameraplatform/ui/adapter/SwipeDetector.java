package com.jalrolix.cameraplatform.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a swipe over a view, from where the finger went down to where it went up. It never
 * consumes the touch, so taps and scrolls still reach the view and its children.
 */
public class SwipeDetector implements View.OnTouchListener {

	/**
	 * A swipe must travel more than 120 px along its main axis, the same distance as
	 * OnSwipeTouchListener's.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;

	private final View view;
	private onSwipeEvent swipeEventListener;
	private float downX, downY;

	public SwipeDetector(View v) {
		view = v;
		if (v instanceof RecyclerView) {
			// A RecyclerView's own touch listener misses the touches its children take, so it
			// is watched through an item touch listener that sees every event.
			((RecyclerView) v).addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
				@Override
				public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
					return onTouch(rv, e);
				}
			});
		} else {
			v.setOnTouchListener(this);
		}
	}

	public void setOnSwipeListener(onSwipeEvent listener) {
		swipeEventListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float deltaX = event.getX() - downX;
				float deltaY = event.getY() - downY;
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					if (Math.abs(deltaX) > SWIPE_MIN_DISTANCE) {
						onSwipe(deltaX < 0 ? SwipeTypeEnum.RIGHT_TO_LEFT : SwipeTypeEnum.LEFT_TO_RIGHT);
					}
				} else if (Math.abs(deltaY) > SWIPE_MIN_DISTANCE) {
					onSwipe(deltaY < 0 ? SwipeTypeEnum.BOTTOM_TO_TOP : SwipeTypeEnum.TOP_TO_BOTTOM);
				}
				break;
		}
		return false;
	}

	private void onSwipe(SwipeTypeEnum swipeType) {
		if (swipeEventListener != null) {
			swipeEventListener.SwipeEventDetected(view, swipeType);
		}
	}

	public interface onSwipeEvent {
		void SwipeEventDetected(View v, SwipeTypeEnum SwipeType);
	}

	public enum SwipeTypeEnum {
		RIGHT_TO_LEFT, LEFT_TO_RIGHT, TOP_TO_BOTTOM, BOTTOM_TO_TOP
	}
}
