package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialization result. The stand-in player
 * service never fails, so it has no values.
 */
public enum YouTubeInitializationResult {
}
