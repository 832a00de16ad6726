/*
 * Exposes the bundle's general data. getText is a localized heading, a CR LF and the content.
 * Translation is never requested. Once translation is marked finished, the general data is passed
 * to UnityChatPlugin.sendGeneralChatMessage.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

public class GeneralMessage extends ChatMessage {

    public GeneralMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    @Override
    public void checkTranslation() {
        super.checkTranslation();
    }

    public String getTitle() {
        return data.general.title;
    }

    public String getContent() {
        return data.general.content;
    }

    public int getCount() {
        return data.general.count;
    }

    public int getMaxLevel() {
        // A positive fps takes precedence; zero or negative falls back to height. For example, fps
        // 0 with height 30 returns 30, and fps 60 returns 60.
        if (data.general.fps > 0) {
            return data.general.fps;
        }
        return data.general.height;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("send_alliance_general_push_message") + "\r\n" + data.general.content;
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        UnityChatPlugin.sendGeneralChatMessage(getChannelType(), getIndex(), getLabel(), data.general);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }
}
