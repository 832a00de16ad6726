/*
 * Tests automatic translation of received and sent chat messages. setUp starts GameServer, turns
 * on world auto-translate, opens the chat dialog through ChatScreensTest, keeps the list at
 * worldIndex and captures System.out. tearDown resets the plugin's statics so later tests start
 * with auto-translate off, English and no pre-translate languages. push feeds a message in as
 * bytes through onReceiveChatMessage, until polls while running the main looper, and first and
 * firstRow read back the message and its drawn row.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import app.chat.message.ChatMessageManager;
import app.messages.Config;
import app.wire.MessageBase;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
    ChatMessageListView list;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        UnityChatPlugin.enableWorldChannelAutoTranslate = true;
        ChatDialog dialog = ChatScreensTest.open(0, 0, 0);
        list = dialog.messageLists[dialog.worldIndex];
        // Redirecting after the dialog opens keeps setup output out of the captured text.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        UnityChatPlugin.enableWorldChannelAutoTranslate = false;
        UnityChatPlugin.userLanguageForGoogle = "en";
        UnityChatPlugin.preTranslateLanguage = new String[0];
    }

    /* Bob's message (id) in the kingdom channel, as the game pushes it. */
    static void push(long id, String text) {
        Config push = new Config();
        push.index = 7;
        push.child = ChatScreensTest.message(0, ChatScreensTest.profile(42, "Bob"), "b" + id);
        // The server id set here is what the game later passes to translateMessage, for example
        // "301".
        push.child.serverId = id;
        push.child.text.key = text;
        // Encoding to bytes makes the message go through the same decode path as bytes pushed by
        // the game.
        UnityChatPlugin.onReceiveChatMessage(MessageBase.toBytes(push));
        // Idling applies the list update posted to the main thread before push returns.
        ChatScreensTest.idle();
    }

    /* The first message of the kingdom channel, and its row as the list draws it. */
    static ChatMessage first() {
        return (ChatMessage) ChatMessageManager.getInstance().getMessages(0, 7).get(0);
    }

    View firstRow() {
        // A null convertView makes the adapter inflate a fresh row, so the row reflects the
        // message's current state.
        return list.getAdapter().getView(0, null, list);
    }

    /* Runs the main looper while the worker and the server stand-in answer, until done (at most 20 s; a refused
       language takes 6 s, as HttpClient tries twice). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Stops after 400 × 50 ms = 20 s at most, without failing, so a timeout shows up in the
        // asserts that follow.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ChatScreensTest.idle();
        }
    }

    /* A received message shows translated, and its label switches original and translation; the game's own request
       for the same message and language is answered from the cache, without a second request to the server. */
    @Test
    public void receivedMessageShowsTranslatedAndTheCacheAnswersAgain() throws Exception {
        UnityChatPlugin.userLanguageForGoogle = "en";
        push(301, "Привет");
        // Waits until the worker has stored the translation into the user's language on the
        // message.
        until(() -> first().hasUserLanguageTranslation());
        View row = firstRow();
        TextView text = (TextView) ViewUtils.findViewByName(row, "tv_chat_text");
        assertEquals("[en] Привет", text.getText().toString());
        View label = ViewUtils.findViewByName(row, "tv_translate");
        // Each click on the label flips the row between the original text and the translation.
        label.performClick();
        assertEquals("Привет", text.getText().toString());
        label.performClick();
        assertEquals("[en] Привет", text.getText().toString());

        // The id is the received message's server id as text, so this request hits the translation
        // already cached.
        UnityChatPlugin.translateMessage("301", "Привет");
        until(() -> out.toString().contains("OnTranslateMessageFinish"));
        String heard = out.toString();
        // Only one translate request appears in the whole log, the one made for the push; the
        // game's request added none.
        assertEquals(heard, 1, heard.split("r=chat%2Ftranslate").length - 1);
        // The answer carries the cached text and success "1".
        assertTrue(heard, heard.contains("OnTranslateMessageFinish {\"messageId\":\"\",\"message\":\"[en] Привет\",\"success\":\"1\"}"));
    }

    /* A refused language leaves a received message untranslated, and one's own message still goes to the game once
       every language has settled, with the translations that came. */
    @Test
    public void failedTranslationLeavesTextAndStillSendsOwn() throws Exception {
        // "zz" is both the user's language and in the pre-translate list, so the received message
        // gets no translation and one's own message gets only the French one.
        UnityChatPlugin.userLanguageForGoogle = "zz";
        UnityChatPlugin.preTranslateLanguage = new String[]{"fr", "zz"};
        push(302, "Привет");
        ChatMessageManager.getInstance().sendTextMessage(0, 7, "hello", false);
        // This waits for the send to the game, not for a translation, so it also covers the case
        // where one language is refused.
        until(() -> out.toString().contains("sendTextChatMessage"));
        assertFalse(first().isAutoTranslate() || first().hasUserLanguageTranslation());
        assertEquals("Привет", ((TextView) ViewUtils.findViewByName(firstRow(), "tv_chat_text")).getText().toString());
        String heard = out.toString();
        // The JSON of translations holds only fr, because zz produced none.
        assertTrue(heard, heard.contains("sendTextChatMessage 0|0|7|hello|") && heard.contains("{\"fr\":\"[fr] hello\"}"));
    }
}
