/*
 * Callback contract for playback events: play state with track, shuffle and repeat flags, and
 * progress.
 */
package com.cyvelix.musicdownload.utils;

import com.cyvelix.musicdownload.api.Track;

public interface Observer {
    void play(boolean play, Track track);

    void shuffleRandomState(boolean random, boolean repeat);

    void progressChanged(int progress, long currentDuration);
}
