package com.google.android.youtube.player;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the YouTube Android Player API's thumbnail loader. Each load finishes later on the
 * main looper: a video's thumbnail is a solid colour of its own, put into the thumbnail view
 * before onThumbnailLoaded; a video in YouTubeService.noThumbnail reports onThumbnailError.
 */
public class YouTubeThumbnailLoader {

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    public enum ErrorReason {
        NO_THUMBNAIL
    }

    private final YouTubeThumbnailView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnThumbnailLoadedListener listener;
    private List<String> videos;
    private int index;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    /** Loads the playlist's first entry; a load still pending from before is dropped. */
    public void setPlaylist(String playlistId) {
        setPlaylist(playlistId, 0);
    }

    /** Loads the playlist's entry skipTo; a load still pending from before is dropped. */
    public void setPlaylist(String playlistId, int skipTo) {
        videos = YouTubeService.videos(playlistId);
        index = skipTo;
        load();
    }

    public boolean hasNext() {
        return index + 1 < videos.size();
    }

    public void next() {
        index++;
        load();
    }

    /** Pending loads are dropped and none report after this. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        videos = null;
    }

    private void load() {
        handler.removeCallbacksAndMessages(null);
        final String videoId = index < videos.size() ? videos.get(index) : null;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (videoId == null || YouTubeService.noThumbnail.contains(videoId)) {
                    listener.onThumbnailError(view, ErrorReason.NO_THUMBNAIL);
                } else {
                    view.setImageDrawable(new ColorDrawable(YouTubeService.thumbnail(videoId)));
                    listener.onThumbnailLoaded(view, videoId);
                }
            }
        });
    }
}
