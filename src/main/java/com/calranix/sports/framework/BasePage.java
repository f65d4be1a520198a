/*
 * Page base class driven by PageWrapper's callbacks that keeps a scope context, a page scope, an
 * optional presenter and logical view, and a ComponentManager in step with the page. onStartPage
 * builds the scope objects, registers the scope lifecycle and creates and cross-wires presenter
 * and view. onCreate then binds views and forwards create, onResume, onPause and onDestroy fan out
 * to components, presenter and view, and onStopPage tears the scopes down. As a RouteHandler it
 * turns requests that target a PageWrapper subclass into pushed pages. Several hooks only add
 * trace logging.
 */
package com.calranix.sports.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calranix.sports.framework.internal.ScopeContextImpl;
import com.calranix.sports.framework.internal.page.PageWrapper;
import com.calranix.sports.framework.internal.tools.FrameworkLog;
import com.calranix.sports.router.Request;
import com.calranix.sports.router.DispatchResult;
import com.calranix.sports.router.RouteHandler;

import java.util.LinkedList;

public abstract class BasePage<V extends LogicalView, P extends Presenter>
        extends PageWrapper implements RouteHandler {
    /**
     * Package-visible and settable ahead of time; onStartPage creates a presenter only when this
     * is still null.
     */
    P presenter;
    V logicalView;
    private PageScope pageScope;
    private ScopeContextImpl scopeContext;

    private ComponentManager componentManager = new ComponentManager();

    public BasePage() {
        super();
    }

    public BasePage(Bundle args) {
        super(args);
    }

    protected P createPresenter() {
        return null;
    }

    protected V createLogicalView(View view) {
        return null;
    }

    protected P getPresenter() {
        return presenter;
    }

    /**
     * Fallback layout source for createView, used when there is no logical view or it yields null;
     * it delegates to onCreateView.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) { return onCreateView(inflater, container); }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = null;
        // A logical view gets first say over the page's view, and createContentView runs only if
        // that produces null.
        if (logicalView != null) {
            view = logicalView.createView(inflater, container);
        }
        if (view == null) {
            view = createContentView(inflater, container);
        }
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        FrameworkLog.trace(getPageName(), this + " onCreate start");
        onStart();
        FrameworkLog.trace(getPageName(), this + " onCreate end");
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        FrameworkLog.trace(getPageName(), this + " onResume");
    }

    @Override
    protected void onLeave() {
        super.onLeave();
        FrameworkLog.trace(getPageName(), this + " onStop");
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        FrameworkLog.trace(getPageName(), this + " onDestroy");
    }

    protected void onStart() {
    }

    protected final void addComponent(Component component) {
        FrameworkLog.trace(getPageName(), this + " addComponent of " + component.getClass().getSimpleName());
        // Attaching before addComponent matters: the manager's initialize call passes the stored
        // scope to the presenter it creates. If the manager rejects the component, the attachment
        // is undone with nulls.
        component.attachScopeContext(scopeContext, pageScope);
        boolean success = componentManager.addComponent(component);
        if (!success) {
            component.attachScopeContext(null, null);
        }
    }

    public final ScopeContext getScopeContext() {
        return this.scopeContext;
    }

    @Override
    protected void onStartPage() {
        super.onStartPage();
        FrameworkLog.trace(getPageName(), this + " onInitialize start ");
        this.pageScope = new PageScope(getPageName(), null, Framework.getWatcher(), new LinkedList<>());
        this.scopeContext = new ScopeContextImpl(this);
        addLifecycle(this.scopeContext.getLifecycle());
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        if (this.logicalView == null) {
            // The page's own getView result is handed to createLogicalView.
            this.logicalView = createLogicalView(getView());
        }
        if (this.logicalView != null) {
            this.logicalView.attachContext(getBaseContext());
            this.logicalView.attachPresenter(this.presenter);
        }
        if (this.presenter != null) {
            this.presenter.attachScopeContext(this.scopeContext, this.pageScope);
            this.presenter.attachView(this.logicalView);
        }
        FrameworkLog.trace(getPageName(), this + " onInitialize end ");
    }

    @Override
    protected void onStopPage() {
        super.onStopPage();
        // The page scope is destroyed before the fields are cleared; afterwards getScopeContext
        // returns null until onStartPage runs again.
        this.pageScope.destroy();
        this.scopeContext.clearAttributes();
        this.scopeContext = null;
        this.pageScope = null;
        FrameworkLog.trace(getPageName(), this + " onFinalize");
        // Framework forwards the page to its reference watcher only when one is set and watching
        // or breadcrumbs are enabled.
        Framework.watchReference(this);
    }

    /**
     * Final so the create order stays fixed: page bindings, components, logical view, presenter,
     * then the superclass.
     */
    @Override
    protected final void onCreate() {
        ButterKnife.bind(this, getView());
        this.componentManager.dispatchCreate();
        if (this.logicalView != null) {
            // The logical view's fields are bound against the page's view, not against the view's
            // own stored view.
            ButterKnife.bind(this.logicalView, getView());
            this.logicalView.onCreate();
        }
        if (this.presenter != null) {
            this.presenter.onCreate();
        }
        super.onCreate();
    }

    @Override
    protected void onResume() {
        // Resume goes components, view, presenter; onPause swaps the last two so the presenter
        // pauses before the view.
        super.onResume();
        this.componentManager.dispatchResume();
        if (this.logicalView != null) {
            logicalView.onResume();
        }
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.componentManager.dispatchPause();
        if (this.presenter != null) {
            this.presenter.onPause();
        }
        if (this.logicalView != null) {
            this.logicalView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy order is components, presenter, view, then clear, which also resets the
        // manager's status so later additions get no replayed calls.
        super.onDestroy();
        this.componentManager.dispatchDestroy();
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
        if (this.logicalView != null) {
            this.logicalView.onDestroy();
        }
        this.componentManager.clear();
    }

    /**
     * Only targets that are PageWrapper subclasses are pushed; other requests are ignored. The
     * result is never written here.
     */
    @Override
    public void handle(Request request, DispatchResult result) {
        if (request.getTargetClass() != null && PageWrapper.class.isAssignableFrom(request.getTargetClass())) {
            pushPage(request.getTargetClass(), request.getParams());
        }
    }

    protected void pushPage(Class pageClass, Bundle args) {
        // push is the Navigator method this page has through PageContext; PageFactory picks a
        // Bundle or no-arg constructor.
        PageWrapper page = (PageWrapper) PageFactory.create(pageClass, args);
        if (page != null) push(page);
    }
}
