/*
 * getStealth parses the label once through loadStealth and caches the result in stealth, and later
 * calls return the same object. Each of the five string fields falls back to an empty string when
 * its key is missing. An empty label or malformed JSON yields an all-default StealthUnitData
 * rather than an exception.
 */
package app.chat.message;

import app.messages.SyncBundle;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stealth unit notice with fixed localized text. Its payload keys are read from the top level of
 * the event JSON.
 */
public class StealthUnitChatMessage extends ChatMessage {
    public StealthUnitChatMessage(int channelType, int channelIndex, SyncBundle data) {
        super(channelType, channelIndex, data);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    @Override
    public String getText() {
        // The CRLF after the localized string is part of the returned text, so anything that
        // measures or compares it sees the two extra characters.
        return UnityChatPlugin.getLanguage("stealth_mobile_unit_44") + "\r\n";
    }

    public StealthUnitData stealth;

    public StealthUnitData getStealth() {
        if (null == stealth) {
            loadStealth();
        }

        // Whenever loadStealth returns normally it has assigned stealth, so this only keeps
        // getStealth from returning null.
        if (null == stealth) {
            stealth = new StealthUnitData();
        }
        return stealth;
    }

    public void loadStealth() {
        String json = data.event.label;

        if (null == json || json.length() == 0) {
            stealth = new StealthUnitData();
            return;
        }

        try {
            JSONObject root = new JSONObject(json);

            StealthUnitData info = new StealthUnitData();
            info.setInfo(root.optString("info", ""));
            info.setMsg(root.optString("msg", ""));
            // The JSON keys are lowercase "keya" and "keyb", and a key spelled "keyA" would not
            // match. The values are returned by getFirstParam and getSecondParam.
            info.setKeyA(root.optString("keya", ""));
            info.setKeyB(root.optString("keyb", ""));
            info.setIcon(root.optString("icon", ""));

            stealth = info;


        } catch (JSONException e) {
            stealth = new StealthUnitData();
        }
    }

    /**
     * Getter names differ from field names: getTextKey returns info, getAgentId returns msg and
     * getIconUrl returns icon.
     */
    public static class StealthUnitData {
        public String info = "";
        public String msg = "";
        public String keyA = "";
        public String keyB = "";
        public String icon = "";

        public String getIconUrl() {
            return icon;
        }

        public String getTextKey() {
            return info;
        }

        public String getFirstParam() {
            return keyA;
        }

        public String getSecondParam() {
            return keyB;
        }

        public String getAgentId() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setKeyA(String keyA) {
            this.keyA = keyA;
        }

        public void setKeyB(String keyB) {
            this.keyB = keyB;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
