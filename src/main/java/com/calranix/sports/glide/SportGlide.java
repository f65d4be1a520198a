/*
 * Entry point that returns one RequestManager per page, cached in the page under a fixed key.
 */
package com.calranix.sports.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.calranix.sports.framework.ScopeContext;

public final class SportGlide {

    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is stored, so no activity is referenced statically; init
        // must be called before with.
        SportGlide.appContext = context.getApplicationContext();
    }

    public static RequestManager with(ScopeContext page) {
        PageGlideHolder holder = (PageGlideHolder) page.get("SportsGlide.Key.Support");

        if (holder == null) {
            holder = new PageGlideHolder(page, appContext);
            page.put("SportsGlide.Key.Support", holder);
        }

        return holder.getRequestManager();
    }
}
