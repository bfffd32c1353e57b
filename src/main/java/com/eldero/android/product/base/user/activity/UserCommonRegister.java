/*
 * Email sign-up screen. The submit button is enabled only while email, password, confirmation and
 * nickname all hold text. A tap runs a fixed chain of checks before calling requestRegister on a
 * UserPresenter, and only the first failing check's message is shown. On success it posts a
 * "login" event on RxBus before finishing, which also closes the login screens that listen for
 * that key. The View getters return the field text, while getCode returns an empty string because
 * no code is collected here.
 */
package com.eldero.android.product.base.user.activity;

import android.text.TextWatcher;
import android.widget.Button;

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

public class UserCommonRegister extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{

    @ViewInject(R.id.user_register_email)
    private EditTextWithDelete emailEdit;

    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;

    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;

    @ViewInject(R.id.user_register_nickname)
    private EditTextWithDelete nicknameEdit;

    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;

    private TextWatcher accountTextWatcher;//账号
    private TextWatcher passwordTextWatcher;//密码
    private TextWatcher confirmPasswordTextWatcher;//确认密码
    private TextWatcher nickNameTextWatcher;//昵称

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    protected int getContentViewId() {
        return R.layout.user_common_register;
    }


    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_register_title);
        addTextWatcher();
        setTextWatcher();
        // Checks run top to bottom and stop at the first failure: email via s.c, nickname via s.b
        // and s.i, nickname length, password length, password via s.i and s.b, and last the
        // confirmation.
        submitBtn.setOnClickListener(view -> {
            String password = getPassword();
            String confirm = confirmEdit.getText().toString();
            if (!s.c(emailEdit.getText())) {
                u.d(R.string.user_email_error);
            } else if (s.b(nicknameEdit.getText().toString()) || s.i(nicknameEdit.getText().toString())) {
                u.d(R.string.user_common_register_nickname_error);
            } else if (nicknameEdit.getText().length() < 4 || nicknameEdit.getText().length() > 10) {
                u.d(R.string.user_common_register_nickname_error_length);
            } else if (passwordEdit.getText().length() < 6) {
                u.d(R.string.user_common_register_password_error_length);
            } else if (s.i(passwordEdit.getText().toString()) || s.b(passwordEdit.getText().toString())) {
                u.d(R.string.user_common_register_password_error);
            } else if (!password.equals(confirm)) {
                u.d(R.string.user_confirm_password_fail);
            } else {
                // The password-update screen passes false as the second argument; this screen
                // passes true.
                presenter.requestRegister("0", true);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 添加监听器
     */
    private void addTextWatcher() {
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, emailEdit);
        // The nickname watcher gets argument 2, while the email and both password fields share 3;
        // the numbers go straight to ExamineTextWatcher.
        nickNameTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(2, nicknameEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);
        confirmPasswordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, confirmEdit);
        emailEdit.addTextChangedListener(accountTextWatcher);
        nicknameEdit.addTextChangedListener(nickNameTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        confirmEdit.addTextChangedListener(confirmPasswordTextWatcher);
    }

    /**
     * 监听输入内容
     */
    private void setTextWatcher() {
        // Same pattern as the login screen, with four inputs. The first emission comes at
        // subscribe time, so submit starts disabled until every field is non-empty. A nickname of
        // a single space still enables the button; its content is only checked on tap.
        Observable.combineLatest(RxTextView.textChanges(emailEdit), RxTextView.textChanges(passwordEdit), RxTextView.textChanges(confirmEdit), RxTextView.textChanges(nicknameEdit), (email, password, confirm, nickname) -> {
            boolean sign1 = email.length() > 0;
            boolean sign2 = password.length() > 0;
            boolean sign3 = confirm.length() > 0;
            boolean sign4 = nickname.length() > 0;
            return sign1 && sign2 && sign3 && sign4;
        }).compose(bindToLifecycle()).subscribe(aBoolean -> {
            submitBtn.setEnabled(aBoolean);
            submitBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
        });
    }

    @Override
    public String getNickname() {
        return nicknameEdit.getText().toString();
    }

    @Override
    public String getAccount() {
        return emailEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getCode() {
        // An empty string rather than null, since no verification code is collected on this
        // screen.
        return "";
    }

    @Override
    public void failed(String msg) {
        u.e(msg);
    }

    @Override
    public void showCode(String codeStr) {

    }

    @Override
    public void successed() {
        // The event is posted before finish so listeners such as UserCommonLogin close as well.
        RxBus.getInstace().post("login", null);
        finish();
    }

    @Override
    public void showInputError() {
        // Uses the same email error string as the first submit check.
        u.d(R.string.user_email_error);
    }

}
