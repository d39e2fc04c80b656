/*
 * Unlike the real API, where YouTubePlayer is an interface and playback events arrive
 * asynchronously, this class calls onLoading, onLoaded and onVideoStarted synchronously inside
 * each load, and it never calls onVideoEnded or onAdStarted.
 */
package com.google.android.youtube.player;

import android.os.Bundle;

import java.util.List;

/**
 * Stand-in for the YouTube Android Player API's player: it plays the playlists that
 * YouTubeService holds, reporting each entry to its listener, and keeps what it plays in public
 * fields. Nothing is rendered.
 */
public class YouTubePlayer {

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public enum ErrorReason {
        NOT_PLAYABLE
    }

    public String playlistId, videoId;
    public int index, timeMillis;
    public boolean playing;
    private PlayerStateChangeListener listener;

    YouTubePlayer(Bundle state) {
        if (state != null) {
            playlistId = state.getString("playlistId");
            videoId = state.getString("videoId");
            index = state.getInt("index");
            timeMillis = state.getInt("timeMillis");
        }
    }

    Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("playlistId", playlistId);
        state.putString("videoId", videoId);
        state.putInt("index", index);
        state.putInt("timeMillis", timeMillis);
        return state;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    public void loadPlaylist(String playlistId) {
        loadPlaylist(playlistId, 0, 0);
    }

    public void loadPlaylist(String playlistId, int startIndex, int timeMillis) {
        this.playlistId = playlistId;
        this.index = startIndex;
        this.timeMillis = timeMillis;
        start();
    }

    public boolean hasNext() {
        return index + 1 < YouTubeService.videos(playlistId).size();
    }

    public void next() {
        index++;
        timeMillis = 0;
        start();
    }

    public void play() {
        playing = true;
    }

    private void start() {
        List<String> videos = YouTubeService.videos(playlistId);
        videoId = index < videos.size() ? videos.get(index) : null;
        playing = false;
        listener.onLoading();
        if (videoId == null || YouTubeService.unplayable.contains(videoId)) {
            listener.onError(ErrorReason.NOT_PLAYABLE);
            return;
        }
        listener.onLoaded(videoId);
        playing = true;
        listener.onVideoStarted();
    }
}
