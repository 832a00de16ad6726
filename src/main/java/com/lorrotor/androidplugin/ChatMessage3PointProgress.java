/*
 * Draws three dots in equal cells across the view's width and lights one of them. Each onDraw
 * schedules the next redraw, so the animation keeps itself going without a timer.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots beside a message that is still waiting (for its translations, its upload or its download); the lit dot
 * moves on every 300 ms while the view is shown.
 */
public class ChatMessage3PointProgress extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always 0, 1 or 2, the index of the dark dot.
     */
    public int lit;

    public ChatMessage3PointProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? 0xff616161 : 0xffbdbdbd);
            // Example: width 90 and height 30 give cells of 30, centers at 15, 45 and 75, and a
            // radius of 10.
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, Math.min(step, getHeight()) / 3f, paint);
        }
        // A view that is not shown is not drawn, so the cycle stops by itself when it is hidden.
        lit = (lit + 1) % 3;
        postInvalidateDelayed(300);
    }
}
