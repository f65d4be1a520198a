/*
 * Fills HomePage's tab layout and view pager fields from the source view by id.
 * findRequiredViewAsType fails if a view is missing or has another type. unbind nulls both fields
 * and works only once: a second call throws IllegalStateException, because target is cleared on
 * the first call.
 */
package com.calranix.sports.biz;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class HomePage_ViewBinding<T extends HomePage> implements Unbinder {
  protected T target;

  public HomePage_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_table_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
