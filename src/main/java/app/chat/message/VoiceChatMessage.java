/*
 * Carries a voice message through upload progress, URL arrival and file readiness before sending
 * it with its translations. checkTranslation clears active and ready and registers this object
 * with the event bus under progressKey and voiceKey. onUrlReceived stores the URL as the message
 * text, sets active and requests translations. onFileReady stores the local path, sets ready, and
 * calls markTranslateFinished once isTranslationComplete also holds. That final step drops the
 * listener and hands text, path, duration and translations to the plugin.
 */
package app.chat.message;

import app.messages.AuthToken;
import app.messages.SyncBundle;
import app.net.EventBus;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

public class VoiceChatMessage extends ChatMessage implements EventBus.VoiceProgressListener, EventBus.VoiceUrlListener {

    public interface VoiceListener extends ChatMessage.MessageListener {
        void onUrlReceived(VoiceChatMessage message);

        void onProgress(VoiceChatMessage message, float value);

        void onReady(VoiceChatMessage message);
    }

    public VoiceListener voiceListener;

    public boolean played = false;

    public String voicePath;
    public float progress = 0;
    public String progressKey;
    public String voiceKey;
    /**
     * ready and active start true and are cleared only by checkTranslation, so a message that
     * never goes through it is treated as ready and active.
     */
    public boolean ready = true;
    public boolean active = true;
    public long playStartTime = 0;

    public VoiceChatMessage(int channelType, int channelIndex, SyncBundle data) {
        super(channelType, channelIndex, data);
    }

    public String getVoiceKey(){
        return voiceKey;
    }

    public float getDuration(){
        // The recorded length in seconds, passed along as the duration when the message is sent.
        return data.voice.ratio;
    }

    public long getPlayStartTime(){
        return playStartTime;
    }

    public String getCaption() {
        return data.voice.label;
    }

    @Override
    public String getText() {
        return data.voice.unit;
    }

    public boolean isActive(){
        return active;
    }

    public boolean isPlayed() {
        return played;
    }

    public boolean isReady(){
        return ready;
    }

    public void setListener(VoiceListener listener) {
        voiceListener = listener;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        voiceListener = null;
        // Sends both the uploaded URL (as the text) and the local file path, which come from
        // onUrlReceived and onFileReady respectively.
        UnityChatPlugin.sendVoiceChatMessage(getChannelType(), getIndex(), getText(), voicePath,
                getDuration(), getLabel(), getSourceLanguage(), translations);
    }

    @Override
    public void onFileReady(String path) {
        ready = true;
        voicePath = path;
        if (null != voiceListener) {
            voiceListener.onReady(this);
        }

        if (isTranslationComplete()) {
            markTranslateFinished();
        }
    }

    @Override
    public void onSourceChanged(String language) {
        if (null == data.voice.detail) {
            data.voice.detail = new AuthToken();
        }
        data.voice.detail.sourceLanguage = language;
    }

    public void setVoiceKey(String voiceKey) {
        this.voiceKey = voiceKey;
    }

    @Override
    public String getExtraJson() {
        // Both this getter and getSourceLanguage return empty strings until onSourceChanged
        // creates data.voice.detail.
        return null != data.voice.detail ? data.voice.detail.extraJson : "";
    }

    @Override
    public String getSourceLanguage() {
        return null != data.voice.detail ? data.voice.detail.sourceLanguage : "";

    }

    public void setProgressKey(String progressKey) {
        this.progressKey = progressKey;
    }

    @Override
    public boolean isTranslationComplete(){
        return ready && active && super.isTranslationComplete();
    }

    @Override
    public void checkTranslation() {
        // Unlike the photo message, this does not call the base checkTranslation; translations are
        // requested only from onUrlReceived, once the URL is known.
        active = false;
        ready = false;
        progress = 0;

        // progressKey and voiceKey must be set through their setters beforehand, since they are
        // the keys used for registration.
        EventBus.getInstance().addVoiceProgressListener(progressKey, this);
        EventBus.getInstance().addVoiceUrlListener(voiceKey, this);
    }

    @Override
    public void onProgress(float value) {
        progress = value;
        if (null != voiceListener) {
            voiceListener.onProgress(this, value);
        }
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    @Override
    public void onUrlReceived(String url) {
        active = true;
        // The URL replaces data.voice.unit, which getText returns and which is sent as the
        // message text.
        data.voice.unit = url;
        if (null != voiceListener) {
            voiceListener.onUrlReceived(this);
        }
        // Translation starts only after the URL exists. isTranslationComplete also requires
        // active, so it cannot hold before this handler has run.
        requestTranslations();
    }
}
