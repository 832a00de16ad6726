/*
 * Binds a chat row for a GodsOfferChatMessage. The constructor finds the views by name and records
 * the starting text colours of the name and coordinate views. bind then fills the title, name,
 * coordinate line, background, icon and title style from the offer, choosing the coordinate text
 * and background by the offer's state. setHighlighted switches those two colours between
 * HIGHLIGHT_COLOR and the recorded defaults. A click on the content layout reports the bound offer
 * to UnityChatPlugin.
 */
package app.chat.item;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

import app.chat.message.GodsOfferChatMessage;

import java.text.MessageFormat;

public class TradingPostViewHolder extends ChatItemHolder {
    public ImageView bgView;
    public ImageView iconView;
    public TextView titleView;
    public TextView tradingPostNameView;
    public TextView coordView;
    public int defaultNameColor;
    public int defaultCoordColor;
    public GodsOfferChatMessage tradingPost;

    public TradingPostViewHolder(View itemView) {
        super(itemView);
        tradingPostNameView = (TextView) ViewUtils.findViewByName(itemView, "tv_tradingpost_name");
        coordView = (TextView) ViewUtils.findViewByName(itemView, "tv_tradingpost_coord");
        iconView = (ImageView) ViewUtils.findViewByName(itemView, "iv_tradingpost_icon");
        titleView = (TextView) ViewUtils.findViewByName(itemView, "tv_tradingpost_title");
        bgView = (ImageView) ViewUtils.findViewByName(itemView, "tv_tradingpost_bg");

        // These colours are captured before any bind can call setHighlighted, so
        // setHighlighted(false) restores the layout's own colours rather than a colour left by an
        // earlier binding.
        defaultNameColor = tradingPostNameView.getCurrentTextColor();
        defaultCoordColor = coordView.getCurrentTextColor();
    }

    @Override
    public void applyLayout(FrameLayout layoutPlacement) {
        ViewUtils.inflateLayoutInto(layoutPlacement, "chatitem_tradingpost", true);
    }

    @Override
    public void bind(ChatMessage model) {
        super.bind(model);
        // The cast requires the model to be a GodsOfferChatMessage; any other ChatMessage throws
        // ClassCastException here.
        tradingPost = (GodsOfferChatMessage) model;
        titleView.setText(UnityChatPlugin.getLanguage("gods_offer_text124"));
        tradingPostNameView.setText(UnityChatPlugin.getLanguage(tradingPost.getOffer().getNameKey()));
        // State 0 and any unlisted state show the raw coord with no background and default
        // colours. State 1 inserts the coord into a localized MessageFormat pattern. State 2 uses
        // the coord itself as a language key. Both 1 and 2 set a background drawable and highlight
        // the text.
        if(tradingPost.getOffer().getState() == 0) {
            coordView.setText(tradingPost.getOffer().getCoord());
            // Clearing the background means that, if this holder is bound again after a state 1 or
            // 2 offer, the earlier drawable does not stay behind.
            bgView.setBackground(null);
            setHighlighted(false);
        }else if(tradingPost.getOffer().getState() == 1) {
            // MessageFormat fills the pattern's first argument placeholder with the coord, if the
            // pattern has one.
            String coord = MessageFormat.format(UnityChatPlugin.getLanguage("gods_offer_text162"), tradingPost.getOffer().getCoord());
            coordView.setText(coord);
            bgView.setBackgroundResource(ViewUtils.getDrawableRes(context, "bg_normal_stable"));
            setHighlighted(true);
        }else if(tradingPost.getOffer().getState() == 2) {
            coordView.setText(UnityChatPlugin.getLanguage(tradingPost.getOffer().getCoord()));
            bgView.setBackgroundResource(ViewUtils.getDrawableRes(context, "bg_guild_stable"));
            setHighlighted(true);
        }else{
            coordView.setText(tradingPost.getOffer().getCoord());
            bgView.setBackground(null);
            setHighlighted(false);
        }

        Glide.with(iconView)
                .load(tradingPost.getOffer().getIcon())
                .into(iconView);

        // viewType 4 with a sender level that differs from the local player's selects the
        // "_serverwar" variant of the normal style. Otherwise the style name is normalStyleKey
        // followed by the message's bubble name.
        if (viewType == 4 && UnityChatPlugin.myself.level != model.getSenderLevel()) {
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        }
        else {
            String bubbleName = model.getBubbleName();
            titleView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }

        // The lambda reads tradingPost at click time, so it reports whichever offer was bound
        // last. The argument is id and state joined by a semicolon, e.g. id 12 in state 1 gives
        // "12;1".
        contentLayout.setOnClickListener(view -> {
            UnityChatPlugin.OnShowTradingPost(tradingPost.getOffer().getId() + ";" + tradingPost.getOffer().getState());
        });

    }

    public static final int HIGHLIGHT_COLOR = Color.parseColor("#fff1d2");

    public final void setHighlighted(boolean on) {
        tradingPostNameView.setTextColor(on ? HIGHLIGHT_COLOR : defaultNameColor);
        coordView.setTextColor(on ? HIGHLIGHT_COLOR : defaultCoordColor);
    }
}
