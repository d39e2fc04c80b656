/*
 * Drives MainActivity through create, resume and window focus against the stubbed YouTube service,
 * then prints the playlist strip, the thumbnail slots, the player's state and the fullscreen flag.
 * serve must fill YouTubeService before the lifecycle runs, because the player and thumbnail stubs
 * read the playlists when they load. idle then lets the posted player and loader initializations
 * and the chain of thumbnail loads run. MainActivityTest reuses both helpers.
 */
package com.lanlazo.olaoloplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric, its host here, and prints what the screen then holds:
 * mvn test -Dtest=Launcher. Its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** The servers' part: each playlist of the app gets videos "playlistId-0" to "playlistId-(count-1)". */
    static void serve(MainActivity activity, int count) {
        // The maps are static, so entries from an earlier test or a smaller serve call could
        // otherwise remain and change what the stubs play or draw.
        YouTubeService.playlists.clear();
        YouTubeService.unplayable.clear();
        YouTubeService.noThumbnail.clear();
        for (String playlist : activity.playlists) {
            List<String> videos = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // For a playlist id P and a count of 3, the list is P-0, P-1, P-2, so a video's
                // index in its playlist can be read from its id.
                videos.add(playlist + "-" + i);
            }
            YouTubeService.playlists.put(playlist, videos);
        }
    }

    /** Runs the main looper on its clock, posted delays included. */
    static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward by the given time and runs every
        // task that falls due within it, so delayed posts run as well as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        // activity.playlists can already be read because controller.get() returns the constructed
        // but not yet created instance.
        serve(activity, 20);
        controller.create().start().resume().visible().windowFocusChanged(true);
        // Three seconds of looper time is enough for the posted initializations and for every
        // thumbnail load, since each stub load is posted with no delay.
        idle(3000);

        StringBuilder strip = new StringBuilder();
        for (int i = 0; i < activity.playlistsButtonsLayout.getChildCount(); i++) {
            strip.append(' ').append(activity.playlistsButtonsLayout.getChildAt(i).getTag());
        }
        int shown = 0;
        for (ImageView slot : activity.videosButtons) {
            // A slot counts as showing a thumbnail only once the loader has set a drawable on it.
            shown += slot.getDrawable() != null ? 1 : 0;
        }
        YouTubePlayer player = activity.player;
        System.out.println("Playlist buttons (" + activity.playlistsButtonsLayout.getChildCount()
                + ", scrolled " + activity.playlistsButtonsScrollView.getScrollX() + " px):" + strip);
        System.out.println("Thumbnail slots: " + activity.videosButtons.length + ", showing a thumbnail: " + shown);
        System.out.println("Player: playlist " + activity.currentPlaylist + " (" + player.playlistId + "), video "
                + player.index + " (" + player.videoId + "), " + (player.playing ? "playing" : "stopped"));
        System.out.println("Status bar hidden: "
                + ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0));
    }
}
