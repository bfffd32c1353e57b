/*
 * Handles QQ and WeChat login through ShareSDK. A tap authorizes with the chosen platform, and its
 * completion callback fills userInfoEntity with the platform user id, nickname, icon URL and a
 * type code, then sends message 0 to the handler inherited from BaseActivity. On message 0,
 * handleMessage shows a progress dialog and registers that entity through UserBlf. A successful
 * USER_REGISTER reply saves the user, marks the session as logged in and opens the optional target
 * activity with the passed-through bundle. A failed reply clears the platform authorization. The
 * layout, views and click handlers are bound by xUtils annotations.
 */
package com.eldero.android.product.components.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

@ContentView(R.layout.user_social_login)
public class UserSocialLogin extends BaseActivity {

	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;

	private String tragetName;
	private Bundle tragetBundle;
	private Platform platform;
	/**
	 * Shared between the platform callback, which fills it, and the register and save steps, which
	 * read it; it is reused and overwritten on each login attempt.
	 */
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	private UserBlf userService;
	private MaterialDialog md;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void prepareParams() {
		Intent intent = this.getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			// An optional bundle forwarded unchanged to the target activity after login.
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		arrowbackbtn.setVisibility(View.VISIBLE);

		md=new MaterialDialog.Builder(this)
				.theme(Theme.LIGHT)
				.content(R.string.please_wait)
				.progress(true, 0)
				.progressIndeterminateStyle(false)
				.build();
		// Built with the inherited handler, so UserBlf replies arrive in handleMessage below.
		userService = new UserBlf(this, handler);
		super.initWidget();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// what 0 is the local signal sent from onComplete once platform authorization has filled
		// userInfoEntity.
		if (msg.what == 0) {// 授权成功
			md.show();
			userService.requestRegister(userInfoEntity);
		} else {
			// Every other message first closes the progress dialog opened for the register
			// request.
			md.dismiss();
			if (msg.what == UserBlf.USER_REGISTER) {
				Bundle bundle = (Bundle) msg.obj;
				if (bundle != null) {
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, this);
					}
					// The server message, if any, is shown before the result is checked, so it
					// appears on both success and failure.
					if ("true".equals(result)) {// 登录成功
						UserBlf.isLogin = true;
						userService.saveUserInfo(userInfoEntity);
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(), tragetName));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						this.finish();
					} else {
						// platform is the instance from the last platfomLogin call; removing its
						// account drops the stored authorization so the next tap authorizes again.
						if (platform.isValid()) platform.removeAccount();
					}
				}
			}
		}
	}

	@OnClick(R.id.top_back_rl)
	public void backClick(View v) {
		onBackPressed();
	}

	@OnClick(R.id.social_qq)
	public void qqClick(View view) {
		// The type code passed on is "2" for QQ and "5" for WeChat and ends up as the entity's
		// type.
		platfomLogin(QQ.NAME, "2");
	}

	@OnClick(R.id.social_wechat)
	public void wechatClick(View view) {
		try {
			//检查是否已安装微信客户端
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if (packageInfo == null){
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
			} else platfomLogin(Wechat.NAME, "5");
		} catch (Exception e) {
			MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
		}

	}

	private void platfomLogin(String name, final String type) {
		platform = ShareSDK.getPlatform(this, name);
		if (platform.isValid()) {
			// When an authorization already exists, its cookies are removed on authorize so the
			// platform login is shown again.
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				userInfoEntity.setUserId(arg0.getDb().getUserId());
				userInfoEntity.setUserName(arg0.getDb().get("nickname"));
				userInfoEntity.setHeadUrl(arg0.getDb().getUserIcon());
				userInfoEntity.setType(type);
				// Hands off to the handler instead of calling UserBlf here, so the dialog and the
				// register request run where handleMessage runs.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		platform.authorize();
	}

}
