/*
 * Resets the password of the account passed in by the launching intent, using a verification code.
 * The send button asks UserBlf for a code, and a successful reply starts a 60-second countdown
 * that keeps the button locked. Submit stays disabled until the code field holds exactly six
 * characters and the password field is non-empty. A successful update is followed at once by a
 * login with the same account and the new password. A successful login saves the user, opens the
 * optional target activity and finishes this screen along with any open login or registration
 * screens.
 */
package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.EditTextWithDelete;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;

public class UserCommonUpdatePass extends BaseActivity {
	
	public RelativeLayout backRl;//左上控件
	public ImageView backImg;//返回三角形
	public TextView top_text;//标题栏文字
	public EditTextWithDelete codeEdit;//验证码
	public EditTextWithDelete passwordEdit;//密码输入框
	public Button sendcodeBtn;//发送验证码按钮
	public Button submitBtn;//提交按钮
	public ProgressDialog pDialog;
	private TextView accounttxt;//账号文本
	/**
	 * Shared countdown created in initView and started only after a code request succeeds; it
	 * drives the send button's label and re-enables the button.
	 */
	public static MyCount myCount;
	
	/**
	 * Account id from the intent extra, shown in the account text and sent with the code, update
	 * and login requests; it becomes null if the intent lacks the extra.
	 */
	private String loginid=""; 
	private String codeStr="";//输入验证码
	/**
	 * Captured when submit is tapped and reused for the automatic login after a successful update.
	 */
	private String passwordStr="";//输入密码
	/**
	 * Class name of an activity in this app's package to open after login; null or empty means the
	 * screen just closes.
	 */
	private String tragetName;
	/**
	 * Both flags are recomputed by the text watchers, and together they gate the submit button.
	 */
	private boolean isInputCode=false;
	private boolean isinputPassword=false;
	
	private UserBlf userService;
	
	public Handler handler;
	/**
	 * Points to the most recently created instance; set in onCreate and never cleared in this
	 * class.
	 */
	public static UserCommonUpdatePass instance=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: prepareParams fills loginid before findViewById writes it into the
		// account text, and initHandle must create the handler before initView hands it to
		// UserBlf.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_common_update_pass);
		
