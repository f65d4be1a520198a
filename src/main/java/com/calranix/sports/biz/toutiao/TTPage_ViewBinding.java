/*
 * A ButterKnife binding for TTPage. The constructor finds the tab layout and view pager in the
 * source view and assigns them to the target's fields, and unbind nulls those fields and the
 * target reference.
 */
package com.calranix.sports.biz.toutiao;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class TTPage_ViewBinding<T extends TTPage> implements Unbinder {
  protected T target;

  public TTPage_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source,
        R.id.sports_tt_title_tl, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source,
        R.id.sports_tt_container_vp, "field 'viewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
