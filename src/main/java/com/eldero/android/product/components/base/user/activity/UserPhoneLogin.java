/*
 * Signs a user in with an 11-character phone number and a password, then optionally opens a target
 * activity named in the launching intent. onCreate reads the target extras, binds the views,
 * builds the handler and only then creates the UserBlf service with that handler, so the order of
 * those calls matters. The two text watchers share the isInputAccount and isinputPassword flags
 * and enable the login button only when both are set. A login click shows the progress dialog and
 * passes the credentials to the service; the reply comes back to the handler as a USER_LOGIN
 * message carrying a Bundle. The register and password-update links both open UserPhoneRegisterOne
 * and forward the target extras.
 */
package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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

public class UserPhoneLogin extends BaseActivity {

	/**
	 * Points at the most recently created screen; it is set in onCreate.
	 */
	public static UserPhoneLogin instance = null;
	public Handler handler;
	public ProgressDialog pDialog;

	public RelativeLayout backRl;
	public ImageView backImg;
	public TextView top_text;
	private EditTextWithDelete accountEdit,passwordEdit;
	private Button loginBtn;
	private TextView registerBtn,updatepassBtn;
	private UserBlf userService;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	/**
	 * Each flag is updated by its own watcher and read by both watchers, so a change in either
	 * field re-evaluates the button.
	 */
	private boolean isInputAccount = false;
	private boolean isinputPassword = false;
	/**
	 * Class name of the activity to open after a successful login, resolved inside this app's
	 * package; null or empty means the screen just closes.
	 */
	private String tragetName;
	private Bundle tragetBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_login);
		instance = this;

		// initView needs the handler built by initHandle, and findViewById needs nothing from the
		// others, so this sequence must stay.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops pending login results, and the handler ignores later ones, so it
		// never touches the dialog or starts an activity after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void prepareParams() {
		Intent intent = this.getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById() {
		backRl = (RelativeLayout) this.findViewById(R.id.top_back_rl);
		backImg = (ImageView) this.findViewById(R.id.top_arrow_back_img);
		top_text = (TextView) this.findViewById(R.id.top_title_txt);
		accountEdit = (EditTextWithDelete) this
				.findViewById(R.id.user_login_account);
		passwordEdit = (EditTextWithDelete) this
				.findViewById(R.id.user_login_password);
		loginBtn = (Button) this.findViewById(R.id.user_login_btn);
		registerBtn = (TextView) this.findViewById(R.id.user_register_txt);
		updatepassBtn = (TextView) this.findViewById(R.id.user_updatepass_txt);
		// The dialog is created here, before the handler exists, so every later dismiss has a
		// dialog to act on.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_login_title);
		backImg.setVisibility(View.VISIBLE);
	}
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (isDestroyed()) {
					return;
				}
				// Dismissed for any message, so the dialog closes even when the message is not a
				// login reply.
				pDialog.dismiss();
				if(msg.what == UserBlf.USER_LOGIN){
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					// Replaces the field with whatever the bundle holds, which may be null on a
					// failed login.
					userInfoEntity = (UserInfoEntity)bundle.getSerializable("userInfoEntity");
					if(message != null && !"".equals(message)){
						MyToast.getInstance().showToast(message,UserPhoneLogin.this);
					}
					// Only the exact string "true" counts as success; any other result, including
					// null, leaves the screen open with at most a toast.
					if("true".equals(result)){
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						new OtherUtil().closeSoftInput(UserPhoneLogin.this);
						if(tragetName != null && !"".equals(tragetName)){
							Intent intent = new Intent(); 
							// Builds an explicit intent for tragetName within this app's package
							// and forwards the original bundle unchanged under the same key.
							ComponentName com = new ComponentName(
									getPackageName(),
									new String(tragetName));
							intent.setComponent(com);
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						// Runs whether or not a target was named, so a successful login always
						// closes this screen.
						finish();
					}
				}
			}
		};
	}

	private void initView() {
		// The service receives the handler here; its replies reach handleMessage above.
		userService = new UserBlf(this,handler);
		loginBtn.setOnClickListener(loginClickListener);
		registerBtn.setOnClickListener(registerClickListener);
		updatepassBtn.setOnClickListener(updatepassClickListener);
		backRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new OtherUtil().closeSoftInput(UserPhoneLogin.this);
				UserPhoneLogin.this.onBackPressed();
			}
		});
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	public TextWatcher accountTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable e) {
			// Exactly 11 characters counts; for example, 10 or 12 characters clear the flag and
			// disable the button.
			if (e.length() == 11) {
				isInputAccount = true;
			}else{
				isInputAccount = false;
			}
			if(isInputAccount && isinputPassword){
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}else{
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}

		}
	};

	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable e) {
			int num = e.length();
			// Any non-empty password is accepted here; length and content are not checked.
			if (num > 0) {
				isinputPassword = true;
			}else{
				isinputPassword = false;
			}
			if(isInputAccount && isinputPassword){
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}else{
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}

		}
	};
	public OnClickListener loginClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// Shown before the request; the handler dismisses it when the reply arrives.
			pDialog.show();
			userService.requestLogin(account, password,"1");
		}
	};

	public OnClickListener registerClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserPhoneLogin.this,
					UserPhoneRegisterOne.class);
			intent.putExtra("tragetName", tragetName);
			intent.putExtra("tragetBundle", tragetBundle);
			// An empty account number makes the next screen run as a new registration.
			intent.putExtra("accountnum", "");
			startActivity(intent);

		}
	};

	public OnClickListener updatepassClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String account = accountEdit.getText().toString();
			// Empty input gets one toast, a wrong length another; only an 11-character number
			// opens the next screen.
			if ("".equals(account) || account==null) {
				MyToast.getInstance().showToast("请输入手机号！", UserPhoneLogin.this.context);
			}else if(account.length()!=11){
				MyToast.getInstance().showToast("手机号长度应为11位！", UserPhoneLogin.this.context);
			}else{
				Intent intent = new Intent(UserPhoneLogin.this,
						UserPhoneRegisterOne.class);
				intent.putExtra("tragetName", tragetName);
				intent.putExtra("tragetBundle", tragetBundle);
				// A non-empty account number switches UserPhoneRegisterOne to its password-update
				// mode.
				intent.putExtra("accountnum", account);
				startActivity(intent);
			}
		}
	};
}
