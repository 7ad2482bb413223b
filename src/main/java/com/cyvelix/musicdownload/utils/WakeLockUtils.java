/*
 * Keeps at most one partial wake lock in a static field shared across the process. start acquires
 * a new lock only when none is held, so repeated calls do not stack. stop releases and clears the
 * lock, and does nothing when none is held.
 */
package com.cyvelix.musicdownload.utils;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtils {

    private static PowerManager.WakeLock wakeLock;

    /**
     * Returns a new, unacquired lock on each call rather than the one stored by start.
     */
    public static PowerManager.WakeLock getInstance(Context context){
        PowerManager powerManager =
                (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "FreeMusicDownload");
    }

    public static void start(Context context){
        if(wakeLock==null) {
            wakeLock = getInstance(context);
            wakeLock.acquire();
        }
    }

    public static void stop(){
        if(wakeLock!=null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
