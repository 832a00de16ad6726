/*
 * Base row holder for chat list items. The constructor looks up the shared header views, lets a
 * subclass inflate its content into fl_chat_content, and registers the row for long presses.
 * bind() fills the sender name, title badge, grade icon, time, translation label, progress, avatar
 * images and styles; subclasses call it before filling their own content. While a translation is
 * pending the holder listens to its message, and onMessageChanged rebinds it when that message
 * changes.
 */
package app.chat.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.ChatMessage3PointProgress;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

import app.image.ImageLoader;

public abstract class ChatItemHolder extends ChatItemBase implements ChatMessage.MessageListener, View.OnLongClickListener {
    public ChatMessage message;
    public FrameLayout contentLayout;
    public ImageView backgroundView;
    public ImageView titleImage;
    public ImageView avatarView;
    public ImageView graphView;
    public TextView timeView;

    public TextView nameView;
    public TextView translateView;
    public ChatMessage3PointProgress progressView;

    public int normalStyle;
    public int titleStyle;
    /**
     * These are style name prefixes. bind() appends "_serverwar" or the message's bubble name to
     * look up a style resource, e.g. "name" plus the bubble name.
     */
    public String normalStyleKey, timeStyleKey, nameStyleKey, titleStyleKey, linkStyleKey, voiceStyleKey;

    public ChatItemHolder(View root) {
        if (context == null) {
            context = root.getContext();
        }
        // Long presses anywhere on the row go to onLongClick below.
        root.setOnLongClickListener(this);
        backgroundView = ((ImageView) ViewUtils.findViewByName(root, "iv_bg"));
        avatarView = ((ImageView) ViewUtils.findViewByName(root, "iv_avatar"));
        graphView = ((ImageView) ViewUtils.findViewByName(root, "iv_graph"));

        nameView = (TextView) ViewUtils.findViewByName(root, "tv_name");
        timeView = (TextView) ViewUtils.findViewByName(root, "tv_time");
        translateView = (TextView) ViewUtils.findViewByName(root, "tv_translate");

        contentLayout = (FrameLayout) ViewUtils.findViewByName(root, "fl_chat_content");
        titleImage = (ImageView) ViewUtils.findViewByName(root, "img_title");

        progressView = (ChatMessage3PointProgress) ViewUtils.findViewByName(root, "cv_chatmessage_progress");

        // Runs inside this constructor, before any subclass constructor body. A subclass must
        // therefore look up its own views after super() and cannot use its own fields in
        // applyLayout; the style keys below are still null at this point as well.
        applyLayout(contentLayout);

        normalStyleKey = "normal";
        timeStyleKey = "time";
        nameStyleKey = "name";
        titleStyleKey = "title";
        linkStyleKey = "link";
        voiceStyleKey = "voice";
    }

    public abstract void applyLayout(FrameLayout contentLayout);

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        this.message = message;
        // Channel 1 and non-VIP senders show the bare nickname; otherwise the icon is prefixed,
        // e.g. icon "A" and nick "Bob" give "[A]Bob".
        if (viewType == 1 || !message.isVip()) {
            nameView.setText(message.getSenderNick());
        } else {
            nameView.setText(String.format("[%s]%s", message.getSenderIcon(), message.getSenderNick()));
        }

