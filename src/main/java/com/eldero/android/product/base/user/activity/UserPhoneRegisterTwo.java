/*
 * Second registration step: the user enters the SMS code and a password twice, and submitting asks
 * the presenter to register the number passed as "phoneStr". The send-code button runs a countdown
 * from the start, becomes usable again when the countdown completes, and a resend that showCode
 * reports as successful restarts it. Submit is enabled only while the code has 6 characters and
 * both password fields are filled; a stricter check runs on the tap itself. On success, a "login"
 * event on RxBus lets the login screen close, and this screen finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextWatcher;
import android.widget.Button;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxCountDown;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

import rx.Observable;
import rx.Observer;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 主用户注册第二部 界面
 */
public class UserPhoneRegisterTwo extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{
    
    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendcodeBtn;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    /**
     * Read from the "phoneStr" extra and returned as the account; nothing on this screen edits it.
     */
    private String phoneStr;
    private TextWatcher passwordTextWatcher,confirmPasswordTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writepass;
    }

    @Override
    protected void initData() {
        // The code was already requested on the previous screen, so the countdown starts right
        // away instead of waiting for a tap.
        countDownTimer();
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phoneStr");
        topTitleTv.setText(R.string.user_register_title);
        addTextWatcher();
        setTextWatcher();
        setClicks();
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    /**
     * 正则表达式认证添加监听
     */
    private void addTextWatcher() {
        //设置密码格式
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,passwordEdit);
        confirmPasswordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,confirmEdit);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        confirmEdit.addTextChangedListener(confirmPasswordTextWatcher);
    }

    private void countDownTimer() {
        // doOnSubscribe shows the text with 60 before the first tick, and each onNext formats the
        // latest count into the same string. onCompleted restores the button through changeState,
        // while onError does nothing, so the button is left as it was.
        RxCountDown.countDown(60).compose(bindToLifecycle())
                .doOnSubscribe(() -> sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), Integer.valueOf(60))))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        changeState();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), integer));
                    }
                });
    }

    private void changeState() {
        // The pressed state gets the first color and every other state gets the theme color.
        // ColorStateList uses the first entry that matches, and the empty state set matches
        // anything, so that entry must stay last.
        int[] colors = new int[]{Color.parseColor("#ffffff"), androidx.core.content.ContextCompat.getColor(this, R.color.app_theme_color)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        ColorStateList stateList = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(stateList);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        // Reached when a countdown completes or when a resend fails, and in both cases the button
        // becomes tappable again.
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }

    /**
     * 各种点击事件
     */

    private void setClicks() {
        //验证码
        com.jakewharton.rxbinding.view.RxView.clicks(sendcodeBtn).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // throttleFirst lets the first tap through and drops the rest for 500 ms, so a double
            // tap sends only one code request.
            presenter.requestPhoneCode();
        });

        //提交注册
        com.jakewharton.rxbinding.view.RxView.clicks(submitBtn).compose(bindToLifecycle()).throttleFirst(500,TimeUnit.MILLISECONDS)
                .map(v -> getPassword().equals(confirmEdit.getText().toString()) && !s.b(getPassword()) && !s.i(getPassword()) && getPassword().length() >= 6)
                .subscribe(valid -> {
                    // This is valid only when the password equals the confirmation, is at least 6
                    // characters long, and both string checks on the password are false.
                    if(valid){
                        // The true flag is what sets this call apart from UserPhoneUpdatePass,
                        // which calls the same method with false.
                        presenter.requestRegister("1",true);
                    }else {
                        // Message priority: the two s checks first, then length, then the match
                        // with the confirmation. Example: matching 5-character passwords that pass
                        // both checks show the length message, while different 8-character
                        // passwords show user_confirm_password_fail.
                        u.d((s.b(getPassword()) || s.i(getPassword()))?R.string.user_phone_register_password_error: (getPassword().length() < 6 ? R.string.user_phone_register_password_error_length : R.string.user_confirm_password_fail));
                    }

                });
    }

    /**
     * 后台连接成功
     */
    @Override
    public void successed() {
        // UserPhoneLogin's subscriber finishes on this event, so a new user does not land back on
        // the login form.
        RxBus.getInstace().post("login", null);
        finish();
    }

    @Override
    public void showInputError() {

    }

    @Override
    public void failed(String message) {
        u.e(message);
    }

    /**
     * 监听输入信息
     */
    private void setTextWatcher() {
        // Example: code "123456" with "abc" in both password fields enables submit if s.i returns
        // false for "abc"; a 5-character code disables it whatever the passwords are.
        Observable.combineLatest(com.jakewharton.rxbinding.widget.RxTextView.textChanges(codeEdit),com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordEdit),com.jakewharton.rxbinding.widget.RxTextView.textChanges(confirmEdit),
                (charSequence, charSequence2, charSequence3) -> charSequence.length() == 6 && charSequence2.length() > 0 &&
                        charSequence3.length() > 0 && !s.i(charSequence3.toString()))
                .compose(bindToLifecycle())
                .subscribe(filled -> {
                    submitBtn.setEnabled(filled);
                    submitBtn.setBackgroundResource(filled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }

    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getAccount() {
        return phoneStr;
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
    public void showCode(String code) {
        // A null or empty code means the resend succeeded, so the button is greyed out and
        // disabled while a new countdown runs. Any other value is shown through failed, and
        // changeState makes the button usable again at once.
        if(code == null || "".equals(code)){
            sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendcodeBtn.setEnabled(false);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            countDownTimer();
        }else{
            failed(code);
            changeState();
        }
    }
}
