/*
 * Turns a chat message's shared JSON content into a model holding info and msg text, and supplies
 * a localized label with a trailing line break as its text. getMsg parses on first use through
 * reload and caches the result; reload rebuilds the model from the current content, and setMsg
 * replaces it. Empty or malformed content gives a model of empty strings.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageCards extends ChatMessage_2 {
    private CardsMsgModel msg;

    public ChatMessageCards(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    /**
     * Every path assigns a new model, so a reparse drops edits made to a model returned earlier.
     * For example, {"info":"a"} gives info "a" and msg "", because a missing key falls back to "".
     */
    public void reload() {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new CardsMsgModel();
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            CardsMsgModel model = new CardsMsgModel();
            model.setInfo(json.optString("info", ""));
            model.setMsg(json.optString("msg", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new CardsMsgModel();
        }
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("monster_contract_tip8") + "\r\n";
    }

    /**
     * Setting the field to null with setMsg makes the next call parse the content again.
     */
    public CardsMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new CardsMsgModel();
        }
        return msg;
    }

    public void setMsg(CardsMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    public static class CardsMsgModel {
        private String info = "";
        private String msg = "";

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
