/*
 * A full-screen chat dialog that subclasses fill with pager content and a chat type and id. The
 * constructor sets up the window, inflates the shared layout, and wires the input bar to the emoji
 * and more-option menus, with this dialog as the listener for both. Text, voice and photo sends,
 * along with share actions, are passed on with the current chat type and id. A photo pick goes out
 * to a separate activity and comes back through the static onPhotoPicked. The photo is then
 * downscaled to a cached JPEG on a background thread before it is sent.
 */
package com.lorrotor.androidplugin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.unity3d.player.UnityPlayer;

import app.chat.message.ChatMessageManager;
import net.ChatFriendDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ChatDialogBase extends Dialog implements ChatInputBar.InputListener, ChatMessageListView.Listener, UnityActivity.PermissionListener {

    public ViewPager contentPager;
    public EmojiInputMenu emojiMenu;
    public MoreOptionMenu moreOptionMenu;
    public ChatInputBar inputBar;
    // Dialog waiting for the result of the image picker activity
    public static WeakReference pendingDialogRef = null;

    public ChatDialogBase(Context context) {
        super(context);

        Window window = getWindow();
        // Together with the MATCH_PARENT layout set after setContentView, this pins the dialog to
        // the full screen from the top-left corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must run before setContentView below, otherwise Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The keyboard starts hidden, and the window resizes when the keyboard opens so the input
        // bar stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(0xff000000));

        View av = ViewUtils.inflateLayout(context, "chat_view");
        setContentView(av);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(0);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // setDecorFitsSystemWindows exists only from API 30, so edge-to-edge mode needs both
        // conditions.
        if (KeyboardNotifyLayout.isEdgeToEdge() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        }
        initViews(av);
    }

    public void initViews(View v) {
        emojiMenu = (EmojiInputMenu) ViewUtils.findViewByName(v, "cv_emoji_menu");
        moreOptionMenu = (MoreOptionMenu) ViewUtils.findViewByName(v, "cv_more_menu");
        KeyboardNotifyLayout keyboardNotifyLayout = (KeyboardNotifyLayout) ViewUtils.findViewByName(v, "keyboard_notify");
        inputBar = (ChatInputBar) ViewUtils.findViewByName(v, "cv_input");
        // The input bar coordinates the keyboard and both menus. This dialog receives its send and
        // share callbacks.
        inputBar.attach(keyboardNotifyLayout, emojiMenu, moreOptionMenu, this);
        emojiMenu.setEmojiInputActionListener(inputBar);
        moreOptionMenu.setInputAction(this);
        ImageView ivBack = (ImageView) ViewUtils.findViewByName(v, "iv_back");
        ivBack.setOnClickListener(v1 -> dismiss());

        contentPager = (ViewPager) ViewUtils.findViewByName(v, "lv_content");
        setupPager(contentPager);
    }

    public abstract void setupPager(ViewPager vp);

    /**
     * Exceptions are swallowed so that a refresh arriving before the list view exists, or after it
     * is torn down, does nothing. In ChatTabDialog, for example, getMessageListView returns null
     * until the pager creates its page.
     */
    @Override
    public void refreshMessageList() {
        try {
            getMessageListView().refresh();
        } catch (Exception ignore) {
        }
    }

    public abstract int getChatType();

    public abstract ChatMessageListView getMessageListView();

    public abstract int getChatId();

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away.
        inputBar.hideKeyboard();
        super.dismiss();
    }

    @Override
    public int getChatCategory() {
        return getChatType();
    }

    @Override
    public void shareByMail() {
        UnityChatPlugin.showShareMailView(getChatType(), getChatId());
        resetInputBar();
    }

    @Override
    public void shareByGeneral() {
        UnityChatPlugin.showShareGeneralView(getChatType(), getChatId());
        resetInputBar();
    }

    @Override
    public void hide() {
        inputBar.hideKeyboard();
        super.hide();
    }

    @Override
    public void resetInputBar() {
        inputBar.collapseMenus();
    }

    @Override
    public void onPhotoPickRequested() {
        openPhotoPicker();
    }

    /**
     * The weak reference is stored before the activity starts, so that onPhotoPicked can locate
     * this dialog when the picker reports back. Any failure is only logged.
     */
    public void openPhotoPicker() {
        try {
            pendingDialogRef = new WeakReference(this);
            Intent intent = new Intent(UnityPlayer.currentActivity, ImagePickActivity.class);
            UnityPlayer.currentActivity.startActivity(intent);
            resetInputBar();
        } catch (Exception e) {
            Log.e("ChatDialogBase", "OpenPhotoPicker error", e);
        }
    }

    /**
     * The pending reference is read and cleared in one pass, so each pick is delivered at most
     * once. When the dialog is gone or the path is null, the callback still runs, so the caller is
     * always notified.
     */
    public static void onPhotoPicked(Uri path, Runnable callback) {
        Reference ref = pendingDialogRef;
        ChatDialogBase dialog = ref == null ? null : ((ChatDialogBase) ref.get());
        pendingDialogRef = null;
        if (dialog != null && path != null) {
            dialog.sendPhoto(path, callback);
        } else if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open emoji or more-option menu. Only a press with both
        // menus closed dismisses the dialog.
        if (emojiMenu.getVisibility() == View.VISIBLE) {
            resetInputBar();
        } else if (moreOptionMenu.getVisibility() == View.VISIBLE) {
            resetInputBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // This assumes the menu comes from a ListView registered for context menus, so menuInfo
        // carries the long-pressed position.
        AdapterView.AdapterContextMenuInfo adp = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ChatMessage message = (ChatMessage) ((ListView) v).getItemAtPosition(adp.position);
        // Messages of kind 2 get no menu. Kind 0 adds a copy entry. Other kinds start at the
        // second entry.
        if (message == null || message.getMessageKind() == 2) {
            menu.close();
            return;
        }
        if (message.getMessageKind() == 0) {
            menu.add(0, 0, 0, UnityChatPlugin.getLanguage("chat_copy")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    UnityChatPlugin.copyToClipboard(message.getText().toString());
                    return true;
                }
            });
        }
        // Own messages can only be deleted. Others can be reported and blocked or unblocked. Item
        // ids 0, 1 and 2 fix the menu order.
        if (message.isSelf()) {
            menu.add(0, 1, 1, UnityChatPlugin.getLanguage("delete")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The local store removes the message first, and then the plugin is told, with
                    // the message id included.
                    ChatMessageManager.getInstance().deleteMessage(message.getChannelType(), message.getIndex(), message.getLabel());
                    UnityChatPlugin.deleteMessage(message.getChannelType(), message.getIndex(), message.getLabel(), message.getMessageId());
                    return true;
                }
            });
        } else {
            menu.add(0, 1, 1, UnityChatPlugin.getLanguage("chat_report")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    new ReportDialog(getContext(), message.getMessageId()).show();
                    return true;
                }
            });
            // When isBlocked returns true for the sender, the Unblock entry is offered instead of
            // Block.
            boolean inBlackList = ChatDataManager.getInstance().isBlocked(message.getSenderUid());
            if (inBlackList) {
                menu.add(0, 2, 2, UnityChatPlugin.getLanguage("chat_unblock")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        UnityChatPlugin.deleteFromBlackList(message.data.sender);
                        return true;
                    }
                });
            } else {
                menu.add(0, 2, 2, UnityChatPlugin.getLanguage("chat_block")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        UnityChatPlugin.addToBlackList(message.data.sender);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void sendTextMessage(String text, boolean fromAndroid) {
        int chatType = getChatType();
        int chatId = getChatId();
        ChatMessageManager.getInstance().sendTextMessage(chatType, chatId, text, fromAndroid);
    }

    @Override
    public void sendVoiceMessage(String voiceFile, String wavFile, float duration) {
        int chatType = getChatType();
        int chatId = getChatId();
        ChatMessageManager.getInstance().sendVoiceMessage(chatType, chatId, voiceFile, wavFile, duration);
    }

    public final void sendPhoto(Uri data) {
        sendPhoto(data, null);
    }

    /**
     * A null URI runs the callback at once. Otherwise the callback runs after the background work,
     * whether the send succeeded or not.
     */
    public final void sendPhoto(Uri data, Runnable callback) {
        if (data == null) {
            if (callback != null)
                callback.run();
            return;
        }

        new AsyncTask<Void, Void, String>() {
            // These are written on the background thread and read in onPostExecute on the main
            // thread.
            int photoW, photoH;

            @Override
            protected String doInBackground(Void... voids) {
                InputStream source1 = null, source2 = null;
                File cacheFile = null;
                try {
                    // The cache file name is derived from the URI. An existing non-empty file is
                    // reused without decoding again; only its size is read, which the game hears.
                    String cacheName = ChatFriendDialog.toCacheFileName(data.toString());
                    String cacheDir = UnityApplication.getCacheDirPath();
                    cacheFile = new File(cacheDir, cacheName);
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        BitmapFactory.Options cached = new BitmapFactory.Options();
                        cached.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(source1 = new FileInputStream(cacheFile), null, cached);
                        photoW = cached.outWidth;
                        photoH = cached.outHeight;
                        return cacheFile.getAbsolutePath();
                    }

                    // The bounds-only decode consumes this stream, so a second stream is opened
                    // later for the real decode.
                    source1 = UnityPlayer.currentActivity.getBaseContext().getContentResolver().openInputStream(data);

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(source1, null, opts);
                    int rawH = opts.outHeight, rawW = opts.outWidth;
                    int minEdge = rawW < rawH ? rawW : rawH;
                    int maxEdge = rawW > rawH ? rawW : rawH;
                    // Halve the sample size while the halved image still exceeds 960x640 on both edges
                    int degree = 1;
                    if (maxEdge > 960 || minEdge > 640) {
                        while (maxEdge / 2 / degree > 960 && minEdge / 2 / degree > 640) {
                            degree *= 2;
                        }
                    }

                    source2 = UnityPlayer.currentActivity.getBaseContext().getContentResolver().openInputStream(data);
                    opts.inSampleSize = degree;
                    opts.inJustDecodeBounds = false;
                    Bitmap rawBitmap = BitmapFactory.decodeStream(source2, null, opts);
                    // The sampled size is fitted to the 640 and 960 bounds, and the result gives
                    // both the bitmap size and the dimensions reported with the message.
                    int[] size = ViewUtils.computeScaledSize(opts.outWidth, opts.outHeight, 640, 960);
                    photoW = size[0];
                    photoH = size[1];
                    Bitmap bitmap = Bitmap.createScaledBitmap(rawBitmap, photoW, photoH, false);
                    cacheFile.createNewFile();
                    try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    }
                    return cacheFile.getAbsolutePath();
                } catch (Throwable t) {
                    // A partly written cache file is deleted so that the non-empty check above
                    // cannot reuse it on the next attempt.
                    if (cacheFile != null) {
                        cacheFile.delete();
                    }
                    Log.e("tttt", "", t);
                    return null;
                } finally {
                    if (source1 != null)
                        try {
                            source1.close();
                        } catch (IOException ignored) {
                        }
                    if (source2 != null)
                        try {
                            source2.close();
                        } catch (IOException ignored) {
                        }
                }
            }

            @Override
            protected void onPostExecute(String path) {
                try {
                    if (path != null) {
                        int chatType = getChatType();
                        int chatId = getChatId();
                        ChatMessageManager.getInstance().sendPhotoMessage(chatType, chatId, path, photoW, photoH);
                    }
                } catch (Throwable t) {
                    Log.e("ChatDialogBase", "sendPhotoChatMessage error", t);
                } finally {
                    if (callback != null)
                        callback.run();
                }
            }
        }.execute();
    }

    @Override
    public void shareEquip() {
        UnityChatPlugin.showShareEquipView(getChatType(), getChatId());
        resetInputBar();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick can deliver no intent. A null URI inside the intent is handled by
        // sendPhoto.
        if (data == null) {
            return;
        }
        sendPhoto(data.getData());
    }

    @Override
    public void shareCoord() {
        UnityChatPlugin.showShareCoordView(getChatType(), getChatId());
        resetInputBar();
    }

    @Override
    public void onPermissionResult(String permission) {
        // Only the storage permission is handled. If a rationale is still allowed, a toast is
        // shown. Otherwise a snackbar offers a button that opens the app's system settings page.
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (rationale) {
                Toast.makeText(UnityPlayer.currentActivity, UnityChatPlugin.getLanguage("permission_request_3"), Toast.LENGTH_SHORT).show();
            } else {
                Snackbar.make(moreOptionMenu, UnityChatPlugin.getLanguage("permission_request_4"), Snackbar.LENGTH_SHORT)
                        .setAction(UnityChatPlugin.getLanguage("settings"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: scheme makes the details screen open for this app's
                                // package.
                                intent.setData(Uri.parse("package:" + UnityChatPlugin.getPackageName()));
                                UnityPlayer.currentActivity.startActivity(intent);
                            }
                        }).show();
            }
        }
    }
}
