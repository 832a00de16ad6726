package com.lorrotor.androidplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears NotificationHelper's two broadcasts. "<package>.notification" is the scheduled alarm: the entry it carries
 * is shown (NotificationHelper posts only while the game is in the background), then the alarm for the next stored
 * entry is set, since only one alarm is pending at a time. "<package>.notification.delete" comes when the player
 * swipes the notification away: the accumulated text is cleared, so the next notification starts fresh.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String alarm = context.getPackageName() + ".notification";
        if (alarm.equals(intent.getAction())) {
            NotificationHelper.showNotification(context, intent.getStringExtra("body"));
            NotificationHelper.scheduleNotifications(context, NotificationHelper.getGameNotifications(context));
        } else if ((alarm + ".delete").equals(intent.getAction())) {
            NotificationHelper.saveNotification(context, "");
        }
    }
}
