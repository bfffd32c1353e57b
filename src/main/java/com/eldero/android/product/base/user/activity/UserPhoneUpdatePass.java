/*
 * Password change by phone: the user types the SMS code and a new password twice for the number
 * passed as "phone", and submitting asks the presenter to update it. A countdown on the send-code
 * button starts with the screen and re-enables the button when it completes. A tap disables the
 * button before requesting a code, and showCode then either restarts the countdown or re-enables
 * the button. Submit is enabled only while the code has 6 characters and both password fields are
 * filled. Success posts "login" on RxBus so the login screen closes, then this screen finishes.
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

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 通过手机号码更改密码
 */
public class UserPhoneUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{

    
    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_updatepass_confirm)
    private EditTextWithDelete passwordConfirmEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendCodeBtn;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    /**
     * initView replaces the initial value with the "phone" extra from UserPhoneRegisterOne;
     * toString is called on that extra directly, so the extra must be present when the screen
     * starts.
     */
    private String phoneStr = "";
    private TextWatcher codeTextWatcher,passwordTextWatcher,passwordConfirmTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_update_pass;
    }

    @Override
    protected void initData() {
        // The code was requested on the previous screen, so the countdown starts immediately.
        countDownTimer();
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phone").toString();
        topTitleTv.setText(R.string.user_phone_updatepass);
        addTextWatcher();
        setTextWatcher();
        sendCodeBtn.setOnClickListener(v -> {
            // Disabling before the request blocks repeat taps while it runs. showCode then keeps
            // the button disabled through a new countdown, or re-enables it through changeState on
            // failure.
            sendCodeBtn.setEnabled(false);
            presenter.requestPhoneCode();
        });
        submitBtn.setOnClickListener(v -> {
            // Rules are checked in order: s.b and s.i first, then a minimum of 6 characters, then
            // equality with the confirmation, and only the first failing rule shows its message.
            // Example: "abcde" passing both checks shows user_phone_updatepass_error_length.
            if(!s.b(getPassword()) && !s.i(getPassword())){
                if(getPassword().length() >= 6){
                    if(getPassword().equals(passwordConfirmEdit.getText().toString())){
                        // false marks this as a password update; registration in
                        // UserPhoneRegisterTwo passes true to the same method.
                        presenter.requestRegister("1",false);
                    }else {
                        u.d(R.string.user_confirm_password_fail);
                    }
                }else {
                    u.d(R.string.user_phone_updatepass_error_length);
                }
            }else {
                u.d(R.string.user_phone_updatepass_error);
            }

        });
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
        codeTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,codeEdit);
        // Unlike UserPhoneRegisterTwo, the code field here also gets an ExamineTextWatcher, with
        // the same argument 3 as the password fields.
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,passwordEdit);
        passwordConfirmTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,passwordConfirmEdit);
        codeEdit.addTextChangedListener(codeTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordConfirmTextWatcher);
    }

    private void countDownTimer() {
        // The same countdown as in UserPhoneRegisterTwo: the text starts with 60, each tick
        // reformats it, and completion calls changeState.
        RxCountDown.countDown(60).compose(bindToLifecycle())
                .doOnSubscribe(() -> sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), Integer.valueOf(60))))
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
                        sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), integer));
                    }
                });
    }

    private void changeState() {
        // ColorStateList takes the first entry that matches, so the pressed entry must come before
        // the empty state set, which matches any state.
        int[] colors = new int[]{Color.parseColor("#ffffff"), androidx.core.content.ContextCompat.getColor(this, R.color.app_theme_color)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        ColorStateList stateList = new ColorStateList(states, colors);
        sendCodeBtn.setTextColor(stateList);
        sendCodeBtn.setText(R.string.user_phone_register_regain_code);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }

    /**
     * 监听输入信息
     */
    private void setTextWatcher() {
        // combineLatest recomputes on every edit to any of the three fields. Example: a
        // 6-character code and one character in each password field enable submit unless s.i
        // returns true for the confirmation.
        Observable.combineLatest(com.jakewharton.rxbinding.widget.RxTextView.textChanges(codeEdit), com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordEdit),com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordConfirmEdit),
                (charSequence, charSequence1, charSequence2) -> charSequence.length() == 6 && charSequence1.length() > 0 && charSequence2.length() > 0 && !s.i(charSequence2.toString()))
                .compose(bindToLifecycle())
                .subscribe(filled -> {
                    submitBtn.setEnabled(filled);
                    submitBtn.setBackgroundResource(filled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }

    @Override
    public void successed() {
        // UserPhoneLogin finishes on this event, so after the change the user goes back past the
        // login screen.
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

    @Override
    public String getNickname() {
        return null;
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
        // A null or empty code means the request succeeded, so the button stays disabled and a new
        // countdown starts. Any other value is shown through failed, and changeState re-enables
        // the button that the tap disabled.
        if(code == null || "".equals(code)){
            sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            countDownTimer();
        }else{
            failed(code);
            changeState();
        }
    }
}
