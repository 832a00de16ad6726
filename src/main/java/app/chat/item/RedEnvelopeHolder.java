/*
 * Renders a red envelope row: bind shows a fixed title and take label, a description built from a
 * localized template and the promo's arguments, and a drawable chosen by name with a fallback. A
 * tap on the content area passes the envelope id and expiry time of this bind's promo to the
 * plugin.
 */
package app.chat.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.PromoChatMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

public class RedEnvelopeHolder extends ChatItemHolder {
    public TextView titleView,nameView,takeView;
    public ImageView iconView;
    public PromoChatMessage item;
    public RedEnvelopeHolder(View parent)
    {
        super(parent);
        titleView=(TextView)ViewUtils.findViewByName(parent,"tv_red_envelope_title");
        nameView=(TextView) ViewUtils.findViewByName(parent,"tv_red_envelope_name");
        takeView=(TextView)ViewUtils.findViewByName(parent,"tv_red_envelope_take");
        iconView=(ImageView)ViewUtils.findViewByName(parent,"iv_red_envelope_icon");
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(PromoChatMessage) msg;
        PromoChatMessage.PromoData promo=item.getPromo();
        titleView.setText(UnityChatPlugin.getLanguage("RedEnvelope_tips08"));
        String desc_key=UnityChatPlugin.getLanguage(promo.getDescKey());
        String[]rawParams=promo.getDescArgs();
        if(rawParams!=null)
        {
            for (int i=0;i<rawParams.length;i++)
            {
                // Placeholders are replaced by index and a null argument becomes empty text; "{0}
                // sent {1}" with ["A", null] gives "A sent ". Placeholders beyond the array's
                // length stay as they are.
                desc_key=desc_key.replace("{"+i+"}",rawParams[i]!=null?rawParams[i]:"");
            }
        }
        nameView.setText(desc_key);
        takeView.setText(UnityChatPlugin.getLanguage("RedEnvelope_tips10"));
        String icon=promo.getIcon();
        // A null or empty icon name skips the lookup, and a result of 0 from either path falls
        // back to "icon_red_envelope".
        int icon_res=icon!=null&&icon.length()>0?ViewUtils.getDrawableRes(context,icon):0;
        if(icon_res==0)
        {
            icon_res=ViewUtils.getDrawableRes(context,"icon_red_envelope");
        }
        iconView.setImageResource(icon_res);
        if(viewType==4&&UnityChatPlugin.myself.level!= msg.getSenderLevel()) {
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }else {
            String bubbleName=msg.getBubbleName();
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
        // The lambda captures the local promo, so it keeps this bind's envelope data even if the
        // row is bound again later with a new listener.
        contentLayout.setOnClickListener((view)->{
            UnityChatPlugin.OnShowRedEnvelope(promo.getEnvId(),promo.getExpireTime());
        });

    }

    @Override
    public void applyLayout(FrameLayout parent) {
        ViewUtils.inflateLayoutInto(parent,"chatitem_red_envelope",true);
    }
}
