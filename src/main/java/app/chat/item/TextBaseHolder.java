/*
 * Fills a text view with a text message's original text, with no translation or styling, and
 * unlike the other rows extends ChatItemBase rather than ChatItemHolder.
 */
package app.chat.item;

import android.view.View;
import android.widget.TextView;

import app.chat.message.TextChatMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.ViewUtils;

public class TextBaseHolder extends ChatItemBase {
    public TextView textView;
    public TextBaseHolder(View root_view) {

        textView=(TextView) ViewUtils.findViewByName(root_view,"tv_chat_text");
    }

    @Override
    public void bind(ChatMessage msg) {
        TextChatMessage item=(TextChatMessage) msg;
        textView.setText(item.getText());
    }
}
