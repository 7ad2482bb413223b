package com.cyvelix.musicdownload.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adchain.toneshub.ToneshubHelper;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.ads.AdsHelper;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.utils.Observer;
import com.cyvelix.musicdownload.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Player screen. While started it observes MainActivity for track, progress and mode changes, and
 * it forwards every button press to the activity.
 */
public class NowPlayingFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, Observer {

    public NowPlayingFragment() {
        Log.i(TAG, "NowPlayingFragment()");
    }

    // Song duration
    private TextView duration;
    // Song current duration
    private TextView current;
    // Song name
    private TextView name;
    // Song artist name
    private TextView artist;
    // Play button
    private ImageButton play;
    /**
     * Pause shares the slot with play, and play() keeps exactly one of them visible.
     */
    private ImageButton pause;
    // Next button
    private ImageButton next;
    // Previous button
    private ImageButton prev;
    // Shuffle button
    private ImageButton shuffle;
    // Repeat button
    private ImageButton repeat;
    // It will store the track
    private Track track;
    // SeekBar (it will update to song progress automatically)
    private SeekBar seekbar;
    // Image Cover
    private ImageView image;


    private static final String TAG = "NowPlaying";

    /**
     * The arguments bundle is empty. It is set only so the fragment can be recreated the standard
     * way.
     */
    public static NowPlayingFragment newInstance() {
        Log.i(TAG, "newInstance()");
        Bundle args = new Bundle();
        NowPlayingFragment fragment = new NowPlayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView()");

        return inflater.inflate(R.layout.fragment_now_playing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        ToneshubHelper.checkAndBindToneshubButton(getActivity(), getString(R.string.toneshub_id), view.findViewById(R.id.toneshub_button), "config_show_toneshub");
        // Loading the text views
        this.duration = view.findViewById(R.id.duration);
        this.current = view.findViewById(R.id.current);
        this.name = view.findViewById(R.id.track);
        this.artist = view.findViewById(R.id.artist);
        // Loading the image cover view
        this.image = view.findViewById(R.id.image);
        // Loading the buttons
        this.prev = view.findViewById(R.id.prev);
        this.next = view.findViewById(R.id.next);
        this.play = view.findViewById(R.id.play);
        this.pause = view.findViewById(R.id.pause);
        this.shuffle = view.findViewById(R.id.shuffle);
        this.repeat = view.findViewById(R.id.repeat);
        // Loading the Seek Bar
        this.seekbar = view.findViewById(R.id.progressBar);
        // Adding listener to it
        this.seekbar.setOnSeekBarChangeListener(this);
        // Adding click listeners
        this.prev.setOnClickListener(this);
        this.next.setOnClickListener(this);
        // Adding long click listeners
        this.prev.setOnLongClickListener(this);
        this.next.setOnLongClickListener(this);
        // Adding listeners to other buttons
        this.play.setOnClickListener(this);
        this.pause.setOnClickListener(this);
        this.shuffle.setOnClickListener(this);
        this.repeat.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so no search item is shown on this screen.
        menu.clear();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // Attached in onStart and detached in onStop, so updates only arrive while the screen is
        // started. Keep the pair balanced.
        getMainActivity().attach(this);
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        // Detach runs before super.onStop() while the activity reference is still available.
        getMainActivity().detach(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick()");
        switch (v.getId()) {
            // When the Previous button was clicked
            case R.id.prev:
                getMainActivity().actionPrevious();
                break;
            // When the Play button was clicked
            case R.id.play:
                getMainActivity().actionPlay();
                break;
            // When the Pause button was clicked
            case R.id.pause:
                getMainActivity().actionPlay();
                break;
            // When the Next button was clicked
            case R.id.next:
                getMainActivity().actionNext();
                break;
            // When the Repeat button was clicked
            case R.id.repeat:
                getMainActivity().actionRepeat();
                break;
            // When the Shuffle button was clicked
            case R.id.shuffle:
                getMainActivity().actionShuffle();
                break;
        }
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public boolean onLongClick(View v) {
        Log.i(TAG, "onLongClick()");
        switch (v.getId()) {
            // When the Previous button was long clicked
            case R.id.prev:
                getMainActivity().actionBackward();
                break;
            // When the Next button was long clicked
            case R.id.next:
                getMainActivity().actionForward();
                break;
        }
        // Every long click is reported as consumed, so no normal click follows it.
        return true;
    }

    @Override
    public void progressChanged(int prog, long current_duration) {
        // current_duration is in milliseconds. For example, 95000 becomes 95 seconds before
        // formatting.
        Log.i(TAG, "progressChanged()");
        // If the user is not touching the progress bar
        if (!touchingProgress) {
            // Sets the new progress
            seekbar.setProgress(prog);
            // And the song current progress
            current.setText(Utils.secondsToTimer((int) (current_duration / 1000)));
        }
    }

    /**
     * Last states shown. Toasts and tints change only when a state differs, so the first call with
     * both false shows nothing.
     */
    private boolean isShuffle;
    private boolean isRepeat;

    @Override
    public void shuffleRandomState(boolean shuffle, boolean onerepeat) {
        // Mode updates may arrive when the activity is no longer usable. Then nothing is changed.
        if (AdsHelper.isContextInvalid(getActivity()) == false) {
            int colorAccent = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            // Turning shuffle on clears the repeat tint and turning repeat on clears the shuffle
            // tint, so at most one button is highlighted.
            if (shuffle != isShuffle) {
                isShuffle = shuffle;
                // Status is now FALSE
                if (!shuffle) {
                    // Shows a short message
                    Toast.makeText(getContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                    // Removes the filter color
                    this.shuffle.clearColorFilter();
                }
                // Now it IS SHUFFLE
                else {
                    // Shows a short message
                    Toast.makeText(getContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
                    // Adds a filter color
                    this.shuffle.setColorFilter(colorAccent);
                    // Removes the filter color from the repeat button
                    repeat.clearColorFilter();
                }
            }
            if (onerepeat != isRepeat) {
                isRepeat = onerepeat;
                if (!onerepeat) {
                    // Shows a short message
                    Toast.makeText(getContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
                    // Removes the filter color
                    this.repeat.clearColorFilter();
                }
                // Now it IS REPEAT
                else {
                    // Shows a short message
                    Toast.makeText(getContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                    // Mirrors the shuffle branch: only the repeat button stays highlighted.
                    this.shuffle.clearColorFilter();
                    // Adds a filter color
                    this.repeat.setColorFilter(colorAccent);
                }


            }
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dragging is not sent to the player. Only the position at release is applied, in
        // onStopTrackingTouch().
        Log.i(TAG, "onProgressChanged()");

    }

    // If the user is touching the progress bar
    boolean touchingProgress = false;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStartTrackingTouch()");
        // The user started to touch it
        touchingProgress = true;
    }

    /**
     * The released position is sent first and the touch flag is cleared afterwards, so no progress
     * update overwrites the bar in between.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStopTrackingTouch()");
        // The user left the progress bar with the new progress
        getMainActivity().progressChanged(this.seekbar.getProgress());
        // Means the user is not touching it now
        touchingProgress = false;
    }


    @Override
    public void play(boolean isPlaying, Track track) {
        Log.i(TAG, "play()");
        // Sets the given track to this.track
        this.track = track;



        // Only one of play and pause is visible, matching the reported playing state.
        if (!isPlaying) {
            this.pause.setVisibility(View.GONE);
            this.play.setVisibility(View.VISIBLE);

        } else {
            this.pause.setVisibility(View.VISIBLE);
            this.play.setVisibility(View.GONE);
        }

        // If the track isn't NULL
        if (track != null) {
            // Sets the song name on the view
            this.name.setText(track.name);
            // The same for the artist name
            this.artist.setText(track.artistName);
            // And the song duration
            this.duration.setText(Utils.secondsToTimer(track.duration));
            // A null or empty cover URL skips loading, and the previously shown cover stays.
            if (track.albumImage != null && !track.albumImage.equals("")) {
                // If the track has a cover image
                try {
                    // Gets the image from URL
                    Picasso.with(getContext()).load(track.albumImage).into(this.image);
                } catch (Exception e) {
                    // Shows an error information on it
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            // With no track, a Snackbar offers a jump to the first tab. It needs getView() to be
            // non-null.
            Snackbar.make(getView(), R.string.playing_empty_text, Snackbar.LENGTH_LONG)
                    .setAction(R.string.playing_empty_action, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMainActivity().selectTab(0);
                        }
                    })
                    .show();
        }

    }
}
