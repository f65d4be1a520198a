/*
 * Binds and releases the two views of a DataPage through ButterKnife. The constructor looks up
 * each view by id in source and writes it into the page's fields, and fails if one is absent or of
 * another type. unbind clears both fields and the target, so a second unbind throws.
 */
package com.calranix.sports.biz.data;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class DataPage_ViewBinding<T extends DataPage> implements Unbinder {
    protected T target;

    public DataPage_ViewBinding(T target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sports_tt_title_tl, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.sports_tt_container_vp, "field 'viewPager'", ViewPager.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewPager = null;

        this.target = null;
    }
}
