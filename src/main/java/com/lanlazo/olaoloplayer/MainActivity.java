/*
 * Plays a randomly chosen playlist in an embedded YouTube player, framed by thumbnail buttons on
 * the left, top and right, with a horizontally scrolling strip of playlist buttons in shuffled
 * order. Setup waits for the first window focus, because it needs measured view sizes. initialize
 * then builds the playlist strip, creates the thumbnail slots and starts both the player and a
 * hidden thumbnail view. Thumbnails load as a chain: each loaded or failed entry asks the loader
 * for the next one, and each loaded one fills the next slot. The shared fields currentPlaylist,
 * currentThumbnail and skippedThumbnails tie slots to playlist entries, while timed click and
 * back-key blocks throttle input.
 */
package com.lanlazo.olaoloplayer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.Random;

/**
 * Serves as the initialization listener for both the player and the thumbnail view; the two
 * onInitializationSuccess overloads are told apart only by their parameter types.
 */
public class MainActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, YouTubeThumbnailView.OnInitializedListener {

    private static final String LOG_TAG = "DevLog";

    YouTubePlayerView youTubePlayerView;
    LinearLayout videoButtonsLayoutLeft, videoButtonsLayoutRight,
            videoButtonsLayoutTop, playlistsButtonsLayout;
    RelativeLayout mainLayout;
    HorizontalScrollView playlistsButtonsScrollView;

    Context context;
    Resources resources;
    String thisPackageName;
    Random rand;

    int screenWidth, screenHeight;
    float density;

    /**
     * initialized lets the focus-driven setup run once; backBlock starts true so back presses are
     * ignored until 2.5 s after initialize; backVisible records that FragmentGifts is already
     * showing, so the next back press finishes instead.
     */
    boolean initialized = false, activityON = false,

    playerInitialized = false, backBlock = true, backVisible = false;

    YouTubePlayer player;
    private YouTubeThumbnailView thumbnailView;
    private YouTubeThumbnailLoader thumbnailLoader;

    View.OnClickListener videoButtonClickListener;
    /**
     * playlistsButtons has a fixed 50 entries, matching the 50 entries of playlists and
     * playlistsOrder; videosButtons is sized later in initializeYoutube from the measured layout.
     */
    ImageView videosButtons[], playlistsButtons[] = new ImageView[50];

    /**
     * Index into this array is the playlist's identity: button tags, currentPlaylist and the
     * drawable name playlist_<index> all use it.
     */
    String playlists[] = new String[] {"UUZzfOkvfLKdKYEWAZ_Vc0zg",
            "UUZA2NJWgiWtLQZPfMhhEZUQ", "UUyall7gCn2ZCoH8YHK0qkYw",
            "UUqKNzUHmCrvZsFDzpAR3GjA", "UUqdGW_m8Rim4FeMM29keDEg",
            "UUP-Ng5SXUEt0VE-TXqRdL6g", "UUoookXUzPciGrEZEXmh4Jjg",
            "UUO57TfgTfxIb3bhpZQmySFg", "UUXVCgDuD_QCkI7gTKU7-tpg",
            "UUwl5RE0vM0sBVQzRvM965fw", "UUwC-DciMGGk9AgpJ3hpreHw",
            "UU_h1V8xtEbtEYWKgStn7dWA", "UU0HXuyHJ_fGlTf8UrnFEzwA",
            "UU1IBUACUjPIqO1GDOmZpOTA", "UU3djj8jS0370cu_ghKs_Ong",
            "UU3q2YwNGj7ktNf70PqMW72g", "UU5vVe2R4ucoMzJP53o38Yaw",
            "UU5XMF3Inoi8R9nSI8ChOsdQ", "UU7Gf2tZ8coTX2ckTPgn62iQ",
            "UU7HDXQHPJEvUBDQbPpcB9bw", "UU59ejpMDHCZESZid3Q4UGvg",
            "UUA4plE8LqhERSNUiYDuVUFg", "UUAOtE1V7Ots4DjM8JLlrYgg",
            "UUB0ABGbdSggBXLF0UdN4d5A", "UU-biucJWhM8HwjsQ96uoIUw",
            "UUbLXfrb6dT54QtedNWXY2AQ", "UUbt63GNsB5wet6NO3dmhssA",
            "UUCqfeRvVTktBzoQckJLkV2Q", "UUDBQdJsUA9i8Had_jXCP0bg",
            "UUdDk0wzlLnGqd191zJlh7gg", "UUelMeixAOTs2OQAAi9wU8-g",
            "UUFiRxi7pyuF1gcb2WLAwnig", "UUG3o_SgXSdZoJDKq1GyQoAQ",
            "UUGGUhTNMq9ZrwVEqYbePHSA", "UUhGJGhZ9SOOHvBB0Y4DOO_w",
            "UUihTA5crIIdkStBXZNxmI-A", "UUjjRFKvjpU1L1eDmfBWcqig",
            "UUjZQZLWjDvGDeA4i9VgkgPQ", "UUKAqou7V9FAWXpZd9xtOg3Q",
            "UUKjjmMqvuxNYw8c6knceexQ", "UULF-kfM8ZxHQ9lW_lpu_thw",
            "UULsooMJoIpl_7ux2jvdPB-Q", "UUMry5jwn3fSxXqnqUUIcR0Q",
            "UUsU-ktDYPSvRyRqcFV4uXPw", "UUVE91qOw9Ke8EsK95lMuF2Q",
            "UUVNrpO7KiVMdwOdFZwLkWRA", "UUWpl_BgMnDOZTVvogDTzjLg",
            "UUWr4vlkj5xXQ4bSXNeTT2AA", "UUX7CYiI89e6wBnwytOx8A-Q",
            "UUxcWYE_GFpLKyRFi_dzlkhQ"};

