/*
 * Shows one session's messages through a ScrollState adapter, reading them from
 * ChatMessageManager. init must run first, since every callback uses the adapter, the ids and the
 * listener. Session updates reload the data and then either jump to the bottom or restore the top
 * row to the same message at the same pixel offset. Blacklist changes only reload. onScroll asks
 * the manager for history each time the first row is visible.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.chat.message.ChatMessageManager;

/**
 * One channel's or friend's messages (the root of chat_message_list). It follows its session in ChatMessageManager
 * and the blacklist, keeps the message the reader looks at in place when older ones come in above it, and asks the
 * manager for older history whenever it is at its top.
 */
public class ChatMessageListView extends ListView implements ChatMessageManager.SessionCallback, ChatDataManager.DataListener, AbsListView.OnScrollListener {
    /* Touching or scrolling the list closes the input bar's panels. */
    public interface Listener {
        void resetInputBar();
    }

    /**
     * Identify the session. They are passed on to the adapter and to every ChatMessageManager
     * call.
     */
    public int chatType, chatId;
    public ScrollState adapter;
    public Listener listener;

    public ChatMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int chatType, int chatId, ScrollState adapter, Listener listener) {
        this.chatType = chatType;
        this.chatId = chatId;
        this.adapter = adapter;
        this.listener = listener;
        setAdapter(adapter);
        setOnScrollListener(this);
    }

    public void setup(int chatType, int chatId, ChatMessageAdapter adapter, Listener listener) {
        // The same as init, for callers that hold a ChatMessageAdapter.
        init(chatType, chatId, adapter, listener);
    }

    /* Reads the session's messages again (the blacklist filters them anew) and redraws. */
    public void refresh() {
        adapter.setData(chatType, chatId, ChatMessageManager.getInstance().getMessages(chatType, chatId));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSessionUpdated(int channelType, int sessionId, boolean scrollToBottom) {
        // The first visible row is taken before refresh, relative to the adapter rather than to
        // the header views.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        Object top = adapter.getItem(first);
        // The pixel offset of the top row, so the view can be put back exactly, partly scrolled
        // rows included.
        int offset = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
        refresh();
        // Finds where the old top message sits after the reload. If 20 older messages arrived
        // above it, index moves from 0 to 20 and the list restores it at the same offset.
        int index = top == null ? -1 : adapter.indexOfItem(top);
        if (scrollToBottom) {
            setSelection(getHeaderViewsCount() + adapter.getCount() - 1);
        } else if (index >= 0 && index != first) {
            // Nothing moves when the message kept its index or is gone.
            setSelectionFromTop(getHeaderViewsCount() + index, offset);
        }
    }

    @Override
    public void onDataChanged() {
        refresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // Only a drag by the finger counts, not a fling or programmatic scroll.
            listener.resetInputBar();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ChatMessageManager manager = ChatMessageManager.getInstance();
        // onScroll fires repeatedly. The isLoading check keeps a second request from starting
        // while one is pending, and the count check skips empty lists.
        if (firstVisibleItem == 0 && adapter.getCount() > 0 && manager.hasMoreHistory(chatType, chatId) && !manager.isLoading(chatType, chatId)) {
            manager.requestHistory(chatType, chatId);
        }
    }
}
