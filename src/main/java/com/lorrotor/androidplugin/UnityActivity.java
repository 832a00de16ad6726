package com.lorrotor.androidplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The game's Activity (the manifest names it). It keeps UnityChatPlugin.isInBackground current, so that
 * notifications show only while the game is in the background, and passes permission and activity results on to
 * the open chat window.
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

    /* A permission the player refused reaches the chat window, which explains or offers the settings page. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (UnityChatPlugin.chatDialog == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                UnityChatPlugin.chatDialog.onPermissionResult(permissions[i]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UnityChatPlugin.chatDialog != null) {
            UnityChatPlugin.chatDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
