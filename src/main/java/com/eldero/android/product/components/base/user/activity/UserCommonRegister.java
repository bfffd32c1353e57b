/*
 * Runs an email sign-up screen that turns four text fields into a registration request and then
 * signs the new user in automatically. Each field's TextWatcher updates a validity flag, and the
 * submit button is enabled only while all four flags are true. Tapping submit checks the email
 * format and that the passwords match, then hands a UserInfoEntity to UserBlf. Replies arrive on
 * the Handler: a successful registration triggers a login with the same credentials, and a
 * successful login saves the user and closes the auth screens. onCreate must build the handler
 * before initView, because UserBlf is constructed with it.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱注册
 */
public class UserCommonRegister extends BaseActivity {

	// 邮箱注册
	public EditTextWithDelete emailEdit, passwordEdit, confirmEdit, nicknameEdit;
	public Button submitBtn;
	/**
	 * Snapshots of the field text taken on each submit tap; the follow-up login in handleMessage
	 * reuses emailStr and passwordStr from here.
	 */
	private String emailStr = "", passwordStr = "", nicknameStr = "", confirmPwdStr = "";
	/**
	 * One flag per field, each written only by that field's TextWatcher; the four together decide
	 * whether submit is enabled.
	 */
	private boolean isInputEmail = false, isInputPassword = false, isInputNickname = false, isinputConfirm = false;
	
	/**
	 * Optional activity to open after login, read from intent extras; both fields stay null when
	 * the extras are absent.
	 */
	private Bundle tragetBundle;
	private String tragetName;

