/*
 * Stops callers off the main thread with an IllegalStateException before any view or fragment
 * work.
 */
package com.calranix.sports.framework.conductor.internal;

import android.os.Looper;

public final class ThreadUtils {

    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
