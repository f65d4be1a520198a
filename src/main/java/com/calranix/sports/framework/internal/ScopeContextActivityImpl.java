/*
 * Supplies a page scope backed by an activity: a local attribute map, a lifecycle created on first
 * use that also serves as the registrar, and a navigator that forwards to the activity. The push,
 * popToRoot and showDialog calls go through the activity's page host and do nothing while that
 * host is null. finish() always finishes the activity itself.
 */
package com.calranix.sports.framework.internal;

import android.support.annotation.RestrictTo;
import android.support.v4.util.ArrayMap;

import com.calranix.sports.framework.BaseActivity;
import com.calranix.sports.framework.IPageLifecycle;
import com.calranix.sports.framework.Navigator;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.framework.Registrar;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.framework.dialog.BaseDialog;
import com.calranix.sports.framework.internal.page.PageLifecycleImpl;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ScopeContextActivityImpl implements ScopeContext {

    BaseActivity activity;
    private PageLifecycleImpl lifecycle;
    private Navigator navigator;
    private Map<String, Object> attributes = new ArrayMap<>();

    public ScopeContextActivityImpl(BaseActivity activity) {
        this.activity = activity;
        this.navigator = new NavigatorImpl();
    }

    @Override
    public Registrar getRegistrar() {
        // Created on first use by either getter, so getRegistrar() and getLifecycle() always hand
        // out the same object.
        if (lifecycle == null)
            lifecycle = new PageLifecycleImpl();
        return lifecycle;
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    @Override
    public IPageLifecycle getLifecycle() {
        if (lifecycle == null)
            lifecycle = new PageLifecycleImpl();
        return lifecycle;
    }

    @Override
    public Object put(String key, Object value) {
        // Returns the value previously stored under key, or null when there was none.
        return attributes.put(key, value);
    }

    @Override
    public Object get(String key) {
        return attributes.get(key);
    }

    private class NavigatorImpl implements Navigator {
        @Override
        public void push(PageContext page) {
            // getPageHost() is read once for the check and again for the call; a null host makes
            // this method a no-op.
            if (activity.getPageHost() != null)
                activity.getPageHost().pushPage(page);
        }

        @Override
        public void finish() {
            activity.finish();
        }

        @Override
        public void popToRoot() {
            if (activity.getPageHost() != null)
                activity.getPageHost().onBackPressed();
        }

        @Override
        public void showDialog(BaseDialog dialog, String tag) {
            if (activity.getPageHost() != null)
                dialog.show(activity.getPageHost(), tag);
        }
    }
}
