/*
 * Second registration screen: the user enters an SMS code and a password twice, then the screen
 * registers the account and logs in with it. Clicks send requests through a UserBlf built with
 * this activity's handler, and the results come back to that handler as messages. A successful
 * register message triggers a login request, and a successful login saves the user, opens an
 * optional target screen and closes the other login screens. A 60-second countdown locks the
 * resend button each time it starts.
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

/** 
 * @description 注册第二步密码设置
 */
public class UserPhoneRegisterSecond extends BaseActivity{
	public RelativeLayout backRl;
	public TextView top_text;
	public ImageView backImg;
	/**
	 * Each of the three inputs has its own TextWatcher, and those watchers together decide whether
	 * submit is enabled.
	 */
	public EditTextWithDelete codeEdit,passwordEdit,confirmEdit;
	public Button sendcodeBtn,submitBtn;
	/**
	 * phoneStr and tragetName are replaced with intent extras in prepareParams, and the other
	 * three strings are read from the inputs when submit is clicked.
	 */
	private String phoneStr = "",codeStr="",passwordStr="",confirmPwdStr="";
	/**
	 * Each watcher sets only its own flag, then checks all three, so submit is enabled only when
	 * every field is valid at once.
	 */
	private boolean isInputCode = false,isinputPassword = false,isinputConfirm=false;
	private UserBlf userService;
	/**
	 * Static, so one timer is shared across instances, and each onCreate replaces it with a new
	 * one.
	 */
	public static MyCount myCount;
    public ProgressDialog pDialog;
    
    private String tragetName;
    
