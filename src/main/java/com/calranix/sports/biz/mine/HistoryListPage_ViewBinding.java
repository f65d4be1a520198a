/*
 * Connects a HistoryListPage to views in an inflated layout when constructed, and disconnects it
 * in unbind, which can succeed only once per binding. The constructor writes five view fields
 * straight into the page and keeps the delete button so its listener can be removed later. unbind
 * nulls those same fields and that listener, then clears target so a repeated call fails.
 */
package com.calranix.sports.biz.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

/**
 * Binds HistoryListPage's views from the inflated source and routes delete-button clicks to
 * onDeleteHistory; unbind reverses both.
 */
public class HistoryListPage_ViewBinding<T extends HistoryListPage> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener installed below; null after unbind.
   */
  private View viewDelete;

  public HistoryListPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // the message. A layout missing one of these ids therefore fails at bind time instead of
    // later.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_xrv, "field 'xRefreshView'", XRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_empty_tv, "field 'emptyTv'", TextView.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.sports_layout_list_bottom_bar, "field 'bottomBar'");
    target.selectAllBtn = Utils.findRequiredViewAsType(source, R.id.checkBox2, "field 'selectAllBtn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.sports_layout_list_delete_btn, "method 'onDeleteHistory'");
    viewDelete = view;
    // DebouncingOnClickListener passes a tap on to onDeleteHistory but ignores further taps that
    // arrive while an earlier one is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteHistory();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRefreshView = null;
    target.recyclerView = null;
    target.emptyTv = null;
    target.bottomBar = null;
    target.selectAllBtn = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;

    this.target = null;
  }
}
