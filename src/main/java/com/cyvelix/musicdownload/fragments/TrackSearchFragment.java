/*
 * Searches tracks on the remote API page by page and shows them in the base fragment's list.
 * searchTracks sends the query with the offset from getOffset through a Retrofit call and
 * registers this fragment as its callback. Results arrive asynchronously in onResponse, which
 * appends them and passes the adapter's data to MainActivity. Every failure ends in
 * onFailure(String), which shows the message and clears the loading flag: an HTTP status, an API
 * error code or a network exception. The base scroll listener asks for later pages through
 * onLoadMore.
 */
package com.cyvelix.musicdownload.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.adchain.toneshub.ToneshubHelper;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.adapters.TrackSearchAdapter;
import com.cyvelix.musicdownload.api.JamendoApi;
import com.cyvelix.musicdownload.api.JamendoResponse;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.utils.OnLoadMoreListener;
import com.cyvelix.musicdownload.utils.ServiceGenerator;
import com.cyvelix.musicdownload.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackSearchFragment extends BaseSearchFragment implements OnLoadMoreListener, Callback<JamendoResponse<Track>> {
    private static final String TAG = "TrackSearchFragment";

    public static TrackSearchFragment newInstance() {
        Bundle args = new Bundle();
        TrackSearchFragment fragment = new TrackSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String tags;
    private TrackSearchAdapter adapter;
    /**
     * Stays empty until a query is submitted, and the first request is sent with it.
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
        adapter.setDefaultNoOfDataBetweenAds(3);
        search(query);
        Utils.hideKeyboard(getActivity(), getView());
    }

    private void search(String q) {
        searchTracks(q);
    }

    private void searchTracks(String q) {
        JamendoApi restInterface = ServiceGenerator.getClient(JamendoApi.class);
        // With current_page 2 and LIMIT 10, the request asks for offset 10.
        Call<JamendoResponse<Track>> tracks = restInterface.searchTrack(getOffset(), q, tags);
        // enqueue returns at once, and the result is delivered to onResponse or to onFailure(Call,
        // Throwable).
        tracks.enqueue(this);
    }

    @Override
    public void onFailure(String mError) {
        super.onFailure(mError);
        // Clears the flag so a later scroll can request more rows.
        adapter.setLoading(false);
    }

    @Override
    public void onLoadMore(int current_page) {
        Log.v("...", "onLoadMore: " + current_page);
        // The scroll listener has already raised current_page, so search sends the next page's
        // offset.
        search(query);
    }

    @Override
    public void onResponse(Call<JamendoResponse<Track>> call, Response<JamendoResponse<Track>> response) {
        int sCode = response.code();
        if (sCode == 200) {
            JamendoResponse<Track> result = response.body();
            // The null check guards the unboxing in == 0. Any other API code is treated as an
            // error and carries the API's message.
            if (result.headers.code != null && result.headers.code == 0) {
                List<Track> tracks = result.results;
                // Results are appended, not replaced, so earlier pages stay in the list.
                adapter.add(new ArrayList<>(tracks));

                if (getMainActivity() != null) {
                    // Hands over the whole list built up so far, not just this page.
                    getMainActivity().setSongList(adapter.getData());
                }
                adapter.setLoading(false);
            } else {
                onFailure(result.headers.errorMessage);
            }
        } else {
            // A status other than 200, such as 404, becomes the message "404".
            onFailure(String.valueOf(sCode));
        }
    }

    @Override
    public void onFailure(Call<JamendoResponse<Track>> call, Throwable t) {
        // A null exception message falls back to the generic error text in the base onFailure.
        onFailure(t.getMessage());
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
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
        // Page 1 makes getOffset return 0. removeAll drops earlier results before the asynchronous
        // response appends the new ones.
        current_page = 1;
        showAds();
        adapter.removeAll();
        adapter.newQuery(query);
        adapter.setLoading(true);
        search(query);
    }

}
