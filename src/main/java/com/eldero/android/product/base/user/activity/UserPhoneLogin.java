/*
 * Phone-number login screen. The login button is enabled only while the account is exactly 11
 * characters and the password is non-empty. A tap may show a wait dialog and then asks the
 * presenter to log in; successed, showInputError and failed each close that dialog. The register
 * link opens UserPhoneRegisterOne with no number, and the change-password link opens it with the
 * typed number. A "login" event on RxBus, posted by UserPhoneRegisterTwo and UserPhoneUpdatePass
 * when they succeed, also finishes this screen.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

import rx.Observable;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 手机号码登录
 */
public class UserPhoneLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {
    
    @ViewInject(R.id.user_register_txt)
    private TextView registerBtn;
    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatePassBtn;
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    /**
     * Set only when a login tap happens while the window has focus, so it can still be null when a
     * result arrives; each result callback checks for null before dismissing.
     */
    private ProgressDialog mProgressDialog;
    private TextWatcher accountTextWatcher, passwordTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_login;
    }

    @Override
    protected void initData() {
        // The event payload is ignored, and finishing here sets no result code, unlike successed.
        RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe(o -> {
            finish();
        });
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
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
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,accountEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,passwordEdit);
        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    /**
     * 各种点击事件
     */

    private void setClicks() {
        //登录
        com.jakewharton.rxbinding.view.RxView.clicks(loginBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            // Without window focus no dialog is shown, but the login request is still sent.
            if (hasWindowFocus()){
                mProgressDialog = ProgressDialog.show(this, "",
                        getString(R.string.please_wait));  // 验证过程中禁止点击
                mProgressDialog.setCanceledOnTouchOutside(true);
            }
            presenter.requestLogin("1");
        });

        //注册
        com.jakewharton.rxbinding.view.RxView.clicks(registerBtn).compose(bindToLifecycle()).subscribe(aVoid -> startActivity(new Intent(UserPhoneLogin.this,UserPhoneRegisterOne.class)));

        //更改密码
        com.jakewharton.rxbinding.view.RxView.clicks(updatePassBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            // Passing the number as "phoneStr" puts UserPhoneRegisterOne in its locked
            // change-password mode; if s.f returns false, the phone error is shown instead.
            if(s.f(getAccount())){
                startActivity(new Intent(UserPhoneLogin.this,UserPhoneRegisterOne.class).putExtra("phoneStr",getAccount()));
            }else {
                showInputError();
            }
        });
    }

    /**
     * 监听输入信息
     */
    private void setTextWatcher() {
        //用户名 密码 都满足后按钮可用
        Observable.combineLatest(com.jakewharton.rxbinding.widget.RxTextView.textChanges(accountEdit), com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordEdit),
                (charSequence, charSequence2) -> charSequence.length() == 11 && charSequence2.length() > 0)
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    // combineLatest emits only after both fields have emitted, and
                    // RxTextView.textChanges emits the current text on subscribe, so the button
                    // state is set at once. Example: an 11-character account with password "a"
                    // gives true; 10 or 12 characters give false whatever the password.
                    loginBtn.setEnabled(aBoolean);
                    loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }

    @Override
    public void successed() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // RESULT_OK tells a caller that opened this screen for a result that login succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showInputError() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        u.d(R.string.user_phone_error);
    }

    /**
     * This screen has no code step, so code results are ignored.
     */
    @Override
    public void showCode(String code) {

    }

    @Override
    public void failed(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        u.e(message);
    }

    /**
     * The contract's nickname and code inputs have no field on this screen, so their getters
     * return empty strings.
     */
    @Override
    public String getNickname() {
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
        return "";
    }
}
