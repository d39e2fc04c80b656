/*
 * Checks MainActivity under Robolectric against the stubbed player, thumbnail loader and tracker.
 * setUp serves 20 videos for each playlist to a fresh controller. Most tests then call build,
 * which gives window focus, where the screen is built, and idles 10 ms so the posted
 * initializations and thumbnail loads run. Thumbnails are matched by colour, since the stub loader
 * draws each video as a ColorDrawable of YouTubeService.thumbnail. Playback is read from the stub
 * player's public fields.
 */
package com.lanlazo.olaoloplayer;

import static com.lanlazo.olaoloplayer.Launcher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.youtube.player.YouTubeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        // Tests that need fewer videos or failing entries call serve again before build; serve
        // clears the earlier lists first.
        Launcher.serve(activity, 20);
    }

    private void build() {
        // Without the focus change the slots stay null, as firstWindowFocusBuildsTheScreenOnce
        // shows.
        controller.setup().windowFocusChanged(true);
        idle(10);
    }

    private String video(int index) {
        // Reads currentPlaylist on each call, so after a playlist switch it names the new
        // playlist's videos.
        return activity.playlists[activity.currentPlaylist] + "-" + index;
    }

    private void assertShows(ImageView slot, String video) {
        // The cast fails for any drawable that the stub loader did not set, and the click listener
        // shows that the slot was made tappable.
        assertEquals(YouTubeService.thumbnail(video), ((ColorDrawable) slot.getDrawable()).getColor());
        assertTrue(slot.hasOnClickListeners());
    }

    private void assertEmpty(ImageView slot) {
        assertNull(slot.getDrawable());
        assertFalse(slot.hasOnClickListeners());
    }

    /**
     * Tags hold playlist indexes, so this returns the first button for a playlist other than the
     * current one, and fails the test if every button matches.
     */
    private ImageView otherPlaylistButton() {
        for (ImageView button : activity.playlistsButtons) {
            if ((Integer) button.getTag() != activity.currentPlaylist) {
                return button;
            }
        }
        throw new AssertionError();
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void firstWindowFocusBuildsTheScreenOnce() {
        controller.setup();
        idle(10);
        assertNull(activity.videosButtons);

        controller.windowFocusChanged(true);
        idle(10);
        ImageView[] slots = activity.videosButtons;
        // Losing focus and regaining it must not rebuild anything; assertSame checks that the same
        // slot array is kept.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        idle(10);

        assertSame(slots, activity.videosButtons);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        LinearLayout strip = activity.playlistsButtonsLayout;
        assertEquals(50, strip.getChildCount());
        Set<Integer> tags = new HashSet<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            int tag = (Integer) strip.getChildAt(i).getTag();
            tags.add(tag);
            assertEquals(activity.getResources().getIdentifier("playlist_" + tag, "drawable",
                    activity.getPackageName()), shadowOf(((ImageView) strip.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(50, tags.size());
        assertTrue(tags.contains(0) && tags.contains(49));
        assertEquals(500, activity.playlistsButtonsScrollView.getScrollX());

        int side = activity.side;
        // For example, a top row 800 px wide, a right column 300 px high and side 100 give 8 + 2 *
        // 3 = 14 slots, so the left column holds as many slots as the right one.
        assertEquals(activity.videoButtonsLayoutTop.getWidth() / side
                + 2 * (activity.videoButtonsLayoutRight.getHeight() / side), slots.length);
        assertTrue(slots.length > 2);
        LinearLayout left = activity.videoButtonsLayoutLeft;
        // Slot numbering starts at the bottom of the left column and runs up it, then continues
        // into the top row at index left.getChildCount().
        assertSame(slots[0], left.getChildAt(left.getChildCount() - 1));
        assertSame(slots[left.getChildCount()], activity.videoButtonsLayoutTop.getChildAt(0));
    }

    @Test
    public void readyPlayerStartsTheCurrentPlaylistFromItsFirstVideo() {
        build();
        assertEquals(activity.playlists[activity.currentPlaylist], activity.player.playlistId);
        assertEquals(video(0), activity.player.videoId);
        assertTrue(activity.player.playing);
    }

    @Test
    public void restoredPlayerKeepsItsVideoAndOnlyResumes() {
        build();
        activity.videosButtons[3].performClick();
        String playlist = activity.player.playlistId;
        String video = activity.player.videoId;

        // recreate makes a new activity instance, so the field must be read again; the stub base
        // activity carries the player state across through the saved instance state.
        controller.recreate().windowFocusChanged(true);
        activity = controller.get();
        idle(10);

        assertEquals(playlist, activity.player.playlistId);
        assertEquals(video, activity.player.videoId);
        // The restored stub player only plays once play is called, so this shows the activity
        // resumes the restored video rather than loading the playlist again.
        assertTrue(activity.player.playing);
    }

    @Test
    public void thumbnailsFillEverySlotInOrder() {
        build();
        for (int i = 0; i < activity.videosButtons.length; i++) {
            assertShows(activity.videosButtons[i], video(i));
        }
    }

    @Test
    public void failedThumbnailTakesNoSlotAndThePlaylistEndStopsTheChain() {
        // With four videos and entry 1 failing, slots get videos 0, 2 and 3. The failed entry
        // takes no slot, and after entry 3 the loader has no next entry, so the remaining slots
        // stay empty.
        Launcher.serve(activity, 4);
        for (String playlist : activity.playlists) {
            YouTubeService.noThumbnail.add(playlist + "-1");
        }
        build();
        ImageView[] slots = activity.videosButtons;
        assertShows(slots[0], video(0));
        assertShows(slots[1], video(2));
        assertShows(slots[2], video(3));
        for (int i = 3; i < slots.length; i++) {
            assertEmpty(slots[i]);
        }
        slots[1].performClick();
        // The slot plays the video it shows, not the entry at its own index.
        assertEquals(video(2), activity.player.videoId);
    }

    @Test
    public void loadsThatFinishWhilePausedFillNothingUntilTheResume() {
        build();
        otherPlaylistButton().performClick();
        // Pausing before idling makes the posted loads run while paused; they must leave the slots
        // empty until resume reloads them.
        controller.pause();
        idle(10);
        for (ImageView slot : activity.videosButtons) {
            assertEmpty(slot);
        }
        controller.resume();
        idle(10);
        for (int i = 0; i < activity.videosButtons.length; i++) {
            assertShows(activity.videosButtons[i], video(i));
        }
    }

    @Test
    public void tappingAThumbnailPlaysItsVideoAndDimsIt() {
        build();
        ImageView slot = activity.videosButtons[2];
        slot.performClick();
        assertEquals(video(2), activity.player.videoId);
        assertTrue(activity.player.playing);
        assertEquals(0.6f, slot.getAlpha(), 0);
        // A tapped slot has alpha 0.6 and a top padding of 4, while an untapped slot keeps alpha 1
        // and a padding of 2.
        assertEquals(4, slot.getPaddingTop());
    }

    @Test
    public void handledTapBlocksBothKindsOfButtonForASecond() {
        build();
        int playlist = activity.currentPlaylist;
        activity.videosButtons[2].performClick();
        activity.videosButtons[0].performClick();
        otherPlaylistButton().performClick();
        assertEquals(video(2), activity.player.videoId);
        assertEquals(1f, activity.videosButtons[0].getAlpha(), 0);
        assertEquals(playlist, activity.currentPlaylist);

        // The first tap happens at clock time 0; after exactly 1000 ms a tap is handled again.
        idle(1000);
        activity.videosButtons[0].performClick();
        assertEquals(video(0), activity.player.videoId);
    }

    @Test
    public void tappingAPlaylistButtonPlaysItAndRefillsTheSlots() {
        build();

        activity.videosButtons[1].performClick();
        // The wait lets the one-second block lift so that the playlist tap is handled; the dimmed
        // slot 1 must then be reset with the others.
        idle(1000);
        ImageView button = otherPlaylistButton();
        button.performClick();

        assertEquals(button.getTag(), activity.currentPlaylist);
        assertEquals(video(0), activity.player.videoId);
        for (ImageView slot : activity.videosButtons) {
            assertEmpty(slot);
            assertEquals(2, slot.getPaddingTop());
            assertEquals(1f, slot.getAlpha(), 0);
        }
        idle(10);
        for (int i = 0; i < activity.videosButtons.length; i++) {
            assertShows(activity.videosButtons[i], video(i));
        }
    }

    @Test
    public void playlistTapBeforeThePlayerIsReadyOnlyChangesTheCurrentPlaylist() {
        controller.setup();
        // Running one task at a time stops just after the slots exist, before the player's posted
        // initialization has run, so the playlist tap meets a null player.
        activity.onWindowFocusChanged(true);
        while (activity.videosButtons == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ImageView button = otherPlaylistButton();
        button.performClick();
        assertEquals(button.getTag(), activity.currentPlaylist);
        assertNull(activity.player);

        idle(10);
        // Once ready, the player starts the newly chosen playlist rather than the one that was
        // current at startup.
        assertEquals(video(0), activity.player.videoId);
        assertShows(activity.videosButtons[0], video(0));
    }

    @Test
    public void playlistTapBeforeTheThumbnailLoaderIsReadyStillFillsTheSlots() {
        controller.setup();
        activity.onWindowFocusChanged(true);
        // Here the loop stops as soon as the player exists, so the tap meets the thumbnail
        // loader's initialization while it is still pending.
        while (activity.player == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        otherPlaylistButton().performClick();
        idle(10);
        assertEquals(video(0), activity.player.videoId);
        assertShows(activity.videosButtons[0], video(0));
    }

    @Test
    public void unplayableVideoIsSkippedAndOnTheLastEntryPlaybackStops() {
        Launcher.serve(activity, 4);
        for (String playlist : activity.playlists) {
            YouTubeService.unplayable.addAll(Arrays.asList(playlist + "-0", playlist + "-3"));
        }
        build();
        // Video 0 reports an error, and the activity moves to the next entry, which plays.
        assertEquals(video(1), activity.player.videoId);
        assertTrue(activity.player.playing);

        activity.videosButtons[3].performClick();
        assertEquals(video(3), activity.player.videoId);
        // Video 3 is the last of the four entries, so after its error there is no next video and
        // playback stays stopped.
        assertFalse(activity.player.playing);
    }

    @Test
    public void backShowsTheGiftsOverTheMainLayoutThenCloses() {
        controller.setup();
        back();
        controller.windowFocusChanged(true);
        // Times on the looper clock from this focus: a press at 2400 ms shows nothing, and one at
        // 2500 ms shows the gifts. After that, a press 1400 ms later does not close the app, but
        // one 1500 ms later does.
        idle(2400);
        back();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.mainLayout));

        idle(100);
        back();
        // Fragment transactions are committed asynchronously, so they are run here before the
        // lookup.
        activity.getFragmentManager().executePendingTransactions();
        FragmentGifts gifts = (FragmentGifts) activity.getFragmentManager().findFragmentById(R.id.mainLayout);
        assertSame(activity.mainLayout, gifts.getView().getParent());

        idle(1400);
        back();
        assertFalse(activity.isFinishing());
        idle(100);
        back();
        assertTrue(activity.isFinishing());
        // Keys other than back are not consumed by onKeyDown.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void startAndStopAreReportedToTheTracker() {
        controller.setup();
        EasyTracker tracker = EasyTracker.getInstance(activity);
        assertEquals(Arrays.asList("MainActivity start"), tracker.hits);
        // The stub tracker keeps its hits per application, so start is still listed when stop is
        // added.
        controller.pause().stop();
        assertEquals(Arrays.asList("MainActivity start", "MainActivity stop"), tracker.hits);
    }
}
