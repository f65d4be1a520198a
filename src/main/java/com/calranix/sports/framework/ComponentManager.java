/*
 * Holds a page's components in insertion order and forwards each lifecycle dispatch to all of
 * them, remembering the last dispatched status. A component added late is initialized and then
 * brought up to that status by replaying the steps it missed. clear drops every component and
 * forgets the status.
 */
package com.calranix.sports.framework;

import android.support.annotation.RestrictTo;

import com.calranix.sports.framework.conductor.internal.ThreadUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ComponentManager implements Iterable<Component> {

    private List<Component> components = new LinkedList<>();
    /**
     * Null until the first dispatch and again after clear; while it is null, a newly added
     * component gets no replayed calls.
     */
    private IPageLifecycle.PageStatus status = null;

    public final void dispatchCreate() {
        this.status = IPageLifecycle.PageStatus.Create;
        for (Component component : this.components) {
            component.onCreate();
        }
    }

    public final void dispatchResume() {
        this.status = IPageLifecycle.PageStatus.Resume;
        for (Component component : this.components) {
            component.onResume();
        }
    }

    public final void dispatchPause() {
        this.status = IPageLifecycle.PageStatus.Pause;
        for (Component component : this.components) {
            component.onPause();
        }
    }

    public final void dispatchDestroy() {
        this.status = IPageLifecycle.PageStatus.Destroy;
        for (Component component : this.components) {
            component.onDestroy();
        }
    }

    public final boolean addComponent(Component component) {
        ThreadUtils.ensureMainThread();
        if (component == null) {
            return false;
        } else {
            component.initialize();
            this.components.add(component);
            // replay the lifecycle steps the page has already passed through
            if (this.status != null) {
                // Destroy has no case, so a component added after dispatchDestroy is initialized
                // but gets no lifecycle call. Example: a component added while paused gets
                // onCreate, onResume and onPause in turn.
                switch (this.status) {
                    case Create: {
                        component.onCreate();
                        break;
                    }
                    case Resume: {
                        component.onCreate();
                        component.onResume();
                        break;
                    }
                    case Pause: {
                        component.onCreate();
                        component.onResume();
                        component.onPause();
                        break;
                    }
                }
            }
            return true;
        }
    }

    public final void clear() {
        this.components.clear();
        this.status = null;
    }

    @Override
    public Iterator<Component> iterator() {
        // Iteration is read-only; removing through this iterator throws
        // UnsupportedOperationException.
        return Collections.unmodifiableCollection(components).iterator();
    }
}
