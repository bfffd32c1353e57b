/*
 * Phone-number login screen that also starts platform authorization through
 * presenter.authorPlatform, using ShareSDK's QQ and Wechat names. The login button is enabled only
 * when the account has exactly 11 characters and the password is non-empty. loginClick and the
 * platform handlers show a progress dialog and then call the presenter. The single mProgressDialog
 * field is dismissed, when set, by failed, successed, showInputError and onResume. Registration
 * and recovery both open UserPhoneRegisterOne, recovery with the account as "phoneStr", and a
 * "login" event on RxBus finishes the screen.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

import org.xutils.view.annotation.ViewInject;

public class UserGroupLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;

    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;

    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;

    /**
     * Holds the dialog last shown by loginClick or platfomLogin; it is null until one is shown,
     * hence the null checks before each dismiss.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    protected int getContentViewId() {
        return R.layout.user_group_login;
    }


    @Override
    protected void initView() {
        topTitleTv.setText(getString(R.string.user_login_title));
        setTextWatcher();
    }

    @Override
    protected void initData() {
        // Finishes on a "login" event, the same key the email sign-up and password-update screens
        // post.
        RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe(object -> finish());
    }

    public void loginClick(View view){
        // The dialog is shown before the request starts, and a touch outside it cancels it.
        mProgressDialog = ProgressDialog.show(this,"" ,getString(R.string.please_wait));
        mProgressDialog.setCanceledOnTouchOutside(true);
        // Passes "1" where the email login screen passes "0".
        presenter.requestLogin("1");
    }

    public void sinaClick(View view){

    }

    public void qqClick(View view){
            platfomLogin(QQ.NAME,"2");
    }

    public void wechatClick(View view){
        try{
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // the catch branch gives the same message as the null check.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.tencent.mm",0);
            if(packageInfo == null){
                u.d(R.string.userlogin_install_noapp);
            }else{
                // Wechat.NAME and "5" are passed through as is, like QQ.NAME and "2" above.
                platfomLogin(Wechat.NAME,"5");
            }
        }catch (Exception ex){
            u.d(R.string.userlogin_install_noapp);
        }
    }

    public void registerClick(View view){
        startActivity(new Intent(this, UserPhoneRegisterOne.class));
    }

    public void updatepassClick(View view){
        // Recovery needs an account that s.f accepts; otherwise showInputError reports the phone
        // error and nothing is opened.
        if(!s.f(getAccount())){
            showInputError();
        }else{
            // Opens the same screen as registerClick, but with the account passed as "phoneStr".
            startActivity(new Intent(this, UserPhoneRegisterOne.class).putExtra("phoneStr",getAccount()));
        }
    }

    private void platfomLogin(String type , String platform){
        // The dialog is only shown while this window has focus; without focus authorPlatform is
        // still called but no dialog is shown.
        if(hasWindowFocus()){
            mProgressDialog = ProgressDialog.show(this,"" ,getString(R.string.please_wait));
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.authorPlatform(type,platform);
    }

    /**
     * 监听输入内容
     */
    private void setTextWatcher() {
        Observable.combineLatest(RxTextView.textChanges(accountEdit), RxTextView.textChanges(passwordEdit), (charSequence, charSequence2) -> {
            // The account must be exactly 11 characters, so 10 or 12 keep the button disabled, as
            // does an empty password.
            boolean sign1 = charSequence.length() == 11;
            boolean sign2 = charSequence2.length() > 0;
            return sign1 && sign2;
        }).compose(bindToLifecycle()).subscribe(aBoolean -> {
            loginBtn.setEnabled(aBoolean);
            loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector );
        });
    }

    @Override
    public String getNickname() {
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
    public String getCode(){
        return null;
    }

    @Override
    public void failed(String msg) {
        if(mProgressDialog != null) mProgressDialog.dismiss();
        // A null or empty message only dismisses the dialog and shows nothing.
        if(msg != null && !"".equals(msg)) u.e(msg);
    }

    @Override
    public void showCode(String codeStr) {

    }

    @Override
    public void successed() {
        if(mProgressDialog != null) mProgressDialog.dismiss();
        finish();
    }

    @Override
    public void showInputError() {
        if(mProgressDialog != null) mProgressDialog.dismiss();
        // Also called directly by updatepassClick when s.f rejects the account.
        u.d(R.string.user_phone_error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a dialog left open while another screen was in front, so it does not stay up once
        // this screen is visible again.
        if(mProgressDialog != null) mProgressDialog.dismiss();
    }
}
