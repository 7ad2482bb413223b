/*
 * Launches through both splash screens and checks the launch bookkeeping: one counted launch, a
 * NOTIFIER broadcast as the first broadcast, a stored launch time no earlier than the test start,
 * and then the first Search row.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.ads.Prefs;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void launcherLeadsThroughBothSplashesToTheMainScreenAndCountsTheLaunch() {
        // Taken before launching so that the stored launch time can be compared against it.
        long before = System.currentTimeMillis();
        MainActivity main = launchMain();
        assertEquals(1, Prefs.with(app()).getLaunchTimes());
        assertEquals("com.cyvelix.musicdownload.NOTIFIER", shadowOf(app()).getBroadcastIntents().get(0).getAction());
        assertTrue(Prefs.with(app()).getLastLaunchDate() >= before);
        TrackSearchFragment search = firstPage(main);
        assertEquals("Morning Light", text(row(list(search), 0), R.id.header));
    }
}
