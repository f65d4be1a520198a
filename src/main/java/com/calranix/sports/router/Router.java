/*
 * Keeps one shared router that maps route keys and paths to handlers and dispatches the requests
 * built through it. register fills the handler map and attach supplies the context and page host.
 * dispatch runs the target's interceptors, then looks up handlers, then falls back to launching a
 * page or an activity. attach must run before dispatching any request whose target is a page or an
 * activity, because those branches use the stored host and context.
 */
package com.calranix.sports.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calranix.sports.framework.PageFactory;
import com.calranix.sports.framework.PageHost;
import com.calranix.sports.framework.internal.page.PageWrapper;
import com.calranix.sports.router.annotation.Route;

import java.util.HashMap;

/**
 * Routes requests to registered handlers, pages and activities.
 */
public class Router {
    private static Router instance;

    final Defaults defaults = new Defaults();
    private final HashMap<String, RouteHandler> handlers = new HashMap<>();
    private Context context;
    private PageHost pageHost;

    public static Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    public static Request.Builder create() {
        return new Request.Builder(getInstance());
    }

    /**
     * build, builder and newRequest are aliases of create.
     */
    public static Request.Builder build() {
        return create();
    }

    public static Request.Builder builder() {
        return create();
    }

    public static Request.Builder newRequest() {
        return create();
    }

    /**
     * Unlike create, starts from this router instance and sets the path right away.
     */
    public Request.Builder path(String path) {
        return new Request.Builder(this).path(path);
    }

    /**
     * Replaces any handler registered earlier under the path.
     */
    public static void register(String path, RouteHandler handler) {
        getInstance().handlers.put(path, handler);
    }

    /**
     * The host that pages without a registered handler are pushed through, and the context that
     * starts activity targets.
     */
    public static void attach(Context context, PageHost pageHost) {
        getInstance().context = context;
        getInstance().pageHost = pageHost;
    }

    DispatchResult dispatch(Request request) {
        DispatchResult result = new DispatchResult();
        Class<?> target = request.getTargetClass();
        Route route = target == null ? null : target.getAnnotation(Route.class);
        // The interceptors from value, interceptor and interceptors run in that order; the first
        // one that returns true stops the dispatch and marks it handled without any handler.
        if (route != null && (intercept(route.value(), request, result)
                || intercept(route.interceptor(), request, result)
                || intercept(route.interceptors(), request, result))) {
            result.setHandled(true);
            return result;
        }
        String path = request.getPath();
        // A handler keyed by the scheme#host route wins, then one keyed by the full path; either
        // is used even when the target is a page or an activity.
        RouteHandler handler = handlers.get(request.getRoute().getRoute());
        if (handler == null) {
            handler = handlers.get(path);
        }
        if (handler == null && target != null && PageWrapper.class.isAssignableFrom(target)) {
            pageHost.pushPage(PageFactory.create(target, request.getParams()));
        } else if (handler == null && target != null && Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(context, target);
            if (request.getParams() != null) {
                intent.putExtras(request.getParams());
            }
            context.startActivity(intent);
        } else {
            if (handler == null && path != null) {
                // Last resort is the first path segment, so "matches/123" falls back to a handler
                // registered under "matches".
                handler = handlers.get(path.split("/")[0]);
            }
            if (handler == null) {
                // Nothing matched, so the result comes back with handled still false.
                return result;
            }
            handler.handle(request, result);
        }
        result.setHandled(true);
        return result;
    }

    private boolean intercept(Class<? extends RouteInterceptor>[] classes, Request request, DispatchResult result) {
        for (Class<? extends RouteInterceptor> c : classes) {
            try {
                // A fresh interceptor is created for each call through its no-argument
                // constructor; if that fails, the reflective error is rethrown unchecked.
                if (c.newInstance().intercept(request, result)) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    static class Defaults {
        String getDefaultScheme() {
            return "sports";
        }

        String getDefaultHost() {
            return "app";
        }
    }
}
