/*
 * Email-and-password login screen. The login button is enabled only while both fields hold text. A
 * tap checks the account with s.c and then calls requestLogin on its own UserPresenter. The
 * UserConstract.View methods expose the field text and turn results into a message or a finish.
 * The screen also finishes when a "login" event arrives on RxBus. The register and password-update
 * screens post that event on success, so finishing either of them closes this screen too.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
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

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

import org.xutils.view.annotation.ViewInject;

public class UserCommonLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View, View.OnClickListener{

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;

    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;

    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;

    @ViewInject(R.id.user_register_btn)
    private TextView registerBtn;

    @ViewInject(R.id.user_updatepass_txt)
    private TextView updateBtn;

    private TextWatcher accountTextWatcher;//账号
    private TextWatcher passwordTextWatcher;//密码

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    protected int getContentViewId() {
        return R.layout.user_common_login;
    }


    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        // addTextWatcher attaches the ExamineTextWatcher instances first, and setTextWatcher then
        // drives the button's enabled state from the same two fields.
        addTextWatcher();
        setTextWatcher();
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Finishes this screen whenever a "login" event is posted, for example by
        // UserCommonRegister.successed after a sign-up.
        RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe(object -> finish());
    }

    /**
     * 添加监听器
     */
    private void addTextWatcher() {
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(1, accountEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(1, passwordEdit);

        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    /**
     * 监听输入内容
     */
    private void setTextWatcher() {
        Observable.combineLatest(RxTextView.textChanges(accountEdit), RxTextView.textChanges(passwordEdit), (charSequence, charSequence2) -> {
            boolean sign1 = charSequence.length() > 0;
            boolean sign2 = charSequence2.length() > 0;
            return sign1 && sign2;
        }).compose(bindToLifecycle()).subscribe(aBoolean -> {
            // The enabled state and the background are set from the same flag so the look matches
            // whether taps are accepted.
            loginBtn.setEnabled(aBoolean);
            loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_btn:
                // An enabled button only proves both fields are non-empty, so account text that
                // fails s.c gets the email error here and no request is sent.
                if (!s.c(accountEdit.getText().toString())) {
                    u.d(R.string.user_common_login_email_error);
                    return;
                }
                // The "0" is passed to requestLogin as is; the group login screen passes "1"
                // instead.
                presenter.requestLogin("0");
                break;
            case R.id.user_register_btn:
                startActivity(new Intent(this, UserCommonRegister.class));
                break;
            case R.id.user_updatepass_txt:
                // The account is handed over as "loginEmail". The update screen trims it into its
                // account field.
                Intent intent = new Intent(UserCommonLogin.this, UserCommonUpdatePass.class);
                intent.putExtra("loginEmail", getAccount());
                startActivity(intent);
                // The fields are cleared only after getAccount was copied into the intent, so the
                // update screen still receives the account.
                accountEdit.setText("");
                passwordEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public String getNickname() {
        // Login collects no nickname or code, so getNickname and getCode return null rather than
        // field text.
        return null;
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
        return null;
    }

    @Override
    public void failed(String msg) {
        // Messages go to u.e unfiltered, including null or empty ones; UserGroupLogin skips those.
        u.e(msg);
    }

    @Override
    public void showCode(String codeStr) {

    }

    @Override
    public void successed() {
        finish();
    }

    @Override
    public void showInputError() {
        u.d(R.string.user_email_error);
    }

}
