/*
 * Binds MyFavListPage's five view fields from the inflated layout and wires the delete button to
 * onDeleteFavs through a debouncing click listener. The delete button has no field on the page and
 * is kept here only so unbind can detach its listener. unbind nulls the fields, removes the
 * listener and clears the target, so a second call throws IllegalStateException.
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

public class MyFavListPage_ViewBinding<T extends MyFavListPage> implements Unbinder {
  protected T target;

  private View deleteBtnView;

  public MyFavListPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_xrv, "field 'xRefreshView'", XRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.sports_layout_list_empty_tv, "field 'emptyTv'", TextView.class);
    // The bottom bar is bound as a plain View, so no type cast is applied.
    target.bottomBar = Utils.findRequiredView(source, R.id.sports_layout_list_bottom_bar, "field 'bottomBar'");
    target.selectAllBtn = Utils.findRequiredViewAsType(source, R.id.checkBox2, "field 'selectAllBtn'", CheckBox.class);
    // This view is looked up only to attach the click handler; the page holds no reference to it.
    view = Utils.findRequiredView(source, R.id.sports_layout_list_delete_btn, "method 'onDeleteFavs'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteFavs();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRefreshView = null;
    target.recyclerView = null;
    target.emptyTv = null;
    target.bottomBar = null;
    target.selectAllBtn = null;

    // Detaches the handler so the button no longer calls into the page after unbinding.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;

    this.target = null;
  }
}
