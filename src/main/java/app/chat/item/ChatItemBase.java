/*
 * Holds the context and, once bind() runs, the channel type that subclasses branch on.
 */
package app.chat.item;

import android.content.Context;

import com.lorrotor.androidplugin.ChatMessage;

public abstract class ChatItemBase {
    public Context context;
    public int viewType;

    public void bind(ChatMessage message) {
        viewType = message.getChannelType();
    }
}
