/*
 * Renders a lucky-guy chat row: bind shows a fixed slogan, the payload name and an icon fetched by
 * Glide from the payload's icon URL, styles the title, and makes the content area open the
 * sender's lucky-guy view by sender uid.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.KeyedMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class LuckyGuyHolder extends ChatItemHolder
{
    public KeyedMessage item;
    public TextView titleView,nameView;
    public ImageView iconView;
    public LuckyGuyHolder(View root_view)
    {
        super(root_view);
        nameView=(TextView) ViewUtils.findViewByName(root_view,("tv_lucky_name"));
        iconView=(ImageView)ViewUtils.findViewByName(root_view,("iv_lucky_icon"));
        titleView=(TextView)ViewUtils.findViewByName(root_view,("tv_lucky_title"));
    }
    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(KeyedMessage) msg;
        titleView.setText(UnityChatPlugin.getLanguage("help_slogan"));
        nameView.setText(item.getPayload().getName());
        // No placeholder or error drawable is given here, unlike the general and mail rows.
        Glide.with(iconView).load(item.getPayload().getIconUrl()).into(iconView);
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
        // Replaced on every bind; it reads item when tapped, so a recycled row opens the uid of
        // the message it currently shows.
        contentLayout.setOnClickListener((view)->{
            UnityChatPlugin.showLuckyGuy(item.getSenderUid());
        });

    }

    @Override
    public void applyLayout(FrameLayout parent) {
        ViewUtils.inflateLayoutInto(parent,("chatitem_lucky_guy"),true);
    }
}
