/*
 * Gives each page its own Glide RequestManager whose lifecycle follows the page. A
 * LifecycleObserver maps the page's resume to start, pause to stop and destroy to destroy on a
 * LifecycleDispatcher, and the SportRequestManager listens to that dispatcher.
 */
package com.calranix.sports.glide;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.calranix.sports.framework.IPageLifecycle;
import com.calranix.sports.framework.LifecycleObserver;
import com.calranix.sports.framework.ScopeContext;

import java.util.Collections;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PageGlideHolder implements RequestManagerTreeNode {

    private ScopeContext page;
    private SportRequestManager requestManager;

    private LifecycleDispatcher lifecycleDispatcher;

    RequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * No child request managers are tracked, so the tree under this node is always empty.
     */
    @Override
    public Set<RequestManager> getDescendants() {
        return Collections.emptySet();
    }

    PageGlideHolder(ScopeContext page, Context context) {
        // page must be set before initRequestManager, which registers the observer on it.
        this.page = page;
        initRequestManager(context);
    }

    private void initRequestManager(Context context) {
        lifecycleDispatcher = new LifecycleDispatcher();
        // This holder is the tree node the manager queries for its descendants.
        this.requestManager = new SportRequestManager(context, lifecycleDispatcher, this);

        LifecycleObserver observer = new LifecycleObserver() {
            @Override
            public void onCreate() {
                // ignore
            }

            @Override
            public void onResume() {
                lifecycleDispatcher.start();
            }

            @Override
            public void onPause() {
                lifecycleDispatcher.stop();
            }

            @Override
            public void onDestroy() {
                destroyGlide();
            }

            private void destroyGlide() {
                lifecycleDispatcher.destroy();
            }
        };

        page.getLifecycle().addObserver(observer);

        // If the page is already past Initialize and not destroyed, start now; otherwise the
        // dispatcher stays stopped until the next onResume.
        IPageLifecycle.PageStatus status = page.getLifecycle().currentStatus();
        if (status != IPageLifecycle.PageStatus.Destroy && status != IPageLifecycle.PageStatus.Initialize) {
            lifecycleDispatcher.start();
        }
    }
}
