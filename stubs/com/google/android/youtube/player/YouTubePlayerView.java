package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the YouTube Android Player API's player view. It renders nothing; initialize
 * reports a YouTubePlayer later on the main looper, restored if its activity was recreated.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        YouTubeBaseActivity activity = (YouTubeBaseActivity) getContext();
        final boolean wasRestored = activity.restoredPlayerState != null;
        final YouTubePlayer player = new YouTubePlayer(activity.restoredPlayerState);
        activity.restoredPlayerState = null;
        activity.player = player;
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, wasRestored);
            }
        });
    }
}
