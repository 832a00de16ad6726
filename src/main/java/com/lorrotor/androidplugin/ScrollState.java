/*
 * Supplies chat rows to a list view. setData fills items from a message list, drops messages that
 * the black list marks as blocked at their time, and records the channel ids. For each row the
 * list then calls getItemViewType and getView. getView inflates a left, right or centered layout,
 * creates a holder chosen by message kind, caches it in the view tag for reuse, binds the message
 * and picks the bubble background by drawable name. findTreasureIndex scans the same items for
 * coordinate messages.
 */
package com.lorrotor.androidplugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.chat.item.ChatItemBase;
import app.chat.item.ChatTextHolder;
import app.chat.item.TextBaseHolder;
import app.chat.item.LimitDiscountHolder;
import app.chat.item.TradingPostViewHolder;
import app.chat.item.VoiceViewHolder;
import app.chat.item.PhotoHolder;
import app.chat.item.MailHolder;
import app.chat.item.CoordHolder;
import app.chat.item.EquipHolder;
import app.chat.item.GeneralChatHolder;
import app.chat.item.FameHolder;
import app.chat.item.AnswerChatHolder;
import app.chat.item.LuckyGuyHolder;
import app.chat.item.FriendGiftHolder;
import app.chat.item.ExpeditionHolder;
import app.chat.item.GoldRushHolder;
import app.chat.item.DelicacyHolder;
import app.chat.item.PetBattlePassHolder;
import app.chat.item.CardsChatHolder;
import app.chat.item.SecretAgentHolder;
import app.chat.item.RedEnvelopeHolder;
import app.chat.message.CoordMessage;

import java.util.ArrayList;

public class ScrollState extends BaseAdapter {
    /**
     * Holds ChatMessage objects, and every cast in this class depends on that.
     */
    public ArrayList items = new ArrayList();
    /**
     * Read by getView: in channel 4 the bubble may switch to the war style.
     */
    public int channelId;
    public int subChannelId;

