/*
 * Drives TrackSearchFragment inside MainActivity against the local server. It checks the first
 * page of 10 rows, and a query for "nora" that resets the offset to 0 and shows 3 rows with a
 * Toneshub row type first. Collapsing the search restores the default list. Scrolling to the end
 * appends pages at offsets 10 and 20. Client-id, 404 and connection failures each show their
 * message.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.adapters.BaseSearchAdapter;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;

import org.junit.Test;

import java.net.ServerSocket;

public class SearchTest extends AppTest {

    @Test
    public void searchShowsRowsSubmitsAQueryAndCollapsingResets() {
        MainActivity main = launchMain();
        TrackSearchFragment search = fragment(main, TrackSearchFragment.class);
        waitFor(() -> adapter(search).getData().size() == 10);
        assertEquals("Amber Lanes", text(row(list(search), 0), R.id.artistName));
        assertEquals("2:57", text(row(list(search), 0), R.id.duration));

        // The query replaces the list with Nora Vell's 3 tracks and restarts paging at offset 0.
        MenuItem item = searchFor(main, "nora");
        waitFor(() -> adapter(search).getData().size() == 3);
        assertEquals(0, search.getOffset());
        for (Track track : adapter(search).getData()) assertEquals("Nora Vell", track.artistName);
        // While a query is shown the first row is of the TONESHUB type; after collapsing, it is
        // LIST again.
        assertEquals(BaseSearchAdapter.RowWrapper.Type.TONESHUB.ordinal(), adapter(search).getItemViewType(0));

        item.collapseActionView();
        waitFor(() -> adapter(search).getData().size() == 10);
        assertEquals("Morning Light", adapter(search).getData().get(0).name);
        assertEquals(BaseSearchAdapter.RowWrapper.Type.LIST.ordinal(), adapter(search).getItemViewType(0));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPages() {
        MainActivity main = launchMain();
        TrackSearchFragment search = fragment(main, TrackSearchFragment.class);
        waitFor(() -> adapter(search).getData().size() == 10);
        RecyclerView list = list(search);
        // A 10,000-pixel scroll reaches the list's end and asks for the page at offset 10.
        list.scrollBy(0, 10_000);
        waitFor(() -> adapter(search).getData().size() == 20);
        assertEquals(10, search.getOffset());
        assertEquals("Neon Drive", adapter(search).getData().get(10).name);
        idle();
        list.scrollBy(0, 10_000);
        // The third page, at offset 20, holds only 5 tracks, so the list ends at 25.
        waitFor(() -> adapter(search).getData().size() == 25);
        assertEquals(20, search.getOffset());
    }

    @Test
    public void aFailedSearchShowsItsMessage() throws Exception {
        // With no extra keys, the server rejects the client id and the fragment shows its error
        // text.
        useConfig("extraApiKeys", "");
        MainActivity main = launchMain();
        waitFor(() -> shows(main.getWindow().getDecorView(), "Error: Unknown client_id"));

        // The first activity is destroyed before MainActivity is launched again with the 404
        // address.
        mainController.destroy();
        System.setProperty("jamendo.url", "http://127.0.0.1:" + server.getPort() + "/missing/");
        MainActivity notFound = launchMain();
        waitFor(() -> shows(notFound.getWindow().getDecorView(), "Error: 404"));

        int closed;
        // Port 0 asks the system for a free port; the socket closes when the try block ends, so a
        // connection to that port fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("jamendo.url", "http://127.0.0.1:" + closed + "/");
        MainActivity offline = launchMain();
        TrackSearchFragment search = fragment(offline, TrackSearchFragment.class);
        waitFor(() -> shows(offline.getWindow().getDecorView(), "Error: Failed to connect to /127.0.0.1:" + closed));
        assertTrue(adapter(search).getData().isEmpty());
    }
}
