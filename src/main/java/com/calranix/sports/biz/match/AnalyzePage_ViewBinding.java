/*
 * Binds the analysis page's list view through ButterKnife. The constructor finds the RecyclerView
 * by id and stores it in mContainer, failing if it is missing or of another type. unbind clears
 * the field and the target, so a second unbind throws.
 */
package com.calranix.sports.biz.match;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class AnalyzePage_ViewBinding<T extends AnalyzePage> implements Unbinder {
    protected T target;

    public AnalyzePage_ViewBinding(T target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RecyclerView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContainer = null;

        this.target = null;
    }
}
