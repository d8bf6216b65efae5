/*
 * Stand-in for ExoPlayerFactory (removed from ExoPlayer after 2.11), written for this app from its
 * caller: only newSimpleInstance(Context, TrackSelector, LoadControl), handed on to the
 * SimpleExoPlayer.Builder of the ExoPlayer on the class path.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
            LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }
}
