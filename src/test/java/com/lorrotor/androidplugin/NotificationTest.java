/*
 * Drives the game's notification schedule end to end under Robolectric. The test installs a live
 * UnityActivity as UnityPlayer.currentActivity and hands UnityChatPlugin two JSON entries. It then
 * fires the shadow AlarmManager's alarms one at a time through fire, pausing the activity between
 * them so that only the second one fires in the background. What the game is told is read from a
 * captured System.out, and the posted Notification's content and delete intents are exercised
 * directly.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /* Two notifications: one alarm at a time, each at its entry's time. The first fires in the foreground and
       posts nothing; the second fires in the background, posts its body and the game hears RecordShowNotification
       with the entry's type; a tap opens the game; swiping it away clears the accumulated text. */
    @Test
    public void schedulesShowsInBackgroundAndOpensTheGame() throws Exception {
        ActivityController<UnityActivity> game = Robolectric.buildActivity(UnityActivity.class).setup();
        // One instance is both the Context used for system services and the game's current
        // activity, so the plugin and the test look at the same activity.
        Context context = UnityPlayer.currentActivity = game.get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        // The later entry is listed first, and the first alarm still fires at now + 3000, so
        // alarms follow entry time rather than array order.
        UnityChatPlugin.setGameNotifications(new String[]{
                "{\"body\":\"later\",\"rtc_milliseconds\":" + (now + 3500) + ",\"type\":\"march\"}",
                "{\"body\":\"soon\",\"rtc_milliseconds\":" + (now + 3000) + "}"});
        assertEquals(now + 3000, fire(alarms));
        // Id 0 is where the later check finds the posted notification, so null here means the
        // foreground alarm posted nothing.
        assertNull(shadowOf(manager).getNotification(0));

        // Pausing takes the activity out of the foreground before the second alarm fires.
        game.pause();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes each println reach the buffer at once, so the check after the finally
        // block sees all of it.
        System.setOut(new PrintStream(out, true));
        try {
            assertEquals(now + 3500, fire(alarms));
        } finally {
            // Restoring in finally keeps a failing fire from leaving stdout redirected for later
            // tests.
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("RecordShowNotification march"));
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("later", shown.extras.getString(Notification.EXTRA_TEXT));
        // Once the last entry has fired, no alarm is left scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UnityActivity.class.getName(), tap.getComponent().getClassName());

        // Sending the delete intent only queues the broadcast, and idling the main looper delivers
        // it before the text is read back.
        shown.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", NotificationHelper.getNotification(context));
    }

    /* The system fires the next alarm at its time; returns that time. */
    static long fire(ShadowAlarmManager alarms) throws InterruptedException {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Sleeps until 1 ms past the trigger time, for example 3000 ms when the trigger is 2999 ms
        // away; max(0, …) turns an overdue alarm into a zero sleep, because Thread.sleep rejects
        // negative values.
        Thread.sleep(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis() + 1));
        alarms.fireAlarm(alarm);
        // Idling runs whatever the alarm's receiver posted to the main thread before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
        return alarm.triggerAtTime;
    }
}
