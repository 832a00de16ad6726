/*
 * Shows one fixed localized offer line that never asks for translation, and turns the event label
 * JSON into a GodsOfferData the first time getOffer is called. loadOffer copies five top-level
 * keys into a fresh object and caches it in offer, so later getOffer calls return the same object
 * and do not see later label changes. A missing key keeps its default, and an empty label or
 * malformed JSON gives an all-default object rather than an exception.
 */
package app.chat.message;

import app.messages.SyncBundle;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offer notice with fixed localized text. Its payload comes from the top level of the event
 * JSON.
 */
public class GodsOfferChatMessage extends ChatMessage {
    public GodsOfferChatMessage(int channelType, int channelIndex, SyncBundle data) {
        super(channelType, channelIndex, data);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("gods_offer_text124") + "\r\n";
    }

    public GodsOfferData offer;

    public GodsOfferData getOffer() {
        if (null == offer) {
            loadOffer();
        }

        // Whenever loadOffer returns normally it has assigned offer on every path, so this is only
        // a guard that keeps getOffer from returning null.
        if (null == offer) {
            offer = new GodsOfferData();
        }
        return offer;
    }

    public void loadOffer() {
        String json = data.event.label;

        if (null == json || json.length() == 0) {
            offer = new GodsOfferData();
            return;
        }

        try {
            JSONObject root = new JSONObject(json);

            GodsOfferData info = new GodsOfferData();
            info.setInfo(root.optString("info", ""));
            info.setMsg(root.optString("msg", ""));
            info.setCoord(root.optString("coord", ""));
            info.setIcon(root.optString("icon", ""));
            // model falls back to 0 when the key is absent or not numeric, and getState returns
            // it.
            info.setModel(root.optInt("model", 0));

            offer = info;


        } catch (JSONException e) {
            // A malformed label such as "{oops" ends here and yields empty strings and model 0
            // instead of throwing.
            offer = new GodsOfferData();
        }
    }

    public static class GodsOfferData {
        public String info = "";
        public String msg = "";
        public String coord = "";
        public String icon = "";
        public int model = 0;

        public String getCoord() {
            return coord;
        }

        public String getIcon() {
            return icon;
        }

        public String getNameKey() {
            return info;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getId() {
            return msg;
        }

        public void setCoord(String coord) {
            this.coord = coord;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getState() {
            return model;
        }

        public void setModel(int model) {
            this.model = model;
        }
    }
}
