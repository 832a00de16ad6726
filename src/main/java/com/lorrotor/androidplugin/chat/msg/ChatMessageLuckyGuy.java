/*
 * Parses a chat message's shared JSON content into a model of msgKey, msg and icon strings. getMsg
 * calls reload only when no model is cached, and reload always leaves a fresh model in place.
 * setMsg lets a caller install a model directly. This type produces no display text of its own,
 * because getText returns null.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageLuckyGuy extends ChatMessage_2 {
    private LuckyGuyMsgModel msg;

    public ChatMessageLuckyGuy(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    public void reload() {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new LuckyGuyMsgModel();
            return;
        }
        // Malformed JSON is caught below and yields an empty model. A valid object that lacks
        // msgKey leaves msgKey as "" through the fallback.
        try {
            JSONObject json = new JSONObject(str);
            LuckyGuyMsgModel model = new LuckyGuyMsgModel();
            model.setMsgKey(json.optString("msgKey", ""));
            model.setMsg(json.optString("msg", ""));
            model.setIcon(json.optString("icon", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new LuckyGuyMsgModel();
        }
    }

    public LuckyGuyMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new LuckyGuyMsgModel();
        }
        return msg;
    }

    public void setMsg(LuckyGuyMsgModel msg) {
        this.msg = msg;
    }

    /**
     * Callers that use this text must allow for a null result.
     */
    @Override
    public CharSequence getText() {
        return null;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    /**
     * All three fields start empty, so a fallback model returns "" from every getter.
     */
    public static class LuckyGuyMsgModel {

        private String msgKey = "";
        private String msg = "";
        private String icon = "";

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMsgKey() {
            return msgKey;
        }

        public void setMsgKey(String msgKey) {
            this.msgKey = msgKey;
        }
    }
}
