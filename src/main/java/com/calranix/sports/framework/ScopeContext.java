/*
 * Named attribute store for a scope, with its navigator and lifecycle.
 */
package com.calranix.sports.framework;

public interface ScopeContext extends ComponentProvider {

    Object get(String name);

    Object put(String name, Object value);

    Navigator getNavigator();

    IPageLifecycle getLifecycle();
}