	public Handler handler;
	public ProgressDialog pDialog;
	private UserBlf userService;
	// 头部
	public TextView top_text;
	public ImageView backImg;
	public RelativeLayout backRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_common_register);
		// Views and the progress dialog are created before the handler and UserBlf, which both
		// rely on them.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages keeps a late server reply from acting on this screen after it
		// is gone.
		handler.removeCallbacksAndMessages(null);
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void prepareParams() {
		/**
		 * 获取登录后跳转的目标页面
		 */
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById() {
		backRl = (RelativeLayout) findViewById(R.id.top_back_rl);
		backImg = (ImageView) findViewById(R.id.top_arrow_back_img);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		this.emailEdit = (EditTextWithDelete) findViewById(R.id.user_register_email);
		this.passwordEdit = (EditTextWithDelete) findViewById(R.id.user_register_password);
		this.confirmEdit = (EditTextWithDelete) findViewById(R.id.user_register_confirm_password);
		this.nicknameEdit = (EditTextWithDelete) findViewById(R.id.user_register_nickname);
		this.submitBtn = (Button) findViewById(R.id.user_register_submit);

		// Created here so that onDestroy and every handler branch can assume pDialog is non-null.
		pDialog = new ProgressDialog(this); // 进度提示
		pDialog.setMessage(getString(R.string.please_wait));
		
		top_text.setText(R.string.user_register_title);
		backImg.setVisibility(View.VISIBLE);

	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Replies can arrive after the activity is destroyed; they are ignored then.
				if (isDestroyed()) {
					return;
				}

				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle data = (Bundle) msg.obj;
					if (data != null) {
						String result = data.getString("result");
						String message = data.getString("message");
						// The result is a string flag, so it is compared to the text "true".
						if ("true".equals(result)) {
							// The progress dialog stays visible across this chained login and is
							// dismissed when the USER_LOGIN reply comes in.
							userService.requestLogin(emailStr, passwordStr, "1");
						} else {
							pDialog.dismiss();
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message, UserCommonRegister.this);
							}
						}
					}
				} else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					Bundle data = (Bundle) msg.obj;
					String result = data.getString("result");
					String message = data.getString("message");

					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) data.getSerializable("userInfoEntity");

					if ("true".equals(result)) {

						userService.saveUserInfo(userInfoEntity); // 保存用户数据
						UserBlf.isLogin = true;
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							// tragetName is used as a class name inside this app's package, so it
							// must be fully qualified for the launch to resolve.
							ComponentName com = new ComponentName(getPackageName(), new String(tragetName));
							intent.setComponent(com);
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						} 

						// Closes this screen and, through their static instance references, any
						// open phone-registration and login screens, so Back does not return to
						// the auth flow.
						finish();
						if (UserPhoneRegisterOne.instance != null) {
							UserPhoneRegisterOne.instance.finish();
						}
						if (UserCommonLogin.instance != null) {
							UserCommonLogin.instance.finish();
						}
					} else {
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message, UserCommonRegister.this);
						}
					}
				} else {
					// Any other message type only hides the dialog and shows nothing to the user.
					pDialog.dismiss();
				}
			}
		};
	}

	public void initView() {
		// Passing the handler means UserBlf's register and login replies come back to
		// handleMessage above.
		userService = new UserBlf(this, handler);

		this.backRl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The header back area behaves the same as the system Back key.
				onBackPressed();
			}
		});
		this.submitBtn.setOnClickListener(submitClickListener);
		this.emailEdit.addTextChangedListener(emailTextWatcher);
		this.passwordEdit.addTextChangedListener(passwordTextWatcher);
		this.nicknameEdit.addTextChangedListener(nickTextWatcher);
		this.confirmEdit.addTextChangedListener(confirmTextWatcher);
	}

	/**
	 * 提交注册
	 */
	public View.OnClickListener submitClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Rapid repeat taps are ignored, so one click sends at most one register request.
			if (!OtherUtil.isFastDoubleClick()) {
				emailStr = emailEdit.getText().toString();
				passwordStr = passwordEdit.getText().toString();
				nicknameStr = nicknameEdit.getText().toString();
				confirmPwdStr = confirmEdit.getText().toString();

				// Only the email format and the password match are checked here; the length rules
				// for password and nickname are enforced by the watchers, which keep the button
				// disabled until they hold.
				if (!isEmail(emailStr)) {
					MyToast.getInstance().showToast("邮箱格式不正确", UserCommonRegister.this);
					return;
				} else if (!(passwordStr.equals(confirmPwdStr))) {
					MyToast.getInstance().showToast("两次输入的密码不一样", UserCommonRegister.this);
					return;
				} else {
					// Shown before the request and hidden by the handler on failure or after the
					// login reply.
					pDialog.show();
					UserInfoEntity userInfo = new UserInfoEntity();
					userInfo.setType("0"); // 邮箱
					// The email doubles as the login id, which is why the later requestLogin
					// passes emailStr.
					userInfo.setUserId(emailStr); // 使用邮箱作为登陆名
					userInfo.setPassword(passwordStr);
					userInfo.setUserName(nicknameStr);
					userInfo.setEmail(emailStr);
					userService.requestRegister(userInfo);
				}
			}
		}
	};

	/**
	 * 邮箱改变
	 */
	public TextWatcher emailTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			int length = s.length();
			// Any non-empty text counts for the email; its format is checked only at submit.
			if (length > 0) {
				isInputEmail = true;
			} else {
				isInputEmail = false;
			}
			// The same four-flag check is repeated in every watcher, so whichever field changes
			// last decides the button state.
			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector); // 设置灰色按键背景
				submitBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 密码改变
	 */
	public TextWatcher passwordTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			int length = s.length();
			// At least 6 characters: "abc12" (5) disables submit, and "abc123" (6) enables it if
			// the other flags are set.
			if (length >= 6) {
				isInputPassword = true;
			} else {
				isInputPassword = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector); // 设置灰色按键背景
				submitBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 昵称改变
	 */
	public TextWatcher nickTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			int length = s.length();
			// Inclusive range 4 to 14 in UTF-16 chars, so "abc" (3) and a 15-character name both
			// disable submit.
			if (length >= 4 && length <= 14) {
				isInputNickname = true;
			} else {
				isInputNickname = false;
			}

			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector); // 设置灰色按键背景
				submitBtn.setEnabled(false);
			}
		}
	};
	/**
	 * 密码确认栏改变
	 */
	public TextWatcher confirmTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			int length = s.length();
			// Non-empty is enough here; equality with the password is tested only when submit is
			// tapped.
			if (length > 0) {
				isinputConfirm = true;
			} else {
				isinputConfirm = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector); // 设置灰色按键背景
				submitBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 验证邮箱格式
	 */
	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// The pattern is recompiled on every call, which happens only once per submit tap.
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
}
