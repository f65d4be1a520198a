/*
 * Tracks one page's status and drives two kinds of listeners: observers told about create, resume,
 * pause and destroy, and cancel handles registered for the page's lifetime. Each lifecycle
 * callback stores the new status and dispatches it. Once the status is Destroy or Finalize, every
 * handle is cancelled and both collections are emptied, and handles registered afterwards are
 * cancelled right away. Initialize and Finalize notify no observer, and the instance-state
 * callbacks do nothing.
 */
package com.calranix.sports.framework.internal.page;

import android.os.Bundle;
import android.support.annotation.RestrictTo;

import com.calranix.sports.framework.IPageLifecycle;
import com.calranix.sports.framework.LifecycleObserver;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.framework.Registrar;
import com.calranix.sports.framework.internal.tools.FrameworkLog;
import com.calranix.sports.framework.cancel.CancelHandle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PageLifecycleImpl implements IPageLifecycle, Registrar {

    private List<CancelHandle> cancellables = new ArrayList<>();
    private Set<LifecycleObserver> observers = new HashSet<>();

    /**
     * Null until the first callback, so isDestroyed() is false and register() stores handles
     * before any event arrives.
     */
    private PageStatus status;

    @Override
    public void onInitialize(PageContext page) {
        status = PageStatus.Initialize;
        dispatchStatus(page);
    }

    @Override
    public void onCreate(PageContext page) {
        status = PageStatus.Create;
        dispatchStatus(page);
    }

    @Override
    public void onResume(PageContext page) {
        status = PageStatus.Resume;
        dispatchStatus(page);
    }

    @Override
    public void onPause(PageContext page) {
        status = PageStatus.Pause;
        dispatchStatus(page);
    }

    @Override
    public void onDestroy(PageContext page) {
        status = PageStatus.Destroy;
        dispatchStatus(page);
    }

    @Override
    public void onFinalize(PageContext page) {
        status = PageStatus.Finalize;
        dispatchStatus(page);
    }

    @Override
    public void onSaveInstanceState(PageContext page, Bundle bundle) {

    }

    @Override
    public void onRestoreInstanceState(PageContext page, Bundle bundle) {

    }

    @Override
    public boolean addObserver(LifecycleObserver observer) {
        // Backed by a HashSet, so adding an observer already present returns false and it is still
        // notified only once per event.
        return observers.add(observer);
    }

    @Override
    public PageStatus currentStatus() {
        return status;
    }

    @Override
    public void register(CancelHandle handle) {
        if (handle == null)
            return;

        if (isDestroyed()) {
            handle.cancel();
            FrameworkLog.trace("LiveHandler", this + "#bind cancel: " + handle);
            return;
        }

        // Duplicates are detected with equals(), so a handle registered twice is stored and
        // cancelled once.
        if (!cancellables.contains(handle))
            cancellables.add(handle);
    }

    @Override
    public boolean isDestroyed() {
        return status == PageStatus.Destroy || status == PageStatus.Finalize;
    }

    private void dispatchStatus(PageContext page) {
        notifyObservers();
        // Observers are notified before cancellation, so on Destroy they receive onDestroy()
        // before the handles are cancelled and the observer set is cleared. A Finalize after
        // Destroy then finds both collections empty.
        if (isDestroyed())
            cancelAll();
    }

    private void notifyObservers() {
        for (final LifecycleObserver observer : observers) {
            if (status == PageStatus.Create) {
                observer.onCreate();
            } else if (status == PageStatus.Resume) {
                observer.onResume();
            } else if (status == PageStatus.Pause) {
                observer.onPause();
            } else if (status == PageStatus.Destroy) {
                observer.onDestroy();
            }
        }
    }

    private void cancelAll() {
        // Iterates over a copy so changes to cancellables made during a cancel() call cannot break
        // the loop.
        for (final CancelHandle handle : new ArrayList<>(cancellables)) {
            if (handle != null) {
                handle.cancel();
                FrameworkLog.trace("LiveHandler", this + "#dispatcheDestroyed cancel: " + handle);
            }
        }
        cancellables.clear();
        observers.clear();
    }
}
