/*
 * Connects the page's WebView and container fields to views found by id in the inflated layout,
 * and nulls them on unbind. findRequiredViewAsType fails at bind time if an id is absent or its
 * view has the wrong type.
 */
package com.calranix.sports.biz.toutiao;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class ArticleDetailPage_ViewBinding<T extends ArticleDetailPage> implements Unbinder {
  protected T target;

  public ArticleDetailPage_ViewBinding(T target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.article_detail_webview, "field 'webview'", WebView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.article_detail_container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.container = null;

    // Clearing target makes a second unbind call throw instead of silently passing.
    this.target = null;
  }
}
