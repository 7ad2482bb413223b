/*
 * One test turns every banner network on and forces the main interstitial, then checks that
 * searching, changing tabs and the activity lifecycle still work when no ad is served. The other
 * drives TrackSearchAdapter directly to check where native ad, query and loading rows fall among
 * the tracks.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.adapters.BaseSearchAdapter.RowWrapper.Type;
import com.cyvelix.musicdownload.adapters.TrackSearchAdapter;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;

import org.junit.Test;

import java.util.ArrayList;

public class AdsTest extends AppTest {

    @Test
    public void withEveryAdOnNoAdShowsAndEveryFlowGoesOn() throws Exception {
        // useConfig stores each override as a string over the tests' config and must run before
        // launchMain reads it.
        useConfig("config_show_admob_banner", true, "config_show_amazon_banner", true, "config_show_flurry_banner", true,
                "config_show_applovin_banner", true, "config_main_interstitial_probability", 100);
        MainActivity main = launchMain();
        TrackSearchFragment search = firstPage(main);

        searchFor(main, "folk");
        // Waits until the adapter holds the six tracks returned for this query.
        waitFor(() -> adapter(search).getData().size() == 6);

        ViewPager pager = main.findViewById(R.id.viewPager);
        // The tab change must take effect and leave the activity running despite the ad settings.
        pager.setCurrentItem(1);
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        // Drives the rest of the lifecycle to check that teardown with every network enabled does
        // not throw.
        mainController.pause().resume().pause().stop().destroy();
    }

    @Test
    public void nativeAdRowsComeEveryDensityRowsUntilTheLoadReportsNoFill() {
        MainActivity main = launchMain();
        TrackSearchAdapter adapter = new TrackSearchAdapter(main);
        ArrayList<Track> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) ten.add(new Track());
        adapter.setData(ten);
        // config_native_density 4: 0 1 2 3 AD 4 5 6 7 AD 8 9
        assertEquals(12, adapter.getItemCount());
        assertEquals(Type.NATIVE_ADMOB.ordinal(), adapter.getItemViewType(4));
        assertEquals(Type.NATIVE_ADMOB.ordinal(), adapter.getItemViewType(9));
        assertEquals(Type.LIST.ordinal(), adapter.getItemViewType(10));

        // A new query adds one row at position 0 for the query itself, so twelve rows become 13
        // and the first track moves to position 1.
        adapter.newQuery("rain");
        assertEquals(13, adapter.getItemCount());
        assertEquals(Type.TONESHUB.ordinal(), adapter.getItemViewType(0));
        assertEquals(Type.LIST.ordinal(), adapter.getItemViewType(1));

        adapter.newQuery("");
        // With an empty query, loading on and no tracks, the list collapses to the single loading
        // row.
        adapter.setLoading(true);
        adapter.setData(new ArrayList<Track>());
        assertEquals(1, adapter.getItemCount());
        assertEquals(Type.LOADING.ordinal(), adapter.getItemViewType(0));

        // After the looper idles, the ten tracks come back as exactly ten rows, so no ad rows are
        // inserted once the native load has reported no fill.
        idle();
        adapter.setLoading(false);
        adapter.setData(ten);
        assertEquals(10, adapter.getItemCount());
    }
}
