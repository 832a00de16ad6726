/*
 * Stands in for the microphone, the player's finger and the chat server in voice-message scripts.
 * touch sends one down or up event to a view's centre, so a hold is a down, a wait and an up.
 * tapReceived clicks a control inside a shown row whose message is not the player's own. receive
 * parses a pushed Config, uploads the newest recorded .wb+ clip under the pushed label, replaces
 * the label with the server's answer and passes the re-encoded message to the plugin. All of these
 * read the top window through HostExample.
 */
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrotor.androidplugin.UnityApplication;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.VoiceMessageTest;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.chat.item.ChatItemHolder;
import app.messages.Config;
import app.net.HttpClient;
import app.wire.MessageBase;

/**
 * Example-only helper for example/voice.txt: plays the microphone, the player's finger (on the voice button and on a
 * friend's row), and the game's server that keeps a friend's clip.
 */
public class VoiceClips {
    /* The microphone hears a 400 Hz tone of the amplitude (of 32767), at the pace of real time. */
    public static void microphone(int amplitude) {
        VoiceMessageTest.microphone(amplitude);
    }

    /* The finger goes down on the view with the id name, or comes up on it. */
    public static void touch(String id, boolean down) {
        View top = HostExample.topWindow();
        View view = HostExample.find(top, HostExample.id(top, id));
        long now = SystemClock.uptimeMillis();
        // The coordinates are the view's centre in its own frame. Dispatching straight to the view
        // skips the window's hit testing, so the event reaches it even if something overlaps it.
        MotionEvent event = MotionEvent.obtain(now, now, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
                view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool after dispatch; it must not be used afterwards.
        event.recycle();
    }

    /* The finger taps the view with the id name in the first shown row of a message that is not the player's own. */
    public static void tapReceived(String id) {
        View top = HostExample.topWindow();
        // Throws NullPointerException when no shown received row holds a view with the id.
        receivedRow(top, HostExample.id(top, id)).performClick();
    }

    static View receivedRow(View view, int id) {
        // A row is recognised by its ChatItemHolder tag. A received row whose subtree lacks the id
        // gives null, and the search goes on with later rows. Hidden rows and the player's own
        // rows are never returned, but their children are still searched.
        if (view.getTag() instanceof ChatItemHolder && view.isShown() && !((ChatItemHolder) view.getTag()).message.isSelf()) {
            return HostExample.find(view, id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = receivedRow(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /* Prints the text of the last toast, as the player reads it. */
    public static void toast() {
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * The game pushes a friend's voice message (Config bytes). Its clip (voice.label) is given as the name the
     * game's server keeps it under: the server stand-in takes the friend's clip (here a copy of the clip recorded
     * last) under that name, and the label becomes the URL it answers with, as the game's server would give it.
     */
    public static void receive(String config) throws Exception {
        Config push = Config.parseFrom(Base64.decode(config, Base64.DEFAULT));
        File last = null;
        for (File clip : new File(UnityApplication.getRecordDir()).listFiles()) {
            // Keeps the newest .wb+ file by modification time: of clips modified at t=10 and t=20,
            // the second wins. Files with other endings are ignored.
            if (clip.getName().endsWith(".wb+") && (last == null || clip.lastModified() > last.lastModified())) last = clip;
        }
        // Sends the clip to UnityChatPlugin.HttpHost with r=chat/upload and name set to the label.
        // The string answer replaces the label, so the pushed message carries the server's URL
        // instead of the name.
        push.child.voice.label = new HttpClient.RequestBuilder2(UnityChatPlugin.HttpHost)
                .setParams("r", "chat/upload", "name", push.child.voice.label)
                .setBody(Files.readAllBytes(last.toPath())).getString();
        // Re-encoded after the change, so the plugin sees the rewritten label.
        UnityChatPlugin.onReceiveChatMessage(MessageBase.toBytes(push));
    }
}
