/*
 * Exposes the bundle's equip data. getText is a localized heading, a CR LF and the equip
 * description. Translation is never requested. When translation is marked finished, the equip data
 * is passed to UnityChatPlugin.sendEquipChatMessage.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

public class EquipMessage extends ChatMessage {

    public EquipMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    @Override
    public void checkTranslation() {
        super.checkTranslation();
    }

    public String getDescription() {
        return data.equip.description;
    }

    public int getLevel() {
        return data.equip.level;
    }

    public boolean isFromAlliance() {
        // True only when fromAlliance is exactly 1; 0, 2 or any other value gives false.
        return data.equip.fromAlliance == 1;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("send_alliance_equipment_push_message") + "\r\n" + data.equip.description;
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        UnityChatPlugin.sendEquipChatMessage(getChannelType(), getIndex(), getLabel(), data.equip);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }
}
