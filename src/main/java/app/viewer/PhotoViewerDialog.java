/*
 * Full-screen black dialog that pages through a list of images with a ViewPager and offers back
 * and send buttons. The constructor copies the given list into images and configures the window.
 * It then inflates the layout named view_image and looks up its views by name. Finally it hands
 * images to a PhotoPagerAdapter, so the pager and the send handler index the same list.
 */
package app.viewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.gallery.PhotoPagerAdapter;

import com.lorrotor.androidplugin.ChatDialogBase;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewerDialog extends Dialog
{
    public ArrayList images;
    public ViewPager viewPager;
    public Button sendButton;

    public PhotoViewerDialog(Context context, List imageList, int startIndex)
    {
        super(context);
        // Copying the list means later changes to the caller's list do not reach the pager.
        images = new ArrayList();
        images.clear();
        images.addAll(imageList);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before the content is set, so this call
        // must precede setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        View root = ViewUtils.inflateLayout(context, "view_image");
        setContentView(root);
        // Setting the layout after the content stretches the dialog over the whole screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        viewPager = (ViewPager)ViewUtils.findViewByName(root, "view_pager");
        sendButton = (Button) ViewUtils.findViewByName(root, "bt_action_send");
        sendButton.setText(UnityChatPlugin.getLanguage("send"));
        // Send hands the photo on show to the chat window that opened the viewer (or waits for a pick), then closes the viewer.
        sendButton.setOnClickListener((view)->{
            Object image = images.get(viewPager.getCurrentItem());
            // A non-Uri entry is treated as a file path and turned into a file Uri with
            // Uri.fromFile.
            ChatDialogBase.onPhotoPicked(image instanceof Uri ? (Uri)image : Uri.fromFile(new File(image.toString())), this::dismiss);
        });
        View backButton = ViewUtils.findViewByName(root, "iv_action_back");
        backButton.setOnClickListener((view)->{
            dismiss();
        });
        viewPager.setAdapter(new PhotoPagerAdapter(images));
        // A startIndex at or beyond the list size is ignored, and the pager stays on its first
        // page.
        if ((images != null) && (startIndex < images.size()))
        {
            viewPager.setCurrentItem(startIndex);
        }
    }
}
