/*
 * Reads a chat message's shared JSON content into a model with info, msg, keya, keyb and icon
 * strings, and returns a localized label with a line break as the message text. reload creates the
 * model and caches it in a field. getMsg triggers reload only when that field is null, and setMsg
 * overwrites it. Empty content or a parse failure results in a model where every field is an empty
 * string.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageSecretAgent extends ChatMessage_2 {
    private SecretAgentMsgModel msg;

    public ChatMessageSecretAgent(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }
    public void reload () {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new SecretAgentMsgModel();
            return;
        }
        // Each of the five keys is read separately with an empty fallback. A partial object such
        // as {"keya":"1"} fills keya and leaves the other four empty.
        try {
            JSONObject json = new JSONObject(str);
            SecretAgentMsgModel model = new SecretAgentMsgModel();
            model.setInfo(json.optString("info", ""));
            model.setMsg(json.optString("msg", ""));
            model.setKeya(json.optString("keya", ""));
            model.setKeyb(json.optString("keyb", ""));
            model.setIcon(json.optString("icon", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new SecretAgentMsgModel();
        }
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("stealth_mobile_unit_44") + "\r\n";
    }

    /**
     * Calling setMsg(null) first makes this method reparse the shared content on its next call.
     */
    public SecretAgentMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new SecretAgentMsgModel();
        }
        return msg;
    }

    public void setMsg(SecretAgentMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    /**
     * keya and keyb are carried through unchanged from the JSON.
     */
    public static class SecretAgentMsgModel {

        private String info = "";
        private String msg = "";
        private String keya = "";
        private String keyb = "";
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

        public String getKeya() {
            return keya;
        }

        public void setKeya(String keya) {
            this.keya = keya;
        }

        public String getKeyb() {
            return keyb;
        }

        public void setKeyb(String keyb) {
            this.keyb = keyb;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
