/*
 * Renders a photo message and opens it full-screen on tap. bind picks the image source and loads
 * it with Glide, and for the user's own photos that are not yet complete it registers this holder
 * so onReady can reload the row. The click handler builds a one-image list and shows it in
 * PhotoViewerDialog.
 */
package app.chat.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chat.message.PhotoChatMessage;
import app.viewer.PhotoViewerDialog;
import com.bumptech.glide.Glide;
import com.lorrotor.androidplugin.ChatDialogBase;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.ChatMessageListView;
import com.lorrotor.androidplugin.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotoHolder extends ChatItemHolder implements PhotoChatMessage.PhotoListener {

    public ImageView photoView;
    public PhotoChatMessage item;
    public PhotoHolder(View root_view) {
        super(root_view);
        photoView=(ImageView)ViewUtils.findViewByName(root_view,"iv_chat_photo");
        photoView.setOnClickListener((v)->{
            String keyStr=item.getPhotoKey();
            String localPath=item.getTitle();
            // The photo key wins when it is non-empty; otherwise the local path stored as the
            // title is used, the same rule as in bind.
            String path=TextUtils.isEmpty(keyStr)?localPath:keyStr;
            List<String> thumbs=new ArrayList<>();
            thumbs.add(path);
            // The viewer's Send goes to the chat window whose list holds this row.
            ViewParent list=v.getParent();
            while(list!=null&&!(list instanceof ChatMessageListView)) list=list.getParent();
            // If no ChatMessageListView ancestor is found, pendingDialogRef is left as it was.
            if(list!=null) ChatDialogBase.pendingDialogRef=new WeakReference(((ChatMessageListView)list).listener);
            PhotoViewerDialog photoViewerDialog=new PhotoViewerDialog(context,thumbs,0);
            photoViewerDialog.show();
        });
    }

    @Override
    public void applyLayout(FrameLayout parent) {
        ViewUtils.inflateLayoutInto(parent,"chatitem_photo",true);
    }

    @Override
    public void bind(ChatMessage msg) {
        super.bind(msg);
        item=(PhotoChatMessage)msg;
        String keyStr=item.getPhotoKey();
        String localPath=item.getTitle();
        String path=TextUtils.isEmpty(keyStr)?localPath:keyStr;
        if(!item.isTranslationComplete()&&item.isSelf()) {
            item.setListener(this);
        }
        // The request is sized to 270 by 360 and scaled to fit within that box.
        Glide.with(context).load(path).override(270,360).fitCenter().into(photoView);
    }

    @Override
    public void onReady(PhotoChatMessage msg) {
        // A holder can be rebound to another message while an earlier message still holds it as
        // listener, so only a match with the current item triggers a rebind.
        if(msg.equals(item))
        {
            bind(msg);
        }
    }

    @Override
    public void onProgress(PhotoChatMessage msg, float progress) {

    }
}
