/*
 * Shows a shared fame task with a title, a "click_view" hint, the task name and an icon loaded
 * through Glide. The constructor sets a row click that opens the bound message's fame task, and
 * bind fills the views and restyles only the title.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.FameTaskMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class FameHolder extends ChatItemHolder {
    public FameTaskMessage fameInfo;
    public TextView nameText;
    public ImageView iconImage;
    public TextView titleText;
    public TextView clickText;

    public FameHolder(View convertView) {

        super(convertView);

        // The click is set once on the row and reads fameInfo when tapped, so it follows each
        // rebind.
        convertView.setOnClickListener(view -> {

            UnityChatPlugin.showFame(fameInfo.data.fameTask);
        });

        nameText = (TextView) ViewUtils.findViewByName(convertView, "tv_fame_name");
        iconImage = (ImageView) ViewUtils.findViewByName(convertView, "iv_fame_icon");
        titleText = (TextView) ViewUtils.findViewByName(convertView, "tv_fame_title");
        clickText = (TextView) ViewUtils.findViewByName(convertView, "tv_fame_click");
    }

    @Override
    public void applyLayout(FrameLayout view) {

        ViewUtils.inflateLayoutInto(view, "chatitem_fame", true);
    }

    @Override
    public void bind(ChatMessage msgData) {

        super.bind(msgData);
        fameInfo = (FameTaskMessage) msgData;
        titleText.setText(UnityChatPlugin.getLanguage("fame_share"));
        clickText.setText(UnityChatPlugin.getLanguage("click_view"));
        nameText.setText(fameInfo.getTaskName());

        // Glide is keyed to the ImageView, so loading into a recycled view replaces that view's
        // earlier request.
        Glide.with(iconImage).load(fameInfo.data.fameTask.iconUrl).into(iconImage);

        // viewType 4 with a sender level different from myself.level selects "_serverwar".
        // Otherwise the style name ends with the bubble suffix.
        if (viewType == 4 && UnityChatPlugin.myself.level != msgData.getSenderLevel()) {

            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        } else {

            String suffix = msgData.getBubbleName();
            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + suffix));
        }
    }
}
