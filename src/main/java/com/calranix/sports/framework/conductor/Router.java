/*
 * Keeps a back stack of transactions and sends every push, pop and root change through one change
 * step. That step swaps the views, fires the change callbacks, attaches the new top, detaches the
 * old one and, when asked, destroys it. Activity start and stop attach and detach only the top
 * controller. Activity results go back to the controller that made the request, matched by request
 * code. State is saved as one bundle per controller from bottom to top, and restore rebuilds the
 * stack without views until onStart.
 */
package com.calranix.sports.framework.conductor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calranix.sports.framework.dialog.DialogInstrument;
import com.calranix.sports.framework.title.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A back stack of controllers shown one at a time in a container. Views of controllers below the
 * top are kept, so popping back shows them again without creating them anew.
 */
public abstract class Router {

    final Activity activity;
    final ViewGroup container;
    final List<RouterTransaction> backstack = new ArrayList<>();
    /**
     * Maps a request code to the controller that started the request; reusing a code replaces the
     * earlier controller.
     */
    private final Map<Integer, Controller> requests = new HashMap<>();
    private TitleBar titleBar;
    private DialogInstrument dialogs;

    Router(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    abstract void startActivityForResult(Intent intent, int requestCode);

    /** Host activity. */
    public Activity getActivity() {
        return activity;
    }

    /** More than one controller, so one can be popped. */
    public boolean canPop() {
        return backstack.size() > 1;
    }

    /** Back stack size. */
    public int getBackstackSize() {
        return backstack.size();
    }

    /** Set root: the whole back stack is replaced by this transaction. */
    public void setRoot(RouterTransaction transaction) {
        Controller from = top();
        // The old entries are kept so that, after the change, controllers other than the visible
        // one can be destroyed; the visible one is destroyed by change itself.
        List<RouterTransaction> old = new ArrayList<>(backstack);
        backstack.clear();
        backstack.add(transaction);
        transaction.controller.router = this;
        // Uses the new transaction's push handler, but destroys the old top as a pop would.
        change(from, transaction.controller, true, transaction.pushHandler, true);
        for (RouterTransaction t : old) {
            if (t.controller != from) t.controller.destroy();
        }
    }

    /** Push. */
    public void pushController(RouterTransaction transaction) {
        Controller from = top();
        backstack.add(transaction);
        transaction.controller.router = this;
        // The previous top is only detached; its view object is kept, so a later pop shows it
        // again without recreating it.
        change(from, transaction.controller, true, transaction.pushHandler, false);
    }

    /** Pop the top controller unless it is the root; true when popped. */
    public boolean popCurrentController() {
        if (backstack.size() <= 1) return false;
        // The pop uses the popped transaction's pop handler. The controller below still holds its
        // view, so inflate returns that view.
        RouterTransaction popped = backstack.remove(backstack.size() - 1);
        change(popped.controller, top(), false, popped.popHandler, true);
        return true;
    }

    /** Back: the top controller first, then a pop; true when consumed. */
    public boolean handleBack() {
        Controller top = top();
        // The top controller is asked first. A root that does not consume back returns false,
        // which lets the activity close.
        return top != null && (top.handleBack() || popCurrentController());
    }

    /** Removes a controller; popping the only one finishes the activity. */
    public void popController(Controller controller) {
        int index = indexOf(controller);
        if (index < 0) return;
        // With one controller left the activity is finished instead, and the controller stays on
        // the stack until the router's onDestroy.
        if (backstack.size() == 1) {
            activity.finish();
        } else if (index == backstack.size() - 1) {
            popCurrentController();
        } else {
            // A controller below the top is not shown, so it is destroyed without a change.
            backstack.remove(index);
            controller.destroy();
        }
    }

    public void popToRoot() {
        if (backstack.size() <= 1) return;
        // Middle controllers are destroyed directly and only the top goes through change, so there
        // is a single transition from the top straight to the root. For example, stack A,B,C,D
        // destroys C, then B, then changes D to A.
        RouterTransaction popped = backstack.remove(backstack.size() - 1);
        while (backstack.size() > 1) {
            backstack.remove(backstack.size() - 1).controller.destroy();
        }
        change(popped.controller, top(), false, popped.popHandler, true);
    }

    /** Title bar of the host. */
    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** Container that dialogs are shown in. */
    public void setDialogContainer(FrameLayout container) {
        this.dialogs = new DialogInstrument(container);
    }

    /** Dialogs, null until a container is set. */
    public DialogInstrument getDialogs() {
        return dialogs;
    }

    void startActivityForResult(Controller controller, Intent intent, int requestCode) {
        requests.put(requestCode, controller);
        startActivityForResult(intent, requestCode);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The entry is removed, so a result is delivered once, and a controller destroyed in the
        // meantime gets nothing.
        Controller controller = requests.remove(requestCode);
        if (controller != null && !controller.destroyed) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Activity started: the top controller is shown; restored controllers get their views now. */
    void onStart() {
        Controller top = top();
        if (top == null) return;
        // A null top view means the stack was restored or set before start. Lower controllers
        // inflate their views first, which restores their view state, but those views are not
        // added to the container. The top is then shown with no handler.
        if (top.view == null) {
            for (int i = 0; i < backstack.size() - 1; i++) {
                backstack.get(i).controller.inflate(container);
            }
            change(null, top, true, null, false);
        } else {
            top.attach();
        }
    }

    void onStop() {
        Controller top = top();
        if (top != null) top.detach();
    }

    void onDestroy() {
        // Destroys from the top down, then empties the stack.
        for (int i = backstack.size() - 1; i >= 0; i--) {
            backstack.get(i).controller.destroy();
        }
        backstack.clear();
    }

    ArrayList<Bundle> save() {
        ArrayList<Bundle> saved = new ArrayList<>();
        for (RouterTransaction t : backstack) {
            saved.add(t.controller.save());
        }
        return saved;
    }

    /** Rebuilds the back stack; the top view is created when the activity starts. */
    void restore(ArrayList<Bundle> saved) {
        for (Bundle controllerState : saved) {
            backstack.add(RouterTransaction.with(Controller.restore(this, controllerState)));
        }
    }

    private void change(Controller from, Controller to, boolean isPush, ControllerChangeHandler handler,
                        boolean destroyFrom) {
        ControllerChangeType enter = isPush ? ControllerChangeType.PUSH_ENTER : ControllerChangeType.POP_ENTER;
        ControllerChangeType exit = isPush ? ControllerChangeType.PUSH_EXIT : ControllerChangeType.POP_EXIT;
        // Marking the leaving controller as destroyed first lets its change callbacks see
        // isBeingDestroyed.
        if (from != null && destroyFrom) from.destroyed = true;
        // An existing view is reused; otherwise it is created here, which runs the page's create
        // steps.
        View toView = to != null ? to.inflate(container) : null;
        View fromView = from != null ? from.view : null;
        // The order is: change started on both, views swapped, from detached, to attached, change
        // ended on both, then from destroyed.
        if (to != null) to.onChangeStarted(handler, enter);
        if (from != null) from.onChangeStarted(handler, exit);
        if (handler != null) {
            handler.performChange(container, fromView, toView, isPush);
        } else {
            if (fromView != null) container.removeView(fromView);
            // The parent check skips a view that is already in a container, since adding it again
            // would throw.
            if (toView != null && toView.getParent() == null) container.addView(toView);
        }
        if (from != null) from.detach();
        if (to != null) to.attach();
        if (from != null) from.onChangeEnded(handler, exit);
        if (to != null) to.onChangeEnded(handler, enter);
        if (from != null && destroyFrom) from.destroy();
    }

    private Controller top() {
        // The top is the last entry; the result is null on an empty stack.
        return backstack.isEmpty() ? null : backstack.get(backstack.size() - 1).controller;
    }

    private int indexOf(Controller controller) {
        for (int i = 0; i < backstack.size(); i++) {
            if (backstack.get(i).controller == controller) return i;
        }
        return -1;
    }
}
