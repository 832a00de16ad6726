/*
 * Builds PromoData from the nested "para" object of the event label JSON and caches it in promo,
 * so repeated getPromo calls parse only once. A missing key keeps its default. A root without
 * "para", an empty label or malformed JSON each give an all-default PromoData instead of an
 * exception.
 */
package app.chat.message;

import app.messages.SyncBundle;

import com.lorrotor.androidplugin.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promo card message. It has no text and no translation, and its payload is parsed lazily from the
 * event JSON.
 */
public class PromoChatMessage extends ChatMessage {

    public PromoChatMessage(int channelType, int channelIndex, SyncBundle data) {
        super(channelType, channelIndex, data);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    @Override
    public CharSequence getText() {
        return null;
    }

    public PromoData promo;

    public PromoData getPromo() {
        if (null == promo) {
            loadPromo();
        }

        // Whenever loadPromo returns normally it has assigned promo, so this guard only ensures
        // getPromo never returns null.
        if (null == promo) {
            promo = new PromoData();
        }
        return promo;
    }

    public void loadPromo() {
        String json = data.event.label;
        if (null == json || json.length() == 0) {
            promo = new PromoData();
            return;
        }

        try {
            JSONObject root = new JSONObject(json);

            JSONObject para = root.optJSONObject("para");
            PromoData info = new PromoData();
            // Only keys inside "para" are read, so a top-level key with the same name is ignored:
            // {"name":"x"} still gives an empty name.
            if (null != para) {
                info.setName(para.optString("name", ""));
                info.setEnvId(para.optString("env_id", ""));
                info.setTriggerLevel(para.optInt("trigger_level", 0));
                // expire_time is read as a long, so values beyond the int range are kept intact.
                info.setExpireTime(para.optLong("expire_time", 0));
                info.setDescKey(para.optString("desc_key", ""));
                info.setIcon(para.optString("icon", ""));

                // When desc_args is absent, descArgs keeps its empty array. Otherwise each element
                // goes through optString, so ["a", 5] becomes {"a", "5"}.
                JSONArray argsArray = para.optJSONArray("desc_args");
                if (null != argsArray) {
                    String[] args = new String[argsArray.length()];
                    for (int i = 0; i < argsArray.length(); ++i) {
                        args[i] = argsArray.optString(i, "");
                    }
                    info.setDescArgs(args);
                }
            }

            promo = info;


        } catch (JSONException e) {
            promo = new PromoData();
        }
    }

    /**
     * Every field starts non-null, so callers can read a default instance without null checks.
     */
    public static class PromoData {
        public String name = "";
        public String envId = "";
        public int triggerLevel = 0;
        public long expireTime = 0;
        public String descKey = "";
        public String[] descArgs = new String[0];
        public String icon = "";

        public void setTriggerLevel(int triggerLevel) {
            this.triggerLevel = triggerLevel;
        }

        public void setEnvId(String envId) {
            this.envId = envId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnvId() {
            return envId;
        }

        public String getDescKey() {
            return descKey;
        }

        public void setDescKey(String descKey) {
            this.descKey = descKey;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String[] getDescArgs() {
            return descArgs;
        }

        public void setDescArgs(String[] descArgs) {
            this.descArgs = descArgs;
        }

        public String getIcon() {
            return icon;
        }
    }
}
