/*
 * Converts a chat message's shared JSON content into a model with info, msg and icon strings, and
 * reports a localized label plus a line break as its text. reload builds the model and stores it
 * in the field that getMsg reads. getMsg calls reload only while that field is null, so the first
 * call parses and later calls reuse the same object. Empty content or a JSONException falls back
 * to a model of empty strings rather than propagating.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageFriendGift extends ChatMessage_2 {
    private FriendGiftMsgModel msg;

    public ChatMessageFriendGift(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }
    /**
     * For content {"msg":"hi","icon":"x"} the model gets msg "hi", icon "x" and info "", since the
     * absent key takes the fallback.
     */
    public void reload() {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new FriendGiftMsgModel();
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            FriendGiftMsgModel model = new FriendGiftMsgModel();
            model.setInfo(json.optString("info", ""));
            model.setMsg(json.optString("msg", ""));
            model.setIcon(json.optString("icon", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new FriendGiftMsgModel();
        }
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("babylon_share") + "\r\n";
    }

    public FriendGiftMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new FriendGiftMsgModel();
        }
        return msg;
    }

    public void setMsg(FriendGiftMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    /**
     * Fields start as empty strings, and those are the values a fallback model returns.
     */
    public static class FriendGiftMsgModel {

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
