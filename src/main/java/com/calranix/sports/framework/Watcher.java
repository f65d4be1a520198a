/*
 * Receives objects to watch; pages pass one into each PageScope.
 */
package com.calranix.sports.framework;

public interface Watcher {

    void watch(Object object);
}
