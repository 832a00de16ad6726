/*
 * Decodes a chat message's shared JSON content into a model of msg, date and info strings, and
 * gives a localized label as the message text. reload stores the raw content in the public Msg
 * field before parsing it, so Msg holds the content last read even when parsing fails. getMsg runs
 * reload only while no model is cached, and setMsg can swap in a model directly.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageGoldRush extends ChatMessage_2 {
    public String Msg;
    private GoldRushMsgModel msg;

    public ChatMessageGoldRush(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    public void reload() {
        Msg = this.message.shareMessage.Content;
        // Empty or absent content skips parsing, and the public Msg field keeps the null or empty
        // value just read.
        if (Msg == null || Msg.length() == 0) {
            msg = new GoldRushMsgModel();
            return;
        };
        try {
            JSONObject json = new JSONObject(Msg);
            GoldRushMsgModel model = new GoldRushMsgModel();
            model.setMsg(json.optString("msg", ""));
            // date is kept as the raw string from the JSON, with no parsing or formatting here.
            model.setDate(json.optString("date", ""));
            model.setInfo(json.optString("info", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new GoldRushMsgModel();
        }
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("goldprospectingplan_text12") + "\r\n";
    }

    public GoldRushMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new GoldRushMsgModel();
        }
        return msg;
    }

    public void setMsg(GoldRushMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    public static class GoldRushMsgModel {

        private String msg = "";
        private String date = "";
        private String info = "";

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
