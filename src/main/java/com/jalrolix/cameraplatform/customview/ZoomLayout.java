/*
 * ZoomLayout and PlayerViewExo share Zoomer, which holds one scale and translation. Zoomer feeds
 * touches to a ScaleGestureDetector only while enabled and to a GestureDetector always. After each
 * change it runs onChange, so the host copies the state onto its content through apply. Taps reach
 * performClick and the listener whether zoom is on or not.
 */
package com.jalrolix.cameraplatform.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.jalrolix.cameraplatform.listener.ICameraClickListener;

/**
 * A FrameLayout whose children can be pinch-zoomed and panned while zoom is on; setZoom(false)
 * puts them back. A single tap reaches the ICameraClickListener.
 */
public class ZoomLayout extends FrameLayout {
    private final Zoomer zoomer = new Zoomer(this, this::applyToChildren, this::performClick);
    private ICameraClickListener iCameraClickListener;

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoom(boolean isZoom) {
        zoomer.setEnabled(isZoom);
    }

    public void setiCameraClickListener(ICameraClickListener iCameraClickListener) {
        this.iCameraClickListener = iCameraClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoomer.onTouchEvent(event);
        // Returning true keeps the move and up events coming even when no child takes the down;
        // without it, a pan or tap would never complete.
        return true;
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs any OnClickListener and sends the accessibility click
        // event before the camera listener runs.
        super.performClick();
        if (iCameraClickListener != null) {
            iCameraClickListener.onClickCam();
        }
        return true;
    }

    private void applyToChildren() {
        // Every child gets the same state; a child added later keeps its own until the next
        // change.
        for (int i = 0; i < getChildCount(); i++) {
            zoomer.apply(getChildAt(i));
        }
    }

    /**
     * Pinch-zoom (1x to MAX_SCALE) and pan state of a host view, applied to its content with
     * apply. A single tap runs onTap, when given.
     */
    static class Zoomer extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        private static final float MAX_SCALE = 4f;

        private final View host;
        private final Runnable onChange;
        private final Runnable onTap;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        private boolean enabled;
        private float scale = 1f;
        private float translationX;
        private float translationY;

        Zoomer(View host, Runnable onChange, Runnable onTap) {
            this.host = host;
            this.onChange = onChange;
            this.onTap = onTap;
            this.scaleDetector = new ScaleGestureDetector(host.getContext(), this);
            this.gestureDetector = new GestureDetector(host.getContext(), this);
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Turning zoom off resets to 1x with no shift and reapplies at once. Turning it on
            // changes nothing until a gesture.
            if (!enabled) {
                scale = 1f;
                translationX = 0f;
                translationY = 0f;
                onChange.run();
            }
        }

        void onTouchEvent(MotionEvent event) {
            if (enabled) {
                scaleDetector.onTouchEvent(event);
            }
            gestureDetector.onTouchEvent(event);
            ViewParent parent = host.getParent();
            // While zoomed in, a scrolling parent is told not to intercept, so pans reach this
            // view instead of scrolling the parent.
            if (parent != null && scale > 1f) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        void apply(View view) {
            // With the pivot at the top-left, a content point x lands at x * scale + translationX,
            // the relation that onScale and clamp rely on.
            view.setPivotX(0f);
            view.setPivotY(0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
        }

        /**
         * Keeps the scaled content covering the host.
         */
        private void clamp() {
            // Translation stays between host size * (1 - scale) and 0. At width 1000 and 2x that
            // allows -1000 to 0, so no empty edge shows.
            translationX = Math.min(0f, Math.max(host.getWidth() * (1f - scale), translationX));
            translationY = Math.min(0f, Math.max(host.getHeight() * (1f - scale), translationY));
            onChange.run();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Keeps the focus point under the fingers. With focus 500, translation 0 and scale
            // going from 1 to 2, the ratio is 2 and translation becomes 500 - 500 * 2 = -500. At
            // 4x, a further spread gives ratio 1 and no shift.
            float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            float ratio = newScale / scale;
            translationX = detector.getFocusX() - (detector.getFocusX() - translationX) * ratio;
            translationY = detector.getFocusY() - (detector.getFocusY() - translationY) * ratio;
            scale = newScale;
            clamp();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return enabled;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Fires on the up of a quick tap without waiting to rule out a double tap.
            if (onTap != null) {
                onTap.run();
            }
            return onTap != null;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!enabled || scale <= 1f) {
                return false;
            }
            // distanceX is the previous position minus the current one. A finger moving 30 px left
            // gives 30, so translationX drops by 30 and the content follows the finger.
            translationX -= distanceX;
            translationY -= distanceY;
            clamp();
            return true;
        }
    }
}
