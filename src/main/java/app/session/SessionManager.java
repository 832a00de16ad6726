/*
 * Plays one voice chat message at a time through the WBPlusLib player and keeps the message's
 * played flag and start time in step with playback. startSession first ends any running session,
 * then marks the new message and starts playing its voice key on the music stream. endSession runs
 * either when called directly or when the library's handler receives code 1, and it resets the
 * message before stopping playback. getInstance creates one shared instance lazily.
 */
package app.session;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.lorrotor.wbplus.WBPlusLib;

import app.chat.message.VoiceChatMessage;

public class SessionManager {

    public static SessionManager instance = null;
    public WBPlusLib defaultService;
    public VoiceChatMessage originalVoiceMessage;

    public SessionManager() {
        defaultService = new WBPlusLib();
        // The callback returns true for every message, so each message counts as handled even when
        // its code is ignored.
        defaultService.setHandler(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 1: the library reports that the session is over
                    case 1: {
                        endSession();
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        }));
    }

    public void startSession(VoiceChatMessage message) {
        // Ending the previous session first resets that message's flags and stops its playback, so
        // two messages are never marked as playing at once.
        if (originalVoiceMessage != null) {
            endSession();
        }
        originalVoiceMessage  = message;
        // The play start time is in milliseconds; endSession puts it back to
        // 0.
        originalVoiceMessage.setPlayStartTime(System.currentTimeMillis());
        originalVoiceMessage.setPlayed(true);
        defaultService.startPlay(message.getVoiceKey(), AudioManager.STREAM_MUSIC);
    }

    public void endSession() {
        if (originalVoiceMessage != null) {
            originalVoiceMessage.setPlayStartTime(0L);
            originalVoiceMessage.setPlayed(false);
            originalVoiceMessage  = null;
        }
        if (defaultService != null) {
            defaultService.stopPlay();
        }
    }

    public static SessionManager getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }
}
