/*
 * Starts Glide loads of a URL into an ImageView, adding the placeholder and error drawables only
 * when their resource id is nonzero. The WebP variant also attaches a fit-center transform for
 * WebP drawables. The two-argument loadImage goes through that variant with neither drawable, not
 * through the four-argument loadImage.
 */
package app.image;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

public abstract class ImageLoader
{
    /**
     * One instance is shared by every loadWebpImage call rather than built per load.
     */
    public static final Transformation fitCenter = new FitCenter();

    public static void loadImage(ImageView iv, String url, @DrawableRes int placeholder, @DrawableRes int err)
    {
        RequestBuilder builder = Glide.with(iv.getContext()).load(url);
        if (placeholder != 0)
        {
            builder = (RequestBuilder) builder.placeholder(placeholder);
        }
        if (err != 0)
        {
            builder = (RequestBuilder) builder.error(err);
        }
        builder.into(iv);
    }

    public static void loadWebpImage(ImageView iv, String url, @DrawableRes int placeholder, @DrawableRes int err)
    {
        // optionalTransform applies only when the decoded resource is a WebpDrawable, and other
        // results load without it.
        RequestBuilder builder = (RequestBuilder) Glide.with(iv.getContext())
                .load(url)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(fitCenter));
        if (placeholder != 0)
        {
            builder = (RequestBuilder) builder.placeholder(placeholder);
        }
        if (err != 0)
        {
            builder = (RequestBuilder) builder.error(err);
        }
        builder.into(iv);
    }

    public static void loadImage(ImageView iv, String url)
    {
        loadWebpImage(iv, url, 0, 0);
    }
}
