/*
 * Layers a separate lifecycle over an existing scope. Attributes and the navigator come from the
 * delegate, while the registrar and lifecycle belong to the wrapper. Handles registered here are
 * therefore cancelled only when this wrapper's lifecycle reaches a destroyed status, independent
 * of the delegate's.
 */
package com.calranix.sports.framework.internal;

import android.support.annotation.RestrictTo;

import com.calranix.sports.framework.IPageLifecycle;
import com.calranix.sports.framework.Navigator;
import com.calranix.sports.framework.Registrar;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.framework.internal.page.PageLifecycleImpl;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ScopeContextWrapper implements ScopeContext {

    private ScopeContext delegate;
    private PageLifecycleImpl lifecycle;

    public ScopeContextWrapper(ScopeContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public Registrar getRegistrar() {
        return obtainLifecycle();
    }

    @Override
    public IPageLifecycle getLifecycle() {
        return obtainLifecycle();
    }

    /**
     * Created once on first call, so both getters return the same instance.
     */
    private PageLifecycleImpl obtainLifecycle() {
        if (lifecycle == null)
            lifecycle = new PageLifecycleImpl();

        return lifecycle;
    }

    @Override
    public Object put(String key, Object value) {
        return delegate.put(key, value);
    }

    @Override
    public Object get(String key) {
        return delegate.get(key);
    }

    @Override
    public Navigator getNavigator() {
        return delegate.getNavigator();
    }
}
