package com.lorrotor.androidplugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chat.message.ChatMessageManager;

public class ChatDialog extends ChatDialogBase implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, ChatMessageManager.ChangeListener, ChatDataManager.DataListener {

    /**
     * Indexed by pager position and filled as pages are instantiated. A slot stays null until its
     * page is built.
     */
    public ScrollState[] scrollStates = new ScrollState[4];
    public ChatMessageListView[] messageLists = new ChatMessageListView[4];
    public int worldIndex;
    public int crossServerIndex;
    public int allianceIndex;
    public int chatListIndex;
    public int battlefieldIndex;
    public RadioGroup tabGroup;

    public PagerAdapter pagerAdapter;

    public Context context;

    public RadioButton crossServerTab;
    public RadioButton battlefieldTab;

    public RadioButton worldTab;

    public RadioButtonWithUnread allianceTab;
    public RadioButtonWithUnread chatListTab;

    public ChatListAdapter chatListAdapter;

    public ImageView warningIcon;

    public int chatTypes[];
    public int chatSessionIds[];

    public View redEnvelopeEntry;
    public View treasureLocateEntry;

    public ChatDialog(Context context) {
        super(context);
        this.context = context;
        // Cleared back to null in dismiss.
        ChatMessageManager.getInstance().setListener(this);
    }

    @Override
    public void dismiss() {
        // Listeners are removed before super.dismiss so no callback reaches the dialog after it
        // closes.
        ChatMessageManager.getInstance().setListener(null);
        ChatDataManager.getInstance().removeListener(this);
        // Walks all four slots and skips those with no list. Every page that has one, the
        // cross-server page (session id 0) too, loses its listener and callback and is marked read.
        for (int panel = 0; panel < this.chatTypes.length; panel++) {

            if (this.messageLists[panel] != null) {
                ChatDataManager.getInstance().removeListener(this.messageLists[panel]);
                ChatMessageManager.getInstance().setSessionCallback(
                        this.chatTypes[panel],
                        this.chatSessionIds[panel],
                        null
                );

                ChatMessageManager.getInstance().markRead(this.chatTypes[panel], this.chatSessionIds[panel]);
            }
        }
        super.dismiss();
    }

    @Override
    public ChatMessageListView getMessageListView() {
        int currentItem = this.contentPager.getCurrentItem();
        // The chat list is always the last page and has no message slot, so any page at or past
        // chatListIndex falls back to the world panel's list. getChatType and getChatId use the
        // same mapping.
        int tabIndex = currentItem >= this.chatListIndex ? this.worldIndex : currentItem;
        return this.messageLists[tabIndex];
    }

    @Override
    public int getChatType() {
        int currentItem = this.contentPager.getCurrentItem();
        int index = currentItem >= this.chatListIndex ? this.worldIndex : currentItem;
        return this.chatTypes[index];
    }

    @Override
    public int getChatId() {
        int currentItem = this.contentPager.getCurrentItem();
        int index = currentItem >= this.chatListIndex ? this.worldIndex : currentItem;
        return this.chatSessionIds[index];
    }

