/*
 * Connects ModifyPhonePage's four view fields to views in its inflated layout. It also wires the
 * get-code and submit buttons to onGetVerify and onLogin through debouncing click listeners. The
 * constructor does every lookup at once. unbind reverses it by nulling the target's fields,
 * detaching both listeners and clearing the target, so a second unbind throws
 * IllegalStateException.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class ModifyPhonePage_ViewBinding<T extends ModifyPhonePage> implements Unbinder {
  protected T target;

  private View verifyCodeBtnView;

  private View loginBtnView;

  public ModifyPhonePage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent or the view has another type; the description string
    // names the field in that error.
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.login_phone_edt, "field 'phoneEdt'", EditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.login_verify_code_edt, "field 'codeEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_get_verify_code_btn, "field 'verifyCodeBtn' and method 'onGetVerify'");
    target.verifyCodeBtn = Utils.castView(view, R.id.login_get_verify_code_btn, "field 'verifyCodeBtn'", Button.class);
    // The raw button views are kept so unbind can remove their click listeners after the target's
    // fields are nulled.
    verifyCodeBtnView = view;
    // The debouncing listener filters out repeat clicks that arrive in quick succession before
    // calling onGetVerify.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_next_step_btn, "field 'loginBtn' and method 'onLogin'");
    target.loginBtn = Utils.castView(view, R.id.login_next_step_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeated calls are rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneEdt = null;
    target.codeEdt = null;
    target.verifyCodeBtn = null;
    target.loginBtn = null;

    verifyCodeBtnView.setOnClickListener(null);
    verifyCodeBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;

    this.target = null;
  }
}
