package com.calranix.sports.framework.base;

import com.calranix.sports.framework.ScopeContext;

import io.reactivex.disposables.Disposable;

/**
 * Base of the repositories: work started for a scope ends when that scope is destroyed.
 */
public abstract class BasePresenter {

    /** Runs once, right after the repository is created. */
    public void onInit() {
        init();
    }

    public void init() {
    }

    protected void addDisposable(ScopeContext scope, Disposable disposable) {
        addCancelHandle(scope, disposable::dispose);
    }

    protected void bind(ScopeContext scope, Disposable disposable) {
        addDisposable(scope, disposable);
    }

    /** With a null scope the handle is not registered and the work runs to its end. */
    protected void addCancelHandle(ScopeContext scope, CancelHandle handle) {
        if (scope != null) scope.getRegistrar().register(handle);
    }
}
