/*
 * Holds a team share whose msg and teamId come from a JSON object in the bundle's event label,
 * with the raw string also kept. getPayload parses on first use and caches the result. Every
 * failure path, whether a null or empty label, bad JSON or missing keys, ends in empty strings
 * rather than null. getText is a localized heading plus CR LF, and translation is never requested.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team share message. Msg and teamId come from the event JSON, and the raw string is kept as
 * well.
 */
public class TeamMessage extends ChatMessage {
    public String rawJson;
    public TeamPayload payload;

    public TeamMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    public TeamPayload getPayload() {
        if (payload == null) {
            parsePayload();
        }
        if (payload == null) {
            payload = new TeamPayload();
        }
        return payload;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("monopoly_team_text2") + "\r\n";
    }

    public void parsePayload() {
        // rawJson takes the label before the emptiness check, so it is set even when parsing is
        // skipped or throws.
        rawJson = data.event.label;
        if (rawJson == null || rawJson.length() == 0) {
            payload = new TeamPayload();
            return;
        }
        try {
            // Malformed JSON throws JSONException, caught below as an empty payload.
            JSONObject json = new JSONObject(rawJson);
            TeamPayload payload = new TeamPayload();
            payload.setMsg(json.optString("msg", ""));
            payload.setTeamId(json.optString("teamId", ""));
            this.payload = payload;
        } catch (JSONException e) {
            this.payload = new TeamPayload();
        }
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    /**
     * getTeamName returns msg, e.g. {"msg":"Red","teamId":"3"} gives team name "Red". teamId is
     * read only through the public field.
     */
    public static class TeamPayload {
        public String msg = "";
        public String teamId = "";

        public String getTeamName() {
            return msg;
        }

        public void setTeamId(String v) {
            teamId = v;
        }

        public void setMsg(String v) {
            msg = v;
        }
    }
}
