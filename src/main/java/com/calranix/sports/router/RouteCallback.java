/*
 * Callback given the DispatchResult after an asynchronous open has dispatched.
 */
package com.calranix.sports.router;

public interface RouteCallback {
    void onResult(DispatchResult result);
}
