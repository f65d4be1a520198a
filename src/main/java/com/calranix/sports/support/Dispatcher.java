/*
 * Runs each Runnable on one shared cached pool, which reuses idle threads and adds new ones
 * without a limit.
 */
package com.calranix.sports.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Dispatcher {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void dispatch(Runnable runnable) {
        executor.execute(runnable);
    }
}
