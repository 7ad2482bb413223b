/*
 * Schedules a recurring reminder notification driven by Firebase Remote Config. calculateNextAlarm
 * fetches and activates the config, then the private setAlarm books one RTC_WAKEUP alarm that
 * starts this service. onStartCommand reads the alarm's isReschedule extra and calls
 * calculateNextAlarm again, so each firing books the next alarm. When notif_enable is on and
 * notif_days is positive, the alarm is days away and its firing posts the notification first.
 * Otherwise an 8-hour alarm only repeats the check. The config instance sits in a static field
 * shared by the fetch callbacks.
 */
package com.cyvelix.musicdownload.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.activities.SplashScreenActivity;
import com.cyvelix.musicdownload.ads.Prefs;
import com.cyvelix.musicdownload.model.Notific;
import com.cyvelix.musicdownload.model.RCUtils;
import com.cyvelix.musicdownload.utils.WakeLockUtils;

public class MissYouService extends Service {
    private static final String TAG = "MissYouService";

    private static FirebaseRemoteConfig mRemoteConfig;
    /**
     * 86,400,000 ms.
     */
    private static Long MILLISECS_PER_DAY = 1000 * 60 * 60 * 24L;
    /**
     * 3,600,000 ms. Eight of these (28,800,000 ms) make the fallback retry delay in setAlarm.
     */
    private static Long MILLISECS_PER_HOUR = 1000 * 60 * 60L;

    /**
     * Alternating off/on durations in ms, starting with a 1-second delay before the first buzz.
     */
    static long[] VIBRATE = {1000, 1000, 1000, 1000, 1000};
    /**
     * Request code shared by every alarm PendingIntent, so a new alarm always replaces the old one
     * instead of adding another.
     */
    public static final int ALARM_ID = 131313;

    /**
     * The fixed id makes each new reminder replace the previous one in the shade.
     */
    public static final int NOTIF_ID = 13134;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WakeLockUtils.start(this);
    }

    @Override
    public void onDestroy() {
        WakeLockUtils.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults to true when there is no intent or no extras, for example on a sticky restart,
        // so such a start only reschedules and never notifies.
        boolean isReschedule = true;
        if (intent != null && intent.getExtras() != null) {
            isReschedule = intent.getExtras().getBoolean("isReschedule");
        }
        Log.i(TAG, "onStartCommand() reschedule:" + isReschedule);
        // An alarm booked with isReschedule=false (the day-based one) arrives here as
        // sendNotificationNow=true.
        calculateNextAlarm(this, !isReschedule);

        return START_STICKY;    //To restart the service if it gets killed
    }

    public static void sendNotification(Context context, String title, String msg, String ticker) {
        Intent clickIntent = new Intent(context, SplashScreenActivity.class);
        // Request code 0 and no flags; tapping the notification opens SplashScreenActivity.
        PendingIntent pi = PendingIntent.getActivity(context, 0, clickIntent, 0);

        Notification noti = new NotificationCompat.Builder(context, "msc_miss_you_01")
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(ticker)
                .setVibrate(VIBRATE)
                .setSmallIcon(android.R.drawable.btn_star_big_off)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIF_ID, noti);
    }


    public static void setAlarm(final Context context) {
        Log.i(TAG, "setAlarm() from boot receiver");
        // The boot path passes false, so a reboot never posts a notification right away.
        calculateNextAlarm(context, false);
    }

    //Calculate the notification launch time depends in remote configs and passing the notification or alarm to the handler
    public static void calculateNextAlarm(final Context context, final boolean sendNotificationNow) {
        // Defaults are set again on every call, so keys missing on the server resolve to the
        // RCUtils values.
        mRemoteConfig = FirebaseRemoteConfig.getInstance();
        mRemoteConfig.setDefaults(RCUtils.getDefaults());

        long delaySecs = 60 * 60 * 3; // 3 hours
        // 10,800 seconds is the cache expiry: values fetched less than 3 hours ago are reused
        // instead of fetched again.
        Task<Void> ft = mRemoteConfig.fetch(delaySecs);
        ft.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activating makes the getters below return the fetched values instead of the
                    // previous ones.
                    mRemoteConfig.activateFetched();

                    if (!mRemoteConfig.getBoolean(RCUtils.NOTIF_ENABLE)) {
                        setAlarm(context, null);
                    } else {
                        Notific notific = new Notific();
                        // enable is always true on this branch, so the check below depends only on
                        // sendNotificationNow.
                        notific.enable = true;
                        // The long is cast to int. A zero or negative value fails the days > 0
                        // test in setAlarm and falls back to the 8-hour retry.
                        notific.days = (int) mRemoteConfig.getLong(RCUtils.NOTIF_DAYS);
                        notific.title = mRemoteConfig.getString(RCUtils.NOTIF_TITLE);
                        notific.ticker = mRemoteConfig.getString(RCUtils.NOTIF_TICKER);
                        notific.content = mRemoteConfig.getString(RCUtils.NOTIF_CONTENT);

                        if (sendNotificationNow && notific.enable)
                            MissYouService.sendNotification(context, notific.title, notific.content, notific.ticker);
                        setAlarm(context, notific);
                    }
                } else {
                    setAlarm(context, null);
                }
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        setAlarm(context, null);
                    }
                });
    }

    //Set the alarm relative to the last launch date, or to now if that time has already passed
    private static void setAlarm(Context context, Notific notific) {
        boolean isReschedule = false;
        long delayMillis;

        // Example: days=2 gives 172,800,000 ms with isReschedule false, so that alarm will post
        // the notification. Any other case books 8 hours with isReschedule true, which only checks
        // again.
        if (notific != null
                && notific.days > 0
                && notific.enable) {
            delayMillis = MILLISECS_PER_DAY * notific.days;
        } else {
            isReschedule = true;
            delayMillis = MILLISECS_PER_HOUR * 8;
        }
        AlarmManager am = getAlarmManager(context);
        PendingIntent pi = getPendingIntent(context, isReschedule);

        // Removes any alarm booked earlier under ALARM_ID before the new time is set.
        am.cancel(pi);

        long saver = Prefs.with(context).getLastLaunchDate();
        // Example with days=1: a launch 12 hours ago fires in 12 hours; a launch 3 days ago is
        // already past, so the alarm fires one day from now.
        if (saver + delayMillis < System.currentTimeMillis()) {
            saver = System.currentTimeMillis();
        }

        Log.i(TAG, "setAlarm() rescheule:" + isReschedule + " time:" + (saver + delayMillis));

        // Wall-clock time that wakes the device; since API 19, set may deliver the alarm somewhat
        // late.
        am.set(AlarmManager.RTC_WAKEUP, saver + delayMillis, pi);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getPendingIntent(Context context, boolean isReschedule) {
        Intent i = new Intent(context, MissYouService.class);
        // Read back in onStartCommand to decide whether this firing posts a notification.
        i.putExtra("isReschedule", isReschedule);
        // Extras are not part of intent matching, so the true and false variants map to the same
        // PendingIntent. FLAG_CANCEL_CURRENT replaces the old one so the new extra takes effect.
        return PendingIntent.getService(context, ALARM_ID, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
