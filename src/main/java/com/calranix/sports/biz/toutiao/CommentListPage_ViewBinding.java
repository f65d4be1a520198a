/*
 * Connects the page's XRefreshView and RecyclerView fields to views found by id in the inflated
 * layout, and nulls both on unbind. A missing id or a view of the wrong type makes
 * findRequiredViewAsType fail while binding.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.R;

public class CommentListPage_ViewBinding<T extends CommentListPage> implements Unbinder {

	protected T target;

	public CommentListPage_ViewBinding(T target, View source) {
		this.target = target;

		target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.sports_comment_list_xrv, "field 'xRefreshView'", XRefreshView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sports_comment_list_rv, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.xRefreshView = null;
        target.recyclerView = null;

		// Clearing target marks the bindings as released, so a repeated unbind throws
		// IllegalStateException.
		this.target = null;
	}
}
