/*
 * Runs a phone-and-verification-code login. A text watcher on each field enables its button once
 * enough characters are typed. The code button starts a 60-second countdown and asks UserRepo to
 * send a code, and the login button submits both values. A successful login closes the page and,
 * when the result carries no user, opens the registration route with the returned token. The send
 * and failure paths share the countdown timer, and it is cancelled when the page is destroyed.
 */
package com.calranix.sports.biz.mine;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.result.LoginResult;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.toast.Toast;

@Route
public class LoginPage extends BasePage {

  @BindView(R.id.login_phone_edt)
  EditText phoneEdt;
  @BindView(R.id.login_verify_code_edt)
  EditText codeEdt;
  @BindView(R.id.login_get_verify_code_btn)
  Button verifyCodeBtn;
  @BindView(R.id.login_next_step_btn)
  Button loginBtn;

  /**
   * Counts 60 seconds in 1-second ticks, and each tick keeps the button disabled and shows the
   * seconds left. For example, 42500 ms remaining shows 42, because integer division truncates.
   */
  CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      verifyCodeBtn.setEnabled(false);
      verifyCodeBtn.setText("已发送(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
      verifyCodeBtn.setEnabled(true);
      verifyCodeBtn.setText("获取验证码");
    }
  };

  public LoginPage() {
    Router.register("login", this);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup group) {
    return inflater.inflate(R.layout.component_layout_login, group, false);
  }

  @Override
  protected void initViews(View rootView) {
    super.initViews(rootView);

    phoneEdt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Eleven or more characters enable the code button, and deleting below 11 disables it
        // again.
        if (s.length() >= 11) {
          verifyCodeBtn.setEnabled(true);
        } else {
          verifyCodeBtn.setEnabled(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    codeEdt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Four or more characters in the code field enable the login button.
        if (s.length() >= 4) {
          loginBtn.setEnabled(true);
        } else {
          loginBtn.setEnabled(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override
  protected String getPageTitle() {
    return "登录/注册";
  }

  @OnClick
  public void onGetVerify() {
    String phone = phoneEdt.getText().toString();

    // The countdown starts before the request returns, so the button locks at once. The failure
    // handler below cancels the countdown and restores the button's text and enabled state.
    countDownTimer.start();
    RepoProvider.getRepo(UserRepo.class).sendVerifyCode(getScopeContext(), phone, r -> {
      Toast.show(getApplicationContext(), "验证码已发送");
    }, (t) -> {
      Toast.showError(getApplicationContext(), "验证码发送失败，请重新获取");
      countDownTimer.cancel();
      verifyCodeBtn.setEnabled(true);
      verifyCodeBtn.setText("获取验证码");
    });
  }

  @OnClick
  public void onLogin() {
    String phone = phoneEdt.getText().toString();
    String code = codeEdt.getText().toString();

    // A tap with either field empty is silently ignored; the length thresholds used by the
    // watchers are not rechecked here.
    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
      return;
    }

    RepoProvider.getRepo(UserRepo.class).login(getScopeContext(), phone, code, (LoginResult result) -> {
      // The page closes on every successful login, whether or not the user already exists.
      finish();

      // No user yet: continue to registration with the issued token
      if (result.user == null) {
        Router.build().path("registry").putString("token", String.valueOf(result.token)).open();
      }
    });
  }

  @Override
  protected void onPageDestroy() {
    super.onPageDestroy();
    // Cancelling stops ticks that would otherwise keep writing to the button after the page is
    // gone.
    countDownTimer.cancel();
  }
}
