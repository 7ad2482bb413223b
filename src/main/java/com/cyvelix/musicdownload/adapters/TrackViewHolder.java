/*
 * Binds one Track to a row and handles its taps, and bindTo must run before any click, since
 * onClick uses the activity, position and track it stores. The image comes from a local bitmap,
 * else an http URL loaded by Picasso at 80dp, else a drawable looked up by name. Local tracks hide
 * download, share and play and make the whole row open the audio file in another app. Other tracks
 * show play and share, and show download when the remote flag allows.
 */
package com.cyvelix.musicdownload.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.adchain.config.RemoteConfigHelper;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.ads.AdsHelper;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.utils.DownloadFileFromURL;
import com.cyvelix.musicdownload.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;

class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = "TrackViewHolder";
    public TextView name;
    public TextView artistName;
    public TextView duration;
    public final ImageButton download;
    public final ImageButton play;
    public final ImageButton share;
    public ImageView albumImage;
    private MainActivity activity;
    private int position;
    private Track track;

    public TrackViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.header);
        artistName = itemView.findViewById(R.id.artistName);
        duration = itemView.findViewById(R.id.duration);
        albumImage = itemView.findViewById(R.id.albumImage);

        download = itemView.findViewById(R.id.download);
        play = itemView.findViewById(R.id.play);
        share = itemView.findViewById(R.id.share);
        download.setOnClickListener(this);
        play.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    public void bindTo(MainActivity activity, Track track, int position) {
        this.activity = activity;
        this.position = position;
        this.track = track;
        name.setText(track.name);
        artistName.setText(track.artistName);
        duration.setText(Utils.secondsToTimer(track.duration));
        // A local track without a bitmap falls through to the URL or drawable-name lookup.
        if (track.localTrack && track.albumImageBitmap != null) {
            albumImage.setImageBitmap(track.albumImageBitmap);
        } else {
            try {
                if (track.albumImage != null && !track.albumImage.equals("")) {
                    if (track.albumImage.startsWith("http")) {
                        int size = Utils.dp2Px(80, itemView.getContext());
                        Picasso.with(itemView.getContext()).load(track.albumImage).resize(size, size).into(albumImage);

                    } else {
                        String drawable = track.albumImage;
                        if ("toneshub".equals(drawable)) {
                            albumImage.setImageResource(R.drawable.toneshub);
                        } else {
                            // getIdentifier returns 0 when no drawable has that name.
                            int resID = itemView.getResources().getIdentifier(drawable, "drawable", itemView.getContext().getPackageName());
                            albumImage.setImageResource(resID);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }



        // Order matters: the remote flag sets visibility first, then a local track forces it off
        // and any other track keeps the flag's result.
        download.setVisibility(RemoteConfigHelper.getConfigs().getBoolean("show_download_button") ? View.VISIBLE : View.GONE);
        download.setVisibility(track.localTrack ? View.GONE : download.getVisibility());
        share.setVisibility(track.localTrack ? View.GONE : View.VISIBLE);
        play.setVisibility(track.localTrack ? View.GONE : View.VISIBLE);

        // null removes a row listener left over from a recycled local binding, so only local rows
        // respond to a whole-row tap.
        itemView.setOnClickListener(track.localTrack? this:null);
        if (track.localTrack) {
            // 50dp converted to pixels, e.g. 100px at density 2.0.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, itemView.getResources().getDisplayMetrics());
            albumImage.getLayoutParams().height=dp;
            albumImage.getLayoutParams().width=dp;
            albumImage.requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play) {
            // position is the data index the adapter passed in, or -1 for the promo row.
            activity.playTrackEvent(position);
        } else if (id == R.id.download) {
            // Without storage permission it only asks for it, and no download starts on this tap.
            if (Utils.isPermissionGrantedForStorage(itemView.getContext())) {

                new DownloadFileFromURL(itemView.getContext(), track).execute();
            } else {
                Utils.requestPermissionsForStorage(activity);
            }
        } else if (id == R.id.share) {

            AdsHelper.shareApp(itemView.getContext(), itemView.getResources().getString(R.string.share_app_text));
        } else if (id == itemView.getId()) {
            File file = new File(track.audio);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(itemView.getContext(), "com.cyvelix.musicdownload.provider",file);
            } else {
              uri = Uri.fromFile(file);
            }
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // Lets the receiving player read the content URI without holding storage permission
            // itself.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.setDataAndType(uri, "audio/*");
            itemView.getContext().startActivity(intent);
        }
    }
}
