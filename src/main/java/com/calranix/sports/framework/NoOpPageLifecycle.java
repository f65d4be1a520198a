/*
 * IPageLifecycle that ignores every callback, for use where a lifecycle object is required but no
 * reaction is wanted.
 */
package com.calranix.sports.framework;

import android.os.Bundle;

public class NoOpPageLifecycle implements IPageLifecycle {
    public NoOpPageLifecycle() {
    }

    @Override
    public void onInitialize(PageContext page) {

    }

    public void onCreate(PageContext page) {
    }

    public void onResume(PageContext page) {
    }

    public void onPause(PageContext page) {
    }

    public void onDestroy(PageContext page) {
    }

    @Override
    public void onFinalize(PageContext page) {

    }

    public void onSaveInstanceState(PageContext page, Bundle outState) {
    }

    public void onRestoreInstanceState(PageContext page, Bundle savedInstanceState) {
    }

    @Override
    public boolean addObserver(LifecycleObserver observer) {
        // Observers are never accepted, so both addObserver and removeObserver report false.
        return false;
    }

    public boolean removeObserver(LifecycleObserver observer) {
        return false;
    }

    @Override
    public PageStatus currentStatus() {
        // Returns null rather than a PageStatus, so callers must handle null.
        return null;
    }
}
