/*
 * Connects MatchDetailPage's three view fields to views in its layout by id and clears them again.
 * The constructor looks up each required view in source and assigns it to the target. unbind nulls
 * those fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.calranix.sports.biz.match;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class MatchDetailPage_ViewBinding<T extends MatchDetailPage> implements Unbinder {
  protected T target;

  public MatchDetailPage_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when no view with that id exists or it has another type; the
    // quoted field name is used in that error.
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.page_match_header, "field 'headerContainer'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.page_match_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.page_match_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerContainer = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
