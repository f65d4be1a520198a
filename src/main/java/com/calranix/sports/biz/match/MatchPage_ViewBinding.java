/*
 * Connects MatchPage's tabLayout and viewPager fields to their views by id inside the source view,
 * failing if either view is missing or of the wrong type. unbind nulls both fields and the target,
 * so unbinding twice throws IllegalStateException.
 */
package com.calranix.sports.biz.match;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class MatchPage_ViewBinding<T extends MatchPage> implements Unbinder {
  protected T target;
  
  public MatchPage_ViewBinding(T target, View source) {
    this.target = target;
    
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sports_matchs_title_tl, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.sports_matchs_container_vp, "field 'viewPager'", ViewPager.class);
  }
  
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.tabLayout = null;
    target.viewPager = null;
    
    this.target = null;
  }
}
