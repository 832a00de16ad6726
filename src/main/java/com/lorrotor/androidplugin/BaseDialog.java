/*
 * Sets up a full-screen untitled dialog in its constructor. It configures the window, inflates the
 * "web_view" layout by name through ViewUtils, sets it as the content, stretches the window and
 * then calls initViews on the inflated root. The order of these window calls matters, as the
 * inline comments note.
 */
package com.lorrotor.androidplugin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen dialog for the plug-in's web page. Like ChatDialogBase, it inflates its layout ("web_view", the one
 * subclass being WebDialog, which names no layout) and calls initViews from the constructor, so a subclass can use
 * its views (WebDialog.loadUrl) before the dialog is shown.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);

        Window window = getWindow();
        // requestFeature must run before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A plain background in place of the theme's inset one, so the page uses the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        View av = ViewUtils.inflateLayout(context, "web_view");
        setContentView(av);
        // Set after setContentView so the window fills the screen instead of wrapping the layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // This runs inside the superclass constructor, before any subclass field initializers. A
        // subclass field that has an initializer and is assigned in initViews is overwritten
        // afterwards.
        initViews(av);
    }

    /**
     * Finds and wires the views of the inflated layout; nothing to do here, subclasses override it.
     */
    public void initViews(View view) {
    }
}
