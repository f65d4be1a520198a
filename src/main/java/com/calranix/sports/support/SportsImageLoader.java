/*
 * displayImage both starts the Glide load and remembers the application context that
 * clearMemoryCache needs. Clearing before the first display therefore does nothing.
 */
package com.calranix.sports.support;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ImagePicker's loader, backed by Glide. Paths are local files, so they load as File models.
 */
public class SportsImageLoader implements ImageLoader {

    private Context appContext;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        appContext = activity.getApplicationContext();
        DrawableRequestBuilder<File> request = Glide.with(activity).load(new File(path)).centerCrop();
        // Only a positive width and height fix the decode size. Otherwise Glide sizes the request
        // from the target ImageView.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
