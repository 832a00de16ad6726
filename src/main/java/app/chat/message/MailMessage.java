/*
 * Exposes the bundle's mail data through getters. getText is the recipient and sender joined by a
 * space, e.g. recipient "Ann" and sender "Bo" give "Ann Bo". Translation is never requested. When
 * translation is marked finished, every mail field is passed to
 * UnityChatPlugin.sendMailChatMessage.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

public class MailMessage extends ChatMessage {

    public MailMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    @Override
    public void checkTranslation() {
        super.checkTranslation();
    }

    public long getMailTimestamp() {
        return data.mail.timestamp;
    }

    public String getSender() {
        return data.mail.sender;
    }

    public String getSubject() {
        return data.mail.subject;
    }

    public String getBody() {
        return data.mail.body;
    }

    public String getAttachment() {
        return data.mail.attachment;
    }

    public String getIcon() {
        return data.mail.icon;
    }

    public String getRecipient() {
        return data.mail.recipient;
    }

    public final String getExtra() {
        return data.mail.extra;
    }

    @Override
    public String getText() {
        return data.mail.recipient + " " + data.mail.sender;
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        // The argument order after the label is timestamp, recipient, sender, extra, subject,
        // body, attachment, icon. This order differs from the getter order in this class, so a
        // change here must match sendMailChatMessage's parameters.
        UnityChatPlugin.sendMailChatMessage(getChannelType(), getIndex(), getLabel(), getMailTimestamp(), getRecipient(), getSender(), getExtra(), getSubject(), getBody(), getAttachment(), getIcon());
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }
}
