/*
 * Adapts a page wrapper to the controller framework by forwarding each controller callback to the
 * page, in most cases after the superclass handler runs. On save, the page's class name is written
 * into the state bundle. On restore, a new page is built from that name and the controller args,
 * then attached to the activity with a fresh PageInstrumentImpl over this controller's router, and
 * only then given the saved state.
 */
package com.calranix.sports.framework.internal.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calranix.sports.framework.PageFactory;
import com.calranix.sports.framework.conductor.ControllerChangeHandler;
import com.calranix.sports.framework.conductor.ControllerChangeType;

/**
 * PageController with custom page.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PageController extends FrameworkController {

    /**
     * Set before the controller is used, either by the page host on push or by
     * onRestoreInstanceState(Bundle) on restore; every callback below dereferences it.
     */
    PageWrapper page;

    public PageController(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return page.createView(inflater, container);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        page.onAttach();
    }

    @Override
    protected void onDetach(View view) {
        super.onDetach(view);
        page.onDetach();
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        page.onDestroyView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
    }

    @Override
    public boolean handleBack() {
        final boolean pop = super.handleBack();
        // The page sees back only when the base controller did not consume it; if super returns
        // true, the page is skipped and true is returned.
        return !pop ? page.handleBack() : pop;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onRestoreInstanceState(Bundle), or the page cannot be
        // recreated on restore.
        outState.putString("ControllerProxy.Page.className", page.getClass().getName());
        page.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Replaces any existing page reference with one recreated by class name from the key
        // written in onSaveInstanceState; it must be created and attached before the saved state
        // is handed to it below.
        page = (PageWrapper) PageFactory.create(inState.getString("ControllerProxy.Page.className"), getArgs());
        // The new PageInstrumentImpl starts with an empty lifecycle list, so lifecycles added to
        // an earlier instrument are not copied into this restored page.
        page.attach(getActivity(), new PageInstrumentImpl(getRouter()), this);
        page.onRestoreInstanceState(inState);
    }

    @Override
    protected void onSaveViewState(View view, Bundle savedViewState) {
        super.onSaveViewState(view, savedViewState);
        page.onSaveViewState(view, savedViewState);
    }

    @Override
    protected void onRestoreViewState(View view, Bundle savedViewState) {
        page.onRestoreViewState(view, savedViewState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        page.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void onChangeStarted(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        // Hides the options menu when an exit change starts and shows it for an enter change,
        // before the page is told about the change.
        setOptionsMenuHidden(!changeType.isEnter);
        page.onChangeStarted(changeHandler, changeType);
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        // super runs first, so FrameworkController records whether the controller is leaving, and
        // may watch its reference, before the page sees the end of the change.
        super.onChangeEnded(changeHandler, changeType);
        page.onChangeEnded(changeHandler, changeType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result comes from the page alone; the superclass is not consulted.
        return page.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }
}
