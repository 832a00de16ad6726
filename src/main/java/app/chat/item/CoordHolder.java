/*
 * Renders a shared map coordinate as one styled line and sends taps to a rally join, a chest open
 * or a map jump. bind casts the message and resolves its text styles, either the "_serverwar" set
 * or the set named by the sender's bubble suffix. It then appends tip, map name, id and optional
 * hint spans into one builder that becomes the row's text. For treasure statuses it arms
 * pendingReport through setTreasureIntel. reportTreasureSeen is then tried from a posted runnable
 * and from a pre-draw listener that exists only while the row is attached, and it clears the flag
 * on its first report.
 */
package app.chat.item;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.message.CoordMessage;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.SimpleDialog;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

/**
 * Chat row for a shared map coordinate. It builds one tinted line from the tip, map name,
 * coordinate id and an optional action hint. For treasure messages (coord status 4 or 5) it
 * also reports once, when the row is seen on the alliance tab.
 */
public class CoordHolder extends ChatItemHolder {
    /**
     * Set by bind and read again at click time, so taps act on whichever message was bound last.
     */
    public CoordMessage coordInfo;
    public TextView tipsText;
    /**
     * Style resource ids resolved on each bind; getColorAttr reads their textColor to colour the
     * name, id and hint spans.
     */
    public int nameStyle;
    public int idStyle;
    public int descStyle;
    public LinearLayout treasureBox;
    public ImageView treasureBadge;
    /**
     * The same view given to the constructor, kept for posting and for the visibility checks in
     * reportTreasureSeen.
     */
    public View itemView;
    /**
     * True from setTreasureIntel until the first successful report. bind resets it first, so a
     * reused row that now shows a non-treasure message never reports.
     */
    public boolean pendingReport;
    /**
     * posX, posY and treasureLabel are stored here only to be passed to onTreasureIntelSeen when
     * the report fires.
     */
    public int posX;
    public int posY;
    public String treasureLabel;

