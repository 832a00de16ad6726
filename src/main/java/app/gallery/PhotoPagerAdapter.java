/*
 * Feeds a ViewPager with full-size PhotoView pages, which Glide fills from a Uri or from an
 * entry's string form. instantiateItem builds the page for one entry, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the same view.
 */
package app.gallery;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lorrotor.evony.view.PhotoView;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter
{
    public List items;

    public PhotoPagerAdapter(List list)
    {
        // The list is kept by reference, so getCount and instantiateItem read the caller's list
        // directly.
        items = list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int index, @NonNull Object object)
    {
        viewGroup.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup rootGroup, int index)
    {
        PhotoView item = new PhotoView(rootGroup.getContext());
        rootGroup.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Object object = items.get(index);
        // Items are either content Uris or anything whose string form is a path/URL
        if (object instanceof Uri)
        {
            Glide.with(item).load((Uri)object).into(item);
        }
        else
        {
            String filePath = object.toString();
            Log.i("unity", "filePath: " + filePath);
            Glide.with(item).load(filePath).into(item);
        }
        return item;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj)
    {
        return view == obj;
    }
}
