/*
 * Binds PublishCommentPage's input field by id and clears it on unbind. A missing or mistyped view
 * throws during binding, and a second unbind throws IllegalStateException.
 */
package com.calranix.sports.biz.toutiao;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class PublishCommentPage_ViewBinding<T extends PublishCommentPage> implements Unbinder {
  protected T target;

  public PublishCommentPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.publish_comment_edt, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;

    this.target = null;
  }
}
