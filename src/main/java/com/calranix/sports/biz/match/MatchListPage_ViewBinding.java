/*
 * Finds the refresh container and the recycler view in the inflated layout by id and assigns them
 * to MatchListPage's bound fields. unbind sets both fields back to null.
 */
package com.calranix.sports.biz.match;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

public class MatchListPage_ViewBinding<T extends MatchListPage> implements Unbinder {
    protected T target;

    public MatchListPage_ViewBinding(T target, View source) {
        this.target = target;

        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_news_list_xrv, "field 'xRefreshView'", XRefreshView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_news_list_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRefreshView = null;
        target.recyclerView = null;
    }
}
