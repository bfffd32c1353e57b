/*
 * Login screen that accepts an 11-character account and a password, or authorises through QQ or
 * Wechat via ShareSDK. Views and clicks are wired by xUtils annotations, and handleMessage acts on
 * the reply codes that UserBlf posts to the handler it is given in initWidget. A password login
 * ends in a USER_LOGIN message. A third-party authorisation fills the shared userInfoEntity and
 * posts message 0, which sends a register request whose USER_REGISTER reply completes the login.
 * On success the user is saved, the optional target activity is started with the target bundle,
 * and the screen finishes.
 */
package com.eldero.android.product.components.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.EditTextWithDelete;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

@ContentView(R.layout.user_group_login)
public class UserGroupLogin extends BaseActivity{

	/**
	 * Set in prepareParams; other screens use it to finish this one after they log the user in.
	 */
	public static UserGroupLogin instance=null;
	
	@ViewInject(R.id.top_text)
	public TextView top_text;//标题头
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;//返回三角形
	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountEdit;//用户名
	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordEdit;//密码
	@ViewInject(R.id.user_login_btn)
	private Button loginBtn;//登录按钮
	@ViewInject(R.id.user_register_txt)
	private TextView registerBtn;//注册按钮
	
	
	/**
	 * Set true by the phone login, register and forgot-password actions and false by third-party
	 * login; being static, it outlives this instance.
	 */
	public static boolean isPhoneLogin = false;//是否是手机登录的操作。作为传递的一个依据
	private UserBlf userService;
	private String tragetName;
	/**
	 * Handed on unchanged to the target or registration screen.
	 */
	private Bundle tragetBundle;
	/**
	 * The platform of the last third-party attempt, kept so that a failed registration can remove
	 * its stored authorisation.
	 */
	private Platform platform;
	private boolean isInputAccount=false;
	private boolean isinputPassword=false;
	
	
	private MaterialDialog md;//进度条
	/**
	 * Shared state: the third-party callback fills it, and the register request and save that
	 * follow read it; a USER_LOGIN reply replaces it with the returned entity.
	 */
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void prepareParams() {
		// The instance is recorded here rather than in onCreate, before the extras are read and
		// super.prepareParams runs.
		instance=this;
		Intent intent = getIntent();
		if(intent!=null){
			tragetName=intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}
	
	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		// Indeterminate progress dialog shown during login and registration.
		md = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
				.content(R.string.please_wait).progress(true,0).progressIndeterminateStyle(false).build();
		userService = new UserBlf(UserGroupLogin.this, handler);
		super.initWidget();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 0 comes from the third-party onComplete callback; it shows the dialog and
		// registers the authorised account.
		if(msg.what==0)
		{
			md.show();			
			userService.requestRegister(userInfoEntity);
		}else if(msg.what==UserBlf.USER_LOGIN){
			Bundle bundle = (Bundle) msg.obj;
			String result = bundle.getString("result");
			String message = bundle.getString("message");
			userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
			// A non-empty message is shown on success and failure alike.
			if (message != null && !"".equals(message)) {
				md.dismiss();
				MyToast.getInstance().showToast(message, UserGroupLogin.this);
			}
			if("true".equals(result)){
				userService.saveUserInfo(userInfoEntity);
				UserBlf.isLogin = true;
				new OtherUtil().closeSoftInput(UserGroupLogin.this);
				if (tragetName != null && !"".equals(tragetName)) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
					intent.putExtra("tragetBundle", tragetBundle);
					startActivity(intent);
				}
				finish();
			}
		}else{
			// Every other code dismisses the dialog; only USER_REGISTER is then acted on.
			md.dismiss();
			if(msg.what==UserBlf.USER_REGISTER){
				Bundle bundle = (Bundle) msg.obj;
				if(bundle!=null){
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, this);
					}
					
					if("true".equals(result)){
						UserBlf.isLogin = true;
						userService.saveUserInfo(userInfoEntity);
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(), tragetName));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						finish();
					}else{
						// A failed registration removes the stored authorisation, so the next
						// attempt has to authorise afresh.
						if(platform.isValid()){
							platform.removeAccount();//删除返回的账号
						}
					}
				}
			}
		}
	}
	
	//点击返回时
	@OnClick(R.id.top_back_rl)
	public void backClick(View v){
		new OtherUtil().closeSoftInput(this);
		onBackPressed();
	}

	@OnClick(R.id.user_login_btn)
	public void userLoginClick(View v){
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		md.show();
		isPhoneLogin = true;
		userService.requestLogin(account, password,"1");
	}
	
	@OnClick(R.id.user_register_txt)
	public void registerClick(View v){
		isPhoneLogin = true;
		new OtherUtil().closeSoftInput(this);
		Intent intent = new Intent(this,UserPhoneRegisterOne.class);
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		startActivity(intent);
	}
	
	@OnClick(R.id.user_login_forgetpsw)
	public void upPassClick(View v){
		isPhoneLogin = true;
		String account = accountEdit.getText().toString();
		// Empty input shows the enter-phone prompt; otherwise the length must be exactly 11.
		if(!"".equals(account)&&account!=null){
			if(account.length()!=11){
				MyToast.getInstance().showToast("手机号长度应为11位！", context);
			}else{
				// For example, 13812345678 gives the prefix 13 and passes, while 12812345678 gives
				// 12 and is rejected.
				String tes = (String) account.subSequence(0, 2);
				// Only numbers starting with 13 to 19 open the reset flow. An 11-digit number
				// with any other prefix is rejected.
				if(tes.matches("1[3-9]"))
				{
					// The forgot-password path reuses the phone registration screen and passes the
					// number as accountnum.
					Intent intent = new Intent(this,UserPhoneRegisterOne.class);
					intent.putExtra("tragetName", tragetName);
					intent.putExtra("tragetBundle", tragetBundle);
					intent.putExtra("accountnum", account);
					startActivity(intent);
				}else{
					MyToast.getInstance().showToast(getString(R.string.user_phone_error), this);
				}
			}	
		}else{
			MyToast.getInstance().showToast("请输入手机号！", context);
		}
	}
	
	@OnClick(R.id.user_login_qq)
	public void qqClick(View v){
		new OtherUtil().closeSoftInput(this);
		// The type string is stored on the entity in onComplete and sent with the register
		// request.
		platfomLogin(QQ.NAME,"2");
	}
	
	
	@OnClick(R.id.user_login_wechat)
	public void wechatClick(View v){
		new OtherUtil().closeSoftInput(this);
		try {
			// getPackageInfo throws NameNotFoundException when the package is missing, and the
			// catch shows the same not-installed message.
			PackageInfo packageInfo=getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if(packageInfo==null)
			{
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
			}else{
				platfomLogin(Wechat.NAME, "5");
			}
		} catch (Exception e) {
			MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
		}
	}
	
	//字符监听器
	public TextWatcher accountTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Exactly 11 characters, the same phone length that upPassClick checks.
			if (s.length() == 11) {
				isInputAccount = true;
			}else {
				isInputAccount = false;
			}
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
	
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			if (num > 0) {
				isinputPassword = true;
			}else {
				isinputPassword = false;
			}
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * Authorises through the named ShareSDK platform and tags the result with type. If the
	 * platform already holds a valid authorisation, cookies are cleared on authorise. Errors and
	 * cancellations are ignored, and no dialog appears until message 0 is handled.
	 */
	private void platfomLogin(String weiboName,final String type)
	{
		isPhoneLogin = false;
		platform=ShareSDK.getPlatform(this,weiboName);
		if (platform.isValid()) {
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable arg2) {
				
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> arg2) {
				// Copies the platform's user id, nickname and icon into the shared entity, then
				// posts message 0 instead of calling UserBlf directly.
				userInfoEntity.setUserId(platform.getDb().getUserId());
				userInfoEntity.setUserName(platform.getDb().get("nickname"));
				userInfoEntity.setHeadUrl(platform.getDb().getUserIcon());
				userInfoEntity.setType(type);
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		platform.authorize();
	}
}
