/*
 * Feeds every touch to a Zoomer, which scales and shifts the video surface view. It then still
 * hands the event to PlayerView, so the player's own touch handling keeps working.
 */
package com.jalrolix.cameraplatform.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * PlayerView whose video can be pinch-zoomed and panned while zoom is on. The layout must give it
 * app:surface_type="texture_view": callers snapshot getVideoSurfaceView() as a TextureView.
 */
public class PlayerViewExo extends PlayerView {
    /**
     * No tap callback is given, so taps are left to PlayerView.
     */
    private final ZoomLayout.Zoomer zoomer = new ZoomLayout.Zoomer(this, this::applyZoom, null);

    public PlayerViewExo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoom(boolean isZoom) {
        zoomer.setEnabled(isZoom);
    }

    private void applyZoom() {
        zoomer.apply(getVideoSurfaceView());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoomer.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
