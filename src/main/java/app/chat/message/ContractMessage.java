/*
 * Holds a contract share whose info and msg come from a JSON object in the bundle's event label.
 * Only those two keys are read, and there is no icon. getPayload parses once and caches the
 * result, and every failure path yields an empty payload rather than null. getText is a localized
 * heading plus CR LF, and translation is never requested.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contract share message. Its fields come from the event JSON, which is parsed on
 * the first getPayload call.
 */
public class ContractMessage extends ChatMessage {
    public ContractPayload payload;

    public ContractMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    public ContractPayload getPayload() {
        if (payload == null) {
            parsePayload();
        }
        if (payload == null) {
            payload = new ContractPayload();
        }
        return payload;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("monster_contract_tip8") + "\r\n";
    }

    public void parsePayload() {
        // This requires data.event to be non-null. A null or zero-length label skips parsing.
        String jsonStr = data.event.label;
        if (jsonStr == null || jsonStr.length() == 0) {
            payload = new ContractPayload();
            return;
        }
        try {
            // Malformed JSON throws JSONException, caught below as an empty payload. A missing key
            // becomes "" through optString's default.
            JSONObject json = new JSONObject(jsonStr);
            ContractPayload payload = new ContractPayload();
            payload.setInfo(json.optString("info", ""));
            payload.setMsg(json.optString("msg", ""));
            this.payload = payload;
        } catch (JSONException e) {
            this.payload = new ContractPayload();
        }
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    /**
     * getName returns info and getId returns msg, e.g. {"info":"Wolf","msg":"5"} gives name "Wolf"
     * and id "5".
     */
    public static class ContractPayload {
        public String info = "";
        public String msg = "";

        public String getName() {
            return info;
        }

        public String getId() {
            return msg;
        }

        public void setInfo(String v) {
            info = v;
        }

        public void setMsg(String v) {
            msg = v;
        }
    }
}
