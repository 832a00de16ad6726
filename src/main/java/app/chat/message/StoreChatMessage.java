/*
 * getStore parses the event label once through loadStore and keeps the top-level "msg" and
 * "storeId" strings in a cached StoreData. Both fall back to empty strings when missing. An empty
 * label or malformed JSON yields an all-default StoreData rather than an exception.
 */
package app.chat.message;

import app.messages.SyncBundle;

import com.lorrotor.androidplugin.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store link message. It has no text and no translation, and its payload is parsed lazily from the
 * event JSON.
 */
public class StoreChatMessage extends ChatMessage {
    public StoreChatMessage(int channelType, int channelIndex, SyncBundle data) {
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

    public StoreData store;

    public StoreData getStore() {
        if (null == store) {
            loadStore();
        }

        // Whenever loadStore returns normally it has assigned store, so this guard only keeps
        // getStore from returning null.
        if (null == store) {
            store = new StoreData();
        }
        return store;
    }

    public void loadStore() {
        String json = data.event.label;

        if (null == json || json.length() == 0) {
            store = new StoreData();
            return;
        }

        try {
            JSONObject root = new JSONObject(json);

            StoreData info = new StoreData();
            info.setMsg(root.optString("msg", ""));
            info.setStoreId(root.optString("storeId", ""));

            store = info;


        } catch (JSONException e) {
            store = new StoreData();
        }
    }

    /**
     * getName returns msg and getDiscountId returns storeId, so the JSON key names and accessor
     * names do not line up.
     */
    public static class StoreData {
        public String msg = "";
        public String storeId = "";

        public String getName() {
            return msg;
        }

        public String getDiscountId() {
            return storeId;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setStoreId(String value) {
            storeId = value;
        }
    }
}
