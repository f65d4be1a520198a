/*
 * ButterKnife binding for AboutPage. The constructor finds version_name_tv in the source view and
 * assigns it to the page's field, and unbind nulls that field and drops the target.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class AboutPage_ViewBinding<T extends AboutPage> implements Unbinder {
    protected T target;

    public AboutPage_ViewBinding(T target, View source) {
        this.target = target;

        target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'versionName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.versionName = null;

        this.target = null;
    }
}
