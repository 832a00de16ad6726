/*
 * Shows one list row per chat session, taking the sessions from the ChatMessageManager singleton
 * in the order getSortedChatSessions returns them. The adapter copies that list into items when it
 * is built and again on each refresh, and refresh then tells the list view to redraw. getView
 * reuses row views through their tag and picks a holder by the session's channel type. Friend
 * sessions (type 2) get a FriendViewHolder, which fills in the avatar, frame, name, last message,
 * time and unread marker. Friend rows open the friend chat on a tap and ask before deleting the
 * session on a long press.
 */
package com.lorrotor.androidplugin;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.ChatMessageManager;
import app.image.ImageLoader;
import app.model.ProfileMessage;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {
    /**
     * Holds the session keys being shown, in the manager's sorted order. It is a raw list, so
     * getView casts each entry back to SessionKey.
     */
    public ArrayList items = new ArrayList<>();

    public ChatListAdapter() {
        items.addAll(ChatMessageManager.getInstance().getSortedChatSessions());
    }

    public void refresh() {
        // Clearing first replaces the contents instead of appending to them, so sessions the
        // manager no longer returns drop out of the list.
        items.clear();
        items.addAll(ChatMessageManager.getInstance().getSortedChatSessions());
        // Without this call the list view keeps its old count and rows and does not show the
        // reloaded sessions.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not tell sessions apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position runs from 0 to getCount() - 1. The cast relies on items holding only the
        // SessionKey entries that the constructor and refresh put there.
        ChatMessageManager.SessionKey session = (ChatMessageManager.SessionKey) items.get(position);
        BaseViewHolder holder;

        // A holder is created when a row view is inflated, then reused through the tag. Its type
        // follows the channel type of the session, so a recycled view whose holder is of the
        // other type is not reused.
        if (convertView == null || (session.channelType == 2) != (convertView.getTag() instanceof FriendViewHolder)) {
            convertView = ViewUtils.inflateLayout(parent.getContext(), "chat_list_item");
            // 频道类型2为好友会话
            if (session.channelType != 2) {
                holder = new BaseViewHolder(convertView);
            } else {
                holder = new FriendViewHolder(convertView);
            }
            // Storing the holder in the tag lets the else branch below find it again when the view
            // comes back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        // bind runs for new and reused rows alike, so it must overwrite every view that an earlier
        // session may have set.
        holder.bind(session);
        return convertView;
    }

    // 基础ViewHolder
    public class BaseViewHolder implements View.OnClickListener {
        /**
         * The child views are looked up by resource name once per inflated row, in the
         * constructor, and kept here so bind does not search the view tree again.
         */
        public ImageView background;
        public ImageView avatar;
        public ImageView avatarFrame;
        public TextView nameView;
        public TextView messageView;
        public TextView timeView;
        public ImageView unreadView;

        public BaseViewHolder(View view) {
            background = (ImageView) ViewUtils.findViewByName(view, "iv_chat_list_bg");
            avatar = (ImageView) ViewUtils.findViewByName(view, "iv_chat_list_avatar");
            avatarFrame = (ImageView) ViewUtils.findViewByName(view, "iv_chat_list_avatar_graph");
            nameView = (TextView) ViewUtils.findViewByName(view, "tv_chat_list_name");
            messageView = (TextView) ViewUtils.findViewByName(view, "tv_chat_list_message");
            timeView = (TextView) ViewUtils.findViewByName(view, "tv_chat_list_time");
            unreadView = (ImageView) ViewUtils.findViewByName(view, "iv_chat_list_unread");

            // Registering the holder as the row's click listener sends taps to onClick, which
            // FriendViewHolder overrides.
            view.setOnClickListener(this);
        }

        /**
         * getView calls this on every row it returns. FriendViewHolder overrides it to fill the
         * row.
         */
        public void bind(ChatMessageManager.SessionKey session) {
        }

        @Override
        public void onClick(View view) {

        }
    }

    // 好友所需的ViewHolder
    public class FriendViewHolder extends BaseViewHolder {
        /**
         * The profile found for the bound session's id, or null when there is none. onClick opens
         * a chat only when it is set.
         */
        public ProfileMessage friend;
        /**
         * Kept so that the long-press dialog deletes whichever session is bound to the row when
         * the delete button is pressed.
         */
        public ChatMessageManager.SessionKey session;

        /**
         * Set when a long press opens the delete dialog, so a tap while it is shown does not open
         * the chat. Cancel, delete and closing the dialog clear it.
         */
        public boolean deleting = false;
        public View.OnLongClickListener longClickListener ;

        public FriendViewHolder(View view) {
            super(view);
            // The lambda reads the session field when the delete button is pressed, not when the
            // listener is created, so it acts on the row's current binding.
            longClickListener = view1 -> {
                try {
                    deleting = true;
                    new AlertDialog.Builder(view1.getContext())
                            .setTitle(UnityChatPlugin.getLanguage("confirm"))
                            .setMessage(UnityChatPlugin.getLanguage("chat_delete_tips"))
                            .setPositiveButton(UnityChatPlugin.getLanguage("delete"), (dialog, which) -> {
                                // When the local user's meta kind is 1, only the local session is
                                // removed. Otherwise UnityChatPlugin.deleteSession is also called
                                // with the session id.
                                if (UnityChatPlugin.myself != null && UnityChatPlugin.myself.meta != null &&  UnityChatPlugin.myself.meta.kind == 1){
                                    deleting = false;
                                    ChatMessageManager.getInstance().removeSession(session.channelType, session.sessionId);
                                }else{
                                    deleting = false;
                                    ChatMessageManager.getInstance().removeSession(session.channelType, session.sessionId);
                                    UnityChatPlugin.deleteSession(session.sessionId);
                                }

                            })
                            .setNegativeButton(UnityChatPlugin.getLanguage("cancel"), (dialog, which) -> deleting = false)
                            .setOnCancelListener(dialog -> deleting = false)
                            .show();
                }catch (Exception e){

                }
                // Returning true marks the long press as handled, so Android does not also deliver
                // a click for the same touch.
                return true;
            };
            view.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onClick(View view) {
            // A tap does nothing while the delete dialog is open, and nothing on rows that have no
            // profile.
            if (friend != null && !deleting) {
                UnityChatPlugin.showFriendChatWindowByNative(friend);
            }
        }

        @Override
        public void bind(ChatMessageManager.SessionKey session) {
            // Storing the session here keeps the long-press delete aimed at the row's current
            // session after the view is reused.
            this.session = session;

            // 加载头像
            friend = ChatDataManager.getInstance().getProfile(session.sessionId);

            // When no profile is found for the session id, the row shows the default avatar and
            // frame and no name.
            if (friend == null) {
                // The drawable ids are found by resource name. The avatar default is passed as
                // both of ImageLoader's drawable arguments.
                int avatarRes = ViewUtils.getDrawableRes(avatar.getContext(), "avatar_default");
                int frameRes = ViewUtils.getDrawableRes(avatar.getContext(), "avatar_frame");
                ImageLoader.loadImage(avatar, "", avatarRes, avatarRes);
                ImageLoader.loadWebpImage(background, "", frameRes, frameRes);
                ImageLoader.loadImage(avatarFrame, "");
                // The name is cleared explicitly because a reused row may still show the name of
                // another session.
                nameView.setText("");
            } else {
                ImageLoader.loadImage(avatar, friend.avatar,
                        ViewUtils.getDrawableRes(avatar.getContext(), "avatar_default"),
                        ViewUtils.getDrawableRes(avatar.getContext(), "avatar_default"));
                String bottomUrl;
                String topUrl;
                // avatarFrame 0 means no frame, and both frame URLs are left empty.
                if(friend.avatarFrame==0){
                    bottomUrl= "";
                    topUrl= "";
                }else{
                    // The frame path is built next to the avatar path. For example, avatar
                    // "cdn/a/roleavatar/p.png" with avatarFrame 3 gives
                    // "cdn/a/roleavatar/frame_base_3.webp". friend.avatar must be non-null here.
                    bottomUrl= friend.avatar.split("roleavatar")[0] + "roleavatar/frame_base_" +friend.avatarFrame +".webp";
                    topUrl= friend.avatar.split("roleavatar")[0] + "roleavatar/frame_graph_" + friend.avatarFrame +".webp";
                }
                // The frame drawable id is passed as both drawable arguments for the background.
                // topUrl is loaded into the overlay view, and both URLs are "" when there is no
                // frame.
                ImageLoader.loadWebpImage(background,bottomUrl,ViewUtils.getDrawableRes(avatar.getContext(), "avatar_frame"),
                        ViewUtils.getDrawableRes(avatar.getContext(), "avatar_frame"));
                ImageLoader.loadImage(avatarFrame, topUrl);
                // When startIndex is positive, the name gets a bracketed locale prefix: locale "x"
                // and name "Bob" show "[x]Bob".
                if (friend.startIndex > 0) {
                    nameView.setText(String.format("[%s]%s", friend.locale, friend.name));
                } else {
                    nameView.setText(friend.name);
                }


            }

            // 更新最后一条消息
            ArrayList messages = ChatMessageManager.getInstance()
                    .getMessages(session.channelType, session.sessionId);
            // The last entry of the manager's list is taken as the newest message. Its time is
            // shown as a relative "time ago" text.
            if (messages.size() > 0) {
                ChatMessage lastMessage = (ChatMessage) messages.get(messages.size() - 1);
                messageView.setText(lastMessage.getText());
                timeView.setText(ViewUtils.formatTimeAgo(lastMessage.getTimestamp()));
            } else {
                // A session with no messages gets empty text, so a reused row shows no leftover
                // preview.
                messageView.setText("");
                timeView.setText("");
            }

            // 更新未读状态
            if (ChatMessageManager.getInstance().hasUnread(session.channelType, session.sessionId)) {
                // GONE, not INVISIBLE, so the marker takes up no space when nothing is unread.
                unreadView.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.GONE);
            }
        }
    }
}
