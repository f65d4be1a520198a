/*
 * Fills MyPage's avatar, name and address fields from the inflated view and registers no click
 * handlers. unbind therefore only nulls those fields and the target, and calling it a second time
 * throws IllegalStateException.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class MyPage_ViewBinding<T extends MyPage> implements Unbinder {
  protected T target;


  public MyPage_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, if the id is missing or the view has another type.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.sports_mine_avatar_im, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.sports_mine_name_tv, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.sports_mine_address_tv, "field 'addressTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarIv = null;
    target.nameTv = null;
    target.addressTv = null;

    this.target = null;
  }
}
