/*
 * getPayload caches the parsed result in payload, and parsing never leaves it null. A missing or
 * empty label and malformed JSON each give a payload of empty strings, and absent keys default to
 * empty as well. getText returns only a localized heading plus a CR LF, and translation is never
 * requested.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Babylon share message. Info, msg and icon come from the event JSON, which is parsed on the
 * first getPayload call.
 */
public class BabylonMessage extends ChatMessage {
    public BabylonPayload payload;

    public BabylonMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    public BabylonPayload getPayload() {
        if (payload == null) {
            parsePayload();
        }
        if (payload == null) {
            payload = new BabylonPayload();
        }
        return payload;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("babylon_share") + "\r\n";
    }

    public void parsePayload() {
        // This requires data.event to be set; the label may be null or empty.
        String jsonStr = data.event.label;
        if (jsonStr == null || jsonStr.length() == 0) {
            payload = new BabylonPayload();
            return;
        }
        try {
            // A label that is not a JSON object throws JSONException, which the catch turns into
            // an empty payload.
            JSONObject json = new JSONObject(jsonStr);
            BabylonPayload payload = new BabylonPayload();
            payload.setInfo(json.optString("info", ""));
            payload.setMsg(json.optString("msg", ""));
            payload.setIcon(json.optString("icon", ""));
            this.payload = payload;
        } catch (JSONException e) {
            this.payload = new BabylonPayload();
        }
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    /**
     * The getters rename the JSON keys: getName returns info, getId returns msg, and getIconUrl
     * returns icon. For example, {"info":"A","msg":"7"} gives name "A" and id "7".
     */
    public static class BabylonPayload {
        public String info = "";
        public String msg = "";
        public String icon = "";

        public String getIconUrl() {
            return icon;
        }

        public String getName() {
            return info;
        }

        public String getId() {
            return msg;
        }

        public void setIcon(String v) {
            icon = v;
        }

        public void setInfo(String v) {
            info = v;
        }

        public void setMsg(String v) {
            msg = v;
        }
    }
}
