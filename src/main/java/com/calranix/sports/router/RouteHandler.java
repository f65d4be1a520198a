/*
 * Contract that handles a Request together with a DispatchResult, returning nothing.
 */
package com.calranix.sports.router;

public interface RouteHandler {
    void handle(Request request, DispatchResult result);
}
