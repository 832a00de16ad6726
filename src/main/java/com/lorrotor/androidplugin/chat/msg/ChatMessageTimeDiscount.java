/*
 * Parses a chat message's shared JSON content into a model of msg and storeId strings. getMsg
 * relies on reload to fill a cached model the first time it is called, and setMsg lets callers
 * replace it. This type supplies no text of its own and returns null from getText.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageTimeDiscount extends ChatMessage_2 {
    private TimeDiscountMsgModel msg;

    public ChatMessageTimeDiscount(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    public void reload() {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new TimeDiscountMsgModel();
            return;
        }
        try {
            // If the content is not a JSON object, the constructor throws and the catch installs
            // an empty model. A numeric storeId such as 12 is kept as the string "12".
            JSONObject json = new JSONObject(str);
            TimeDiscountMsgModel model = new TimeDiscountMsgModel();
            model.setMsg(json.optString("msg", ""));
            model.setStoreId(json.optString("storeId", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new TimeDiscountMsgModel();
        }
    }

    public TimeDiscountMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new TimeDiscountMsgModel();
        }
        return msg;
    }

    public void setMsg(TimeDiscountMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public CharSequence getText() {
        return null;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    /**
     * Both fields default to empty strings, so getters on a fallback model return "" rather than
     * null.
     */
    public static class TimeDiscountMsgModel {

        private String msg = "";
        private String storeId = "";

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }
    }
}
