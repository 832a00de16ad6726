/*
 * Stores the user id, the combined notification text and a JSON list of game notifications in the
 * private "notification" preferences file, and posts or schedules local notifications from them.
 * showNotification works only while the plugin reports the app in the background: it parses the
 * payload, puts its body in front of the stored text and posts the result under one fixed id, so
 * each message replaces the previous notification with a longer list. scheduleNotifications sets
 * one wake-up alarm for the soonest future entry, delivered to NotificationReceiver.
 * cancelScheduled removes that alarm, clears the stored text and cancels every shown notification.
 */
package com.lorrotor.androidplugin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationHelper {

    public static void setUserId(Context context, String userId) {
        // commit writes synchronously and its result is ignored. StringBuilder turns a null userId
        // into the text "null".
        SharedPreferences prefs = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
        StringBuilder value = new StringBuilder();
        value.append(userId);
        value.append("");
        prefs.edit().putString("key_userid", value.toString()).commit();
    }

    public static void saveNotification(Context context, String text) {
        context.getSharedPreferences("notification", Context.MODE_PRIVATE).edit().putString("key_notification", text).commit();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences("notification", Context.MODE_PRIVATE).getString("key_userid", "");
    }

    public static String[] getGameNotifications(Context context) {
        // A missing key reads as "[]", which gives an empty array. Text that does not parse as a
        // JSON array is caught and also gives an empty array.
        String stored = context.getSharedPreferences("notification", Context.MODE_PRIVATE).getString("key_game_notification", "[]");

        try {
            JSONArray array = new JSONArray(stored);
            String[] result = new String[array.length()];

            for(int i = 0; i < array.length(); ++i) {
                result[i] = array.getString(i);
            }

            return result;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    public static String getNotification(Context context) {
        return context.getSharedPreferences("notification", Context.MODE_PRIVATE).getString("key_notification", "");
    }

    public static void setGameNotifications(Context context, String[] notifications) {
        SharedPreferences prefs = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
        JSONArray array = new JSONArray();

        // A null notifications array throws NullPointerException here. The array is stored in
        // order, so getGameNotifications returns the items in the same order.
        for(int i = 0; i < notifications.length; ++i) {
            array.put(notifications[i]);
        }

        String json = array.toString();
        prefs.edit().putString("key_game_notification", json).commit();
    }

    public static void cancelNotifications(Context context) {
        // The stored text is cleared first, so the next showNotification starts a new list instead
        // of adding to the dismissed one.
        saveNotification(context, "");
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void showNotification(Context context, String message) {
        // Nothing is posted or stored while the app is in the foreground.
        if (!UnityChatPlugin.isInBackground) {
            return;
        }
        String body = message;
        String openType = "Unknown";
        // The payload may be JSON with "body" and "type", or plain text. If parsing fails or
        // "body" is missing, the whole message is the body and openType stays "Unknown". If only
        // "type" is missing, the body is already taken from the JSON.
        try {
            JSONObject json = new JSONObject(message);
            body = json.getString("body");
            openType = json.getString("type");
        } catch (Exception e) {
        }
        Log.d("tttt", "showNotification"+body);

        // Append the new body to the text already shown
        StringBuilder sb = new StringBuilder();
        // Newest first: with "A" stored and a new body "B", the saved and shown text becomes
        // "B\nA". The message parameter is reused to hold the combined text.
        message = getNotification(context);
        if (TextUtils.isEmpty(message)) {
            message = body;
        } else {
            sb.append(body);
            sb.append("\n");
            sb.append(message);
            message = sb.toString();
        }
        saveNotification(context, message);

        NotificationCompat.Builder compatBuilder;
        NotificationManager manager;
        Notification notification;
        Intent launchIntent;
        // Android 8.0 and later need a channel before posting. Creating it again on each call does
        // no harm, because an existing channel with the same id keeps its settings.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel=new NotificationChannel("1","Evony",NotificationManager.IMPORTANCE_DEFAULT);
            //配置
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            //NotificationManager 消息管理工具
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification.Builder builder=new Notification.Builder(context,"1");
            // The app label is the title. The fixed string is used only when the label lookup
            // throws.
            String title = "Evony";
            try {
                title = context.getText(context.getApplicationInfo().labelRes).toString();
            }
            catch (Exception e){}

            builder.setSmallIcon(ViewUtils.getDrawableRes(context, "ic_notification"));
            builder.setContentText(message);
            builder.setContentTitle(title);
            builder.setTicker(body);
            builder.setAutoCancel(true);
            // DEFAULT_ALL: default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(message);
            bigTextStyle.setBigContentTitle(title);
            builder.setStyle(bigTextStyle);
            // SINGLE_TOP with CLEAR_TOP brings a running instance forward instead of stacking a
            // new one. "open_type" passes the payload type to that activity.
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if(launchIntent==null){
                launchIntent=new Intent(context,UnityActivity.class);
            }
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.putExtra("open_type", openType);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap always carries the latest open_type.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);
            // Dismissing the notification sends this broadcast. Its action differs from the alarm
            // intent's action, so the two PendingIntents with request code 0 stay separate.
            Intent deleteIntent = new Intent(context.getPackageName() + ".notification.delete", null, context.getApplicationContext(), NotificationReceiver.class);
            PendingIntent deletePending = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setDeleteIntent(deletePending);
            notification = builder.build();
            notification.ledARGB = 0xFF00FF00;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;
            // FLAG_SHOW_LIGHTS is needed for the green LED blinking 1 s on and 1 s off.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // Fixed id 0 makes each post replace the previous one, which is why the text is
            // collected in preferences.
            manager.notify(0, notification);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Timings alternate off and on, starting with off: wait 290 ms, buzz 120 ms, pause
                // 30 ms, buzz 120 ms. Repeat index -1 plays the pattern once.
                long[] pattern = {290, 120, 30, 120};
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, -1);
                vibrator.vibrate(vibrationEffect);
            }
        }else {
            compatBuilder = new NotificationCompat.Builder(context);
            String title = "Evony";
            try {
                title = context.getText(context.getApplicationInfo().labelRes).toString();
            }
            catch (Exception e){}
            // This branch uses the "ic_launcher" drawable and sets vibration on the notification
            // itself, not through Vibrator.
            compatBuilder.setSmallIcon(ViewUtils.getDrawableRes(context, "ic_launcher"));
            compatBuilder.setContentText(message);
            compatBuilder.setContentTitle(title);
            compatBuilder.setTicker(body);
            compatBuilder.setAutoCancel(true);
            compatBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            compatBuilder.setVibrate(new long[]{290, 120, 30, 120});
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(compatBuilder);
            bigTextStyle.bigText(message);
            bigTextStyle.setBigContentTitle(title);
            compatBuilder.setStyle(bigTextStyle);

            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.putExtra("open_type", openType);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            compatBuilder.setContentIntent(contentIntent);

            Intent deleteIntent = new Intent(context.getPackageName() + ".notification.delete", null, context.getApplicationContext(), NotificationReceiver.class);
            PendingIntent deletePending = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            compatBuilder.setDeleteIntent(deletePending);
            notification = compatBuilder.build();
            notification.ledARGB = 0xFF00FF00;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(0, notification);
        }
        UnityChatPlugin.RecordShowNotification(openType);
    }

    // Schedules an alarm for the earliest notification still in the future.
    public static void scheduleNotifications(Context context, String[] notifications) {
        try {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            String nextPayload = "";
            long now = System.currentTimeMillis();
            long nextTime = -1L;

            // Picks the smallest rtc_milliseconds strictly after now. Example: now 1000 with times
            // 500, 3000, 2000 keeps 3000 and then 2000, so 2000 is scheduled with that entry's raw
            // JSON as payload. An entry missing either key throws, the catch ends the loop, and no
            // alarm is set.
            for(int i = 0; i < notifications.length; ++i) {
                JSONObject entry = new JSONObject(notifications[i]);
                entry.getString("body");
                long time = entry.getLong("rtc_milliseconds");
                if (time > now && (nextTime == -1L || nextTime > time)) {
                    nextTime = time;
                    nextPayload = notifications[i];
                }
            }

            // -1 means no future entry. Nothing is scheduled then, and an earlier alarm is not
            // cancelled.
            if (nextTime != -1L) {
                String packageName = context.getPackageName();
                Intent intent = new Intent(packageName + ".notification", null, context.getApplicationContext(), NotificationReceiver.class);
                intent.setClassName(packageName, "com.lorrotor.androidplugin.NotificationReceiver");
                intent.putExtra("body", nextPayload);
                // An equal PendingIntent replaces the alarm set before, so only one alarm is
                // pending.
                PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // RTC_WAKEUP: a wall-clock time that wakes the device.
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pending);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void cancelScheduled(Context context) {
        // Same action and target as the scheduled intent. PendingIntent matching ignores extras,
        // so this cancels that alarm without knowing its payload.
        Intent intent = new Intent(context.getPackageName() + ".notification", null, context.getApplicationContext(), NotificationReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pending);
        cancelNotifications(context);
    }
}
