/*
 * Lists the MP3 files found in the download directory as tracks and filters them by the search
 * query on the device. search scans the folder and builds a Track from each file's tags through
 * extractTrackFromFile. It drops the tracks that fail the query, then replaces the adapter's data.
 * A submitted query or a collapsed search view goes through newSearchEvent, which clears the list
 * and runs the scan again. Every match is loaded in one pass, so paging requests from the base
 * scroll listener only clear the loading flag.
 */
package com.cyvelix.musicdownload.fragments;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.adchain.toneshub.ToneshubHelper;
import com.cyvelix.musicdownload.Consts;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.adapters.TrackSearchAdapter;
import com.cyvelix.musicdownload.api.Stats;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.utils.OnLoadMoreListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class PlayListFragment extends BaseSearchFragment implements OnLoadMoreListener {
    private static final String TAG = "PlayListFragment";
    /**
     * Holds the embedded picture bytes of the file most recently read by extractTrackFromFile.
     */
    byte[] art;

    public static PlayListFragment newInstance() {
        Bundle args = new Bundle();
        PlayListFragment fragment = new PlayListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TrackSearchAdapter adapter;
    /**
     * The empty string matches every track, since any name contains an empty substring.
     */
    String query = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_track_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToneshubHelper.checkAndBindToneshubButton(getActivity(), getString(R.string.toneshub_id), view.findViewById(R.id.toneshub_button), "config_show_toneshub");
        this.adapter = new TrackSearchAdapter(getMainActivity());
        initRecyclerView(view, adapter, this);
        // Sets the adapter's ad spacing to 3, because list mode in initRecyclerView leaves it
        // unset.
        adapter.setDefaultNoOfDataBetweenAds(3);
        // The initial empty query lists every MP3 in the folder.
        search(query);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("FILE FRAGMENT", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("FILE FRAGMENT", "resume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("FILE FRAGMENT", "starte");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("FILE FRAGMENT", "onstop");
    }

    public void search(final String q) {

        final File folder = new File(Consts.DIRECTORY_TO_DOWNLOAD);
        // Creates the folder when it is absent, so listFiles has a directory to read. If mkdirs
        // fails, listFiles returns null and the list stays as it was.
        if (folder.exists() == false) {
            folder.mkdirs();
        }

        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The match ignores case, so song.MP3 counts. Names with no dot, or only a leading
                // dot such as .mp3, get a null extension and are skipped.
                return "mp3".equalsIgnoreCase(getFileExtension(pathname));
            }
        });
        // When the scan finds nothing, the adapter's data is left untouched; newSearchEvent has
        // already emptied it with removeAll.
        if (files != null && files.length > 0) {
            ArrayList<Track> tracks = new ArrayList<>();
            for (File file : files) {
                Track mTrack = extractTrackFromFile(file.getPath(), q);
                if (mTrack != null)
                    tracks.add(mTrack);
            }
            adapter.setData(tracks);
        }
        // Runs on every path, including when no file was found.
        adapter.setLoading(false);
    }

    private Track extractTrackFromFile(String path, String q) {
        Track t = new Track();
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        t.localTrack = true;
        t.audio = path;
        t.albumImageBitmap = null;
        t.name = "Unknown Track";
        t.artistName = "Unknown Artist";
        t.duration = 0;
        // The first failure ends the block. A file that cannot be read keeps the defaults. The
        // picture is read last, so a file with no embedded picture, which throws at art.length,
        // keeps the tags read before it. A missing title or artist tag keeps its default.
        try {
            metaRetriver.setDataSource(path);
            String title = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String artist = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (title != null) t.name = title;
            if (artist != null) t.artistName = artist;
            // The duration tag is in milliseconds, so 215000 becomes 215 seconds.
            t.duration = (int) (Long.parseLong(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            art = metaRetriver.getEmbeddedPicture();
            t.albumImageBitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e) {
        }
        try {
            // Released in its own try, so the retriever is freed even when reading the tags
            // failed.
            metaRetriver.release();
        } catch (Exception e) {
        }
        t.stats = new Stats();

        // Drop the track when neither its name nor its artist matches the query
        if (q != null && ((t.name == null || !t.name.toLowerCase().contains(q.toLowerCase())) && (t.artistName == null || !t.artistName.toLowerCase().contains(q.toLowerCase()))))
            t = null;
        // Returns null for a file that was filtered out. For example, the query BEAT keeps a track
        // whose artist is The Beatles, because both sides are lowercased before contains; a null q
        // keeps every track.
        return t;
    }

    public String getFileExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // i > 0 skips names that start with a dot, and a.b.mp3 yields mp3 from the last dot.
        if (i > 0) {
            ext = s.substring(i + 1);
        }
        return ext;
    }

    @Override
    public void onLoadMore(int current_page) {
        // search has already loaded every match, so a page request only clears the flag.
        adapter.setLoading(false);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Runs the scan again only when a filter was active, which restores the full list.
        if (query.equals("") == false) {
            query = "";
            newSearchEvent();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;
        newSearchEvent();
        return false;
    }

    private void newSearchEvent() {
        // Order matters here. The old rows are removed and loading is set before search, which
        // refills the list and clears loading.
        current_page = 1;
        showAds();
        adapter.removeAll();
        adapter.newQuery(query);
        adapter.setLoading(true);
        search(query);
    }
}
