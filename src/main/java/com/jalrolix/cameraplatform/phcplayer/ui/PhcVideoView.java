/*
 * Zoomable container that hosts a TextureView and hands out its Surface as a video output target.
 * setupVideoView must run first, because it adds the TextureView and registers this view as its
 * listener; the Surface exists only after onSurfaceTextureAvailable and is released when the
 * texture is destroyed. getSurface returns null once released, and getBitmap captures the current
 * frame at screen width and 16:9 height.
 */
package com.jalrolix.cameraplatform.phcplayer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.jalrolix.cameraplatform.customview.ZoomLayout;

public class PhcVideoView extends ZoomLayout implements TextureView.SurfaceTextureListener {
    private TextureView textureView;
    private Surface surface;
    private boolean isRelease;

    public PhcVideoView(Context context) {
        super(context);
    }

    public PhcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds another TextureView; the field keeps only the latest, and isRelease is reset
     * so getSurface works again.
     */
    public void setupVideoView() {
        isRelease = false;
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        requestLayout();
        invalidate();
        addView(textureView);
    }

    public void enableZoom(boolean isZoom) {
        setZoom(isZoom);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            // If this fails, the exception is swallowed and surface keeps its previous value,
            // which may be null.
            if (textureView != null && textureView.getSurfaceTexture() != null) {
                this.surface = new Surface(textureView.getSurfaceTexture());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        // Nothing here reuses the texture, so TextureView releases the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public Surface getSurface() {
        if (isRelease()) {
            return null;
        } else {
            return surface;
        }
    }

    public boolean isRelease() {
        return isRelease;
    }

    /**
     * isRelease turns true only when a surface was actually released.
     */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
            isRelease = true;
        }
    }

    public Bitmap getBitmap() {
        // Example: a 1080-pixel-wide screen gives a 1080x607 bitmap, since 1080*9/16 = 607.5 is
        // truncated by integer division.
        int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (textureView != null)
            return textureView.getBitmap(SCREEN_WIDTH, SCREEN_WIDTH * 9 / 16);
        return null;
    }
}
