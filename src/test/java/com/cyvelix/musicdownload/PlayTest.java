/*
 * Drives MainActivity's playback against Robolectric's ShadowMediaPlayer and checks the result
 * through the console views and the player state. Tests start from launchPlayingFirstTrack or
 * launchMain on the shared base, act through clicks or direct calls (actionNext, onCompletion,
 * onStopTrackingTouch), then run queued work before asserting. Covered are toggling, skipping with
 * wrap-around, seeking by long click and by the SeekBar, completion under repeat and shuffle, open
 * failures, an empty list, release on destroy, and MediaPlayerActivity's whole-second progress
 * arithmetic.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.activities.MediaPlayerActivity;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class PlayTest extends AppTest {

    /**
     * The console header holds the current track's title, so the tests compare it with names such
     * as "Morning Light".
     */
    private static String console(MainActivity main) {
        return text(main.findViewById(R.id.play_console), R.id.header);
    }

    @Test
    public void aRowPlaysInTheConsoleWhichTogglesSkipsAndSeeks() {
        MainActivity main = launchPlayingFirstTrack();
        assertTrue(main.mp.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_console).getVisibility());
        assertEquals("Morning Light", console(main));
        assertEquals("Amber Lanes", text(main.findViewById(R.id.play_console), R.id.artistName));

        main.findViewById(R.id.pause).performClick();
        assertFalse(main.mp.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.play).getVisibility());
        main.findViewById(R.id.play).performClick();
        idle();
        assertTrue(main.mp.isPlaying());

        // The list runs "Morning Light" (index 0), "Open Window" (1) … "Lanterns" (9). So next
        // goes 0→1, and two prevs go 1→0 and then wrap 0→9.
        main.findViewById(R.id.next).performClick();
        idle();
        assertEquals("Open Window", console(main));
        main.findViewById(R.id.prev).performClick();
        idle();
        main.findViewById(R.id.prev).performClick();
        idle();
        assertEquals("Lanterns", console(main));

        int at = main.mp.getCurrentPosition();
        main.findViewById(R.id.next).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A long click on next moves exactly 15,000 ms forward; the long click on prev then moves
        // the same amount back to the start point.
        assertEquals(at + 15_000, main.mp.getCurrentPosition());
        main.findViewById(R.id.prev).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at, main.mp.getCurrentPosition());

        SeekBar seekBar = main.findViewById(R.id.progressBar);
        seekBar.setProgress(50);
        // The listener is called directly, as a finger lifting off the bar would call it; progress
        // 50 must land at 50,000 ms.
        main.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50_000, main.mp.getCurrentPosition());
    }

    @Test
    public void aTrackThatCannotBeOpenedToasts() {
        MainActivity main = launchPlayingFirstTrack();
        // Index 1 is the track that next opens from the first row. Registering an IOException for
        // its URL makes that open fail.
        String next = adapter(fragment(main, TrackSearchFragment.class)).getData().get(1).audio;
        ShadowMediaPlayer.addException(DataSource.toDataSource(next), new IOException("no connection"));
        main.findViewById(R.id.next).performClick();
        idle();
        assertEquals(main.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completionPlaysTheNextWrappingRepeatingOrShuffling() {
        MainActivity main = launchPlayingFirstTrack();
        // Nine nexts from index 0 reach index 9, the last track. The first completion then wraps
        // to index 0, and the second reaches index 1.
        for (int i = 0; i < 9; i++) {
            main.actionNext();
            idle();
        }
        assertEquals("Lanterns", console(main));
        main.onCompletion(main.mp);
        idle();
        assertEquals("Morning Light", console(main));
        main.onCompletion(main.mp);
        idle();
        assertEquals("Open Window", console(main));

        // With repeat on, completion replays the current track instead of advancing.
        main.actionRepeat();
        main.onCompletion(main.mp);
        idle();
        assertEquals("Open Window", console(main));

        // Shuffle picks at random, so only continued playback is checked over 20 completions.
        main.actionShuffle();
        for (int i = 0; i < 20; i++) {
            main.onCompletion(main.mp);
            idle();
            assertTrue(main.mp.isPlaying());
        }
    }

    @Test
    public void progressRulesWorkInWholeSeconds() {
        // Both values are cut to whole seconds first: 90,500 ms is 90 s of 180 s, which gives 50.
        assertEquals(50, MediaPlayerActivity.getProgressPercentage(90_500, 180_000));
        assertEquals(0, MediaPlayerActivity.getProgressPercentage(0, 180_000));
        // The duration 180,500 counts as 180 s, so 50 % is 90,000 ms and 100 % is 180,000 ms
        // rather than 180,500.
        assertEquals(90_000, MediaPlayerActivity.progressToTimer(50, 180_500));
        assertEquals(180_000, MediaPlayerActivity.progressToTimer(100, 180_500));
    }

    @Test
    public void anEmptyListToastsAndLeavingReleasesThePlayer() {
        // Pointing the API at a path the local server lacks leaves the list empty, so play has
        // nothing to start.
        System.setProperty("jamendo.url", "http://127.0.0.1:" + server.getPort() + "/missing/");
        MainActivity main = launchMain();
        main.actionPlay();
        assertEquals(main.getString(R.string.no_music), ShadowToast.getTextOfLatestToast());
        assertFalse(main.mp.isPlaying());

        mainController.pause().stop().destroy();
        // Pausing, stopping and destroying the activity must leave the player in END, the state
        // MediaPlayer enters once it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.mp).getState());
    }
}
