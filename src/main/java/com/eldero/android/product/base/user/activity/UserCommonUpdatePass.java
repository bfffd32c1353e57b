/*
 * Password reset by emailed code. The send-code button checks the account with s.c, disables
 * itself and calls requestEmailCode. showCode then either starts a 60-second countdown or restores
 * the button and shows the error. Submit stays disabled until the account, a six-character code
 * and both password fields are filled, and a tap checks the password before calling
 * requestRegister with false. MyCount and changeState share sendCodeBtn: ticks rewrite its label,
 * the finish restores it, and onDestroy cancels the timer. Success posts "login" on RxBus and
 * finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

import org.xutils.view.annotation.ViewInject;

/**
 * Password update screen. It sends an email code to the account in its field (filled with the one
 * passed in) and then submits the new password with that code.
 */
public class UserCommonUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{

    @ViewInject(R.id.user_loginname)
    public EditTextWithDelete accountEdit;

    @ViewInject(R.id.user_register_code)
    public EditTextWithDelete codeEdit;

    @ViewInject(R.id.user_register_password)
    public EditTextWithDelete passwordEdit;

    @ViewInject(R.id.user_register_common_confirm_password)
    public EditTextWithDelete passwordConfirmEdit;

    @ViewInject(R.id.sendcode_btn)
    public Button sendCodeBtn;

    @ViewInject(R.id.user_register_submit)
    public Button submitBtn;


    private TextWatcher accountTextWatcher;//账号
    private TextWatcher codeTextWatcher;//验证码
    private TextWatcher passwordTextWatcher;//密码
    private TextWatcher passwordConfirmTextWatcher;//确认密码

    /**
     * Created in initData, started by showCode on a successful send, and cancelled in onDestroy.
     */
    private MyCount myCount;
    /**
     * The account handed over by the login screen after trimming; null when the screen is started
     * without that extra.
     */
    private String loginEmail;

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    protected int getContentViewId() {
        return R.layout.user_common_update_pass;
    }

    @Override
    protected void initData() {
        // 60000 ms in total with 1000 ms ticks, so the resend lock lasts 60 seconds and the label
        // updates about once a second.
        myCount = new MyCount(60000,1000);
    }

    @Override
    protected void initView() {
        loginEmail = getIntent().getStringExtra("loginEmail");
        if (loginEmail != null) {
            loginEmail = loginEmail.trim();
        }

        topTitleTv.setText(R.string.user_common_updatepass);
        // TextView.setText(null) shows an empty field, so only the setSelection call below needs
        // the null guard.
        accountEdit.setText(loginEmail);
        if(loginEmail != null){
            accountEdit.setSelection(loginEmail.length());
        }
        setTextWatcher();
        addTextWatcher();

        sendCodeBtn.setOnClickListener(v -> {
            if (!s.c(accountEdit.getText())) {
                u.d(R.string.user_email_error);
            } else {
                // The button is disabled before the request so repeated taps send only one.
                // showCode re-enables it through changeState on an error, or keeps it off through
                // the countdown.
                sendCodeBtn.setEnabled(false);
                presenter.requestEmailCode();
            }
        });

        submitBtn.setOnClickListener(view -> {
            // The order differs from sign-up: the s.i/s.b check runs before the length check, so a
            // short password that also fails s.i or s.b gets the general error rather than the
            // length error.
            if (s.i(getPassword()) || s.b(getPassword())) {
                u.d(R.string.user_common_updatepass_error);
            } else if (getPassword().length() < 6) {
                u.d(R.string.user_common_updatepass_error_length);
            } else if (!getPassword().equals(passwordConfirmEdit.getText().toString())) {
                u.d(R.string.user_confirm_password_fail);
            } else {
                // Reuses requestRegister, passing false where the sign-up screen passes true.
                presenter.requestRegister("0",false);
            }
        });
    }

    /**
     * 添加监听器
     */
    private void addTextWatcher() {
        // The account watcher uses argument 1, as on the login screen, and the code and both
        // password watchers use 3.
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(1, accountEdit);
        codeTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, codeEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);
        passwordConfirmTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordConfirmEdit);
        accountEdit.addTextChangedListener(accountTextWatcher);
        codeEdit.addTextChangedListener(codeTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordConfirmTextWatcher);
    }

    /**
     * 监听输入内容
     */
    private void setTextWatcher() {
        Observable.combineLatest(RxTextView.textChanges(accountEdit), RxTextView.textChanges(codeEdit), RxTextView.textChanges(passwordEdit), RxTextView.textChanges(passwordConfirmEdit), (email, code, password, confirmPassword) -> {
            boolean sign1 = email.length() > 0;
            // The code must be exactly six characters, so five or seven both keep submit disabled;
            // the other fields only need to be non-empty.
            boolean sign2 = code.length() == 6;
            boolean sign3 = password.length() > 0;
            boolean sign4 = confirmPassword.length() > 0;
            return sign1 && sign2 && sign3 && sign4;
        }).compose(bindToLifecycle()).subscribe(aBoolean -> {
            submitBtn.setEnabled(aBoolean);
            submitBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
        });
    }

    @Override
    public String getNickname() {
        // No nickname is collected here, so an empty string is returned.
        return "";
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void failed(String msg) {
        u.e(msg);
    }

    @Override
    public void showCode(String codeStr) {
        // A null or empty codeStr is the success case: the countdown starts and the button stays
        // disabled with its inactive color and background. Any other value is an error message, so
        // the button is restored at once for a retry and the text is shown through failed.
        if (codeStr == null || "".equals(codeStr)) {
            myCount.start();
            sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
        } else {
            changeState();
            failed(codeStr);
        }
    }

    @Override
    public void successed() {
        // The event is posted before finish so the login screens listening for "login" close too.
        RxBus.getInstace().post("login", null);
        finish();
    }

    @Override
    public void showInputError() {

    }

    /**
     * 倒计时的类，控制发送验证码按钮的状态
     */
    private class MyCount extends CountDownTimer {

        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the 60 seconds run out, the button returns to its clickable state with the
            // retry label.
            changeState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45300 ms left shows 45.
            sendCodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发 ");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls that would otherwise keep updating
        // sendCodeBtn after the screen is destroyed.
        myCount.cancel();
    }

    /**
     * 改变按钮状态
     */
    private void changeState() {
        // colors[i] pairs with states[i]: white goes with the pressed state and the theme color
        // with the catch-all entry.
        int[] colors = new int[] { Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color) };
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_pressed };
        // The empty state set matches any state, so it must stay last. ColorStateList picks the
        // first matching entry, and moving it first would hide the pressed color.
        states[1] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        sendCodeBtn.setTextColor(colorList);
        // Replaces the countdown label with the retry label.
        sendCodeBtn.setText(R.string.user_phone_register_regain_code);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
}
