/*
 * Presenter half of the pair: holds the attached view, scope context and page scope and offers
 * empty lifecycle hooks. The attach methods are package-private, so only framework classes in this
 * package wire them.
 */
package com.calranix.sports.framework;

public abstract class Presenter<V extends LogicalView> {

    private V view;
    private ScopeContext scopeContext;
    private PageScope pageScope;

    final void attachView(V view) {
        this.view = view;
    }

    final void attachScopeContext(ScopeContext scopeContext, PageScope pageScope) {
        this.scopeContext = scopeContext;
        this.pageScope = pageScope;
    }

    public final ScopeContext getScopeContext() {
        return this.scopeContext;
    }

    protected void onCreate() {
    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onDestroy() {

    }
}
