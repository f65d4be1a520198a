/*
 * Binds NewsListPage's refresh view and list to their layout views by id and clears them again on
 * unbind. findRequiredViewAsType throws when a view is missing or of another type, and a second
 * unbind throws IllegalStateException.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

public class NewsListPage_ViewBinding<T extends NewsListPage> implements Unbinder {
  protected T target;

  public NewsListPage_ViewBinding(T target, View source) {
    this.target = target;

    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_news_list_xrv, "field 'xRefreshView'", XRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_news_list_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRefreshView = null;
    target.recyclerView = null;

    // Dropping target makes any later unbind fail at once.
    this.target = null;
  }
}
