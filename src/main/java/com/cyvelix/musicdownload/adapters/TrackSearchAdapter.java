/*
 * Specialises the base adapter for Track items, building both track rows and the promo row from
 * the track layout and leaving ad and loading rows to the base. The promo row reuses the track
 * holder by binding a Track made from the search query and the "toneshub" image key. It then hides
 * the duration and all action buttons and opens a link when tapped.
 */
package com.cyvelix.musicdownload.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adchain.toneshub.ToneshubHelper;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.api.Stats;
import com.cyvelix.musicdownload.api.Track;

import java.util.ArrayList;

/**
 * Track search adapter
 */
public class TrackSearchAdapter extends BaseSearchAdapter<Track> {

    /**
     * Overrides the parent's onClick, so every click this holder receives opens the link.
     */
    public class ToneshubViewHolder extends TrackViewHolder
            implements View.OnClickListener {


        public ToneshubViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bindTo(MainActivity activity, String query) {
            Track track = new Track();
            track.name = query;
            track.artistName = query;
            track.albumImage = "toneshub";
            track.stats = new Stats();
            // Passes -1 as the position because this row has no data index.
            super.bindTo(activity, track, -1);
            duration.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            play.setVisibility(View.GONE);

            // Needed because super.bindTo clears the row click listener for any track that is not
            // local.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ToneshubHelper.openLink(itemView.getContext(), itemView.getContext().getString(R.string.toneshub_id));
        }
    }

    public TrackSearchAdapter(MainActivity activity) {
        super(activity, new ArrayList<Track>());
    }

    public TrackSearchAdapter(MainActivity activity, ArrayList<Track> data) {
        super(activity, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base returns a holder only for loading and ad types, so null means a list or promo
        // row.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null)
            return holder;
        if (viewType == RowWrapper.Type.TONESHUB.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_track, null);
            return new ToneshubViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_track, null);
            return new TrackViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ToneshubViewHolder) {
            ((ToneshubViewHolder) holder).bindTo(activity, query);
        } else if (holder instanceof TrackViewHolder) {
            // Positions go through rowWrappers because promo and ad rows shift them; with a promo
            // row at 0, position 1 is data index 0.
            int index = rowWrappers.get(position).listIndex;
            ((TrackViewHolder) holder).bindTo(activity, data.get(index), index);
        }
    }
}
