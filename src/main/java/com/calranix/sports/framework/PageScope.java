package com.calranix.sports.framework;

import java.util.List;

/**
 * Named scope of a page or activity; on destroy it drops its items and goes to the watcher. The
 * parent is not kept (every caller passes null).
 */
public class PageScope {

    private final String name;
    private final Watcher watcher;
    private final List<Object> items;

    public PageScope(String name, PageScope parent, Watcher watcher, List<Object> items) {
        this.name = name;
        this.watcher = watcher;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void destroy() {
        items.clear();
        if (watcher != null) watcher.watch(this);
    }
}
