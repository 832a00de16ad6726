/*
 * Pads the chat root by the system-bar and keyboard insets whenever the window reports new insets,
 * but only when isEdgeToEdge holds. Otherwise the insets go to the default handling unchanged.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

/**
 * The root of the chat window. Android 15 lays out an app that targets it edge to edge: the window then draws under
 * the system bars and is not resized for the keyboard, so this layout pads itself by the bars and the keyboard to
 * keep the input bar above them.
 */
public class KeyboardNotifyLayout extends LinearLayout {

    public KeyboardNotifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isEdgeToEdge() {
        // Both checks are needed: the device must run API 35 or later and the app must target it.
        // UnityPlayer.currentActivity must exist when this is called.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && UnityPlayer.currentActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (isEdgeToEdge()) {
            // Combining the types gives, on each side, the largest inset of any bar or the
            // keyboard. With the keyboard open, the bottom is the keyboard height.
            Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.ime());
            // This replaces any padding the layout set. After the keyboard closes, the next insets
            // shrink the bottom padding again.
            setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        return super.onApplyWindowInsets(insets);
    }
}
