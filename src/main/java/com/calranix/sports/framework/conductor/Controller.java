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
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /** Attached: the view is shown and the controller is on top of a started activity. */
    protected void onAttach(View view) {
    }

    /** Detached. */
    protected void onDetach(View view) {
    }

    /** The view is dropped. */
    protected void onDestroyView(View view) {
    }

    /** Destroyed. */
    protected void onDestroy() {
    }

    /** Back pressed while on top; true when consumed. */
    public boolean handleBack() {
        return false;
    }

    /** Save instance state. */
    protected void onSaveInstanceState(Bundle outState) {
    }

    /** Restore instance state; the router and activity are already set. */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /** Save view state. */
    protected void onSaveViewState(View view, Bundle outState) {
    }

    /** Restore view state. */
    protected void onRestoreViewState(View view, Bundle savedViewState) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** Activity result of a request started by startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Change started. */
    protected void onChangeStarted(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
    }

    /** Change ended. */
    protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
    }

    /** Set options menu hidden. */
    public final void setOptionsMenuHidden(boolean hidden) {
        this.optionsMenuHidden = hidden;
    }

    /** Arguments. */
    public final Bundle getArgs() {
        return args;
    }

    /** Host activity, null before the controller is given to a router. */
    public final Activity getActivity() {
        return router != null ? router.getActivity() : null;
    }

    /** Router. */
    public final Router getRouter() {
        return router;
    }

    /** Destroyed or being destroyed. */
    public final boolean isBeingDestroyed() {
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
            view = onCreateView(LayoutInflater.from(container.getContext()), container);
            if (listener != null) listener.postCreateView(this, view);
            if (viewState != null) onRestoreViewState(view, viewState);
            viewState = null;
        }
        return view;
    }

    void attach() {
        if (!attached && view != null) {
            attached = true;
            onAttach(view);
        }
    }

    void detach() {
        if (attached) {
            attached = false;
            onDetach(view);
        }
    }

    void destroy() {
        destroyed = true;
        detach();
        if (view != null) {
            onDestroyView(view);
            view = null;
        }
        onDestroy();
        if (listener != null) listener.postDestroy(this);
    }

    Bundle save() {
        Bundle state = new Bundle();
        onSaveInstanceState(state);
        Bundle saved = new Bundle();
        saved.putString("class", getClass().getName());
        saved.putBundle("args", args);
        saved.putBundle("state", state);
        if (view != null) {
            Bundle viewState = new Bundle();
            onSaveViewState(view, viewState);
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
        controller.onRestoreInstanceState(saved.getBundle("state"));
        return controller;
    }
}
