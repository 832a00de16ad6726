package com.lorrotor.androidplugin;

import android.app.Activity;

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
