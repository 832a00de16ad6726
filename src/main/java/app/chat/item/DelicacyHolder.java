/*
 * Shows a banquet share with a localized title, a formatted name line and an icon loaded through
 * Glide. Each bind replaces the content click listener, which opens the payload's delicacy by id.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.BanquetMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class DelicacyHolder extends ChatItemHolder {
    public BanquetMessage delicacyInfo;
    public TextView nameText;
    public ImageView iconImage;
    public TextView titleText;

    public DelicacyHolder(View convertView) {

        super(convertView);
        nameText = (TextView) ViewUtils.findViewByName(convertView, "tv_delicacy_name");
        iconImage = (ImageView) ViewUtils.findViewByName(convertView, "iv_delicacy_icon");
        titleText = (TextView) ViewUtils.findViewByName(convertView, "tv_delicacy_title");
    }

    @Override
    public void applyLayout(FrameLayout view) {

        ViewUtils.inflateLayoutInto(view, "chatitem_delicacy", true);
    }

    @Override
    public void bind(ChatMessage msgData) {

        super.bind(msgData);
        delicacyInfo = (BanquetMessage) msgData;
        titleText.setText(UnityChatPlugin.getLanguage("alliance_banquet_70"));
        String tips = UnityChatPlugin.getLanguage("alliance_banquet_64");
        // The "{0:S}" placeholder becomes "%s" and is then filled. For example, "{0:S} hosts a
        // feast" with name "Duck" gives "Duck hosts a feast". Appending "" turns a null name into
        // the text "null".
        tips = tips.replace("{0:S}", "%s");
        tips = String.format(tips, delicacyInfo.getPayload().getName() + "");
        nameText.setText(tips);

        Glide.with(iconImage).load(delicacyInfo.getPayload().getIconUrl()).into(iconImage);

        // Only the title is restyled; the name line keeps its layout style. The "_serverwar" rule
        // matches the other holders.
        if (viewType == 4 && UnityChatPlugin.myself.level != msgData.getSenderLevel()) {

            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        } else {

            String suffix = msgData.getBubbleName();
            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + suffix));
        }

        // Set on each bind and read from the field at click time, so the id is always the current
        // message's.
        contentLayout.setOnClickListener(view -> {

            UnityChatPlugin.OnShowDelicacy(delicacyInfo.getPayload().getId());
        });
    }
}
