/*
 * A single-conversation chat dialog that shows one message list in the base pager, with the tab
 * strip and extra entries hidden. For chat type 2 the title comes from the friend's profile. The
 * pager's only page builds the list, loads its messages from ChatMessageManager, and registers the
 * list for context menus, session updates and data-manager events. dismiss removes those
 * registrations and marks the chat read before the base dismiss runs.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chat.message.ChatMessageManager;
import app.model.ProfileMessage;

public class ChatTabDialog extends ChatDialogBase {

    public TextView titleView;
    public ChatMessageListView messageListView;
    public ChatMessageAdapter messageAdapter;
    /**
     * These are assigned after the base constructor returns, so any code running inside that
     * constructor still sees 0.
     */
    public int chatType, chatId;

    public ChatTabDialog(Context context, int chatType, int chatId) {
        super(context);
        this.chatType = chatType;
        this.chatId = chatId;
        // For type 2 the title comes from the friend's profile. When startIndex > 0 the locale is
        // prefixed, e.g. locale "en", name "Hi" gives "[en]Hi".
        if (2 == chatType) {
            ProfileMessage friend = ChatDataManager.getInstance().getProfile(chatId);
            if (friend != null) {
                if (friend.startIndex > 0) {
                    titleView.setText("[" + friend.locale + "]" + friend.name);
                } else {
                    titleView.setText(friend.name);
                }
            }
        }
    }

    public static ChatMessageListView getListViewOf(ChatTabDialog dialog) {
        return dialog.messageListView;
    }

    public static ChatMessageAdapter getAdapterOf(ChatTabDialog dialog) {
        return dialog.messageAdapter;
    }

    public static int getChatTypeOf(ChatTabDialog dialog) {
        return dialog.chatType;
    }

    public static int getChatIdOf(ChatTabDialog dialog) {
        return dialog.chatId;
    }

    public static ChatMessageListView setListViewOf(ChatTabDialog dialog, ChatMessageListView listView) {
        dialog.messageListView = listView;
        return listView;
    }

    public static ChatMessageAdapter setAdapterOf(ChatTabDialog dialog, ChatMessageAdapter adapter) {
        dialog.messageAdapter = adapter;
        return adapter;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        // The tab strip, friends and treasure entries are removed, and the red-envelope entry is
        // hidden but keeps its space.
        ViewUtils.findViewByName(v, "rg_tab").setVisibility(View.GONE);
        ViewUtils.findViewByName(v, "iv_friends").setVisibility(View.INVISIBLE);
        ViewUtils.findViewByName(v, "iv_red_envelope_entry").setVisibility(View.INVISIBLE);
        ViewUtils.findViewByName(v, "iv_treasure_locate_entry").setVisibility(View.GONE);
        inputBar.setShowSpeakerButton(false);
        titleView = (TextView) ViewUtils.findViewByName(v, "tv_title");
    }

    @Override
    public void setupPager(ViewPager vp) {
        // The pager holds a single page, so this limit never drops it.
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getItemPosition(Object object) {
                // The single page keeps its position, so an adapter data change does not rebuild
                // the list.
                return PagerAdapter.POSITION_UNCHANGED;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ChatMessageListView v = (ChatMessageListView) ViewUtils.inflateLayout(container.getContext(), "chat_message_list");
                messageListView = v;
                messageAdapter = new ChatMessageAdapter();
                // Registering lets the base onCreateContextMenu handle long presses on messages.
                ChatTabDialog.this.registerForContextMenu(getListViewOf(ChatTabDialog.this));
                getAdapterOf(ChatTabDialog.this).setData(getChatTypeOf(ChatTabDialog.this), getChatIdOf(ChatTabDialog.this), ChatMessageManager.getInstance().getMessages(getChatTypeOf(ChatTabDialog.this), getChatIdOf(ChatTabDialog.this)));
                getListViewOf(ChatTabDialog.this).setup(getChatTypeOf(ChatTabDialog.this), getChatIdOf(ChatTabDialog.this), getAdapterOf(ChatTabDialog.this), ChatTabDialog.this);
                // The session callback and the data-manager listener send new data to this list
                // until dismiss removes them.
                ChatMessageManager.getInstance().setSessionCallback(getChatTypeOf(ChatTabDialog.this), getChatIdOf(ChatTabDialog.this), messageListView);
                ChatDataManager.getInstance().addListener(getListViewOf(ChatTabDialog.this));
                container.addView(v);
                getListViewOf(ChatTabDialog.this).refresh();
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void dismiss() {
        // The session callback is cleared and the listener removed first, so no updates reach the
        // list after the window closes.
        ChatMessageManager.getInstance().setSessionCallback(chatType, chatId, null);
        ChatDataManager.getInstance().removeListener(messageListView);
        ChatMessageManager.getInstance().markRead(chatType, chatId);
        super.dismiss();
    }

    @Override
    public int getChatType() {
        return chatType;
    }

    @Override
    public ChatMessageListView getMessageListView() {
        return messageListView;
    }

    @Override
    public int getChatId() {
        return chatId;
    }

    @Override
    public void onPermissionResult(String permission) {
        super.onPermissionResult(permission);
    }
}
