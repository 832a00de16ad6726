/*
 * Parses a chat message's shared JSON content into a model with msg and teamId strings, and
 * supplies a localized label as the message text. reload also copies the raw content into the
 * public Msg field. Msg stays null until reload has run, either directly or through the first
 * getMsg call. Missing keys, empty content and invalid JSON all leave the affected strings empty.
 */
package com.lorrotor.androidplugin.chat.msg;

import ChatMessage.nano.Chatmessage;

import com.lorrotor.androidplugin.ChatMessage_2;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageExpedition extends ChatMessage_2 {
    public String Msg;
    private ExpeditionMsgModel msg;

    public ChatMessageExpedition(int msg_uid, int chat_id, Chatmessage.message_content message) {
        super(msg_uid, chat_id, message);
    }

    public void reload() {
        Msg = this.message.shareMessage.Content;
        if (Msg == null || Msg.length() == 0) {
            msg = new ExpeditionMsgModel();
            return;
        }
        try {
            JSONObject json = new JSONObject(Msg);
            ExpeditionMsgModel model = new ExpeditionMsgModel();
            model.setMsg(json.optString("msg", ""));
            // optString turns a non-string value into its text, so a numeric teamId of 7 is stored
            // as "7".
            model.setTeamId(json.optString("teamId", ""));
            msg = model;
        } catch (JSONException e) {
            msg = new ExpeditionMsgModel();
        }
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("monopoly_team_text2") + "\r\n";
    }

    /**
     * The cached model is reused until setMsg or reload replaces it.
     */
    public ExpeditionMsgModel getMsg() {
        if (msg == null) {
            reload();
        }
        if (msg == null) {
            msg = new ExpeditionMsgModel();
        }
        return msg;
    }

    public void setMsg(ExpeditionMsgModel msg) {
        this.msg = msg;
    }

    @Override
    public boolean isTranslateable() {
        return false;
    }

    public static class ExpeditionMsgModel {
        private String msg = "";
        private String teamId = "";

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }
    }
}
