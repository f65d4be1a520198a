/*
 * Binds ModifyNamePage's name field from an inflated layout and clears it in unbind, which works
 * once per binding.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class ModifyNamePage_ViewBinding<T extends ModifyNamePage> implements Unbinder {
  protected T target;

  public ModifyNamePage_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if name_edt is missing or is not an EditText.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'nameEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEdit = null;

    this.target = null;
  }
}
