/*
 * Holds a gold prospecting share whose msg, date and info come from a JSON object in the bundle's
 * event label. getPayload parses once and caches the result, so rawJson is set only after the
 * first getPayload call. A null or empty label, bad JSON and missing keys all give empty strings.
 * getText is a localized heading plus CR LF, and translation is never requested.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gold prospecting share message. Msg, date and info come from the event JSON, and the raw
 * string is kept in rawJson.
 */
public class GoldProspectingMessage extends ChatMessage {
    public String rawJson;
    public GoldProspectingPayload payload;

    public GoldProspectingMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    public GoldProspectingPayload getPayload() {
        if (payload == null) {
            parsePayload();
        }
        if (payload == null) {
            payload = new GoldProspectingPayload();
        }
        return payload;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("goldprospectingplan_text12") + "\r\n";
    }

    public void parsePayload() {
        // rawJson is assigned before the empty check, so it holds the label as read, null or empty
        // included, even when parsing is skipped or fails.
        rawJson = data.event.label;
        if (rawJson == null || rawJson.length() == 0) {
            payload = new GoldProspectingPayload();
            return;
        }
        try {
            // Malformed JSON throws JSONException, which is caught below and gives an empty
            // payload.
            JSONObject json = new JSONObject(rawJson);
            GoldProspectingPayload payload = new GoldProspectingPayload();
            payload.setMsg(json.optString("msg", ""));
            payload.setDate(json.optString("date", ""));
            payload.setInfo(json.optString("info", ""));
            this.payload = payload;
        } catch (JSONException e) {
            this.payload = new GoldProspectingPayload();
        }
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    /**
     * The getters map the JSON keys under other names: getDisplayValue returns date, getPlanKey
     * returns info, and getPlanId returns msg. For example, {"msg":"9","date":"d","info":"k"}
     * gives plan id "9", display value "d" and plan key "k".
     */
    public static class GoldProspectingPayload {
        public String msg = "";
        public String date = "";
        public String info = "";

        public String getDisplayValue() {
            return date;
        }

        public String getPlanKey() {
            return info;
        }

        public String getPlanId() {
            return msg;
        }

        public void setDate(String v) {
            date = v;
        }

        public void setInfo(String v) {
            info = v;
        }

        public void setMsg(String v) {
            msg = v;
        }
    }
}
