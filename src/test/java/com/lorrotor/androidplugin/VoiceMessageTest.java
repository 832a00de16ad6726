/*
 * Tests recording, sending and playing voice clips. The test class is the AudioRecorder's
 * RecordListener: setUp builds a recorder on a fresh activity that reports to this instance. The
 * callbacks at the end collect volume levels and the finished file pair, then send the clip to
 * chat 2, session 77 through ChatMessageManager. microphone installs a ShadowAudioRecord source
 * that produces a sine tone, and tearDown removes it and resets the pre-translate languages. Game
 * calls are read from a captured System.out.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.chat.message.ChatMessageManager;
import app.messages.Config;
import app.messages.Reading;
import app.messages.SyncBundle;
import app.model.ProfileMessage;
import app.net.HttpClient;
import app.wire.MessageBase;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest implements AudioRecorder.RecordListener {
    /**
     * Volume levels are added in the order onVolumeChanged reports them.
     */
    ArrayList<Float> levels = new ArrayList<>();
    /**
     * Each finished clip adds its wbFile and then its wavFile, so index 0 is the wb file and index
     * 1 the wav file of the first clip.
     */
    ArrayList<String> finished = new ArrayList<>();
    AudioRecorder recorder;

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        UnityChatPlugin.myself = new ProfileMessage();
        recorder = new AudioRecorder(UnityPlayer.currentActivity, this);
        // The microphone hears a tone at a quarter of full scale.
        microphone(8192);
    }

    /* The microphone hears a 400 Hz tone of the amplitude (of 32767), at the pace of real time. */
    public static void microphone(final int amplitude) {
        // The provider is static, and tearDown's clearSource removes it so the tone does not carry
        // into other tests.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Writes 16-bit samples low byte first. The bound i + 1 < size leaves an odd last
                // byte untouched. Because i counts bytes, the sine repeats every 80 bytes, which
                // is 40 samples.
                for (int i = 0; i + 1 < size; i += 2) {
                    // amplitude × sin stays within ±amplitude, so the short cast does not wrap for
                    // amplitudes up to 32767.
                    short sample = (short) (amplitude * Math.sin(i * Math.PI / 40));
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                try {
                    // Sleeps size / 32 ms, so a 3200-byte read takes 100 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 bytes instead of throwing.
                    return 0;
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        UnityChatPlugin.preTranslateLanguage = new String[0];
    }

    /* A clip past the minimum goes out as ChatDialogBase sends it, and the game hears it with the server's URL. */
    @Test
    public void recordedClipReachesTheGameWithItsUrl() throws Exception {
        GameServer.start();
        UnityChatPlugin.preTranslateLanguage = new String[]{"fr"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            recorder.startRecording();
            // Because the source paces its reads, this records 400 ms of real audio.
            Thread.sleep(400);
            recorder.finishRecording();
            // Polls up to 100 × 50 ms = 5 s, idling the main looper so posted work can reach the
            // send.
            for (int i = 0; i < 100 && !out.toString().contains("sendVoiceChatMessage"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.setOut(stdout);
        }
        String name = new File(finished.get(0)).getName();
        // The expected URL names the wb file, URL-encoded as UTF-8, under the chat/download route
        // of HttpHost.
        String url = UnityChatPlugin.HttpHost + "?r=chat/download&name=" + URLEncoder.encode(name, "UTF-8");
        // 2|77 are the chat and session given in onRecordFinished; the wav path follows the URL.
        assertTrue(out.toString(), out.toString().contains("sendVoiceChatMessage 2|77|" + url + "|" + finished.get(1) + "|"));
        // The level reaches the listener as a fraction, not cut to 0.
        assertFalse(levels.isEmpty());
        // Every reported level lies strictly between 0 and 1, and the failure message shows them
        // all.
        for (float level : levels) assertTrue(levels.toString(), level > 0 && level < 1);
    }

    /* A tap records under the minimum size: the clip is dropped with the too-short text; a finish with no recording
       started ends nothing. */
    @Test
    public void shortClipIsDropped() {
        // A finish before any start must report nothing and must not throw.
        recorder.finishRecording();
        recorder.startRecording();
        // Starting and finishing at once records almost nothing, below the minimum.
        recorder.finishRecording();
        assertTrue(finished.isEmpty());
        assertEquals("record_too_short", ShadowToast.getTextOfLatestToast());
    }

    /* A friend's clip plays on a tap of its row, which shows how far it played: the game hears stopBGM, then resumeBGM at its end. */
    @Test
    public void receivedClipPlaysOnTap() throws Exception {
        GameServer.start();
        byte[] wav = new byte[44 + 16000];
        wav[24] = (byte) 0x80;
        wav[25] = 0x3e;
        Config push = new Config();
        push.type = 2;
        push.index = 42;
        push.child = new SyncBundle();
        push.child.eventType = 1;
        push.child.label = "bob-1";
        push.child.sender = new ProfileMessage();
        push.child.sender.uid = 42;
        push.child.voice = new Reading();
        push.child.voice.ratio = 0.5f;
        // The clip's label is what RequestBuilder2 gives for a chat/upload request to HttpHost
        // named bob.wav, with the WAV bytes as body.
        push.child.voice.label = new HttpClient.RequestBuilder2(UnityChatPlugin.HttpHost)
                .setParams("r", "chat/upload", "name", "bob.wav").setBody(wav).getString();
        // The chat tab is opened before the push, so the message is drawn as a row in that dialog.
        UnityChatPlugin.showChatTabWindow(2, 42);
        UnityChatPlugin.onReceiveChatMessage(MessageBase.toBytes(push));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The views are looked up by resource name through getIdentifier in the app's package.
        View play = dialog.findViewById(dialog.getResources().getIdentifier("ib_voice_play_pause", "id", dialog.getContext().getPackageName()));
        VoiceProgressView bar = dialog.findViewById(dialog.getResources().getIdentifier("sb_voice_progress", "id", dialog.getContext().getPackageName()));
        int shown = 0;
        // Waits up to 5 s for the play button to become enabled before clicking it.
        for (int i = 0; i < 100 && !play.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        long start = System.currentTimeMillis();
        try {
            play.performClick();
            // The row's progress loop reposts itself while the clip plays, so the looper runs one task at a time.
            for (int i = 0; i < 300 && !out.toString().contains("resumeBGM"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).runOneTask();
                // shown keeps the highest progress seen, because the bar goes back to 0 when
                // playback ends.
                shown = Math.max(shown, bar.getProgress());
            }
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().matches("(?s).*stopBGM.*resumeBGM.*"));
        // Playback took at least 500 ms of real time from the click.
        assertTrue(System.currentTimeMillis() - start >= 500);
        // The bar moved during playback, has a max of 500, and is back at 0 after the end.
        assertTrue(shown > 0 && bar.getMax() == 500 && bar.getProgress() == 0);
    }

    @Override
    public void onRecordLimitReached() {
    }

    @Override
    public void onVolumeChanged(float volume) {
        levels.add(volume);
    }

    @Override
    public void onDurationChanged(long duration) {
    }

    /* What ChatDialogBase.sendVoiceMessage does with the finished clip, in a chat of type 2, session 77. */
    @Override
    public void onRecordFinished(String wbFile, String wavFile, float duration) {
        finished.add(wbFile);
        finished.add(wavFile);
        ChatMessageManager.getInstance().sendVoiceMessage(2, 77, wbFile, wavFile, duration);
    }
}
