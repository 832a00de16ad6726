/*
 * Holds a banquet share whose details come from a JSON object in the bundle's event label.
 * getPayload parses it once and keeps the result in payload for later calls. An empty or null
 * label, unparseable JSON and missing keys all end in empty strings rather than null. getText is a
 * localized heading followed by CR LF, and translation is never requested.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banquet share message. Info, msg and icon come from the event JSON, which is parsed lazily
 * on the first getPayload call.
 */
public class BanquetMessage extends ChatMessage {
    public BanquetPayload payload;

    public BanquetMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    public BanquetPayload getPayload() {
        if (payload == null) {
            parsePayload();
        }
        if (payload == null) {
            payload = new BanquetPayload();
        }
        return payload;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("alliance_banquet_70") + "\r\n";
    }

    public void parsePayload() {
        // This requires data.event to be non-null. Only its label string is read.
        String jsonStr = data.event.label;
        if (jsonStr == null || jsonStr.length() == 0) {
            payload = new BanquetPayload();
            return;
        }
        try {
            // Fields are read into a local payload and assigned only after all three are set. If
            // parsing throws, the catch leaves an empty payload instead.
            JSONObject json = new JSONObject(jsonStr);
            BanquetPayload payload = new BanquetPayload();
            payload.setInfo(json.optString("info", ""));
            payload.setMsg(json.optString("msg", ""));
            payload.setIcon(json.optString("icon", ""));
            this.payload = payload;
        } catch (JSONException e) {
            this.payload = new BanquetPayload();
        }
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    /**
     * Accessors do not share the field names: getName gives info and getId gives msg. For example,
     * {"info":"Feast","msg":"42","icon":"u"} yields name "Feast", id "42" and icon url "u".
     */
    public static class BanquetPayload {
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
