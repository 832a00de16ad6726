/*
 * Renders a stealth-unit row: bind shows a fixed title, a text formatted from the stealth data's
 * localized key and two parameters, and an icon loaded by Glide from its URL, styles the title,
 * and sets a content-area tap that passes the agent id to the plugin.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.StealthUnitChatMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class SecretAgentHolder extends ChatItemHolder {
    public StealthUnitChatMessage item;
    public TextView titleView,nameView;
    public ImageView iconView;
    public SecretAgentHolder(View parent)
    {
        super(parent);
        nameView=(TextView) ViewUtils.findViewByName(parent,"tv_secretagent_name");
        iconView=(ImageView)ViewUtils.findViewByName(parent,"iv_secretagent_icon");
        titleView=(TextView)ViewUtils.findViewByName(parent,"tv_secretagent_title");
    }

    @Override
    public void applyLayout(FrameLayout parent) {

        ViewUtils.inflateLayoutInto(parent,"chatitem_secretagent",true);
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(StealthUnitChatMessage) msg;
        titleView.setText(UnityChatPlugin.getLanguage("stealth_mobile_unit_44"));
        // The placeholders become positional specifiers, so their order in the template may differ
        // from the argument order; "{1:S} found {0:S}" with ("X", "Y") yields "Y found X".
        String msg_str=String.format(UnityChatPlugin.getLanguage(item.getStealth().getTextKey()).replace("{0:S}","%1$s").replace("{1:S}","%2$s"),item.getStealth().getFirstParam(),item.getStealth().getSecondParam());
        nameView.setText(msg_str);
        Glide.with(iconView).load(item.getStealth().getIconUrl()).into(iconView);
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
        // Reset on each bind; it reads item when tapped, so it opens the agent of the message the
        // row currently shows.
        contentLayout.setOnClickListener((view)->{
            UnityChatPlugin.OnShowSecretAgent(item.getStealth().getAgentId());
        });

    }
}