    public Handler handler;
    //发送验证码
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!OtherUtil.isFastDoubleClick()){
				pDialog.show();
				// The button stays disabled while the request is pending; it is enabled again on a
				// failed reply or when the countdown finishes.
				sendcodeBtn.setEnabled(false);
				userService.requestPhoneCode(phoneStr);
			}
		}
	};
	//提交
	public View.OnClickListener submitClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(!OtherUtil.isFastDoubleClick()){
				codeStr = codeEdit.getText().toString();
				passwordStr = passwordEdit.getText().toString();
				confirmPwdStr = confirmEdit.getText().toString();
				// Only equality is checked here; the code length and non-empty rules are already
				// enforced by the watchers through the submit button's enabled state.
				if(!passwordStr.equals(confirmPwdStr)){
					MyToast.getInstance().showToast(getString(R.string.user_confirm_password_fail), UserPhoneRegisterSecond.this);
				}else{
					// The dialog is not dismissed on a successful register, so it stays up through
					// the follow-up login until the login reply arrives.
					pDialog.show();
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity.setType("1");
					// The phone number is sent as both user id and phone.
					userInfoEntity.setUserId(phoneStr);
					userInfoEntity.setPassword(passwordStr);
					userInfoEntity.setCode(codeStr);
					userInfoEntity.setPhone(phoneStr);
					userService.requestRegister(userInfoEntity);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writepass);
		// Order matters: prepareParams supplies phoneStr, the views must exist before the handler
		// touches them, and initView needs the handler to build userService.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops queued replies so none are handled after teardown, then closes the dialog if it is
		// still showing.
		handler.removeCallbacksAndMessages(null);
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent != null){
			phoneStr = intent.getStringExtra("phone");
			tragetName = intent.getStringExtra("tragetName");
		}
	}
	
	private void findViewById() {
		backRl = (RelativeLayout) findViewById(R.id.top_back_rl);
		backImg = (ImageView) findViewById(R.id.top_arrow_back_img);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		codeEdit = (EditTextWithDelete) findViewById(R.id.user_register_code);
		passwordEdit = (EditTextWithDelete) findViewById(R.id.user_register_password);
		confirmEdit = (EditTextWithDelete) findViewById(R.id.user_register_confirm_password);
		sendcodeBtn = (Button) findViewById(R.id.sendcode_btn);
		submitBtn = (Button) findViewById(R.id.user_register_submit);
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_login_title);
		backImg.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Replies can arrive after the activity is gone, so they are ignored then instead
				// of touching its views.
				if (isDestroyed()) {
					return;
				}
				if(msg.what == UserBlf.USER_REGISTER){//用户注册
					Bundle bundle = (Bundle) msg.obj;
					if(bundle!=null){
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						// Registration alone does not sign the user in; a login is requested right
						// away with the same phone and password.
						if("true".equals(result)){
							userService.requestLogin(phoneStr,passwordStr,"1");
						}else{
							pDialog.dismiss();
							if(message!=null && !"".equals(message)){
								MyToast.getInstance().showToast(message,UserPhoneRegisterSecond.this);
							}
						}
					}
				}else if(msg.what == UserBlf.USER_PHONECODE){//手机获取验证码
					// For code requests, msg.obj is a plain String rather than a Bundle.
					String result = (String) msg.obj;
					pDialog.dismiss();
					if("true".equals(result)){//发送成功
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						// Restarts the shared 60-second countdown, which drives the button text
						// until onFinish re-enables it.
						myCount.start();
					}else{
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail),UserPhoneRegisterSecond.this);
					}
				}
				else if(msg.what == UserBlf.USER_LOGIN){//用户登录
					pDialog.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					if("true".equals(result)){//登录成功
						userService.saveUserInfo(userInfoEntity);//保存信息到本地
						UserBlf.isLogin = true;
						new OtherUtil().closeSoftInput(UserPhoneRegisterSecond.this);
						if(tragetName!=null && !"".equals(tragetName)){
							Intent intent = new Intent();
							// tragetName must be a full class name inside this app's package,
							// because the component is resolved against getPackageName().
							intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
				        	startActivity(intent);
						}
						finish();
						// Closes any earlier login or registration screens that are still open, so
						// the user lands on the target screen or the screen below them instead of
						// returning to the login flow.
						if(UserPhoneRegisterOne.instance!=null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserPhoneLogin.instance != null){
							UserPhoneLogin.instance.finish();
						}
						if(UserGroupLogin.instance != null){
							UserGroupLogin.instance.finish();
						}
						
					}else{
						if(message!=null && !"".equals(message)){
							MyToast.getInstance().showToast(message,UserPhoneRegisterSecond.this);
						}
					}
				}else{
					// Any other message type only closes the dialog.
					pDialog.dismiss();
				}
			}
		};
	}
	

	public void initView() {
		userService = new UserBlf(this, handler);
		// Starts counting right away, so the resend button is locked for the first 60 seconds
		// after this screen opens.
		myCount = new MyCount(60000,1000);
		myCount.start();
		backRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		sendcodeBtn.setOnClickListener(sendClickListener);
		submitBtn.setOnClickListener(submitClickListener);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		confirmEdit.addTextChangedListener(confirmTextWatcher);
	}
	
	//输入验证码
	public TextWatcher codeTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable e) {
			// Exactly six characters count as a code; for example, typing five digits keeps submit
			// disabled even with both passwords filled in.
			if(e.length() == 6){
				isInputCode = true;
			}else{
				isInputCode = false;
			}
			if(isInputCode && isinputPassword && isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
					submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
					submitBtn.setEnabled(false);
			}
		}
	};
	
	//输入密码
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable e) {
			int num = e.length();
			 // Any non-empty password is accepted here; matching against the confirmation happens
			 // only on submit.
			 if(num>0){
				 isinputPassword = true;
			 }else{
				 isinputPassword = false;
			 }
			 if(isInputCode && isinputPassword && isinputConfirm){
					submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
					submitBtn.setEnabled(true);
				}else{
					submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
					submitBtn.setEnabled(false);
				}
		}
	};
	
	//确认密码
	public TextWatcher confirmTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable e) {
			int num = e.length();
			 // Same rule as the password field: any non-empty text sets the flag.
			 if(num>0){
				 isinputConfirm = true;
			 }else{
				 isinputConfirm = false;
			 }
			 if(isInputCode && isinputPassword && isinputConfirm){
					submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
					submitBtn.setEnabled(true);
				}else{
					submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
					submitBtn.setEnabled(false);
				}
		}
	};
	
	
	/* 定义一个倒计时的内部类 */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        	/*** 从xml中获取颜色选择器 */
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
        	// Whole seconds come from integer division, so 42300 ms remaining shows 42.
        	sendcodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发");
        }
    }

}
