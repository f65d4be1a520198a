/*
 * Binds a RegistryPage to its inflated layout. The constructor looks up the name EditText and
 * stores it in the page, then sets debounced click listeners on the header button and the commit
 * button that call onHeadClick and onCommit. unbind reverses this: it clears the page field,
 * removes both listeners and drops the target.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class RegistryPage_ViewBinding<T extends RegistryPage> implements Unbinder {

    protected T target;

    private View headerBtn;

    private View commitBtn;


    public RegistryPage_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is what ButterKnife reports if the id is absent or the view is
        // not an EditText.
        target.nameEdt = Utils.findRequiredViewAsType(source, R.id.registry_set_bane_edt, "field 'nameEdt'", EditText.class);

        View view;

        // The view is kept in a field only so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.registry_set_header_btn, "method 'onHeadClick'");
        headerBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHeadClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.registry_commit_btn, "method 'onCommit'");
        commitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCommit();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameEdt = null;

        headerBtn.setOnClickListener(null);
        headerBtn = null;
        commitBtn.setOnClickListener(null);
        commitBtn = null;

        this.target = null;
    }
}
