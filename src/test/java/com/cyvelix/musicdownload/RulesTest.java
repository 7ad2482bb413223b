/*
 * Checks three small rules. secondsToTimer formats seconds as m:ss or h:m:ss. getLocalFilePath
 * builds "artist name.mp3" under the download folder, with slashes replaced. The Prefs launch
 * counter starts at 0 and rises by one per call.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvelix.musicdownload.ads.Prefs;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.utils.Utils;

import org.junit.Test;

public class RulesTest extends AppTest {

    @Test
    public void secondsReadAsMinutesAndHours() {
        // Null and 0 both give "00:00". 3725 s is 1 h 2 min 5 s, and only the seconds are padded:
        // "1:2:05".
        assertEquals("00:00", Utils.secondsToTimer(null));
        assertEquals("00:00", Utils.secondsToTimer(0));
        assertEquals("0:09", Utils.secondsToTimer(9));
        assertEquals("1:05", Utils.secondsToTimer(65));
        assertEquals("1:2:05", Utils.secondsToTimer(3725));
    }

    @Test
    public void aTrackIsSavedAsArtistAndNameInTheDownloadFolder() {
        Track track = new Track();
        track.artistName = "AC/DC";
        track.name = "Back\\Home";
        String path = Utils.getLocalFilePath(track);
        assertTrue(path.startsWith(Consts.DIRECTORY_TO_DOWNLOAD));
        // Both "/" and "\" become "_", so the names cannot add folders to the path.
        assertTrue(path.endsWith("/AC_DC Back_Home.mp3"));
    }

    @Test
    public void eachLaunchIsCounted() {
        Prefs prefs = Prefs.with(app());
        assertEquals(0, prefs.getLaunchTimes());
        prefs.increaseLaunchTimes();
        prefs.increaseLaunchTimes();
        assertEquals(2, prefs.getLaunchTimes());
    }
}
