/*
 * Abstract page base that is both a ContextWrapper and a Navigator. It declares the hooks a page
 * host calls over a page's life (start, view created, enter, leave, release, stop, state save and
 * restore, results, back and menu handling) and the queries it answers, such as its view, tag and
 * host.
 */
package com.calranix.sports.framework;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

public abstract class PageContext extends ContextWrapper implements Navigator {
    public PageContext() {
        // The wrapper starts with no base context, and the Bundle constructor ignores its argument
        // and delegates here.
        super(null);
    }

    public PageContext(Bundle savedInstanceState) {
        this();
    }

    protected abstract void restoreArguments(Bundle state);

    protected abstract void setLayoutId(int layoutId);

    protected abstract String getPageTag();

    protected abstract void onSaveState(Bundle outState);

    protected abstract void onStartPage();

    protected abstract View getView();

    protected abstract void onViewCreated(View view);

    protected abstract void onEnter();

    protected abstract void onLeave();

    protected abstract void onStopPage();

    protected abstract void onRestoreState(Bundle savedInstanceState);

    protected abstract <T extends View> T findViewById(int id);

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void onRelease();

    protected abstract boolean onBackPressed();

    protected abstract boolean onOptionsItemSelected(MenuItem item);

    public abstract void finish();

    public abstract PageHost getPageHost();

}
