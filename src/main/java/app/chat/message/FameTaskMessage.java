/*
 * Exposes the bundle's fame task data. getText joins a localized heading, a CR LF and the task
 * name. Translation is never requested. When translation is marked finished, the fameTask data is
 * passed to UnityChatPlugin.sendFameTaskChatMessage.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

public class FameTaskMessage extends ChatMessage {

    public FameTaskMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    @Override
    public void checkTranslation() {
        super.checkTranslation();
    }

    public String getTaskName() {
        return data.fameTask.taskName;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("fame_share") + "\r\n" + data.fameTask.taskName;
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        UnityChatPlugin.sendFameTaskChatMessage(getChannelType(), getIndex(), getLabel(), data.fameTask);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }
}
