/*
 * Sends the chat's network work to a single background thread and returns every result on the main
 * thread. translate answers from the SQLite cache, or asks the server and stores what it gets,
 * then adapts the answer to the caller's listener interface. The upload methods post a local file
 * and report progress and the result. download fetches a URL into the cache folder once, and
 * schedule only delays a callback. The optional error interfaces are found by instanceof on the
 * same listener object.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.lorrotor.androidplugin.TranslateCacheHelper;
import com.lorrotor.androidplugin.UnityApplication;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.unity3d.player.UnityPlayer;

import net.ChatFriendDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat's hub for work that goes to the game's server (UnityChatPlugin.HttpHost) through HttpClient: translation,
 * kept in SQLite by TranslateCacheHelper; voice and photo uploads with their progress; voice downloads to a local
 * file. It also holds the timer that bounds how long a message waits for its translations. The work runs on a
 * background thread, and every listener hears back on the main thread, keyed as its caller keyed it.
 */
public class EventBus {

    /* What ChatMessage hears of a translation: the text and its source language, or the failed target language. */
    public interface TranslateResultListener {
        void onTranslated(String translation, String sourceLanguage, String targetLanguage);
    }

    public interface TranslateErrorListener {
        /**
         * Called instead of onTranslated only when the listener passed to translate also
         * implements this interface.
         */
        void onTranslateError(String targetLanguage);
    }

    /* What TranslateManager hears of a translation: the same answer pair under the names the game's request uses. */
    public interface Translator {
        void onTranslateSuccess(String translation, String sourceLanguage, String targetLanguage);
    }

    public interface TranslateFailureListener {
        /**
         * Receives the raw server answer, which is null when the request itself failed before any
         * answer arrived.
         */
        void onTranslateFailure(String html);
    }

    public interface TimeoutCallback {
        void onTimeout();
    }

    /* A download is keyed by its URL; complete hands over the local file that holds it. */
    public interface VoiceDownloadListener {
        void onDownloadComplete(String key, String url);

        void onDownloadProgress(String key, float value);
    }

    /* An upload is keyed by the local file it sends. */
    public interface VoiceProgressListener {
        void onProgress(float value);

        void onFileReady(String path);
    }

    public interface VoiceUrlListener {
        void onUrlReceived(String url);
    }

    public interface PhotoProgressListener {
        void onProgress(float value);

        void onPhotoSelected(String path);
    }

    private static EventBus instance;

