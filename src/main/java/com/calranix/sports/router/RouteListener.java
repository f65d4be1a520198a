/*
 * Contract notified with a DispatchResult through its single onRoute method.
 */
package com.calranix.sports.router;

public interface RouteListener {
    void onRoute(DispatchResult result);
}
