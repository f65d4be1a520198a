package com.calranix.sports.framework;

import android.os.Bundle;

/**
 * Lifecycle that ignores every event, refuses observers and reports a null status, so callers must
 * accept null from currentStatus.
 */
public class NoOpPageLifecycle implements IPageLifecycle {
    public NoOpPageLifecycle() {
    }

    @Override
    public void onInitialize(PageContext reason) {

    }

    public void onCreate(PageContext reason) {
    }

    public void onResume(PageContext reason) {
    }

    public void onPause(PageContext reason) {
    }

    public void onDestroy(PageContext reason) {
    }

    @Override
    public void onFinalize(PageContext page) {

    }

    public void onSaveInstanceState(PageContext reason, Bundle outState) {
    }

    public void onRestoreInstanceState(PageContext reason, Bundle savedInstanceState) {
    }

    @Override
    public boolean addObserver(LifecycleObserver observer) {
        return false;
    }

    public boolean removeObserver(LifecycleObserver observer) {
        return false;
    }

    @Override
    public PageStatus currentStatus() {
        return null;
    }
}
