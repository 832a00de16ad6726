/*
 * A small working replacement for the voice codec library com.lorrotor.wbplus.WBPlusLib, whose real code can't be
 * had. It records from the microphone with Android's AudioRecord (16 kHz, mono, 16-bit) into the two files it is
 * given, sends the level to the meter handler as what=3 with arg1 0..100, gives the duration, plays a clip with
 * AudioTrack and sends what=1 to the handler when it ends. The .wav file is a real WAV file. The .wb+ file is NOT
 * the real codec's format: it holds the same PCM in a simple container of this replacement's own ("WBP+", the
 * sample rate as 4 bytes little-endian, then the samples), so only this replacement plays it.
 */
package com.lorrotor.wbplus;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class WBPlusLib {
    static final int RATE = 16000;

    private Handler meterHandler, handler;
    private volatile boolean recording;
    private volatile long samples;
    private Thread recorder;
    private volatile Thread player;

    public void setMeterHandler(Handler meterHandler) {
        this.meterHandler = meterHandler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /* Starts recording into both files on a thread of its own. The mode is the real codec's setting; plain PCM has none. */
    public void startRecord(final String wbPlusPath, final String wavPath, String mode) {
        stopRecord();
        recording = true;
        samples = 0;
        recorder = new Thread(new Runnable() {
            @Override
            public void run() {
                record(wbPlusPath, wavPath);
            }
        });
        recorder.start();
    }

    private void record(String wbPlusPath, String wavPath) {
        AudioRecord record = null;
        try (RandomAccessFile wb = new RandomAccessFile(wbPlusPath, "rw");
             RandomAccessFile wav = new RandomAccessFile(wavPath, "rw")) {
            wb.setLength(0);
            wav.setLength(0);
            wb.write(new byte[]{'W', 'B', 'P', '+'});
            wb.write(le(RATE, 4));
            wav.write(wavHeader(0));
            // 40 ms a read: a tap shorter than that leaves the .wb+ file under the caller's minimum of 1536 bytes.
            byte[] buffer = new byte[RATE / 25 * 2];
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(buffer.length * 2,
                    AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
            record.startRecording();
            while (recording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) break;
                wb.write(buffer, 0, n);
                wav.write(buffer, 0, n);
                samples += n / 2;
                if (n > 0 && meterHandler != null) {
                    meterHandler.obtainMessage(3, level(buffer, n), 0).sendToTarget();
                }
            }
            wav.seek(0);
            wav.write(wavHeader(samples * 2));
        } catch (Exception e) {
            // No microphone or no RECORD_AUDIO permission: the files stay (nearly) empty, which the caller drops.
            Log.e("WBPlusLib", "record", e);
        } finally {
            if (record != null) {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) record.stop();
                record.release();
            }
        }
    }

    /* The chunk's loudness, 0 at -60 dB of full scale or below, 100 at full scale. */
    static int level(byte[] pcm, int length) {
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            double sample = (short) ((pcm[i + 1] << 8) | (pcm[i] & 0xff));
            sum += sample * sample;
        }
        double db = 10 * Math.log10(Math.max(sum / (length / 2), 1e-9) / (32768.0 * 32768.0));
        return (int) Math.max(0, Math.min(100, (db + 60) * 100 / 60));
    }

    static byte[] le(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) (value >> (8 * i));
        return bytes;
    }

    static long le(byte[] bytes, int at) {
        return (bytes[at] & 0xff) | (bytes[at + 1] & 0xff) << 8 | (bytes[at + 2] & 0xff) << 16 | (long) (bytes[at + 3] & 0xff) << 24;
    }

    /* The 44-byte header of a mono 16-bit PCM WAV file holding dataSize bytes of samples. */
    static byte[] wavHeader(long dataSize) {
        byte[] header = new byte[44];
        put(header, 0, "RIFF".getBytes());
        put(header, 4, le(36 + dataSize, 4));
        put(header, 8, "WAVEfmt ".getBytes());
        put(header, 16, le(16, 4));
        put(header, 20, le(1, 2));
        put(header, 22, le(1, 2));
        put(header, 24, le(RATE, 4));
        put(header, 28, le(RATE * 2, 4));
        put(header, 32, le(2, 2));
        put(header, 34, le(16, 2));
        put(header, 36, "data".getBytes());
        put(header, 40, le(dataSize, 4));
        return header;
    }

    static void put(byte[] to, int at, byte[] bytes) {
        System.arraycopy(bytes, 0, to, at, bytes.length);
    }

    /* Ends the recording and waits until both files are complete. */
    public void stopRecord() {
        recording = false;
        if (recorder != null) {
            try {
                recorder.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recorder = null;
        }
    }

    /* Seconds recorded by the last recording. */
    public float getDuration() {
        return samples / (float) RATE;
    }

    /* Plays a clip of this library's .wb+ container or a WAV file; the handler hears what=1 when it ends. */
    public synchronized void startPlay(final String path, final int streamType) {
        player = new Thread(new Runnable() {
            @Override
            public void run() {
                play(path, streamType);
            }
        });
        player.start();
    }

    private void play(String path, int streamType) {
        Thread self = Thread.currentThread();
        AudioTrack track = null;
        try (RandomAccessFile file = new RandomAccessFile(new File(path), "r")) {
            byte[] clip = new byte[(int) file.length()];
            file.readFully(clip);
            boolean wbPlus = clip.length >= 8 && new String(clip, 0, 4).equals("WBP+");
            int start = wbPlus ? 8 : 44;
            int rate = (int) le(clip, wbPlus ? 4 : 24);
            int chunk = rate / 10 * 2;
            track = new AudioTrack(streamType, rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(chunk * 2, AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
            track.play();
            // The end is when the clip's length has played from the start: write returns before the last buffer
            // sounds, and a host without audio output takes the samples at once.
            long end = System.currentTimeMillis() + (clip.length - start) / 2 * 1000L / rate;
            for (int at = start; at < clip.length && player == self; ) {
                int n = track.write(clip, at, Math.min(chunk, clip.length - at));
                if (n < 0) break;
                at += n;
            }
            while (player == self && System.currentTimeMillis() < end) {
                Thread.sleep(Math.min(50, end - System.currentTimeMillis()));
            }
        } catch (Exception e) {
            Log.e("WBPlusLib", "play " + path, e);
        } finally {
            if (track != null) {
                track.release();
            }
        }
        // Only a playback that was not stopped or replaced reports its end.
        synchronized (this) {
            if (player != self) return;
            player = null;
        }
        if (handler != null) handler.sendEmptyMessage(1);
    }

    public synchronized void stopPlay() {
        player = null;
    }
}
