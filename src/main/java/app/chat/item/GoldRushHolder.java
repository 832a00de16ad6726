/*
 * Renders a gold prospecting chat row with a fixed title, a fixed name line and a message built
 * from the payload's display value; tapping the content area opens that plan through the plugin
 * using the payload's plan id and key plus the context.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat.message.GoldProspectingMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class GoldRushHolder extends ChatItemHolder {
    public TextView  titleView,nameView,msgView;

    public GoldProspectingMessage item;
    public GoldRushHolder(View parent) {
        super(parent);
        titleView=(TextView)ViewUtils.findViewByName(parent,"tv_goldrush_title");
        nameView=(TextView)ViewUtils.findViewByName(parent,"tv_goldrush_name");
        msgView=(TextView)ViewUtils.findViewByName(parent,"tv_goldrush_msg");

    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(GoldProspectingMessage) msg;
        titleView.setText(UnityChatPlugin.getLanguage("goldprospectingplan_text12"));
        nameView.setText(UnityChatPlugin.getLanguage("goldprospectingplan_text13"));
        // The localized template uses a "{0:S}" placeholder, which is swapped for "%s" before
        // String.format; a template "Found {0:S}" with display value 500 becomes "Found 500".
        // Concatenating with "" turns the value into a string first.
        String msgStr=String.format(UnityChatPlugin.getLanguage("goldprospectingplan_text14").replace("{0:S}","%s"),""+item.getPayload().getDisplayValue());
        msgView.setText(msgStr);
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
        // The listener is set again on every bind and reads the item field when tapped, so it
        // targets the last bound message.
        contentLayout.setOnClickListener((view)->{
            UnityChatPlugin.OnShowGoldRush(item.getPayload().getPlanId(),item.getPayload().getPlanKey(),context);
        });
    }

    @Override
    public void applyLayout(FrameLayout parent) {

        ViewUtils.inflateLayoutInto(parent,"chatitem_goldrush",true);
    }
}
