/*
 * Puts files straight into the download folder, with tags registered in Robolectric's metadata
 * retriever, and opens the Downloads tab. It checks which files are listed and under what name and
 * duration, how the toolbar search filters them, and which view intent a row opens.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.view.ViewPager;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.fragments.PlayListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadsTabTest extends AppTest {

    /**
     * Creates an empty file and, unless the title is null, registers title, artist and duration in
     * milliseconds for its path, so the app reads tags without any real audio.
     */
    private static File saved(String fileName, String title, String artist, String millis) throws IOException {
        File file = new File(Consts.DIRECTORY_TO_DOWNLOAD, fileName);
        file.getParentFile().mkdirs();
        file.createNewFile();
        if (title == null) return file;
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        return file;
    }

    private static List<String> names(PlayListFragment downloads) {
        List<String> names = new ArrayList<>();
        // Each entry is the name and duration joined by a space; sorting makes the check
        // independent of listing order.
        for (Track track : adapter(downloads).getData()) names.add(track.name + " " + track.duration);
        Collections.sort(names);
        return names;
    }

    @Test
    public void listsTheSavedMp3sByTheirTagsOrDefaultsEvenUnreadableFiltersThemAndOpensOneWithAReadGrant() throws IOException {
        MainActivity main = launchMain();
        // Of these six files, four are expected: the uppercase .MP3 extension is accepted,
        // notes.txt is left out, and so is the file named only .mp3.
        saved("Amber Lanes Morning Light.mp3", "Morning Light", "Amber Lanes", "177000");
        saved("Paper Boats.MP3", "Paper Boats", "The Paper Kites Club", "215340");
        saved("recorded at night.mp3", null, null, null);
        saved("notes.txt", "Notes", "Nobody", "1000");
        saved(".mp3", "Hidden", "Nobody", "1000");
        // Reading this file's metadata throws, yet it is still listed, with the same defaults as
        // the untagged file.
        File unreadable = saved("cut short.mp3", null, null, null);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable.getPath()), new IllegalArgumentException("unreadable"));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        PlayListFragment downloads = fragment(main, PlayListFragment.class);
        // Durations are whole seconds truncated from milliseconds: 177000 gives 177 and 215340
        // gives 215. Untagged and unreadable files default to Unknown Track with 0.
        assertEquals(List.of("Morning Light 177", "Paper Boats 215", "Unknown Track 0", "Unknown Track 0"), names(downloads));

        // Matching ignores case and covers the artist: KITES matches only through an artist, and
        // the untagged rows match through their default artist text.
        searchFor(main, "KITES");
        assertEquals(List.of("Paper Boats 215"), names(downloads));
        searchFor(main, "unknown artist");
        assertEquals(List.of("Unknown Track 0", "Unknown Track 0"), names(downloads));
        searchFor(main, "light");
        assertEquals(List.of("Morning Light 177"), names(downloads));

        row(list(downloads), 1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/*", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.cyvelix.musicdownload.provider", open.getData().getAuthority());
        // The URI path may come back percent-encoded or not, so both spellings of the file name
        // are accepted.
        assertTrue(open.getData().getPath().endsWith("Amber%20Lanes%20Morning%20Light.mp3") || open.getData().getPath().endsWith("Amber Lanes Morning Light.mp3"));
    }
}
