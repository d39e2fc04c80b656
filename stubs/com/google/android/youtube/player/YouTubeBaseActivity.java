package com.google.android.youtube.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the YouTube Android Player API's base activity. It keeps its player's state in the
 * saved instance state, so the first player initialized after a recreation comes back restored.
 */
public class YouTubeBaseActivity extends Activity {

    private static final String PLAYER_STATE = "YouTubeBaseActivity.player";

    YouTubePlayer player;
    Bundle restoredPlayerState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoredPlayerState = savedInstanceState.getBundle(PLAYER_STATE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            outState.putBundle(PLAYER_STATE, player.saveState());
        }
    }
}
