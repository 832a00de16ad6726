/*
 * Records voice clips into a pair of files (.wb+ and .wav) named by a random UUID in the record
 * directory, and reports progress to a RecordListener. startRecording creates the recorder on
 * first use, starts it and posts a timer Runnable that reports elapsed seconds once a second and
 * signals the limit at 60 seconds, while meter messages from the recorder become volume updates.
 * finishRecording stops the take and either passes both paths and the duration to the listener or
 * deletes a too-small file and shows a toast. stopRecording drops the take without any callback.
 * Both Handlers are built with the no-argument constructor, so the object must be created on a
 * thread that has a Looper.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import com.lorrotor.wbplus.WBPlusLib;

import java.io.File;
import java.util.UUID;

public class AudioRecorder {

    public interface RecordListener {
        void onRecordLimitReached();

        void onVolumeChanged(float volume);

        void onDurationChanged(long duration);

        void onRecordFinished(String wbFile, String wavFile, float duration);
    }

    private RecordListener listener;

    private boolean recording = false;

    private String wbPath = null;
    private String wavPath = null;

    private Context context;

    private long startTime = 0;

    public AudioRecorder(Context context, RecordListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(2);//振动两毫秒

        recording = true;
        // Must run before startRecord below, because the recorder field stays null until the first
        // start.
        ensureRecorder();

        String clipName = UUID.randomUUID().toString();
        String dir = UnityApplication.getRecordDir();
        // The directory string is joined to the name with no separator added, so it must end with
        // one, e.g. "/rec/" gives "/rec/<uuid>.wb+".
        wbPath = dir + clipName + ".wb+";
        wavPath = dir + clipName + ".wav";
        recorder.startRecord(wbPath, wavPath, "12");
        // startTime is set before the first tick is posted, so the first run of timerTask reports
        // 0 seconds.
        startTime = System.currentTimeMillis();
        handler.post(timerTask);
    }

    public void stopRecording() {
        recording = false;
        // Clearing the paths here means a later finishRecording skips both the size check and
        // onRecordFinished.
        wbPath = null;
        wavPath = null;

        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    private Handler handler = new Handler();

    private WBPlusLib recorder = null;

    private void ensureRecorder() {
        if (recorder == null) {
            recorder = new WBPlusLib();
            recorder.setMeterHandler(meterHandler);
        }
    }

    private Handler meterHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 3 carry a level; arg1 is scaled down by 100, e.g. 57 becomes
            // 0.57.
            if (msg.what == 3) {
                float volume = msg.arg1 / 100f;
                listener.onVolumeChanged(volume);
            }
        }
    };

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {

            long elapsed = System.currentTimeMillis() - startTime;

            // Whole seconds, truncated, e.g. 61500 ms gives 61.
            long duration = elapsed / 1000;

            listener.onDurationChanged(duration);
            // stop ticking once the one-minute limit is reached
            if (elapsed >= 60000) {
                listener.onRecordLimitReached();
            } else {
                // The tick chain ends at the first run after recording turns false, or once the
                // limit callback fires, since neither path reposts.
                if (recording) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public void finishRecording() {
        recording = false;
        if (recorder != null) {
            recorder.stopRecord();
        }

        // Nothing was recorded before a first start: no recorder, no length.
        float duration = recorder != null ? recorder.getDuration() : 0;
        if (wbPath != null) {
            File file = new File(wbPath);
            // A missing file or one under 1536 bytes counts as too short and is never passed to
            // the listener.
            if (!file.exists() || file.length() < 1536) {
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                Toast.makeText(context, UnityChatPlugin.getLanguage("record_too_short"), Toast.LENGTH_LONG).show();
            } else {
                listener.onRecordFinished(wbPath, wavPath, duration);
            }
            // Paths are cleared on both branches, so a second finishRecording call does nothing.
            wbPath = null;
            wavPath = null;
        }
    }

}
