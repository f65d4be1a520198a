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
     * Set before the controller is used, either by the page host on push or by c(Bundle) on
     * restore; every callback below dereferences it.
     */
    PageWrapper page;

    public PageController(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected View a(LayoutInflater inflater, ViewGroup container) {
        return page.createView(inflater, container);
    }

    @Override
    protected void b(View view) {
        super.b(view);
        page.onAttach();
    }

    @Override
    protected void c(View view) {
        super.c(view);
        page.onDetach();
    }

    @Override
    protected void a(View view) {
        super.a(view);
        page.onDestroyView();
    }

    @Override
    protected void j() {
        super.j();
        page.onDestroy();
    }

    @Override
    public boolean k() {
        final boolean pop = super.k();
        // The page is asked to handle back only when super did not already consume it.
        return !pop ? page.handleBack() : pop;
    }

    @Override
    protected void b(Bundle outState) {
        super.b(outState);
        // This key must match the one read in c(Bundle), or the page cannot be recreated on
        // restore.
        outState.putString("ControllerProxy.Page.className", page.getClass().getName());
        page.onSaveInstanceState(outState);
    }

    @Override
    protected void c(Bundle inState) {
        super.c(inState);
        // Rebuilds the page from its saved class name and reattaches it before its own saved state
        // is restored.
        page = (PageWrapper) PageFactory.create(inState.getString("ControllerProxy.Page.className"), b());
        page.attach(f(), new PageInstrumentImpl(a()), this);
        page.onRestoreInstanceState(inState);
    }

    @Override
    protected void a(View view, Bundle savedViewState) {
        super.a(view, savedViewState);
        page.onSaveViewState(view, savedViewState);
    }

    @Override
    protected void b(View view, Bundle savedViewState) {
        page.onRestoreViewState(view, savedViewState);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        page.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void a(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        a(!changeType.isEnter);
        page.onChangeStarted(changeHandler, changeType);
    }

    @Override
    protected void b(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.b(changeHandler, changeType);
        page.onChangeEnded(changeHandler, changeType);
    }

    @Override
    public boolean a(MenuItem item) {
        return page.onOptionsItemSelected(item);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }
}
