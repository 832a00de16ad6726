/*
 * Renders a time-limited store discount row: bind shows a fixed slogan as title and the store
 * name, styles the title, and sets a tap on the content area that passes the store's discount id
 * to the plugin.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat.message.StoreChatMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class LimitDiscountHolder  extends ChatItemHolder {
    public StoreChatMessage item;
    public TextView titleView,nameView;
    public LimitDiscountHolder(View parent)
    {
        super(parent);
        nameView=(TextView) ViewUtils.findViewByName(parent,"tv_discount_name");
        titleView=(TextView)ViewUtils.findViewByName(parent,"tv_discount_title");
    }

    @Override
    public void applyLayout(FrameLayout parent) {

        ViewUtils.inflateLayoutInto(parent,"chatitem_time_discount",true);
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(StoreChatMessage) msg;
        titleView.setText(UnityChatPlugin.getLanguage("help_slogan"));
        nameView.setText(item.getStore().getName());
        // When viewType is 4 and the local player's level differs from the sender's, the title
        // takes the "_serverwar" variant of normalStyleKey; otherwise the style name is
        // normalStyleKey followed by the message's bubble name.
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
        contentLayout.setOnClickListener((view)->{
            UnityChatPlugin.OnShowLimitDiscount(item.getStore().getDiscountId());
        });
    }
}
