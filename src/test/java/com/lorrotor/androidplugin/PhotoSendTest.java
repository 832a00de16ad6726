/*
 * Tests the photo path from a chat tab dialog. The more-options photo item launches
 * ImagePickActivity, the test plays the system picker's reply, and it then waits on a captured
 * System.out for the game's sendPhotoChatMessage call. setUp starts GameServer, installs a fresh
 * activity and a user with uid 1, clears chat sessions and shows a ChatTabDialog for chat 2,
 * session 42. System.out is redirected only after all of that, so setup output is not counted.
 * Messages are read back from ChatMessageManager under the same 2 and 42.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

import app.chat.message.ChatMessageManager;
import app.chat.message.PhotoChatMessage;
import app.model.ProfileMessage;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSendTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty buffer.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Holds the real stream, taken before setUp redirects it, for tearDown to put back.
     */
    PrintStream stdout = System.out;
    ChatTabDialog dialog;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        UnityChatPlugin.myself = new ProfileMessage();
        UnityChatPlugin.myself.uid = 1;
        // Clearing sessions makes index 0 of getMessages(2, 42) this test's own photo.
        ChatMessageManager.getInstance().clearSessions();
        dialog = new ChatTabDialog(UnityPlayer.currentActivity, 2, 42);
        dialog.show();
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    /* The more-options photo item starts ImagePickActivity, whose system picker answers with the result given. */
    ImagePickActivity pick(int result, Intent data) {
        // Clicking the photo item is expected to start the picker on the current activity, and the
        // next started intent is that request.
        dialog.moreOptionMenu.photoItem.performClick();
        Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        // The picker is built from the started intent, so it sees the extras the photo item put in
        // it.
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, started).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // receiveResult hands the picker the system picker's answer, as if it came back from
        // ACTION_GET_CONTENT.
        shadowOf(picker).receiveResult(request, result, data);
        return picker;
    }

    /* A width x height PNG in the app's files, as the picker hands it over. */
    static Uri png(int width, int height) throws Exception {
        // The file name comes from the size, for example 2000x1500.png, so images of different
        // sizes do not overwrite each other.
        File image = new File(UnityPlayer.currentActivity.getFilesDir(), width + "x" + height + ".png");
        try (FileOutputStream stream = new FileOutputStream(image)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return Uri.fromFile(image);
    }

    /* Waits until the game heard sendPhotoChatMessage that many times. */
    void awaitSends(int count) throws InterruptedException {
        // Splitting with limit -1 keeps trailing empty parts, so k occurrences give k + 1 parts.
        // The loop runs while parts ≤ count, that is, until more than count sends. It stops after
        // at most 100 × 50 ms = 5 s and does not fail on timeout, leaving that to the asserts
        // after it.
        for (int i = 0; i < 100 && out.toString().split("sendPhotoChatMessage", -1).length <= count; i++) {
            Thread.sleep(50);
            // Idling lets callbacks that the upload work posted to the main thread run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /* A picked 2000x1500 image lands in the chat, is uploaded, and the game hears it scaled within 960x640; picked again,
       its cached JPEG goes out with the same size. */
    @Test
    public void pickedPhotoIsScaledAndSent() throws Exception {
        Uri image = png(2000, 1500);
        ImagePickActivity picker = pick(Activity.RESULT_OK, new Intent().setData(image));
        awaitSends(1);
        assertTrue(picker.isFinishing());
        PhotoChatMessage photo = (PhotoChatMessage) ChatMessageManager.getInstance().getMessages(2, 42).get(0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The photo key is read as a file path holding the stored image.
        try (FileInputStream stream = new FileInputStream(photo.getPhotoKey())) {
            BitmapFactory.decodeStream(stream, null, bounds);
        }
        // Decoding only the bounds gives the stored size without loading pixels, and the failure
        // message shows the actual size.
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth <= 960 && bounds.outHeight <= 640);
        // size is the tail the game hears, "|key|width|height", which both sends are later
        // expected to carry.
        String sent = "sendPhotoChatMessage 2|42|", size = "|" + photo.getPhotoKey() + "|" + bounds.outWidth + "|" + bounds.outHeight;
        // r=chat%2Fupload is the upload route as it appears URL-encoded in the log.
        assertTrue(out.toString(), out.toString().contains("r=chat%2Fupload") && out.toString().contains(sent));
        // The same Uri is picked a second time.
        pick(Activity.RESULT_OK, new Intent().setData(image));
        awaitSends(2);
        // Pattern.quote treats the key's dots and the pipes literally. Exactly two matches means
        // both sends carried the same key and size.
        assertEquals(out.toString(), 2, out.toString().split(java.util.regex.Pattern.quote(size), -1).length - 1);
    }

    /* Send in the viewer that a photo row opened puts that photo out again into the row's chat, and closes the viewer. */
    @Test
    public void viewerSendsItsPhotoToTheRowsChat() throws Exception {
        pick(Activity.RESULT_OK, new Intent().setData(png(400, 300)));
        awaitSends(1);
        // Clicking the photo in the message list opens the viewer dialog.
        ViewUtils.findViewByName(dialog.getMessageListView(), "iv_chat_photo").performClick();
        // The viewer is the most recent dialog because it opened after the chat tab.
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewUtils.findViewByName(viewer.getWindow().getDecorView(), "bt_action_send").performClick();
        awaitSends(2);
        assertFalse(viewer.isShowing());
        assertEquals(2, ChatMessageManager.getInstance().getMessages(2, 42).size());
        // The pipes are escaped because split reads its argument as a regex.
        assertEquals(out.toString(), 2, out.toString().split("sendPhotoChatMessage 2\\|42\\|", -1).length - 1);
    }

    /* A cancelled pick sends nothing, yet the picker still finishes. */
    @Test
    public void cancelledPickSendsNothing() throws Exception {
        ImagePickActivity picker = pick(Activity.RESULT_CANCELED, null);
        // A cancel produces no output to wait on, so the test gives the worker a fixed 200 ms and
        // then idles the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertTrue(ChatMessageManager.getInstance().getMessages(2, 42).isEmpty());
        assertFalse(out.toString(), out.toString().contains("sendPhotoChatMessage"));
    }
}
