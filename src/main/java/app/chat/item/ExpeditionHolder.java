/*
 * Shows a team share with a fixed localized title and the team name from the payload. Each bind
 * restyles the title and sets a content click that passes the message's raw JSON to
 * OnShowExpedition.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat.message.TeamMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class ExpeditionHolder extends ChatItemHolder {
    public TeamMessage expeditionInfo;
    public TextView nameText;
    public TextView titleText;

    public ExpeditionHolder(View convertView) {

        super(convertView);

        nameText = (TextView) ViewUtils.findViewByName(convertView, "tv_expedition_name");
        titleText = (TextView) ViewUtils.findViewByName(convertView, "tv_expedition_title");
    }

    @Override
    public void applyLayout(FrameLayout view) {

        ViewUtils.inflateLayoutInto(view, "chatitem_expedition", true);
    }

    @Override
    public void bind(ChatMessage msgData) {

        super.bind(msgData);
        expeditionInfo = (TeamMessage) msgData;
        titleText.setText(UnityChatPlugin.getLanguage("monopoly_team_text2"));
        nameText.setText(expeditionInfo.getPayload().getTeamName());

        // The "_serverwar" title style applies only when viewType is 4 and the sender's level
        // differs from myself.level. Otherwise the bubble name is the style suffix.
        if (viewType == 4 && UnityChatPlugin.myself.level != msgData.getSenderLevel()) {

            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        } else {

            String suffix = msgData.getBubbleName();
            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + suffix));
        }

        // The raw JSON is forwarded unparsed, and the field is read at click time.
        contentLayout.setOnClickListener(view -> {
            UnityChatPlugin.OnShowExpedition(expeditionInfo.rawJson);
        });
    }
}