    /**
     * Replaces the whole list and keeps the incoming order. A message is kept if it is the user's
     * own, or if BlackListManager does not report its sender as blocked at the message timestamp.
     * Senders with no black-list entry are always kept. This method does not notify observers.
     */
    public void setData(int channelId, int subChannelId,  ArrayList messages) {
        items.clear();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = (ChatMessage)messages.get(i);
            if (msg.isSelf() || !BlackListManager.getInstance().isBlockedAt(msg.getSenderUid(), msg.getTimestamp()))
                items.add(msg);
        }
        this.channelId = channelId;
        this.subChannelId = subChannelId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes give null here. getItemId and getView have no bounds check and
        // throw instead.
        if (index >= 0 && index < items.size())
            return items.get(index);
        return null;
    }

    @Override
    public long getItemId(int index) {
        return ((ChatMessage)items.get(index)).getMessageId();
    }

    public int indexOfItem(Object obj) {
        return items.indexOf(obj);
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns. Types run from 0 to 40,
        // so there are 41 slots.
        return 21 + 20;
    }

    // Each message kind has a left and a right view type; system messages have one.
    @Override
    public int getItemViewType(int index) {
        // Example: a kind-3 message on the right gives 6 and on the left gives 5, while kind 2 is
        // centered and has the single type 4. Each type must map to one holder and one layout,
        // because the list recycles a row only into a row of the same type. Kinds 6 and 10 can
        // share 11 and 12 because both use EquipHolder.
        ChatMessage msg = (ChatMessage)items.get(index);
        switch (msg.getMessageKind()) {
            case 1:
                return msg.isOnRight() ? 3 : 2;
            case 2:
                return 4;
            case 3:
                return msg.isOnRight() ? 6 : 5;
            case 4:
                return msg.isOnRight() ? 8 : 7;
            case 5:
                return msg.isOnRight() ? 10 : 9;
            case 6:
            case 10:
                return msg.isOnRight() ? 12 : 11;
            case 7:
                return msg.isOnRight() ? 14 : 13;
            case 8:
                return msg.isOnRight() ? 16 : 15;
            case 9:
                return msg.isOnRight() ? 18 : 17;
            case 101:
                return msg.isOnRight() ? 20 : 19;
            case 102:
                return msg.isOnRight() ? 22 : 21;
            case 103:
                return msg.isOnRight() ? 24 : 23;
            case 104:
                return msg.isOnRight() ? 26 : 25;
            case 106:
                return msg.isOnRight() ? 28 : 27;
            case 107:
                return msg.isOnRight() ? 32 : 31;
            case 108:
                return msg.isOnRight() ? 30 : 29;
            case 109:
                return msg.isOnRight() ? 34 : 33;
            case 110:
                return msg.isOnRight() ? 36 : 35;
            case 111:
                return msg.isOnRight() ? 38 : 37;
            case 112:
                return msg.isOnRight() ? 40 : 39;
            // Unknown kinds use 0/1, matching the ChatTextHolder default in getView.
            default:
                return msg.isOnRight() ? 1 : 0;
        }
    }

    @Override
    public View getView(int index, View reuseView, ViewGroup parent) {
        final ChatMessage msg = (ChatMessage)items.get(index);
        View view;
        ChatItemBase holder;
        // A view is built only when there is nothing to recycle. A recycled view comes from a row
        // of the same view type, so its tagged holder already matches this message's kind and
        // side.
        if (reuseView == null) {
            // Kind 2 always uses the centered layout. For other kinds the side follows isOnRight.
            if (msg.getMessageKind() == 2) {
                view = ResourceLookup.inflateLayoutInto(parent, "chatitem_system_mid", false);
            }
            else {
                if (msg.isOnRight()) {

                    view = ResourceLookup.inflateLayoutInto(parent, "chatitem_base_right", false);
                } else {
                    view = ResourceLookup.inflateLayoutInto(parent, "chatitem_base_left", false);
                }
            }

            // Must map kinds to holders in the same way that getItemViewType maps them to types. A
            // kind missing from both falls to ChatTextHolder and type 0 or 1.
            switch (msg.getMessageKind()) {
                case 1: {
                    holder = new VoiceViewHolder(view);
                    break;
                }
                case 2: {
                    holder = new TextBaseHolder(view);
                    break;
                }
                case 3: {
                    holder = new PhotoHolder(view);
                    break;
                }
                case 4: {
                    holder = new MailHolder(view);
                    break;
                }
                case 5: {
                    holder = new CoordHolder(view);
                    break;
                }
                case 6:
                case 10:{
                    holder = new EquipHolder(view);
                    break;
                }
                case 7: {
                    holder = new FameHolder(view);
                    break;
                }
                case 8:{
                    holder = new GeneralChatHolder(view);
                    break;
                }
                case 9:{
                    holder = new AnswerChatHolder(view);
                    break;
                }
                case 101:{
                    holder = new TradingPostViewHolder(view);
                    break;
                }
                case 102:{
                    holder = new GoldRushHolder(view);
                    break;
                }
                case 103:{
                    holder = new RedEnvelopeHolder(view);
                    break;
                }
                case 104:{
                    holder = new LimitDiscountHolder(view);
                    break;
                }
                case 106:{
                    holder = new CardsChatHolder(view);
                    break;
                }
                case 107:{
                    holder = new PetBattlePassHolder(view);
                    break;
                }
                case 108:{
                    holder = new DelicacyHolder(view);
                    break;
                }
                case 109:{
                    holder = new ExpeditionHolder(view);
                    break;
                }
                case 110:{
                    holder = new FriendGiftHolder(view);
                    break;
                }
                case 111:{
                    holder = new SecretAgentHolder(view);
                    break;
                }
                case 112:{
                    holder = new LuckyGuyHolder(view);
                    break;
                }
                default: {
                    holder = new ChatTextHolder(view);
                    break;
                }
            }
            view.setTag(holder);
        }
        else {
            view = reuseView;
            holder = (ChatItemBase)view.getTag();
        }
        // Binding runs for new and recycled rows alike, so it must overwrite all content left from
        // an earlier message.
        holder.bind(msg);
        View bg = ResourceLookup.findViewByName(view, "rl_chat_pop");
        // When the layout has no bubble view, the background step is skipped.
        if (bg != null) {
            // In channel 4, a sender whose level differs from the local player's level gets the
            // war bubble. Its side is chosen by isSelf, while the layout side came from isOnRight.
            if (channelId == 4 && UnityChatPlugin.myself.level != msg.getSenderLevel()) {
                bg.setBackgroundResource(ResourceLookup.getDrawableRes(parent.getContext(), msg.isSelf() ? "pop_war_right" : "pop_war_left"));
            }
            else {
                    boolean speaker = msg.getStatus() == 1;
                StringBuilder prefix = new StringBuilder();
                if (speaker) {
                    if (msg.isSelf())
                        prefix.append("pop_right_speaker");
                    else
                        prefix.append("pop_left_speaker");
                }
                else {
                    if (msg.isSelf())
                        prefix.append("pop_right");
                    else
                        prefix.append("pop_left");
                }
                StringBuilder key = new StringBuilder();
                key.append(prefix);
                key.append(msg.getBubbleName());

                // Lookup order for another user's status-1 message with bubble name B:
                // "pop_left_speaker" + B, then "pop_left" + B, then the bare prefix. A result of 0
                // means not found.
                int bgID = ResourceLookup.getDrawableRes(parent.getContext(), key.toString());
                if (bgID == 0 && speaker) {
                    StringBuilder plainPrefix = new StringBuilder();
                    if (msg.isSelf())
                        plainPrefix.append("pop_right");
                    else
                        plainPrefix.append("pop_left");

                    key = new StringBuilder();
                    key.append(plainPrefix);
                    key.append(msg.getBubbleName());
                    bgID = ResourceLookup.getDrawableRes(parent.getContext(), key.toString());
                }
                // The last fallback is the bare prefix. A speaker message therefore ends on
                // "pop_left_speaker" or "pop_right_speaker" with no bubble suffix.
                if (bgID == 0) {
                    bgID = ResourceLookup.getDrawableRes(parent.getContext(), prefix.toString());
                }
                // If every lookup gave 0, setBackgroundResource(0) leaves the bubble with no
                // background.
                bg.setBackgroundResource(bgID);
            }
        }
        return view;
    }

    /**
     * Returns the index of the last kind-5 CoordMessage whose getCoordStatus is 4 or 5, or -1 if
     * there is none. The scan does not stop at the first match.
     */
    public int findTreasureIndex() {
        int found = -1;

        for(int i = 0; i < this.items.size(); ++i) {
            ChatMessage msg = (ChatMessage)this.items.get(i);
            // The null check and instanceof guard the cast, so a kind-5 message of another class
            // is skipped.
            if (msg != null && msg.getMessageKind() == 5 && msg instanceof CoordMessage) {
                CoordMessage coord = (CoordMessage)msg;
                int status = coord.getCoordStatus();
                if (status == 4 || status == 5) {
                    found = i;
                }
            }
        }

        return found;
    }
}
