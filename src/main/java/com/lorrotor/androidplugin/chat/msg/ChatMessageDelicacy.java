/*
 * Reads a chat message's shared JSON content into a model with info, msg and icon strings, and
 * gives a localized label followed by a carriage return and line feed as the message text. reload
 * builds the model and getMsg caches it on its first call. setMsg can replace the cached model,
 * and a later reload overwrites it again from the content. Content that is empty or not a JSON
 * object produces a model whose three fields stay empty.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageDelicacy extends ChatMessage_2 {
    private DelicacyMsgModel msg;

    public ChatMessageDelicacy(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    public void reload() {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new DelicacyMsgModel();
            return ;
        }

        // The JSONObject constructor throws JSONException when the text is not a JSON object, such
        // as plain text or an array. The catch turns that into an empty model instead of failing.
        try {
            JSONObject json = new JSONObject(str);
            DelicacyMsgModel model = new DelicacyMsgModel();
            model.setInfo(json.optString("info", ""));
            model.setMsg(json.optString("msg", ""));
            model.setIcon(json.optString("icon", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new DelicacyMsgModel();
        }
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("alliance_banquet_70") + "\r\n";
    }

    public DelicacyMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new DelicacyMsgModel();
        }
        return msg;
    }

    public void setMsg(DelicacyMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    public static class DelicacyMsgModel {

        private String info = "";
        private String msg = "";
        private String icon = "";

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
