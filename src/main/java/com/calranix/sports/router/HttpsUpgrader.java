/*
 * Rewrites a route's scheme to https unless it already is http or https, ignoring case.
 */
package com.calranix.sports.router;

/**
 * 非http/https的scheme统一改为https
 */
public class HttpsUpgrader {

    public RouteResult upgrade(RouteResult route) {
        if (!"http".equalsIgnoreCase(route.getScheme()) && !"https".equalsIgnoreCase(route.getScheme())) {
            route.setScheme("https");
        }
        return route;
    }
}
