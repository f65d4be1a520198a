/*
 * Assigns MessageListPage's list, refresh container, empty text and bottom bar from an inflated
 * layout, and nulls them again in unbind. No click listeners are installed, so unbind only clears
 * the fields and target.
 */
package com.calranix.sports.biz.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

public class MessageListPage_ViewBinding<T extends MessageListPage> implements Unbinder {
  protected T target;

  public MessageListPage_ViewBinding(T target, View source) {
    this.target = target;

    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_xrv, "field 'xRefreshView'", XRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_empty_tv, "field 'emptyTv'", TextView.class);
    // bottomBar is looked up as a plain View, so findRequiredView checks only that the id exists
    // and does no type check.
    target.bottomBar = Utils.findRequiredView(source, R.id.sports_layout_list_bottom_bar, "field 'bottomBar'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Nulling target at the end makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRefreshView = null;
    target.recyclerView = null;
    target.emptyTv = null;
    target.bottomBar = null;

    this.target = null;
  }
}
