/*
 * Fills the page's three view fields from the inflated layout by id: the refresh container, the
 * list and the empty text. It sets no click handlers. unbind nulls those fields and the target.
 */
package com.calranix.sports.biz.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

public class ReplyCommentListPage_ViewBinding<T extends ReplyCommentListPage> implements Unbinder {

    protected T target;

    public ReplyCommentListPage_ViewBinding(T target, View view){
        this.target = target;
        // Each lookup fails at once if the id is missing or the view has another type, so the page
        // can use these fields without null checks after binding.
        target.xRefreshView = Utils.findRequiredViewAsType(view, R.id.sports_layout_list_xrv, "field 'xRefreshView'", XRefreshView.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.sports_layout_list_rv, "field 'recyclerView'", RecyclerView.class);
        target.emptyTv = Utils.findRequiredViewAsType(view, R.id.sports_layout_list_empty_tv, "field 'emptyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, and a second call throws.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.xRefreshView = null;
        target.recyclerView = null;
        target.emptyTv = null;

        this.target = null;
    }
}
