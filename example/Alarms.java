/*
 * Drives the plugin's scheduled game notifications under Robolectric. setFromNow turns relative
 * offsets into wall-clock times and hands the entries to the plugin. fire waits out the earliest
 * scheduled alarm and fires it through the shadow alarm manager, and print lists the alarms still
 * pending and the notifications posted. The static start field ties them together: print reports
 * each alarm relative to the last setFromNow, so its offsets mean something only after setFromNow
 * has run.
 */
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorrotor.androidplugin.UnityChatPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example-only helper for example/notifications.txt: plays the game's clock and the system's alarms.
 */
public class Alarms {
    /**
     * Wall-clock time of the last setFromNow call; it stays 0 until then, and print would then
     * show absolute times.
     */
    static long start;

    /* The game's setGameNotifications, with each rtc_milliseconds given as milliseconds from now. */
    public static void setFromNow(String[] entries) throws Exception {
        start = System.currentTimeMillis();
        for (int i = 0; i < entries.length; i++) {
            JSONObject entry = new JSONObject(entries[i]);
            // Rewrites the caller's array in place: an entry with rtc_milliseconds 5000, set at
            // start 1,000,000, becomes 1,005,000. getLong throws if the key is absent.
            entries[i] = entry.put("rtc_milliseconds", start + entry.getLong("rtc_milliseconds")).toString();
        }
        UnityChatPlugin.setGameNotifications(entries);
    }

    /* The system fires the next alarm when its time comes; NotificationReceiver hears it. */
    public static void fire() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Sleeps until 1 ms past the trigger time, so the wall clock has passed it when the
        // receiver runs; a trigger already in the past sleeps 0.
        Thread.sleep(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis() + 1));
        alarms.fireAlarm(alarm);
    }

    /* Prints the pending alarms (time from setFromNow, entry) and the notifications shown. */
    public static void print() {
        Context context = UnityPlayer.currentActivity;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Reads the body extra back from the intent saved in each alarm's PendingIntent.
            System.out.println("alarm at +" + (alarm.triggerAtTime - start) + " ms: " + shadowOf(alarm.operation).getSavedIntent().getStringExtra("body"));
        }
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