        // Rank starts at 1 while getTitleUrl takes an index, so rank 3 loads title URL 2; a rank
        // of zero or below hides the badge.
        if (message.getSenderRank() <= 0) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            Glide.with(titleImage).load(message.getTitleUrl(message.getSenderRank() - 1)).into(titleImage);
        }

        if (message.getSenderGrade() > 0) {
            // The grade picks a drawable named "vip" plus the grade, e.g. "vip5".
            nameView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawableRes(context, "vip" + message.getSenderGrade()), 0, 0, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        timeView.setText(ViewUtils.formatTimeAgo(message.getTimestamp()));
        // Progress shows while a translation is pending. For the user's own message that lasts
        // until translation completes. For others' translatable messages it shows only while
        // auto-translate is on and no translation into the user's language exists. Registering as
        // listener makes onMessageChanged rebind on changes, and clearing it stops those calls.
        if (message.isSelf() && !message.isTranslationComplete()) {
            progressView.setVisibility(View.VISIBLE);
            this.message.setListener(this);
        } else if (!message.isSelf() && message.supportsTranslation()) {
            if (message.hasUserLanguageTranslation() || !message.isAutoTranslate()) {
                progressView.setVisibility(View.GONE);
                this.message.setListener(null);
            } else {
                progressView.setVisibility(View.VISIBLE);
                this.message.setListener(this);
            }
        } else {
            progressView.setVisibility(View.GONE);
        }

        // Not every row layout has a translate view, so it is optional.
        if (translateView != null) {
            String sourceLanguage = this.message.getSourceLanguage();
            if (this.message.isAutoTranslate()) {
                if (TextUtils.isEmpty(sourceLanguage)) {
                    translateView.setText(UnityChatPlugin.getLanguage("unknown_language"));
                } else {
                    // The language string uses a {0:S} placeholder, which is converted to %s for
                    // String.format.
                    String translateFrom = UnityChatPlugin.getLanguage("translate_from").replace("{0:S}", "%s");
                    String content = String.format(translateFrom, UnityChatPlugin.getGoogleLanguageName(sourceLanguage));
                    translateView.setText(content);
                }
                translateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ViewUtils.getDrawableRes(context, "btn_translate_none"), 0);
            } else {
                translateView.setText(UnityChatPlugin.getLanguage("translate"));
                translateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ViewUtils.getDrawableRes(context, "btn_translate_done"), 0);
            }

            // Turning auto-translate on requests a translation only when none exists yet;
            // rebinding then refreshes the label and progress at once.
            translateView.setOnClickListener((v) -> {
                if (this.message.isAutoTranslate()) {
                    this.message.setAutoTranslate(false);
                } else {
                    this.message.setAutoTranslate(true);
                    if (!this.message.hasUserLanguageTranslation()) {
                        this.message.requestTranslation();
                    }
                }
                bind(this.message);
            });
            // sourceLanguage may be null here; equals then returns false, so the view shows
            // whenever translation is supported.
            if (this.message.supportsTranslation() && !UnityChatPlugin.getUserLanguageForGoogle().equals(sourceLanguage)) {
                translateView.setVisibility(View.VISIBLE);
            } else {
                translateView.setVisibility(View.GONE);
            }
        }

        ImageLoader.loadImage(avatarView, message.getAvatarUrl(), ViewUtils.getDrawableRes(context, "avatar_default"), ViewUtils.getDrawableRes(context, "avatar_default"));
        ImageLoader.loadWebpImage(backgroundView, message.getAvatarFrameUrl(), ViewUtils.getDrawableRes(context, "avatar_frame"), ViewUtils.getDrawableRes(context, "avatar_frame"));
        ImageLoader.loadImage(graphView, message.getAvatarFrameGraphUrl());

        // Listeners read this.message at tap time, so they act on the currently bound message; a
        // tap on the graph overlay does the same as a tap on the avatar.
        avatarView.setOnClickListener((v) -> {
            UnityChatPlugin.showUserSummaryView(this.message.getSenderUid());
        });
        graphView.setOnClickListener((v) -> {
            avatarView.callOnClick();
        });

        // Channel 4 is the server war chat; senders from other servers get the "_serverwar" styles
        if (viewType == 4 && UnityChatPlugin.myself.level != message.getSenderLevel()) {
            nameView.setTextAppearance(context, ViewUtils.getStyleRes(context, nameStyleKey + "_serverwar"));
            timeView.setTextAppearance(context, ViewUtils.getStyleRes(context, timeStyleKey + "_serverwar"));
            if (translateView != null) {
                translateView.setTextAppearance(context, ViewUtils.getStyleRes(context, timeStyleKey + "_serverwar"));
            }
        } else {
            // The translate view takes the time style in both branches.
            String bubbleName = message.getBubbleName();
            int textAppearance = ViewUtils.getStyleRes(context, nameStyleKey + bubbleName);
            nameView.setTextAppearance(context, textAppearance);
            timeView.setTextAppearance(context, ViewUtils.getStyleRes(context, timeStyleKey + bubbleName));
            if (translateView != null) {
                translateView.setTextAppearance(context, ViewUtils.getStyleRes(context, timeStyleKey + bubbleName));
            }
        }
    }

    @Override
    public void onMessageChanged(ChatMessage message) {
        // Rebinds only for the message currently bound, ignoring change notices from any other
        // message that still has this holder as its listener.
        if (this.message.equals(message)) {
            bind(this.message);
        }
    }


    @Override
    public boolean onLongClick(View view) {
        // Opens the context menu only when the row is a direct child of a ListView; the press is
        // consumed either way.
        ViewParent parent = view.getParent();
        if (parent instanceof ListView) {
            ((ListView) parent).showContextMenuForChild(view);
        }
        return true;
    }
}
