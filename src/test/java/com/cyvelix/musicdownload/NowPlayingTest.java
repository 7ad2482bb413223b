/*
 * With nothing played, the Now Playing tab shows an empty message and a snackbar whose action
 * returns to the Search tab. After the first track starts, the tab shows its details, shuffle and
 * repeat toggle with toasts and tint, and pause swaps the buttons.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.fragments.NowPlayingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NowPlayingTest extends AppTest {

    @Test
    public void withNoTrackTheSnackbarLeadsToSearch() {
        MainActivity main = launchMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        idle();
        // The empty text appears only after background work, so the looper runs until some shown
        // TextView reads it.
        waitFor(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.playing_empty_text)));
        main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void showsThePlayingTrackAndTogglesShuffleAndRepeat() {
        MainActivity main = launchPlayingFirstTrack();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        View screen = fragment(main, NowPlayingFragment.class).getView();
        assertEquals("Morning Light", text(screen, R.id.track));
        assertEquals("Amber Lanes", text(screen, R.id.artist));
        // The label comes from the track, whose 177 seconds format as 2:57, not from the player,
        // whose stub media info reports 100 seconds.
        assertEquals("2:57", text(screen, R.id.duration));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        // With the play console showing, the tab's views below the cover still get their height.
        for (int id : new int[]{R.id.track, R.id.artist, R.id.current, R.id.progressBar, R.id.duration, R.id.prev, R.id.next, R.id.shuffle, R.id.repeat})
            assertTrue(screen.findViewById(id).getHeight() > 0);

        ImageButton shuffle = screen.findViewById(R.id.shuffle);
        ImageButton repeat = screen.findViewById(R.id.repeat);
        // A tint on the button marks its mode as on; turning repeat on clears shuffle's tint.
        shuffle.performClick();
        assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
        assertNotNull(shuffle.getColorFilter());
        repeat.performClick();
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        assertNull(shuffle.getColorFilter());
        assertNotNull(repeat.getColorFilter());
        repeat.performClick();
        assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
        assertNull(repeat.getColorFilter());

        // Pause stops the player held by the activity and swaps the pause button for play.
        screen.findViewById(R.id.pause).performClick();
        assertTrue(!main.mp.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
    }
}
