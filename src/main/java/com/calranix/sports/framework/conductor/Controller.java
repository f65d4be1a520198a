package com.calranix.sports.framework.conductor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calranix.sports.framework.conductor.internal.ClassResolver;

/**
 * One screen on a Router's back stack. Its view is created once and kept while the controller
 * stays in the back stack; it is dropped only when the controller is destroyed.
 */
public abstract class Controller {

    public interface LifecycleListener {
        void preCreateView(Controller controller);

        void postCreateView(Controller controller, View view);

        void postDestroy(Controller controller);
    }

    private final Bundle args;
    Router router;
    View view;
    Bundle viewState;
    boolean attached;
    boolean destroyed;
    boolean optionsMenuHidden;
    private LifecycleListener listener;

    protected Controller(Bundle args) {
        this.args = args != null ? args : new Bundle();
    }

    /** Creates the view. */
    protected abstract View a(LayoutInflater inflater, ViewGroup container);

    /** Attached: the view is shown and the controller is on top of a started activity. */
    protected void b(View view) {
    }

    /** Detached. */
    protected void c(View view) {
    }

    /** The view is dropped. */
    protected void a(View view) {
    }

    /** Destroyed. */
    protected void j() {
    }

    /** Back pressed while on top; true when consumed. */
    public boolean k() {
        return false;
    }

    /** Save instance state. */
    protected void b(Bundle outState) {
    }

    /** Restore instance state; the router and activity are already set. */
    protected void c(Bundle savedInstanceState) {
    }

    /** Save view state. */
    protected void a(View view, Bundle outState) {
    }

    /** Restore view state. */
    protected void b(View view, Bundle savedViewState) {
    }

    public void a(Menu menu, MenuInflater inflater) {
    }

    public boolean a(MenuItem item) {
        return false;
    }

    /** Activity result of a request started by startActivityForResult. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Change started. */
    protected void a(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
    }

    /** Change ended. */
    protected void b(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
    }

    /** Set options menu hidden. */
    public final void a(boolean hidden) {
        this.optionsMenuHidden = hidden;
    }

    /** Arguments. */
    public final Bundle b() {
        return args;
    }

    /** Host activity, null before the controller is given to a router. */
    public final Activity f() {
        return router != null ? router.a() : null;
    }

    /** Router. */
    public final Router a() {
        return router;
    }

    /** Destroyed or being destroyed. */
    public final boolean c() {
        return destroyed;
    }

    public final View getView() {
        return view;
    }

    public final void setLifecycleListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public final void startActivityForResult(Intent intent, int requestCode) {
        router.startActivityForResult(this, intent, requestCode);
    }

    View inflate(ViewGroup container) {
        if (view == null) {
            if (listener != null) listener.preCreateView(this);
            view = a(LayoutInflater.from(container.getContext()), container);
            if (listener != null) listener.postCreateView(this, view);
            if (viewState != null) b(view, viewState);
            viewState = null;
        }
        return view;
    }

    void attach() {
        if (!attached && view != null) {
            attached = true;
            b(view);
        }
    }

    void detach() {
        if (attached) {
            attached = false;
            c(view);
        }
    }

    void destroy() {
        destroyed = true;
        detach();
        if (view != null) {
            a(view);
            view = null;
        }
        j();
        if (listener != null) listener.postDestroy(this);
    }

    Bundle save() {
        Bundle state = new Bundle();
        b(state);
        Bundle saved = new Bundle();
        saved.putString("class", getClass().getName());
        saved.putBundle("args", args);
        saved.putBundle("state", state);
        if (view != null) {
            Bundle viewState = new Bundle();
            a(view, viewState);
            saved.putBundle("view", viewState);
        }
        return saved;
    }

    static Controller restore(Router router, Bundle saved) {
        Controller controller;
        try {
            controller = (Controller) ClassResolver.loadClass(saved.getString("class"), false)
                    .getConstructor(Bundle.class).newInstance(saved.getBundle("args"));
        } catch (Exception e) {
            throw new RuntimeException("Cannot restore controller " + saved.getString("class"), e);
        }
        controller.router = router;
        controller.viewState = saved.getBundle("view");
        controller.c(saved.getBundle("state"));
        return controller;
    }
}
