/*
 * Contract that inspects a Request and DispatchResult and returns a boolean.
 */
package com.calranix.sports.router;

public interface RouteInterceptor {
    boolean intercept(Request request, DispatchResult result);
}
