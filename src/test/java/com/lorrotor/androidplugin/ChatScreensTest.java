/*
 * Exercises the chat screens under Robolectric as the game would. open() builds a fresh activity
 * and clears the plugin's dialog and the message manager's singleton, then hands over the player's
 * profile as bytes and shows the window, so tabs and sessions never carry over between tests.
 * Messages are pushed as encoded bytes into the kingdom channel, and the main looper is idled so
 * posted work runs before each check. What the plugin asks of the game is printed, and heard()
 * captures System.out around one action so each test can read the calls that action caused.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.chat.item.AnswerChatHolder;
import app.chat.item.ChatItemHolder;
import app.messages.*;
import app.model.ProfileMessage;
import app.wire.MessageBase;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * The avatar path is built from the uid, so each test profile has its own avatar.
     */
    static ProfileMessage profile(int uid, String name) {
        ProfileMessage p = new ProfileMessage();
        p.uid = uid;
        p.name = name;
        p.avatar = "cdn/roleavatar/" + uid + ".png";
        return p;
    }

    /* A message of the given kind (event type 11 with that count for 101-112) from sender, every payload present. */
    static SyncBundle message(int kind, ProfileMessage sender, String label) {
        SyncBundle m = new SyncBundle();
        // Kinds above 100 become event type 11 with the kind in event.count, so 112 gives event
        // type 11 and count 112; kinds 0 to 10 are used as the event type directly.
        m.eventType = kind > 100 ? 11 : kind;
        m.label = label;
        m.sendTime = System.currentTimeMillis();
        m.sender = sender;
        // Every payload is present, so whichever holder a kind reaches finds its part non-null.
        m.text = new Wrapper();
        m.voice = new Reading();
        m.photo = new ServerConfig();
        m.event = new Label();
        m.event.count = kind;
        m.mail = new MailInfo();
        m.coord = new SessionEvent();
        m.equip = new PageSummary();
        m.fameTask = new UsageStats();
        m.general = new DeviceInfo();
        m.answer = new DeviceProfile();
        return m;
    }

    /* The game pushes m into the kingdom channel (session 7). */
    static void receive(SyncBundle m) {
        Config push = new Config();
        push.type = 0;
        push.index = 7;
        push.child = m;
        UnityChatPlugin.onReceiveChatMessage(MessageBase.toBytes(push));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * cells and battlefieldId decide which tabs exist, and chatType picks the tab the window opens
     * on.
     */
    static ChatDialog open(int cells, int battlefieldId, int chatType) {
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        UnityChatPlugin.chatDialog = null;
        app.chat.message.ChatMessageManager.instance = null;
        ProfileMessage me = profile(1, "Me");
        me.flags = 7;
        me.startIndex = 3;
        me.cells = cells;
        // The profile goes in as wire bytes, the same way the game hands it over.
        UnityChatPlugin.setMyself(MessageBase.toBytes(me));
        UnityChatPlugin.battlefieldId = battlefieldId;
        UnityChatPlugin.showChatWindow(chatType, 0, false);
        // Idling runs the work that showChatWindow posted, so the returned dialog is built.
        idle();
        return UnityChatPlugin.chatDialog;
    }

    /* The tabs follow the profile: cross-server only with cells, battlefield only with a battlefield id; a tab that
       comes later shifts the pages, and each keeps its own list. */
    @Test
    public void opensWithTheTabsTheProfileAllows() {
        ChatDialog dialog = open(0, 0, 0);
        assertEquals(View.GONE, dialog.crossServerTab.getVisibility());
        assertEquals(View.GONE, dialog.battlefieldTab.getVisibility());
        // Without cross-server and battlefield tabs there are three pages; with both there are
        // five.
        assertEquals(3, dialog.pagerAdapter.getCount());
        ChatMessageListView world = dialog.messageLists[dialog.worldIndex];
        // The tab added by refreshing comes before the world tab, so worldIndex moves from 0 to 1
        // while the same list object stays current.
        UnityChatPlugin.myself.cells = 2;
        UnityChatPlugin.refreshChatWindow();
        idle();
        assertEquals(1, dialog.worldIndex);
        assertSame(world, dialog.getMessageListView());
        dialog.dismiss();

        dialog = open(2, 12000001, 5);
        assertEquals(View.VISIBLE, dialog.crossServerTab.getVisibility());
        assertEquals(View.VISIBLE, dialog.battlefieldTab.getVisibility());
        assertEquals(5, dialog.pagerAdapter.getCount());
        // Chat type 5 opens on page 3, the battlefield page.
        assertEquals(3, dialog.contentPager.getCurrentItem());
        assertTrue(dialog.battlefieldTab.isChecked());
    }

    /* Every kind reaches the holder that reads its class; a pushed card shows, and a tap asks the game to show it;
       a long press offers Delete on one's own message and Report and Block on another's. */
    @Test
    public void showsEveryKindAndActsOnTapAndLongPress() {
        ChatDialog dialog = open(0, 0, 0);
        ChatMessageListView list = dialog.messageLists[dialog.worldIndex];
        int[] kinds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 101, 102, 103, 104, 106, 107, 108, 109, 110, 111, 112};
        // All messages come from uid 42, not the player (uid 1), so they are someone else's.
        for (int kind : kinds) receive(message(kind, profile(42, "Bob"), "m" + kind));
        idle();
        assertEquals(kinds.length, list.getAdapter().getCount());
        View card = null;
        // Building every row runs each kind's holder; card is left holding the last row, kind 112.
        for (int i = 0; i < kinds.length; i++) card = list.getAdapter().getView(i, null, list);
        View lucky = card; // kind 112, a lucky player card
        // A tap on the card's content asks the game to show the sender, uid 42.
        assertTrue(heard(() -> ((ChatItemHolder) lucky.getTag()).contentLayout.performClick()).contains("showLuckyGuy 42"));
        // Row 0 is another player's message, so its menu offers copy, report and block.
        assertEquals("chat_copy,chat_report,chat_block", menu(dialog, list, 0));

        ((EditText) ViewUtils.findViewByName(dialog.inputBar, "et_input")).setText("hello");
        // The sent text is the player's own and is appended after the received messages, at
        // position kinds.length, so its menu offers copy and delete.
        ViewUtils.findViewByName(dialog.inputBar, "iv_send").performClick();
        idle();
        assertEquals("chat_copy,delete", menu(dialog, list, kinds.length));
    }

    /* A row shows only its own message: a tag of six hex digits colours the text after it, an event-11 message
       without its kind is text, and a reused question row drops what its new question lacks. */
    @Test
    public void rowsShowOnlyTheirOwnMessage() {
        ChatDialog dialog = open(0, 0, 0);
        ChatMessageListView list = dialog.messageLists[dialog.worldIndex];
        // The texts are a colour tag, plain text, a two-line question, a one-line question and an
        // empty question.
        String[] texts = {"#BB2200hot", "plain", "Where?\nAt the gate", "When?", ""};
        for (int i = 0; i < texts.length; i++) {
            // Message 0 is kind 0, message 1 is kind 11 with its event removed below, and the rest
            // are kind 9, which show as question rows.
            SyncBundle m = message(i == 0 ? 0 : i == 1 ? 11 : 9, profile(42, "Bob"), "m" + i);
            // Each text is used both as the message text and as the question in answer.model.
            m.text.key = m.answer.model = texts[i];
            if (i == 1) m.event = null;
            receive(m);
        }
        idle();
        Spanned hot = (Spanned) ((ChatMessage) list.getAdapter().getItem(0)).getText();
        assertEquals("hot", hot.toString());
        // The six hex digits get full alpha, 0xBB2200 becoming 0xFFBB2200; the tag is dropped from
        // the text, and the span covers the three characters of "hot".
        assertEquals(0xFFBB2200, hot.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertTrue(list.getAdapter().getItem(1) instanceof app.chat.message.TextChatMessage);
        // One row view is built for the two-line question and then reused twice, so what the
        // earlier question set must not remain.
        View row = list.getAdapter().getView(2, null, list);
        AnswerChatHolder holder = (AnswerChatHolder) row.getTag();
        list.getAdapter().getView(3, row, list);
        // After reuse for "When?", the help line is empty; "At the gate" from the earlier question
        // must not remain.
        assertEquals("When?|", holder.questionTitle.getText() + "|" + holder.questionHelp.getText());
        list.getAdapter().getView(4, row, list);
        // An empty question hides the title and leaves the help line with no click listener.
        assertEquals(View.GONE, holder.questionTitle.getVisibility());
        assertFalse(holder.questionHelp.hasOnClickListeners());
    }

    /* A chat-list row follows its session: a recycled row gets the holder of the session's kind, a friend with no
       stored profile shows no earlier name, and a delete dialog closed with Back leaves the row opening the chat. */
    @Test
    public void chatListRowsFollowTheirSession() {
        open(0, 0, 0);
        // Only uid 42 has a stored profile.
        ChatDataManager.getInstance().addProfile(profile(42, "Bob"));
        // getSession creates session 9 under chat type 3 and friend sessions 42 and 43 under type
        // 2.
        for (int id : new int[]{9, 42, 43}) app.chat.message.ChatMessageManager.getInstance().getSession(id == 9 ? 3 : 2, id);
        ChatListAdapter adapter = new ChatListAdapter();
        // Sorting by session id fixes the positions 0, 1 and 2 to sessions 9, 42 and 43.
        adapter.items.sort(java.util.Comparator.comparingInt(k -> ((app.chat.message.ChatMessageManager.SessionKey) k).sessionId));
        ListView parent = new ListView(UnityPlayer.currentActivity);
        // A row built for session 9 is recycled for friend 42, so it must switch to a
        // FriendViewHolder.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        ChatListAdapter.FriendViewHolder holder = (ChatListAdapter.FriendViewHolder) row.getTag();
        assertEquals("Bob", holder.nameView.getText().toString());
        adapter.getView(2, row, parent);
        // Recycled for 43, which has no stored profile, the name is empty rather than the earlier
        // friend's name.
        assertEquals("", holder.nameView.getText().toString());
        // Recycled back to session 9, the row no longer holds a friend holder.
        assertFalse(adapter.getView(0, row, parent).getTag() instanceof ChatListAdapter.FriendViewHolder);
        adapter.getView(1, row, parent);
        row.performLongClick();
        // Cancelling the dialog is what Back does.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(heard(row::performClick).contains("showFriendChatWindowByNative"));
    }

    /* Scrolled to its top, the list asks the game once for older messages; when they come, the message read stays
       in view (and no second request follows at once). */
    @Test
    public void loadsOlderHistoryAtTheTopAndKeepsThePlace() {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ChatDialog dialog = open(0, 0, 0);
        ChatMessageListView list = dialog.messageLists[dialog.worldIndex];
        Batch page = new Batch();
        page.chatType = 0;
        page.sessionId = 7;
        page.entries = new SyncBundle[10];
        for (int i = 0; i < 10; i++) {
            page.entries[i] = message(0, profile(42, "Bob"), "new" + i);
            // The first page has server ids 109 down to 100.
            page.entries[i].serverId = 109 - i; // a page comes newest first
        }
        UnityChatPlugin.onReceiveChatMessages(MessageBase.toBytes(page));
        idle();
        // mode 1 and startTime 50 mark the second page as older history; new labels and ids 59
        // down to 50 make its ten entries different messages.
        page.mode = 1;
        page.startTime = 50;
        for (int i = 0; i < 10; i++) {
            page.entries[i].label = "old" + i;
            page.entries[i].serverId = 59 - i;
        }
        String heard = heard(() -> {
            // Selecting position 0 scrolls the list to its top, which should trigger one history
            // request.
            list.setSelection(0);
            idle();
            UnityChatPlugin.onReceiveChatMessages(MessageBase.toBytes(page));
            idle();
        });
        // Splitting on "getChatHistory" gives one more part than there are occurrences, so exactly
        // one request was sent.
        assertEquals(heard, 1, heard.split("getChatHistory").length - 1);
        // The request names chat type 0 and session 7, and ends with 100, the smallest server id
        // on the first page.
        assertTrue(heard, heard.contains("getChatHistory 0|7|1|100"));
        // Ten older rows went in above, so the row that was at the top is now at position 10 and
        // stays first in view.
        assertEquals(10, list.getFirstVisiblePosition());
    }

    /* The more-options menu's coordinate item asks the game for a coordinate to share; the one the game hands back
       shows as the player's own row and goes out to the game with the same bytes. */
    @Test
    public void sharesACoordinateFromTheMoreOptionsMenu() {
        ChatDialog dialog = open(0, 0, 0);
        ChatMessageListView list = dialog.messageLists[dialog.worldIndex];
        // The "type|id" prefix starts both the request and the send that the game hears.
        String chat = dialog.getChatType() + "|" + dialog.getChatId();
        // Child 4 of the more-options menu is the coordinate item.
        String asked = heard(() -> dialog.moreOptionMenu.getChildAt(4).performClick());
        assertTrue(asked, asked.contains("showShareCoordView " + chat));
        SessionEvent coord = new SessionEvent();
        coord.x = 120;
        coord.y = 345;
        coord.mapName = "K1";
        byte[] bytes = MessageBase.toBytes(coord);
        String sent = heard(() -> {
            UnityChatPlugin.shareCoord(dialog.getChatType(), dialog.getChatId(), bytes);
            idle();
        });
        // The send to the game carries the coordinate's bytes as Base64 without line breaks.
        assertTrue(sent, sent.contains("sendCoordChatMessage " + chat + "|") && sent.contains(android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)));
        // The new list was empty, so the shared coordinate is row 0, shown as the player's own.
        ChatMessage row = (ChatMessage) list.getAdapter().getItem(0);
        assertTrue(row instanceof app.chat.message.CoordMessage && row.isSelf());
    }

    /**
     * heard() swaps System.out only while the action runs, restores it in finally even if the
     * action throws, and returns only what was printed meanwhile.
     */
    static String heard(Runnable action) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    static String menu(ChatDialog dialog, ChatMessageListView list, int position) {
        // A real menu builder lets onCreateContextMenu add its items; their titles are joined with
        // commas, for example "chat_copy,delete".
        ContextMenuBuilder menu = new ContextMenuBuilder(dialog.getContext());
        // The menu info tells the dialog which row was pressed, with position as given and id 0.
        dialog.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, position, 0));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) titles.append(i > 0 ? "," : "").append(menu.getItem(i).getTitle());
        return titles.toString();
    }
}