    public void hideWarningIcon() {
        if (null != warningIcon) {
            warningIcon.setVisibility(View.INVISIBLE);
            warningIcon.clearAnimation();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int tabCrossServerId = ViewUtils.getIdRes(getContext(), "bt_tab_cross_kingdom");
        int tabAllianceId = ViewUtils.getIdRes(getContext(), "bt_tab_alliance");
        int tabChatListId = ViewUtils.getIdRes(getContext(), "bt_tab_chatlist");
        int tabBattlefieldId = ViewUtils.getIdRes(getContext(), "bt_tab_battlefield");

        // Detached so that setCurrentItem does not fire onPageSelected, which would call check()
        // on the group again and re-enter this method. It is re-attached at the end.
        contentPager.setOnPageChangeListener(null);
        if (checkedId == tabChatListId) {
            inputBar.setVisibility(View.GONE);
            contentPager.setCurrentItem(chatListIndex, true);
            selectTab(radioGroup, chatListTab);
        } else if (checkedId == tabAllianceId) {
            // Only members (positive startIndex) can type in the alliance channel. The speaker
            // button is shown only for world and cross-server chat.
            if (UnityChatPlugin.myself != null && UnityChatPlugin.myself.startIndex > 0) {
                inputBar.setVisibility(View.VISIBLE);
            } else {
                inputBar.setVisibility(View.GONE);
            }
            inputBar.setShowSpeakerButton(false);
            contentPager.setCurrentItem(allianceIndex, true);
            selectTab(radioGroup, allianceTab);
        } else if (checkedId == tabCrossServerId) {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.setShowSpeakerButton(true);
            contentPager.setCurrentItem(crossServerIndex, true);
            selectTab(radioGroup, crossServerTab);
        } else if (checkedId == tabBattlefieldId) {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.setShowSpeakerButton(false);
            contentPager.setCurrentItem(battlefieldIndex, true);
            selectTab(radioGroup, battlefieldTab);
        } else {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.setShowSpeakerButton(true);
            contentPager.setCurrentItem(worldIndex, true);
            selectTab(radioGroup, worldTab);
        }
        updateSideViews(contentPager.getCurrentItem());
        contentPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same guard in the other direction: tabGroup.check would otherwise call back into
        // onCheckedChanged and move the pager again.
        tabGroup.setOnCheckedChangeListener(null);
        if (position == crossServerIndex) {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.setShowSpeakerButton(true);
            tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_cross_kingdom"));
            selectTab(tabGroup, crossServerTab);
        } else if (position == worldIndex) {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.setShowSpeakerButton(true);
            tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_kingdom"));
            selectTab(tabGroup, worldTab);
        } else if (position == battlefieldIndex) {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.setShowSpeakerButton(false);
            tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_battlefield"));
            selectTab(tabGroup, battlefieldTab);
        } else if (position == allianceIndex) {
            if (UnityChatPlugin.myself != null && UnityChatPlugin.myself.startIndex > 0) {
                inputBar.setVisibility(View.VISIBLE);
            } else {
                inputBar.setVisibility(View.GONE);
            }
            inputBar.setShowSpeakerButton(false);
            tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_alliance"));
            selectTab(tabGroup, allianceTab);
        } else if (position == chatListIndex) {
            inputBar.setVisibility(View.GONE);
            tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_chatlist"));
            selectTab(tabGroup, chatListTab);
        }
        updateSideViews(position);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public boolean isAllianceTabSelected() {
        // allianceIndex is checked for -1 as well as the current page.
        if (isShowing() && this.contentPager != null && this.allianceIndex >= 0 && this.contentPager.getCurrentItem() == this.allianceIndex) {
            return true;
        }
        return false;
    }

    public void refreshChatList() {
        // A cross-server or battlefield tab that comes or goes shifts the pages after it, so each
        // built list and scroll state moves to its page's new position; a page that goes away
        // drops its session callback, as dismiss would have.
        int[] before = {crossServerIndex, worldIndex, allianceIndex, battlefieldIndex};
        int[] types = this.chatTypes, ids = this.chatSessionIds;
        ChatMessageListView[] lists = this.messageLists.clone();
        ScrollState[] states = this.scrollStates.clone();
        // Indexes must be recomputed before notifyDataSetChanged, because getCount and
        // getItemPosition read them during that call.
        initChatTabs();
        int[] after = {crossServerIndex, worldIndex, allianceIndex, battlefieldIndex};
        Arrays.fill(this.messageLists, null);
        Arrays.fill(this.scrollStates, null);
        for (int tab = 0; tab < before.length; tab++) {
            if (before[tab] < 0 || lists[before[tab]] == null) {
                continue;
            }
            if (after[tab] >= 0) {
                this.messageLists[after[tab]] = lists[before[tab]];
                this.scrollStates[after[tab]] = states[before[tab]];
            } else {
                ChatMessageManager.getInstance().setSessionCallback(types[before[tab]], ids[before[tab]], null);
            }
        }
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Safe to call before setupPager; it does nothing until the pager exists.
     */
    public void refreshTabState() {
        if (this.contentPager == null) {
            return;
        }
        updateSideViews(this.contentPager.getCurrentItem());
    }

    public void showWarningIcon() {
        if (null != warningIcon) {
            warningIcon.setVisibility(View.VISIBLE);
            warningIcon.clearAnimation();
            // Fades from opaque to clear over 500 ms and back, endlessly, so one blink takes 1 s.
            // clearAnimation above drops any earlier blink first.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            warningIcon.setAnimation(anim);
        }
    }

    /**
     * Builds the page order: cross-server (only if cells is non-zero), world, alliance,
     * battlefield (only if battlefieldId is non-zero), then the chat list last. For example, with
     * cells 0 and battlefieldId 0 the indexes are world 0, alliance 1 and chat list 2. With both
     * set they are cross-server 0, world 1, alliance 2, battlefield 3 and chat list 4.
     */
    public final void initChatTabs() {
        // The chat list page takes no slot, so four slots cover the most message pages there can
        // be. Absent tabs get index -1, which never equals a pager position.
        this.chatTypes = new int[4];
        this.chatSessionIds = new int[4];
        // When myself is null nothing is assigned, so the indexes keep their previous values while
        // both arrays are reset to zeros.
        if (UnityChatPlugin.myself != null) {
            int panelIndex = -1;
            if (0 != UnityChatPlugin.myself.cells) {
                panelIndex++;
                this.crossServerIndex = panelIndex;
                this.chatTypes[this.crossServerIndex] = 4;
                this.chatSessionIds[this.crossServerIndex] = 0;
                this.crossServerTab.setVisibility(View.VISIBLE);
            } else {
                this.crossServerIndex = -1;
                this.crossServerTab.setVisibility(View.GONE);
            }
            panelIndex++;
            this.worldIndex = panelIndex;
            this.chatTypes[this.worldIndex] = 0;
            this.chatSessionIds[this.worldIndex] = UnityChatPlugin.myself.flags;

            panelIndex++;
            this.allianceIndex = panelIndex;
            this.chatTypes[this.allianceIndex] = 1;
            this.chatSessionIds[this.allianceIndex] = UnityChatPlugin.myself.startIndex;

            if (0 != UnityChatPlugin.battlefieldId) {
                panelIndex++; //include battlefield tab
                this.chatTypes[panelIndex] = 5;
                if (UnityChatPlugin.battlefieldId > 10000000
                        && UnityChatPlugin.battlefieldId < 20000000) {
                    this.chatSessionIds[panelIndex] = UnityChatPlugin.battlefieldChatSessionId;
                } else if (UnityChatPlugin.battlefieldId > 20000000
                        && UnityChatPlugin.battlefieldId < 30000000) {
                    this.chatSessionIds[panelIndex] = UnityChatPlugin.battlefieldChatSessionId;
                } else if (UnityChatPlugin.battlefieldId > 30000000
                        && UnityChatPlugin.battlefieldId < 40000000) {
                    this.chatSessionIds[panelIndex] = UnityChatPlugin.battlefieldChatSessionId;
                } else {
                    this.chatSessionIds[panelIndex] = UnityChatPlugin.battlefieldChatSessionId;
                }
                this.battlefieldIndex = panelIndex;
                this.battlefieldTab.setVisibility(View.VISIBLE);
            } else {
                this.battlefieldIndex = -1;
                this.battlefieldTab.setVisibility(View.GONE);
            }
            panelIndex++;
            this.chatListIndex = panelIndex;
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        this.warningIcon = (ImageView) ViewUtils.findViewByName(view, "iv_warning");
        ViewUtils.findViewByName(view, "iv_friends").setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UnityChatPlugin.showFriendsListView();
            }
        });
        this.redEnvelopeEntry = ViewUtils.findViewByName(view, "iv_red_envelope_entry");
        this.redEnvelopeEntry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UnityChatPlugin.onClickRedEnvelopeEntry();
            }
        });
        this.redEnvelopeEntry.setVisibility(View.GONE);
        this.treasureLocateEntry = ViewUtils.findViewByName(view, "iv_treasure_locate_entry");
        this.treasureLocateEntry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                contentPager.setCurrentItem(allianceIndex, true);
                //update message list position
                ChatMessageListView messages = ChatDialog.this.messageLists[allianceIndex];
                final ScrollState scroll = ChatDialog.this.scrollStates[allianceIndex];
                if (messages != null && scroll != null) {
                    // Posted so the selection is applied after the pager has switched and laid out
                    // the alliance list. Positions passed to setSelection count header views, so
                    // the header count is added. A negative index means nothing was found, and the
                    // list stays where it is.
                    messages.post(new Runnable() {
                        public void run() {
                            int index = scroll.findTreasureIndex();
                            if (index >= 0) {
                                messages.setSelection(index + messages.getHeaderViewsCount());
                            }
                        }
                    });
                }
            }
        });
        this.treasureLocateEntry.setVisibility(View.GONE);
        tabGroup = (RadioGroup) ViewUtils.findViewByName(view, "rg_tab");
        crossServerTab = (RadioButton) ViewUtils.findViewByName(view, "bt_tab_cross_kingdom");
        battlefieldTab = (RadioButton) ViewUtils.findViewByName(view, "bt_tab_battlefield");
        worldTab = (RadioButton) ViewUtils.findViewByName(view, "bt_tab_kingdom");
        allianceTab = (RadioButtonWithUnread) ViewUtils.findViewByName(view, "bt_tab_alliance");
        chatListTab = (RadioButtonWithUnread) ViewUtils.findViewByName(view, "bt_tab_chatlist");
        crossServerTab.setText(UnityChatPlugin.getLanguage("cross_server_channel"));
        battlefieldTab.setText(UnityChatPlugin.getLanguage("battlefield"));
        worldTab.setText(UnityChatPlugin.getLanguage("world"));
        allianceTab.setText(UnityChatPlugin.getLanguage("alliance"));
        chatListTab.setText(UnityChatPlugin.getLanguage("chatlist"));
        // Tabs and indexes must be set before the pager adapter reads them, and before the check
        // listener is attached.
        this.initChatTabs();
        tabGroup.setOnCheckedChangeListener(this);
        ((TextView) ViewUtils.findViewByName(view, "tv_title")).setText(UnityChatPlugin.getLanguage("chat"));
    }

    // Chat type of the page currently shown; 2 stands for the chat list.
    @Override
    public int getCurrentChannelType() {
        int currentItem = this.contentPager.getCurrentItem();
        if (currentItem == this.worldIndex) {
            return 0;
        }
        if (currentItem == this.crossServerIndex) {
            return 4;
        }
        if (currentItem == this.allianceIndex) {
            return 1;
        }
        if (currentItem == this.battlefieldIndex) {
            return 5;
        }
        return 2;
    }

    public void switchChat(int chatType, int id, boolean useSpeaker) {
        if (UnityChatPlugin.myself != null) {
            // Alliance chat is only reachable with a positive startIndex. Otherwise, and whenever
            // myself is null, the request falls back to world chat.
            if (!(UnityChatPlugin.myself.startIndex > 0 || chatType != 1)) {
                chatType = 0;
            }
        } else {
            chatType = 0;
        }
        boolean isInBattlefield = (chatType == 5) ? true : false;
        boolean isInAlliance = (chatType == 1) ? true : false;
        boolean isInCrossServer = (chatType == 4) ? true : false;
        // Any type other than 0, 1, 4 or 5 lands on the chat list page.
        int page = this.chatListIndex;
        if (isInAlliance) {
            page = this.allianceIndex;
        } else if (0 == chatType) {
            page = this.worldIndex;
        } else if (isInCrossServer) {
            page = this.crossServerIndex;
        } else if (isInBattlefield) {
            page = this.battlefieldIndex;
        }
        this.contentPager.setCurrentItem(page, false);
        updateSideViews(page);
        this.inputBar.setUseSpeaker(useSpeaker);
        if (page == this.allianceIndex) {
            this.tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_alliance"));
            selectTab(this.tabGroup, this.allianceTab);
        } else if (page == this.chatListIndex) {
            this.tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_chatlist"));
            selectTab(this.tabGroup, this.chatListTab);
        } else if (page == crossServerIndex) {
            this.tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_cross_kingdom"));
            selectTab(this.tabGroup, this.crossServerTab);
        } else if (page == battlefieldIndex) {
            this.tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_battlefield"));
            selectTab(this.tabGroup, this.battlefieldTab);
        } else {
            this.tabGroup.check(ViewUtils.getIdRes(getContext(), "bt_tab_kingdom"));
            selectTab(this.tabGroup, this.worldTab);
        }
    }

    /**
     * Stored as the page view's tag so getItemPosition and destroyItem can tell which kind of page
     * a view is.
     */
    public enum ChatTab {
        WorldChat,
        GuildChat,
        GuildChatEmpty,
        ChatList,
        CrossServerChat,
        BattlefieldChat;

        /**
         * Returns a new array on each call.
         */
        public static ChatTab[] getAll() {
            return new ChatTab[]{WorldChat, GuildChat, GuildChatEmpty, ChatList, CrossServerChat, BattlefieldChat};
        }
    }

    public final void updateSideViews(int index) {
        boolean showTreasureEntranceLonely = false;
        boolean allianceTabEntrance = false;
        boolean whetherShowRedEnvelope = false;
        if (this.redEnvelopeEntry != null) {
            // The red envelope appears only on the alliance page (money bag type 1) or the world
            // page (type 0), and only while that bag is open.
            boolean openAlliance = index == this.allianceIndex && UnityChatPlugin.isMainLevelMoneyBagOpen(1);
            boolean openNation = index == worldIndex && UnityChatPlugin.isMainLevelMoneyBagOpen(0);
            whetherShowRedEnvelope = openAlliance || openNation;
            this.redEnvelopeEntry.setVisibility(whetherShowRedEnvelope ? View.VISIBLE : View.GONE);
        }
        if (this.treasureLocateEntry != null) {
            showTreasureEntranceLonely = index == this.allianceIndex && UnityChatPlugin.isTreasureIntelUnseen();
            this.treasureLocateEntry.setVisibility(showTreasureEntranceLonely ? View.VISIBLE : View.GONE);
        }
        // Being on the alliance page counts as reading the treasure intel. Elsewhere the alliance
        // tab badge follows the unread flag.
        allianceTabEntrance = index == this.allianceIndex;
        updateTreasureUnread(allianceTabEntrance);
    }

    public final void updateTreasureUnread(boolean justSet) {
        if (this.allianceTab == null) {
            return;
        }
        // Clears the stored unread flag as well as the badge, so leaving the alliance tab
        // afterwards shows no badge until something new is unread.
        if (justSet) {
            UnityChatPlugin.clearTreasureIntelUnread();
            this.allianceTab.setShowUnread(false);
            return;
        }
        this.allianceTab.setShowUnread(UnityChatPlugin.isTreasureIntelUnread());
    }

    @Override
    public void setupPager(ViewPager pager) {
        // With at most five pages, keeping two on each side alive means most pages stay
        // instantiated. Their listeners and callbacks stay registered until destroyItem.
        pager.setOffscreenPageLimit(2);
        PagerAdapter adapter = new PagerAdapter() {
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                ChatMessageListView chatMessageListView;
                if (position == ChatDialog.this.chatListIndex) {
                    View view = ViewUtils.inflateLayout(container.getContext(), "chat_list");
                    ListView lvChat = (ListView) ViewUtils.findViewByName(view, "lv_chatlist");
                    View emptyView = ViewUtils.findViewByName(view, "rl_chatlist_empty");
                    TextView tvChatListEmpty = (TextView) ViewUtils.findViewByName(view, "tv_chatlist_empty");
                    tvChatListEmpty.setText(UnityChatPlugin.getLanguage("chat_list_empty_tips"));
                    lvChat.setEmptyView(emptyView);
                    ChatDialog.this.chatListAdapter = new ChatListAdapter();
                    lvChat.setAdapter(ChatDialog.this.chatListAdapter);
                    container.addView(view);
                    view.setTag(ChatTab.ChatList);
                    // The dialog listens for data only while the chat list page exists.
                    // destroyItem removes it again by matching the ChatList tag.
                    ChatDataManager.getInstance().addListener(ChatDialog.this);
                    return view;
                } else if (position == ChatDialog.this.allianceIndex && (UnityChatPlugin.myself == null || UnityChatPlugin.myself.startIndex <= 0)) {
                    View view = ViewUtils.inflateLayout(container.getContext(), "empty_guild_page");
                    TextView tvGuildJoin = (TextView) ViewUtils.findViewByName(view, "tv_guild_join");
                    Button btGuildJoin = (Button) ViewUtils.findViewByName(view, "bt_guild_join");
                    tvGuildJoin.setText(UnityChatPlugin.getLanguage("join_alliance_tips"));
                    btGuildJoin.setText(UnityChatPlugin.getLanguage("join"));
                    btGuildJoin.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            UnityChatPlugin.showJoinGuid();
                        }
                    });
                    container.addView(view);
                    view.setTag(ChatTab.GuildChatEmpty);
                    return view;
                } else {
                    // Each message page gets its own list and scroll state stored at its pager
                    // position. The session callback and data listener added here are removed in
                    // destroyItem or dismiss.
                    ChatDialog.this.messageLists[position] = (ChatMessageListView) ViewUtils.inflateLayout(container.getContext(), "chat_message_list");
                    ChatDialog.this.scrollStates[position] = new ScrollState();
                    chatMessageListView = ChatDialog.this.messageLists[position];
                    ScrollState scrollState = ChatDialog.this.scrollStates[position];
                    ChatDialog.this.registerForContextMenu(chatMessageListView);
                    int type = ChatDialog.this.chatTypes[position];
                    int id = ChatDialog.this.chatSessionIds[position];
                    scrollState.setData(type, id, ChatMessageManager.getInstance().getMessages(type, id));
                    chatMessageListView.init(type, id, scrollState, ChatDialog.this);
                    ChatMessageManager.getInstance().setSessionCallback(type, id, chatMessageListView);
                    ChatDataManager.getInstance().addListener(chatMessageListView);
                    container.addView(chatMessageListView);
                    chatMessageListView.refresh();
                    if (position == ChatDialog.this.worldIndex) {
                        chatMessageListView.setTag(ChatTab.WorldChat);
                    } else if (position == ChatDialog.this.allianceIndex) {
                        chatMessageListView.setTag(ChatTab.GuildChat);
                    } else if (position == ChatDialog.this.battlefieldIndex) {
                        chatMessageListView.setTag(ChatTab.BattlefieldChat);
                    } else {
                        chatMessageListView.setTag(ChatTab.CrossServerChat);
                    }
                    return chatMessageListView;
                }
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
                // A message list is removed from data listeners but keeps its session callback.
                // dismiss clears the callbacks of every page that has a list.
                if (object instanceof ChatMessageListView) {
                    ChatDataManager.getInstance().removeListener((ChatMessageListView) object);
                } else if ((object instanceof View) && view.getTag() == ChatTab.ChatList) {
                    ChatDataManager.getInstance().removeListener(ChatDialog.this);
                }
            }

            // After refreshChatList, a page whose kind no longer applies returns POSITION_NONE, so
            // the pager destroys it and instantiates the right page in that slot. For example,
            // after joining an alliance the GuildChatEmpty page is dropped and a GuildChat list is
            // built.
            public int getItemPosition(Object object) {
                ChatTab tag = (ChatTab) ((View) object).getTag();
                switch (tag) {
                    case WorldChat:
                        return ChatDialog.this.worldIndex;
                    case GuildChat:
                        if (UnityChatPlugin.myself == null || UnityChatPlugin.myself.startIndex <= 0) {
                            return PagerAdapter.POSITION_NONE;
                        }
                        return ChatDialog.this.allianceIndex;
                    case GuildChatEmpty:
                        if (UnityChatPlugin.myself == null || UnityChatPlugin.myself.startIndex <= 0) {
                            return ChatDialog.this.allianceIndex;
                        }
                        return PagerAdapter.POSITION_NONE;
                    case ChatList:
                        return ChatDialog.this.chatListIndex;
                    case CrossServerChat:
                        if (UnityChatPlugin.myself == null || UnityChatPlugin.myself.cells != 0) {
                            return ChatDialog.this.crossServerIndex;
                        }
                        return PagerAdapter.POSITION_NONE;
                    case BattlefieldChat:
                        if (UnityChatPlugin.myself == null || UnityChatPlugin.battlefieldId != 0) {
                            return ChatDialog.this.battlefieldIndex;
                        }
                        return PagerAdapter.POSITION_NONE;
                }
                return PagerAdapter.POSITION_NONE;
            }

            // Three base pages (world, alliance, chat list), plus one each for cross-server and
            // battlefield. This must match the numbering that initChatTabs produces, or positions
            // and indexes drift apart.
            public int getCount() {
                //check could show cross server channel
                int count = 3;
                if (UnityChatPlugin.myself != null && UnityChatPlugin.myself.cells > 0) {
                    count = 4;
                }
                //check battlefield tab whether should show
                if (UnityChatPlugin.battlefieldId > 0) {
                    count += 1;
                }
                return count;
            }
        };
        pager.setAdapter(adapter);
        this.pagerAdapter = adapter;
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onPermissionResult(String permission) {
        super.onPermissionResult(permission);
    }

    @Override
    public void refreshUnread() {
        if (null != this.chatListAdapter) {
            this.chatListAdapter.refresh();
        }
        // The chat list badge shows if any session has unread messages.
        this.chatListTab.setShowUnread(ChatMessageManager.getInstance().hasUnreadAnySession());
    }

    public void selectTab(RadioGroup group, RadioButton selected) {
        // The selected tab takes two shares and each other tab takes one, so the row fills the
        // group. For example, 5 tabs in 600 px gives 100 px each and 200 px for the selected one:
        // 4 × 100 + 200 = 600.
        // Hidden tabs take no share, and before the first layout the group is as wide as the
        // full-screen window.
        int shown = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() != View.GONE) shown++;
        }
        int total = group.getWidth() > 0 ? group.getWidth() : getContext().getResources().getDisplayMetrics().widthPixels;
        int width = total / (shown + 1);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton == selected) {
                selected.setWidth(width * 2);
                // The selected tab shows its label and no icon. Unselected tabs show only an icon,
                // with empty text at size 0.
                selected.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                if (selected == this.crossServerTab) {
                    selected.setText(UnityChatPlugin.getLanguage("cross_server_channel"));
                }
                if (selected == this.worldTab) {
                    selected.setText(UnityChatPlugin.getLanguage("world"));
                }
                if (selected == this.allianceTab) {
                    selected.setText(UnityChatPlugin.getLanguage("alliance"));
                }
                if (selected == this.battlefieldTab) {
                    selected.setText(UnityChatPlugin.getLanguage("battlefield"));
                }
                if (selected == this.chatListTab) {
                    selected.setText(UnityChatPlugin.getLanguage("chatlist"));
                }
                selected.setTextSize(18);
            } else {
                radioButton.setWidth(width);
                if (radioButton == this.crossServerTab) {
                    Drawable top = context.getResources().getDrawable(ViewUtils.getDrawableRes(context, "ico_chat_svs"));
                    radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                }
                if (radioButton == this.worldTab) {
                    Drawable top = context.getResources().getDrawable(ViewUtils.getDrawableRes(context, "ico_chat_world"));
                    radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                }
                if (radioButton == this.allianceTab) {
                    Drawable top = context.getResources().getDrawable(ViewUtils.getDrawableRes(context, "ico_chat_alliance"));
                    radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                }
                if (radioButton == this.battlefieldTab) {
                    Drawable top = context.getResources().getDrawable(ViewUtils.getDrawableRes(context, "ico_chat_battle"));
                    radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                }
                if (radioButton == this.chatListTab) {
                    Drawable top = context.getResources().getDrawable(ViewUtils.getDrawableRes(context, "ico_chat_friend"));
                    radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                }
                radioButton.setText("");
                radioButton.setTextSize(0);
            }
        }
    }

    /**
     * If the chat list page has not built its adapter, the dialog stops listening instead of
     * keeping an idle registration.
     */
    @Override
    public void onDataChanged() {
        if (null != this.chatListAdapter) {
            this.chatListAdapter.notifyDataSetChanged();
        } else {
            ChatDataManager.getInstance().removeListener(this);
        }
    }

    public TipPopup tipPopup;

    public void showTip(String msg, float duration) {
        // Without a window there is no decor view to attach the tip to.
        if (getWindow() == null) {
            return;
        }
        // Created once and reused across calls.
        if (tipPopup == null) {
            tipPopup = new TipPopup(getContext());
        }
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        View popupView = tipPopup.getView();
        // A view can have only one parent, so the popup is detached from any other parent before
        // being added to this window's decor view.
        if (popupView.getParent() != rootView) {
            if (popupView.getParent() instanceof ViewGroup) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            rootView.addView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tipPopup.show(msg, duration);
    }
}
