/*
 * Binds a voice chat row and drives its playback display. bind shows the original or translated
 * text and the duration, then takes one of two paths. With no voice key, it disables play and asks
 * EventBus to download by caption. With a key, it either shows the row as ready or registers
 * itself as the message's listener behind a spinner. The holder is its own Runnable: while the
 * message reports isPlayed, run updates the bar and reposts itself on the handler. Download, ready
 * and url callbacks re-enter bind for the current message.
 */
package app.chat.item;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;
import com.lorrotor.androidplugin.VoiceProgressView;

import app.chat.message.VoiceChatMessage;
import app.net.EventBus;
import app.session.SessionManager;

public class VoiceViewHolder extends ChatItemHolder implements View.OnClickListener, Runnable, EventBus.VoiceDownloadListener, VoiceChatMessage.VoiceListener {
    public Handler handler = new Handler();
    public TextView textView;
    public VoiceProgressView voiceProgressView;
    public TextView durationView;
    public ImageButton playButton;
    public VoiceChatMessage voice;

    public VoiceViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) ViewUtils.findViewByName(itemView, "tv_voice_text");
        voiceProgressView = (VoiceProgressView) ViewUtils.findViewByName(itemView, "sb_voice_progress");
        durationView = (TextView) ViewUtils.findViewByName(itemView, "tv_voice_time");
        playButton = (ImageButton) ViewUtils.findViewByName(itemView, "ib_voice_play_pause");
    }

    @Override
    public void applyLayout(FrameLayout layoutPlacement) {
        ViewUtils.inflateLayoutInto(layoutPlacement, "chatitem_voice", true);
    }

    @Override
    public void bind(ChatMessage model) {
        super.bind(model);
        // Cancels a progress loop still queued from an earlier binding, so it cannot keep updating
        // this row after it is rebound to another message.
        handler.removeCallbacks(this);
        voice = (VoiceChatMessage) model;
        // The translation is shown only when auto-translate is on and a translation in the user's
        // language exists.
        if (voice.isAutoTranslate() && voice.hasUserLanguageTranslation()) {
            textView.setText(voice.getTranslatedText());
        } else {
            textView.setText(voice.getText());
        }
        textView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);

        // getDuration is shown as whole seconds with a trailing quote mark, e.g. 7.9 shows as 7".
        durationView.setText(((int) voice.getDuration()) + "\"");

        // The voice key is the playable path, and the caption is the download key.
        // onDownloadComplete matches on that same caption before storing the received url as the
        // voice key.
        String path = voice.getVoiceKey();
        String key = voice.getCaption();
        // While the path is missing, play stays disabled, the bar is zeroed and the spinner is
        // shown. The return also skips the text style step below until onDownloadComplete rebinds.
        if (TextUtils.isEmpty(path)) {
            playButton.setEnabled(false);
            voiceProgressView.setProgress(0);
            progressView.setVisibility(View.VISIBLE);
            EventBus.getInstance().download(key, this);
            return;
        } else {
            // When the message is active and ready, the listener is cleared so onReady and
            // onUrlReceived stop rebinding. Otherwise this holder listens, and the spinner stays
            // until one of those callbacks calls bind again.
            if (voice.isActive() && voice.isReady()) {
                voice.setListener(null);
                progressView.setVisibility(View.GONE);
            } else {
                voice.setListener(this);
                progressView.setVisibility(View.VISIBLE);
                // An inactive message also hides its text, leaving only the spinner and controls.
                if (!voice.isActive()) {
                    textView.setVisibility(View.GONE);
                }
                voice.isReady();
            }
            playButton.setEnabled(true);
            // A message already playing resumes its display. The bar is set at once and the loop
            // is restarted, because the removeCallbacks at the start of bind cancelled any earlier
            // loop.
            if (voice.isPlayed()) {
                updateProgress();
                playButton.setImageResource(ViewUtils.getDrawableRes(context, "btn_pause"));
                handler.post(this);
            } else {
                playButton.setImageResource(ViewUtils.getDrawableRes(context, "btn_play"));
                voiceProgressView.setProgress(0);
            }
            playButton.setOnClickListener(this);
        }
        // viewType 4 with a sender level other than the local player's selects the "_serverwar"
        // styles. Otherwise both styles take the bubble name as their suffix.
        if (viewType == 4 && UnityChatPlugin.myself.level != model.getSenderLevel()) {
            textView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + "_serverwar"));
            durationView.setTextAppearance(context, ViewUtils.getStyleRes(context, voiceStyleKey + "_serverwar"));
        }
        else {
            String bubbleName = model.getBubbleName();
            textView.setTextAppearance(context, ViewUtils.getStyleRes(context, normalStyleKey + bubbleName));
            durationView.setTextAppearance(context, ViewUtils.getStyleRes(context, voiceStyleKey + bubbleName));
        }
    }


    @Override
    public void onClick(View v) {
        // This toggles on isPlayed. Stopping resumes background music, resets the icon and bar,
        // and ends the session. Starting stops background music, shows the pause icon, starts a
        // session for this message and begins the progress loop.
        if (voice.isPlayed()) {
            UnityChatPlugin.resumeBGM();
            playButton.setImageResource(ViewUtils.getDrawableRes(context, "btn_play"));
            voiceProgressView.setProgress(0);
            SessionManager.getInstance().endSession();

        } else {
            UnityChatPlugin.stopBGM();
            playButton.setImageResource(ViewUtils.getDrawableRes(context, "btn_pause"));
            SessionManager.getInstance().startSession(voice);
            // run checks isPlayed, so if the session has not marked the message as played by then,
            // the first pass takes the stop branch and resets the button.
            handler.post(this);
        }
    }

    @Override
    public void run() {
        // Posting with no delay reschedules on each turn of the handler's queue, so the bar
        // updates as often as the queue allows until isPlayed becomes false.
        if (voice.isPlayed()) {
            updateProgress();
            handler.post(this);
        } else {
            UnityChatPlugin.resumeBGM();
            voiceProgressView.setProgress(0);
            playButton.setImageResource(ViewUtils.getDrawableRes(context, "btn_play"));
        }
    }

    /**
     * Max is the length in ms, and progress is the ms elapsed since getPlayStartTime. For
     * example, duration 3.5 gives max 3500, and a start 1200 ms ago gives progress 1200.
     */
    public final void updateProgress() {
        int max = (int) (voice.getDuration() * 1000.0F);
        int elapsed = (int) (System.currentTimeMillis() - voice.getPlayStartTime());
        voiceProgressView.setMax(max);
        voiceProgressView.setProgress(elapsed);
    }

    @Override
    public void onDownloadComplete(String key, String url) {
        // Completions for other captions are ignored. A match stores the url as the voice key, so
        // the rebind takes the playable path.
        if (!key.equals(voice.getCaption())) {
            return;
        }
        voice.setVoiceKey(url);
        bind(voice);
    }

    @Override
    public void onDownloadProgress(String key, float value) {

    }

    @Override
    public void onReady(VoiceChatMessage msg) {
        // bind may have replaced voice since this holder registered as a listener, so callbacks
        // for any other message are dropped.
        if (!msg.equals(voice)) {
            return;
        }
        bind(msg);
    }

    @Override
    public void onProgress(VoiceChatMessage msg, float value) {

    }

    @Override
    public void onUrlReceived(VoiceChatMessage msg) {
        // The same guard as onReady applies: only the message currently bound triggers a rebind.
        if (!msg.equals(voice)) {
            return;
        }
        bind(msg);
    }
}
