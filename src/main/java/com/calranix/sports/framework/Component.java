/*
 * Creates its logical view inside a given container and forwards scope and lifecycle calls to its
 * view and presenter. The expected order is attachScopeContext, then a single initialize, which
 * creates view and presenter, cross-wires them with the stored scope and inflates the view into
 * the container, then the lifecycle calls. Each lifecycle call also drives the wrapped scope
 * context's lifecycle: before the view and presenter on create, resume and destroy, and after them
 * on pause.
 */
package com.calranix.sports.framework;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calranix.sports.framework.internal.ScopeContextWrapper;
import com.calranix.sports.framework.internal.tools.FrameworkLog;
import com.calranix.sports.framework.internal.tools.RevealUtil;

/**
 * Self-contained piece of a page with an optional view and presenter, driven by ComponentManager
 * through its onCreate, onResume, onPause and onDestroy methods.
 */
public abstract class Component<V extends LogicalView, P extends Presenter> {

    private P presenter;
    private V logicalView;
    /**
     * Set only at the end of initialize; a second initialize call throws.
     */
    volatile boolean initialized = false;
    private ViewGroup container;

    /**
     * Always a non-null ScopeContextWrapper once attached, even when null was passed in, so the
     * null checks below matter only before attachment.
     */
    private ScopeContextWrapper scopeContext;
    private PageScope pageScope;

    public V getLogicalView() {
        return this.logicalView;
    }


    public Component(ViewGroup container) {
        this.container = container;
    }

    void initialize() {
        if (initialized)
            throw new IllegalStateException("Component only allows initial once");
        if (this.logicalView == null) {
            this.logicalView = createLogicalView();
        }
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        // bindViews runs before inflation, so the presenter already holds the scope when
        // createView runs.
        bindViews(logicalView, presenter);
        if (this.logicalView != null) {
            // When there is a logical view the container must be non-null, since its context
            // supplies both attachContext and the inflater.
            this.logicalView.attachContext(this.container.getContext());
            LayoutInflater inflater = LayoutInflater.from(this.container.getContext());
            logicalView.view = this.logicalView.createView(inflater, this.container);
            RevealUtil.addTag(getClass().getSimpleName(), this.container);
            if (this.logicalView.view == null) {
                Log.w("Component", "mLogicalView.mView is null");
            }
        }
        this.initialized = true;
    }

    protected void bindViews(V logicalView, P presenter) {
        if (logicalView != null) {
            logicalView.attachPresenter(presenter);
        }
        if (presenter != null) {
            presenter.attachScopeContext(this.scopeContext, this.pageScope);
            presenter.attachView(logicalView);
        }
    }

    protected P createPresenter() {
        return null;
    }

    protected V createLogicalView() {
        return null;
    }

    final void attachScopeContext(ScopeContext scopeContext, PageScope pageScope) {
        FrameworkLog.trace("Component", this + " attachScopeContext ");
        this.scopeContext = new ScopeContextWrapper(scopeContext);
        this.pageScope = pageScope;
        // Before initialize the presenter does not exist yet, so this forwards only when the scope
        // is attached after initialize.
        if (this.presenter != null) {
            this.presenter.attachScopeContext(this.scopeContext, this.pageScope);
        }
    }

    protected void onCreate() {
        // pageScope must already be attached, because each lifecycle method reads its name for the
        // trace tag.
        FrameworkLog.trace(this.pageScope.getName() + "@Component", this + " onCreate ");
        if (this.scopeContext != null) {
            this.scopeContext.getLifecycle().onCreate(null);
        }
        if (logicalView != null) {
            // Binds against the view stored by initialize, so initialize must have run first.
            ButterKnife.bind(logicalView, logicalView.getView());
            logicalView.onCreate();
        }
        if (this.presenter != null) {
            this.presenter.onCreate();
        }
    }

    protected void onResume() {
        FrameworkLog.trace(this.pageScope.getName() + "@Component", this + " onResume ");
        if (this.scopeContext != null) {
            this.scopeContext.getLifecycle().onResume(null);
        }
        if (this.logicalView != null) {
            this.logicalView.onResume();
        }
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    protected void onPause() {
        FrameworkLog.trace(this.pageScope.getName() + "@Component", this + " onPause ");
        if (this.logicalView != null) {
            this.logicalView.onPause();
        }
        if (this.presenter != null) {
            this.presenter.onPause();
        }
        if (this.scopeContext != null) {
            this.scopeContext.getLifecycle().onPause(null);
        }
    }

    protected void onDestroy() {
        FrameworkLog.trace(this.pageScope.getName() + "@Component", this + " onDestroy ");
        if (this.scopeContext != null) {
            this.scopeContext.getLifecycle().onDestroy(null);
        }
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
        if (this.logicalView != null) {
            this.logicalView.onDestroy();
        }
        // Destroyed components go to the reference watcher, subject to Framework's enable flags.
        Framework.watchReference(this);
    }

    public ScopeContext getScopeContext() {
        return this.scopeContext;
    }
}
