/*
 * View half of a view and presenter pair: it holds the attached presenter and context and the view
 * it inflates, and reaches the scope context only through its presenter.
 */
package com.calranix.sports.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LogicalView<P extends Presenter> {

    private P presenter;
    private Context context;
    /**
     * Package-visible so Component can store the inflated view here; getView returns it.
     */
    View view;

    final void attachPresenter(P presenter) {
        this.presenter = presenter;
    }

    final void attachContext(Context context) {
        this.context = context;
    }

    protected final ScopeContext getScopeContext() {
        // Calling this before a presenter is attached throws.
        if (this.presenter == null) {
            throw new IllegalStateException("Presenter not attach to this view of " + this.getClass().getName());
        }
        return this.presenter.getScopeContext();
    }

    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected final View getView() {
        return this.view;
    }

    protected void onCreate() {
        // NO-OP
    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onDestroy() {

    }
}