    /**
     * A permutation of playlist indices giving only the display order of the strip; mixPlaylists
     * shuffles it in place, while button tags keep the real index.
     */
    int[] playlistsOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42,
            43, 44, 45, 46, 47, 48, 49};
    /**
     * side is the pixel edge of a playlist button and the unit for counting thumbnail slots;
     * currentThumbnail is the next slot to fill, and is also used as a build counter in
     * initializeYoutube.
     */
    int side, maxThumbnails, currentPlaylist = 0, currentThumbnail = 0;
    /**
     * Playlist entries whose thumbnail failed and were skipped, so entry currentThumbnail +
     * skippedThumbnails is the one that the next loaded thumbnail shows. Reset with
     * currentThumbnail on every playlist switch.
     */
    int skippedThumbnails = 0;
    /**
     * Shared by both kinds of button: a click sets it and a delayed task clears it after one
     * second, so any other click in that second, in either row, is ignored.
     */
    boolean clickBlock = false;

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

                @Override
                public void onLoading() {
                }

                @Override
                public void onLoaded(String videoId) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoEnded() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason reason) {
                    // On a playback error, moves on to the next playlist entry; at the last entry
                    // playback simply stops.
                    if (player.hasNext()) {
                        player.next();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // activityON gates ThumbnailListener, so loads that finish while paused neither fill slots
        // nor request more. The chain then picks up again here at the next slot's entry.
        activityON = true;
        // thumbnailLoader stays null until thumbnail initialization succeeds, and the bound stops
        // the chain once every slot is full. Example: 5 slots filled with 2 entries skipped
        // restarts the loader at entry 7.
        if (thumbnailLoader != null && currentThumbnail < maxThumbnails) {
            thumbnailLoader.setPlaylist(playlists[currentPlaylist],
                    currentThumbnail + skippedThumbnails);
        }

        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // View sizes are zero before layout; the first focus change comes after layout, and
        // posting initialize lets the current event finish first, so getWidth and getHeight in
        // setup return real sizes.
        if (!initialized) {
            initialized = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initialize();
                }
            }, 1);
        }

        // Runs on every focus change, not only the first, so full screen is requested again each
        // time the window regains focus.
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

    }

    @Override
    protected void onPause() {
        // Clearing activityON makes ThumbnailListener ignore results, halting the thumbnail chain
        // until onResume restarts it.
        activityON = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        if (thumbnailLoader != null) {
            // Only present if thumbnail initialization succeeded.
            thumbnailLoader.release();
        }
        super.onDestroy();
    }

    /**
     * Order matters: side must be set before initializePlaylists (button width) and
     * initializeYoutube (slot count), and currentPlaylist must be chosen before initializeYoutube
     * so both initialization callbacks load it.
     */
    public void initialize() {

        // Hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        resources = getResources();
        rand = new Random();
        context = this;
        thisPackageName = context.getPackageName();

        mainLayout = findViewById(R.id.mainLayout);
        screenHeight = mainLayout.getHeight();
        screenWidth = mainLayout.getWidth();

        playlistsButtonsLayout = findViewById(R.id.playlistsButtonsLayout);
        playlistsButtonsScrollView = findViewById(R.id.playlistsButtonsScrollView);

        videoButtonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!clickBlock) {
                    clickBlock = true;

                    // Before the player is ready, a click gives only the visual feedback and the
                    // one-second block.
                    if (playerInitialized) {
                        // The tag set in showThumbnail is one more than the index of the
                        // shown entry, which is the start index within the current playlist.
                        player.loadPlaylist(playlists[currentPlaylist],
                                Integer.parseInt(v.getTag().toString()) - 1, 0);
                    }

                    // The dimmed, thinner-padded look marks a clicked slot and stays until a
                    // playlist switch resets every slot.
                    v.setAlpha(0.6f);
                    v.setPadding(4, 4, 4, 4);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            clickBlock = false;
                        }
                    }, 1000);
                }
            }
        };

        density = resources.getDisplayMetrics().density;
        // The screenSize string resource must parse to 0, 1 or 2 to index fragmentWidth. Example:
        // value 1 at density 2.0 gives side = round(90 * 2.0) = 180 px.
        int screenSize = Integer.parseInt(resources.getString(R.string.screenSize));
        int[] fragmentWidth = {60, 90, 120};

        side = Math.round(fragmentWidth[screenSize] * density);

        // Picks a real playlist index in 0..49, independent of the shuffled display order.
        currentPlaylist = rand.nextInt(playlistsOrder.length);
        initializePlaylists();
        initializeYoutube();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() { // allow the back key after start-up

                    @Override
                    public void run() {
                        backBlock = false;
                    }
                }, 2500);
    }

    public void initializePlaylists() {

        View.OnClickListener playlistButtonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!clickBlock) {
                    clickBlock = true;

                    // Each scale animation runs 500 ms down to 75% and, with one REVERSE repeat,
                    // 500 ms back, so the press effect lasts about as long as clickBlock.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(v, "scaleX",
                            1.0f, 0.75f);
                    anim.setDuration(500);
                    anim.setRepeatCount(1);
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.start();

                    anim = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.75f);
                    anim.setDuration(500);
                    anim.setRepeatCount(1);
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.start();

                    // The tag is the real playlist index set when the button was built, not its
                    // position in the strip.
                    currentPlaylist = Integer.parseInt(v.getTag().toString());

                    // Both counters restart so new thumbnails fill from slot 0 at entry 0;
                    // removing the listeners keeps empty slots from being clicked with tags left
                    // over from the old playlist.
                    currentThumbnail = 0;
                    skippedThumbnails = 0;
                    for (int i = 0; i < maxThumbnails; i++) {
                        videosButtons[i].setImageDrawable(null);
                        videosButtons[i].setPadding(2, 2, 2, 2);
                        videosButtons[i].setAlpha(1.0f);
                        videosButtons[i].setOnClickListener(null);
                    }
                    // Before the player or the thumbnail loader is ready, only currentPlaylist
                    // changes for it; its onInitializationSuccess then loads it.
                    if (playerInitialized) {
                        player.loadPlaylist(playlists[currentPlaylist]);
                    }
                    if (thumbnailLoader != null) {
                        thumbnailLoader
                                .setPlaylist(playlists[currentPlaylist]);
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            clickBlock = false;
                        }
                    }, 1000);
                }
            }
        };

        // Shuffles before the buttons are built, so the strip order differs on each start.
        mixPlaylists();

        // One params object is shared by every button: width side, full strip height, 1 px side
        // margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side,
                LayoutParams.MATCH_PARENT);
        lp.setMargins(1, 0, 1, 0);

        int playlistIndex, drawableId;

        for (int i = 0; i < playlistsOrder.length; i++) {
            playlistIndex = playlistsOrder[i];
            // getIdentifier returns 0 when no drawable named playlist_<index> exists.
            drawableId = resources.getIdentifier("playlist_" + playlistIndex, "drawable",
                    thisPackageName);

            playlistsButtons[i] = new ImageView(context);
            playlistsButtons[i].setLayoutParams(lp);

            playlistsButtons[i].setScaleType(ScaleType.FIT_XY);
            playlistsButtons[i].setImageResource(drawableId);
            playlistsButtons[i].setBackgroundColor(Color.BLACK);
            playlistsButtons[i].setPadding(2, 2, 2, 2);
            playlistsButtons[i].setTag(playlistIndex);
            playlistsButtons[i].setOnClickListener(playlistButtonClickListener);

            playlistsButtonsLayout.addView(playlistsButtons[i]);
        }

        Handler handler = new Handler();
        // Posted so the scroll happens after the new buttons have been laid out; it moves the
        // strip 500 px to the right.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                playlistsButtonsScrollView.scrollBy(500, 0);
            }
        }, 1);

    }

    public void initializeYoutube() {
        youTubePlayerView = findViewById(R.id.youtubePlayer);
        youTubePlayerView.setVisibility(View.VISIBLE);

        videoButtonsLayoutLeft = findViewById(R.id.videoButtonsLayoutLeft);
        videoButtonsLayoutTop = findViewById(R.id.videoButtonsLayoutTop);
        videoButtonsLayoutRight = findViewById(R.id.videoButtonsLayoutRight);

        thumbnailView = new YouTubeThumbnailView(this);

        // Integer division truncates before Math.round. Example: top width 1200 and right height
        // 700 with side 180 give counterH 6 and counterV 3.
        int counterH = Math.round(videoButtonsLayoutTop.getWidth() / side);
        int counterV = Math.round(videoButtonsLayoutRight.getHeight() / side);

        // Left and right columns each take counterV slots, so the example gives 6 + 2 * 3 = 12.
        maxThumbnails = counterH + counterV * 2;

        videosButtons = new ImageView[maxThumbnails];
        LinearLayout.LayoutParams lpH = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1.0f);
        lpH.setMargins(0, 0, 2, 0);
        LinearLayout.LayoutParams lpV = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1.0f);
        lpV.setMargins(0, 0, 0, 2);

        // Slot indices run left column first, then top, then right; each tag starts as index plus
        // one and showThumbnail later rewrites it.
        for (int i = 0; i < counterV; i++) {
            videosButtons[currentThumbnail] = new ImageView(context);
            videosButtons[currentThumbnail].setLayoutParams(lpV);
            videosButtons[currentThumbnail].setScaleType(ScaleType.CENTER_CROP);
            videosButtons[currentThumbnail].setPadding(2, 2, 2, 2);
            videosButtons[currentThumbnail].setBackgroundColor(Color.WHITE);
            videosButtons[currentThumbnail]
                    .setTag(currentThumbnail + 1);

            videoButtonsLayoutLeft.addView(videosButtons[currentThumbnail]);

            currentThumbnail++;
        }
        // reverse the order of the left column
        for (int i = videoButtonsLayoutLeft.getChildCount() - 1; i >= 0; i--) {
            // Moving children from last to first to the end reverses them: [A, B, C] becomes [A,
            // C, B] then [C, B, A], so slot 0 sits at the bottom and numbering runs up the left,
            // across the top and down the right.
            View view = videoButtonsLayoutLeft.getChildAt(i);
            videoButtonsLayoutLeft.removeViewAt(i);
            videoButtonsLayoutLeft.addView(view);
        }

        for (int i = 0; i < counterH; i++) {
            videosButtons[currentThumbnail] = new ImageView(context);
            videosButtons[currentThumbnail].setLayoutParams(lpH);
            videosButtons[currentThumbnail].setScaleType(ScaleType.CENTER_CROP);
            videosButtons[currentThumbnail].setPadding(2, 2, 2, 2);
            videosButtons[currentThumbnail].setBackgroundColor(Color.WHITE);
            videosButtons[currentThumbnail]
                    .setTag(currentThumbnail + 1);

            videoButtonsLayoutTop.addView(videosButtons[currentThumbnail]);

            currentThumbnail++;
        }
        for (int i = 0; i < counterV; i++) {
            videosButtons[currentThumbnail] = new ImageView(context);
            videosButtons[currentThumbnail].setLayoutParams(lpV);
            videosButtons[currentThumbnail].setScaleType(ScaleType.CENTER_CROP);
            videosButtons[currentThumbnail].setPadding(2, 2, 2, 2);
            videosButtons[currentThumbnail].setBackgroundColor(Color.WHITE);
            videosButtons[currentThumbnail]
                    .setTag(currentThumbnail + 1);

            videoButtonsLayoutRight.addView(videosButtons[currentThumbnail]);

            currentThumbnail++;
        }

        // The build loops used currentThumbnail as their counter; resetting it makes the thumbnail
        // chain fill from slot 0.
        currentThumbnail = 0;

        playlistsButtonsLayout.bringToFront();
        youTubePlayerView.bringToFront();
        // Both views report back to this activity through their own onInitializationSuccess
        // overloads, in whatever order they finish.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",
                this);
        thumbnailView.initialize("YOUR_YOUTUBE_API_KEY",
                this);

    }

    @Override
    public void onInitializationSuccess(
            YouTubePlayer.Provider provider,
            YouTubePlayer player, boolean wasRestored) {
        // playerInitialized gates the click listeners, which use player directly.
        playerInitialized = true;
        this.player = player;
        player.setPlayerStateChangeListener(playerStateChangeListener);

        // A restored player resumes what it had; otherwise the current playlist loads from the
        // start, including one picked by a playlist click before the player was ready.
        if (wasRestored)
            this.player.play();
        else

            this.player.loadPlaylist(playlists[currentPlaylist]);

    }

    @Override
    public void onInitializationFailure(
            YouTubePlayer.Provider provider,
            YouTubeInitializationResult errorReason) {

    }

    /**
     * Copies the image now in the hidden thumbnailView into the next slot, tags the slot with its
     * entry index plus one, and makes the slot clickable only once it has an image. The caller
     * must keep currentThumbnail below maxThumbnails.
     */
    public void showThumbnail(String videoId) {
        // Takes the drawable the loader has just put into the hidden thumbnailView.
        videosButtons[currentThumbnail]
                .setImageDrawable(thumbnailView.getDrawable());
        // Example: slot 3 with 2 skipped entries gets tag 6, and a click then starts the playlist
        // at index 5, the entry this slot shows.
        videosButtons[currentThumbnail].setTag(currentThumbnail + skippedThumbnails + 1);
        videosButtons[currentThumbnail]
                .setOnClickListener(videoButtonClickListener);
        currentThumbnail++;
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView thumbnailView,
                                        YouTubeThumbnailLoader thumbnailLoader) {
        // Kept for onResume and playlist clicks, which restart the chain through it.
        this.thumbnailLoader = thumbnailLoader;

        thumbnailLoader.setOnThumbnailLoadedListener(new ThumbnailListener());

        // Starts the chain at the playlist's first entry; ThumbnailListener carries it on from
        // there.
        thumbnailLoader.setPlaylist(playlists[currentPlaylist]);
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView thumbnailView,
                                        YouTubeInitializationResult errorReason) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back keeps the default handling, which would finish the activity,
        // from running.
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Presses within 1.5 s of the last accepted one are dropped; the first accepted
                // press shows FragmentGifts and the next one finishes.
                if (!backBlock) {
                    backBlock = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            backBlock = false;

                        }
                    }, 1500);

                    if (!backVisible) {

                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment giftsFragment = new FragmentGifts();
                        // Puts the fragment into the mainLayout container, replacing any fragment
                        // already there.
                        ft.replace(R.id.mainLayout, giftsFragment);
                        ft.commit();

                        backVisible = true;
                    } else {
                        finish();
                    }
                }

                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    public void mixPlaylists() {
        // Fisher–Yates shuffle: each position from the end swaps with a random index in 0..i, so
        // every ordering is equally likely.
        for (int i = playlistsOrder.length - 1; i > 0; i--) {
            int j = rand.nextInt(i + 1);
            int temp = playlistsOrder[j];
            playlistsOrder[j] = playlistsOrder[i];
            playlistsOrder[i] = temp;
        }
    }

    /**
     * Drives the thumbnail chain: each result requests the next entry until the slots are full or
     * the playlist runs out.
     */
    private final class ThumbnailListener implements
            YouTubeThumbnailLoader.OnThumbnailLoadedListener {

        public ThumbnailListener() {
        }

        @Override
        public void onThumbnailError(YouTubeThumbnailView thumbnail,
                                     YouTubeThumbnailLoader.ErrorReason reason) {
            // The failed entry is counted so later tags still point at the entries they show; with
            // no next entry the chain ends. While paused nothing is counted and onResume retries
            // the same entry.
            if (activityON && thumbnailLoader.hasNext()) {
                skippedThumbnails++;
                thumbnailLoader.next();
            }
        }

        @Override
        public void onThumbnailLoaded(YouTubeThumbnailView thumbnail, String videoId) {
            if (activityON) {
                // The next entry is requested only while this slot is not the last. Example: with
                // 12 slots, slot 10 still requests, slot 11 does not, so showThumbnail never
                // passes the array end.
                if (currentThumbnail < maxThumbnails - 1) {
                    if (thumbnailLoader.hasNext()) {
                        thumbnailLoader.next();
                    }
                }
                // Shown even when no next entry exists, so a playlist's last entry still gets a
                // slot.
                showThumbnail(videoId);
            }
        }
    }
}
