/*
 * Plays a gallery pick from end to end. pick taps the photo item of the open more-options menu,
 * builds the ImagePickActivity the tap started, and finds the request that activity started for a
 * result. It writes a PNG drawn by draw into the app's files directory and returns it as the
 * picked URI. It then polls the main looper until ImagePickActivity finishes or about five seconds
 * pass, and tears the activity down. The menu must already be shown, and
 * UnityPlayer.currentActivity must be set.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lorrotor.androidplugin.ImagePickActivity;
import com.lorrotor.androidplugin.MoreOptionMenu;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example-only helper for example/photo.txt: the player taps the more-options menu's photo item and picks, in the
 * system's picker that ImagePickActivity starts, an image made here.
 */
public class Photos {
    /* Taps the photo item of the shown more-options menu, then answers the picker with a width x height image. */
    public static void pick(int width, int height) throws Exception {
        View top = HostExample.topWindow();
        // The cast throws if the id names another view type; if the menu is not shown, find
        // returns null and the next line throws.
        MoreOptionMenu menu = (MoreOptionMenu) HostExample.find(top, HostExample.id(top, "cv_more_menu"));
        menu.photoItem.performClick();
        Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        System.out.println("started " + started.getComponent().getClassName());
        // Built from the intent the tap started, so the picker gets the extras the plugin put on
        // it.
        ActivityController<ImagePickActivity> controller = Robolectric.buildActivity(ImagePickActivity.class, started).setup();
        ImagePickActivity picker = controller.get();
        // The same request is passed back to receiveResult below, so the result answers this exact
        // request.
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        System.out.println("picker " + request.getAction() + " " + request.getType());
        // Overwrites picked.png on every call.
        File image = new File(UnityPlayer.currentActivity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            draw(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picked " + image + " (" + width + "x" + height + ")");
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The photo is scaled off the main thread; ImagePickActivity finishes after, and the system then ends it.
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            // At most 100 rounds of 50 ms, about 5 s in all; each round idles the main looper so
            // callbacks posted by the scaling run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("ImagePickActivity finished: " + picker.isFinishing());
        // Finishes the lifecycle whether or not the activity finished in time.
        controller.pause().stop().destroy();
    }

    /* A landscape to tell apart: sky, sun, hills. */
    static Bitmap draw(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(Color.rgb(100, 180, 240));
        paint.setColor(Color.rgb(255, 210, 40));
        // All sizes scale with the image: at 400x300 the sun sits at (300, 90) with radius 45. The
        // hill centres lie below the bottom edge (y = 1.1h and 1.2h), so only their tops show.
        canvas.drawCircle(width * 0.75f, height * 0.3f, height * 0.15f, paint);
        paint.setColor(Color.rgb(60, 160, 70));
        canvas.drawCircle(width * 0.3f, height * 1.1f, height * 0.6f, paint);
        canvas.drawCircle(width * 0.8f, height * 1.2f, height * 0.55f, paint);
        return bitmap;
    }
}
