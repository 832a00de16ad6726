/*
 * Turns a chat message's shared JSON content into a model of info, msg and icon strings, and
 * supplies localized text for the message. getMsg fills the cached model through reload on first
 * use. reload replaces the model whenever it is called, and setMsg sets it directly. Empty content
 * and content that fails to parse as a JSON object both end with an empty model, so getMsg never
 * returns null.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessagePetBattlePass extends ChatMessage_2 {
    private PetBattlePassMsgModel msg;

    public ChatMessagePetBattlePass(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    public  void reload() {
        String str = this.message.shareMessage.Content;
        if (str == null || str.length() == 0) {
            msg = new PetBattlePassMsgModel();
            return;
        }

        // Only JSONException is caught here. Each key is read with optString, so missing keys
        // never throw.
        try {
            JSONObject json = new JSONObject(str);
            PetBattlePassMsgModel model = new PetBattlePassMsgModel();
            model.setInfo(json.optString("info", ""));
            model.setMsg(json.optString("msg", ""));
            model.setIcon(json.optString("icon", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new PetBattlePassMsgModel();
        }
    }

    /**
     * Uses the same language key as the cards message, so both types show the same label.
     */
    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("monster_contract_tip8") + "\r\n";
    }

    public PetBattlePassMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new PetBattlePassMsgModel();
        }
        return msg;
    }

    public void setMsg(PetBattlePassMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    public static class PetBattlePassMsgModel {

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
