/*
 * First step of both registration and password change: it takes a phone number and asks the
 * presenter for an SMS code. With a non-empty "phoneStr" extra, the number is fixed and the send
 * button is enabled at once; without it, the button follows the field length. When showCode
 * reports an empty code, it opens UserPhoneRegisterTwo or UserPhoneUpdatePass and finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.widget.Button;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 主用户输入手机号码 界面
 */
public class UserPhoneRegisterOne extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{
    
    @ViewInject(R.id.user_register_phone)
    private EditTextWithDelete phoneEdit;
    @ViewInject(R.id.user_sendcode_btn)
    private Button sendCodeBtn;
    /**
     * Null or empty means registration mode and any other value means password-change mode;
     * showCode checks it again to choose the next screen.
     */
    private String phoneStr;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writephone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phoneStr");
        if(phoneStr != null && !"".equals(phoneStr)){
            topTitleTv.setText("获取");
            phoneEdit.setText(phoneStr);
            // The number came from the login screen, so it cannot be edited here and only its code
            // is requested.
            phoneEdit.setEnabled(false);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            sendCodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
            sendCodeBtn.setEnabled(true);
        }else {
            topTitleTv.setText(R.string.user_register_title);
            com.jakewharton.rxbinding.widget.RxTextView.textChanges(phoneEdit).compose(bindToLifecycle())
                    .map(c -> c.length() == 11)
                    .subscribe(aBoolean -> {
                        // Enabled only at exactly 11 characters; 10 or 12 characters disable the
                        // button again.
                        sendCodeBtn.setEnabled(aBoolean);
                        sendCodeBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                    });
        }
        //发送短信验证码
        com.jakewharton.rxbinding.view.RxView.clicks(sendCodeBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            // The same request is sent in both modes; only the navigation in showCode differs.
            presenter.requestPhoneCode();
        });

    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void successed() {

    }

    @Override
    public void showInputError() {
        u.d(R.string.user_phone_error);
    }

    @Override
    public void failed(String message) {
        u.e(message);
    }

    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getAccount() {
        return phoneEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void showCode(String code) {
        // A null or empty code counts as success; any other value goes to failed as the message to
        // show.
        if(code == null || "".equals(code)){
            //注册
            if(phoneStr == null || "".equals(phoneStr)){
                // The extra keys differ by target: UserPhoneRegisterTwo reads "phoneStr" and
                // UserPhoneUpdatePass reads "phone", so each key must match its reader.
                startActivity(new Intent(UserPhoneRegisterOne.this,UserPhoneRegisterTwo.class).putExtra("phoneStr",getAccount()));
            }else{ //更新密码
                startActivity(new Intent(UserPhoneRegisterOne.this,UserPhoneUpdatePass.class).putExtra("phone",getAccount()));
            }
            // Finishing removes this step from the back stack, so pressing back from the next
            // screen skips it.
            finish();
        }else{
            failed(code);
        }
    }
}
