/*
 * Appends the target size to string image URLs and hands the resulting Uri to Glide's
 * Uri-to-InputStream loader for fetching.
 */
package com.calranix.sports.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class UPaiYunUriLoader implements ModelLoader {

    private final ModelLoader<Uri, InputStream> delegate;

    public UPaiYunUriLoader(Context context, ModelLoader<Uri, InputStream> delegate) {
        this.delegate = delegate;
    }

    public DataFetcher<InputStream> buildFetcher(String url, int width, int height) {
        // For the url img/a.jpg and a 200x100 target, the Uri becomes img/a.jpg!/both/200x100.
        Uri uri = Uri.parse(url + "!/both/" + width + "x" + height);
        return delegate.getResourceFetcher(uri, width, height);
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // The model must be a String: the factory registers this loader only for String models,
        // and any other type throws ClassCastException.
        return buildFetcher((String) model, width, height);
    }

    public static class Factory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // Asks Glide for its registered Uri loader to use as the delegate.
            return new UPaiYunUriLoader(context, multiFactory.buildModelLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing
        }
    }
}
