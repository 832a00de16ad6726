/*
 * A single instance, created on first call, asks EventBus to translate a message into the user's
 * language. It reports the outcome to UnityChatPlugin.OnTranslateMessageFinish as a JSON string
 * with keys messageId, message and success, where success is "1" or "0". Both callbacks send an
 * empty messageId, and a failure sends an empty message.
 */
package com.lorrotor.androidplugin;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.EventBus;

public class TranslateManager implements EventBus.Translator, EventBus.TranslateFailureListener {
    private static TranslateManager instance;

    public static TranslateManager getInstance() {
        if (instance == null) {
            instance = new TranslateManager();
        }
        return instance;
    }

    @Override
    public void onTranslateSuccess(String translation, String sourceLanguage, String targetLanguage) {
        JSONObject result = new JSONObject();
        try {
            result.put("messageId", "");
            result.put("message", translation);
            result.put("success", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityChatPlugin.OnTranslateMessageFinish(result.toString());
    }

    public void translate(String messageId, String message) {
        long id = 0;
        try {
            // An id that does not parse, e.g. "abc" or null, leaves id at 0, and the translation
            // is still requested.
            id = Long.parseLong(messageId);
        } catch (Throwable t) {
        }
        String language = UnityChatPlugin.getUserLanguageForGoogle();
        // This object is passed as the callback, so its success or failure method delivers the
        // result.
        EventBus.getInstance().translate(id, language, message, this);
    }

    @Override
    public void onTranslateFailure(String html) {
        JSONObject result = new JSONObject();
        try {
            result.put("messageId", "");
            result.put("message", "");
            result.put("success", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityChatPlugin.OnTranslateMessageFinish(result.toString());
    }
}
