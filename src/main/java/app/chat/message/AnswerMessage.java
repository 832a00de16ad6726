/*
 * A chat message whose text is the model string of the bundle's answer data. It never requests
 * translation. When translation is marked finished, it passes its channel type, index, label and
 * answer data to UnityChatPlugin.sendAnswerChatMessage.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

public class AnswerMessage extends ChatMessage {

    public AnswerMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    @Override
    public String getText() {
        return data.answer.model;
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        UnityChatPlugin.sendAnswerChatMessage(getChannelType(), getIndex(), getLabel(), data.answer);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }
}
