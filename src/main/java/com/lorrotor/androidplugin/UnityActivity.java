package com.lorrotor.androidplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's Activity (the manifest names it). It keeps UnityChatPlugin.isInBackground current, so that
 * notifications show only while the game is in the background.
 */
public class UnityActivity extends Activity {
    /* A dialog that asked for a permission hears the answer through this. */
    public interface PermissionListener {
        void onPermissionResult(String permission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
    }

    /* A tap on a notification opens the game with the notification's "open_type" (NotificationHelper): the game
       records it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String openType = intent.getStringExtra("open_type");
        if (openType != null) UnityChatPlugin.RecordShowNotification(openType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityChatPlugin.isInBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnityChatPlugin.isInBackground = true;
    }
}
