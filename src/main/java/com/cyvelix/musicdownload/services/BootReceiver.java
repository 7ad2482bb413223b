/*
 * Starts alarm scheduling after a device boot or a NOTIFIER broadcast. goAsync and a wake lock
 * keep the broadcast open and the CPU awake while MissYouService.setAlarm runs on a one-off
 * background thread.
 */
package com.cyvelix.musicdownload.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.Log;

import com.cyvelix.musicdownload.utils.WakeLockUtils;

/**
 * Boot receiver that schedules the alarms for the "miss you" notification
 */
public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "MissYouService";
    /**
     * Custom action accepted alongside the boot broadcast, so the same scheduling path can be
     * triggered by sending an intent with this action.
     */
    public static final String NOTIFIER = "com.cyvelix.musicdownload.NOTIFIER";

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals(NOTIFIER)) {
            Log.i(TAG, "BootReceiver:onReceive()");

            // Keeps the broadcast pending after onReceive returns, until result.finish() is called
            // from the background task.
            final PendingResult result = goAsync();
            final PowerManager.WakeLock wakeLock = WakeLockUtils.getInstance(context);
            wakeLock.acquire();

            // A fresh looper thread is made for each broadcast, so the scheduling work stays off
            // the main thread.
            final HandlerThread handlerThread = new HandlerThread("AsyncHandler");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());

            handler.post(new Runnable() {

                @Override
                public void run() {
                    MissYouService.setAlarm(context);
                    //Release resources
                    result.finish();
                    wakeLock.release();
                    // Ends this receive's looper thread once its one task is done.
                    handlerThread.quit();
                }
            });

        }
    }
}
