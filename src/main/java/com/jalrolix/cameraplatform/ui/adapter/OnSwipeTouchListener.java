/*
 * Turns touches on a RecyclerView into row-level tap and horizontal swipe callbacks. Every
 * intercepted event is fed to a gesture detector but never claimed, so the list keeps scrolling
 * normally. The detector reports either a confirmed single tap, with the child view under it, or a
 * fling that qualifies as a left or right swipe, to the OnTouchActionListener given at
 * construction.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OnSwipeTouchListener implements RecyclerView.OnItemTouchListener {
	
	private static final String	TAG					= OnSwipeTouchListener.class.getName();
	/**
	 * Minimum horizontal travel in pixels between fling start and end for a swipe.
	 */
	private static final int	SWIPE_MIN_DISTANCE = 120;
	/**
	 * A fling that drifts more than this many pixels vertically is treated as a scroll and
	 * ignored.
	 */
	private static final int	SWIPE_MAX_OFF_PATH = 250;
	/**
	 * Minimum horizontal fling speed, in pixels per second.
	 */
	private static final int	SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetectorCompat	mGestureDetector;
	private OnTouchActionListener	mOnTouchActionListener;

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Returning false leaves the event to RecyclerView and its children; the detector only
		// observes it.
		mGestureDetector.onTouchEvent(e);
		return
			false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	public interface OnTouchActionListener {
        void onLeftSwipe(View view, int position);
        void onRightSwipe(View view, int position);
        void onClick(View view, int position);
    }

    public OnSwipeTouchListener(Context context, final RecyclerView recyclerView,
                                OnTouchActionListener listener) {
        mOnTouchActionListener = listener;
        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (recyclerView != null) {
                    View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    mOnTouchActionListener.onClick(view, recyclerView.getChildPosition(view));
                }
                return
                    false;
            }

            @Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				try {
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                        return
                            false;
                    }
                    View view = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                    int position = recyclerView.getChildAdapterPosition(view);
                    // A left swipe needs the finger to end more than 120 px left of where it
                    // began, e.g. from x 400 to x 250 (150 px) at -900 px/s. A right swipe needs
                    // the same distance the other way.
                    if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        if (mOnTouchActionListener != null) {
                            mOnTouchActionListener.onLeftSwipe(view, position);
                            return
                                true;
                        }
                    } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        if (mOnTouchActionListener != null && view != null) {
                            mOnTouchActionListener.onRightSwipe(view, position);
                        }
                    }
                } catch (Exception e) {
					Log.e( TAG, e.getMessage(), e );
                }
                return
                    false;
            }
        });
    }
}
