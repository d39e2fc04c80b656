package com.google.android.youtube.player;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for YouTube's servers behind the player and thumbnail stand-ins: what they serve is
 * given here by the caller (the launcher or a test), playlist id to its video ids.
 */
public final class YouTubeService {

    public static final Map<String, List<String>> playlists = new HashMap<>();
    /** Videos that the player reports as an error. */
    public static final Set<String> unplayable = new HashSet<>();
    /** Videos whose thumbnail fails to load. */
    public static final Set<String> noThumbnail = new HashSet<>();

    private YouTubeService() {
    }

    /** A video's thumbnail: a solid colour of its own. */
    public static int thumbnail(String videoId) {
        return Color.HSVToColor(new float[] {Math.floorMod(videoId.hashCode() * 37, 360), 0.7f, 0.8f});
    }

    static List<String> videos(String playlistId) {
        List<String> videos = playlists.get(playlistId);
        return videos == null ? new ArrayList<String>() : videos;
    }
}
