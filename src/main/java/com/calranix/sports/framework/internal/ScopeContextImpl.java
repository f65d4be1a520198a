/*
 * Provides the scope of a page that lives inside another page context. Attributes sit in a local
 * map, and the lifecycle/registrar is created once and shared by both getters. Every navigator
 * call forwards to the host page context. clearAttributes() empties the map without touching the
 * lifecycle or navigator.
 */
package com.calranix.sports.framework.internal;

import android.support.annotation.RestrictTo;
import android.support.v4.util.ArrayMap;

import com.calranix.sports.framework.IPageLifecycle;
import com.calranix.sports.framework.Navigator;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.framework.Registrar;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.framework.dialog.BaseDialog;
import com.calranix.sports.framework.internal.page.PageLifecycleImpl;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ScopeContextImpl implements ScopeContext {

    PageContext host;
    private PageLifecycleImpl lifecycle;
    private Navigator navigator;
    private Map<String, Object> attributes = new ArrayMap<>();

    public ScopeContextImpl(PageContext host) {
        this.host = host;
        this.navigator = new NavigatorImpl();
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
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
     * Both getRegistrar() and getLifecycle() go through here, so handles registered and lifecycle
     * events dispatched reach the same instance.
     */
    private PageLifecycleImpl obtainLifecycle() {
        if (lifecycle == null)
            lifecycle = new PageLifecycleImpl();

        return lifecycle;
    }

    @Override
    public Object put(String key, Object value) {
        return attributes.put(key, value);
    }

    @Override
    public Object get(String key) {
        return attributes.get(key);
    }

    /**
     * Drops every stored attribute; the lifecycle and navigator stay, so the scope remains usable
     * afterwards.
     */
    public void clearAttributes() {
        this.attributes.clear();
    }

    private class NavigatorImpl implements Navigator {
        @Override
        public void push(PageContext page) {
            host.push(page);
        }

        @Override
        public void finish() {
            host.finish();
        }

        @Override
        public void popToRoot() {
            host.popToRoot();
        }

        @Override
        public void showDialog(BaseDialog dialog, String tag) {
            // The dialog is shown on the host's page host rather than on anything owned by this
            // scope.
            dialog.show(host.getPageHost(), tag);
        }
    }
}
