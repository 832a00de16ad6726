package com.lorrotor.androidplugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A chat tab that can carry a red dot in its top right corner, which ChatDialog shows while the tab's channel holds
 * something unread.
 */
public class RadioButtonWithUnread extends RadioButton {
    public boolean showUnread;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadioButtonWithUnread(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xffe53935);
    }

    public void setShowUnread(boolean show) {
        showUnread = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showUnread) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - 2 * radius, 2 * radius, radius, dotPaint);
        }
    }
}
