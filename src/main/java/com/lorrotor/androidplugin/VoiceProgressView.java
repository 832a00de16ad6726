/*
 * A read-only horizontal bar showing how far a voice message has played.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * How far a voice message has played: a horizontal bar that VoiceViewHolder sets (max and progress in ms); the
 * user does not drag it.
 */
public class VoiceProgressView extends ProgressBar {
    public VoiceProgressView(Context context, AttributeSet attrs) {
        // Passing the horizontal style as the default style gives a flat bar rather than
        // ProgressBar's default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
