/*
 * Wires LoginPage's two text fields and two buttons from an inflated layout. Each button is both
 * stored in a page field and given a click listener that calls the matching page method. unbind
 * nulls the four fields, removes both listeners and clears target, so it can succeed only once.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class LoginPage_ViewBinding<T extends LoginPage> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners installed below.
   */
  private View viewGetVerifyCode;
  private View viewNextStep;

  public LoginPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.login_phone_edt, "field 'phoneEdt'", EditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.login_verify_code_edt, "field 'codeEdt'", EditText.class);
    // One lookup serves both the field and the click binding. castView then checks that the view
    // is a Button and throws with the field name if it is not.
    view = Utils.findRequiredView(source, R.id.login_get_verify_code_btn, "field 'verifyCodeBtn' and method 'onGetVerify'");
    target.verifyCodeBtn = Utils.castView(view, R.id.login_get_verify_code_btn, "field 'verifyCodeBtn'", Button.class);
    viewGetVerifyCode = view;
    // DebouncingOnClickListener forwards a tap to onGetVerify but ignores taps that arrive while
    // an earlier one is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetVerify();
      }
    });
    // The login button follows the same pattern: a single lookup, a cast to Button, then a
    // listener that calls onLogin.
    view = Utils.findRequiredView(source, R.id.login_next_step_btn, "field 'loginBtn' and method 'onLogin'");
    target.loginBtn = Utils.castView(view, R.id.login_next_step_btn, "field 'loginBtn'", Button.class);
    viewNextStep = view;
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
    // target is cleared at the end, so a repeated unbind throws here before touching the stored
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneEdt = null;
    target.codeEdt = null;
    target.verifyCodeBtn = null;
    target.loginBtn = null;

    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;

    this.target = null;
  }
}
