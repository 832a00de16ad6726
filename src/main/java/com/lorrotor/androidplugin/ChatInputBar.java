/*
 * Builds the chat input bar's behavior on top of its inflated layout. onFinishInflate looks up the
 * views by name and wires their clicks. attach then supplies the two panels and the listener, and
 * they must be set before any tap, because collapseMenus, toggle and send use them. Holding the
 * voice button lazily creates an AudioRecorder with this bar as its listener. Its callbacks show
 * the elapsed time as the text field's hint and, when a recording finishes, hand the files to the
 * listener. Tapping the emoji panel inserts text at the cursor through onEmojiInput.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The chat window's input bar: the text field, send, the emoji and more-options panels, the speaker switch (a text
 * sent with it on goes out as a speaker message, status 1) and the voice button, held down to record a voice
 * message: letting go sends it, sliding off the button drops it.
 */
public class ChatInputBar extends LinearLayout implements EmojiInputMenu.EmojiInputActionListener, AudioRecorder.RecordListener {
    /* What the input bar asks of the chat dialog: sending into the channel shown, and the menu's actions. */
    public interface InputListener extends MoreOptionMenu.InputAction {
        void sendTextMessage(String text, boolean useSpeaker);

        void sendVoiceMessage(String voiceFile, String wavFile, float duration);

        void refreshMessageList();
    }

    public EditText input;
    public View speakerButton;
    public EmojiInputMenu emojiMenu;
    public MoreOptionMenu moreMenu;
    public InputListener listener;
    public AudioRecorder recorder;

    public ChatInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids come from the inflated layout, so this runs only after inflation and before any
        // listener can fire.
        input = (EditText) ViewUtils.findViewByName(this, "et_input");
        speakerButton = ViewUtils.findViewByName(this, "iv_speaker");
        input.setOnFocusChangeListener((v, focused) -> {
            // Gaining focus closes both panels so a panel and the keyboard are not shown together.
            if (focused) collapseMenus();
        });
        input.setOnClickListener(v -> collapseMenus());
        // The speaker state is simply the button's selected flag, which setUseSpeaker can also
        // set.
        speakerButton.setOnClickListener(v -> v.setSelected(!v.isSelected()));
        ViewUtils.findViewByName(this, "iv_face").setOnClickListener(v -> toggle(emojiMenu, moreMenu));
        ViewUtils.findViewByName(this, "iv_more_options").setOnClickListener(v -> toggle(moreMenu, emojiMenu));
        ViewUtils.findViewByName(this, "iv_send").setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // A text that is empty after trimming sends nothing and leaves the field as it was.
            if (!text.isEmpty()) {
                // The speaker counts only while the button is visible. A hidden button that is
                // still selected sends a plain message.
                listener.sendTextMessage(text, speakerButton.getVisibility() == VISIBLE && speakerButton.isSelected());
                input.setText("");
            }
        });
        ViewUtils.findViewByName(this, "iv_voice").setOnTouchListener(this::onVoiceTouch);
    }

    /**
     * keyboardLayout is not stored.
     */
    public void attach(KeyboardNotifyLayout keyboardLayout, EmojiInputMenu emojiMenu, MoreOptionMenu moreMenu, InputListener listener) {
        this.emojiMenu = emojiMenu;
        this.moreMenu = moreMenu;
        this.listener = listener;
    }

    /* Opens one panel in place of the keyboard and the other panel, or closes it back to the keyboard. */
    public void toggle(View menu, View other) {
        // Whether to open is decided by the panel's current visibility: a hidden panel opens, a
        // visible one closes.
        boolean open = menu.getVisibility() != VISIBLE;
        // The other panel is always hidden, so at most one panel is open at a time.
        other.setVisibility(GONE);
        if (open) {
            hideKeyboard();
            menu.setVisibility(VISIBLE);
        } else {
            menu.setVisibility(GONE);
            input.requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
        }
    }

    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public void collapseMenus() {
        emojiMenu.setVisibility(GONE);
        moreMenu.setVisibility(GONE);
    }

    public void setShowSpeakerButton(boolean show) {
        speakerButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setUseSpeaker(boolean useSpeaker) {
        speakerButton.setSelected(useSpeaker);
    }

    @Override
    public void onEmojiInput(String emoji) {
        // With no cursor, both selection ends are -1 and become 0, so the emoji goes at the start.
        // A selection from 2 to 5 is replaced by the emoji.
        input.getText().replace(Math.max(0, input.getSelectionStart()), Math.max(0, input.getSelectionEnd()), emoji);
    }

    /* Press starts a recording, release on the button finishes and sends it, release elsewhere or a cancel drops it. */
    public boolean onVoiceTouch(View button, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Created on the first press and reused for every later recording.
                if (recorder == null) recorder = new AudioRecorder(getContext(), this);
                collapseMenus();
                button.setPressed(true);
                recorder.startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                button.setPressed(false);
                // The bounds use the button's own coordinates because getX/getY are relative to
                // the view that received the touch.
                Rect bounds = new Rect(0, 0, button.getWidth(), button.getHeight());
                // Releasing inside the button calls finishRecording, which leads to
                // onRecordFinished and a send. Releasing outside calls stopRecording.
                if (bounds.contains((int) event.getX(), (int) event.getY())) recorder.finishRecording();
                else recorder.stopRecording();
                // Clears the elapsed-time hint set by onDurationChanged.
                input.setHint("");
                return true;
            case MotionEvent.ACTION_CANCEL:
                button.setPressed(false);
                recorder.stopRecording();
                input.setHint("");
                return true;
        }
        // Returning true for moves and other actions keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /* AudioRecorder calls this when a recording reaches its one-minute limit: it ends and is sent as it is. */
    @Override
    public void onRecordLimitReached() {
        recorder.finishRecording();
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    /* The seconds recorded show in the text field while the button is held. */
    @Override
    public void onDurationChanged(long duration) {
        // Only while recording. A call after the recording ends does not bring back a cleared
        // hint. For example, 12 shows as 12".
        if (recorder.isRecording()) input.setHint(duration + "\"");
    }

    @Override
    public void onRecordFinished(String wbFile, String wavFile, float duration) {
        listener.sendVoiceMessage(wbFile, wavFile, duration);
    }
}
