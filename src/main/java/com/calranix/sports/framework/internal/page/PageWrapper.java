/*
 * Drives a page's callbacks from either of two owners. On a router stack, attach installs a
 * listener on the PageController: the controller's view creation and destroy run the page's start,
 * view-created and release steps, and its change callbacks drive enter, leave and the title bar.
 * As a tab child, PageAdapter calls performCreateView and performDestroy directly. Registered
 * IPageLifecycle listeners hear of initialize, create, resume, pause, destroy, save, restore and
 * finalize. Title settings are kept in a private bar and copied onto the router's shared bar only
 * while the page is entered.
 */
package com.calranix.sports.framework.internal.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calranix.sports.framework.IPageLifecycle;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.framework.PageHost;
import com.calranix.sports.framework.conductor.Controller;
import com.calranix.sports.framework.conductor.ControllerChangeHandler;
import com.calranix.sports.framework.conductor.ControllerChangeType;
import com.calranix.sports.framework.dialog.BaseDialog;
import com.calranix.sports.framework.title.TextAttr;
import com.calranix.sports.framework.title.TitleAttr;
import com.calranix.sports.framework.title.TitleAttribute;
import com.calranix.sports.framework.title.TitleBar;
import com.calranix.sports.framework.title.TitleBarAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * A page: a Context over the host activity, run by a PageController on the host's stack, or by a
 * PageAdapter as a tab child (no controller). Order: onInitialize, onStartPage, onCreate(Bundle),
 * view created, onCreate(), onViewCreated, onPostCreate; onResume/onPause while attached,
 * onEnter/onLeave while on top; onDestroyView, onDestroy, onRelease, onPageDestroy, onStopPage,
 * onFinalize.
 */
public abstract class PageWrapper extends PageContext {

    /**
     * Null for tab children; finish, popToRoot, startPageForResult and the shared title bar then
     * have no effect.
     */
    PageController controller;
    private PageHost pageHost;
    private Bundle args;
    /**
     * Set by onRestoreInstanceState and passed to onCreate(Bundle) and onPostCreate; null on a
     * fresh page.
     */
    private Bundle savedState;
    private View view;
    private int layoutId;
    private boolean backEnabled = true;
    /**
     * resumed guards onAttach and onDetach, and entered guards enter and leave, so repeated calls
     * fire each callback once per change.
     */
    private boolean resumed;
    private boolean entered;
    private final List<IPageLifecycle> lifecycles = new ArrayList<>();
    private final PageTitleBar titleBar = new PageTitleBar();

    public PageWrapper() {
        this(null);
    }

    public PageWrapper(Bundle args) {
        super(args);
        // A missing bundle becomes an empty one, so getArguments never returns null.
        this.args = args != null ? args : new Bundle();
    }

