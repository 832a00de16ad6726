/*
 * Renders a chat item for a question-and-answer message and lets the user answer it. bind() shows
 * an answered message (sdkLevel above 0) as one formatted line. It shows an open one as a title
 * and help text, and tapping them hands the question to Unity for the user's own message or opens
 * showAnswerDialog otherwise. The dialog offers four options tagged 1 to 4. Confirming sends a
 * copy of the message's DeviceProfile with sdkLevel set to the chosen tag, and formatAnswer later
 * turns that number back into the chosen option's text.
 */
package app.chat.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.chat.message.AnswerMessage;
import app.chat.message.ChatMessageManager;
import app.messages.DeviceProfile;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;
import com.lorrotor.plugin.R;

public class AnswerChatHolder extends ChatItemHolder {
    /**
     * Looked up after super(root), because the parent constructor has already inflated
     * chatitem_answer into the content layout through applyLayout.
     */
    public TextView questionTitle, questionHelp;

    public AnswerChatHolder(View root) {
        super(root);
        questionTitle = (TextView) ViewUtils.findViewByName(root, "tv_question_title");
        questionHelp = (TextView) ViewUtils.findViewByName(root, "tv_question_help");
    }

    @Override
    public void applyLayout(FrameLayout contentLayout) {
        ViewUtils.inflateLayoutInto(contentLayout, "chatitem_answer", true);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        AnswerMessage answer = (AnswerMessage) message;
        // A positive sdkLevel marks an answered question: the title is hidden, the help view holds
        // the formatted choice, and taps are cleared so no listener from an earlier bind stays
        // attached.
        if (answer.data.answer.sdkLevel > 0) {
            questionTitle.setVisibility(View.GONE);
            questionHelp.setText(formatAnswer(answer.data.answer));
            questionTitle.setOnClickListener(null);
            questionHelp.setOnClickListener(null);
        } else {
            String question = answer.getText();
            // An empty question shows no title, help text or tap, and skips the styling below.
            if (TextUtils.isEmpty(question)) {
                questionTitle.setVisibility(View.GONE);
                questionHelp.setText("");
                questionTitle.setOnClickListener(null);
                questionHelp.setOnClickListener(null);
                return;
            }
            questionTitle.setVisibility(View.VISIBLE);
            // The first line is the title and the second is the help text; later lines are
            // ignored. With one line, the help view is empty.
            String[] texts = question.split("\\n");
            // Guards against a question made only of line breaks, such as "\n", for which split
            // drops the trailing empty strings and returns an empty array.
            if (texts.length > 0) {
                questionTitle.setText(texts[0]);
            }
            questionHelp.setText(texts.length > 1 ? texts[1] : "");
            // The user's own messages go to Unity's answer view; anyone else's open the in-app
            // option dialog.
            questionTitle.setOnClickListener(view -> {
                if (answer.isSelf()) {
                    UnityChatPlugin.showAnswerChatInUnity(answer.data.answer);
                } else {
                    showAnswerDialog(answer);
                }
            });
            // The help line forwards its tap, so both lines act as one target.
            questionHelp.setOnClickListener(view -> questionTitle.callOnClick());
        }

        // Channel 4 is the server war chat
        if (viewType == 4 && UnityChatPlugin.myself.level != message.getSenderLevel()) {
            questionTitle.setTextAppearance(context, ViewUtils.getStyleRes(context, linkStyleKey + "_serverwar"));
            questionHelp.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
        } else {
            String bubbleName = message.getBubbleName();
            questionTitle.setTextAppearance(context, ViewUtils.getStyleRes(context, linkStyleKey + bubbleName));
            questionHelp.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
        }
    }

    /**
     * Uses brand as a template, turning its {0} into %s, and fills it with the option text
     * matching sdkLevel: 1 is token, 2 is locale, 3 is region, and anything else is appVersion.
     * For example, brand "Picked {0}" with sdkLevel 2 and locale "B" gives "Picked B".
     */
    public final String formatAnswer(DeviceProfile profile) {
        String info = profile.brand.replace("{0}", "%s");
        switch (profile.sdkLevel) {
            case 1:
                return String.format(info, profile.token);
            case 2:
                return String.format(info, profile.locale);
            case 3:
                return String.format(info, profile.region);
            default:
                return String.format(info, profile.appVersion);
        }
    }

