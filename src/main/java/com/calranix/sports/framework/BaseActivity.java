/*
 * Base activity that builds an optional logical view and presenter, wires them to a scope context
 * and page scope, and forwards each activity lifecycle callback in a fixed order. onCreate
 * inflates getLayoutId, binds views and loads arguments, then runs onPrepare before the view and
 * presenter are created and onReady after they and the components are created. Subclasses supply
 * the layout, argument loading and page host. createView and createPresenter return null by
 * default, which skips their part of the wiring.
 */
package com.calranix.sports.framework;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calranix.sports.framework.internal.ScopeContextActivityImpl;

import java.util.LinkedList;

public abstract class BaseActivity<V extends LogicalView, P extends Presenter> extends AppCompatActivity {

    private V view;
    private P presenter;
    private PageScope pageScope;
    private ScopeContext scopeContext;
    private Unbinder activityUnbinder, viewUnbinder;
    private ComponentManager componentManager = new ComponentManager();

    protected V createView() {
        return null;
    }

    protected P createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The page scope is named by getPageName, the simple class name unless overridden, and
        // uses Framework's watcher.
        pageScope = new PageScope(getPageName(), null, Framework.getWatcher(), new LinkedList<>());
        scopeContext = new ScopeContextActivityImpl(this);
        // Binding the activity first makes its bound fields usable in loadArguments, onPrepare and
        // every later hook.
        activityUnbinder = ButterKnife.bind(this);
        loadArguments(savedInstanceState);
        // The scope lifecycle gets onInitialize before the view and presenter exist, and onCreate
        // only at the very end, after onReady.
        scopeContext.getLifecycle().onInitialize(null);
        onPrepare();
        view = createView();
        presenter = createPresenter();
        if (view != null) {
            // The view's annotated fields are bound against the activity layout; the separate
            // unbinder lets onDestroy release them.
            viewUnbinder = ButterKnife.bind(view, this);
            view.attachContext(this);
            view.attachPresenter(presenter);
            view.onCreate();
        }
        if (presenter != null) {
            presenter.attachScopeContext(scopeContext, pageScope);
            presenter.attachView(view);
            presenter.onCreate();
        }
        componentManager.dispatchCreate();
        onReady();
        scopeContext.getLifecycle().onCreate(null);
    }

    protected void onReady() {
    }

    protected void onPrepare() {
    }

    protected abstract void loadArguments(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public abstract PageHost getPageHost();

    @Override
    protected void onResume() {
        super.onResume();
        scopeContext.getLifecycle().onResume(null);
        if (view != null) {
            view.onResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
        componentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scopeContext.getLifecycle().onPause(null);
        if (view != null) {
            view.onPause();
        }
        if (presenter != null) {
            presenter.onPause();
        }
        componentManager.dispatchPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order is scope lifecycle, view, presenter, components, both unbinders, then
        // clear, and onFinalize last.
        scopeContext.getLifecycle().onDestroy(null);
        if (view != null) {
            view.onDestroy();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        componentManager.dispatchDestroy();
        if (activityUnbinder != null) {
            activityUnbinder.unbind();
            activityUnbinder = null;
        }
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
            viewUnbinder = null;
        }
        componentManager.clear();
        scopeContext.getLifecycle().onFinalize(null);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
