package com.lorrotor.androidplugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * The game's Application (the manifest names it). It keeps the application context for the folders the plug-in
 * writes to, and the analytics hook that a delivered purchase reports to.
 */
public class UnityApplication extends Application {
    public static Analytics analytics = new Analytics();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /* The application context, or the game's activity when another Application class runs the game. */
    private static Context context() {
        return context != null ? context : UnityPlayer.currentActivity.getApplicationContext();
    }

    public static String getCacheDirPath() {
        return context().getCacheDir().getAbsolutePath();
    }

    /* Where voice clips are recorded; callers append a file name, so it ends with a separator. */
    public static String getRecordDir() {
        File dir = new File(context().getCacheDir(), "record");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /* The game's analytics is an outside service: a purchase is only logged here. */
    public static class Analytics {
        public void logPurchase(String title, String price, int quantity, double amount) {
            Log.i("Analytics", "purchase " + title + " " + price + " x" + quantity + " = " + amount);
        }
    }
}
