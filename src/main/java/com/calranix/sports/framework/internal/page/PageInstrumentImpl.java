/*
 * Implements a page host on top of a single router. Pages are wrapped in new PageController
 * instances and installed either as root or by push. Back, title bar, dialog container and
 * stack-size calls go straight to the router. Lifecycles added to the host are copied into each
 * page as it is installed, so one added later reaches only pages installed afterwards. Back
 * handling lets dialogs consume the event before the router sees it.
 */
package com.calranix.sports.framework.internal.page;

import android.support.annotation.RestrictTo;
import android.widget.FrameLayout;

import com.calranix.sports.framework.IPageLifecycle;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.framework.PageHost;
import com.calranix.sports.framework.conductor.ControllerChangeHandler;
import com.calranix.sports.framework.conductor.Router;
import com.calranix.sports.framework.conductor.RouterTransaction;
import com.calranix.sports.framework.dialog.DialogInstrument;
import com.calranix.sports.framework.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation for PageHost
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PageInstrumentImpl implements PageHost {

    Router router;
    /**
     * Lifecycles handed to every page installed from now on; adds and removes lock the list, while
     * the loops in setRootPage and pushPage read it without the lock.
     */
    private List<IPageLifecycle> lifecycles = new ArrayList<>();

    public PageInstrumentImpl(Router router) {
        this.router = router;
    }

    @Override
    public boolean canPop() {
        return router.canPop();
    }

    @Override
    public void setRootPage(PageContext page) {
        // The cast requires callers to pass PageWrapper instances; any other PageContext throws
        // ClassCastException.
        final PageWrapper wrapper = (PageWrapper) page;
        final PageController pageController = new PageController(wrapper.getArgs());
        pageController.page = wrapper;

        if (!lifecycles.isEmpty()) {
            for (int i = 0; i < lifecycles.size(); i++) {
                wrapper.addLifecycle(lifecycles.get(i));
            }
        }

        wrapper.attach(router.getActivity(), this, pageController);
        // The push animation is used only when the router already holds controllers. For example,
        // a stack size of 0 gives a null handler so the first root appears without it, while a
        // size of 2 uses the page's push handler.
        ControllerChangeHandler pushHandler = getStackSize() > 0 ? wrapper.getPushChangeHandler() : null;
        router.setRoot(RouterTransaction.with(pageController)
                .pushChangeHandler(pushHandler)
                .popChangeHandler(wrapper.getPopChangeHandler())
                .tag("PageInstrumentImpl.Tag.RootPage"));
    }

    @Override
    public void pushPage(PageContext page) {
        final PageWrapper wrapper = (PageWrapper) page;
        final PageController pageController = new PageController(wrapper.getArgs());
        pageController.page = wrapper;
        if (!lifecycles.isEmpty()) {
            for (int i = 0; i < lifecycles.size(); i++) {
                wrapper.addLifecycle(lifecycles.get(i));
            }
        }

        wrapper.attach(router.getActivity(), this, pageController);
        router.pushController(RouterTransaction.with(wrapper.controller)
                .pushChangeHandler(wrapper.getPushChangeHandler())
                .popChangeHandler(wrapper.getPopChangeHandler()));
    }

    @Override
    public void onBackPressed() {
        router.popCurrentController();
    }

    @Override
    public boolean handleBack() {
        // Open dialogs get the first chance at back; the router is asked only when there is no
        // dialog instrument or it returns false.
        if (getDialogs() != null) {
            if (getDialogs().handleBack())
                return true;
        }

        return router.handleBack();
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        router.setTitleBar(titleBar);
    }

    @Override
    public void setDialogContainer(FrameLayout container) {
        router.setDialogContainer(container);
    }

    @Override
    public DialogInstrument getDialogs() {
        return router.getDialogs();
    }

    @Override
    public int getStackSize() {
        return router.getBackstackSize();
    }

    @Override
    public void addLifecycle(IPageLifecycle lifecycle) {
        synchronized (lifecycles) {
            lifecycles.add(lifecycle);
        }
    }

    @Override
    public void removeLifecycle(IPageLifecycle lifecycle) {
        synchronized (lifecycles) {
            lifecycles.remove(lifecycle);
        }
    }

}
