/*
 * Declares MediaController-style calls: show, hide, anchor view, enable and player binding. It
 * adds showOnce, which takes a View.
 */
package com.jalrolix.cameraplatform.listener;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    public void hide();

    public boolean isShowing();

    public void setAnchorView(View view);

    public void setEnabled(boolean enabled);

    public void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void show(int timeout);

    public void show();

    public void showOnce(View view);

}
