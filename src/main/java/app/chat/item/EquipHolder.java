/*
 * Shows a shared equipment item with either a five-icon star row or a "Lv" label. The choice
 * depends on whether the message came from the alliance. The constructor collects the five star
 * views and a row click that opens the bound equip. bind fills the texts, picks the display mode
 * and then applies the three text styles.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.message.EquipMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

import java.util.Locale;

public class EquipHolder extends ChatItemHolder {
    public EquipMessage equipInfo;
    public TextView nameText;
    public TextView titleText;
    public TextView levelText;
    public LinearLayout starsLayout;
    /**
     * Fixed to five slots; the star loops below use its length as the star count.
     */
    public ImageView[] starIcons;

    public EquipHolder(View convertView) {

        super(convertView);
        starIcons = new ImageView[5];

        convertView.setOnClickListener(view -> {

            // Reads equipInfo when tapped, so it opens whatever message bind set last.
            UnityChatPlugin.showEquip(equipInfo.data.equip);
        });

        nameText = (TextView) ViewUtils.findViewByName(convertView, "tv_equip_tips");
        titleText = (TextView) ViewUtils.findViewByName(convertView, "tv_equip_title");
        levelText = (TextView) ViewUtils.findViewByName(convertView, "tv_equip_lvl");
        starsLayout = (LinearLayout) ViewUtils.findViewByName(convertView, "ll_equip_stars");
        starIcons[0] = (ImageView) ViewUtils.findViewByName(convertView, "ico_star1");
        starIcons[1] = (ImageView) ViewUtils.findViewByName(convertView, "ico_star2");
        starIcons[2] = (ImageView) ViewUtils.findViewByName(convertView, "ico_star3");
        starIcons[3] = (ImageView) ViewUtils.findViewByName(convertView, "ico_star4");
        starIcons[4] = (ImageView) ViewUtils.findViewByName(convertView, "ico_star5");
    }

    @Override
    public void applyLayout(FrameLayout view) {

        ViewUtils.inflateLayoutInto(view, "chatitem_equip", true);
    }

    @Override
    public void bind(ChatMessage msgData) {

        super.bind(msgData);
        equipInfo = (EquipMessage) msgData;
        nameText.setText(UnityChatPlugin.getLanguage("send_alliance_equipment_push_message"));
        titleText.setText(equipInfo.getDescription());

        {
            boolean fromAlliance = equipInfo.isFromAlliance();

            // The two display modes are exclusive. Each bind sets both visibilities, so a recycled
            // row never shows stars and level together.
            if (!fromAlliance) {
                levelText.setVisibility(View.GONE);
                starsLayout.setVisibility(View.VISIBLE);

                int level = equipInfo.getLevel();
                // Above five stars, the first level minus 5 icons use "ico_star_5" and the rest
                // "ico_star_6". Level 7 gives two "ico_star_5" and three "ico_star_6", and level
                // 10 or more gives five "ico_star_5".
                if (level > starIcons.length) {
                    // Above five stars: the stars beyond five use the upgraded icon
                    for (int i = 0; i < starIcons.length; i++) {
                        starIcons[i].setImageResource(ViewUtils.getDrawableRes(context, (i < level - 5) ? "ico_star_5" : "ico_star_6"));
                    }
                } else {
                    // Up to five stars: fill one star per level
                    for (int i = 0; i < starIcons.length; i++) {
                        starIcons[i].setImageResource(ViewUtils.getDrawableRes(context, (i < level) ? "ico_star_1" : "ico_star_2"));
                    }
                }
            } else {
                levelText.setVisibility(View.VISIBLE);
                starsLayout.setVisibility(View.GONE);

                // This branch shows data.equip.level, while the star branch uses getLevel().
                // Digits follow the default locale, so "Lv 12" may use non-Latin numerals.
                levelText.setText(String.format(Locale.getDefault(), "Lv %d", equipInfo.data.equip.level));
            }
        }

        // Each of the three texts has its own style key: normal for the tip, name for the
        // description and title for the level. Each key takes either "_serverwar" or the bubble
        // suffix.
        if (viewType == 4 && UnityChatPlugin.myself.level != msgData.getSenderLevel()) {

            nameText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, nameStyleKey + "_serverwar"));
            levelText.setTextAppearance(context, ViewUtils.getStyleRes(context, titleStyleKey + "_serverwar"));
        } else {

            String suffix = msgData.getBubbleName();
            nameText.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + suffix));
            titleText.setTextAppearance(context, ViewUtils.getStyleRes(context, nameStyleKey + suffix));
            levelText.setTextAppearance(context, ViewUtils.getStyleRes(context, titleStyleKey + suffix));
        }
    }
}