    /**
     * Every listener callback is posted through this handler, so callers always hear back on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs translations, uploads and downloads one at a time, in the order
     * submitted, so a long upload delays a translation queued after it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Only cache() touches this field, and cache() is called only inside worker tasks, so it is
     * used from one thread.
     */
    private TranslateCacheHelper cache;

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /* Runs the callback on the main thread after the delay. */
    public void schedule(long delayMs, final TimeoutCallback callback) {
        // Nothing keeps the Runnable, so the callback always fires once after delayMs and can't be
        // withdrawn.
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTimeout();
            }
        }, delayMs);
    }

    public void translate(long id, final String targetLanguage, String text, final TranslateResultListener listener) {
        // targetLanguage is captured and passed back, so one listener handling several languages
        // can tell the answers apart. A failure is dropped silently unless the listener also
        // implements TranslateErrorListener.
        translate(id, targetLanguage, text, new Answer() {
            @Override
            public void done(String translation, String sourceLanguage) {
                listener.onTranslated(translation, sourceLanguage, targetLanguage);
            }

            @Override
            public void failed(String response) {
                if (listener instanceof TranslateErrorListener) {
                    ((TranslateErrorListener) listener).onTranslateError(targetLanguage);
                }
            }
        });
    }

    public void translate(long id, final String targetLanguage, String text, final Translator translator) {
        // Works like the overload above, except that a failure passes on the raw response, and
        // only to a translator that also implements TranslateFailureListener.
        translate(id, targetLanguage, text, new Answer() {
            @Override
            public void done(String translation, String sourceLanguage) {
                translator.onTranslateSuccess(translation, sourceLanguage, targetLanguage);
            }

            @Override
            public void failed(String response) {
                if (translator instanceof TranslateFailureListener) {
                    ((TranslateFailureListener) translator).onTranslateFailure(response);
                }
            }
        });
    }

    private interface Answer {
        void done(String translation, String sourceLanguage);

        void failed(String response);
    }

    /**
     * Answers from the cache when this message was translated into the language before; else asks the server
     * (r=chat/translate, the text as the body) for {"translation", "source"} and keeps the answer. Id 0 names no
     * message (one's own text before the server numbered it), so such a text is neither looked up nor kept.
     */
    private void translate(final long id, final String targetLanguage, final String text, final Answer answer) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // A cache hit skips the request entirely. cached stays null on a miss and for id
                // 0.
                Pair<String, String> cached = id != 0 ? cache().queryTranslation(id, targetLanguage) : null;
                String response = null;
                try {
                    if (cached == null) {
                        // The text goes out as the UTF-8 request body, and the target language as
                        // a query parameter.
                        response = new HttpClient.RequestBuilder2(UnityChatPlugin.HttpHost)
                                .setParams("r", "chat/translate", "target", targetLanguage)
                                .setBody(text.getBytes("UTF-8"))
                                .getString();
                        // If the answer isn't JSON or lacks either key, response already holds the
                        // body, so failed receives it. If the request threw, response is still
                        // null.
                        JSONObject result = new JSONObject(response);
                        cached = new Pair<>(result.getString("translation"), result.getString("source"));
                        if (id != 0) {
                            cache().saveTranslation(id, targetLanguage, cached.first, cached.second);
                        }
                    }
                } catch (Exception e) {
                    // Any exception turns the whole result into a failure, even one thrown while
                    // saving to the cache after a translation was parsed.
                    cached = null;
                }
                final Pair<String, String> result = cached;
                final String failure = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            answer.done(result.first, result.second);
                        } else {
                            answer.failed(failure);
                        }
                    }
                });
            }
        });
    }

    private TranslateCacheHelper cache() {
        if (cache == null) {
            cache = new TranslateCacheHelper(UnityPlayer.currentActivity.getApplicationContext());
        }
        return cache;
    }

    /* Uploads the recorded clip, reporting progress, then hands the file on as ready. */
    public void addVoiceProgressListener(final String key, final VoiceProgressListener listener) {
        // Here the key is the local file path. The uploaded URL is ignored, and the listener gets
        // the path back.
        upload(key, onMain(listener::onProgress), url -> listener.onFileReady(key));
    }

    /* Uploads the clip and hands on the URL the server keeps it under. */
    public void addVoiceUrlListener(String key, final VoiceUrlListener listener) {
        // No progress listener is passed, and the listener gets the server's URL instead of the
        // path.
        upload(key, null, listener::onUrlReceived);
    }

    /* Uploads the picked photo, reporting progress, then hands the cached file on. */
    public void addPhotoProgressListener(final String key, final PhotoProgressListener listener) {
        upload(key, onMain(listener::onProgress), url -> listener.onPhotoSelected(key));
    }

    /* Hands an upload's progress to the listener on the main thread. */
    private HttpClient.ProgressListener onMain(final HttpClient.ProgressListener listener) {
        // Each value is posted separately, so progress reaches the listener on the main thread in
        // the order it was reported.
        return value -> main.post(() -> listener.onProgress(value));
    }

    private interface Uploaded {
        void uploaded(String url);
    }

    /* Sends the file at path to the server (r=chat/upload), whose answer is the URL it keeps it under. */
    private void upload(final String path, final HttpClient.ProgressListener progress, final Uploaded done) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole file is read into memory with Files.readAllBytes and sent as the
                    // body, with the bare file name as the name parameter. The response body is
                    // taken as the URL.
                    final String url = (String) new HttpClient.RequestBuilder2(UnityChatPlugin.HttpHost)
                            .setParams("r", "chat/upload", "name", new File(path).getName())
                            .setBody(Files.readAllBytes(new File(path).toPath()))
                            .postResponseWithProgress(progress).body;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            done.uploaded(url);
                        }
                    });
                } catch (Exception e) {
                    // On failure only a log line is written; neither done nor any listener is
                    // called.
                    Log.e("EventBus", "upload " + path, e);
                }
            }
        });
    }

    /**
     * Fetches the clip at the URL into the cache folder, once: a clip fetched before is answered at once. A null
     * listener only fetches ahead.
     */
    public void download(final String key, final VoiceDownloadListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local file name is derived from the URL by
                    // ChatFriendDialog.toCacheFileName.
                    final File file = new File(UnityApplication.getCacheDirPath(), ChatFriendDialog.toCacheFileName(key));
                    // Because the single worker runs downloads in order, a second request for a
                    // URL whose first fetch succeeded finds the file already there and skips the
                    // fetch.
                    if (!file.exists()) {
                        // Bytes go to a .part file first and are renamed only after the copy
                        // finishes, so the exists check never takes a half-written clip for a
                        // finished one.
                        File part = new File(file.getPath() + ".part");
                        try (InputStream in = new HttpClient.RequestBuilder2(key).getStream();
                             OutputStream out = new FileOutputStream(part)) {
                            in.transferTo(out);
                        }
                        part.renameTo(file);
                    }
                    if (listener != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is reported only once, as 1, right before completion;
                                // there are no intermediate values.
                                listener.onDownloadProgress(key, 1f);
                                listener.onDownloadComplete(key, file.getAbsolutePath());
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failed download is only logged, and the listener hears nothing.
                    Log.e("EventBus", "download " + key, e);
                }
            }
        });
    }
}
