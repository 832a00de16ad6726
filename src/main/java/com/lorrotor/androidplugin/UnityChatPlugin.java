package com.lorrotor.androidplugin;

import android.content.Context;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import app.store.amazon.AmazonPurchaseManager;
import app.store.amazon.BillingManager;
import app.store.amazon.GooglePaymentManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.chat.message.ChatMessageManager;
import app.messages.Attachment;
import app.messages.Batch;
import app.messages.SessionSnapshot;
import app.messages.Config;
import app.messages.DeviceInfo;
import app.messages.DeviceProfile;
import app.messages.Entry;
import app.messages.Label;
import app.messages.MailInfo;
import app.messages.PageSummary;
import app.messages.SessionEvent;
import app.messages.UsageStats;
import app.model.ProfileMessage;
import app.wire.MessageBase;

/**
 * The plug-in's face to the game. The game calls these static methods by name on its own thread and sets the
 * public static fields; the plug-in calls the game back through UnityPlayer.UnitySendMessage, to the game object
 * below, with the fields joined by "|".
 */
public class UnityChatPlugin {
    static final String GAME_OBJECT = "(singleton) ChatPluginAndroid";

    /* State that the game sets; googleStoreCountryCode is set by the plug-in for the game to read. */
    public static ProfileMessage myself;
    public static int battlefieldId, battlefieldChatSessionId;
    public static String HttpHost = "", uin, googleStoreCountryCode = "";
    public static boolean isSOHA, isInBackground = true, arab;
    public static boolean enableWorldChannelAutoTranslate, enableGuildChannelAutoTranslate;
    public static String[] preTranslateLanguage = new String[0];
    public static String userLanguageForGoogle = "en", sohaAccessToken = "";
    public static boolean avatarFrameOpen, generalSublimeOpen, purpleGeneralSublimeOpen;
    public static boolean worldMoneyBagOpen, allianceMoneyBagOpen, treasureIntelUnseen, treasureIntelUnread;

    private static final HashMap<String, String> languageTable = new HashMap<>();
    private static final HashMap<String, String> skinBubbleNames = new HashMap<>();

    /* The game hands over its text table as a JSON object of key to text. */
    public static void setLanguage(String json) throws JSONException {
        readTable(json, languageTable);
    }

    /* The chat bubble of each skin label, as a JSON object of label to bubble name. */
    public static void setSkinBubbleNames(String json) throws JSONException {
        readTable(json, skinBubbleNames);
    }