    /**
     * Creates a fresh dialog from dialog_answer_chat on every call, filling its title, question,
     * four options and two buttons from the message's DeviceProfile fields.
     */
    public final void showAnswerDialog(AnswerMessage answer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = ViewUtils.inflateLayout(context, "dialog_answer_chat");

        TextView titleTx = (TextView) ViewUtils.findViewByName(dialogView, "tv_title");
        TextView questionTx = (TextView) ViewUtils.findViewByName(dialogView, "tv_question");
        RadioGroup optionsRg = (RadioGroup) ViewUtils.findViewByName(dialogView, "rg_options");
        RadioButton optionARb = (RadioButton) ViewUtils.findViewByName(dialogView, "rb_option_a");
        RadioButton optionBRb = (RadioButton) ViewUtils.findViewByName(dialogView, "rb_option_b");
        RadioButton optionCRb = (RadioButton) ViewUtils.findViewByName(dialogView, "rb_option_c");
        RadioButton optionDRb = (RadioButton) ViewUtils.findViewByName(dialogView, "rb_option_d");
        TextView cancelTx = (TextView) ViewUtils.findViewByName(dialogView, "tv_cancel");
        TextView confirmTx = (TextView) ViewUtils.findViewByName(dialogView, "tv_confirm");

        titleTx.setText(answer.data.answer.title);
        questionTx.setText(answer.data.answer.url);
        optionARb.setText(answer.data.answer.token);
        optionBRb.setText(answer.data.answer.locale);
        optionCRb.setText(answer.data.answer.region);
        optionDRb.setText(answer.data.answer.appVersion);
        cancelTx.setText(answer.data.answer.author);
        confirmTx.setText(answer.data.answer.summary);

        // The tags carry the option number that the confirm handler copies into sdkLevel, matching
        // the cases in formatAnswer.
        optionARb.setTag(1);
        optionBRb.setTag(2);
        optionCRb.setTag(3);
        optionDRb.setTag(4);
        // Removing the button drawables hides the radio circles, so only the option text shows.
        optionARb.setButtonDrawable(null);
        optionBRb.setButtonDrawable(null);
        optionCRb.setButtonDrawable(null);
        optionDRb.setButtonDrawable(null);

        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        // The window exists only after create(); a transparent background lets only the inflated
        // layout's own drawing show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Listeners are set after create() because they close over alertDialog.
        cancelTx.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        confirmTx.setOnClickListener(v -> {
            int checkedId = optionsRg.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when nothing is chosen, so confirming then does
            // nothing and the dialog stays open.
            if (checkedId <= 0) return;
            try {
                // Builds a new profile field by field, so this code leaves the message's own
                // profile untouched; only sdkLevel differs from it.
                DeviceProfile profile = new DeviceProfile();
                profile.title = answer.data.answer.title;
                profile.summary = answer.data.answer.summary;
                profile.author = answer.data.answer.author;
                profile.url = answer.data.answer.url;
                profile.token = answer.data.answer.token;
                profile.locale = answer.data.answer.locale;
                profile.region = answer.data.answer.region;
                profile.appVersion = answer.data.answer.appVersion;
                profile.width = answer.data.answer.width;
                profile.height = answer.data.answer.height;
                profile.density = answer.data.answer.density;
                profile.model = answer.data.answer.model;
                profile.brand = answer.data.answer.brand;
                profile.osVersion = answer.data.answer.osVersion;
                // The checked option's tag holds its number (1-4)
                profile.sdkLevel = (Integer) dialogView.findViewById(checkedId).getTag();
                profile.flags = answer.data.answer.flags;
                // The send carries the channel type and the answered message's index.
                ChatMessageManager.getInstance().sendAnswerMessage(viewType, answer.getIndex(), profile);
            } catch (Exception e) {

            }
            // Reached after a send or after any exception from the block above, so confirming with
            // a chosen option always closes the dialog.
            alertDialog.dismiss();
        });
        alertDialog.show();
    }
}
