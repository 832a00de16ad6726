/*
 * Carries a message entirely as JSON in the bundle's event label, with keys msgKey, msg and icon.
 * getPayload parses once, caches the result, and returns a payload of empty strings on a null or
 * empty label, malformed JSON or missing keys. getText returns null, so callers that read text get
 * nothing from this type. Translation is never requested.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;

import app.messages.SyncBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message whose content is entirely in the event JSON: msgKey, msg and icon. It has no text of
 * its own.
 */
public class KeyedMessage extends ChatMessage {
    public KeyedPayload payload;

    public KeyedMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    public KeyedPayload getPayload() {
        if (payload == null) {
            parsePayload();
        }
        if (payload == null) {
            payload = new KeyedPayload();
        }
        return payload;
    }

    @Override
    public CharSequence getText() {
        return null;
    }

    public void parsePayload() {
        // This requires data.event to be non-null. Only its label is read.
        String jsonStr = data.event.label;
        if (jsonStr == null || jsonStr.length() == 0) {
            payload = new KeyedPayload();
            return;
        }
        try {
            // A label that is not a JSON object throws JSONException, which the catch turns into
            // an empty payload.
            JSONObject json = new JSONObject(jsonStr);
            KeyedPayload payload = new KeyedPayload();
            payload.setMsgKey(json.optString("msgKey", ""));
            payload.setMsg(json.optString("msg", ""));
            payload.setIcon(json.optString("icon", ""));
            this.payload = payload;
        } catch (JSONException e) {
            this.payload = new KeyedPayload();
        }
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    /**
     * getName returns msg and getIconUrl returns icon. msgKey is set by parsing but read only
     * through the public field. For example, {"msgKey":"k","msg":"Hi","icon":"u"} gives name "Hi".
     */
    public static class KeyedPayload {
        public String msgKey = "";
        public String msg = "";
        public String icon = "";

        public String getIconUrl() {
            return icon;
        }

        public String getName() {
            return msg;
        }

        public void setIcon(String v) {
            icon = v;
        }

        public void setMsg(String v) {
            msg = v;
        }

        public void setMsgKey(String v) {
            msgKey = v;
        }
    }
}
