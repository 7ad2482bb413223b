/*
 * Checks the reminder cycle of MissYouService through Robolectric's alarm and notification
 * shadows. A launch schedules an alarm 48 hours after the stored last launch date. Firing it
 * replays the alarm's saved intent into the service, which posts a notification that opens
 * SplashScreenActivity. A launch date already past its 48 hours makes the alarm count from now.
 * With the reminder disabled or notif_days at 0, the alarm is set 8 hours out and nothing is
 * posted.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvelix.musicdownload.activities.SplashScreenActivity;
import com.cyvelix.musicdownload.ads.Prefs;
import com.cyvelix.musicdownload.services.MissYouService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReminderTest extends AppTest {
    /**
     * 48 * HOUR is 172,800,000 ms and 8 * HOUR is 28,800,000 ms.
     */
    private static final long HOUR = 3_600_000L;

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static Notification posted() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing has been posted under NOTIF_ID, which the assertNull checks rely on.
        return shadowOf(manager).getNotification(MissYouService.NOTIF_ID);
    }

    /** As the alarm does: starts the service with the intent that the alarm holds. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(MissYouService.class, intent).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void theLaunchBroadcastSetsTheAlarmWhichPostsTheReminder() {
        Robolectric.setupActivity(SplashScreenActivity.class);
        // The alarm is set off the main thread after the launch broadcast, so the test polls until
        // one is pending.
        waitFor(() -> alarms().peekNextScheduledAlarm() != null);
        // The receiver's looper thread ends with its task.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("AsyncHandler")));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(Prefs.with(app()).getLastLaunchDate() + 48 * HOUR, alarm.getTriggerAtMs());
        assertNull(posted());

        fire(alarm);
        Notification reminder = posted();
        assertEquals("Test title", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Test content", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Test ticker", reminder.tickerText.toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void theAlarmCountsFromTheLastLaunchOrFromNowOnceThatIsPast() {
        // Last launch 50 hours ago puts launch + 48 h two hours in the past, so the alarm must
        // count 48 h from the moment setAlarm runs.
        app().getSharedPreferences("pref_file", Context.MODE_PRIVATE).edit().putLong("last_launch_date", System.currentTimeMillis() - 50 * HOUR).commit();
        long before = System.currentTimeMillis();
        MissYouService.setAlarm(app());
        idle();
        long at = alarms().peekNextScheduledAlarm().getTriggerAtMs();
        // setAlarm reads the clock itself, so the trigger can only be bounded by the times taken
        // before and after the call.
        assertTrue(at >= before + 48 * HOUR && at <= System.currentTimeMillis() + 48 * HOUR);
    }

    @Test
    public void withoutTheReminderItOnlyChecksAgainInEightHours() throws Exception {
        useConfig("notif_enable", false);
        Prefs.with(app()).increaseLaunchTimes();
        MissYouService.setAlarm(app());
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // With notif_enable off, the next check comes 8 h after the last launch, not 48 h, and
        // firing it posts nothing.
        assertEquals(Prefs.with(app()).getLastLaunchDate() + 8 * HOUR, alarm.getTriggerAtMs());
        fire(alarm);
        assertNull(posted());

        // A notif_days of 0 also falls back to the 8-hour check with no notification.
        useConfig("notif_days", 0);
        MissYouService.setAlarm(app());
        idle();
        assertEquals(Prefs.with(app()).getLastLaunchDate() + 8 * HOUR, alarms().peekNextScheduledAlarm().getTriggerAtMs());
        fire(alarms().peekNextScheduledAlarm());
        assertNull(posted());
    }
}
