/*
 * Activity screen for third-party sign-in. Its WeChat and QQ handlers start platform authorization
 * through the presenter and show a wait dialog while it runs. The presenter answers through
 * successed or failed. On success the screen may open the activity class named in the launching
 * intent's "tragetName" extra, passing "tragetBundle" along, and then closes itself.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

/**
 * Acts as the View side of the user contract. Only the social-login callbacks do work here; the
 * form getters return null.
 */
public class UserSocialLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {
    /**
     * Fully qualified class name of the activity to open after success. Null or empty means the
     * screen only closes.
     */
    private String tragetName;
    private Bundle tragetBundle;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_social_login;
    }

    @Override
    protected void initData() {
        tragetName = getIntent().getStringExtra("tragetName");
        tragetBundle = getIntent().getBundleExtra("tragetBundle");
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the catch branch
     * is the usual not-installed path. Type "5" is the value that loginout later maps to the
     * WeChat platform.
     */
    public void wechatClick(View view) {
        try {
            // 检测是否安装微信app
            PackageInfo pi = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if (pi == null) {
                u.d(R.string.userlogin_install_noapp);
                return;
            }
            platfomLogin(Wechat.NAME, "5");
        } catch (Exception e) {
            u.d(R.string.userlogin_install_noapp);
        }
    }

    public void sinaClick(View view) {
    }

    public void qqClick(View view) {
        // Type "2" is the value that loginout maps to the QQ platform.
        platfomLogin(QQ.NAME, "2");
    }

    private void platfomLogin(String platform, String type) {
        // The dialog is only created while the window has focus, so mProgressDialog can be null or
        // hold an earlier dialog. This is why both callbacks check it for null.
        if (this.hasWindowFocus()) {
            mProgressDialog = ProgressDialog.show(UserSocialLogin.this, "", getString(R.string.please_wait));
            // Touching outside closes the dialog, but the authorization keeps running.
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.authorPlatform(platform, type);
    }

    @Override
    public void successed() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (tragetName != null && !"".equals(tragetName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), tragetName));
            intent.putExtra("tragetBundle", tragetBundle);
            startActivity(intent);
        }
        // Runs whether or not a target was given.
        finish();
    }

    @Override
    public void failed(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // A null or empty message produces no notice.
        if (message != null && !"".equals(message)) {
            u.e(message);
        }
    }

    @Override
    public void showCode(String str) {

    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void showInputError() {

    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getNickname() {
        return null;
    }
}
