package com.lorrotor.androidplugin;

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

/**
 * The plug-in's face to the game. The game calls these static methods by name on its own thread and sets the
 * public static fields; the plug-in calls the game back through UnityPlayer.UnitySendMessage, to the game object
 * below, with the fields joined by "|".
 */
public class UnityChatPlugin {
    static final String GAME_OBJECT = "(singleton) ChatPluginAndroid";

    /* State that the game sets; googleStoreCountryCode is set by the plug-in for the game to read. */
    public static int battlefieldId, battlefieldChatSessionId;
    public static String HttpHost = "", uin, googleStoreCountryCode = "";
    public static boolean isSOHA, isInBackground, arab;
    public static boolean enableWorldChannelAutoTranslate, enableGuildChannelAutoTranslate;
    public static String[] preTranslateLanguage = new String[0];
    public static String userLanguageForGoogle = "en", sohaAccessToken = "";
    public static boolean avatarFrameOpen, generalSublimeOpen, purpleGeneralSublimeOpen;
    public static boolean worldMoneyBagOpen, allianceMoneyBagOpen, treasureIntelUnseen, treasureIntelUnread;

    private static final HashMap<String, String> languageTable = new HashMap<>();

    /* The game hands over its text table as a JSON object of key to text. */
    public static void setLanguage(String json) throws JSONException {
        JSONObject table = new JSONObject(json);
        for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            String key = keys.next();
            languageTable.put(key, table.getString(key));
        }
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

    // The game's entries: the web page dialog
}