    /**
     * Must run before the view is created. Tab children get their parent's activity and host and
     * no controller.
     */
    public void attach(Activity activity, PageHost host, PageController controller) {
        // A base context already set is kept, because a ContextWrapper accepts its base only once.
        if (getBaseContext() == null) attachBaseContext(activity);
        this.pageHost = host;
        this.controller = controller;
        // The listener ties the controller's inflate and destroy to this page, so the start steps
        // run only when the controller builds its view.
        if (controller != null) controller.setLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void preCreateView(Controller c) {
                performStart();
            }

            @Override
            public void postCreateView(Controller c, View v) {
                performViewCreated(v);
            }

            @Override
            public void postDestroy(Controller c) {
                performRelease();
            }
        });
    }

    /** Creates a tab child's view, running the create steps around it. */
    public View performCreateView(LayoutInflater inflater, ViewGroup container) {
        // Same order as the controller path: start steps, then the view, then the view-created
        // steps.
        performStart();
        View v = createView(inflater, container);
        performViewCreated(v);
        return v;
    }

    /** Ends a tab child. */
    public void performDestroy() {
        // Pauses first if the page is still resumed, then runs the destroy callbacks. When this
        // was the current tab, onLeave has already been called by the adapter.
        onDetach();
        onDestroyView();
        onDestroy();
        performRelease();
    }

    private void performStart() {
        // Listeners are initialized before the page's own onStartPage and onCreate(Bundle).
        for (IPageLifecycle l : lifecycles()) l.onInitialize(this);
        onStartPage();
        onCreate(savedState);
    }

    private void performViewCreated(View v) {
        // The view is stored before onCreate(), so findViewById works in every view-created
        // callback.
        view = v;
        onCreate();
        onViewCreated(v);
        onPostCreate(savedState);
    }

    private void performRelease() {
        onRelease();
        onPageDestroy();
        onStopPage();
        // view is cleared last, so listeners can still reach it in onFinalize.
        for (IPageLifecycle l : lifecycles()) l.onFinalize(this);
        view = null;
    }

    private List<IPageLifecycle> lifecycles() {
        // Every notification walks a copy, so a listener may add or remove listeners while it is
        // being notified.
        return new ArrayList<>(lifecycles);
    }

    public void addLifecycle(IPageLifecycle lifecycle) {
        lifecycles.add(lifecycle);
    }

    public void removeLifecycle(IPageLifecycle lifecycle) {
        lifecycles.remove(lifecycle);
    }

    Bundle getArgs() {
        return args;
    }

    public Bundle getArguments() {
        return args;
    }

    @Override
    public void restoreArguments(Bundle state) {
        // Replaces the arguments; a null state becomes an empty bundle.
        this.args = state != null ? state : new Bundle();
    }

    protected ControllerChangeHandler getPushChangeHandler() {
        return null;
    }

    protected ControllerChangeHandler getPopChangeHandler() {
        return null;
    }

    @Override
    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected String getPageTag() {
        // The class name plus the hash code in hex, so two instances of one page class get
        // different tags.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return onCreateView(inflater, container);
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With no layout id the page has no view. Inflating against the container gives the view
        // its layout params without adding it.
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
    }

    /** The page's view, null before it is created and after the page ends. */
    @Override
    protected View getView() {
        return view;
    }

    @Override
    protected <T extends View> T findViewById(int id) {
        // Returns null, and does not throw, before the view exists or after release.
        return view != null ? view.<T>findViewById(id) : null;
    }

    @Override
    protected void onStartPage() {
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Listeners' onCreate runs only from here, so an override that skips super also skips them.
     */
    protected void onCreate() {
        for (IPageLifecycle l : lifecycles()) l.onCreate(this);
    }

    @Override
    protected void onViewCreated(View view) {
        // Passes on to initViews and then initView, so a subclass can override at either level.
        initViews(view);
    }

    protected void initViews(View view) {
        initView(view);
    }

    protected void initView(View view) {
    }

    protected void onPostCreate(Bundle savedInstanceState) {
    }

    /**
     * Listener resume, pause and destroy notices live in these methods, so overrides that skip
     * super skip them too.
     */
    protected void onResume() {
        for (IPageLifecycle l : lifecycles()) l.onResume(this);
    }

    protected void onPause() {
        for (IPageLifecycle l : lifecycles()) l.onPause(this);
    }

    protected void onDestroyView() {
    }

    protected void onDestroy() {
        for (IPageLifecycle l : lifecycles()) l.onDestroy(this);
    }

    @Override
    protected void onRelease() {
    }

    protected void onPageDestroy() {
    }

    @Override
    protected void onStopPage() {
    }

    @Override
    protected void onEnter() {
    }

    @Override
    protected void onLeave() {
    }

    public void onAttach() {
        // The controller or adapter calls onAttach and onDetach; the flag turns repeated calls
        // into no-ops.
        if (!resumed) {
            resumed = true;
            onResume();
        }
    }

    public void onDetach() {
        if (resumed) {
            resumed = false;
            onPause();
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    void onChangeStarted(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        // Leave fires when a change starts, before the views are swapped, and enter fires when it
        // ends. Pushing B over A runs A.onLeave, swaps the views, then runs B.onEnter.
        if (!changeType.isEnter && entered) {
            entered = false;
            onLeave();
        }
    }

    void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        if (changeType.isEnter && !entered) {
            entered = true;
            // The title bar is applied before onEnter, so onEnter already sees this page's
            // settings on the host bar.
            applyTitleBar();
            onEnter();
        }
    }

    boolean handleBack() {
        // With back disabled, onBackPressed is not consulted and false is returned.
        return backEnabled && onBackPressed();
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    void onSaveInstanceState(Bundle outState) {
        onSaveState(outState);
        // The page writes its own state first, and listeners then add theirs to the same bundle.
        for (IPageLifecycle l : lifecycles()) l.onSaveInstanceState(this, outState);
    }

    void onRestoreInstanceState(Bundle savedInstanceState) {
        // Kept for onCreate(Bundle) and onPostCreate, which run later, when the view is created.
        this.savedState = savedInstanceState;
        onRestoreState(savedInstanceState);
        for (IPageLifecycle l : lifecycles()) l.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void onSaveViewState(View view, Bundle outState) {
    }

    protected void onRestoreViewState(View view, Bundle savedViewState) {
    }

    protected void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The result comes back to onActivityResult; tab children cannot start for a result. */
    protected void startPageForResult(Intent intent, int requestCode) {
        // Without a controller nothing is started and no result comes back.
        if (controller != null) controller.startActivityForResult(intent, requestCode);
    }

    @Override
    public PageHost getPageHost() {
        return pageHost;
    }

    /** Shows the page on top of this host's stack. */
    @Override
    public void push(PageContext page) {
        // The page is always pushed on the host's stack, even from a tab child.
        getPageHost().pushPage(page);
    }

    /** Leaves this page; the only page left finishes the activity. Tab children do nothing. */
    @Override
    public void finish() {
        if (controller != null) controller.getRouter().popController(controller);
    }

    @Override
    public void popToRoot() {
        if (controller != null) controller.getRouter().popToRoot();
    }

    @Override
    public void showDialog(BaseDialog dialog, String dialogTag) {
        dialog.show(getPageHost(), dialogTag);
    }

    protected String getPageTitle() {
        return getTitle();
    }

    protected String getTitle() {
        return null;
    }

    /**
     * This page's title bar. What is set on it is shown on the host's bar while the page is on top
     * of the stack; tab children never show theirs.
     */
    protected TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setHidden(!visible);
    }

    /** False: no back item on the title bar and back is not offered to the page. */
    public void setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
    }

    private void applyTitleBar() {
        // Only an entered page with a controller writes to the router's bar; settings made while
        // covered, or as a tab child, are only stored.
        TitleBar bar = entered && controller != null ? controller.getRouter().getTitleBar() : null;
        if (bar == null) return;
        // The default left item is a back item that finishes this page. It appears only when back
        // is enabled and the host can pop; otherwise the left side is empty.
        TitleAttribute[] back = backEnabled && pageHost.canPop()
                ? new TitleAttribute[]{new TextAttr.Builder("返回").click(v -> finish()).build()}
                : new TitleAttribute[0];
        bar.setStyle(titleBar.style);
        bar.setHidden(titleBar.hidden);
        // A page without a set title falls back to getPageTitle, which by default returns
        // getTitle.
        bar.setTitle(titleBar.titleSet ? titleBar.title : new TitleAttr.Builder(getPageTitle()).build());
        // A side that has been set replaces the default completely, so an empty array leaves that
        // side blank.
        bar.setLeft(titleBar.left != null ? titleBar.left : back);
        bar.setRight(titleBar.right != null ? titleBar.right : new TitleAttribute[0]);
    }

    /** Null sides and an unset title mean the defaults: back item, no right items, page title. */
    private final class PageTitleBar implements TitleBar {
        TitleAttribute[] left;
        TitleAttribute[] right;
        TitleAttr title;
        /**
         * titleSet tells a title set to null apart from one never set; a null set title is passed
         * to the bar as is.
         */
        boolean titleSet;
        TitleBarAttr style;
        boolean hidden;

        @Override
        public void setLeft(TitleAttribute... attr) {
            left = attr;
            // Each setter applies at once, so a change shows immediately while the page is on top.
            applyTitleBar();
        }

        @Override
        public void setRight(TitleAttribute... attr) {
            right = attr;
            applyTitleBar();
        }

        @Override
        public void setTitle(TitleAttr attr) {
            title = attr;
            titleSet = true;
            applyTitleBar();
        }

        @Override
        public void setStyle(TitleBarAttr attr) {
            style = attr;
            applyTitleBar();
        }

        @Override
        public void setHidden(boolean hidden) {
            this.hidden = hidden;
            applyTitleBar();
        }
    }
}
