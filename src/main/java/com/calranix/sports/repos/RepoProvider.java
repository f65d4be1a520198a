/*
 * Creates one instance per BasePresenter subclass on first request, calls its onInit, and caches
 * it, so later calls return that same initialized object. Lookups and creation are serialized on
 * the cache map's monitor.
 */
package com.calranix.sports.repos;

import com.calranix.sports.framework.base.BasePresenter;

public class RepoProvider {

    private static final android.support.v4.util.ArrayMap<Class, BasePresenter> repoCache = new android.support.v4.util.ArrayMap<>();
    
    public static <T extends BasePresenter> T getRepo(Class<T> repoClass) {
        synchronized (repoCache) {
            BasePresenter presenter = repoCache.get(repoClass);
            if (presenter == null) {
                try {
                    // This needs an accessible no-argument constructor. On either caught exception
                    // the trace is printed, null is returned and nothing is cached, so the next
                    // call tries again.
                    presenter = repoClass.newInstance();
                    presenter.onInit();
                    repoCache.put(repoClass, presenter);
                    return (T) presenter;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return (T) presenter;
        }
    }

}
