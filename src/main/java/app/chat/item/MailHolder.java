/*
 * Renders a shared mail or report row: bind fills a fixed tip, an icon loaded from the message
 * body, the recipient as title and the sender as description, then styles all three text views. A
 * tap on the whole row, set once in the constructor, hands the mail timestamp, recipient and
 * sender uid to the plugin.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.MailMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;
import com.lorrotor.plugin.R;

public class MailHolder extends ChatItemHolder {

    public MailMessage item;
    public TextView tipsView,titleView,descView;
    public ImageView iconView;
    public MailHolder(View root_view)
    {
        super(root_view);
        // Reads item at tap time, so it follows whatever message was bound last; a tap needs bind
        // to have run first.
        root_view.setOnClickListener(v->{
            UnityChatPlugin.showMail(item.getMailTimestamp(),item.getRecipient(),item.getSenderUid());
        });
        tipsView=(TextView)ViewUtils.findViewByName(root_view,"tv_mail_tips");
        iconView=(ImageView)ViewUtils.findViewByName(root_view,"ib_mail_icon");
        titleView=(TextView)ViewUtils.findViewByName(root_view,"tv_mail_title");
        descView=(TextView)ViewUtils.findViewByName(root_view,"tv_mail_desc");
    }

    @Override
    public void applyLayout(FrameLayout parent) {
        ViewUtils.inflateLayoutInto(parent,"chatitem_mail",true);
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(MailMessage) msg;
        tipsView.setText(UnityChatPlugin.getLanguage("share_report"));
        // The body is used as the image source; the report drawable shows while it loads and if
        // the load fails.
        Glide.with(iconView).load(item.getBody()).placeholder(R.drawable.ico_report).error(R.drawable.ico_report).into(iconView);
        titleView.setText(item.getRecipient());
        descView.setText(item.getSender());
        // Tips and description share normalStyleKey while the title uses titleStyleKey, in both
        // the server-war branch and the bubble branch.
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            tipsView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, titleStyleKey + "_serverwar"));
            descView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            tipsView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, titleStyleKey + bubbleName));
            descView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
    }
}
