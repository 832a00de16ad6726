/*
 * Shows a trading-card chat item. bind() turns the payload name into display text and makes the
 * content area open the card view in Unity with the payload id.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat.message.ContractMessage;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class CardsChatHolder extends ChatItemHolder {
    public TextView cardsNameView;
    /**
     * The tap handler reads this field when tapped, so it uses the most recently bound message.
     */
    public ContractMessage contractMessage;

    public CardsChatHolder(View root) {
        super(root);
        cardsNameView = (TextView) ViewUtils.findViewByName(root, "tv_cards_name");
    }

    @Override
    public void applyLayout(FrameLayout contentLayout) {
        ViewUtils.inflateLayoutInto(contentLayout, "chatitem_cards", true);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        contractMessage = (ContractMessage) message;
        String nameText = contractMessage.getPayload().getName();
        // "key0|key1": both parts are language keys filled into the card name template
        if (nameText != null && nameText.contains("|")) {
            // The limit of 2 keeps any further bars in the second key: "a|b|c" yields "a" and
            // "b|c".
            String[] texts = nameText.split("\\|", 2);
            String name0 = UnityChatPlugin.getLanguage(texts[0]);
            String name1 = UnityChatPlugin.getLanguage(texts[1]);
            // The template's {0} and {1} receive the two translated names in order.
            String format = UnityChatPlugin.getLanguage("trading_cards_ui_11_2")
                    .replace("{0}", name0).replace("{1}", name1);
            cardsNameView.setText(format);
        } else {
            cardsNameView.setText(nameText);
        }
        contentLayout.setOnClickListener((view) -> {
            UnityChatPlugin.OnShowCards(contractMessage.getPayload().getId());
        });
    }
}
