/*
 * Renders a monster-contract row: bind shows a fixed tip as title, the contract name and a
 * Glide-loaded contract icon, styles the title, and sets a content-area tap that passes the
 * contract's pass id to the plugin.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.MonsterContractMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class PetBattlePassHolder  extends ChatItemHolder {
    public MonsterContractMessage item;
    public TextView  titleView,nameView;
    public ImageView iconView;

    public PetBattlePassHolder(View parent)
    {
        super(parent);
        nameView=(TextView) ViewUtils.findViewByName(parent,"tv_petbattlepass_name");
        iconView=(ImageView)ViewUtils.findViewByName(parent,"iv_petbattlepass_icon");
        titleView=(TextView)ViewUtils.findViewByName(parent,"tv_petbattlepass_title");

    }

    @Override
    public void applyLayout(FrameLayout parent) {

        ViewUtils.inflateLayoutInto(parent,"chatitem_petbattlepass",true);
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(MonsterContractMessage) msg;
        titleView.setText(UnityChatPlugin.getLanguage("monster_contract_tip8"));
        nameView.setText(item.getContractInfo().getName());
        Glide.with(iconView).load(item.getContractInfo().getIconUrl()).into(iconView);
        // Same style rule as the other rows: viewType 4 with a sender level different from the
        // local player's picks "_serverwar", and any other case appends the message's bubble name
        // to normalStyleKey.
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
        // Set on each bind on contentLayout rather than once in the constructor; the lambda reads
        // item when tapped.
        contentLayout.setOnClickListener((view)->{
            UnityChatPlugin.OnShowPetBattlePass(item.getContractInfo().getPassId());
        });
    }
}
