/*
 * A BaseDialog that hosts a WebView, with its views found by name in initViews, which must run
 * before loadUrl because it sets webView. http and https links load inside the view, and other
 * schemes are handed to an ACTION_VIEW intent. The progress bar is shown until loading reaches
 * 100. The back key steps through page history before the dialog handles it, and the on-screen
 * back button calls UnityChatPlugin.hideWeb.
 */
package com.lorrotor.androidplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class WebDialog extends BaseDialog {


    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout backButton;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public WebDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while the page has history; otherwise the dialog gets normal
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initViews(View view) {


        // The base class sets up its own views first, before the fields here are looked up by
        // name.
        super.initViews(view);
        webView = (WebView) ViewUtils.findViewByName(view, "webview1");
        progressBar = (ProgressBar) ViewUtils.findViewByName(view, "progressBar1");
        backButton = (FrameLayout) ViewUtils.findViewByName(view, "btn_back");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    // Returning false lets the WebView handle the request itself.
                    return false;
                } else {
                    try {
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            view.loadUrl(url);
                            return true;
                        }

                        // Other schemes such as mailto: or tel: go to whatever app handles them.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // If starting the activity throws, e.g. when no app handles the scheme,
                        // the WebView is left to try the URL.
                        return false;
                    }
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the plugin rather than calling dismiss here.
                UnityChatPlugin.hideWeb();
            }
        });
    }


}
