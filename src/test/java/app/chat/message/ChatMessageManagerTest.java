/*
 * Drives ChatMessageManager the way the game does, by encoding wire messages to bytes and handing
 * them to UnityChatPlugin's entry points. Delivery work is posted to the main looper, so each step
 * idles it before checking. setUp installs an activity and the player's own profile and clears the
 * manager's sessions, so both tests start with no messages. The send test also captures
 * System.out, where what the game hears is printed.
 */
package app.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityActivity;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import app.messages.Config;
import app.messages.Entry;
import app.messages.SyncBundle;
import app.messages.Wrapper;
import app.model.ProfileMessage;
import app.wire.MessageBase;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageManagerTest {
    ChatMessageManager manager = ChatMessageManager.getInstance();
    /**
     * Collects "type/id" for each session callback, dropping the scroll argument, so one update
     * reads "[2/77]".
     */
    ArrayList<String> updates = new ArrayList<>();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // The player is uid 1, so the pushed message from uid 2 is someone else's and counts as
        // unread, while the text sent in the second test is one's own.
        UnityChatPlugin.myself = profile(1, "me");
        manager.clearSessions();
    }

    static ProfileMessage profile(int id, String name) {
        ProfileMessage profile = new ProfileMessage();
        profile.uid = id;
        profile.name = name;
        return profile;
    }

    /* A live push lands in its session with one more unread, the session hears it, and a deletion removes it. */
    @Test
    public void liveMessageCountsUnreadAndDeletionRemovesIt() {
        // The callback is registered for chat type 2, session 77, the same pair the push below
        // names in type and index.
        manager.setSessionCallback(2, 77, (type, id, scroll) -> updates.add(type + "/" + id));
        SyncBundle bundle = new SyncBundle();
        bundle.serverId = 1001;
        bundle.label = "m1";
        bundle.sender = profile(2, "friend");
        bundle.text = new Wrapper();
        bundle.text.key = "hi";
        Config push = new Config();
        push.type = 2;
        push.index = 77;
        push.child = bundle;
        UnityChatPlugin.onReceiveChatMessage(MessageBase.toBytes(push));
        // Delivery is posted to the main looper, and idling drains it so the message is stored
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<ChatMessage> messages = manager.getMessages(2, 77);
        assertEquals("hi", messages.get(0).getText().toString());
        assertEquals(1, manager.getSession(2, 77).unreadCount);
        assertEquals("[2/77]", updates.toString());
        // Session 78 of the same chat type stays empty, so routing goes by session id as well as
        // by type.
        assertTrue(manager.getMessages(2, 78).isEmpty());

        Entry deletion = new Entry();
        deletion.chatType = 2;
        deletion.sessionId = 77;
        // The deletion names the message by its label "m1", not by its server id 1001.
        deletion.messageId = "m1";
        UnityChatPlugin.onChatMessageDeleted(MessageBase.toBytes(deletion));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getMessages(2, 77).isEmpty());
    }

    /* One's own text shows at once, unread stays 0, and the game hears it only with every pre-translation. */
    @Test
    public void sentTextReachesTheGameWithItsTranslations() throws Exception {
        GameServer.start();
        // With two languages, the game's line must carry one "[xx] hello" entry per language; the
        // finally block resets this so no later test pre-translates.
        UnityChatPlugin.preTranslateLanguage = new String[]{"fr", "de"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes each printed line visible to out.toString() at once.
        System.setOut(new PrintStream(out, true));
        try {
            manager.sendTextMessage(2, 77, "hello", false);
            assertEquals("hello", ((ChatMessage) manager.getMessages(2, 77).get(0)).getText().toString());
            assertEquals(0, manager.getSession(2, 77).unreadCount);
            // Nothing is printed during the send call itself, so the game is told only later, once
            // the translations are in.
            assertTrue(out.toString().isEmpty());
            // The loop polls for up to 100 × 50 ms = 5 s, idling the looper each round, and stops
            // as soon as the game's call appears.
            for (int i = 0; i < 100 && !out.toString().contains("sendTextChatMessage"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.setOut(stdout);
            UnityChatPlugin.preTranslateLanguage = new String[0];
        }
        String sent = out.toString();
        // The game's line is pipe-separated, and it starts with chat type 2, then 0, session 77
        // and the text.
        assertTrue(sent, sent.contains("sendTextChatMessage 2|0|77|hello|"));
        assertTrue(sent, sent.contains("\"fr\":\"[fr] hello\"") && sent.contains("\"de\":\"[de] hello\""));
    }
}
