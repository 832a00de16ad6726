/*
 * Holds a photo message whose sending waits for both the base translation check and the chosen
 * photo file. checkTranslation clears ready, registers this object with the event bus under
 * photoKey, then runs the base check. onPhotoSelected sets ready and stores the path, and once the
 * base side is also complete it calls markTranslateFinished, which passes the path and size to the
 * plugin. setPhotoKey has to be called before checkTranslation, because the key is read when the
 * listener is registered.
 */
package app.chat.message;

import app.messages.SyncBundle;
import app.net.EventBus;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

public class PhotoChatMessage extends ChatMessage implements EventBus.PhotoProgressListener {

    public interface PhotoListener extends ChatMessage.MessageListener {
        void onProgress(PhotoChatMessage message, float value);

        void onReady(PhotoChatMessage message);
    }

    public PhotoListener photoListener;

    /**
     * Starts true, so a message that never went through checkTranslation counts as ready;
     * checkTranslation sets it to false until a photo path arrives.
     */
    public boolean ready = true;

    public String photoPath;
    public String photoKey;

    public float progress = 0;

    public PhotoChatMessage(int channelType, int channelIndex, SyncBundle data) {
        super(channelType, channelIndex, data);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }

    @Override
    public void checkTranslation() {
        ready = false;
        progress = 0;

        EventBus.getInstance().addPhotoProgressListener(photoKey, this);

        super.checkTranslation();
    }

    public int getHeight() {
        return data.photo.height;
    }

    @Override
    public String getText() {
        return UnityChatPlugin.getLanguage("send_a_photo");
    }

    public String getTitle() {
        return data.photo.title;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public int getWidth() {
        return data.photo.width;
    }

    public void setListener(PhotoListener listener) {
        photoListener = listener;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    @Override
    public void onProgress(float value) {
        progress = value;
        if (null != photoListener) {
            photoListener.onProgress(this, value);
        }
    }

    @Override
    public boolean isTranslationComplete(){
        return super.isTranslationComplete() && ready;
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        // The listener is dropped before the send, so the old listener gets no more progress or
        // ready callbacks once the message is handed off.
        photoListener = null;
        UnityChatPlugin.sendPhotoChatMessage(getChannelType(), getIndex(), getLabel(), photoPath, getWidth(), getHeight());
    }

    @Override
    public void onPhotoSelected(String photoPath) {
        ready = true;
        this.photoPath = photoPath;
        if (null != photoListener) {
            photoListener.onReady(this);
        }

        if (isTranslationComplete()) {
            markTranslateFinished();
        }
    }
}
