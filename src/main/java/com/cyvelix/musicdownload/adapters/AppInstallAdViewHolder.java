package com.cyvelix.musicdownload.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvelix.musicdownload.R;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Native ad row: hidden until an ad has loaded, then it shows the ad's headline.
 */
class AppInstallAdViewHolder extends RecyclerView.ViewHolder {
    private final TextView headline;

    AppInstallAdViewHolder(View itemView) {
        super(itemView);
        headline = itemView.findViewById(R.id.appinstall_headline);
    }

    void bindTo(NativeAppInstallAd ad) {
        if (ad == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        headline.setText(ad.getHeadline());
    }
}
