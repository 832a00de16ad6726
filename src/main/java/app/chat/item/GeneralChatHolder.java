/*
 * Renders a chat row that shares a general. bind fills a fixed tip line, the content as title, a
 * five-slot star row and an icon loaded from the message title, and a tap anywhere on the row
 * opens the general through the plugin. Star images depend on the max level and the count plus two
 * feature switches on the plugin, and text styles follow the same bubble or server-war rule as the
 * other rows.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.GeneralMessage;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;
import com.lorrotor.plugin.R;

import java.util.HashMap;

public class GeneralChatHolder extends ChatItemHolder {

    public GeneralMessage item;
    public TextView tipsView,titleView;
    public ImageView[] starIcons=new ImageView[5];
    public ImageView iconView;
    public GeneralChatHolder(View root_view) {
        super(root_view);
        // The listener reads the item field when tapped, so it uses the message from the latest
        // bind, and bind must have run before a tap.
        root_view.setOnClickListener((v) ->{
            UnityChatPlugin.showGeneral(item.data.general);
        });
        tipsView=(TextView)ViewUtils.findViewByName(root_view,"tv_general_tips");
        titleView=(TextView)ViewUtils.findViewByName(root_view,"tv_general_title");
        starIcons[0] =(ImageView) ViewUtils.findViewByName(root_view,"ico_star1");
        starIcons[1] =(ImageView) ViewUtils.findViewByName(root_view,"ico_star2");
        starIcons[2] =(ImageView) ViewUtils.findViewByName(root_view,"ico_star3");
        starIcons[3] =(ImageView) ViewUtils.findViewByName(root_view,"ico_star4");
        starIcons[4] =(ImageView) ViewUtils.findViewByName(root_view,"ico_star5");
        iconView=(ImageView)ViewUtils.findViewByName(root_view,"ib_general_icon");
        // These keys are prefixed to the bubble name or the "_serverwar" suffix in bind; for
        // example "normal" plus "_serverwar" looks up the style named "normal_serverwar".
        normalStyleKey="normal";
        titleStyleKey="title";
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(GeneralMessage) msg;
        tipsView.setText(UnityChatPlugin.getLanguage("send_alliance_general_push_message"));
        titleView.setText(item.getContent());
        int star=item.getMaxLevel();
        int skin=item.getCount();
        // Count values 1 to 5 map to a star image and any other count keeps the default
        // "ico_star_1"; the map is consulted only when the purple sublime switch is on.
        HashMap<Integer,String>star_skin=new HashMap<>();
        star_skin.put(1,"ico_star_12");
        star_skin.put(2,"ico_star_11");
        star_skin.put(3,"ico_star_10");
        star_skin.put(4,"ico_star_9");
        star_skin.put(5,"ico_star_1");
        String star_icon="ico_star_1";
        if(UnityChatPlugin.isPurpleGeneralSublimeOpen() && star_skin.containsKey(skin)){
            star_icon=star_skin.get(skin);
        }
        // With sublime on and at least five stars, the first star-5 slots get the upgraded image;
        // for example star 7 with count 2 gives slots 0-1 "ico_star_4" and slots 2-4 star_icon,
        // which is "ico_star_11" if the purple switch is on. At exactly 5 no slot is upgraded.
        if(UnityChatPlugin.isGeneralSublimeOpen()&&star>=starIcons.length) {
            // Past five stars, the first (star - 5) slots show the upgraded star icon
            for (int i = 0; i < starIcons.length; i++) {
                String res = i<star-5 ? (skin==4 ? "ico_star_7" : "ico_star_4") : star_icon;
                starIcons[i].setImageResource(ViewUtils.getDrawableRes(context,res));
            }
        }else {
            // Otherwise the first star slots use star_icon and the rest use "ico_star_2", so star
            // 3 fills slots 0-2; with sublime off, a star of 5 or more fills all five slots with
            // star_icon.
            for (int i = 0; i < starIcons.length; i++) {
                starIcons[i].setImageResource(ViewUtils.getDrawableRes(context,i < star ? star_icon : "ico_star_2"));
            }
        }
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            tipsView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, titleStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            tipsView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, titleStyleKey + bubbleName));
        }
        Glide.with(iconView).load(item.getTitle()).placeholder(R.drawable.generalicon).error(R.drawable.generalicon).into(iconView);
    }

    @Override
    public void applyLayout(FrameLayout parent) {
        ViewUtils.inflateLayoutInto(parent,"chatitem_general",true);
    }
}
