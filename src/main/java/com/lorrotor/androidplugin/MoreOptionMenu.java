package com.lorrotor.androidplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The more-options panel under the input bar: send a photo, or share a mail, a general, an equipment or a
 * coordinate into the chat shown. Photos go only where ChatMessageManager.sendPhotoMessage sends them: not in the
 * world (0) or the cross-server (4) channel.
 */
public class MoreOptionMenu extends LinearLayout {
    /* What the menu's items do; the chat dialog does it for the channel it shows. */
    public interface InputAction {
        int getChatCategory();

        void onPhotoPickRequested();

        void shareByMail();

        void shareByGeneral();

        void shareEquip();

        void shareCoord();

        void resetInputBar();
    }

    public InputAction inputAction;
    public View photoItem;

    public MoreOptionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoItem = addItem("ico_image", "photo", v -> inputAction.onPhotoPickRequested());
        addItem("ico_mail", "mail", v -> inputAction.shareByMail());
        addItem("ico_general", "general", v -> inputAction.shareByGeneral());
        addItem("ico_equip", "equipment", v -> inputAction.shareEquip());
        addItem("ico_bookmark", "coordinate", v -> inputAction.shareCoord());
    }

    public View addItem(String icon, String textKey, OnClickListener action) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setText(UnityChatPlugin.getLanguage(textKey));
        item.setCompoundDrawablesWithIntrinsicBounds(0, ViewUtils.getDrawableRes(getContext(), icon), 0, 0);
        item.setOnClickListener(action);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    public void setInputAction(InputAction inputAction) {
        this.inputAction = inputAction;
    }

    /* The photo item follows the channel shown at the moment the menu opens. */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && inputAction != null) {
            int category = inputAction.getChatCategory();
            photoItem.setVisibility(category == 0 || category == 4 ? GONE : VISIBLE);
        }
        super.setVisibility(visibility);
    }
}
