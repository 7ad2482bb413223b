package com.cyvelix.musicdownload.activities;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.utils.Observer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Owns the MediaPlayer and the playlist, and pushes play, progress and mode changes to attached
 * Observers. songsListNew holds the staged list, and songsList is the list being played.
 */
public class MediaPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "NowPlaying2";

    /**
     * seekTo takes milliseconds, so each step moves 15 seconds.
     */
    private static final int SEEK_BACKWARD_TIME = 15000;
    private static final int SEEK_FORWARD_TIME = 15000;

    /**
     * -1 means no song is selected yet. Reads at this index are wrapped in try blocks so a bad
     * index yields a null track.
     */
    private int currentSongIndex = -1;

    private boolean isShuffle = false;
    private boolean isRepeat = false;

    private List<Observer> observers = new ArrayList<Observer>();

    public MediaPlayer mp;
    private ArrayList<Track> songsList = new ArrayList<Track>();
    private ArrayList<Track> songsListNew = new ArrayList<Track>();


    /**
     * The pending list is adopted only when nothing is being played. Otherwise the index is
     * clamped to 0 for a non-empty list. mp must already exist.
     */
    public void attach(Observer observer) {
        Log.i(TAG, "attach()");


        observers.add(observer);
        if (songsList.size() == 0 && songsListNew.size() > 0) {
            songsList = songsListNew;

            Track track = null;
            try {
                track = songsList.get(currentSongIndex);
            } catch (Throwable ex) {
            }
            observer.play(false, track); // to init the views to the right state.
        } else {
            if (songsList.size() > 0) {
                if (currentSongIndex < 0) currentSongIndex = 0;
            }

            // Also covers an index past the end of the list.
            boolean songsListEmpty = songsList.size() == 0 || songsList.size() <= currentSongIndex;
            observer.play(mp.isPlaying(), songsListEmpty ? null : songsList.get(currentSongIndex)); // to init the views to the right state.
        }
    }

    public void detach(Observer observer) {
        Log.i(TAG, "detach()");
        observers.remove(observer);
    }


    public void destroyMediaPlayer() {
        Log.i(TAG, "destroyMediaPlayer()");
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();
    }

    /**
     * Must be called before attach or any action method, since they all dereference mp.
     */
    public void initMediaPlayer() {
        Log.i(TAG, "initMediaPlayer()");

        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnBufferingUpdateListener(this);

        notifyObserversPlay();
    }

    /**
     * Function to handle a song when it is finished.
     * */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(TAG, "onCompletion()");

        // check for repeat is ON or OFF
        if (isRepeat) {
            if (currentSongIndex < 0) currentSongIndex = 0;
            // repeat is on play same song again
            playSong(currentSongIndex);
        } else if (isShuffle) {
            // shuffle is on - play a random song
            Random rand = new Random();
            // Picks from 0 to size-1; for example, size 5 gives 0 to 4. nextInt needs a positive
            // bound, so this assumes a non-empty list.
            currentSongIndex = rand.nextInt((songsList.size() -1) - 0 + 1) + 0;
            playSong(currentSongIndex);
        } else {
            // no repeat or shuffle ON - play next song
            if (currentSongIndex < (songsList.size() - 1)) {
                playSong(currentSongIndex + 1);
                currentSongIndex = currentSongIndex + 1;
            } else{
                // play first song
                playSong(0);
                currentSongIndex = 0;
            }
        }
    }

    /**
     * Only stages the list, keeping a reference rather than a copy. It plays after playTrackEvent
     * or attach promotes it.
     */
    public void setSongList(ArrayList<Track> songList) {
        Log.i(TAG, "setSongList() size:"+songList.size());
        this.songsListNew = songList;
    }

    public void playTrackEvent(int position) {
        Log.i(TAG, "playTrackEvent()");
        // The staged list is promoted first so position indexes the list the user picked from.
        this.songsList = this.songsListNew;
        playSong(position);
    }

    /**
     * songIndex must be within 0 to size-1, because get() throws IndexOutOfBoundsException, which
     * none of these catch blocks handle.
     */
    public void playSong(final int songIndex) {
        Log.i(TAG, "playSong()");
        try {
            if (songsList.size() == 0) {
                Toast.makeText(this, R.string.no_music, Toast.LENGTH_SHORT).show();
                return;
            }

            // setDataSource is only valid on an idle player, so reset() comes first.
            mp.reset();
            mp.setDataSource(songsList.get(songIndex).audio);
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i(TAG, "onPrepared()");
                    mp.start();

                    currentSongIndex = songIndex;

                    notifyObserversPlay();

                    updateProgressBar();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void actionPlay() {
        Log.i(TAG, "actionPlay()");

        // check for already playing
        if (this.mp.isPlaying()) {
            this.mp.pause();

        } else {
            if (isSongListEmpty()) return;

            mp.start();
            updateProgressBar();
        }
        // Runs for both branches so the observers flip the play and pause buttons.
        notifyObserversPlay();
    }

    private void notifyObserversPlay() {
        if (observers.size() > 0) {
            Log.i(TAG, "notifyObserversPlay()");
        }
        for (Observer observer: observers) {
            Track track = null;
            try { track = songsList.get(currentSongIndex); } catch (Throwable ex) {}
            observer.play(this.mp.isPlaying(), track);
        }
    }

    private void notifyObserversProgress(int currentProgress, long currentDuration) {
        for (Observer observer: observers) {
            observer.progressChanged(currentProgress, currentDuration);
        }
    }

    private void notifyObserversShuffleRepeat(boolean shuffle, boolean repeat) {
        for (Observer observer: observers) {
            observer.shuffleRandomState(shuffle, repeat);
        }
    }

    /**
     * Side effect: shows a toast when the list is empty.
     */
    private boolean isSongListEmpty() {
        Log.i(TAG, "isSongListEmpty()");

        boolean isEmpty = songsList.size() == 0;
        if (isEmpty) {
            Toast.makeText(this, R.string.no_music, Toast.LENGTH_SHORT).show();
        }
        return isEmpty;
    }


    /**
     * Function to toggle shuffle
     * */
    public void actionShuffle() {
        Log.i(TAG, "actionShuffle()");
        // Shuffle and repeat are mutually exclusive; turning one on turns the other off.
        if (isShuffle) {
            isShuffle = false;
        } else {
            isShuffle = true;
            isRepeat = false;
        }

        notifyObserversShuffleRepeat(isShuffle, isRepeat);
    }

    /**
     * Function to toggle repeat
     * */
    public void actionRepeat() {
        Log.i(TAG, "actionRepeat()");
        if (isRepeat) {
            isRepeat = false;
        } else {
            isRepeat = true;
            isShuffle = false;
        }

        notifyObserversShuffleRepeat(isShuffle, isRepeat);
    }

    /**
     * Function to play the previous song
     * */
    public void actionPrevious() {
        Log.i(TAG, "actionPrevious()");
        // Wraps to the last song. With an empty list, playSong only shows a toast and the index
        // becomes -1.
        if(currentSongIndex > 0){
            playSong(currentSongIndex - 1);
            currentSongIndex = currentSongIndex - 1;
        }else{
            // play last song
            playSong(songsList.size() - 1);
            currentSongIndex = songsList.size() - 1;
        }
    }

    /**
     * Function to play the next song
     * */
    public void actionNext() {
        Log.i(TAG, "actionNext()");
        // check if next song is there or not
        if(currentSongIndex < (songsList.size() - 1)){
            playSong(currentSongIndex + 1);
            currentSongIndex = currentSongIndex + 1;
        }else{
            // play first song
            playSong(0);
            currentSongIndex = 0;
        }
    }

    /**
     * Function to get the progress percentage
     * @param currentDuration
     * @param totalDuration
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration){
        int percentage;

        // Truncates to whole seconds: 90500 of 180000 ms gives 90/180, which is 50. Under one
        // second total, the divisor is 0 and the cast turns Infinity or NaN into Integer.MAX_VALUE
        // or 0.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(int)(((double)currentSeconds/totalSeconds)*100);

        // return percentage
        return percentage;
    }

    /**
     * Function to change progress to timer
     * @param progress -
     * @param totalDuration
     * */
    public static int progressToTimer(int progress, int totalDuration) {
        // Works in whole seconds: progress 50 of 180500 ms gives 50% of 180 s, which is 90 s,
        // returned as 90000 ms.
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    public void updateProgressBar() {
        Log.i(TAG, "updateProgressBar()");
        // Removing the callback first keeps a single update loop running.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Runnable that keeps updating the progress while playing
     * */
    private Handler mHandler = new Handler();
    /**
     * Reposts itself every 100 ms only while playing. Once paused, it stops until
     * updateProgressBar is called again.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (mp.isPlaying()) {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                int progress = getProgressPercentage(currentDuration, totalDuration);
                notifyObserversProgress(progress, currentDuration);

                // Running this thread here
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * When user stops moving the progress hanlder
     * */
    public void progressChanged(int currentProgress) {
        // The loop is stopped before seeking so no stale position is reported, and it is restarted
        // afterwards.
        mHandler .removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = MediaPlayerActivity.progressToTimer(currentProgress, totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    /**
     * Function to go SEEK_BACKWARD_TIME milliseconds back
     * */
    public void actionBackward() {
        Log.i(TAG, "actionBackward()");
        // get current song position
        int currentPosition = mp.getCurrentPosition();
        // check if seekBackward time is greater than 0 sec
        if(currentPosition - SEEK_BACKWARD_TIME >= 0){
            // backward song
            mp.seekTo(currentPosition - SEEK_BACKWARD_TIME);
        }else{
            // backward to starting position
            mp.seekTo(0);
        }
    }

    /**
     * Function to go SEEK_FORWARD_TIME milliseconds forward
     * */
    public void actionForward() {
        Log.i(TAG, "actionForward()");
        // get current song position
        int currentPosition = mp.getCurrentPosition();
        // check if seekForward time is lesser than song duration
        if(currentPosition + SEEK_FORWARD_TIME <= mp.getDuration()){
            // forward song
            mp.seekTo(currentPosition + SEEK_FORWARD_TIME);
        }else{
            // forward to end position
            mp.seekTo(mp.getDuration());
        }
    }

}
