/*
 * Converts a chat message's shared JSON content into a model of info, msg, coord and icon strings,
 * and returns a localized label with a trailing line break as the message text. getMsg reads a
 * cached model and calls reload to build it only when none is stored. reload can be called again
 * to rebuild the model from the current content, which discards any model set through setMsg.
 * Empty content or invalid JSON leaves all four strings empty.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageTradingPost extends ChatMessage_2 {
    private TradingPostMsgModel msg;

    public ChatMessageTradingPost(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    public void reload() {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new TradingPostMsgModel();
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            TradingPostMsgModel model = new TradingPostMsgModel();
            model.setInfo(json.optString("info", ""));
            model.setMsg(json.optString("msg", ""));
            // coord is stored as the text of the raw JSON value. An object or array under that key
            // is kept in its JSON string form, not split into numbers.
            model.setCoord(json.optString("coord", ""));
            model.setIcon(json.optString("icon", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new TradingPostMsgModel();
        }
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("gods_offer_text124") + "\r\n";
    }

    /**
     * Repeated calls return the same instance, so edits to it persist until reload or setMsg
     * replaces it.
     */
    public TradingPostMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new TradingPostMsgModel();
        }
        return msg;
    }

    public void setMsg(TradingPostMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    public static class TradingPostMsgModel {

        private String info = "";
        private String msg = "";
        private String coord = "";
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

        public String getCoord() {
            return coord;
        }

        public void setCoord(String coord) {
            this.coord = coord;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
