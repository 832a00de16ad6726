/*
 * Shows a shared gift with a localized title, the payload name and an icon loaded through Glide.
 * Each bind restyles the title and replaces the content click listener, which passes the payload
 * id to OnShowFriendGift.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.BabylonMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class FriendGiftHolder extends ChatItemHolder {
    public BabylonMessage friendGiftInfo;
    public TextView nameText;
    public ImageView iconImage;
    public TextView titleText;

    public FriendGiftHolder(View convertView) {

        super(convertView);
        nameText = (TextView) ViewUtils.findViewByName(convertView, "tv_friend_name");
        iconImage = (ImageView) ViewUtils.findViewByName(convertView, "iv_friend_icon");
        titleText = (TextView) ViewUtils.findViewByName(convertView, "tv_friend_title");
    }

    @Override
    public void applyLayout(FrameLayout view) {

        ViewUtils.inflateLayoutInto(view, "chatitem_friend_gift", true);
    }

    @Override
    public void bind(ChatMessage msgData) {

        super.bind(msgData);
        friendGiftInfo = (BabylonMessage) msgData;
        titleText.setText(UnityChatPlugin.getLanguage("babylon_share"));
        nameText.setText(friendGiftInfo.getPayload().getName());

        // The icon URL comes from the payload. Because the load targets this ImageView, a recycled
        // row swaps out any image still loading.
        Glide.with(iconImage).load(friendGiftInfo.getPayload().getIconUrl()).into(iconImage);

        // The title style follows the same rule as the other holders: "_serverwar" for viewType 4
        // with a different sender level, otherwise the bubble suffix.
        if (viewType == 4 && UnityChatPlugin.myself.level != msgData.getSenderLevel()) {

            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        } else {

            String suffix = msgData.getBubbleName();
            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + suffix));
        }

        // Replaced on each bind and read from the field at click time, so taps use the current
        // payload's id.
        contentLayout.setOnClickListener(view -> {

            UnityChatPlugin.OnShowFriendGift(friendGiftInfo.getPayload().getId());
        });
    }

}
