/*
 * Static diagnostics hooks: watchReference forwards non-null objects to the reference watcher only
 * when one is set and either watching or breadcrumbs are enabled. getWatcher returns the watcher
 * that pages hand to each new PageScope.
 */
package com.calranix.sports.framework;

public class Framework {
    private static boolean watchEnabled = false;
    private static ReferenceWatcher referenceWatcher;
    private static boolean breadcrumbEnabled = false;

    public static void watchReference(Object object) {
        if (object == null) return;
        if (referenceWatcher != null && (watchEnabled || breadcrumbEnabled)) {
            referenceWatcher.watch(object);
        }
    }

    private static Watcher watcher;

    public static Watcher getWatcher() {
        return watcher;
    }

    private static boolean tracingEnabled = false;

    public interface Tracer {
        void trace(String tag, String message);
    }

    public interface ReferenceWatcher {
        void watch(Object object);

        void logBreadcrumb(String s, String screen, String name);
    }
}
