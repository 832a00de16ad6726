/*
 * Tests the WebDialog that the game opens through UnityChatPlugin.showWeb. Each test runs on a
 * fresh UnityActivity set as the current activity. open idles the main looper before reading
 * UnityChatPlugin.webDialog, so any work showWeb posted has run, and find looks views up by
 * resource name in the dialog's window.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    @Before
    public void startGame() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
    }

    WebDialog open(String url) {
        UnityChatPlugin.showWeb(url);
        shadowOf(Looper.getMainLooper()).idle();
        return UnityChatPlugin.webDialog;
    }

    static View find(WebDialog dialog, String id) {
        return ViewUtils.findViewByName(dialog.getWindow().getDecorView(), id);
    }

    /* The game's entry opens the dialog on the URL; its back button closes it through hideWeb. */
    @Test
    public void opensUrlAndBackButtonCloses() {
        WebDialog dialog = open("file:///tmp/page.html");
        assertTrue(dialog.isShowing());
        // The shadow WebView records the last URL loaded, which must be exactly the one given.
        assertEquals("file:///tmp/page.html", shadowOf((WebView) find(dialog, "webview1")).getLastLoadedUrl());

        // Clicking back is expected to go through hideWeb, which also clears
        // UnityChatPlugin.webDialog.
        find(dialog, "btn_back").performClick();
        // Idling lets the close finish before the dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(UnityChatPlugin.webDialog);
    }

    /* The back key steps back through the page history first; with none left it closes the dialog. */
    @Test
    public void backKeyGoesBackThenCloses() {
        WebDialog dialog = open("https://example.org/a");
        WebView web = (WebView) find(dialog, "webview1");
        // Marking the WebView as able to go back gives it page history without loading pages.
        shadowOf(web).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While there is history, the key is consumed, goBack is called once, and the dialog stays
        // open.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(dialog.isShowing());

        shadowOf(web).setCanGoBack(false);
        // With no history left, the back key is dispatched as a full down-then-up pair, as the
        // system delivers it, and the dialog must then be closed.
        dialog.dispatchKeyEvent(back);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }
}
