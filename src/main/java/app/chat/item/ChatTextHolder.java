/*
 * Renders a plain text chat row: the constructor finds the text view in the inflated row, and bind
 * fills it with the translated or the original text, then picks a text style from the sender's
 * bubble or the server-war variant.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat.message.TextChatMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class ChatTextHolder extends ChatItemHolder {
    public TextView textView;
    public ChatTextHolder(View root_view)
    {
        super(root_view);
        textView=(TextView)ViewUtils.findViewByName(root_view,"tv_chat_text");
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        TextChatMessage item=(TextChatMessage) msg;
        // Translated text is shown only when the message asks for auto-translation and a
        // translation for the user's language exists; in every other case the original text is
        // used.
        if (item.isAutoTranslate()&&item.hasUserLanguageTranslation())
        {
            textView.setText(item.getTranslatedText());
        }
        else {
            textView.setText(item.getText());
        }
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            textView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            textView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
    }

    @Override
    public void applyLayout(FrameLayout parent) {
        ViewUtils.inflateLayoutInto(parent, "chatitem_text", true);
    }
}
