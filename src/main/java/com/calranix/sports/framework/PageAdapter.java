/*
 * Wraps each pager item in a child page made by the subclass and keeps every live child in a list,
 * so the parent's lifecycle listener can reach them all. instantiateItem attaches a page, adds its
 * view to the pager and resumes it if the parent is resumed. setPrimaryItem moves enter and leave
 * between pages. destroyItem and the parent's destroy both go through destroyPage, which removes
 * the page from the list first, so no page is ended twice.
 */
package com.calranix.sports.framework;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calranix.sports.framework.internal.page.PageWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of child pages. Each child shares the parent's activity and page host, runs its whole
 * lifecycle, is resumed and paused with the parent, entered while it is the current item, and
 * destroyed when its item is destroyed or the parent is.
 */
public abstract class PageAdapter extends PagerAdapter {

    private final PageWrapper parent;
    private final List<PageWrapper> pages = new ArrayList<>();
    private PageWrapper primary;

    public PageAdapter(PageWrapper parent) {
        this.parent = parent;
        // Each loop walks a copy of the list, because the destroy loop removes entries from it as
        // it goes.
        parent.addLifecycle(new NoOpPageLifecycle() {
            @Override
            public void onResume(PageContext parentPage) {
                for (PageWrapper page : new ArrayList<>(pages)) page.onAttach();
            }

            @Override
            public void onPause(PageContext parentPage) {
                for (PageWrapper page : new ArrayList<>(pages)) page.onDetach();
            }

            @Override
            public void onDestroy(PageContext parentPage) {
                for (PageWrapper page : new ArrayList<>(pages)) destroyPage(page);
            }
        });
    }

    /** May return null, which leaves the item empty. */
    public abstract PageContext instantiatePage(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageWrapper page = (PageWrapper) instantiatePage(position);
        if (page == null) return null;
        // The child takes the parent's base context as its activity and gets no controller, which
        // is what makes it a tab child; attach has to come before the view is created.
        page.attach((Activity) parent.getBaseContext(), parent.getPageHost(), null);
        container.addView(page.performCreateView(LayoutInflater.from(container.getContext()), container));
        pages.add(page);
        // A page created while the parent is paused stays paused until the parent's next onResume.
        if (parent.isResumed()) page.onAttach();
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) return;
        container.removeView(((PageContext) object).getView());
        destroyPage((PageWrapper) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object != null && ((PageContext) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A repeated call with the same item is ignored, so onEnter runs once per change of item.
        if (object == primary) return;
        if (primary != null) ((PageContext) primary).onLeave();
        primary = (PageWrapper) object;
        if (primary != null) ((PageContext) primary).onEnter();
    }

    private void destroyPage(PageWrapper page) {
        // False when the page was already destroyed, for example by destroyItem before the
        // parent's destroy; the page is then not ended a second time.
        if (!pages.remove(page)) return;
        if (page == primary) {
            ((PageContext) page).onLeave();
            primary = null;
        }
        page.performDestroy();
    }
}
