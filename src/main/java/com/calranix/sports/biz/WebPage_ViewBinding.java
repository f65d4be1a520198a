/*
 * Binds WebPage's WebView field by id from the source view. unbind nulls that field; after the
 * first call target is null, so a second call throws IllegalStateException.
 */
package com.calranix.sports.biz;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class WebPage_ViewBinding<T extends WebPage> implements Unbinder {
  protected T target;

  public WebPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
