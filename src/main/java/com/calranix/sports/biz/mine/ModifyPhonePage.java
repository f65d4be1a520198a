/*
 * Lets the user request a verification code for a phone number and then submit the number and code
 * through the user repository's login. Text watchers enable the get-code button once the phone
 * field holds 11 or more characters, and the submit button once the code holds 4 or more. A
 * request starts a 300-second countdown that keeps the get-code button disabled and relabels it
 * each second. The countdown is cancelled when sending fails and when the page is destroyed. The
 * view binding class fills the bound fields and routes both button clicks here.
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
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.toast.Toast;

@Route
public class ModifyPhonePage extends BasePage {

    @BindView(R.id.login_phone_edt)
    EditText phoneEdt;
    @BindView(R.id.login_verify_code_edt)
    EditText codeEdt;

    @BindView(R.id.login_get_verify_code_btn)
    Button verifyCodeBtn;
    @BindView(R.id.login_next_step_btn)
    Button loginBtn;

    /**
     * Runs for 300,000 ms and ticks every 1,000 ms. Each tick disables the button and shows the
     * whole seconds left by integer division, so 299,500 ms left shows 299. onFinish re-enables
     * the button and restores the original label.
     */
    CountDownTimer countDownTimer = new CountDownTimer(300_000, 1_000) {
        @Override
        public void onTick(long millisUntilFinished) {
            verifyCodeBtn.setEnabled(false);
            verifyCodeBtn.setText("已发送(" + millisUntilFinished / 1_000 + ")");
        }

        @Override
        public void onFinish() {
            verifyCodeBtn.setEnabled(true);
            verifyCodeBtn.setText("获取验证码");
        }
    };

    public ModifyPhonePage() {
        // Each instance registers itself with the Router under "phone" when it is constructed.
        Router.register("phone", this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_layout_modify_phone, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the length is checked, not the format, so any 11 or more characters enable
                // the get-code button.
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
                // A code of 4 or more characters enables submit; deleting below 4 disables it
                // again.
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
    protected String getTitle() {
        return "绑定手机";
    }


    @OnClick(R.id.login_get_verify_code_btn)
    public void onGetVerify() {
        String phone = phoneEdt.getText().toString();

        // The timer starts before the request is sent, so the button is disabled at once. On error
        // the timer is cancelled, which does not run onFinish, so the button is re-enabled
        // explicitly.
        countDownTimer.start();
        RepoProvider.getRepo(UserRepo.class).sendVerifyCode(getScopeContext(),
                phone,
                result -> {
                    Toast.show(getApplicationContext(), "验证码已发送");
                },
                error -> {
                    Toast.showError(getApplicationContext(), "验证码发送失败，请重新获取");
                    countDownTimer.cancel();
                    verifyCodeBtn.setEnabled(true);
                });
    }

    @OnClick(R.id.login_next_step_btn)
    public void onLogin() {
        String phone = phoneEdt.getText().toString();
        String code = codeEdt.getText().toString();

        // Only emptiness is checked here, so the length rules from the watchers are not enforced
        // again at submit.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return;
        }

        // The page closes on a successful login; no failure callback is passed.
        RepoProvider.getRepo(UserRepo.class).login(getScopeContext(), phone, code,
                loginResult -> {
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops ticks that would otherwise keep updating the button after the page is
        // gone.
        countDownTimer.cancel();
    }
}
