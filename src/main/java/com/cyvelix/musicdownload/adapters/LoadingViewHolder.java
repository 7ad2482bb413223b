/*
 * Holds the progress bar of the trailing loading row; each bind sets it spinning indeterminately
 * and visible, so a recycled row shows it again whatever state it was left in.
 */
package com.cyvelix.musicdownload.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvelix.musicdownload.R;

/**
 * The trailing row shown while a page is loading.
 */
class LoadingViewHolder extends RecyclerView.ViewHolder {
    private final ProgressBar progressBar;

    LoadingViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.loadingProgress);
    }

    void bindTo() {
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
    }
}
