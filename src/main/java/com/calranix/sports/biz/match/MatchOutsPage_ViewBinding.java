/*
 * Connects MatchOutsPage's recyclerView field to the view with id recycleView inside the given
 * source view. unbind nulls the field and the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.calranix.sports.biz.match;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class MatchOutsPage_ViewBinding<T extends MatchOutsPage> implements Unbinder {
  protected T target;
  
  public MatchOutsPage_ViewBinding(T target, View source) {
    this.target = target;
    
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
  }
  
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.recyclerView = null;
    
    this.target = null;
  }
}