		instance=this;
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}
	@Override
	protected void onDestroy() {
		// Drops pending messages, and the handler ignores later replies, so that no response
		// touches views or dialogs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void prepareParams() {
		
		Intent intent=getIntent();
		if(intent!=null)
		{
			loginid=intent.getStringExtra("loginid");
			tragetName = intent.getStringExtra("tragetName");
		}
	}
	
	private void findViewById() {
		backRl =  (RelativeLayout) findViewById(R.id.top_back_rl);
		backImg = (ImageView) findViewById(R.id.top_arrow_back_img);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		accounttxt = (TextView) findViewById(R.id.user_loginname);
		accounttxt.setOnKeyListener(null);
		codeEdit = (EditTextWithDelete) findViewById(R.id.user_register_code);
		passwordEdit = (EditTextWithDelete) findViewById(R.id.user_register_password);
		sendcodeBtn = (Button) findViewById(R.id.sendcode_btn);
		submitBtn = (Button) findViewById(R.id.user_register_submit);
		// One progress dialog serves every request; each reply branch dismisses it except a
		// successful update, which keeps it showing through the follow-up login.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		
		top_text.setText(R.string.user_common_updatepass);
		accounttxt.setText(loginid);
		backImg.setVisibility(View.VISIBLE);
	}
	
	
	@SuppressLint("HandlerLeak")
	public void initHandle()
	{
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (isDestroyed()) {
					return;
				}
				// Dispatches on msg.what: update result, code result and login result; any other
				// code only dismisses the dialog.
				if(msg.what==UserBlf.USER_UPDATE){
					// Update replies carry a Bundle with string keys result and message; a null
					// bundle is ignored and the dialog stays up.
					Bundle bundle = (Bundle) msg.obj;
					if(bundle!=null){
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if("true".equals(result)){
							MyToast.getInstance().showToast("修改密码成功", BaseActivity.context);
							// Logs straight in with the new password, so the dialog stays open
							// until the USER_LOGIN reply arrives.
							userService.requestLogin(loginid, passwordStr, "1");
						}else{
							pDialog.dismiss();
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message, UserCommonUpdatePass.this);
							}
						}
					}
					
				}else if(msg.what==UserBlf.USER_MAILCODE)
				{
					// Code replies carry the result as a plain String in msg.obj rather than a
					// Bundle.
					String result=(String)msg.obj;
					pDialog.dismiss();
					if("true".equals(result)){
						// Greys out and locks the button; only the countdown's onFinish turns it
						// back on.
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						myCount.start();
					}else{
						// On failure the button is re-enabled at once so the user can ask again
						// without waiting.
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserCommonUpdatePass.this);
					}
				}else if(msg.what==UserBlf.USER_LOGIN)
				{
					pDialog.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					if("true".equals(result)){
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						new OtherUtil().closeSoftInput(UserCommonUpdatePass.this);
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							// The target is resolved inside this app's package, so tragetName must
							// be a full class name.
							intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
							startActivity(intent);
						}
						// Finishes this screen and every login or registration screen still
						// reachable through its static instance field, so back navigation does not
						// return to them.
						finish();
						if(UserPhoneRegisterOne.instance!=null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserPhoneLogin.instance != null){
							UserPhoneLogin.instance.finish();
						}
						if(UserCommonLogin.instance!=null){
							UserCommonLogin.instance.finish();
						}
						if(UserGroupLogin.instance!=null)
						{
							UserGroupLogin.instance.finish();
						}
					}else{
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message, UserCommonUpdatePass.this);
						}
					}	
				}else{
					pDialog.dismiss();
				}
			}
		};
	}
	
	public void initView(){
		userService = new UserBlf(UserCommonUpdatePass.this, handler);
		// 60 000 ms in total with a 1 000 ms tick.
		myCount = new MyCount(60*1000, 1000);
		backRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Starts enabled; sendClickListener disables it as soon as it is tapped, so a second tap
		// cannot fire while the request is pending.
		sendcodeBtn.setEnabled(true);
		sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		sendcodeBtn.setOnClickListener(sendClickListener);
		submitBtn.setOnClickListener(submitClickListener);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}
	
	
	public View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps rejected by OtherUtil.isFastDoubleClick are ignored.
			if(!OtherUtil.isFastDoubleClick()){
				pDialog.show();
				sendcodeBtn.setEnabled(false);
				userService.requestMailCode(loginid);
			}
		}
	};
	
	public View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!OtherUtil.isFastDoubleClick()){
				// Read at tap time; passwordStr must hold the new password for the automatic login
				// in the handler.
				codeStr = codeEdit.getText().toString();
				passwordStr = passwordEdit.getText().toString();
				pDialog.show();
				UserInfoEntity userInfoEntity = new UserInfoEntity();
				userInfoEntity.setType("0");
				userInfoEntity.setUserId(loginid);
				userInfoEntity.setPassword(passwordStr);
				userInfoEntity.setCode(codeStr);
				userInfoEntity.setPhone("");
				userService.requestUpdate(userInfoEntity);
			}
		}
	};
	
	
	public TextWatcher codeTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Only exactly six characters count, so both five and seven characters leave the
			// submit button disabled.
			if (s.length() == 6) {
				isInputCode = true;
			}else {
				isInputCode = false;
			}
			// Both watchers repeat this check, so the button always reflects the latest state of
			// both fields.
			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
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
			// Any non-empty password counts; no length or strength check happens here.
			if (num > 0) {
				isinputPassword = true;
			}else {
				isinputPassword = false;
			}
			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	//计时器
	class MyCount extends CountDownTimer{
		public  MyCount(long millisInFuture, long countDownInterval) {
		    super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			// Restores the enabled text colours from the selector XML; if parsing fails the stack
			// trace is printed and the button is still relabelled and re-enabled below.
			XmlResourceParser xrp = getResources().getXml(R.drawable.user_sendcode_text_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
				sendcodeBtn.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45 900 ms left shows 45.
			sendcodeBtn.setText(millisUntilFinished/1000+" 秒后重发");
		}
	}
	
}
