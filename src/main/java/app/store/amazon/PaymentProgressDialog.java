/*
 * Builds a square, centered progress dialog from named theme and layout resources, sized from a dp
 * base and showing one message line that can be changed.
 */
package app.store.amazon;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrotor.androidplugin.ViewUtils;
import com.unity3d.player.UnityPlayer;

public class PaymentProgressDialog extends Dialog {
    /**
     * Side length in dp. It is static, so changing it affects only dialogs built afterwards.
     */
    public static int baseSizeDp = 160;
    public TextView messageView;

    public PaymentProgressDialog(Context context) {
        super(context, ViewUtils.getStyleRes(context, "theme_payment_progress_dialog"));
        // The layout is inflated from UnityPlayer.currentActivity, not from the given context.
        View v = ViewUtils.inflateLayout(UnityPlayer.currentActivity, "payment_progress_dialog");
        setContentView(v);
        messageView = (TextView) ViewUtils.findViewByName(v,"message");

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float density = getDensity(context);
        // Converts dp to pixels and truncates; for example, density 2.75 gives 440 pixels for both
        // width and height.
        int sizeInPixel = (int) (density * baseSizeDp);
        layoutParams.height = sizeInPixel;
        layoutParams.width = sizeInPixel;

        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public final float getDensity(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.density;
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }
}
