/*
 * Assigns LikeCommentListPage's three list views from an inflated layout and clears them in
 * unbind. No click handlers are wired, so unbind has only the fields and target to clear.
 */
package com.calranix.sports.biz.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

public class LikeCommentListPage_ViewBinding<T extends LikeCommentListPage> implements Unbinder {
  protected T target;

  public LikeCommentListPage_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is missing or the view is of
    // a different type.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_xrv, "field 'xRefreshView'", XRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled below, so unbind works once per binding and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRefreshView = null;
    target.recyclerView = null;
    target.emptyTv = null;

    this.target = null;
  }
}
