/*
 * Binds SecondCommentListPage's refresh view and list by id and wires clicks on the
 * publish_second_comment view to onPushComment. Missing or mistyped views throw during binding.
 * unbind clears the fields and removes the click listener, and a second unbind throws
 * IllegalStateException.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

public class SecondCommentListPage_ViewBinding<T extends SecondCommentListPage> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View publishView;

  public SecondCommentListPage_ViewBinding(final T target, View source) {
    this.target = target;

    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_comment_list_xrv, "field 'xRefreshView'", XRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_comment_list_rv, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.publish_second_comment, "method 'onPushComment'");
    publishView = view;
    // DebouncingOnClickListener drops clicks that follow each other too closely, so a quick double
    // tap opens the publish page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPushComment();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRefreshView = null;
    target.recyclerView = null;

    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
