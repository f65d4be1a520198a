/*
 * Glide module that routes String models to InputStream through UPaiYunUriLoader and leaves the
 * builder options at their defaults.
 */
package com.calranix.sports.glide;

import android.content.Context;
import android.support.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Keep stops code shrinking from removing or renaming this class, since Glide creates modules
 * reflectively.
 */
@Keep
public class SportGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // do nothing
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(String.class, InputStream.class, new UPaiYunUriLoader.Factory());
    }
}