    private static void readTable(String json, Map<String, String> table) throws JSONException {
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            table.put(key, object.getString(key));
        }
    }

    /* The player's own profile, as the game's ProfileMessage bytes. */
    public static void setMyself(byte[] profile) {
        myself = ProfileMessage.parseFrom(profile);
    }

    /* The game's text for a key; a key the table lacks reads as itself, so callers never see null. */
    public static String getLanguage(String key) {
        String text = languageTable.get(key);
        return text != null ? text : key;
    }

    public static String getPackageName() {
        return UnityPlayer.currentActivity.getPackageName();
    }

    public static String getUserLanguageForGoogle() {
        return userLanguageForGoogle;
    }

    /* The display name of a translation language code such as "fr" or "zh-CN". */
    public static String getGoogleLanguageName(String languageCode) {
        return Locale.forLanguageTag(languageCode).getDisplayLanguage();
    }

    public static boolean isAvatarFrameOpen() {
        return avatarFrameOpen;
    }

    public static boolean isGeneralSublimeOpen() {
        return generalSublimeOpen;
    }

    public static boolean isPurpleGeneralSublimeOpen() {
        return purpleGeneralSublimeOpen;
    }

    /* type 1 is the alliance channel, 0 the world channel */
    public static boolean isMainLevelMoneyBagOpen(int type) {
        return type == 1 ? allianceMoneyBagOpen : worldMoneyBagOpen;
    }

    public static boolean isTreasureIntelUnseen() {
        return treasureIntelUnseen;
    }

    public static boolean isTreasureIntelUnread() {
        return treasureIntelUnread;
    }

    public static void clearTreasureIntelUnread() {
        treasureIntelUnread = false;
    }

    /* The bubble name of a skin label; "" (the plain bubble) for a label the game named none for. */
    public static String SkinBubbleName(String label) {
        String name = skinBubbleNames.get(label);
        return name != null ? name : "";
    }

    public static String getPaymentAttemptId() {
        return UUID.randomUUID().toString();
    }

    public static String GetSohaAccessToken() {
        return sohaAccessToken;
    }

    /* Calls the game's method with the fields joined by "|". */
    static void send(String method, Object... fields) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) text.append('|');
            text.append(fields[i]);
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, text.toString());
    }

    /* A message object goes to the game as the base64 of its bytes. */
    static String base64(MessageBase message) {
        return message == null ? "" : Base64.encodeToString(MessageBase.toBytes(message), Base64.NO_WRAP);
    }

    /* Runs a game's call on the main thread, where the chat's views and handlers live. */
    static void onMainThread(Runnable call) {
        UnityPlayer.currentActivity.runOnUiThread(call);
    }

    // Calls back to the game: the chat window

    public static void showShareMailView(int chatType, int chatId) {
        send("showShareMailView", chatType, chatId);
    }

    public static void showShareGeneralView(int chatType, int chatId) {
        send("showShareGeneralView", chatType, chatId);
    }

    public static void showShareEquipView(int chatType, int chatId) {
        send("showShareEquipView", chatType, chatId);
    }

    public static void showShareCoordView(int chatType, int chatId) {
        send("showShareCoordView", chatType, chatId);
    }

    public static void copyToClipboard(String text) {
        send("copyToClipboard", text);
    }

    public static void deleteMessage(int channelType, int index, String label, long messageId) {
        send("deleteMessage", channelType, index, label, messageId);
    }

    public static void addToBlackList(ProfileMessage sender) {
        send("addToBlackList", base64(sender));
    }

    public static void deleteFromBlackList(ProfileMessage sender) {
        send("deleteFromBlackList", base64(sender));
    }

    public static void reportMessage(long messageId, int reportType) {
        send("reportMessage", messageId, reportType);
    }

    public static void showFriendsListView() {
        send("showFriendsListView");
    }

    public static void onClickRedEnvelopeEntry() {
        send("onClickRedEnvelopeEntry");
    }

    public static void showJoinGuid() {
        send("showJoinGuid");
    }

    public static void deleteSession(int sessionId) {
        send("deleteSession", sessionId);
    }

    public static void showFriendChatWindowByNative(ProfileMessage friend) {
        send("showFriendChatWindowByNative", base64(friend));
    }

    public static void showUserSummaryView(int senderUid) {
        send("showUserSummaryView", senderUid);
    }

    public static void stopBGM() {
        send("stopBGM");
    }

    public static void resumeBGM() {
        send("resumeBGM");
    }

    // Calls back to the game: history, read state and the messages the player sends

    /* direction 1 asks for the page older than oldestMessageId */
    public static void getChatHistory(int chatType, int sessionId, int direction, long oldestMessageId) {
        send("getChatHistory", chatType, sessionId, direction, oldestMessageId);
    }

    public static void markRead(int channelType, int sessionId, long lastReadId) {
        send("markRead", channelType, sessionId, lastReadId);
    }

    public static void sendShareChatMessage(int chatType, int sessionId, String label, Label info) {
        send("sendShareChatMessage", chatType, sessionId, label, base64(info));
    }

    /* translations: target language to text, as a JSON object */
    public static void sendTextChatMessage(int channelType, int status, int index, String text, String label,
                                           String sourceLanguage, HashMap translations) {
        send("sendTextChatMessage", channelType, status, index, text, label, sourceLanguage, new JSONObject(translations));
    }

    public static void sendVoiceChatMessage(int channelType, int index, String url, String voicePath, float duration,
                                            String label, String sourceLanguage, HashMap translations) {
        send("sendVoiceChatMessage", channelType, index, url, voicePath, duration, label, sourceLanguage,
                new JSONObject(translations));
    }

    public static void sendPhotoChatMessage(int channelType, int index, String label, String photoPath, int width,
                                            int height) {
        send("sendPhotoChatMessage", channelType, index, label, photoPath, width, height);
    }

    public static void sendMailChatMessage(int channelType, int index, String label, long timestamp, String recipient,
                                           String sender, String extra, String subject, String body, String attachment,
                                           String icon) {
        send("sendMailChatMessage", channelType, index, label, timestamp, recipient, sender, extra, subject, body,
                attachment, icon);
    }

    public static void sendCoordChatMessage(int channelType, int index, String label, SessionEvent coord) {
        send("sendCoordChatMessage", channelType, index, label, base64(coord));
    }

    public static void sendEquipChatMessage(int channelType, int index, String label, PageSummary equip) {
        send("sendEquipChatMessage", channelType, index, label, base64(equip));
    }

    public static void sendFameTaskChatMessage(int channelType, int index, String label, UsageStats fameTask) {
        send("sendFameTaskChatMessage", channelType, index, label, base64(fameTask));
    }

    public static void sendGeneralChatMessage(int channelType, int index, String label, DeviceInfo general) {
        send("sendGeneralChatMessage", channelType, index, label, base64(general));
    }

    public static void sendAnswerChatMessage(int channelType, int index, String label, DeviceProfile answer) {
        send("sendAnswerChatMessage", channelType, index, label, base64(answer));
    }

    // Calls back to the game: a tap on a shared card

    public static void showMail(long timestamp, String recipient, int senderUid) {
        send("showMail", timestamp, recipient, senderUid);
    }

    public static void showCoord(int type, int x, int y, int status) {
        send("showCoord", type, x, y, status);
    }

    public static void onJoinUnionWar(String sourceId) {
        send("onJoinUnionWar", sourceId);
    }

    public static void onClickTreasureChestChat(int sourceId, int level, int x, int y) {
        send("onClickTreasureChestChat", sourceId, level, x, y);
    }

    public static void onTreasureIntelSeen(int x, int y, String label) {
        send("onTreasureIntelSeen", x, y, label);
    }

    public static void showEquip(PageSummary equip) {
        send("showEquip", base64(equip));
    }

    public static void showFame(UsageStats fameTask) {
        send("showFame", base64(fameTask));
    }

    public static void showGeneral(DeviceInfo general) {
        send("showGeneral", base64(general));
    }

    public static void showAnswerChatInUnity(DeviceProfile answer) {
        send("showAnswerChatInUnity", base64(answer));
    }

    public static void showLuckyGuy(int senderUid) {
        send("showLuckyGuy", senderUid);
    }

    public static void OnShowGoldRush(String planId, String planKey, Context context) {
        send("OnShowGoldRush", planId, planKey);
    }

    public static void OnShowPetBattlePass(String passId) {
        send("OnShowPetBattlePass", passId);
    }

    public static void OnShowLimitDiscount(String discountId) {
        send("OnShowLimitDiscount", discountId);
    }

    public static void OnShowDelicacy(String id) {
        send("OnShowDelicacy", id);
    }

    public static void OnShowSecretAgent(String agentId) {
        send("OnShowSecretAgent", agentId);
    }

    public static void OnShowCards(String id) {
        send("OnShowCards", id);
    }

    public static void OnShowFriendGift(String id) {
        send("OnShowFriendGift", id);
    }

    public static void OnShowRedEnvelope(String envelopeId, long expireTime) {
        send("OnShowRedEnvelope", envelopeId, expireTime);
    }

    /* idAndState: "id;state" */
    public static void OnShowTradingPost(String idAndState) {
        send("OnShowTradingPost", idAndState);
    }

    public static void OnShowExpedition(String content) {
        send("OnShowExpedition", content);
    }

    // Calls back to the game: the store

    /* Prices keyed by product id, as a JSON object. */
    public static void onGetSkuDetailPrice(Map<String, String> skuToPrice) {
        send("onGetSkuDetailPrice", new JSONObject(skuToPrice));
    }

    public static void notifyPaySuccess(String sku, String remark) {
        send("notifyPaySuccess", sku, remark);
    }

    public static void notifyPlayPointRedeemed(int giftBuyId) {
        send("notifyPlayPointRedeemed", giftBuyId);
    }

    public static void notifyPayFailure(boolean canceled, String transactionType, String productId, String remark,
                                        String errorCode, String errorType, String errorMessage, String orderId,
                                        String requestId, String clientAttemptId, boolean retry) {
        send("notifyPayFailure", canceled, transactionType, productId, remark, errorCode, errorType, errorMessage,
                orderId, requestId, clientAttemptId, retry);
    }

    // Calls back to the game: translation and notifications

    public static void OnTranslateMessageFinish(String json) {
        send("OnTranslateMessageFinish", json);
    }

    public static void RecordShowNotification(String openType) {
        send("RecordShowNotification", openType);
    }

    // The game's entries: the chat's data

    /* A live message (Config bytes). */
    public static void onReceiveChatMessage(final byte[] config) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().onMessageReceived(Config.parseFrom(config));
            }
        });
    }

    /* A page of messages, or the history page that getChatHistory asked for (Batch bytes). */
    public static void onReceiveChatMessages(final byte[] batch) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().receiveMessages(Batch.parseFrom(batch), null);
            }
        });
    }

    /* The snapshot of every session (SessionSnapshot bytes). */
    public static void restoreChatSessions(final byte[] sessions) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().restoreSessions(SessionSnapshot.parseFrom(sessions), null);
            }
        });
    }

    /* The server deleted a message (Entry bytes). */
    public static void onChatMessageDeleted(final byte[] entry) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().onMessageDeleted(Entry.parseFrom(entry));
            }
        });
    }

    /* The server took a sent message and numbered it (Attachment bytes). */
    public static void onChatMessageSent(final boolean ok, final byte[] attachment) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().updateMessageId(ok, Attachment.parseFrom(attachment));
            }
        });
    }

    /* The last messages of each session, for the game to keep. */
    public static String getChatCache() throws JSONException {
        return ChatMessageManager.getInstance().toJson().toString();
    }

    /* Friends' profiles (each the base64 of ProfileMessage bytes), merged into those the chat knows. */
    public static void setFriendProfiles(String[] profiles) {
        ChatDataManager.getInstance().mergeProfiles(parseProfiles(profiles));
    }

    /* The black list: the blocked players' profiles, replacing the earlier list. */
    public static void setBlackList(String[] profiles) {
        ChatDataManager.getInstance().replaceBlackList(parseProfiles(profiles));
    }

    private static ArrayList<ProfileMessage> parseProfiles(String[] profiles) {
        ArrayList<ProfileMessage> list = new ArrayList<>();
        for (String profile : profiles) {
            list.add(ProfileMessage.parseFrom(Base64.decode(profile, Base64.DEFAULT)));
        }
        return list;
    }

    // The game's entries: the item the player picked to share, handed back after showShareXxxView

    public static void shareMail(final int chatType, final int chatId, final byte[] mail) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().sendMailMessage(chatType, chatId, MailInfo.parseFrom(mail));
            }
        });
    }

    public static void shareCoord(final int chatType, final int chatId, final byte[] coord) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().sendCoordMessage(chatType, chatId, SessionEvent.parseFrom(coord));
            }
        });
    }

    public static void shareEquip(final int chatType, final int chatId, final byte[] equip) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().sendEquipMessage(chatType, chatId, PageSummary.parseFrom(equip));
            }
        });
    }

    public static void shareGeneral(final int chatType, final int chatId, final byte[] general) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().sendGeneralMessage(chatType, chatId, DeviceInfo.parseFrom(general));
            }
        });
    }

    public static void shareFameTask(final int chatType, final int chatId, final byte[] fameTask) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().sendFameTaskMessage(chatType, chatId, UsageStats.parseFrom(fameTask));
            }
        });
    }

    /* A share card of the events 101-112 (Label bytes). */
    public static void shareCard(final int chatType, final int chatId, final byte[] card) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().sendShareChat(chatType, chatId, Label.parseFrom(card));
            }
        });
    }

    // The game's entries: the chat window

    static ChatDialog chatDialog;

    /* Opens the chat window, or moves the open one, to a channel: 0 world, 1 alliance, 4 cross-server,
       5 battlefield, any other type the chat list. */
    public static void showChatWindow(final int chatType, final int chatId, final boolean useSpeaker) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (chatDialog == null || !chatDialog.isShowing()) {
                    chatDialog = new ChatDialog(UnityPlayer.currentActivity);
                    chatDialog.show();
                }
                chatDialog.switchChat(chatType, chatId, useSpeaker);
            }
        });
    }

    /* Opens one channel's or one friend's chat (type 2, the friend's id) in a window of its own. */
    public static void showChatTabWindow(final int chatType, final int chatId) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                new ChatTabDialog(UnityPlayer.currentActivity, chatType, chatId).show();
            }
        });
    }

    /* After the game changed the profile (alliance, cross-server cells) or the battlefield, the open window's tabs,
       pages and side entries follow. */
    public static void refreshChatWindow() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (chatDialog != null) {
                    chatDialog.refreshChatList();
                    chatDialog.refreshTabState();
                }
            }
        });
    }

    public static boolean isAllianceTabSelected() {
        return chatDialog != null && chatDialog.isAllianceTabSelected();
    }

    // The game's entries: translation

    /* Translates a text into the player's language; the game hears OnTranslateMessageFinish. */
    public static void translateMessage(String messageId, String text) {
        TranslateManager.getInstance().translate(messageId, text);
    }

    // The game's entries: Google Play purchases

    /* Connects to Google Play Billing; after setup the store restores pending purchases, reads the country
       (googleStoreCountryCode) and checks external links. Comes before the other Google entries. */
    public static void initGooglePay() {
        UnityPlayer.currentActivity.runOnUiThread(() -> GooglePaymentManager.getInstance().setActivity(UnityPlayer.currentActivity));
    }

    /* Asks the store for the prices of these product ids (comma separated); the game hears onGetSkuDetailPrice. */
    public static void queryProducts(String productIds) {
        UnityPlayer.currentActivity.runOnUiThread(() -> GooglePaymentManager.getInstance().addProductIds(new ArrayList<>(Arrays.asList(productIds.split(",")))));
    }

    /* Pays with the game's payment JSON; showProgress is handed over as the payment code reads it. */
    public static void doPayment(String paymentJson, boolean showProgress) {
        UnityPlayer.currentActivity.runOnUiThread(() -> GooglePaymentManager.getInstance().doPayment(paymentJson, showProgress));
    }

    public static void setOrderInfo(String title, String price, String amount) {
        GooglePaymentManager.getInstance().setOrderInfo(title, price, amount);
    }

    public static void retryPendingPurchases() {
        UnityPlayer.currentActivity.runOnUiThread(() -> GooglePaymentManager.getInstance().retryPendingPurchases());
    }

    /* The game hears OnCheckExternalLinkAvailable. */
    public static void checkExternalLinkAvailable() {
        UnityPlayer.currentActivity.runOnUiThread(() -> GooglePaymentManager.getInstance().checkExternalLinkAvailable());
    }

    public static void launchExternalLink(String url, int linkType) {
        UnityPlayer.currentActivity.runOnUiThread(() -> GooglePaymentManager.getInstance().launchExternalLink(url, linkType));
    }

    // The game's entries: Amazon purchases

    /* Sets up Amazon's in-app purchasing: opens the receipt database, registers the listener and restores the
       purchases Amazon still holds. Comes before amazonPay. */
    public static void initAmazonPay() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            AmazonPurchaseManager manager = BillingManager.getInstance();
            manager.activity = UnityPlayer.currentActivity;
            manager.onCreate();
            manager.doInit(false);
        });
    }

    /* Buys the item that the game's JSON names; the game hears notifyPaySuccess once the server delivered it. */
    public static void amazonPay(String itemJson) {
        UnityPlayer.currentActivity.runOnUiThread(() -> BillingManager.getInstance().deliverProduct(itemJson, false));
    }

    // The game's entries: notifications

    /* Keeps the game's notifications, each a JSON entry {"body", "rtc_milliseconds"[, "type"]}, and sets the alarm
       for the earliest one still to come; NotificationReceiver sets the next one when it fires. */
    public static void setGameNotifications(String[] notifications) {
        NotificationHelper.setGameNotifications(UnityPlayer.currentActivity, notifications);
        NotificationHelper.scheduleNotifications(UnityPlayer.currentActivity, notifications);
    }

    /* Cancels the pending alarm and clears the notification shown. */
    public static void cancelGameNotifications() {
        NotificationHelper.cancelScheduled(UnityPlayer.currentActivity);
    }

    public static void setUserId(String userId) {
        NotificationHelper.setUserId(UnityPlayer.currentActivity, userId);
    }

    // The game's entries: the web page dialog

    /* The web page dialog that is open, if any: hideWeb (its back button, or the game) closes it. */
    static WebDialog webDialog;

    /* Opens url in a new web page dialog, in place of one that is still open. */
    public static void showWeb(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (webDialog != null) webDialog.dismiss();
            webDialog = new WebDialog(UnityPlayer.currentActivity);
            webDialog.show();
            webDialog.loadUrl(url);
        });
    }

    /* Closes the open web page dialog; its back button calls this, and so may the game. */
    public static void hideWeb() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (webDialog != null) webDialog.dismiss();
            webDialog = null;
        });
    }
}
