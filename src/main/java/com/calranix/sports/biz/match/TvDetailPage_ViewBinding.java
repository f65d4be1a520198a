/*
 * Connects TvDetailPage's five view fields to their views by id, failing if any view is missing or
 * of the wrong type. It also attaches a click listener on the title bar's back button that calls
 * the page's onBack. It keeps its own reference to that button so unbind can remove the listener
 * after the page's fields are nulled. Calling unbind a second time throws IllegalStateException,
 * because the target is cleared on the first call.
 */
package com.calranix.sports.biz.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class TvDetailPage_ViewBinding<T extends TvDetailPage> implements Unbinder {
  protected T target;
  
  /**
   * This is held only so unbind can detach the click listener; the page itself has no field for
   * the back view.
   */
  private View backView;
  
  public TvDetailPage_ViewBinding(final T target, View source) {
    this.target = target;
    
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_detail_icon_iv, "field 'tvIcon'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_time_tv, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_title_tv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_subtitle_tv, "field 'subTitleTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_detail_status_tv, "field 'statusTv'", TextView.class);
    
    View view;
    view = Utils.findRequiredView(source, R.id.sports_ib_title_bar_menu_back, "method 'onBack'");
    backView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so onBack is not triggered twice by
    // a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }
  
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.tvIcon = null;
    target.timeTv = null;
    target.titleTv = null;
    target.subTitleTv = null;
    target.statusTv = null;
    
    // The listener is cleared before the reference is dropped, so the button no longer holds a
    // path back to the page.
    backView.setOnClickListener(null);
    backView = null;
    
    this.target = null;
  }
}
