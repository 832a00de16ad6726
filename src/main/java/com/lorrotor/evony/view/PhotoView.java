/*
 * An ImageView fixed to FIT_CENTER, so each photo scales wholly into the page and is letterboxed
 * where its shape differs.
 */
package com.lorrotor.evony.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One full-screen page of the photo viewer (PhotoPagerAdapter): an ImageView that glide loads the photo into,
 * fitted to the page with its aspect ratio kept.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
