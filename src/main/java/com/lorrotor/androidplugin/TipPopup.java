/*
 * Shows a short text tip that fades in and removes it after a delay. The caller must add getView()
 * to a layout, because show changes only the text and visibility. hide detaches the view from its
 * parent, so the view must be added again before a later show is seen.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TipPopup {
    public TextView tipText;
    public View tipView;
    /**
     * The handler runs on the main looper, so the delayed hide runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideTask;
    public final Context context;

    public TipPopup(Context context) {
        this.context = context;
        this.tipView = ResourceLookup.inflateLayout(context, "chat_tips");
        this.tipView.setClickable(false);
        this.tipView.setFocusable(false);
        this.tipText = (TextView)ResourceLookup.findViewByName(this.tipView, "tv_chat_tips");
        View bar = ResourceLookup.findViewByName(this.tipView, "fl_chat_tips_bar");
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

        // Place the tip bar at 22% of the screen height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bar.getLayoutParams();
        // Example: heightPixels 1920 gives 422, truncated from 422.4. The cast needs the bar's
        // parent to be a FrameLayout.
        params.topMargin = (int)(heightPixels * 0.22F);
        bar.setLayoutParams(params);
    }

    public void show(String text, float seconds) {
        // Null or empty text leaves the popup unchanged.
        if (text != null && text.length() != 0) {
            this.tipText.setText(text);
            this.tipView.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(200L);
            this.tipView.startAnimation(fadeIn);
            // Any pending hide is cancelled, so only the newest delay counts.
            if (this.hideTask != null) {
                this.handler.removeCallbacks(this.hideTask);
            }

            // Zero or negative seconds mean 3 s. For example, 1.5 gives a 1500 ms delay.
            if (seconds <= 0.0F) {
                seconds = 3.0F;
            }

            this.hideTask = new Runnable() {
                public final void run() {
                    TipPopup.this.hide();
                }
            };
            this.handler.postDelayed(this.hideTask, (long)(seconds * 1000.0F));
        }
    }

    public View getView() {
        return this.tipView;
    }

    public void hide() {
        if (this.hideTask != null) {
            this.handler.removeCallbacks(this.hideTask);
            this.hideTask = null;
        }

        if (this.tipView != null && this.tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup)this.tipView.getParent()).removeView(this.tipView);
        }

    }
}