    public CoordHolder(View convertView) {

        super(convertView);
        itemView = convertView;
        // The whole row is the click target; onItemClick decides the action from the bound coord
        // status.
        convertView.setOnClickListener(view -> {

            onItemClick();
        });
        tipsText = (TextView) ViewUtils.findViewByName(convertView, "tv_coord_tips");
        treasureBox = (LinearLayout) ViewUtils.findViewByName(convertView, "ll_coord_treasure_box");
        treasureBadge = (ImageView) ViewUtils.findViewByName(convertView, "iv_coord_treasure_badge");
        // The pre-draw listener is added on attach and removed on detach, so the visibility check
        // runs before each frame only while the row is in a window, and the observer does not keep
        // it afterwards.
        convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        });
    }

    /**
     * Field initializers run after the super constructor and before the constructor body, so this
     * is already set when the attach callback reads it. Returning true always lets the frame draw;
     * the report check is only a side effect.
     */
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {

        reportTreasureSeen();
        return true;
    };

    @Override
    public void bind(ChatMessage msgData) {

        super.bind(msgData);
        coordInfo = (CoordMessage) msgData;
        // Coord status values 4 and 5 both count as treasure. Only 5 picks the chest icon and the
        // chest click action.
        boolean isTreasure = (coordInfo.getCoordStatus() == 4 || coordInfo.getCoordStatus() == 5);
        // Cleared before anything else so a recycled row drops any report still pending from its
        // previous message.
        pendingReport = false;

        // If viewType is 4 and the sender's level differs from myself.level, the "_serverwar"
        // styles apply. Otherwise the bubble name is appended as a suffix, for example suffix "_b"
        // gives "coordinate_name_b".
        if (viewType == 4 && UnityChatPlugin.myself.level != msgData.getSenderLevel()) {

            normalStyle = ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar");
            titleStyle = ViewUtils.getStyleRes(context, titleStyleKey + "_serverwar");
            nameStyle = ViewUtils.getStyleRes(context, "coordinate_name_serverwar");
            idStyle = ViewUtils.getStyleRes(context, "coordinate_id_serverwar");
            descStyle = ViewUtils.getStyleRes(context, "coordinate_desc_serverwar");
        } else {

            String suffix = msgData.getBubbleName();
            normalStyle = ViewUtils.getStyleRes(context, normalStyleKey + suffix);
            titleStyle = ViewUtils.getStyleRes(context, titleStyleKey + suffix);
            nameStyle = ViewUtils.getStyleRes(context, "coordinate_name" + suffix);
            idStyle = ViewUtils.getStyleRes(context, "coordinate_id" + suffix);
            descStyle = ViewUtils.getStyleRes(context, "coordinate_desc" + suffix);
        }

        // Any coord status other than 1, 2, 4 or 5 falls back to "share_coord". The "{0:S}"
        // placeholder is removed, not filled.
        String tips = UnityChatPlugin.getLanguage(coordInfo.getCoordStatus() == 1 ? "rally_chat_text" : coordInfo.getCoordStatus() == 2 ? "alliance_mark_message" : coordInfo.getCoordStatus() == 4 ? "scout_mission07_tips05" : coordInfo.getCoordStatus() == 5 ? "scout_mission07_tips12" : "share_coord").replace("{0:S}", "");

        // Treasure tips get a fixed colour span. Other tips are appended plain and take their
        // colour from the text appearance set after setText.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (isTreasure) {
            SpannableString ss = new SpannableString(tips);
            ForegroundColorSpan tipsColorSpan = new ForegroundColorSpan(Color.parseColor("#fff1d2"));
            ss.setSpan(tipsColorSpan, 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss);
        } else {
            sb.append(tips);
        }

        String name = coordInfo.getMapName();
        // Treasure rows use fixed colours. Otherwise the colour is the style's textColor, or the
        // given default when the style has none.
        int nameColor = isTreasure ? Color.parseColor("#fff1d2") : getColorAttr(nameStyle, Color.parseColor("#8c461e"));
        ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(nameColor);
        SpannableString ss = new SpannableString(name);
        ss.setSpan(nameColorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(ss);
        int type = coordInfo.getType();

        String id;
        // Types at or above 10000000 show a battlefield title instead of "K:". For example, type
        // 20000005 gives key "battlefield_war_title2" and "(<title> <x label>12,<y label>34)".
        // Type 7 gives "(K:7 <x label>12,<y label>34)".
        if (type >= 10000000) {

            id = String.format("(" + UnityChatPlugin.getLanguage(battlefieldTitleKey(type)) + " " + UnityChatPlugin.getLanguage("coord_x") + "%d," + UnityChatPlugin.getLanguage("coord_y") + "%d)", coordInfo.getX(), coordInfo.getY());
        } else {

            id = String.format("(K:%d " + UnityChatPlugin.getLanguage("coord_x") + "%d," + UnityChatPlugin.getLanguage("coord_y") + "%d)", type, coordInfo.getX(), coordInfo.getY());
        }


        int idColor = isTreasure ? Color.parseColor("#33CCFF") : getColorAttr(idStyle, Color.parseColor("#0f6196"));
        ForegroundColorSpan idColorSpan = new ForegroundColorSpan(idColor);
        ss = new SpannableString(id);
        ss.setSpan(idColorSpan, 0, id.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(ss);

        // Only coord status 1 and 2 get a trailing hint. For 1, the sender sees "click_view" and
        // everyone else sees "join_now".
        if (coordInfo.getCoordStatus() == 1) {

            String rallyTips;
            if (coordInfo.isSelf())
                rallyTips = " " + UnityChatPlugin.getLanguage("click_view");
            else
                rallyTips = " " + UnityChatPlugin.getLanguage("join_now");
            ForegroundColorSpan rallyForeSpan = new ForegroundColorSpan(getColorAttr(descStyle, Color.parseColor("#0f6196")));
            ss = new SpannableString(rallyTips);
            ss.setSpan(rallyForeSpan, 0, rallyTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss);
        } else if (coordInfo.getCoordStatus() == 2) {

            String markTips = " " + UnityChatPlugin.getLanguage("click_view");
            ForegroundColorSpan markColorSpan = new ForegroundColorSpan(getColorAttr(descStyle, Color.parseColor("#0f6196")));
            ss = new SpannableString(markTips);
            ss.setSpan(markColorSpan, 0, markTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss);
        }

        // The appearance is applied after the text. Spans keep their own colours, and only
        // unspanned text, such as non-treasure tips, takes the style's colour.
        tipsText.setText(sb);
        tipsText.setTextAppearance(context, normalStyle);

        // Both the badge and box blocks are skipped when the view is null. Otherwise they are set
        // for non-treasure rows as well, so a recycled row loses the treasure look.
        if (treasureBadge != null) {

            treasureBadge.setVisibility(isTreasure ? View.VISIBLE : View.GONE);

            if (isTreasure) {

                // Status 5 shows the chest icon and status 4 the treasure icon. A zero resource id
                // leaves the previous image in place.
                String resName = (coordInfo.getCoordStatus() == 5) ? "ico_chat_chest" : "ico_chat_treasure";
                int resId = ViewUtils.getDrawableRes(context, resName);

                if (resId != 0) {
                    treasureBadge.setImageResource(resId);
                }
            }
        }

        if (treasureBox != null) {

            if (isTreasure) {

                treasureBox.setBackgroundResource(ViewUtils.getDrawableRes(context, "bg_fame"));

                // Converts dp to pixels with rounding. At density 1.5, 12 * 1.5 + 0.5 = 18.5 gives
                // 18 px, and 8 * 1.5 + 0.5 = 12.5 gives 12 px.
                float density = context.getResources().getDisplayMetrics().density;
                int paddingH = (int) (12 * density + 0.5f);
                int paddingV = (int) (8 * density + 0.5f);

                treasureBox.setPadding(paddingH, paddingV, paddingH, paddingV);
            } else {

                // Background and padding are cleared together so the row returns to its plain
                // layout.
                treasureBox.setBackground(null);
                treasureBox.setPadding(0, 0, 0, 0);
            }
        }

        // Runs last, after the text and frame are set, so the posted check measures the final row.
        if (isTreasure) {
            setTreasureIntel(coordInfo.getX(), coordInfo.getY(), coordInfo.getLabel());
        }
    }

    /**
     * Coord status 1 joins the war by source id and coord status 5 opens the chest. Any other
     * value jumps to the coordinate, unless target and current map fall on different sides of the
     * 10000000 battlefield split. In that case a dialog is shown instead.
     */
    public final void onItemClick() {

        if (coordInfo.getCoordStatus() == 1) {

            // Rallies pass the source id as a string; chest opening passes source id, level and
            // position.
            UnityChatPlugin.onJoinUnionWar(coordInfo.getSourceId() + "");
        } else if (coordInfo.getCoordStatus() == 5) {

            UnityChatPlugin.onClickTreasureChestChat(coordInfo.getSourceId(), coordInfo.getLevel(), coordInfo.getX(), coordInfo.getY());
        } else {

            // Check for battlefield crossing restrictions
            int coordType = coordInfo.getType();
            // A value at or above 10000000 counts as battlefield for both the target type and the
            // current battlefieldId. A jump is allowed only when both are on the same side.
            boolean isTargetBattlefield = coordType >= 10000000;
            boolean isCurrentBattlefield = UnityChatPlugin.battlefieldId >= 10000000;

            if (isTargetBattlefield && !isCurrentBattlefield) {

                new SimpleDialog(context).showMessage(UnityChatPlugin.getLanguage("war_tips2"), UnityChatPlugin.getLanguage("confirm"), null);
            } else if (!isTargetBattlefield && isCurrentBattlefield) {

                new SimpleDialog(context).showMessage(UnityChatPlugin.getLanguage("war_tips1"), UnityChatPlugin.getLanguage("confirm"), null);
            } else {

                // The raw coord status is passed along, so showCoord also receives values such as
                // 2 or 4.
                UnityChatPlugin.showCoord(coordInfo.getType(), coordInfo.getX(), coordInfo.getY(), coordInfo.getCoordStatus());
            }
        }
    }

    @Override
    public void applyLayout(FrameLayout view) {

        ViewUtils.inflateLayoutInto(view, "chatitem_coord", true);
    }

    /**
     * Stores the position and label for the later report. It also posts one check, so a row
     * already on screen reports without waiting for a redraw.
     */
    public final void setTreasureIntel(int x, int y, String label) {

        posX = x;
        posY = y;
        treasureLabel = label;
        pendingReport = true;

        if (itemView != null) {
            // The post runs after the current layout pass, when isShown and the visible rect are
            // meaningful. If the row is not visible yet, the flag stays set and the pre-draw
            // listener retries on later frames.
            itemView.post(this::reportTreasureSeen);
        }
    }

    /**
     * Reads android:textColor from the given style. The TypedArray is recycled before returning,
     * and the default comes back when the style has no colour.
     */
    public final int getColorAttr(int styleRes, int defaultColor) {

        int[] attrs = new int[]{android.R.attr.textColor};
        TypedArray a = context.obtainStyledAttributes(styleRes, attrs);
        if (a != null) {
            int color = a.getColor(0, defaultColor);
            a.recycle();
            return color;
        }
        return defaultColor;
    }

    public final String battlefieldTitleKey(int type) {

        // Integer division takes the leading digit band. For example, 10000000 to 19999999 give
        // index 1, and 30000042 gives 3.
        int index = type / 10000000;
        return "battlefield_war_title" + index;
    }

    // Reports the treasure intel once the item is actually visible on the alliance tab
    public final void reportTreasureSeen() {
        // A report needs all of these: a pending flag, an attached and shown row, the alliance tab
        // selected, and a non-empty on-screen rect. The flag is cleared before the callback, so
        // later pre-draw passes return at the first check.
        if (!pendingReport || itemView == null || !itemView.isShown()) {
            return;
        }
        if (!UnityChatPlugin.isAllianceTabSelected()) {
            return;
        }
        Rect rect = new Rect();
        if (itemView.getGlobalVisibleRect(rect)) {
            pendingReport = false;
            UnityChatPlugin.onTreasureIntelSeen(posX, posY, treasureLabel);
        }
    }
}
