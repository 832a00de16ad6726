/*
 * Shows a one-button message dialog. The constructor styles the window and inflates the layout,
 * and showMessage fills the text and the button, shows the dialog and closes it after a click.
 */
package com.lorrotor.androidplugin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class SimpleDialog extends Dialog {
    public TextView messageText;
    public Button actionButton;

    public SimpleDialog(Context context) {
        super(context);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // requestFeature must run before setContentView, which comes later in this constructor.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
        // Combined with dimAmount 0 below, so nothing behind the dialog is actually darkened.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // getAttributes returns the window's parameters. The changes take effect through
        // setAttributes.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.dimAmount = 0.0F;
        attributes.alpha = 1.0F;
        attributes.format = android.graphics.PixelFormat.RGBA_8888;
        window.setAttributes(attributes);
        // The dialog fills the screen width, and its height fits the content.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = ResourceLookup.inflateLayout(context, "one_button_dialog");
        this.setContentView(content);
        this.messageText = (TextView)ResourceLookup.findViewByName(content, "tv_speaker_dialog");
        this.actionButton = (Button)ResourceLookup.findViewByName(content, "bt_speaker_dialog");
    }

    public void showMessage(String message, String buttonText, final  android.view.View.OnClickListener listener) {
        this.messageText.setText(message);
        this.actionButton.setText(buttonText);
        // The wrapper runs the optional caller listener first and then always dismisses, so a null
        // listener still gives a working close button. Each call replaces the previous click
        // handler.
        this.actionButton.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                SimpleDialog.this.dismiss();
            }
        });
        this.show();
    }
}
