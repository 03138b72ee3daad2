/*
 * Adapts the image picker's ImageLoader interface to Glide, which loads each path center-cropped
 * into the given view. The width and height arguments are ignored, and clearing the memory cache
 * does nothing.
 */
package cc.inches.fl.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

/**
 * 图片选择器用的 Glide 图片加载
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
